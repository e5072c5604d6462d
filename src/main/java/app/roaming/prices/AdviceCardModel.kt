/*
 * Advice card content: description, per-theme image URIs and an optional action.
 */
package app.roaming.prices

data class AdviceCardModel (
    val description: String,
    val imgLightUri: String?,
    val imgDarkUri: String?,
    val action: ActionUiModel?
)
