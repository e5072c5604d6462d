package delivery2

/**
 * A point on the map: the position of a delivery place.
 */
data class GeoPoint(
	val longitude: Double,
	val latitude: Double,
)
