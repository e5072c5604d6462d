/*
 * Pairs an appointment slot with its display label.
 */
package appointment.edit.date

import appointment.AppointmentSlot
import app.appointment.slot.UiText

data class AppointmentTimeSlots(
    val slot: AppointmentSlot,
    val label: UiText
)
