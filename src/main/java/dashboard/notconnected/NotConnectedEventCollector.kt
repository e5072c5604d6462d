/*
 * Turns session actions emitted by the not-connected view model into session loading on the
 * activity currently tracked by the application.
 */
package dashboard.notconnected

import android.content.Context
import dashboard.notconnected.NotConnectedViewModel.SessionAction
import app.resources.SelfcareApplication
import kotlinx.coroutines.flow.FlowCollector

class NotConnectedEventCollector(private val context: Context): FlowCollector<SessionAction> {
    override suspend fun emit(value: SessionAction) {
        return handleEvent(value)
    }

    private suspend fun handleEvent(action: SessionAction) {
        when (action) {
            is SessionAction.LoadSessionOnHomeScreen -> {
                // If the application is not a SelfcareApplication or there is no current activity,
                // the action is dropped silently.
                val acc = context.applicationContext as? SelfcareApplication ?: return
                val activity = acc.currentActivity ?: return
                activity.loadSessionOnHome(action.networkSession)
            }
        }
    }
}
