/*
 * Action that flips the boolean state on each call and flags the constraint set as known dirty.
 */
package app.allevan

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleDirtyAction(
    private val state: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
        constraintSet.knownDirty = true
    }
}
