/*
 * One alert message for display: icon resource, optional title, description and action.
 */
package app.roaming.prices

data class MessageUiModel (
    val icon: Int,
    val title: String?,
    val description: String,
    val action: ActionUiModel?
)
