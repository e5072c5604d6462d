package com.dalrera.android.services.authent.ws.asc

import analytics.AnalyticsEvent
import android.app.Application
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import authentication.TokenConfig
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import config.CasAuthConfig
import kotlinx.coroutines.runBlocking
import model.AuthUser
import model.WsAuthError
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poll.repository.EventTracker
import setup.ServicesSetup
import setup.ServicesSetupDataService
import signin.SignInStubServer

/**
 * The login check of the sign-in screen through the app's ASC client, against the sign-in
 * stand-in: a login of its store is a customer's, any other is a bad login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AscVerifyLoginTest {

    private lateinit var stub: SignInStubServer

    @Before
    fun startStub() {
        stub = SignInStubServer(0)
        stub.start()
        stub.addAccount("0612345678", "s3cret", "Ada", "Lovelace")
    }

    @After
    fun stopStub() = stub.stop()

    private fun ascClient(): AscWsProvider {
        val config = AuthenticationConfig(
            context = RuntimeEnvironment.getApplication(),
            casConfig = CasAuthConfig("selfcare", 0, "4", "app-id", "app-secret"),
            tokenConfig = TokenConfig("selfcare")
        )
        val callback = object : AuthenticationCallback {
            override val okHttpClient: OkHttpClient? = null
            override val analyticsCall = object : EventTracker {
                override fun onEvent(event: Event) = Unit
                override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) = Unit
            }
            override suspend fun resolve(key: String): Any? = null
        }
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
