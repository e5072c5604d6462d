/*
 * Display texts for one appointment, each null when missing, plus flags allowing update and
 * cancellation.
 */
package appointment.edit

import app.appointment.slot.UiText

data class AppointmentInfo(val description: UiText?,
                           val address: UiText?, val appointment: UiText?,
                           val canUpdate:Boolean,val canCancel: Boolean)
