/*
 * One history bar: fill ratio between 0 and 1, date and quantity label.
 */
package conso.carbone

data class HistoryInfoUiModel(
    val percent: Float,
    val date: String,
    val quantity: String
)
