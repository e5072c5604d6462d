/*
 * Holds one moment's network conditions, fixed at construction, for a step's rules to read through
 * getters. CellContextFactory fills it from the provider's Wi-Fi, radio, SIM, bearer and screen
 * parts and from the connectivity monitor. toString joins the fields as key=value pairs for
 * logging.
 */
package app.monitor;

import android.net.NetworkInfo;

import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;

import app.network.ConnectionState;
import network.DataState;
import network.NetworkStatus;

/**
 * The device's network conditions at one moment, as a step's rules ({@link SessionFactory})
 * judge them: the Wi-Fi connection, the bearer, the data SIM's data state, registration and
 * subscription, the connectivity manager's detailed state and data saver status, the screen.
 */
public class CellContext {

    private final ConnectionState connectionState;
    private final EQTechnologyKpiPart technology;
    private final DataState dataState;
    private final NetworkStatus networkStatus;
    /**
     * Boxed, so it may be null. toString leaves it out.
     */
    private final Integer subscriptionId;
    private final NetworkInfo.DetailedState detailedState;
    /**
     * Stored as the raw status code. Only toString turns it into a name, through
     * NetworkConnectivityMonitor.restrictBackgroundStatusName.
     */
    private final int restrictBackgroundStatus;
    private final boolean screenOn;

    /**
     * The constructor keeps each reference as given and checks none of them for null.
     */
    public CellContext(ConnectionState connectionState, EQTechnologyKpiPart technology, DataState dataState,
                       NetworkStatus networkStatus, Integer subscriptionId, NetworkInfo.DetailedState detailedState,
                       int restrictBackgroundStatus, boolean screenOn) {
        this.connectionState = connectionState;
        this.technology = technology;
        this.dataState = dataState;
        this.networkStatus = networkStatus;
        this.subscriptionId = subscriptionId;
        this.detailedState = detailedState;
        this.restrictBackgroundStatus = restrictBackgroundStatus;
        this.screenOn = screenOn;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public EQTechnologyKpiPart getTechnology() {
        return technology;
    }

    public DataState getDataState() {
        return dataState;
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    public int getRestrictBackgroundStatus() {
        return restrictBackgroundStatus;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public String toString() {
        // This calls technology.getTechnologyBearer(), so a null technology would throw here.
        // CellContextFactory passes a part preset to the UNKNOWN bearer when no provider fills it,
        // so its output prints as "bearer=UNKNOWN".
        return "wifi=" + connectionState + ", bearer=" + technology.getTechnologyBearer() + ", data=" + dataState
                + ", network=" + networkStatus + ", detailed=" + detailedState
                + ", dataSaver=" + NetworkConnectivityMonitor.restrictBackgroundStatusName(restrictBackgroundStatus)
                + ", screenOn=" + screenOn;
    }
}
