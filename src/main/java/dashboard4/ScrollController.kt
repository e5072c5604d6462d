/*
 * Tracks which telecom line the dashboard shows and passes line changes, resets and dismissals on
 * to a listener, while also queuing scroll requests for a collector. onLineChanged and
 * onHeaderClick share lastLine, so the listener only hears about real changes of line number.
 * scrollToTop and scrollToLine send commands into an unbuffered channel that commandFlow exposes,
 * so each call suspends until something collects that flow.
 */
package dashboard4

import app.telecom.Line
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class ScrollController(private val listener: ControllerListener) {

    interface ControllerListener {
        fun onLineChanged(newLine: Line?, animate: Boolean)
        fun onReset()
        fun onDismissed()
    }

    private var lastLine: String? = null

    sealed interface ScrollCommand {
        object ScrollToTop : ScrollCommand
        data class ScrollToLine(val line: String, val animate: Boolean) : ScrollCommand
    }

    private val commands = Channel<ScrollCommand>()

    internal val commandFlow: Flow<ScrollCommand> = commands.receiveAsFlow()

    fun onLineChanged(newLine: Line?, animate: Boolean) {
        // Lines are compared by number only, so a different Line object with the same number is
        // dropped, and so is a null that follows another null.
        if (lastLine == newLine?.number)
            return

        lastLine = newLine?.number
        listener.onLineChanged(newLine, animate)
    }

    // A tap on the page header's number: the header's line becomes the one shown.
    fun onHeaderClick(header: dashboard.connected.DashboardPageHeaderData, height: Float) {
        onLineChanged(header.numero, true)
    }

    fun notifyReset() {
        listener.onReset()
    }

    fun notifyClosed() {
        listener.onDismissed()
    }

    var scrollPending: Boolean = false

    suspend fun scrollToTop() {
        commands.send(ScrollCommand.ScrollToTop)
    }

    suspend fun scrollToLine(line: String, animate: Boolean) {
        commands.send(ScrollCommand.ScrollToLine(line, animate))
    }

    companion object {
        private val log = org.slf4j.LoggerFactory.getLogger(ScrollController::class.java)
    }
}
