package app.monitor;

import app.monitor.filter.FilterReason;
import app.network.ConnectionState;

/**
 *
 * This helper provide basic evaluation of WiFi status of the device.
 *
 * @see CellContext
 * @see NetworkTypeResult
 * @see FilterReason
 *
 *
 */
public class WifiConnectedRule implements SessionFactory {

    /**
     * When true, a connected Wi-Fi is accepted and no filter reason is returned.
     */
    private final boolean enabled;

    /**
     * @param enableWiFi if this param is true when a WiFi is detected the filter is not applied, if its false we apply the filter
     */
    public WifiConnectedRule (boolean enableWiFi){
        enabled = enableWiFi;
    }

    @Override
    public NetworkTypeResult create(CellContext context) {

        //here Wi-Fi is not connected, or is allowed
        if(enabled || context.getConnectionState() != ConnectionState.CONNECTED){
            return NetworkTypeResult.unknown();
        }

        return NetworkTypeResult.ofType(FilterReason.WIFI_MODE_ENABLED);
    }
}
