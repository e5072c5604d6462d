/*
 * Describes an option whose name, description, image URI and action are all required.
 */
package app.roaming.model

data class OptionModel(
    val name: String,
    val description: String,
    val imageUri: String,
    val action: ActionModel,
)
