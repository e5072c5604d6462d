package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import app.network.ConnectionState;

/**
 * The device's Wi-Fi connection now, as the roaming rule reads it: disabled, connected (the
 * active network goes over Wi-Fi) or disconnected; unknown without the system services.
 */
public class ConnectionInfoProvider {
    private final Context context;

    public ConnectionInfoProvider(Context context) {
        this.context = context;
    }

    public ConnectionInfo getConnectionInfo() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (wifi == null || connectivity == null) {
            return new ConnectionInfo(ConnectionState.UNKNOWN);
        }
        if (!wifi.isWifiEnabled()) {
            return new ConnectionInfo(ConnectionState.DISABLED);
        }
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return new ConnectionInfo(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
    }

    public static final class ConnectionInfo {
        private final ConnectionState state;

        ConnectionInfo(ConnectionState state) {
            this.state = state;
        }

        public ConnectionState getState() {
            return state;
        }
    }
}
