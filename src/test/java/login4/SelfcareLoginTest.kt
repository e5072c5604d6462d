package login4

import android.os.Looper
import app.resources.MainActivity
import app.resources.SelfcareApplication
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import kotlinx.coroutines.runBlocking
import com.dalrera.android.services.authent.ui.login.UserLoginListener
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import otpstate.OtpState
import sdk.BaseWebService
import signin.SignInStubFixture

/**
 * The in-app login `/login` from the started program, against the sign-in stand-in, through the
 * sign-in store its screen works on (LoginSessionRepository) and the screen's success step
 * (MainActivity.loginWithToken): the stored password signs in, the line is kept in the account store
 * with its token; a wrong password gets the app's error under the password. The login help shows its rows. An account that asks for a one-time code signs in
 * once the code sent to the chosen medium is given (the OTP steps' state). (The screen's own
 * Compose navigation shows no destination under Robolectric: see the README.)
 */
@RunWith(RobolectricTestRunner::class)
class SelfcareLoginTest : SignInStubFixture() {

    @Before
    fun pointAtTheStandIn() = pointSignInAtTheStandIn()

    private fun startMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** `/login` as the program opens it for a line's session, and the sign-in store its screen works on. */
    private fun openLogin(activity: MainActivity): LoginSessionRepository {
        activity.navigateToView("/login", SelfcareLoginFragment.createArguments("0612345678", cp = true))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single { it is SelfcareLoginFragment }.isAdded)
        return LoginSessionRepository("RED", false, false, emptyList())
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun storedCredentialsSignInAndTheLineIsKept() {
        val activity = startMain()
        val repository = openLogin(activity)
        // The password step: the sign-in, its confirmation, then the screen's success (the fragment's submitLogin).
        val token = runBlocking {
            val signedIn = repository.authenticate("0612345678", "s3cret", LoginValidity.VALID, activity) as DataResult.Success
            val token = signedIn.result as TokenResult.Token
            assertTrue(repository.confirmLogin("0612345678", "s3cret", token, activity) is DataResult.Success)
            token.token
        }
        activity.loginWithToken("0612345678", "RED", token)

        val store = (activity.application as SelfcareApplication).sessionRepository
        val line = store.loadLines().single { it.login == "0612345678" }
        assertEquals("0612345678", stub.loginOfToken(line.token))
        assertTrue(line.isActive)
    }

    @Test
    fun aWrongPasswordGetsTheAppsErrorUnderThePassword() {
        val activity = startMain()
        val repository = openLogin(activity)
        val refused = runBlocking { repository.authenticate("0612345678", "wrong", LoginValidity.VALID, activity) }

        val error = (refused as DataResult.Failure).error
        assertEquals(UserLoginListener.LoginError(string(R.string.error_bad_password), UserLoginListener.ErrorDisplay.UNDER_PASSWORD), error)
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
        fun texts(v: android.view.View): List<String> = when (v) {
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            is android.widget.TextView -> listOf(v.text.toString())
            else -> emptyList()
        }
        assertTrue(texts(help.view!!).containsAll(listOf(rows[0], rows[1])))
    }

    @Test
    fun aOneTimeCodeCompletesTheSignIn() = runBlocking {
        stub.requireOtp("0612345678", "SMS", "06 12 ** ** 78")
        val service = BaseWebService.instance.authenticationService
        // The login's sign-in asks for the code (as the password step of /login does).
        val challenge = (service.loginWithCredentials("0612345678", "s3cret", true, true) as DataResult.Success).result as TokenResult.NeedOTP
        val state = OtpState("0612345678", "s3cret", challenge.challenge, challenge.generatedOtpMedia, null, challenge.otpAvailableMedia)

        assertTrue(state.sendCode(state.availableMedia.single()) is DataResult.Success) // the medium chosen
        assertTrue(state.checkCode(stub.lastCodeSentTo("0612345678")!!) is DataResult.Success) // the code typed
        assertEquals("0612345678", stub.loginOfToken(state.token!!.token))
    }
}
