/*
 * Equipment screen state: load status, long description text and help link entries.
 */
package equipment2

import app.loading.LoadState
import design.help.DesignHelpEntry

data class UiState(
    val dataState: LoadState,
    val details: String,
    val helpLinks: List<DesignHelpEntry> = emptyList(),
)
