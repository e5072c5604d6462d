/*
 * One labelled opening-hours entry whose detail lines may be absent.
 */
package delivery2

import app.appointment.slot.UiText

data class OpeningHoursInfo(
	val label: UiText,
	val info: List<UiText>?,
)
