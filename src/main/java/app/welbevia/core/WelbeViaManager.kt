/*
 * Keeps the in-app messages for the current activity and records what the user does with them.
 * onActivityStarted raises a persisted activity count and starts fetchMessages. fetchMessages runs
 * the repository's initialize call under a mutex and caches the result in state, keyed by that
 * count and the stored identifiers. getMessagesForScreen calls fetchMessages again, which returns
 * at once while the key is unchanged, then asks the repository which messages to show for a
 * screen. Display and close actions go to the database records, and popup and vote messages also
 * drive the shared lock.
 */
package app.welbevia.core

import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import app.config.LockService
import app.config5.AppConfig
import app.config5.ServiceRegistry
import app.core.CoreDataServiceInjector
import app.welbevia.DataServiceCallback
import app.welbevia.DataServiceConfig
import app.welbevia.InAppMessageRepository
import app.welbevia.WelbeViaHandler
import model.InAppMessageEvent
import app.notice.display.DisplayRecord
import model.ButtonAction
import model.EventType
import model.InAppMessage
import model.WelbeViaState
import model.MessageType
import model.NotificationStatus
import app.inappvote.InAppVoteRepository
import providers.LockServiceProvider
import app.util.PackageUtils
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.LockStatus
import com.dalrera.android.services.welbevia.database.WelbeViaDatabase
import com.dalrera.android.services.welbevia.ws.model.InitializeResponseWsModel
import com.dalrera.android.services.welbevia.ws.model.OnEventResponseWsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import kotlin.coroutines.CoroutineContext

/**
 * WelbeViaManager
 *
 * Fetches the in-app messages, selects the ones targeting a screen and records their display.
 */
