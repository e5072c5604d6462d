/*
 * Builds a NetworkEvent from Android connectivity data. Every NetworkInfo.State is mapped to the
 * matching ConnectionState, and any other state becomes UNKNOWN. A Wi-Fi type always gets the name
 * "WIFI", whatever name is passed in.
 */
package app.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vallelix.NetworkEvents.NetworkEvent;

import java.net.InetAddress;

public class NetworkStateChange extends NetworkEvent {
    public NetworkStateChange(long timestamp, String name, int type, String info,
        NetworkInfo.State networkState, InetAddress address) {
        super(timestamp);
        this.type = type;
        // For example, type TYPE_WIFI with the name "MyNet" is stored as "WIFI". Other types keep
        // the given name.
        if (type == ConnectivityManager.TYPE_WIFI) {
            this.name = "WIFI";
        } else {
            this.name = name;
        }
        this.address = address;
        this.info = info;

        switch (networkState) {
            case CONNECTING:
                this.connectionState = NetworkEvent.ConnectionState.CONNECTING;
                break;
            case DISCONNECTING:
                this.connectionState = NetworkEvent.ConnectionState.DISCONNECTING;
                break;
            case CONNECTED:
                this.connectionState = NetworkEvent.ConnectionState.CONNECTED;
                break;
            case SUSPENDED:
                this.connectionState = NetworkEvent.ConnectionState.SUSPENDED;
                break;
            case DISCONNECTED:
                this.connectionState = NetworkEvent.ConnectionState.DISCONNECTED;
                break;
            // This catches the remaining states, such as UNKNOWN, so connectionState is always
            // set.
            default:
                this.connectionState = NetworkEvent.ConnectionState.UNKNOWN;
                break;
        }
        this.info = info;
        this.type = type;
    }
}
