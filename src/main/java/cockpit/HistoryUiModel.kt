/*
 * Pairs a load state with the history entries the screen renders.
 */
package cockpit

import app.loading.LoadState

data class HistoryUiModel(
    val state: LoadState,
    val history: List<HistoryEntryUiModel>
)
