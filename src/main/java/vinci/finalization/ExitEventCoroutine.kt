/*
 * Records a plain exit user action whose value is the current step's statistics URI from
 * textState, with slashes turned into underscores. Unlike the confirm variant, run does not
 * navigate and is not a suspend function.
 */
package vinci.finalization

import androidx.compose.runtime.MutableState
import com.dalrera.android.services.common.api.data.Event

internal class ExitEventCoroutine(
    private val fragment: VinciFinalizationFragment,
    private val textState: MutableState<String?>,
) {

    fun run() {
        val statisticsTracker = fragment.sessionRepository.statisticsTracker
        statisticsTracker.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("vinci_finalisation_exit")
                .value(
                    textState.value
                        ?.replace("/", "_")
                ),
        )
    }
}
