/*
 * Stores device-side credentials and turns them into session tokens by way of the account managers
 * from AppContainer and the authentication web service. Every public call switches to the injected
 * dispatcher, then resolves the account manager for the given account type. A missing manager
 * becomes a typed failure instead of an exception. Logins read the stored password and go through
 * fetchToken, which clears the account's cached token and then records either the new token or the
 * error in the token store. If the server rejects the credentials, authenticateCredentials also
 * wipes the stored password, so the same bad password is not replayed on the next login.
 */
package app.account2

import accountapi.AccountManager.AccountAccessException
import accountapi.AccountManager.AccountAlreadyExistsException
import accountapi.AccountManager.AccountNotFoundException
import accountapi.AccountManager.AccountSyncException
import accountapi.LoginService
import accountmodel.Account
import accountmodel.Credentials
import authmodel.AuthError
import authmodel.AuthErrorType
import authmodel.LoginStatus
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import core.AppContainer
import core.AppContainer.AccountManagerNotFoundException
import core.R
import errors.AccountError
import errors.LoginError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import webservice.BaseWebService
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context that every public operation runs in; it defaults to Dispatchers.IO and can
 * be replaced through the constructor.
 */
class LoginRepository(private val dispatcherIO: CoroutineContext = Dispatchers.IO) : LoginService {

    companion object {
        private val logger = LoggerFactory.getLogger(LoginRepository::class.java)
    }

    override suspend fun saveCredentials(accountType: String, login: String, password: String): DataResult<Unit, AccountError> {
        return withContext(dispatcherIO) {

            val accountManagerResult = try {
                AppContainer.instance.accountRepository.getAccountManager(accountType)
            } catch (exception: AccountManagerNotFoundException) {
                // A non-local return out of withContext, so the code below only runs once a
                // manager has been found.
                return@withContext DataResult.Failure(AccountError.ManagerNotFound(accountType))
            }

            try {
                val accountManager = accountManagerResult.accountManager
                // Existing account: only the password is replaced. Any exception other than
                // AccountNotFoundException from these two calls is not caught here and reaches the
                // caller.
                val account = accountManager.getAccount(login)
                accountManager.changePassword(account, password)
                DataResult.Success(Unit)
            } catch (exception: AccountNotFoundException) {
                try {
                    // Unknown login: a new account is created instead.
                    accountManagerResult.accountManager.addAccount(login, password)
                    DataResult.Success(Unit)
                } catch (exception: AccountAlreadyExistsException) {
                    // An account that already exists is still a success, because the call only
                    // needs the credentials to be present.
                    DataResult.Success(Unit)
                } catch (exception: AccountAccessException) {
                    // Falls back to the exception's class name when there is no message, so the
                    // event value and the AccessDenied payload are never null.
                    val message = exception.message ?: AccountAccessException::class.java.simpleName
                    // Report the access failure as an event
                    val context = AppContainer.instance.contextProvider.context
                    AppContainer.instance.eventServices.eventSender.send(
                        Event.newBuilder()
                            .type(context.getString(R.string.account_access_event_type))
                            .key(context.getString(R.string.account_access_event_key))
                            .value(message)
                            .build()
                    )
                    // The failure is returned after the event is sent, so the caller still gets a
                    // typed error.
                    DataResult.Failure(AccountError.AccessDenied(message))
                }
            }
        }
    }

    override suspend fun loginUser(accountType: String, login: String, remember: Boolean): DataResult<TokenResult, LoginError> {
        return withContext(dispatcherIO) {
            // The return type forces every branch, including each catch, to yield a
            // DataResult<TokenResult, LoginError>.
            return@withContext try {
                val accountManagerResult = AppContainer.instance.accountRepository.getAccountManager(accountType)
                val account = accountManagerResult.accountManager.getAccount(login)
                val password = accountManagerResult.accountManager.getPassword(account)
                val result = authenticateCredentials(account, password, accountManagerResult, remember)
                // A DataError from authentication is wrapped in LoginError.DataFailure, so callers
                // see a single error type.
                when (result) {
                    is DataResult.Success -> result
                    is DataResult.Failure -> DataResult.Failure(LoginError.DataFailure(result.error))
                }
            } catch (exception: AccountSyncException) {
                // On a sync failure the server is asked for the user's status. That path only ever
                // produces a failure, never a token.
                fetchUserStatus(login)
            } catch (exception: AccountManagerNotFoundException) {
                DataResult.Failure(LoginError.AccountManagerNotFound(accountType))
            } catch (exception: AccountNotFoundException) {
                DataResult.Failure(LoginError.AccountNotFound)
            }
        }
    }

