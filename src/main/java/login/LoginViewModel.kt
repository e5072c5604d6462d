/*
 * Holds a login name and a lazily created Session, and turns user actions into ChatEvent values on
 * a buffered channel that collectors read as eventFlow. Each send runs in viewModelScope.
 */
package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.Conversation.Message
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import login.ChatEvent.LoginAction
import login.ChatEvent.LogoutAction
import login.ChatEvent.RetryAction
import login.ChatEvent.SendMessageAction
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import session.Session

class LoginViewModel(private var loginName: String?) : ViewModel() {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LoginViewModel::class.java)
    }

    private val events = Channel<ChatEvent>(Channel.BUFFERED)
    /**
     * With receiveAsFlow, each event reaches only one collector.
     */
    val eventFlow: Flow<ChatEvent> = events.receiveAsFlow()

    private var session: Session? = null

    fun getLogin(): String? = loginName

    fun getSession(): Session {
        session?.let { return it }
        // A null loginName gives a session built from an empty string, and later calls reuse the
        // cached one.
        return Session(loginName.orEmpty()).also { session = it }
    }

    fun refresh() {
        viewModelScope.launch { events.send(RetryAction) }
    }

    fun sendMessage(message: Message) {
        viewModelScope.launch { events.send(SendMessageAction(message.text, message.timestamp)) }
    }

    fun logout() {
        viewModelScope.launch { events.send(LogoutAction) }
    }

    fun setLogin(login: String) {
        loginName = login
        // Only an existing session is updated; otherwise getSession later builds one with the new
        // name.
        session?.update(login)
        viewModelScope.launch { events.send(LoginAction) }
    }
}
