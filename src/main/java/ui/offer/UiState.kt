/*
 * Pairs the offer screen's load state with the list of tabs to show.
 */
package ui.offer

import app.loading.LoadState

data class UiState(
    val dataState: LoadState,
    val tabs: List<Any>
)
