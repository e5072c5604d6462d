/*
 * One display row: date label, consumption label and bar fill relative to the largest value.
 */
package app.ui.conso

data class ConsoDataUiModel(
    val dateLabel: String,
    val consoLabel: String,
    val percent: Float
)
