/*
 * Describes a quick-access entry by plain strings; only onClick is required.
 */
package app.list

data class QuickAccessSimpleUiModel(
    val label: String? = null,
    val sublabel: String? = null,
    val onClick: () -> Unit,
    val imageUrl: String? = null
)
