package app.welbevia

import model.ButtonAction
import model.InAppMessage
import model.MessageType

/** The in-app messaging as the screens and the app's lifecycle drive it (app.welbevia.core.WelbeViaManager). */
interface WelbeViaHandler {
    suspend fun onMessageDisplayed(type: MessageType, message: InAppMessage)

    suspend fun onMessageAction(type: MessageType, messageId: String, action: ButtonAction)

    fun releaseLock()

    suspend fun getMessagesForScreen(screen: String, allowed: Boolean): List<InAppMessage>

    suspend fun getDisplayDelay(type: MessageType): Long

    suspend fun onMessageShowing(type: MessageType, message: InAppMessage)

    fun onActivityStarted()

    fun reset()
}
