package provider

import api.AuthenticationService
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import model.LoginFailure
import model.LoginResult
import sdk.BaseWebService

/**
 * Entry of the login SDK for the in-app login: its repositories work on the CAS/ASC client that
 * BaseWebService holds (authentication.AuthenticationManager).
 */
class AuthentProvider private constructor() {

    fun loginRepository(): LoginRepository = LoginRepository(BaseWebService.instance.authenticationService)

    fun sessionRepository(): SessionRepository = SessionRepository(BaseWebService.instance.authenticationService)

    class LoginRepository(private val service: AuthenticationService) {

        /** CAS token for the login and password; a refused password is told from an unknown login. */
        suspend fun login(accountType: String, login: String, password: String): DataResult<TokenResult, LoginFailure> =
            toTokenResult(service.loginWithCredentials(login, password, true, true))

        /** A stored session has no password: the login is checked (ASC) and the password asked for. */
        suspend fun loginWithSession(accountType: String, login: String): DataResult<TokenResult, LoginFailure> =
            when (val result = service.verifyAndCacheLogin(login)) {
                is DataResult.Success -> DataResult.Failure(
                    if (result.result is LoginResult.Authenticated) LoginFailure.InvalidPassword else LoginFailure.InvalidLogin
                )
                is DataResult.Failure -> DataResult.Failure(LoginFailure.Detailed(result.error))
            }

        /** Signs in again with the login and password once the second factor was given. */
        suspend fun confirmLogin(accountType: String, login: String, password: String): DataResult<TokenResult, LoginFailure> =
            toTokenResult(service.loginWithCredentials(login, password, false, true))

        private fun toTokenResult(result: DataResult<*, *>): DataResult<TokenResult, LoginFailure> = when (result) {
            is DataResult.Success -> (result.result as? TokenResult)?.let { DataResult.Success(it) }
                ?: DataResult.Failure(LoginFailure.Other)
            is DataResult.Failure -> DataResult.Failure(
                (result.error as? com.dalrera.android.services.common.api.data.DataError<*>)?.let { LoginFailure.Detailed(it) }
                    ?: LoginFailure.Other
            )
        }
    }

    /** The SDK's record of the logins it has checked. */
    class SessionRepository(private val service: AuthenticationService) {
        /** Forgets the checked logins, so the removed session's login is checked again next time. */
        suspend fun removeSession(login: String) = service.clearCachedLogins()
    }

    companion object {
        private val provider: AuthentProvider by lazy { AuthentProvider() }

        @JvmStatic
        fun getInstance(): AuthentProvider = provider
    }
}
