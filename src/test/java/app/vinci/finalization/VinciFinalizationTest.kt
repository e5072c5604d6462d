package app.vinci.finalization

import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import login4.ComposeScreen
import login4.windows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import routing.open
import routing.startMain
import vinci.finalization.VinciFinalizationFragment

/**
 * The account finalization (`/vinci/finalize`, as the first login hands a login on): the code the
 * operator stand-in sends is typed and checked, then the password step shows the stand-in's rules,
 * keeps its button off for a password that breaks them, and a password that meets them is set.
 */
@RunWith(RobolectricTestRunner::class)
class VinciFinalizationTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @Test
    fun theCodeSentIsCheckedThenAPasswordMeetingTheRulesIsSet() {
        stub.addPasswordRule("FR", "LONGUEUR", "8 caractères ou plus", ".{8,}")
        stub.addPasswordRule("FR", "CHIFFRE", "Au moins un chiffre", ".*[0-9].*")
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/vinci/finalize", VinciFinalizationFragment.newArguments("0612345678", null))
        val screen = ComposeScreen { windows().last() }
        screen.click(app.getString(R.string.continueLabel))
        screen.click("SMS")
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.waitUntil("the medium step still shown") { app.getString(R.string.otp_choose_media_title) !in screen.shownTexts() }
        // The code sent, the flow waits for it: no further step before it is checked.
        screen.waitUntil("no code sent") { stub.actCodeSent("0612345678", "finalisation") != null }
        screen.idle(500)
        assertFalse("the e-mail step shown before the code", app.getString(R.string.Em) in screen.shownTexts())
        screen.type(stub.actCodeSent("0612345678", "finalisation"))
        screen.click(app.getString(R.string.continueLabel))
        // The contact e-mail step, then the password step with the stand-in's rules.
        screen.waitForText(app.getString(R.string.Em))
        screen.click(app.getString(R.string.R3))
        screen.waitForText("8 caractères ou plus")
        screen.type("abcdefgh", 0)
        screen.type("abcdefgh", 1)
        assertTrue("a password without a digit is taken", runCatching { screen.click("OK") }.isFailure)
        assertNull(stub.finalizedPassword("0612345678"))
        screen.type("abcdefg1", 0)
        screen.type("abcdefg1", 1)
        screen.click("OK")
        screen.click(app.getString(R.string.connectButtonLabel))
        screen.waitUntil("the password not set") { stub.finalizedPassword("0612345678") == "abcdefg1" }
    }
}
