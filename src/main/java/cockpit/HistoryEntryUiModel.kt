/*
 * Holds the title and body text shown for one history row.
 */
package cockpit

data class HistoryEntryUiModel(
    val title: String,
    val content: String
)
