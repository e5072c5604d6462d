/*
 * Holds the day list plus the preselected time slot and day label.
 */
package appointment.edit.date

import app.appointment.slot.UiText

data class AppointmentEditDateUiModel(
    val dates: List<AppointmentDate>,
    val selectedSlot: AppointmentTimeSlots?,
    val selectedDay: UiText?
)
