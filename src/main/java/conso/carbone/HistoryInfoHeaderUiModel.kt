/*
 * Header texts plus an optional image and a flag for the branded background.
 */
package conso.carbone

data class HistoryInfoHeaderUiModel(
    val imgResId: Int?,
    val brandBackgroundColor: Boolean,
    val title: String?,
    val subtitle: String?
)