class WelbeViaManager(
    private val settings: AppConfig,
    private val config: DataServiceConfig,
    private val callback: DataServiceCallback,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : WelbeViaHandler {

    /**
     * Each of these three is created on first use, so building the manager does no I/O.
     */
    private val eventService by lazy { createEventService() }
    private val database by lazy { createDatabase() }
    private val lockManager by lazy { createLockManager() }
    /**
     * Read from the registry and incremented on each onActivityStarted, and set to zero by reset;
     * it is sent with every request and keys the cached state.
     */
    private var activityCount = 0
    /**
     * Null until a fetch completes; onActivityStarted and reset clear it, so the next fetch always
     * goes to the network.
     */
    private var state: WelbeViaState? = null
    private var syncJob: Job? = null
    /**
     * Serializes fetchMessages so that concurrent callers cannot run initialize twice for the same
     * key.
     */
    private val mutex = Mutex()

    companion object {
        private val LOG = LoggerFactory.getLogger(WelbeViaManager::class.java)
    }

    private fun createEventService() = InAppMessageRepository(settings.setupDataService, callback)
    private fun createDatabase(): WelbeViaDatabase {
        return WelbeViaDatabase.getInstance(settings.context)
    }

    private fun createLockManager(): LockService {
        return LockServiceProvider.lockService()
    }

    private suspend fun readEnabledSetting(): Boolean = withContext(coroutineContext) {
        // A missing value, or any text other than exactly "true" or "false" (for example "TRUE"),
        // counts as enabled.
        callback.getConfiguration().getValue("welbevia_enabled")?.toBooleanStrictOrNull() ?: true
    }

    private fun isNotExcluded(screen: String): Boolean {
        return screen !in config.getExcludedScreens()
    }

    private suspend fun fetchMessages() {
        // NonCancellable lets a fetch that has started finish and store its state even when
        // syncJob is cancelled by a later onActivityStarted or reset.
        withContext(coroutineContext + NonCancellable) {
            mutex.withLock {
                val enabled = readEnabledSetting()
                if (!enabled) {
                    // An empty state means screen lookups find nothing; the stored identifiers are
                    // left untouched.
                    state = WelbeViaState(activityCount, emptyList())
                    return@withLock
                }

                val storedId = ServiceRegistry.getInstance(settings.context).getString("services.in_app_msg", "id", null)
                val storedLine = ServiceRegistry.getInstance(settings.context).getString("services.in_app_msg", "line", null)
                val storedDeviceId = ServiceRegistry.getInstance(settings.context).getString("services.in_app_msg", "device_id", null)

                // Without a session all three identifiers are null, and empty strings become null
                // so they match an absent stored value.
                val hasSession = callback.getConfigValue()
                val id = if (hasSession) callback.getUserId()?.takeIf { it.isNotEmpty() } else null
                val line = if (hasSession) callback.getLine()?.takeIf { it.isNotEmpty() } else null
                val deviceId = if (hasSession) {
                    CoreDataServiceInjector.requireInstance().apiClient.getDeviceId(true)?.takeIf { it.isNotEmpty() }
                } else {
                    null
                }

                // Nothing to refresh while the activity count and the identifiers are unchanged
                val cached = state
                // With stored id "u1", current id "u1", a cached count of 5 and activityCount 5,
                // no request is made; a new activity (count 6) or a changed id forces one.
                if (cached != null && cached.state == activityCount &&
                    storedId == id && storedLine == line && storedDeviceId == deviceId
                ) {
                    return@withLock
                }

                // The count is captured before the network call, so a state built during a
                // concurrent increment keeps the older count and the next call fetches again.
                val count = activityCount
                val store = ServiceRegistry.getInstance(settings.context)
                // The identifiers are stored before the request, so after a failure they still
                // match and the empty state below is reused until the count or an identifier
                // changes.
                store.putString("services.in_app_msg", "id", id)
                store.putString("services.in_app_msg", "line", line)
                store.putString("services.in_app_msg", "device_id", deviceId)

                // The current display records are sent so the response can take past displays into
                // account.
                val result = eventService.initialize(id, line, activityCount, getDisplayedMessages())
                state = if (result is DataResult.Success) {
                    val messages = (result.result as InitializeResponseWsModel).messages
                    // Server-reported expired ids are removed from the local display records; an
                    // empty or missing list skips the delete.
                    messages?.expired?.takeIf { it.isNotEmpty() }?.let {
                        database.getEventService().deleteByIds(it)
                    }
                    val newState = WelbeViaState(
                        count,
                        messages?.active.toInitializeEvents(
                            callback.getEventReporter(),
                            "data_" + eventService.getEndPointName() + "_iam_initialize_v1"
                        )
                    )
                    // Reports how many active messages arrived next to how many were parsed, so
                    // conversion losses show in the event.
                    callback.getEventReporter().onEvent(
                        Event.newBuilder()
                            .type("data_" + eventService.getEndPointName() + "_iam_initialize_v1")
                            .key("active")
                            .value(messages?.active?.size.toString())
                            .addToKvStore("parsed", newState.messages.size.toString())
                            .setExplicitReport(true)
                            .build()
                    )
                    newState
                } else {
                    WelbeViaState(count, emptyList())
                }
            }
        }
    }

    private suspend fun removeMessage(id: String) {
        // Closed-forever and closed-by-user are kept as distinct marks on the same record.
        database.getEventService().markClosedForever(id)
    }

    private suspend fun hideMessage(id: String) {
        database.getEventService().markClosedByUser(id)
    }

    private suspend fun recordDisplay(message: InAppMessage) {
        // Falls back to "unknown" when the version name is missing, empty or the package lookup
        // fails.
        var version = "unknown"
        try {
            val packageManager = settings.context.packageManager
            val packageName = settings.context.packageName
            PackageUtils.getPackageInfo(packageManager, packageName, 0).versionName
                ?.takeIf { it.isNotEmpty() }
                ?.let { version = it }
        } catch (e: PackageManager.NameNotFoundException) {
            // the default version is kept
        }

        // Reading the previous record makes displayedAtVersionCode a running counter: first
        // display 1, next 2, and so on; insertOrReplace keeps one row per message id.
        val entry = database.getEventService().findById(message.id())
        database.getEventService().insertOrReplace(
            DisplayRecord(
                id = message.id(),
                wasDisplayed = false,
                displayedAtTimestamp = System.currentTimeMillis(),
                displayCount = activityCount,
                displayedAtVersion = version,
                displayedAtVersionCode = (entry?.displayedAtVersionCode ?: 0) + 1
            )
        )
    }

    private suspend fun getDisplayedMessages() = database.getEventService().findAll()

    override suspend fun onMessageDisplayed(type: MessageType, message: InAppMessage) {
        recordDisplay(message)
    }

    override suspend fun onMessageAction(type: MessageType, messageId: String, action: ButtonAction) {
        // The close actions update the record; any other action changes no record, but the lock
        // steps below still run.
        when (action) {
            is ButtonAction.CloseAction -> hideMessage(messageId)
            is ButtonAction.CloseForeverAction -> removeMessage(messageId)
            else -> Unit
        }
        // Only popups and in-app votes take the lock, and only votes also save the proposal time
        // that the time-conflict parameter reads.
        if (type != MessageType.POPUP && type != MessageType.IN_APP_VOTE) return
        lockManager.lock(userId = InAppMessageEvent.ID)
        if (type != MessageType.IN_APP_VOTE) return
        InAppVoteRepository.saveLastProposalTime(settings.context, System.currentTimeMillis())
    }

    /**
     * Acts only when the lock belongs to the in-app message id: a reserved lock is unlocked, and a
     * locked one is locked again.
     */
    override fun releaseLock() {
        val status = lockManager.getStatus()
        if (status.userId == InAppMessageEvent.ID) {
            when (status.status) {
                LockStatus.RESERVED -> {
                    lockManager.unlock(userId = InAppMessageEvent.ID)
                }
                LockStatus.LOCKED -> {
                    lockManager.lock(userId = InAppMessageEvent.ID)
                }
                else -> Unit
            }
        }
    }

    override suspend fun getMessagesForScreen(screen: String, allowed: Boolean): List<InAppMessage> =
        withContext(coroutineContext) {
            var messages: List<InAppMessage> = emptyList()
            // Messages are returned only when allowed equals the screen's not-excluded status:
            // allowed=true serves non-excluded screens, allowed=false only excluded ones.
            if (allowed != isNotExcluded(screen)) return@withContext messages
            if (!readEnabledSetting()) return@withContext messages
            fetchMessages()

            // These ids only decide whether any cached message targets this screen; without one,
            // no onEvent request is sent.
            val screenMessages = state?.messages?.mapNotNull { config ->
                if (config.events[EventType.SCREEN]?.any { it == screen } == true) config.id else null
            }?.distinct() ?: emptyList()
            if (screenMessages.isEmpty()) return@withContext messages

            // Collects the union of parameter names declared by the messages targeting this
            // screen, each name once.
            val parameterNames = state?.messages?.mapNotNull { config ->
                if (config.events[EventType.SCREEN]?.any { it == screen } == true) config.parameters else null
            }?.flatten()?.distinct() ?: emptyList()

            // Three names are computed locally; any other name is asked of the callback and may
            // have no value.
            val parameters = parameterNames.toSet().map { name ->
                when (name) {
                    "notif_authorization_status" -> "notif_authorization_status" to (
                        if (NotificationManagerCompat.from(settings.context).areNotificationsEnabled()) {
                            NotificationStatus.AUTHORIZED.value
                        } else {
                            NotificationStatus.DENIED.value
                        })
                    "in_app_vote_enabled" ->
                        "in_app_vote_enabled" to callback.getConfiguration().isInAppVoteEnabled().toString()
                    "no_time_conflict_with_last_proposal" -> {
                        val lastProposal = callback.getConfiguration().getLastInAppVoteTimestamp()
                        val lastRating = callback.getConfiguration().getLastRatingTimestamp()
                        // A negative minimum turns the check off, so there is never a conflict.
                        val minDays = callback.getConfiguration().getMinDaysBetweenProposals().takeIf { it >= 0 }
                        val noConflict = if (minDays != null) {
                            // With minDays 3 the delay is 259,200,000 ms; a proposal or rating two
                            // days ago falls inside it and gives "false".
                            val minDelay = minDays * 86400000L
                            !(lastProposal > 0L && System.currentTimeMillis() - lastProposal <= minDelay ||
                                lastRating > 0L && System.currentTimeMillis() - lastRating <= minDelay)
                        } else {
                            true
                        }
                        "no_time_conflict_with_last_proposal" to noConflict.toString()
                    }
                    else -> name to callback.getEventParameter(name)
                }
            }.filter { it.second != null }.associateBy({ it.first }, { it.second!! })

            val displayed = getDisplayedMessages()
            // The repository's onEvent response decides which messages come back; only a Success
            // result changes the empty default.
            val result = eventService.onEvent(EventType.SCREEN, screen, activityCount, displayed, parameters)
            if (result is DataResult.Success) {
                messages = (result.result as OnEventResponseWsModel).toInAppMessages(
                    callback.getEventReporter(),
                    "data_" + eventService.getEndPointName() + "_iam_on_event_v1"
                )
                val reporter = callback.getEventReporter()
                val builder = Event.newBuilder()
                    .type("data_" + eventService.getEndPointName() + "_iam_on_event_v1")
                    .key("received")
                    .value((result.result as OnEventResponseWsModel).messages.size.toString())
                // Each parameter sent is added as a verbose "param-" entry to the summary event.
                for ((key, value) in parameters) {
                    builder.addVerboseToKvStore("param-$key", value)
                }
                reporter.onEvent(builder.setExplicitReport(true).build())
                // One event per returned message links its tracking name to the screen event key.
                for (message in messages) {
                    callback.getEventReporter().onEvent(
                        Event.newBuilder()
                            .type("data_" + eventService.getEndPointName() + "_iam_on_event_v1")
                            .key(message.trackingName())
                            .value(toEventKey(EventType.SCREEN, screen))
                            .setExplicitReport(true)
                            .build()
                    )
                }
            }
            messages
        }

    /**
     * Banner and popup delays come from configuration in milliseconds; a missing or non-numeric
     * value, or any other type, gives 0.
     */
    override suspend fun getDisplayDelay(type: MessageType): Long = withContext(coroutineContext) {
        when (type) {
            MessageType.BANNER ->
                callback.getConfiguration().getValue("welbevia_delay_banner_ms")?.toLongOrNull() ?: 0L
            MessageType.POPUP ->
                callback.getConfiguration().getValue("welbevia_delay_popup_ms")?.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    override suspend fun onMessageShowing(type: MessageType, message: InAppMessage) {
        // Popups and votes free the lock while showing; onMessageAction takes it again once the
        // user acts on them.
        if (type == MessageType.POPUP || type == MessageType.IN_APP_VOTE) {
            lockManager.unlock(userId = InAppMessageEvent.ID)
        }
    }

    override fun onActivityStarted() {
        releaseLock()
        // Clearing state first means the fetch below cannot reuse the previous activity's
        // messages.
        state = null
        // Cancelling stops only the previous job's steps outside the NonCancellable fetch; a fetch
        // already running still completes.
        syncJob?.cancel()
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            // Read, increment and write of the persisted count happen under the manager's monitor,
            // so a stored 4 becomes 5 exactly once per start.
            synchronized(this@WelbeViaManager) {
                activityCount = ServiceRegistry.getInstance(settings.context).getInt("services.in_app_msg", "activity_count", 0)
                activityCount += 1
                ServiceRegistry.getInstance(settings.context).putInt("services.in_app_msg", "activity_count", activityCount)
            }

            fetchMessages()
        }
    }

    override fun reset() {
        state = null
        syncJob?.cancel()
        activityCount = 0
        // The registry namespace and display records are wiped in a NonCancellable coroutine, so
        // this cleanup finishes after reset returns.
        CoroutineScope(coroutineContext + NonCancellable).launch {
            ServiceRegistry.getInstance(settings.context).clear("services.in_app_msg", true)
            database.getEventService().deleteAll()
        }
    }
}
