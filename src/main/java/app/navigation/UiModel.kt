/*
 * Screen state whose defaults are loading, collection not confirmed, and an empty, non-editable
 * emergency number and email.
 */
package app.navigation

import app.loading.LoadState

data class UiModel(
    val state: LoadState = LoadState.LOADING,
    val confirmCollect: Boolean = false,
    val emergencyNumber: String = "",
    val emergencyNumberEditable: Boolean = false,
    val emergencyEmail: String = "",
    val emergencyEmailEditable: Boolean = false,
)
