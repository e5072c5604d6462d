package authentication

import android.app.Application
import authmodel.AuthError
import authmodel.AuthErrorType
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.BaseWebService
import setup.ServicesSetup
import setup.ServicesSetupDataService
import signin.SignInStubFixture

/**
 * A login through the app's AuthenticationManager against the sign-in stand-in: a wrong or empty
 * password is refused and, once the login is checked on the ASC, is told apart as a wrong password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationManagerLoginTest : SignInStubFixture() {

    private fun manager(): AuthenticationManager {
        val config = authConfig()
        val callback = authCallback()
        val setup = object : ServicesSetupDataService {
            override val setup: ServicesSetup = ServicesSetup.current.copy(token = stub.baseUrl())
            override fun getCasEndPoint(): String = stub.baseUrl()
        }
        return AuthenticationManager(config, callback, setup).also { BaseWebService.init(it) }
    }

    @Test
    fun wrongOrEmptyPasswordIsRefused() = runBlocking {
        val manager = manager()
        val wrong = manager.loginWithCredentials("0612345678", "wrong", cachedFallback = true, keepLoggedIn = false)
        // The CAS refuses the pair; the login, known to the ASC, makes it a wrong password.
        val wrongError = ((wrong as DataResult.Failure<*>).error as DataError.AppError<*>).error as AuthError
        assertEquals(AuthErrorType.BAD_PASSWORD, wrongError.errorType)

        // An empty password never reaches the CAS; the login, known to the ASC, makes it a wrong password.
        val empty = manager.loginWithCredentials("0612345678", "", cachedFallback = true, keepLoggedIn = false)
        val emptyError = ((empty as DataResult.Failure<*>).error as DataError.AppError<*>).error as AuthError
        assertEquals(AuthErrorType.BAD_PASSWORD, emptyError.errorType)
        assertEquals(0, stub.tokensIssuedTo("0612345678"))
    }
}
