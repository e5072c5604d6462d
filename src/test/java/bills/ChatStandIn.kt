package bills

import chatserver.ChatStubServer
import com.mitanix.dimelosdk.main.MessagingClient
import org.junit.rules.ExternalResource

/** The chat stand-in, started for each test, that the chat SDK is pointed at: a bill's card asks it (its memento), whose host is a hidden string. */
class ChatStandIn : ExternalResource() {

    private val chat = ChatStubServer(0)

    override fun before() {
        chat.start()
        System.setProperty(MessagingClient.LOCAL_BASE_URL, chat.baseUrl())
    }

    override fun after() {
        System.clearProperty(MessagingClient.LOCAL_BASE_URL)
        chat.stop()
    }
}
