package app.chat2

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import chatserver.ChatStubServer
import com.mitanix.dimelosdk.main.ChatBaseFragment
import com.mitanix.dimelosdk.main.MessagingClient
import com.mitanix.dimelosdk.main.MessengerCore
import com.mitanix.dimelosdk.main.StartAndValidateAttachmentProvider
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import permission.PermissionChecker2
import com.welvelia.android.redmoncompte.SettledUi

/** The chat route of the started main screen: the chat SDK's screen opens, a message typed there goes to the chat stand-in and shows, and its gallery and camera open. */
@RunWith(RobolectricTestRunner::class)
class ChatRouteTest {

    @get:Rule val ui = SettledUi()

    @get:Rule
    val stores = FreshStores()

    private lateinit var stub: ChatStubServer

    @Before
    fun startStub() {
        stub = ChatStubServer(0)
        stub.start()
        System.setProperty(MessagingClient.LOCAL_BASE_URL, stub.baseUrl())
    }

    private var started: ActivityController<MonCompteMain>? = null

    @After
    fun stopStub() {
        // The chat SDK is process-wide: the chat screen leaves it (its open chat) as the app closes.
        started?.pause()?.stop()?.destroy()
        System.clearProperty(MessagingClient.LOCAL_BASE_URL)
        stub.stop()
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The SDK posts its registration half a second after it is configured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The chat route opened in the started main screen, once the SDK has registered at the stand-in; its chat's view. */
    private fun openChat(): View {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().also { started = it }.get()
        shadowOf(Looper.getMainLooper()).idle()

        main.navigateToView("/assistance/chat", null)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = main.supportFragmentManager.findFragmentById(main.sixthView!!.id) as BaseChatFragment
        val chat = screen.childFragmentManager.findFragmentByTag("chat.tag.fg") as ChatBaseFragment
        idleUntil("the SDK's registration") { stub.registrations().isNotEmpty() }
        return chat.requireView()
    }

    @Test
    fun chatRouteOpensAndAMessageSentGoesToTheServerAndShows() {
        val view = openChat()
        view.findViewById<EditText>(R.id.dmx_message_input).setText("Bonjour, ma box ne synchronise plus")
        view.findViewById<View>(R.id.dmx_send_button).performClick()

        idleUntil("the message at the stand-in") { stub.texts().isNotEmpty() }
        assertEquals(listOf("Bonjour, ma box ne synchronise plus"), stub.texts())
        // The chat's list shows the message sent as a row of the user's messages.
        val list = view.findViewById<RecyclerView>(R.id.dmx_messages_list)
        idleUntil("the message in the chat") { list.childCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)

        // A message of blanks and line breaks is not sent.
        view.findViewById<EditText>(R.id.dmx_message_input).setText(" \n \n")
        view.findViewById<View>(R.id.dmx_send_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, stub.texts().size)
    }

    /** A message fetch from a server that takes no connection is retried a bounded number of times, then its error is reported. */
    @Test
    fun aFetchThatCannotConnectReportsItsError() {
        openChat()
        val core = MessengerCore.getInstance()
        val state = core.javaClass.getDeclaredMethod("getConfig").apply { isAccessible = true }.invoke(core)
        val client = state.javaClass.getField("apiRequester").apply { isAccessible = true }.get(state) as MessagingClient
        val closedPort = ServerSocket(0).use { it.localPort }
        var failed: MessagingClient.ApiError? = null
        client.getMessage("http://127.0.0.1:$closedPort/message", object : MessagingClient.FetchCallback {
            override fun onStart() {}
            override fun onQueued() {}
            override fun onError(error: MessagingClient.ApiError) { failed = error }
            override fun onSuccess(data: Any?, cached: Boolean) {}
        })
        idleUntil("the fetch's error") { failed != null }
        assertEquals(-3, failed!!.code)
    }

    /**
     * The chat's gallery: its attachment sheet opens from the toggle, and its gallery button opens
     * the chat SDK's attachment activity (as Android resolves it through the manifest), which asks
     * the system's media picker for the picture.
     */
    @Test
    fun theGalleryButtonOpensTheAttachmentActivityOnTheMediaPicker() {
        val view = openChat()
        val main = started!!.get()
        view.findViewById<View>(R.id.dmx_attachment_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.dmx_gallery_button).performClick()

        val attach = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(StartAndValidateAttachmentProvider::class.java.name, main.packageManager.resolveActivity(attach, 0)?.activityInfo?.name)
        val provider = Robolectric.buildActivity(StartAndValidateAttachmentProvider::class.java, attach).setup().get()
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(provider).nextStartedActivityForResult.intent.action)
    }

    /**
     * The chat's camera, on a device that has one: its button shows (the app declares the camera
     * permission, which the button asks for) and, the permission granted, opens the attachment
     * activity, which asks the system's camera for a photo into a file the app shares.
     */
    @Test
    fun theCameraButtonOpensTheAttachmentActivityOnTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val view = openChat()
        // The chat SDK is process-wide: it read the device's camera when an earlier test set it up.
        PermissionChecker2.refresh(app)
        val main = started!!.get()
        view.findViewById<View>(R.id.dmx_attachment_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = view.findViewById<View>(R.id.dmx_camera_button)
        assertEquals(View.VISIBLE, camera.visibility)
        camera.performClick()

        val attach = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(StartAndValidateAttachmentProvider::class.java.name, attach.component?.className)
        val provider = Robolectric.buildActivity(StartAndValidateAttachmentProvider::class.java, attach).setup().get()
        val capture = shadowOf(provider).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        assertEquals(app.packageName + ".fileprovider", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)?.authority)
    }
}
