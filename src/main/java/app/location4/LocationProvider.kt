package app.location4

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import app.events.LocationInformation
import app.events2.BaseLocationProvider
import app.events2.ResultListener
import app.location.LocationRequestConfig
import app.location.PollingRate
import logging.Log2

/**
 * Delivers location information by pulling from the [LocationManager].
 *
 */
internal class LocationProvider(
    context: Context,
    locationParameters: LocationRequestConfig,
    private val locationManager: LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager,
) : BaseLocationProvider<List<String>>(context, locationParameters) {

    private val listeners: HashMap<String, LocationListener> = HashMap<String, LocationListener>()

    override fun applyConfig(callback: ResultListener) {
        // Use last known location for a quick initial result, for best of both providers
        sourceHandle
            ?.map {
                // getLastKnownLocation returns null when a provider has no cached fix, and those
                // entries are dropped.
                locationManager?.getLastKnownLocation(it)
                    ?.let { location -> LocationInformation(location) }
            }
            ?.filterNotNull()
            ?.fold(null as LocationInformation?) { result, location ->
                if (isBetterFix(
                        location,
                        result
                    )
                ) location else result
            }
            ?.let {
                callback.onResult(it)
            }
    }


    /**
     * Initiates location updates
     */
    override fun start() {
        sourceHandle?.forEach { provider -> startUpdates(provider) }
    }

    /**
     * Stops location updates
     */
    override fun stop() {
        sourceHandle?.forEach { provider -> stopUpdates(provider) }
    }

    private fun startUpdates(provider: String) {
        // One listener per provider is kept and reused. Calling start twice re-registers the same
        // object instead of adding a second one, and stop can remove exactly what start added.
        listeners.getOrPut(provider) {
            createListener()
        }.also { listener ->
            // Minimum interval of 100 ms and minimum distance of 1 m between updates
            locationManager?.requestLocationUpdates(
                provider,
                100L,
                1.0f,
                listener
            )
        }
    }

    private fun stopUpdates(provider: String) {
        // The listener stays in the map after removal, so a later start reuses it.
        listeners[provider]?.let { listener ->
            locationManager?.removeUpdates(listener)
        }
    }

    private fun createListener() = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            Log2.verbose(TAG, "onLocationChanged($location)")
            dispatchLocation(location)
        }

        // Enable and disable events are only logged. Updates stay registered until stop.
        override fun onProviderDisabled(provider: String) {
            Log2.verbose(TAG, "onProviderDisabled($provider)")
        }

        override fun onProviderEnabled(provider: String) {
            Log2.verbose(TAG, "onProviderEnabled($provider)")
        }
    }

    /**
     * We build the list of requested providers from the [LocationRequestConfig.Priority] provided through [LocationRequestConfig]
     *
     * @return a list of the [LocationManager] providers that best suits the requirement.
     */
    override fun createSourceHandle(locationParameters: LocationRequestConfig): List<String> {
        // Insertion order keeps the LOW provider first in the list.
        val providers = LinkedHashSet<String>()
        // Always add the LOW Polling Rate Provider
        providers.add(providerFor(PollingRate.LOW))

        // Under specific condition, add also the High Polling Rate Priority
        if (locationParameters.provider == LocationRequestConfig.Priority.HIGH_ACCURACY
        ) {
            providers.add(providerFor(PollingRate.HIGH))
        }
        return providers.toList()
    }

    private fun providerFor(pollingRate: PollingRate): String {
        return when (pollingRate) {
            PollingRate.HIGH ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LocationManager.FUSED_PROVIDER
                } else {
                    LocationManager.GPS_PROVIDER
                }

            PollingRate.LOW -> LocationManager.NETWORK_PROVIDER
        }
    }


    companion object
}
