package vinci.finalization

import androidx.compose.runtime.MutableState
import listener.Action
import listener.ActionListener
import app.resources.ResourceIds

class ToolbarActionListener(
    private val statState: MutableState<Boolean?>,
    private val fragment: VinciFinalizationFragment
) : ActionListener {
    /**
     * Any action clears the shared flag, whatever the action is.
     */
    override fun onAction(action: Action) {
        VinciAccountFinalizationContent.setFlagState(statState, false)
    }

    /**
     * The event code is ignored, and the title is always reset.
     */
    override fun onEvent(action: Int) {
        fragment.toolbar?.setTitle(ResourceIds.finalizationTitle)
    }
}
