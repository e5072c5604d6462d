package app.kpi;

import android.os.Parcelable;

import java.io.Serializable;

import status.DataStatus;
import status.NetworkStatus;
import status.NetworkTechnology;

/**
 * Implementations must be both Serializable and Parcelable to carry these three status values.
 */
public interface DataNetworkStatus extends
        Serializable,
        Parcelable {

    DataStatus getDataStatus();

    NetworkStatus getNetworkStatus();

    NetworkTechnology getNetworkTechnology();
}
