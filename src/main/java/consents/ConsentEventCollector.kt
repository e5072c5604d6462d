/*
 * Turns one-shot UI events from the privacy view model into side effects: it forwards a received
 * response to the optional listener, shows a toast, or marks the listener busy and finishes.
 */
package consents

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import privacy.ui.ConsentListener

internal class ConsentEventCollector(
    private val listener: ConsentListener?,
    private val context: Context,
    private val onFinish: () -> Unit,
) : FlowCollector<PrivacyViewModel.PrivacyUiEvent> {

    override suspend fun emit(value: PrivacyViewModel.PrivacyUiEvent) = handleEffect(value)

    suspend fun handleEffect(effect: PrivacyViewModel.PrivacyUiEvent) {
        when (effect) {
            is PrivacyViewModel.PrivacyUiEvent.OnPrivacyResponseReceived -> {
                listener?.onPrivacyResponseReceived(effect.parcours, effect.privacyDataResponse)
            }
            is PrivacyViewModel.PrivacyUiEvent.ShowToastEvent -> {
                Toast.makeText(context, effect.text.asString(context), effect.duration)
                    .show()
            }
            is PrivacyViewModel.PrivacyUiEvent.OnFinishEvent -> {
                // Busy is set before onFinish runs, so the listener is already busy while the
                // screen closes; with a null listener only onFinish runs.
                listener?.setBusy(true)
                onFinish.invoke()
            }
        }
    }
}
