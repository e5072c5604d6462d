package consents

import android.os.Looper
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.telecom.Line as TelecomLine
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteApplication
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.PrivacyStubFixture
import kotlinx.coroutines.runBlocking
import login4.ComposeScreen
import org.junit.Assert.assertEquals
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
 * The consents screen reached from personal info in the started main screen: the line's rights
 * entry opens it, the user accepts every purpose, and the privacy service keeps the answers.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoConsentsTest : PrivacyStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun answerGivenOnTheConsentsScreenIsKept() {
        val app = RuntimeEnvironment.getApplication() as MonCompteApplication
        // A line signed in: its CAS token, its session current, its privacy session.
        runBlocking { app.appComponent.getBillingDetails().refresh("TGT-0612345678") }
        val users = app.controller.lineSelectionController
        val account = app.sessionRepository.createLine("0612345678").apply { setToken("0612345678") }
        val line = TelecomLine(number = "0612345678", lineType = LineType.MobileLine.MobileStandard,
            lineStatus = ActivationStatus.ACTIVE, gammeLigne = TelecomLine.LineRange.RED)
        users.setCurrentState(users.getOrCreateState(null, line, account))
        val privacySession = account.toPrivacySession()
        runBlocking { PrivacySdk.getInstance().updateSession(privacySession) }

        // Frames come at their interval (not at once), so the screen's running animations let the looper idle.
        ShadowChoreographer.setPaused(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.navigateToView("/perso/_contrat", null)

        ComposeScreen { main.window.decorView }.click(
            app.getString(R.string.info_perso_label_onglet_habilitations, app.getString(R.string.possessive_mes)))
        val consents = ComposeScreen { ShadowDialog.getLatestDialog()?.window?.decorView }
        consents.click(app.getString(R.string.acceptButton))
        // Changed consents saved from the settings ask for the app's restart.
        consents.waitForText(app.getString(R.string.warningBeforeKillApp))

        val kept = runBlocking { PrivacySdk.getInstance().submitParcours(privacySession, PrivacyParcours.SETTINGS, false, null) }
        assertEquals(listOf(true, true, true), (kept as DataResult.Success).result.privacyPurposeList.map { it.currentValue })
    }
}
