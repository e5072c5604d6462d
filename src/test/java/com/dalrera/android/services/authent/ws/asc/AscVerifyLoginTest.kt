package com.dalrera.android.services.authent.ws.asc

import android.app.Application
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.runBlocking
import model.AuthUser
import model.WsAuthError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import setup.ServicesSetup
import setup.ServicesSetupDataService
import signin.SignInStubFixture

/**
 * The login check of the sign-in screen through the app's ASC client, against the sign-in
 * stand-in: a login of its store is a customer's, any other is a bad login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AscVerifyLoginTest : SignInStubFixture() {

    private fun ascClient(): AscWsProvider {
        val config = authConfig()
        val callback = authCallback()
        val setup = object : ServicesSetupDataService {
            override val setup: ServicesSetup = ServicesSetup.current.copy(token = stub.baseUrl())
        }
        return AscWsProvider(config, callback, setup)
    }

    @Test
    fun storedLoginIsACustomerAndAnUnknownOneABadLogin() = runBlocking {
        assertEquals(DataResult.Success(AuthUser.Customer), ascClient().verifyLogin("0612345678", "selfcare"))

        val unknown = ascClient().verifyLogin("0699999999", "selfcare")
        val error = ((unknown as DataResult.Failure).error as DataError.WsError).wsError as WsAuthError
        assertEquals(AscErrorType.BAD_LOGIN, error.errorCode)
    }
}
