/*
 * Function object that ignores the node and writes the Boolean to the controller's third option.
 */
package app.compose.host

import controls.ComposeController

class ThirdOptionSetter(
    private val controller: ComposeController,
) : (ComposeNodeScope, Boolean) -> Unit {
    override fun invoke(node: ComposeNodeScope, value: Boolean) {
        controller.options().setThirdOption(value)
    }
}
