/*
 * Carries an error view's required message, an optional title and an optional drawable resource
 * id.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import app.appointment.slot.UiText

data class ErrorViewData(
    val title: UiText? = null,
    val message: UiText,
    @DrawableRes val imageRes: Int? = null
) {
    companion object
}
