/*
 * Pager view model that takes its ordered screen factories from a subclass, tracks which one is
 * selected and passes session changes on to each screen's controller. Selecting a screen refreshes
 * its controller and then notifies onScreenChanged. A session that replaces an earlier one
 * refreshes the current screen and stamps every other screen with the change time. observeData
 * follows the account session's line flow and treats each emission as a new session.
 */
package app.navigation3

import androidx.lifecycle.viewModelScope
import app.account.Line
import app.appointment.state.ComposeScreenData
import app.compose.state.ScreenController
import app.navigation2.BaseViewModel
import app.resources.SelfcareApplication
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

abstract class ScreenViewModel(
        application: SelfcareApplication
) : BaseViewModel<Unit?>(application, ComposeScreenData(data = Unit)) {

    internal companion object {
        private val LOGGER = LoggerFactory.getLogger(ScreenViewModel::class.java)
    }

    private var session: Line? = null

    private val cache = mutableMapOf<ViewModelFactory, ViewModelFactory?>()

    abstract fun getScreens(): Array<out ViewModelFactory>

    var currentIndex = 0

    @Suppress("MemberVisibilityCanBePrivate")
    var screenControllers = emptyMap<ViewModelFactory, ScreenController>()

    val currentScreen: ViewModelFactory
        get() = getScreen(currentIndex)

    /**
     * An index at or past the end falls back to the first screen; with three screens, index 3
     * gives screen 0.
     */
    fun getScreen(index: Int): ViewModelFactory = if (index < getScreens().size) {
        getScreens()[index]
    } else {
        getScreens()[0]
    }

    private fun controllerFor(screen: ViewModelFactory) = screenControllers[screen]

    /**
     * The current screen's controller is refreshed at once, while every other screen only records
     * the timestamp; selectScreen passes null here. Screens with no entry in screenControllers are
     * skipped.
     */
    private fun refreshScreens(timestamp: Long? = null) {
        for (screen in getScreens()) {
            if (currentScreen == screen) {
                controllerFor(screen)?.refresh(true)
            } else {
                controllerFor(screen)?.setLastSessionUpdate(timestamp)
            }
        }
    }

    /** The screens' tabs, titled as each screen names itself. */
    val tabs: Array<PagerTab>
        get() = getScreens().map { PagerTab(it.createViewModel(getSelfcareApplication().appComponent).resolve(getSelfcareApplication())) }.toTypedArray()

    /** What the pager was opened with (the screen's navigation arguments). */
    var arguments: Map<String, Any?> = emptyMap()
        private set

    fun setArguments(arguments: Map<String, Any?>) {
        this.arguments = arguments
    }

    var onScreenChanged: (() -> Unit)? = null

    fun selectScreen(index: Int) {
        currentIndex = index
        refreshScreens()
        onScreenChanged?.invoke()
    }

    /**
     * The first session is only stored; only a later one triggers a refresh, stamped with the
     * current time.
     */
    fun setSession(session: Line) {
        if (this.session != null) {
            refreshScreens(System.currentTimeMillis())
        }
        this.session = session
    }

    private val eventChannel = Channel<String>(Channel.BUFFERED)

    val eventFlow = eventChannel.receiveAsFlow()

    override fun observeData() {
        viewModelScope.launch {
            with(getSelfcareApplication().controller.accountSessionController) {
                // collectLatest calls setSession with a new Line on each emission, so every
                // emission after the first counts as a session change.
                lineFlow.collectLatest {
                    setSession(Line())
                }
            }
        }
    }
}
