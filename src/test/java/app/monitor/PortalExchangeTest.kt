package app.monitor

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.api2.ApiClient
import app.exception.CodedWrappedException
import com.v3d.equalcore.external.manager.information.Information
import com.v3d.equalcore.internal.services.information.InformationAPIErrorResponse
import com.v3d.equalcore.internal.services.information.InformationValue
import okhttp3.OkHttpClient
import logging2.FileLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portal.PortalStubServer
import java.io.File
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

/** What the agent posts to its portal (the stand-in): through HttpClientBase, and through ApiClient. */
@RunWith(RobolectricTestRunner::class)
class PortalExchangeTest {

    private val portal = PortalStubServer(0).apply { start() }
    private val context = RuntimeEnvironment.getApplication()
    private val config = DefaultConfig(context)
    private val licence = LicenceSettings(context, config)

    init {
        ThemeDefaults.getInstance().setIdentity("dqa-7", "device-7")
    }

    @After
    fun stopPortal() = portal.stop()

    @Test
    fun aCouponReachesThePortalWithTheAgentsDqaId() {
        val request = CouponRequest(URL(portal.baseUrl()), config, licence)

        val response = request.execute3(CouponRequest.CouponRequestBuilder().setCode("WELCOME10").setValidatedOnDqa(1700L))

        assertEquals(200, response.statusCode)
        val coupon = portal.receivedOf("coupon").single().fields
        assertEquals(mapOf("code" to "WELCOME10", "validatedOnDqa" to "1700", "dqaId" to "dqa-7"), coupon)
    }

    @Test
    fun rolledLogsAreUploadedAsAZipAndStayInTheOutboxWhileThePortalRefusesThem() {
        val logs = File(context.filesDir, "logs")
        val rolled = FileLogger.rolledFolder(logs).apply { mkdirs() }
        File(rolled, "a.log").writeText("first")
        File(rolled, "b.log").writeText("second")
        val errors = mutableListOf<Int>()
        val sent = mutableListOf<Long>()
        val callback = object : AlarmCallback {
            override fun onAlarmError(e: CodedWrappedException) { errors.add(e.code) }
            override fun onAlarmFired() {}
            override fun onAlarmScheduled(timeMillis: Long) { sent.add(timeMillis) }
        }
        val traces = TraceUploader(URL(portal.baseUrl()), config, licence, null)

        portal.setDown(true)
        LogUploader(callback, traces, logs, Looper.getMainLooper()).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(5000), errors)
        assertEquals(1, File(logs, "outbox").listFiles()!!.size)

        portal.setDown(false)
        LogUploader(callback, traces, logs, Looper.getMainLooper()).run()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, File(logs, "outbox").listFiles()!!.size)
        val trace = portal.receivedOf("trace").last()
        assertEquals("device-7", trace.fields["device"])
        assertEquals("9.9.3.12", trace.fields["version"])
        val zip = ZipInputStream(ByteArrayInputStream(trace.files.values.single()))
        assertEquals(setOf("a.log", "b.log"), generateSequence { zip.nextEntry?.name }.toSet())
        assertTrue(sent.single() > 0)
    }

    @Test
    fun theAgentsInformationReachesAgentInformationSignedAndAWrongDqaIdIsRefused() {
        val client = ApiClient("http", URL(portal.baseUrl()).authority, OkHttpClient())
        val values = listOf(
            InformationValue(Information("3", "age", Information.Type.INTEGER, null), 42),
            InformationValue(Information("5", "city", Information.Type.STRING, null), "Lyon"))

        assertEquals(null, update(client, InformationUpdateRequest(values, "dqa-7")))
        assertEquals(mapOf(3 to "42", 5 to "Lyon"), portal.informationOf("dqa-7"))

        val refused = update(client, InformationUpdateRequest(values, "")) as InformationAPIErrorResponse
        assertEquals(403, refused.errorCode)
    }

    private fun update(client: ApiClient, request: InformationUpdateRequest): Any? {
        val answer = CompletableFuture<Any?>()
        client.send(request, null, object : ApiClient.ApiCallback() {
            override fun onSuccess(result: Any?) { answer.complete(result) }
            override fun onError(exception: Throwable) { answer.completeExceptionally(exception) }
        })
        return answer.get(10, TimeUnit.SECONDS)
    }
}
