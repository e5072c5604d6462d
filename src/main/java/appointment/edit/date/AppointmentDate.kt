/*
 * Pairs one day's display label with the time slots on that day.
 */
package appointment.edit.date

import app.appointment.slot.UiText

data class AppointmentDate(
    val label: UiText,
    val timeSlots: List<AppointmentTimeSlots>
)
