/*
 * Runs the agent's portal clients against a PortalStubServer and checks what that server recorded:
 * a coupon's form fields, a log upload's zip and its outbox handling, information values sent
 * through ApiClient, and a ticket's creation and the fetch of a reply. Each asynchronous call is
 * driven by a helper that idles the main looper in 20 ms steps for up to ten seconds, until a
 * callback fires. The identity set in init is what the coupon's dqaId and the trace's device field
 * are expected to carry. stopPortal shuts the server after each test.
 */
package app.monitor

import android.content.Intent
import android.os.Looper
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.RuntimeEnvironment
import app.api2.ApiClient
import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.TicketManager
import com.v3d.android.library.ticket.configuration.Questionnaire
import com.v3d.android.library.ticket.configuration.TicketConfiguration
import com.v3d.android.library.ticket.model.Ticket
import com.v3d.equalcore.external.manager.information.Information
import app.error.ErrorInfo
import callback.UpdateCallback
import com.v3d.equalcore.internal.services.information.InformationManager
import okhttp3.OkHttpClient
import logging2.FileLogger
import org.junit.After
import kotlin.Unit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalStubServer
import java.io.File
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.Date
import java.util.zip.ZipInputStream

/** What the agent posts to its portal (the stand-in): through HttpClientBase, and InformationManager's through ApiClient. */
@RunWith(RobolectricTestRunner::class)
class PortalExchangeTest {

    private val portal = PortalStubServer(0).apply { start() }
    private val context = RuntimeEnvironment.getApplication()
    private val config = DefaultConfig(context)
    private val licence = LicenceSettings(context, config)

    /**
     * Set before any request is built, because the assertions on "dqa-7" and "device-7" in the
     * coupon and trace tests expect these values.
     */
    init {
        ThemeDefaults.getInstance().setIdentity("dqa-7", "device-7")
    }

    @After
    fun stopPortal() = portal.stop()

    @Test
    fun aCouponReachesThePortalWithTheAgentsDqaId() {
        val request = CouponRequest(URL(portal.baseUrl()), config, licence)

        // The Long 1700 is expected to reach the portal as the string "1700", since the received
        // fields are compared as strings.
        val response = request.execute(CouponRequest.CouponRequestBuilder().setCode("WELCOME10").setValidatedOnDqa(1700L))

        assertEquals(200, response.statusCode)
        // single() also fails the test if the coupon was posted more than once.
        val coupon = portal.receivedOf("coupon").single().fields
        assertEquals(mapOf("code" to "WELCOME10", "validatedOnDqa" to "1700", "dqaId" to "dqa-7"), coupon)
    }

    @Test
    fun rolledLogsAreUploadedAsAZipAndStayInTheOutboxWhileThePortalRefusesThem() {
        val logs = File(context.filesDir, "logs")
        val rolled = FileLogger.rolledFolder(logs).apply { mkdirs() }
        File(rolled, "a.log").writeText("first")
        File(rolled, "b.log").writeText("second")
        val traces = TraceUploader(URL(portal.baseUrl()), config, licence, null)
        val executor = ExtendedThreadPoolExecutor()

        // With the portal down, the first run must leave exactly one file in the outbox and record
        // no trace. The second run, with the portal up, must empty the outbox and deliver one
        // trace.
        portal.setDown(true)
        runLogTask(LogTaskRunner(executor, traces, logs, Looper.getMainLooper()))
        assertEquals(1, File(logs, "outbox").listFiles()!!.size)
        assertEquals(0, portal.receivedOf("trace").size)

        portal.setDown(false)
        runLogTask(LogTaskRunner(executor, traces, logs, Looper.getMainLooper()))

        assertEquals(0, File(logs, "outbox").listFiles()!!.size)
        val trace = portal.receivedOf("trace").single()
        assertEquals("device-7", trace.fields["device"])
        assertEquals("9.9.3.12", trace.fields["version"])
        // The trace carries a single file. Its entries are read until nextEntry returns null, so
        // the set holds every entry name in the zip.
        val zip = ZipInputStream(ByteArrayInputStream(trace.files.values.single()))
        assertEquals(setOf("a.log", "b.log"), generateSequence { zip.nextEntry?.name }.toSet())
    }

