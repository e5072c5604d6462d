package app.location3;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

import app.location.LocationProvider.LocationUpdateListener;

/**
 * Implementation of location callback.
 * Referencement faible sur le listener.
 */
public class WeakLocationCallback extends LocationCallback {
    /**
     * Weak reference. sur le listener.
     */
    private final WeakReference listenerRef;

    /**
     * Contructeur de la classe.
     *
     * @param listener {@link LocationUpdateListener}
     */
    WeakLocationCallback(app.location.LocationProvider.LocationUpdateListener listener) {
        // A weak reference, so this callback does not keep the listener alive.
        listenerRef = new WeakReference(listener);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // return location
        app.location.LocationProvider.LocationUpdateListener listener = (app.location.LocationProvider.LocationUpdateListener)listenerRef.get();
        // Once the listener has been collected, results are dropped.
        if (listener != null) {
            listener.onLocationChanged(locationResult.getLastLocation());
        }
    }
}
