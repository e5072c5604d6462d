/*
 * Groups a screen's title, its form fields, optional connected-lines text, other holders and a
 * disclaimer.
 */
package editing

import app.appointment.slot.UiText

data class UiModel(
    val title: UiText,
    val fields: List<FormField<*>>,
    val connectedLines: UiText?,
    val otherHolders: List<perso.HolderModel>?,
    val disclaimer: UiText? = null

)