    override suspend fun refreshToken(accountType: String, accountId: String, password: String, remember: Boolean): DataResult<TokenResult, LoginError> {
        return withContext(dispatcherIO) {
            return@withContext try {
                // The result is discarded: the call is kept only so that a missing manager throws
                // and becomes AccountManagerNotFound before any network request is made.
                AppContainer.instance.accountRepository.getAccountManager(accountType)
                val result = fetchToken(accountId, password, remember)
                when (result) {
                    is DataResult.Success -> result
                    is DataResult.Failure -> DataResult.Failure(LoginError.DataFailure(result.error))
                }
            } catch (exception: AccountManagerNotFoundException) {
                DataResult.Failure(LoginError.AccountManagerNotFound(accountType))
            }
        }
    }

    private suspend fun authenticateCredentials(credentials: Credentials, password: String, accountManagerResult: Account?, remember: Boolean): DataResult<TokenResult, DataError<*>> {
        return when (val result = fetchToken(credentials.accountId, password, remember)) {
            is DataResult.Success -> result
            is DataResult.Failure -> {
                // Credentials rejected by the server: forget the stored password
                when (result.error.getErrorFromDataError<AuthError>()?.type) {
                    // Only these four rejection types clear the password. If the error is not an
                    // AuthError, getErrorFromDataError yields null and the else branch keeps the
                    // password. The safe calls also skip clearing when accountManagerResult is
                    // null.
                    AuthErrorType.BAD_LOGIN,
                    AuthErrorType.BAD_PASSWORD,
                    AuthErrorType.BAD_CREDENTIALS_EXCEPTION,
                    AuthErrorType.ACCOUNT_LOCKED_EXCEPTION ->
                        accountManagerResult?.accountManager?.clearPassword(credentials)
                    else -> Unit
                }
                // The original failure is returned whether or not the password was cleared.
                result
            }
        }
    }

    private suspend fun fetchUserStatus(login: String): DataResult<TokenResult, LoginError> {
        return when (val result = BaseWebService.instance.authenticationService.fetchUserStatus(login)) {
            is DataResult.Success -> {
                // Example: NotAllowed becomes DataFailure(AppError(AuthError(BAD_LOGIN))), so
                // callers handle it like a rejected login. Any other status, or a failed request,
                // becomes LoginError.Unknown.
                when (result.result) {
                    is LoginStatus.NotAllowed -> {
                        DataResult.Failure(
                            LoginError.DataFailure(
                                DataError.AppError(
                                    AuthError(AuthErrorType.BAD_LOGIN)
                                )
                            )
                        )
                    }
                    else -> {
                        DataResult.Failure(LoginError.Unknown)
                    }
                }
            }
            is DataResult.Failure -> {
                DataResult.Failure(LoginError.Unknown)
            }
        }
    }

    private suspend fun fetchToken(accountId: String, password: String, remember: Boolean): DataResult<TokenResult, DataError<*>> {
        // The old token is removed before the request, so after a failed login the store holds the
        // error and not a stale token.
        AppContainer.instance.tokenStore.removeToken(accountId)
        return when (val result = BaseWebService.instance.authenticationService.login(accountId, password, true, remember)) {
            is DataResult.Success -> {
                AppContainer.instance.tokenStore.storeToken(accountId, result.result)
                DataResult.Success(result.result)
            }
            is DataResult.Failure -> {
                // Errors are stored per accountId, alongside where tokens are kept, which lets
                // readers of the store see why the last attempt failed.
                AppContainer.instance.tokenStore.storeError(accountId, result.error)
                DataResult.Failure(result.error)
            }
        }
    }
}
