/*
 * Forwards the chosen band stickiness option unchanged to the view model's onSelectBandStickiness.
 */
package jalsarel.equipment.details

class BandStickinessSelectHandler(
    private val viewModel: JalsaRelViewModel
) {
    fun onBandStickinessSelected(choice: JalsaRelEquipmentDetailsScreenData.BandStickinessChoices) {
        viewModel.onSelectBandStickiness(choice)
    }
}
