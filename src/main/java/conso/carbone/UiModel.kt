/*
 * Whole screen state. Every field defaults to null or empty, so UiModel() serves as the loading
 * placeholder given as initialData.
 */
package conso.carbone

import app.list.QuickAccessListUiModel
import design.help.DesignHelpEntry

data class UiModel(
    val title: String? = null,
    val headerData: HistoryInfoHeaderUiModel? = null,
    val equivalentCards: EquivalenceUiModel? = null,
    val history: List<HistoryInfoUiModel> = emptyList(),
    val linksCard: QuickAccessListUiModel? = null,
    val bottomHelp: List<DesignHelpEntry> = emptyList()
)
