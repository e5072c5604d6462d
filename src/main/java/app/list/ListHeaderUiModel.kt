/*
 * Holds the header text, and only the title is required.
 */
package app.list

data class ListHeaderUiModel(
    val title: String,
    val subtitle: String? = null,
    val tag: String? = null
)
