/*
 * Popup state that defaults to empty plain-text title and content with no callbacks; isShown can
 * be changed in place.
 */
package memento

import app.appointment.slot.UiText

data class DisplayInfoPopupData(
    val title: UiText = UiText.PlainText(""),
    val content: UiText = UiText.PlainText(""),
    val onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null,
    var isShown: Boolean = false,
)
