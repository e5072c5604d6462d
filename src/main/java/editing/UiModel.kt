package editing

import app.appointment.slot.UiText

/**
 * fields is mutable, and connectedLines, otherHolders and disclaimer may be null.
 */
data class UiModel(
    val title: UiText,
    val fields: MutableList<FormField>,
    val connectedLines: UiText?,
    val otherHolders: List<Any?>?,
    val disclaimer: UiText? = null

)
