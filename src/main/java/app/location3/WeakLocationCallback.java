package app.location3;

import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

import app.location.LocationProvider.LocationListener2;
import ub.i;

/**
 * Implementation of location callback.
 * Referencement faible sur le listener.
 */
public class WeakLocationCallback extends i {
    /**
     * Weak reference. sur le listener.
     */
    private final WeakReference listenerRef;

    /**
     * Contructeur de la classe.
     *
     * @param listener {@link LocationListener2}
     */
    WeakLocationCallback(app.location.LocationProvider.LocationListener2 listener) {
        // A weak reference, so this callback does not keep the listener alive.
        listenerRef = new WeakReference(listener);
    }

    @Override
    public void b(LocationResult locationResult) {
        super.b(locationResult);

        // return location
        app.location.LocationProvider.LocationListener2 listener = (app.location.LocationProvider.LocationListener2)listenerRef.get();
        // Once the listener has been collected, results are dropped.
        if (listener != null) {
            listener.onLocationChanged(locationResult.getLastLocation());
        }
    }
}
