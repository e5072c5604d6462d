package delivery2

import text.LocalizedString

/**
 * Opening hours, their entries and map info may be null; label and adress may not.
 */
data class DeliveryLocationInfo(
	val label: LocalizedString,
	val adress: LocalizedString,
	val openingHoursInfos: List<OpeningHoursInfo?>?,
	val mapInfo: delivery2.GeoPoint?,
)
