/*
 * Groups a list header with its ordered quick-access entries.
 */
package app.list

data class QuickAccessListUiModel(
    val header: ListHeaderUiModel,
    val content: List<QuickAccessUiModel>
)
