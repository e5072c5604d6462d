package resetpassword

import android.os.Looper
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.welvelia.android.redmoncompte.FreshStores
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture

/**
 * A forgotten password reset from the started program (`/account/reset_password`, as the login
 * screen opens it), against the sign-in stand-in's account service: the login, the code sent to
 * the account's contact medium, a new password that follows the rules, the end of the flow; the
 * account then has the new password.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The started program opens the reset for the stand-in's account, whose contact medium is a mobile. */
    private fun openTheResetOf0612345678(): ComposeScreen {
        pointSignInAtTheStandIn()
        stub.setContactMedium("0612345678", "SMS", "06 12 ** ** 78")
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.navigateToView("/account/reset_password", ResetPasswordFragment.createArguments("0612345678"))
        shadowOf(Looper.getMainLooper()).idle()
        return ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<ResetPasswordFragment>().single().view }
    }

    @Test
    fun theCodeSentToTheContactMediumLetsANewPasswordBeSet() {
        val screen = openTheResetOf0612345678()

        screen.click(app.getString(R.string.v2_continue_button)) // the login given
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.type(stub.lastCodeSentTo("0612345678")!!) // the code read on the phone
        screen.click(app.getString(R.string.continueLabel))
        screen.type("n3wPassw0rd", 1) // once the new password's two fields show
        screen.type("n3wPassw0rd", 0)
        screen.click(app.getString(R.string.continueButton))

        screen.waitForText(app.getString(R.string.reset_password_close))
        screen.waitUntil("the password was not reset") { stub.hasPassword("0612345678", "n3wPassw0rd") }
        assertFalse(stub.hasPassword("0612345678", "s3cret"))
    }

    /** A login the sign-in stand-in doesn't know keeps the form, with the refusal's message under the login field. */
    @Test
    fun anUnknownLoginShowsTheRefusalUnderTheLogin() {
        val screen = openTheResetOf0612345678()

        screen.type("0699999999")
        screen.click(app.getString(R.string.v2_continue_button))
        screen.waitForText("Unknown login or no contact medium")
        assertTrue(screen.shownTexts().toString(), "0699999999" in screen.shownTexts())
    }

    /** A login typed with spaces is sent without them; its refusal shows under the login, now without spaces. */
    @Test
    fun anUnknownLoginTypedWithSpacesShowsTheRefusal() {
        val screen = openTheResetOf0612345678()

        screen.type("06 99 99 99 99")
        screen.click(app.getString(R.string.v2_continue_button))
        screen.waitForText("Unknown login or no contact medium")
        assertTrue(screen.shownTexts().toString(), "0699999999" in screen.shownTexts())
    }

    /** A refused code brings the login form back with the services' message, shown while the field holds that login, typed again too. */
    @Test
    fun aRefusedCodeShowsItsMessageUnderTheLoginTypedAgain() {
        val screen = openTheResetOf0612345678()

        screen.click(app.getString(R.string.v2_continue_button))
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.type("0000")
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText("Wrong one-time code")
        screen.type("061234567")
        screen.type(StringBuilder("061234567").append('8').toString()) // the login typed again: a new string, as a keyboard's
        assertTrue(screen.shownTexts().toString(), screen.shownTexts().any { it.contains("Wrong one-time code") })
    }
}
