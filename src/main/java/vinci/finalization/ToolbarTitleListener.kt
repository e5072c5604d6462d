package vinci.finalization

import androidx.compose.runtime.MutableState

import actions.Action
import actions.ActionListener
import app.resources.ResourceIds

/**
 * Sets the toolbar title on every update and clears the flag state on any action.
 */
class ToolbarTitleListener internal constructor(
    private val flagState: MutableState<Boolean>,
    private val fragment: VinciAccountFinalizationFragment
) : ActionListener {

    /**
     * The value is ignored; every update sets the same fixed title.
     */
    override fun onUpdate(value: Int) {
        fragment.getToolbar()?.setTitle(ResourceIds.vinci_finalization_title)
    }

    /**
     * The action itself is not inspected.
     */
    override fun onAction(action: Action) {
        setFlagState(flagState, false)
    }
}
