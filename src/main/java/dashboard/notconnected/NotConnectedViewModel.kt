/*
 * Handles the three sign-in choices of the not-connected screen and reports each one to the
 * statistics tracker. Creating it logs a page view. connect opens the drawer of the current
 * activity, connectExplicit navigates to the login route, and connectAgs looks for the first line
 * flagged wlan and, if there is one, sends it on a one-shot event stream that the UI collects to
 * load that session on the home screen.
 */
package dashboard.notconnected

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics.SimpleEvent
import app.account.Line
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.util2.PathSanitizer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NotConnectedViewModel(
    private val application: SelfcareApplication,
    injector: ServiceLocator
) :
    AndroidViewModel(application) {

    companion object{
        private val LOG = org.slf4j.LoggerFactory.getLogger(NotConnectedViewModel::class.java)
    }

    sealed interface SessionAction {
        data class LoadSessionOnHomeScreen(val networkSession: Line) : SessionAction
    }

    private val sessionRepository = injector.getUserController()
    private val tracker get() = application.controller

    /**
     * A buffered channel read through receiveAsFlow hands each event to a single collector, and
     * events sent before collection starts wait in the buffer.
     */
    private val eventChannel = Channel<SessionAction>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()


    init {
        injector.getStatManager().track(SimpleEvent("view", PathSanitizer.toSafePath("/not_connected"), null))
    }

    /**
     * Returns null when getLines() gives null or when no line has wlan set.
     */
    private fun findActiveSession(): Line? {
        return sessionRepository.getLines()?.firstOrNull{
            it.wlan
        }

    }

    fun connect() {
        // If there is no current activity, the drawer is not opened, but the click is still
        // tracked.
        application.currentActivity?.openDrawer()
        tracker.statisticsTracker.track(SimpleEvent("user_action","connect", "standard"))
    }

    fun connectAgs(){
        findActiveSession()?.let {
            viewModelScope.launch {
                eventChannel.send(SessionAction.LoadSessionOnHomeScreen(it))
            }
        }
        // This tracking runs whether or not a session was found, and the send above is cancelled
        // together with viewModelScope.
        tracker.statisticsTracker.track(SimpleEvent("user_action","connect", "ags"))
    }

    fun connectExplicit(){
        application.navigateToView("/login", null)
        tracker.statisticsTracker.track(SimpleEvent("user_action","connect", "explicit"))
    }
}
