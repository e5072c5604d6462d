package consents

import android.os.Looper
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteApplication
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.PrivacyStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacySdk

/**
 * The automatic consent prompt of the started main screen: a signed-in line whose consents the
 * privacy service still asks gets the consents screen over the main screen, and its answers are
 * kept; a line that has answered them all gets none.
 */
@RunWith(RobolectricTestRunner::class)
class AutomaticConsentPromptTest : PrivacyStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun aLineWithConsentsToGiveIsPromptedAndItsAnswersAreKept() {
        val app = startSignedIn()
        ComposeScreen { ShadowDialog.getLatestDialog()?.window?.decorView }.click(app.getString(R.string.acceptButton))

        // The stand-in keeps the answers: the line's settings show every purpose agreed.
        ComposeScreen { null }.waitUntil("the answers were not kept") {
            val asked = runBlocking { PrivacySdk.getInstance().submitParcours(line, PrivacyParcours.SETTINGS, false, null) }
            (asked as DataResult.Success).result.privacyPurposeList.all { it.currentValue }
        }
    }

    @Test
    fun aLineThatAnsweredEverythingIsNotPrompted() {
        answerElsewhere("perso_offers", "usage_analytics", "inapp_message")
        val app = startSignedIn()
        // The line's privacy state is kept once its session is found; the prompt's requests then run.
        val screen = ComposeScreen { null }
        screen.waitUntil("no privacy state kept") { app.repositories().privacyStateRepository().privacyState.value != null }
        repeat(60) { screen.idle() }
        assertNull(ShadowDialog.getLatestDialog())
    }

    private lateinit var line: PrivacySession

    private fun startSignedIn(): MonCompteApplication {
        val app = RuntimeEnvironment.getApplication() as MonCompteApplication
        val session = signInLine(app, "0612345678")
        line = session.account.toPrivacySession()
        runBlocking { PrivacySdk.getInstance().updateSession(line) }
        // Frames come at their interval (not at once), so the screen's running animations let the looper idle.
        ShadowChoreographer.setPaused(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The line signed in on the main screen: its account loaded, its dashboard shows the line's session.
        stub.addToken("TGT-0612345678", "0612345678")
        main.loginWithToken("0612345678", "0612345678", "TGT-0612345678")
        return app
    }

    /** The line's answers given on another device: each purpose agreed. */
    private fun answerElsewhere(vararg purposes: String) {
        val body = purposes.joinToString(",", "{\"consents\":[", "]}") { "{\"typeConsent\":\"$it\",\"value\":true}" }
        val request = okhttp3.Request.Builder().url(stub.baseUrl() + "privacy/consents/0612345678")
            .header("Authorization", "other-device").post(body.toRequestBody("application/json".toMediaType())).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }
}
