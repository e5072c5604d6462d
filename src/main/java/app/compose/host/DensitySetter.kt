/*
 * Function object that passes the given Density on to the node's updateDensity.
 */
package app.compose.host

import androidx.compose.ui.unit.Density

object DensitySetter : (ComposeNodeScope, Density) -> Unit {
    override fun invoke(node: ComposeNodeScope, density: Density) {
        node.updateDensity(density)
    }
}
