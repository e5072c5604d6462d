package alerts;

import android.os.Parcelable;

/**
 * An alert as a client hands it to the alerting manager (addListener, removeListener) and gets it
 * back: parcelled through the alerting binder in a Bundle.
 */
public interface AlertListener extends Parcelable {
}
