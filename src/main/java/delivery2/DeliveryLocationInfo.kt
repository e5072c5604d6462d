/*
 * Describes a delivery location in UI text; its hours and map point may be null.
 */
package delivery2

import app.appointment.slot.UiText

data class DeliveryLocationInfo(
	val label: UiText,
	val adress: UiText,
	val openingHoursInfos: List<OpeningHoursInfo?>?,
	val mapInfo: delivery2.GeoPoint?,
)
