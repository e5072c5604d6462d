package app.chat

import android.app.NotificationManager
import android.os.Looper
import app.resources.SelfcareApplication
import chatserver.ChatStubServer
import com.dalrera.android.services.alerting.service.AlertService
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.dimelosdk.main.MessagingClient
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.idleMain
import java.time.Duration

/**
 * A chat push reaching the signed-in app shows the chat's notification; tapping it brings the main
 * screen its link (the chat's own scheme, with the line's identity) and the chat opens.
 */
@RunWith(RobolectricTestRunner::class)
class ChatNotificationTapTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val chat = ChatStubServer(0).also { it.start(); System.setProperty(MessagingClient.LOCAL_BASE_URL, it.baseUrl()) }

    @After
    fun stopChat() {
        System.clearProperty(MessagingClient.LOCAL_BASE_URL)
        chat.stop()
    }

    @Test
    fun tappingTheChatNotificationOpensTheChat() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idleMain()

        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@example").setMessageId("c-1").setData(mapOf(
                "mitanix" to "2", "mid" to "m-1", "message" to "Bonjour, comment puis-je aider ?", "uid" to "0612345678"
            )).build())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(99)

        main.newIntent(shadowOf(notification.contentIntent).savedIntent)
        await { main.get().fragmentRouter!!.currentRoute.takeIf { it == "/assistance/chat" } }
        // The chat registers half a second after it opens: the test leaves it registered at its
        // stand-in (a registration still to come would go out after the test, with no stand-in).
        await { chat.registrations().firstOrNull().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        // The chat SDK is process-wide: the chat screen leaves it as the app closes.
        main.pause().stop().destroy()
    }
}
