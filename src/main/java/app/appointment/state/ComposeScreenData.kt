/*
 * Holds a screen's error, loading and progress-dialog state next to an untyped data payload.
 */
package app.appointment.state

import app.ui.components.ErrorViewData

data class ComposeScreenData(
    val errorData: ErrorViewData? = null,
    val isLoading: Boolean = false,
    val showProgressDialog: Boolean = false,
    val data: Any?
)
