package otp

import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import login4.windows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import routing.open
import routing.startMain

/**
 * The account transformation (`/vinci/transform`): a new recovery mobile, sent a code by the operator
 * stand-in, is kept once that code is typed in the transformation's code step; then a new recovery e-mail, with the code its step asks for.
 */
@RunWith(RobolectricTestRunner::class)
class TransformationOtpTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @Test
    fun theNewRecoveryMobileIsKeptWithTheCodeSentToIt() {
        val rescue = HashMap<String, String>()
        stub.keepRescueIn(rescue)
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        // Frames come at their interval (not at once), so the sheet's drag handle lets the looper idle.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/vinci/transform")
        ComposeScreen { windows().last() }.click(app.getString(R.string.continueLabel))
        val screen = ComposeScreen { main.window.decorView }
        screen.type("0698765432")
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        // The code goes in the step's own field once the number's form has gone (it fades out).
        screen.waitUntil("the number's form still shown") { app.getString(R.string.vinci_transfo_phone_label) !in screen.shownTexts() }
        // A wrong code is refused with the stand-in's message on the number's form; the number sent again, the code it gets is kept.
        screen.type("000000")
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText("Wrong one-time code")
        screen.waitUntil("the code step still shown") { app.getString(R.string.otp_enter_code_title) !in screen.shownTexts() }
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.waitUntil("the number's form still shown") { app.getString(R.string.vinci_transfo_phone_label) !in screen.shownTexts() }
        screen.type(stub.actCodeSent("0698765432", "transformation"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitUntil("the recovery mobile not kept") { rescue["0612345678/mobile"] == "0698765432" }
        // The e-mail step: the code step of a new address asks the stand-in for its code, and the address is kept
        // with that code; the last step lists the logins the account keeps.
        val mail = "jean.dupont@example.com"
        screen.waitForText(app.getString(R.string.Jm))
        screen.waitUntil("the code step still shown") { screen.shownTexts().none { app.getString(R.string.otp_enter_code_title) in it } }
        screen.type(mail)
        screen.click(app.getString(R.string.R3))
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.waitUntil("the e-mail form still shown") { app.getString(R.string.Jm) !in screen.shownTexts() }
        screen.waitUntil("no code sent to the address") { stub.actCodeSent(mail, "transformation") != null }
        screen.type(stub.actCodeSent(mail, "transformation"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitUntil("the recovery e-mail not kept") { rescue["0612345678/email"] == mail }
        screen.waitForText(app.getString(R.string.confirmationLoginsLabel))
    }
}
