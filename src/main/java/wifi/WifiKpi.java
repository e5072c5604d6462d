package wifi;

import android.os.Parcelable;

import app.network.ConnectionState;

/**
 * The Wi-Fi part of a measure, as the agent hands it on in parcels: its connection state.
 */
public interface WifiKpi extends Parcelable {

    ConnectionState getStatus();
}
