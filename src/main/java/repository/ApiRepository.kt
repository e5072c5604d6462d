package repository

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.ButtonAction
import model.InAppMessage
import model.MessageType

/**
 * The in-app messages and what the user did with them: it loads the campaign's messages from
 * [source], hands each screen the ones that target it, and keeps them hidden once closed (until
 * the next load), closed for good, or shown as often as they may be.
 */
class ApiRepository(
    private val source: suspend () -> List<InAppMessage>,
    private val delays: Map<MessageType, Long> = emptyMap(),
) {
    private val mutex = Mutex()
    private var messages: List<InAppMessage>? = null
    private val closed = HashSet<String>()
    private val closedForever = HashSet<String>()
    private val displays = HashMap<String, Int>()

    /** The messages for [screenName]; [refresh] loads them again from the source. */
    suspend fun loadFlows(screenName: String, refresh: Boolean): List<InAppMessage> = mutex.withLock {
        val all = messages.takeUnless { refresh } ?: source().also {
            messages = it
            closed.clear()
        }
        all.filter { message ->
            message.isFor(screenName) && message.id() !in closed && message.id() !in closedForever &&
                (message.maxDisplays <= 0 || (displays[message.id()] ?: 0) < message.maxDisplays)
        }
    }

    /** Records the user's [action] on message [id]. */
    suspend fun reportAction(type: MessageType, id: String, action: ButtonAction) = mutex.withLock {
        when (action) {
            is ButtonAction.CloseAction -> closed += id
            is ButtonAction.CloseForeverAction -> closedForever += id
            else -> Unit
        }
    }

    /** Records that [message] was shown. */
    suspend fun reportFlow(type: MessageType, message: InAppMessage) = mutex.withLock {
        displays[message.id()] = (displays[message.id()] ?: 0) + 1
    }

    /** Records that [message] could not be shown: another message held the display lock. */
    fun reportLockError(type: MessageType, message: InAppMessage) {
        LOG.info("{} {} not shown: display lock refused", type, message.trackingName())
    }

    /** How long a message of [type] waits before it shows. */
    fun retryDelay(type: MessageType): Long = delays[type] ?: 0L

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(ApiRepository::class.java)
    }
}
