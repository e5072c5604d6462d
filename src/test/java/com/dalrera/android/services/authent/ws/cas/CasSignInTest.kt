package com.dalrera.android.services.authent.ws.cas

import android.app.Application
import authmodel.AuthError
import authmodel.AuthErrorType
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import setup.ServicesSetupDataService
import signin.SignInStubFixture

/**
 * Signing in on the CAS through the app's CAS client, against the sign-in stand-in: the
 * credentials its store holds get a token, a wrong password is refused as bad credentials.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CasSignInTest : SignInStubFixture() {

    private fun casClient(): CasWsProvider {
        val config = authConfig()
        val callback = authCallback()
        val setup = object : ServicesSetupDataService {
            override fun getCasEndPoint(): String = stub.baseUrl()
        }
        return CasWsProvider(config, callback, setup)
    }

    @Test
    fun storedCredentialsGetAToken() = runBlocking {
        val result = casClient().createToken("0612345678", "s3cret", "fingerprint")

        assertTrue(result is DataResult.Success)
        val token = (result as DataResult.Success).result as TokenResult.Token
        assertTrue(token.token.isNotEmpty())
        assertTrue(token.expirationTimestamp > System.currentTimeMillis())
        assertEquals(1, stub.tokensIssuedTo("0612345678"))
        assertEquals(listOf<DataResult<*, *>>(result), reported)
        // Reported under the token service's name and the CAS version (default mode).
        assertEquals(listOf("create_token_v4"), reportedTypes)
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val result = casClient().createToken("0612345678", "wrong", "fingerprint")

        assertTrue(result is DataResult.Failure)
        val error = (result as DataResult.Failure).error
        assertEquals(AuthErrorType.BAD_CREDENTIALS_EXCEPTION, ((error as DataError.WsError).wsError as AuthError).type)
        assertEquals(0, stub.tokensIssuedTo("0612345678"))
    }
}
