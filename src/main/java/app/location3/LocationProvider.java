/*
 * Location provider built on the fused location client of Google Play services. setRequest turns a
 * LocationRequestConfig into a LocationRequest and registers the WeakLocationCallback for
 * continuous updates, and removeUpdates unregisters that same callback. requestUpdates instead
 * asks once for the last known location and hands it to the given listener.
 */
package app.location3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import app.location.LocationProvider.LocationUpdateListener;
import app.location.LocationRequestConfig;

public class LocationProvider extends app.location.LocationProvider {
      private final FusedLocationProviderClient locationClient;
     /**
      * Holds the constructor's listener only weakly. It is the one object both registered and
      * removed, so removal matches registration.
      */
     private final WeakLocationCallback locationCallback;

    /**
     * Initialise une instance de location provider.
     *
     * @param context {@link Context}
     * @param listener the listener
     */
    public LocationProvider(@NonNull final Context context, LocationUpdateListener listener) {
        super(context, listener);
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new WeakLocationCallback(listener);
    }

    /**
     * Construit une request.
     * @param request Request
     * @return LocationRequest
     */
    private static LocationRequest buildLocationRequest(final LocationRequestConfig request) {
        LocationRequest req = LocationRequest.create();

        // With a null config, the request keeps the client library's defaults for priority and
        // intervals.
        if (request != null) {
            // Priorité
            switch (request.getProvider()) {
                case HIGH_ACCURACY:
                    req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;

                case BALANCED_POWER_ACCURACY:
                    req.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    break;

                case LOW_POWER:
                    req.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                    break;

                case NO_POWER:
                    req.setPriority(LocationRequest.PRIORITY_NO_POWER);
                    break;

                // Any other provider value leaves the default priority in place, while the
                // interval and fastest interval are still applied.
                default:
                    break;
            }
            req.setInterval(request.getInterval());
            req.setFastestInterval(request.getFastestInterval());
        }
        return req;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUpdates(LocationUpdateListener listener) {
        // Delivers at most one fix, the cached last location, through the listener passed here. It
        // does not start updates, and it may pass null when no location is known.
        locationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        listener.onLocationChanged(location);
                    }
                });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setRequest(LocationRequestConfig request) {
        LocationRequest req = buildLocationRequest(request);
        // A null looper makes the client deliver callbacks on the calling thread's looper.
        locationClient.requestLocationUpdates(req, locationCallback, null);
    }
}
