package login4

import android.os.Looper
import app.resources.MainActivity
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture
import com.welvelia.android.redmoncompte.FreshStores

/**
 * The in-app login `/login` from the started program, against the sign-in stand-in: its screen's
 * own steps (no suggestion known: the login field, the password, the one-time code's medium and
 * code) sign the line in, kept in the account store, and its account's lines are read from the
 * operator stand-in with the token the sign-in got (the token cache); a wrong password gets the
 * app's error under the password.
 * The login help shows its rows, and its link opens the help page its row names. A link that
 * names a line, opened while no line is signed in, opens the login, then its screen once the line
 * is signed in and its account loaded.
 */
@RunWith(RobolectricTestRunner::class)
class SelfcareLoginTest : SignInStubFixture() {

    /** No line an earlier test kept: the screen starts on its suggestions, which have none. */
    @get:Rule val stores = FreshStores()

    @Before
    fun pointAtTheStandIn() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
    }

    private fun startMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun aWrongPasswordGetsTheAppsErrorUnderThePassword() {
        val activity = startMain()
        // `/login` as the program opens it for a line's session: its password step.
        activity.navigateToView("/login", SelfcareLoginFragment.createArguments("0612345678", cp = true))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ComposeScreen { activity.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().single().view }
        screen.waitForText(string(R.string.signin_namespace_bt_label))
        screen.idle(1000)
        screen.type("wrong")
        screen.idle(500)
        screen.click(string(R.string.signin_namespace_bt_label))

        screen.waitForText(string(R.string.error_bad_password))
        assertEquals(0, stub.tokensIssuedTo("0612345678"))
    }

    @Test
    fun theLoginHelpShowsItsRows() {
        val activity = startMain()
        // What the login screen's help opens.
        activity.navigateToView("/login/help", LoginHelpFragment.createArgs(R.array.login_help_rows))
        shadowOf(Looper.getMainLooper()).idle()

        val help = activity.supportFragmentManager.fragments.filterIsInstance<LoginHelpFragment>().single()
        val rows = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.login_help_rows)
        fun texts(v: android.view.View): List<android.widget.TextView> = when (v) {
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            is android.widget.TextView -> listOf(v)
            else -> emptyList()
        }
        val shown = texts(help.view!!)
        assertTrue(shown.map { it.text.toString() }.containsAll(listOf(rows[0], rows[1])))
        // Its link opens the help page that the row's key names.
        shown.single { it.text.toString() == rows[2] }.performClick()
        assertEquals("https://links.operator.example/SecondBrandappIdentifiantoublie", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun theLoginScreenGoesFromTheLoginToThePasswordAndTheCodeAndSignsIn() {
        stub.requireOtp("0612345678", "SMS", "06 12 ** ** 78")
        val activity = startMain()
        // No login known: the suggestions step, which has none here and gives way to the login field.
        activity.navigateToView("/login", SelfcareLoginFragment.createArguments(null))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ComposeScreen { activity.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().single().view }

        screen.type("0612345678")
        screen.click(string(R.string.continueButton))
        screen.waitForText(string(R.string.signin_namespace_bt_label)) // the password step
        screen.idle(1000) // the step's transition ends (the login field leaves the screen)
        screen.type("s3cret")
        screen.idle(500)
        screen.click(string(R.string.signin_namespace_bt_label))
        screen.click("SMS 06 12 ** ** 78") // the code's medium
        screen.waitForText(string(R.string.otp_enter_code_title))
        screen.type(stub.lastCodeSentTo("0612345678")!!)
        screen.click(string(R.string.continueLabel))

        val app = activity.application as SelfcareApplication
        val store = app.sessionRepository
        screen.waitUntil("the line was not signed in") { store.loadLines().any { it.login == "0612345678" && it.isActive } }
        // The token-protected calls read the token the sign-in got: the account's lines load (ups light).
        screen.waitUntil("the account's lines were not read") { app.controller.lineSelectionController.activeLine != null }
        assertEquals("0612345678", stub.loginOfToken(app.appComponent.getBillingDetails().tag))
        assertEquals("0612345678", app.controller.lineSelectionController.currentStateId)
    }

    @Test
    fun aLinkNamingALineOpenedSignedOutOpensAfterTheLogin() {
        val app = RuntimeEnvironment.getApplication()
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("brandapp://alert/messagerie?line=0612345678")).setPackage(app.packageName)
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The login opens in the link's place; the line signs in through its steps.
        val screen = ComposeScreen { activity.supportFragmentManager.fragments.filterIsInstance<SelfcareLoginFragment>().firstOrNull()?.view }
        screen.type("0612345678")
        screen.click(string(R.string.continueButton))
        screen.waitForText(string(R.string.signin_namespace_bt_label))
        screen.idle(1000)
        screen.type("s3cret")
        screen.idle(500)
        screen.click(string(R.string.signin_namespace_bt_label))

        screen.waitUntil("the link's screen did not open") { activity.fragmentRouter!!.currentFragment is notification.MessageListFragment }
        assertEquals("/messagerie", activity.fragmentRouter!!.currentRoute)
    }
}
