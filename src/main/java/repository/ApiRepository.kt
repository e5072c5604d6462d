package repository

import app.welbevia.WelbeViaHandler
import model.ButtonAction
import model.InAppMessage
import model.MessageType

/**
 * The in-app messages as a screen reads them: the in-app messaging's manager (app.welbevia.core.
 * WelbeViaManager, built by inappmessaging.DalreraInAppMessaging), which fetches the campaigns'
 * messages for a screen and records their displays and the user's actions.
 */
class ApiRepository(private val manager: () -> WelbeViaHandler) {

    /** The messages for [screenName]; each call asks the campaigns again. */
    suspend fun loadFlows(screenName: String, refresh: Boolean): List<InAppMessage> =
        manager().getMessagesForScreen(screenName, true)

    /** Records the user's [action] on message [id]. */
    suspend fun reportAction(type: MessageType, id: String, action: ButtonAction) =
        manager().onMessageAction(type, id, action)

    /** Records that [message] was shown. */
    suspend fun reportFlow(type: MessageType, message: InAppMessage) =
        manager().onMessageDisplayed(type, message)

    /** Records that [message] could not be shown: another message held the display lock. */
    fun reportLockError(type: MessageType, message: InAppMessage) {
        LOG.info("{} {} not shown: display lock refused", type, message.trackingName())
    }

    /** How long a message of [type] waits before it shows. */
    suspend fun retryDelay(type: MessageType): Long = manager().getDisplayDelay(type)

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(ApiRepository::class.java)
    }
}
