/*
 * Option action with a label and URL; by default it is enabled, does no reset and opens outside a
 * web view.
 */
package option

import app.appointment.slot.UiText

data class OptionAction(
    val action: UiText,
    val url: String,
    val resetData: Boolean = false,
    val inWebView: Boolean = false,
    val enable: Boolean = true,
)
