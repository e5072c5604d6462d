package app.location5

import android.content.Context
import app.events.LocationInformation
import app.events2.BaseLocationProvider
import app.events2.ResultListener
import app.location.LocationRequestConfig
import app.location3.LocationProvider

/**
 * Delivers location information from Play services' fused provider, through [LocationProvider].
 */
internal class LocationSource(
    context: Context,
    private val locationParameters: LocationRequestConfig
) : BaseLocationProvider<LocationProvider>(context, locationParameters) {

    override fun applyConfig(callback: ResultListener) {
        // The last known location gives a quick first result; Play services may have none.
        sourceHandle.requestUpdates { location ->
            location?.let { callback.onResult(LocationInformation(it)) }
        }
    }

    override fun start() {
        sourceHandle.setRequest(locationParameters)
    }

    override fun stop() {
        sourceHandle.removeUpdates()
    }

    override fun createSourceHandle(dataSource: LocationRequestConfig): LocationProvider =
        LocationProvider(context) { location -> dispatchLocation(location) }
}
