/*
 * Serializable and Parcelable view of a data network reading: its data state, network status and
 * network technology.
 */
package app.kpi;

import android.os.Parcelable;

import java.io.Serializable;

import network.DataState;
import network.NetworkStatus;
import network.NetworkTechnology;

public interface DataNetworkStatus extends
        Serializable,
        Parcelable {

    DataState getDataStatus();

    NetworkStatus getNetworkStatus();

    NetworkTechnology getNetworkTechnology();
}
