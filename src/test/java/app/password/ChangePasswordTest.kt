package app.password

import android.os.Looper
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.redmoncompte.MonCompteMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.R
import sdk.BaseWebService
import signin.SignInStubFixture

/**
 * Change password with the started program's password services (the application's sign-in SDK):
 * the account service's rules are read, and a signed-in line's password is changed with its token;
 * a wrong old password is refused with the app's message for it, and the password stays.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : SignInStubFixture() {

    @Before
    fun pointAtTheStandIn() = pointSignInAtTheStandIn()

    /** The started program with the line signed in; the view model once it holds the rules. */
    private fun signedInModel(): ChangePasswordViewModel {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val signedIn = runBlocking {
            BaseWebService.instance.authenticationService.loginWithCredentials("0612345678", "s3cret", false, false)
        }
        activity.loginWithToken("0612345678", "RED", ((signedIn as DataResult.Success).result as TokenResult.Token).token)

        val model = ChangePasswordViewModel()
        val end = System.currentTimeMillis() + 20_000
        while (model.getState().value.rules.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(2, model.getState().value.rules.size)
        return model
    }

    @Test
    fun aSignedInLineChangesItsPasswordUnderTheRules() {
        val model = signedInModel()
        model.changePassword("RED", "0612345678", "s3cret", "n3wpassword")
        assertEquals(ChangePasswordEvent.PasswordChanged, runBlocking { withTimeout(20_000) { model.events.first() } })
        assertTrue(stub.hasPassword("0612345678", "n3wpassword"))
    }

    @Test
    fun aWrongOldPasswordIsRefusedWithItsMessage() {
        val model = signedInModel()
        model.changePassword("RED", "0612345678", "wrong", "n3wpassword")
        val end = System.currentTimeMillis() + 20_000
        while (model.getState().value.wsErrorMessage == null && System.currentTimeMillis() < end) Thread.sleep(50)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.error_previous_password_incorrect), model.getState().value.wsErrorMessage?.resolve(app))
        assertTrue(stub.hasPassword("0612345678", "s3cret"))
    }
}
