/*
 * Forwards each new equipment name value, unchanged, to the view model.
 */
package jalsarel.equipment.details

class EquipmentNameChangeHandler(
    private val viewModel: JalsaRelViewModel
) {

    fun onNameChanged(value: String) {
        viewModel.onEquipmentNameValueChanged(value)
    }
}
