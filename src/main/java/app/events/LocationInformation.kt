/*
 * Holds a snapshot of an Android Location as an immutable value, along with the kind of source
 * that produced it. The secondary constructor copies fields from the Location. It sets speed and
 * vertical accuracy to null when the Location reports them absent. It takes the source from the
 * provider name unless one is passed in.
 */
package app.events

import android.location.Location
import android.location.LocationManager
import app.util3.FloatSanitizer

data class LocationInformation(
    val accuracy: Float,
    val altitude: Double,
    val bearing: Float,
    val latitude: Double,
    val longitude: Double,
    val provider: String?,
    val speed: Float?,
    val time: Long,
    val source: LocationSource,
    val altitudeAccuracy: Double? = null,
) {
    enum class LocationSource {
        DISABLED,
        NETWORK,
        GPS,
        FUSED;

        companion object {
            const val FUSED_PROVIDER = "fused"

            /**
             * Null, or any provider name other than gps, network or fused (for example "passive"),
             * gives DISABLED.
             */
            fun fromProvider(provider: String?): LocationSource {
                return when (provider) {
                    LocationManager.GPS_PROVIDER -> GPS
                    LocationManager.NETWORK_PROVIDER -> NETWORK
                    FUSED_PROVIDER -> FUSED
                    else -> DISABLED
                }
            }
        }
    }

    constructor(location: Location, source: LocationSource? = null) : this(
        accuracy = location.accuracy,
        altitude = location.altitude,
        bearing = location.bearing,
        latitude = location.latitude,
        longitude = location.longitude,
        provider = location.provider,
        speed = if (location.hasSpeed()) {
            // Speed goes through FloatSanitizer.nullIfNan only when hasSpeed is true; otherwise it
            // is null.
            FloatSanitizer.nullIfNan(location.speed)
        } else {
            null
        },
        time = location.time,
        source = source ?: LocationSource.fromProvider(location.provider),
        altitudeAccuracy = if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters.toDouble() else null
    )

    /**
     * altitudeAccuracy is left out of this string.
     */
    override fun toString(): String {
        return "LocationInformation(source=$source, accuracy=$accuracy, altitude=$altitude, bearing=$bearing, " +
            "latitude=$latitude, longitude=$longitude, provider=$provider, speed=$speed, time=$time)"
    }
}
