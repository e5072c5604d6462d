/*
 * Records an exit-confirm user action whose value is the current step's statistics URI taken from
 * textState, then pops the fragment's back stack.
 */
package vinci.finalization

import androidx.compose.runtime.MutableState
import com.dalrera.android.services.common.api.data.Event

internal class ExitConfirmEventCoroutine(
    private val fragment: VinciFinalizationFragment,
    private val textState: MutableState<String?>,
) {

    suspend fun run() {
        val statisticsTracker = fragment.sessionRepository.statisticsTracker
        // Slashes become underscores, so a/b is sent as a_b; when textState holds null the replace
        // is skipped and null is passed.
        statisticsTracker.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("vinci_finalisation_exit_confirm")
                .value(
                    textState.value
                        ?.replace("/", "_")
                ),
        )
        fragment.navigator.popBackStackSafely()
    }
}
