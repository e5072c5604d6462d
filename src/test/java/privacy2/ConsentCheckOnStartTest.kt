package privacy2

import android.os.Looper
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.redmoncompte.MonCompteApplication
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.PrivacyStubFixture
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.PrivacySdk

/**
 * The started program builds the privacy SDK: each time the app comes to the foreground (its
 * launcher starts), the consents of the signed-in line are asked of the privacy service (the
 * operator stand-in) and kept in the privacy database, answers given elsewhere included; a start opened from a notification skips the check
 * and leaves it to the next start.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentCheckOnStartTest : PrivacyStubFixture() {

    @Test
    fun returnToTheForegroundFetchesTheSignedInLinesConsents() {
        val app = signIn()
        val launcher = Robolectric.buildActivity(MonCompteMain::class.java, launchIntent(app)).setup()

        // The stand-in asks every line three purposes; in-app messages are agreed by default.
        assertEquals(3, awaitConsents(10_000).size)
        assertTrue(runBlocking { !PrivacySdk.getInstance().getPendingAnswers(line) })
        assertEquals(true, runBlocking { PrivacySdk.getInstance().hasConsentForInAppMessage(line) })

        // Answered elsewhere while the app is in the background; the next return fetches it.
        launcher.pause().stop()
        answerElsewhere("inapp_message", false)
        launcher.start()
        val end = System.currentTimeMillis() + 10_000
        while (runBlocking { PrivacySdk.getInstance().hasConsentForInAppMessage(line) } != false) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aStartFromANotificationLeavesTheCheckToTheNextStart() {
        val app = signIn()
        Robolectric.buildActivity(MonCompteMain::class.java, launchIntent(app).putExtra("i.f.c.r", true)).setup()
        assertTrue(awaitConsents(1_000).isEmpty())

        Robolectric.buildActivity(MonCompteMain::class.java, launchIntent(app)).setup()
        assertEquals(3, awaitConsents(10_000).size)
    }

    private val line = PrivacySession("0612345678")

    private fun answerElsewhere(purpose: String, value: Boolean) {
        val body = "{\"consents\":[{\"typeConsent\":\"$purpose\",\"value\":$value}]}"
        val request = okhttp3.Request.Builder().url(stub.baseUrl() + "privacy/consents/0612345678")
            .header("Authorization", "other-device").post(body.toRequestBody("application/json".toMediaType())).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    /** A line signed in: its privacy session and the CAS token the app holds for it. */
    private fun signIn(): MonCompteApplication {
        val app = RuntimeEnvironment.getApplication() as MonCompteApplication
        runBlocking { PrivacySdk.getInstance().updateSession(line) }
        app.appComponent.getBillingDetails().emitInBackground("cas-token")
        return app
    }

    private fun launchIntent(app: MonCompteApplication) = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** The consents kept for the active line, once there are some or the time is up. */
    private fun awaitConsents(millis: Long): List<*> {
        val end = System.currentTimeMillis() + millis
        var kept = emptyList<Any?>()
        while (kept.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            kept = runBlocking { PrivacySdk.getInstance().loadConsents() } as List<*>
        }
        return kept
    }
}
