package accounts

import com.dalrera.android.services.account.api.repository.IAccountManagerWrapper
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import configuration.ConfigurationRepository
import model.LoginFailure
import model.LoginResult
import provider.AuthentProvider
import sdk.BaseWebService

/**
 * The sign-in of one family of accounts, on the app's own sign-in services (CAS/ASC through
 * BaseWebService): credentials checked for a token, a login checked, a forgotten password reset.
 * Listeners hear of each account whose credentials were just accepted.
 */
class AccountRepository(private val accountType: String) {

    private val listeners = mutableListOf<IAccountManagerWrapper.AccountEventListener>()

    var configurationRepository: ConfigurationRepository? = null

    fun addListener(listener: IAccountManagerWrapper.AccountEventListener) {
        listeners += listener
    }

    suspend fun signIn(login: String, password: String): DataResult<TokenResult, LoginFailure> {
        val result = AuthentProvider.getInstance().loginRepository().login(accountType, login, password)
        if (result is DataResult.Success && result.result is TokenResult.Token) {
            listeners.forEach { it.onAccountUpdated(login, password) }
        }
        return result
    }

    suspend fun checkLogin(login: String): DataResult<LoginResult, DataError<*>> =
        BaseWebService.instance.authenticationService.verifyAndCacheLogin(login)

    suspend fun resetMedias(login: String): DataResult<*, DataError<*>> =
        BaseWebService.instance.passwordService.getOtpMediasToResetPassword(login)

    suspend fun resetPassword(login: String, channel: String): DataResult<*, DataError<*>> =
        BaseWebService.instance.passwordService.resetPassword(login, channel)
}
