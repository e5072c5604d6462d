/*
 * Asks the view model to validate the new name whenever invoke is called.
 */
package jalsarel.equipment.details

class ValidateNewNameAction(
    private val viewModel: JalsaRelViewModel
) {
    fun invoke() {
        viewModel.validateNewName()
    }
}
