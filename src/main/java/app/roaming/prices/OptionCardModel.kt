/*
 * Option card content; title, description, image URI and action are all required.
 */
package app.roaming.prices

data class OptionCardModel (
    val title: String,
    val description: String,
    val imgUri: String,
    val action: ActionUiModel
)
