/*
 * Compose disposal hook that calls reset on the view model when the effect is disposed, but only
 * if the current state is loaded and its test step is still active.
 */
package app.display

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

class SpeedTestDisposable(
    private val viewModel: SpeedTestViewModel,
    private val state: State<SpeedTestState>,
) : DisposableEffectResult {
    override fun dispose() {
        (state.value as? SpeedTestState.LoadedState)?.run {
            if (step.isActive) {
                viewModel.reset()
            }
        }
    }
}
