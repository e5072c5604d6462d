package app.chat2

import android.os.Looper
import android.provider.MediaStore
import android.view.View
import chatserver.ChatStubServer
import com.mitanix.dimelosdk.main.ChatBaseFragment
import com.mitanix.dimelosdk.main.MessagingClient
import com.mitanix.dimelosdk.main.StartAndValidateAttachmentProvider
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.redmoncompte.SettledUi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The chat screen's gallery: its attachment sheet opens from the toggle, and its gallery button
 * opens the chat SDK's attachment activity (as Android resolves it through the manifest), which asks
 * the system's media picker for the picture.
 */
@RunWith(RobolectricTestRunner::class)
class ChatGalleryTest {

    @get:Rule val ui = SettledUi()

    @get:Rule
    val stores = FreshStores()

    private lateinit var stub: ChatStubServer
    private var started: ActivityController<MonCompteMain>? = null

    @Before
    fun startStub() {
        stub = ChatStubServer(0)
        stub.start()
        System.setProperty(MessagingClient.LOCAL_BASE_URL, stub.baseUrl())
    }

    @After
    fun stopStub() {
        started?.pause()?.stop()?.destroy()
        System.clearProperty(MessagingClient.LOCAL_BASE_URL)
        stub.stop()
    }

    @Test
    fun theGalleryButtonOpensTheAttachmentActivityOnTheMediaPicker() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().also { started = it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        main.navigateToView("/assistance/chat", null)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = main.supportFragmentManager.findFragmentById(main.sixthView!!.id) as BaseChatFragment
        val view = (screen.childFragmentManager.findFragmentByTag("chat.tag.fg") as ChatBaseFragment).requireView()

        view.findViewById<View>(R.id.dmx_attachment_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.dmx_gallery_button).performClick()

        val attach = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(StartAndValidateAttachmentProvider::class.java.name, app.packageManager.resolveActivity(attach, 0)?.activityInfo?.name)
        val provider = Robolectric.buildActivity(StartAndValidateAttachmentProvider::class.java, attach).setup().get()
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(provider).nextStartedActivityForResult.intent.action)
    }
}
