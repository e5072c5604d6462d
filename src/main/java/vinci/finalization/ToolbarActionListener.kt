/*
 * A scaffold callback that ignores its arguments: any action sets statState to false, and any
 * title request sets the finalization title instead.
 */
package vinci.finalization

import androidx.compose.runtime.MutableState
import common.ScaffoldAction
import common.ScaffoldCallback
import app.resources.ResourceIds

class ToolbarActionListener(
    private val statState: MutableState<Boolean>,
    private val fragment: VinciFinalizationFragment
) : ScaffoldCallback {
    override fun setAction(action: ScaffoldAction) {
        statState.value = false
    }

    override fun setTitle(action: Int) {
        fragment.getToolbar()?.setTitle(ResourceIds.finalizationTitle)
    }
}