    /** Runs a scheduled log task as the task manager does, until it reports back. */
    private fun runLogTask(task: LogTaskRunner) {
        var done = false
        // onInit is the only listener callback overridden, and its call is taken as the task
        // having reported back.
        task.executeTask(object : TaskListener() {
            override fun onInit(task: TaskExecutor) { done = true }
        })
        // Polls rather than blocks: idling the main looper runs what the task posted there, and
        // the sleep lets work on other threads go on. After ten seconds assertTrue fails the test
        // instead of hanging it.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done)
    }

    @Test
    fun theAgentsInformationReachesAgentInformationIsKeptOnceTakenAndARefusalComesBack() {
        // The scheme and the authority (host and port) of the portal URL are passed to ApiClient
        // separately.
        val client = ApiClient("http", URL(portal.baseUrl()).authority, OkHttpClient())
        val age = Information("3", "age", Information.Type.INTEGER, null)
        val city = Information("5", "city", Information.Type.STRING, null)
        val manager = InformationManager(context, InformationConfig(true, "dqa-7", listOf(age, city)), client)
        manager.setValue(age, "42")
        manager.setValue(city, "Lyon")

        // update returns null on success, so null here means the portal took both values, keyed by
        // their ids 3 and 5.
        assertEquals(null, update(manager))
        assertEquals(mapOf(3 to "42", 5 to "Lyon"), portal.informationOf("dqa-7"))

        // The values the portal took are kept: a new manager sends them again.
        assertEquals(null, update(InformationManager(context, InformationConfig(true, "dqa-8", listOf(age, city)), client)))
        // The second manager had no setValue calls, so the values under dqa-8 can only come from
        // what the first manager kept.
        assertEquals(mapOf(3 to "42", 5 to "Lyon"), portal.informationOf("dqa-8"))

        val refused = update(InformationManager(context, InformationConfig(true, "", listOf(age)), client))
        // An empty dqa id is expected to be refused with 403; the !! also fails the test if no
        // error came back.
        assertEquals(403, refused!!.errorCode)
    }

    @Test
    @OptIn(ExperimentalRoomApi::class)
    fun aTicketIsSentKeptAndListedWithThePortalsReplyUnread() {
        val client = ApiClient("http", URL(portal.baseUrl()).authority, OkHttpClient())
        // The host binds Room's invalidation service, which the ticket database asks for.
        val invalidation = Intent(context, MultiInstanceInvalidationService::class.java)
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(invalidation, invalidation.component,
                Robolectric.buildService(MultiInstanceInvalidationService::class.java, invalidation).create().get().onBind(invalidation))
        val tickets = TicketManager(context, TicketConfiguration("dqa-7", 12, 3, null), client, File(context.filesDir, "ticket"))
        val answer = Ticket.Answer(Ticket.Question(1, "Where?"), Ticket.Value(2, "Indoors", null))
        val ticket = Ticket(Date(1_700_000_000_000), Date(1_699_990_000_000), Questionnaire(4), listOf(answer), null, null)

        // Only an ApiResult.Success passes; any other result handed to the callback fails the
        // assertion.
        assertTrue(await<ApiResult<*>> { done -> tickets.createTicket(ticket, null) { done(it) } } is ApiResult.Success)
        val kept = tickets.getTickets().single()
        assertEquals("Received", kept.externalStatus.text)
        assertEquals("Indoors", kept.answers.single().answerLabel)

        // The reply is stored on the server under the kept ticket's identifier, so fetchUpdates
        // must match it back to that same ticket.
        portal.replyToTicket("dqa-7", kept.identifier, "m1", "We are on it")
        assertTrue(await<ApiResult<*>> { done -> tickets.fetchUpdates { result, _ -> done(result) } } is ApiResult.Success)
        val reply = tickets.getTicket(kept.identifier)!!.messages.single()
        assertEquals("We are on it", reply.text)
        assertFalse(reply.isRead)
    }

    /** What the call handed its callback (on the main looper), waiting for it. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // Wrapped in a list so that a callback handing over null still ends the wait; a null
        // result then means only that no callback has come yet.
        var result: List<T>? = null
        call { result = listOf(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the deadline passed without a callback, result!! throws and fails the test.
        return result!![0]
    }

    /** The error the update ended with, null when the portal took it. */
    private fun update(manager: InformationManager): ErrorInfo? {
        // An array holding null marks success, which keeps it apart from the bare null that means
        // no callback yet.
        var result: Array<ErrorInfo?>? = null
        manager.updateInformation(object : UpdateCallback {
            override fun onSuccess() { result = arrayOf(null) }
            override fun onError(errorInfo: ErrorInfo) { result = arrayOf(errorInfo) }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!![0]
    }
}
