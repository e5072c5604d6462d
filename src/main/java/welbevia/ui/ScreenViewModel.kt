/*
 * Holds the in-app messages shown on one screen and drives their lifecycle. Setting a screen name
 * clears all four state flows. It then launches a load on dispatcherIO that fetches the screen's
 * messages through fetchFlows, keeps the first message of each kind and starts one dispatchFlow
 * job per kind. Each dispatch job waits the repository's retry delay, takes a lock for popup and
 * vote messages, then publishes the message to its StateFlow, reports it and tracks it. UI
 * handlers read the current state value, track and report the action, and clear the state. Load
 * and dispatch jobs sit in activeJobs so that a screen change or reset can cancel them together.
 */
package welbevia.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.LockResponse
import inappmessaging.InAppMessaging
import inappmessaging.LockConfig
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.config.LockService
import model.ButtonAction
import model.InAppMessage
import model.InAppVoteScreen
import model.MessageType
import model.ScreenCallback
import tracking.TrackerProvider
import providers.LockServiceProvider
import repository.ApiRepository

/**
 * ViewModel managing the in-app messages of a single screen. It exposes the current message state
 * as [StateFlow]s and cancels the pending message jobs when the screen changes.
 */
open class ScreenViewModel(
    initialScreenName: String = "unset_screen_name",
    callback: ScreenCallback? = null,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) : ViewModel() {
    /**
     * Resolved on first access, which happens inside a load coroutine or an action handler rather
     * than at construction.
     */
    private val apiRepository: ApiRepository by lazy {
        InAppMessaging.getInstance().getManager()
    }

    /**
     * Read only by requestLock, for vote and popup messages.
     */
    private val lockClient: LockService by lazy {
        LockServiceProvider.lockService()
    }

    /**
     * Each pair is a private MutableStateFlow written only by this class and a read-only view for
     * the UI; null means nothing of that kind is shown.
     */
    private val _customState = MutableStateFlow<InAppMessage.OtherMessage?>(null)
    val customState: StateFlow<InAppMessage.OtherMessage?> = _customState.asStateFlow()

    private val _popupState = MutableStateFlow<InAppMessage.PopupConfig?>(null)
    val popupState: StateFlow<InAppMessage.PopupConfig?> = _popupState.asStateFlow()

    private val _bannerState = MutableStateFlow<InAppMessage.BannerMessage?>(null)
    val bannerState: StateFlow<InAppMessage.BannerMessage?> = _bannerState.asStateFlow()

    /**
     * Holds the vote message together with the screen name read when it was published.
     */
    private val _inAppVoteState = MutableStateFlow<InAppVoteScreen?>(null)
    val inAppVoteState: StateFlow<InAppVoteScreen?> = _inAppVoteState.asStateFlow()

    /**
     * Every access is wrapped in synchronized(activeJobs), because jobs are added from coroutines
     * on dispatcherIO while cancelJobs runs on the caller's thread.
     */
    private val activeJobs = mutableListOf<Job>()
    /**
     * The sentinel "unset_screen_name" means no screen; blank names are treated the same way by
     * setCurrentScreenName.
     */
    private var currentScreenName = "unset_screen_name"
    /**
     * Pending delayed reset from resetScreenAfter; cancelJobs cancels it, and so does
     * updateScreenName with the same name.
     */
    private var screenTimeoutJob: Job? = null

    init {
        // The sentinel skips loading entirely; the first load passes refresh = false, while later
        // screen changes pass true.
        if (!initialScreenName.equals("unset_screen_name")) {
            setCurrentScreenName(initialScreenName, callback, refresh = false)
        }
    }

    /** Reports the banner's close action (defaults to [ButtonAction.CloseAction]). */
    fun closeBanner(): ButtonAction {
        // With no banner shown this returns CloseAction, and dispatchBannerAction returns early
        // without tracking, reporting or clearing anything.
        val action = _bannerState.value?.closeAction() ?: ButtonAction.CloseAction
        dispatchBannerAction(action)
        return action
    }

    /** Reports the banner's skip action (defaults to [ButtonAction.CloseAction]). */
    fun skipBanner(): ButtonAction {
        val action = _bannerState.value?.skipAction() ?: ButtonAction.CloseAction
        dispatchBannerAction(action)
        return action
    }

    /** Hides the popup and reports its dismiss action (defaults to [ButtonAction.CloseAction]). */
    fun dismissPopup(): ButtonAction {
        // The four popup handlers share this shape: the action comes from the current popup or
        // falls back to CloseAction. The action is returned to the caller even when no popup is
        // set and nothing was dispatched.
        val action = _popupState.value?.dismissAction() ?: ButtonAction.CloseAction
        dispatchPopupAction(action)
        return action
    }

    /** Hides the popup and reports its ignore action (defaults to [ButtonAction.CloseAction]). */
    fun ignorePopup(): ButtonAction {
        val action = _popupState.value?.ignoreAction() ?: ButtonAction.CloseAction
        dispatchPopupAction(action)
        return action
    }

    /** Hides the popup and reports its tap action (defaults to [ButtonAction.CloseAction]). */
    fun tapPopup(): ButtonAction {
        val action = _popupState.value?.tapAction() ?: ButtonAction.CloseAction
        dispatchPopupAction(action)
        return action
    }

    /** Hides the popup and reports its close-forever action (defaults to [ButtonAction.CloseAction]). */
    fun closePopupForever(): ButtonAction {
        val action = _popupState.value?.closeForeverAction() ?: ButtonAction.CloseAction
        dispatchPopupAction(action)
        return action
    }

    /**
     * Hides the custom (other) message and reports the close action. When [isForever] is true the
     * action is [ButtonAction.CloseForeverAction], otherwise [ButtonAction.CloseAction].
     */
    fun showCustom(custom: InAppMessage.OtherMessage, isForever: Boolean) {
        // The state is cleared before the report is launched, so the UI hides the message at once;
        // the report runs on viewModelScope's dispatcher, not dispatcherIO.
        _customState.value = null
        val action =
            if (isForever) ButtonAction.CloseForeverAction else ButtonAction.CloseAction
        viewModelScope.launch {
            apiRepository.reportAction(MessageType.CUSTOM, custom.id(), action)
        }
    }

    /**
     * Reports the close action of the in-app vote message and tracks its view on [screenName].
     */
    fun viewInAppVote(inAppVote: InAppMessage.InAppVoteMessage, screenName: String) {
       // The report runs asynchronously and the view event below fires without waiting for it; the
       // vote state is left as it is, and hideInAppVote clears it.
       viewModelScope.launch {
           apiRepository.reportAction(
               MessageType.IN_APP_VOTE,
               inAppVote.id(),
               ButtonAction.CloseAction
           )
       }
        TrackerProvider
            .get()
            .onEvent(
                Event
                    .newBuilder()
                    .type("sun_iam_view")
                    .key(inAppVote.trackingName())
                    .value("screen=$screenName")
                    .build(),
            )
    }

    /**
     * Hides the in-app vote message.
     */
    fun hideInAppVote(inAppVote: InAppMessage.InAppVoteMessage) {
        // Clears whichever vote is current.
        _inAppVoteState.value = null
    }

    /**
     * Reports the close action of the in-app vote message and tracks the given error.
     */
    fun reportInAppVoteError(
        inAppVote: InAppMessage.InAppVoteMessage,
        error: String,
        cause: String,
        exception: Exception?,
    ) {
        viewModelScope.launch {
            apiRepository.reportAction(
                MessageType.IN_APP_VOTE,
                inAppVote.id(),
                ButtonAction.CloseAction
            )
        }
        // Logs an "ignored_" event for the vote before tracking the error event, which carries the
        // exception.
        logEvent(inAppVote.trackingName(), cause)
        TrackerProvider
            .get()
            .onEvent(
                Event
                    .newBuilder()
                    .typeError()
                    .key(error)
                    .value(cause)
                    .addToKvStore(exception)
                    .build(),
            )
    }

    /** Updates the screen context, cancelling pending delay jobs and refreshing the messages. */
    open fun updateScreenName(screenName: String, callback: ScreenCallback?) {
        // Same name: only a pending reset is called off, and shown messages and running jobs stay;
        // this is how the reset from resetScreenAfter is cancelled.
        if (currentScreenName.equals(screenName)) {
            screenTimeoutJob?.cancel()
            screenTimeoutJob = null
            return
        }
        // Different name: old load and dispatch jobs are cancelled first, so they stop at their
        // next suspension point or isActive check instead of publishing for the old screen.
        cancelJobs()
        setCurrentScreenName(screenName, callback, refresh = true)
    }

    /**
     * Resets the screen name to the default after [afterMillis]. If [currentScreenName] already is
     * the default screen name, nothing is done.
     *
     * To cancel the reset, use [updateScreenName] with the current screen name.
     */
    fun resetScreenAfter(afterMillis: Long) {
        // Already on the sentinel, so there is nothing to reset; running jobs are also left alone.
        if (currentScreenName.equals("unset_screen_name"))
            return
        // Jobs are cancelled at once, so the old screen's messages stop loading even while the
        // reset waits.
        cancelJobs()
        // Example: 5000 clears the screen five seconds later unless updateScreenName cancels it; 0
        // or a negative value resets immediately. In both cases setCurrentScreenName clears the
        // states and starts no load.
        if (afterMillis > 0)
            screenTimeoutJob = viewModelScope.launch {
                delay(afterMillis)
                setCurrentScreenName("unset_screen_name", null, refresh = true)
            }
        else
            setCurrentScreenName("unset_screen_name", null, refresh = true)
    }

    /**
     * Open so subclasses can supply messages; it is called inside the load coroutine on
     * dispatcherIO.
     */
    protected open suspend fun fetchFlows(
        screenName: String,
        refresh: Boolean
    ): List<InAppMessage> {
        return apiRepository.loadFlows(screenName, refresh)
    }

    private fun dispatchBannerAction(action: ButtonAction) {
        val banner = _bannerState.value ?: return
        TrackerProvider
            .get()
            .onEvent(
                Event
                    .newBuilder()
                    .type("sun_iam_action")
                    .key(banner.trackingName())
                    .value(action.trackingValue())
                    .build(),
            )

        // Only close-type actions are reported and hide the banner; any other action is tracked
        // only, and the banner stays shown.
        if (action is ButtonAction.CloseAction ||
            action is ButtonAction.CloseForeverAction
        ) {
            viewModelScope.launch {
                apiRepository.reportAction(MessageType.BANNER, banner.id(), action)
            }
            // Cleared on the caller's thread right after the launch; the report uses the captured
            // banner, so clearing cannot change what is reported.
            _bannerState.value = null
        }
    }

    private fun dispatchPopupAction(action: ButtonAction) {
        // Unlike banners, every popup action is both reported and hides the popup.
        val popup = _popupState.value ?: return
        TrackerProvider
            .get()
            .onEvent(
                Event
                    .newBuilder()
                    .type("sun_iam_action")
                    .key(_popupState.value?.trackingName())
                    .value(action.trackingValue())
                    .build(),
            )
        viewModelScope.launch {
            apiRepository.reportAction(MessageType.POPUP, popup.id(), action)
        }
        _popupState.value = null
    }


    /**
     * Example: key "vote_a" and value "Timeout" produce key "ignored_vote_a" with value "timeout".
     */
    private fun logEvent(key: String, value: String) {
        TrackerProvider.get().onEvent(
            Event
                .newBuilder()
                .type("sun_iam")
                .key("ignored_$key")
                .value(value.lowercase())
                .build(),
        )
    }

    private fun setCurrentScreenName(
        name: String,
        callback: ScreenCallback?,
        refresh: Boolean
    ) {
        currentScreenName = name
        // A popup still shown at a switch is closed through ignorePopup, which tracks and reports
        // its ignore action before it disappears.
        _popupState.value?.let {
            ignorePopup()
        }
        // The remaining states are cleared unconditionally, so nothing from the previous screen
        // stays visible while the new load runs.
        _popupState.value = null
        _bannerState.value = null
        _customState.value = null
        _inAppVoteState.value = null
        // The sentinel and blank names stop after clearing, so no load job starts.
        if (name == "unset_screen_name")
            return
        if (name.isBlank()) {
            return
        } else {
            val loadJob = viewModelScope.launch(dispatcherIO) {
                val flows = fetchFlows(name, refresh)
                // Only the first message of each kind is kept. Example: [popup A, banner B, popup
                // C] dispatches A and B and drops C.
                val inAppVote = flows.firstOrNull { it is InAppMessage.InAppVoteMessage }
                val popup = flows.firstOrNull { it is InAppMessage.PopupConfig }
                val banner = flows.firstOrNull { it is InAppMessage.BannerMessage }
                val custom = flows.firstOrNull { it is InAppMessage.OtherMessage }

                // The isActive check uses the same lock that cancelJobs takes. Once cancelJobs has
                // run, this load cannot start dispatch jobs. Dispatch jobs started earlier are
                // registered under this lock and are cancelled along with it.
                synchronized(activeJobs) {
                    if (!isActive) return@launch
                    if (inAppVote != null) {
                        // The callback is passed as null to every dispatch.
                        dispatchFlow(MessageType.IN_APP_VOTE, inAppVote, callback = null)
                    }
                    if (popup != null) {
                        dispatchFlow(MessageType.POPUP, popup, callback = null)
                    }
                    if (banner != null) {
                        dispatchFlow(MessageType.BANNER, banner, callback = null)
                    }
                    if (custom != null) {
                        dispatchFlow(MessageType.CUSTOM, custom, callback = null)
                    }
                }
            }
            // Registered under the lock so that cancelJobs sees it.
            synchronized(activeJobs) { activeJobs += loadJob }
        }
    }

    /**
     * Cancels without waiting for the jobs to finish; clearing the list stops finished jobs from
     * piling up across screen changes.
     */
    private fun cancelJobs() {
        screenTimeoutJob?.cancel()
        screenTimeoutJob = null
        synchronized(activeJobs) {
            activeJobs.forEach { it.cancel() }
            activeJobs.clear()
        }
    }

    /**
     * Returns true when configuration turns the message off, which ends the dispatch. Every branch
     * returns false; for banners, prepare() runs before the delay, lock and publish steps.
     */
    private suspend fun handleDisabledByConf(
        messageType: MessageType,
        config: InAppMessage,
        callback: ScreenCallback?,
    ): Boolean = when (config) {
        is InAppMessage.PopupConfig -> {
            false
        }

        is InAppMessage.BannerMessage -> {
            config.prepare()
            false
        }

        is InAppMessage.OtherMessage -> {
            false
        }

        is InAppMessage.InAppVoteMessage -> {
            false
        }

    }

    /**
     * Returns true when dispatch must stop. Custom and banner messages take no lock and always
     * continue.
     */
    private suspend fun requestLock(
        messageType: MessageType,
        config: InAppMessage,
    ): Boolean = when (config) {
        is InAppMessage.OtherMessage, is InAppMessage.BannerMessage -> {
            false
        }

        is InAppMessage.InAppVoteMessage, is InAppMessage.PopupConfig -> {
            var result = lockClient.lock(timeoutMillis = LockConfig.TIMEOUT_MILLIS)
            // The loop retries up to 3 times, 300 ms apart, and only for the two NOT_ALLOWED
            // errors; success or any other error ends it. Worst case is 4 lock calls plus 900 ms
            // of delay on top of their timeouts.
            var retryLeft = 3
            while (
                retryLeft > 0 &&
                (
                    result.errorCode == LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID ||
                        result.errorCode == LockResponse.LockError.NOT_ALLOWED_BY_OTHER_GROUP
                    )
            ) {
                --retryLeft
                delay(300L)
                result = lockClient.lock(timeoutMillis = LockConfig.TIMEOUT_MILLIS)
            }

            // Success lets dispatch continue; on failure the repository is told and an "ignored_"
            // event is logged.
            if (result.success) {
                false
            } else {
                apiRepository.reportLockError(messageType, config)
                // NOT_ALLOWED_FOR_THIS_USER_ID maps to "lock_reserved_by_other"; any other code
                // uses its lowercased toString() after "lock_".
                val key = "lock_" +
                    (
                        if (result.errorCode == LockResponse.LockError.NOT_ALLOWED_FOR_THIS_USER_ID) {
                            "reserved_by_other"
                        } else {
                            result.errorCode
                                .toString()
                                .lowercase()
                        }
                        )
                logEvent(config.trackingName(), key)
                true
            }
        }
    }

    private suspend fun retryWithDelay(
        messageType: MessageType,
        config: InAppMessage,
    ) {
        // The per-type delay comes from the repository; zero or a negative value skips waiting.
        val delayMs = apiRepository.retryDelay(messageType)
        if (delayMs > 0L) {
            try {
                delay(delayMs)
            } catch (e: CancellationException) {
                // A cancellation during the wait is logged and then rethrown, so the job still
                // ends as cancelled.
                logEvent(config.trackingName(), "canceled_during_delay")
                throw e
            }
        }
    }

    private fun dispatchFlow(
        messageType: MessageType,
        flow: InAppMessage,
        callback: ScreenCallback?,
    ) {
        // Each message gets its own job on dispatcherIO, registered in activeJobs, so a screen
        // change can stop it at the config check, the delay, the lock or the publish step.
        val job = viewModelScope.launch(dispatcherIO) {
            val disabledByConf = handleDisabledByConf(messageType, flow, callback)

            if (disabledByConf) {
                return@launch
            }

            retryWithDelay(messageType, flow)
            // Catches a cancellation that no suspension point threw, for example when the delay
            // was 0 and delay() was never called.
            if (!isActive) {
                logEvent(flow.trackingName(), "canceled_job")
                return@launch
            }
            val shouldReturn = requestLock(messageType, flow)
            if (shouldReturn) {
                return@launch
            }
            // View events read currentScreenName at publish time. Banners are shown before
            // reportFlow, and popups are reported before they are shown.
            when (flow) {
                is InAppMessage.BannerMessage -> {
                    _bannerState.value = flow
                    apiRepository.reportFlow(messageType, flow)
                    TrackerProvider
                        .get()
                        .onEvent(
                            Event
                                .newBuilder()
                                .type("sun_iam_view")
                                .key(flow.trackingName())
                                .value("screen=$currentScreenName")
                                .build(),
                        )
                }

                is InAppMessage.PopupConfig -> {
                    apiRepository.reportFlow(messageType, flow)
                    _popupState.value = flow
                    TrackerProvider
                        .get()
                        .onEvent(
                            Event
                                .newBuilder()
                                .type("sun_iam_view")
                                .key(flow.trackingName())
                                .value("screen=$currentScreenName")
                                .build(),
                        )
                }

                is InAppMessage.OtherMessage -> {
                    _customState.value = flow
                    apiRepository.reportFlow(messageType, flow)
                    TrackerProvider
                        .get()
                        .onEvent(
                            Event
                                .newBuilder()
                                .type("sun_iam")
                                .key("send_by_flow")
                                .value(flow.trackingName())
                                .build(),
                        )
                }

                is InAppMessage.InAppVoteMessage -> {
                    // The screen name is stored with the vote so the UI can pass it back to
                    // viewInAppVote.
                    _inAppVoteState.value = InAppVoteScreen(flow, currentScreenName)
                    apiRepository.reportFlow(messageType, flow)
                    TrackerProvider
                        .get()
                        .onEvent(
                            Event
                                .newBuilder()
                                .type("sun_iam")
                                .key("send_by_flow")
                                .value(flow.trackingName())
                                .build(),
                        )
                }
            }
        }
        // This runs while the load job already holds the activeJobs lock; Kotlin's synchronized is
        // reentrant on the same thread, so it does not block.
        synchronized(activeJobs) { activeJobs += job }
    }

    /**
     * Builds a ScreenViewModel with the given screen name, so its init starts loading at once
     * unless that name is the sentinel.
     */
    class ScreenViewModelFactory(
        private val screenName: String,
        callback: ScreenCallback?,
    ) : ViewModelProvider.Factory {
        /**
         * The cast to T cannot be checked, so callers must request ScreenViewModel or one of its
         * supertypes.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ScreenViewModel(screenName) as T
    }

    companion object {
        /**
         * A single SLF4J logger shared by all instances through the companion object.
         */
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ScreenViewModel::class.java)
    }
}
