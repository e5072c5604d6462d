/*
 * Bundles a dialog's texts and its confirm and cancel callbacks; unlike the other texts, the
 * cancel label is a string resource id.
 */
package app.ui.components

import androidx.annotation.StringRes
import app.appointment.slot.UiText

data class DialogState(
    val title: UiText? = null,
    val message: UiText,
    val confirmButtonText: UiText? = null,
    val onConfirm : () -> Unit,
    @StringRes val cancelButtonText: Int? = null,
    val onCancel: () -> Unit,
    val callCancelRequestOnClickOutside: Boolean = true
)
