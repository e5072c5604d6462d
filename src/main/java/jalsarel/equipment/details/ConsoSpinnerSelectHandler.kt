/*
 * Passes the selected spinner index unchanged to the view model's onSelectConsoSpinnerItem.
 */
package jalsarel.equipment.details

class ConsoSpinnerSelectHandler(
    private val viewModel: JalsaRelViewModel
) {

    fun onConsoItemSelected(i: Int) {
        viewModel.onSelectConsoSpinnerItem(i)
    }
}
