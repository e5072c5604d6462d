/*
 * Carries an advice's type and description, with optional icon URIs per theme and an optional
 * action.
 */
package app.roaming.model

data class AdviceModel(
    val type: String,
    val description: String,
    val darkThemeIconUri: String?,
    val lightThemeIconUri: String?,
    val action: ActionModel?,
)
