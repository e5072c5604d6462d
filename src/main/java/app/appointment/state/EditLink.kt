/*
 * Describes a labeled link value, with an editable flag and a privately held uri.
 */
package app.appointment.state

import app.appointment.slot.UiText

data class EditLink(
    val label: UiText,
    val value: String?,
    val editable: Boolean,
    private val uri: String?,
)
