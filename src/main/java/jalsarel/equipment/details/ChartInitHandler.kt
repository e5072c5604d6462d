/*
 * Tells the view model that the chart is initialized whenever invoke is called.
 */
package jalsarel.equipment.details

class ChartInitHandler(
    private val viewModel: JalsaRelViewModel
) {

    fun invoke() {
        viewModel.onChartInitialized()
    }
}
