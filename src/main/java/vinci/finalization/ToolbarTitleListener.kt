package vinci.finalization

import androidx.compose.runtime.MutableState

import common.ScaffoldAction
import common.ScaffoldCallback
import app.resources.ResourceIds

/**
 * Sets the toolbar title on every update and clears the flag state on any action.
 */
class ToolbarTitleListener internal constructor(
    private val flagState: MutableState<Boolean>,
    private val fragment: VinciFinalizationFragment
) : ScaffoldCallback {

    /**
     * The value is ignored; every update sets the same fixed title.
     */
    override fun setTitle(value: Int) {
        fragment.getToolbar()?.setTitle(ResourceIds.vinci_finalization_title)
    }

    /**
     * The action itself is not inspected.
     */
    override fun setAction(action: ScaffoldAction) {
        flagState.value = false
    }
}
