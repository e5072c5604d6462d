/*
 * Base for location providers that turns raw Location updates into LocationInformation fixes and
 * passes them to listeners. A subclass creates its source handle from the LocationRequestConfig
 * and calls dispatchLocation for each update. Each fix is tagged with the current provider status
 * and compared against lastFix by isBetterFix. Only an accepted fix replaces lastFix and reaches
 * both the inherited callbacks and those added through addLocationCallback; a rejected fix changes
 * nothing.
 */
package app.events2

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.events.LocationInformationListener
import app.events.LocationInformation
import app.location.LocationRequestConfig
import com.v3d.android.library.core.provider.PermissionMonitor

abstract class BaseLocationProvider<H>(context: Context, private val dataSource: LocationRequestConfig) :
    PermissionMonitor<LocationInformationListener>(context) {

    abstract fun applyConfig(config: ResultListener)

    abstract fun createSourceHandle(dataSource: LocationRequestConfig): H

    val providerStatus: LocationInformation.LocationSource?
        get() {
            val locationSource: LocationInformation.LocationSource?
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (locationManager != null) {
                val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (network && gps) {
                    locationSource = LocationInformation.LocationSource.FUSED
                } else if (network) {
                    locationSource = LocationInformation.LocationSource.NETWORK
                } else if (gps) {
                    locationSource = LocationInformation.LocationSource.GPS
                } else {
                    locationSource = LocationInformation.LocationSource.DISABLED
                }
            } else {
                locationSource = null
            }

            return locationSource
        }
    /**
     * The LinkedHashSet keeps callbacks in registration order and ignores a second add of the same
     * listener, which then returns false.
     */
    val locationCallbacks: HashSet<LocationInformationListener> = LinkedHashSet()

    /**
     * Handle created from the data source when the provider is built.
     */
    protected val sourceHandle = createSourceHandle(dataSource)

    /**
     * Returns the last location fix.
     */
    var lastFix: LocationInformation? = null
        private set

    /**
     * Registers a callback.
     *
     * @param callback callback to register
     * @return true if the callback has been added
     */
    fun addLocationCallback(callback: LocationInformationListener): Boolean {
        return this.locationCallbacks.add(callback)
    }

    /**
     * Removes a callback.
     *
     * @param callback callback to unregister
     * @return true if the callback has been removed
     */
    fun removeLocationCallback(callback: LocationInformationListener): Boolean {
        return this.locationCallbacks.remove(callback)
    }

    /**
     * Broadcast location to registered callbacks.
     *
     * @param location location to broadcast
     */
    protected fun dispatchLocation(location: Location) {
        val oldLocation = lastFix
        // Provider status is sampled at dispatch time, so a fix records which providers were
        // enabled when it arrived.
        val newLocation = LocationInformation(location, providerStatus)

        if (isBetterFix(newLocation, oldLocation)) {
            lastFix = newLocation

            // Listeners receive the previous fix, which is null on the first accepted one,
            // together with the new fix.
            for (each in callbacks + this.locationCallbacks) {
                each.onEvent(oldLocation, newLocation)
            }
        }
    }

    companion object {
        private const val TRUST_NEW_NETWORK_LOCATION_INTERVAL = 2 * 60 * 1000 // 2 minutes
        private const val TRUST_NEW_NETWORK_LOCATION_ACCURACY = 200 // meters

        /**
         * Checks if a better location has been found
         *
         * @param newLocation     new location
         * @param lastLocation    last known location
         */
        fun isBetterFix(newLocation: LocationInformation, lastLocation: LocationInformation?): Boolean {
            if (lastLocation == null) return true
            // A time gap beyond 120,000 ms decides on its own: a much newer fix is always accepted
            // and a much older one always rejected, whatever the accuracy.
            val deltaTime = newLocation.time - lastLocation.time
            val isSignificantlyNewer = deltaTime > TRUST_NEW_NETWORK_LOCATION_INTERVAL
            val isSignificantlyOlder = deltaTime < -TRUST_NEW_NETWORK_LOCATION_INTERVAL
            val isNewer = deltaTime > 0
            if (isSignificantlyNewer) {
                return true
            } else if (isSignificantlyOlder) {
                return false
            }

            // Accuracy is an error radius, so a negative delta means the new fix is tighter.
            val accuracyDelta: Float = newLocation.accuracy - lastLocation.accuracy
            val isMoreAccurate = accuracyDelta < 0
            val isLessAccurate = accuracyDelta > 0
            val isSignificantlyLessAccurate = accuracyDelta > TRUST_NEW_NETWORK_LOCATION_ACCURACY
            val isFromSameProvider =
                newLocation.provider.equalsNullable(lastLocation.provider)

            // Example: the last fix is at time 0 with accuracy 50, and a new fix arrives at 60,000
            // with accuracy 150 from the same provider. It is not significantly newer, and it is
            // less accurate by 100, which is under 200, so the third clause accepts it. From a
            // different provider it would be rejected.
            return (isMoreAccurate
                    || isNewer && !isLessAccurate
                    || isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
        }

        /**
         * Two null providers count as the same provider.
         */
        private fun String?.equalsNullable(another: String?): Boolean =
            if (this == null) another == null else this == another
    }
}
