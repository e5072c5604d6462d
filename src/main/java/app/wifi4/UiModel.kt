/*
 * Screen state pairing the rule list with the weekly chart model.
 */
package app.wifi4

data class UiModel(
    val listModel: List<EcoModeRuleModel>,
    val graphModel: GraphUiModel
)
