/*
 * Holds one list's header model and its ordered line models together.
 */
package app.list

data class DefaultListUiModel(
    val header: ListHeaderUiModel,
    val content: List<ListLineUiModel>,
)
