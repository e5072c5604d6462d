/*
 * Implements Repository over the DalreraAccount SDK. Each public method runs on Dispatchers.IO
 * inside a liveData builder and emits one result. login, createAccount and checkAccount go through
 * signIn, which finds the account type's AccountSet, signs in through its repository, maps the
 * outcome to a UserAccount with a LoginErrors code and reports it to the SDK's event listener. A
 * sign-in that returns a token stores the credentials on the device through keep. The other
 * methods map SDK failures into result objects instead of throwing.
 */
package impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import accounts.AccountSet
import com.dalrera.android.services.account.DalreraAccount
import com.dalrera.android.services.account.api.repository.IAccountManagerWrapper
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.PasswordProfile
import com.dalrera.android.services.authent.model.ResetMedia
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import errors.LoginErrors
import kotlinx.coroutines.Dispatchers
import model.LoginFailure
import model.LoginResult
import repository.ForgotPasswordResult
import repository.Repository
import repository.UserAccount
import request.AccountRequest
import response.AccountResponse
import ws.BooleanWsDataResult

/**
 * The account SDK's repository: each family of accounts' sign-in (its AccountSet, registered with
 * DalreraAccount) and the device's accounts of that type. A sign-in that gives a token keeps the
 * account on the device with its password (a new one is added, a known one gets the password).
 */
class RepositoryImpl : Repository {

    /**
     * An account type that is not registered becomes null here, which callers turn into
     * UNAVAILABLE, a failure result or an empty list.
     */
    private fun accountSet(accountType: String): AccountSet? = try {
        DalreraAccount.getInstance().getAccountSet(accountType)
    } catch (e: DalreraAccount.AccountNotHandledException) {
        null
    }

    private suspend fun signIn(accountType: String, login: String, password: String?): UserAccount {
        val set = accountSet(accountType)
        // Checks run in order: no AccountSet first, then no password (only checkAccount can pass
        // null, when the device holds none), then the real sign-in. A Failure is BAD_CREDENTIALS
        // unless its error is LoginFailure.Other, which gives UNAVAILABLE.
        val account = when {
            set == null -> UserAccount(accountType, login, null, LoginErrors.UNAVAILABLE)
            password == null -> UserAccount(accountType, login, null, LoginErrors.NO_PASSWORD)
            else -> when (val result = set.accountRepository.signIn(login, password)) {
                is DataResult.Success -> (result.result as? TokenResult.Token)?.let { token ->
                    keep(set, login, password)
                    // keep has already stored the password by this point; a Success whose result
                    // is not a TokenResult.Token counts as UNAVAILABLE and stores nothing.
                    UserAccount(accountType, login, token.token, LoginErrors.NONE)
                } ?: UserAccount(accountType, login, null, LoginErrors.UNAVAILABLE)
                is DataResult.Failure -> UserAccount(
                    accountType, login, null,
                    if (result.error is LoginFailure.Other) LoginErrors.UNAVAILABLE else LoginErrors.BAD_CREDENTIALS
                )
            }
        }
        // Tracked on every path, including a missing set or password, with the error resource of
        // the account built above.
        DalreraAccount.getInstance().eventListener.trackRequest(AccountRequest(accountType, login), AccountResponse(account.errorRes))
        return account
    }

    private fun keep(set: AccountSet, login: String, password: String) {
        val manager = set.accountManager
        val known = manager.findAccount(login)
        if (known == null) {
            // If the account appears between the lookup and the add, the exception carries it and
            // its password is updated instead; either way the device ends up holding the new
            // password.
            try {
                manager.addAccount(login, password)
            } catch (e: IAccountManagerWrapper.AddAccountAlreadyExistException) {
                manager.updatePassword(e.existingAccount, password)
            }
        } else {
            manager.updatePassword(known, password)
        }
    }

    override fun login(accountType: String, login: String, password: String): LiveData<UserAccount?> =
        liveData(Dispatchers.IO) { emit(signIn(accountType, login, password)) }

    /**
     * Performs the same sign-in as login; no separate creation call is made here.
     */
    override fun createAccount(accountType: String, login: String, password: String): LiveData<UserAccount?> =
        liveData(Dispatchers.IO) { emit(signIn(accountType, login, password)) }

    /** A device account picked from the list signs in with the password the device holds. */
    override fun checkAccount(accountType: String, login: String): LiveData<UserAccount?> =
        liveData(Dispatchers.IO) { emit(signIn(accountType, login, accountSet(accountType)?.accountManager?.getPassword(login))) }

    override fun checkLoginExists(accountType: String, login: String): LiveData<BooleanWsDataResult> =
        liveData(Dispatchers.IO) {
            val set = accountSet(accountType)
            // Success is true only for LoginResult.Authenticated; any other result gives false.
            emit(
                when (val result = set?.accountRepository?.checkLogin(login)) {
                    is DataResult.Success -> BooleanWsDataResult.Success(result.result is LoginResult.Authenticated)
                    is DataResult.Failure -> BooleanWsDataResult.Failure(result.error)
                    // No AccountSet gives a Failure with no error.
                    null -> BooleanWsDataResult.Failure(null)
                }
            )
        }

    /**
     * A missing AccountSet gives an empty list, not null.
     */
    override fun loadAccounts(accountType: String): LiveData<List<String>?> =
        liveData(Dispatchers.IO) { emit(accountSet(accountType)?.accountManager?.getAccounts()?.map { it.login } ?: emptyList()) }

    override fun getResetMedias(accountType: String, login: String): LiveData<ForgotPasswordResult.MediasResult?> =
        liveData(Dispatchers.IO) {
            val result = accountSet(accountType)?.accountRepository?.resetMedias(login)
            emit(
                if (result is DataResult.Success) {
                    // A result that is not a list gives no media, entries other than OTPMedia are
                    // dropped, SMS media are coded 1 and all others 2, and a null address or
                    // notification becomes an empty string.
                    val medias = (result.result as? List<*>).orEmpty().filterIsInstance<OTPMedia>().map { media ->
                        ResetMedia(if (media.isSMS()) 1 else 2, media.adresse.orEmpty(), media.notification.orEmpty())
                    }
                    ForgotPasswordResult.MediasResult(medias, 0)
                } else {
                    // Any result other than Success, including a missing AccountSet, gives null
                    // media.
                    ForgotPasswordResult.MediasResult(null, 0)
                }
            )
        }

    override fun resetPassword(accountType: String, login: String, media: ResetMedia, profile: PasswordProfile): LiveData<ForgotPasswordResult.ResetResult?> =
        liveData(Dispatchers.IO) {
            // The media is identified to the reset call only by its notification value.
            val result = accountSet(accountType)?.accountRepository?.resetPassword(login, media.notification)
            // A null error means success. A Failure with a null error and a missing AccountSet
            // both give Unit, so neither can be mistaken for success.
            emit(
                if (result is DataResult.Success) ForgotPasswordResult.ResetResult(null, 0)
                else ForgotPasswordResult.ResetResult((result as? DataResult.Failure)?.error ?: Unit, 0)
            )
        }
}
