/*
 * Holds an action's display label and its target URI for cards.
 */
package app.roaming.prices

data class ActionUiModel (
    val description: String,
    val uri: String
)
