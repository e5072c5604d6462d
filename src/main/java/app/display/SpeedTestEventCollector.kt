/*
 * Routes one-shot display events from the view model to callbacks supplied by the screen. The
 * feature-disabled event only raises the stop-test popup flag. A canceled test builds a dialog
 * state whose confirm and cancel actions both pass null back to setErrorPopup, which hides the
 * dialog again. URL and navigation events are forwarded with their payloads unchanged.
 */
package app.display

import android.content.Context
import android.os.Bundle
import analytics.SimpleEvent
import app.appointment.slot.UiText
import app.resources.ResourceIds
import app.ui.components.DialogState
import kotlinx.coroutines.flow.FlowCollector

class SpeedTestEventCollector(
    private val openUrlInBrowser: (String, SimpleEvent) -> Unit,
    private val onNavigationEvent: (String, Bundle) -> Unit,
    private val context: Context,
    private val setDialogVisible: (Boolean) -> Unit,
    private val setErrorPopup: (cause: DialogState?) -> Unit,
) : FlowCollector<DisplayEvent> {
    /**
     * Flow collection enters here for every emitted event; the mapping lives in handleEvent so it
     * can also be called directly.
     */
    override suspend fun emit(value: DisplayEvent) {
        handleEvent(value)
    }

    suspend fun handleEvent(event: DisplayEvent) {
        when (event) {
            // Only sets the flag; the screen still hides this dialog while the loaded state shows
            // its shimmer.
            DisplayEvent.DisplayFeatureDisabledPopup -> setDialogVisible(true)
            is DisplayEvent.DisplayTestCanceled -> setErrorPopup(
                DialogState(
                    message =
                        if (event.isNetwork) {
                            // A network cause gets its own wording; any other cancellation uses
                            // the generic message below.
                            UiText.ResourceString(
                                ResourceIds.speed_test_canceled_network_error,
                            )
                        } else {
                            UiText.ResourceString(
                                ResourceIds.speed_test_canceled_error,
                            )
                        },
                    confirmButtonText = UiText.ResourceString(
                        ResourceIds.dialog_confirm_button,
                    ),
                    onConfirm = {
                        setErrorPopup(null)
                    },
                    cancelButtonText = null,
                    onCancel = {
                        setErrorPopup(null)
                    },
                    callCancelRequestOnClickOutside = true,
                ),
            )

            is DisplayEvent.OpenUrlInBrowser -> openUrlInBrowser(event.url, event.stat)
            is DisplayEvent.NavigateToFragment -> onNavigationEvent(event.viewKey, event.data)
        }
    }
}
