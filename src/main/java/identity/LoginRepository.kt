/*
 * Connects the app's Line sessions to an authentication provider's token and account repositories.
 * Every call passes the brand-dependent accountLabel along with a login, so tokens and accounts
 * are scoped to that label. ensureSession checks that the account exists, fetches a token when
 * none is current, and reports the outcome to an optional listener and to analytics through
 * reportCreationResult. updateCredentials authenticates, saves the credentials, then sends a
 * session sync, and stops at the first failed step. getLoginToken, listAccounts and hasAccount
 * block the calling thread with runBlocking, while ensureSession and logout launch their own
 * coroutines and return at once.
 */
package identity

import accounts.AccountError
import activation.ActivationAdapter
import android.content.Context
import app.account.Line
import brand.Brand
import app.config2.UiConstants
import authmodel.AuthError
import authmodel.AuthErrorType
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import analytics.SimpleEvent
import auth.messages.CreationResult
import authent.AuthentProvider
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import login4.SelfcareLoginFragment
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoginRepository(mApp: SelfcareApplication) : IconPlacement {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(LoginRepository::class.java)
    }

    private val app: SelfcareApplication = mApp

    private var context: Context = mApp.applicationContext

    /**
     * Resolved once, at construction, from the colour scheme. Any brand other than RED_ET_MOI gets
     * the SFR label, the same as SFR_MON_COMPTE. The label is passed as the account name to every
     * repository call below, so changing it changes which stored accounts and tokens are seen.
     */
    private val accountLabel: String = when (UiConstants.colorScheme) {
        Brand.RED_ET_MOI -> context.getString(ResourceIds.accountTypeRed)
        Brand.SFR_MON_COMPTE -> context.getString(ResourceIds.accountTypeSfr)
        else -> context.getString(ResourceIds.accountTypeSfr)
    }

    /**
     * Looked up from the provider singleton on first use rather than at construction, so creating
     * this class does not touch the provider.
     */
    private val tokenRepository by lazy { AuthentProvider.getInstance().getTokenRepository() }

    private val accountRepository by lazy { AuthentProvider.getInstance().getAccountRepository() }

    /**
     * Requests a token for the session's login and stores it in the stored-token preference when
     * the success payload is a TokenResult.Token. A success with any other payload still returns
     * Success(Unit) but stores nothing. A null login throws instead of returning a Failure;
     * ensureSession only calls this after checking that the login is non-null.
     */
    private suspend fun fetchTokenForSession(session: Line): DataResult<*, DataError<*>> {
        val login: String = session.login
            ?: throw IllegalArgumentException("Empty login")

        // A failure is rewrapped in a new Failure that carries the same error, so the caller sees
        // the original error but a fresh result.
        return when (val result: DataResult<*, DataError<*>> = requestToken(login)) {
            is DataResult.Success<*> -> {
                val tokenResult: TokenResult.Token? = result.result as? TokenResult.Token
                if (tokenResult != null) {
                    app.getUserSettings().getStoredTokenPreference().set(tokenResult.token)
                }
                DataResult.Success(Unit)
            }
            is DataResult.Failure -> DataResult.Failure(result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun requestToken(login: String): DataResult<*, DataError<*>> {
        return tokenRepository.refreshToken(
            accountName = accountLabel,
            username = login
        )
    }

    /**
     * Maps a creation outcome to at most one analytics event in the "account_creation" category.
     * Network errors, WS or app errors with a non-null auth error type, and any non-Failed outcome
     * each track an event. A Failed with another DataError kind, or with no error type, tracks
     * nothing.
     */
    private fun reportCreationResult(result: CreationResult) {
        when (result) {
            is CreationResult.Failed -> {
                val dataError: DataError<*> = result.error
                when (dataError) {
                    is DataError.NetworkError -> {
                        app.getAnalytics().getEventTracker().track(
                            SimpleEvent(
                                category = "account_creation",
                                action = "AccountNetworkException",
                                data = null
                            )
                        )
                    }
                    is DataError.WsError, is DataError.AppError -> {
                        val error: Exception? = getErrorFromDataError(result.error)
                        val autError: AuthError? = error as AuthError?
                        val errorType: AuthErrorType? = autError?.getErrorType()
                        // null is matched first, so errorType is non-null in the else branch and
                        // its name can be sent as data. For example, an unlisted type X gives
                        // action update_GetTokenOthersException with data "X".
                        when (errorType) {
                            null -> { /* no-op */ }
                            AuthErrorType.BAD_CREDENTIALS_EXCEPTION -> {
                                app.getAnalytics().getEventTracker().track(
                                    SimpleEvent(
                                        category = "account_creation",
                                        action = "update_GetTokenBadCredentialsException",
                                        data = null
                                    )
                                )
                            }
                            AuthErrorType.BAD_LOGIN -> {
                                app.getAnalytics().getEventTracker().track(
                                    SimpleEvent(
                                        category = "account_creation",
                                        action = "GetTokenBadLoginException",
                                        data = null
                                    )
                                )
                            }
                            AuthErrorType.BAD_PASSWORD -> {
                                app.getAnalytics().getEventTracker().track(
                                    SimpleEvent(
                                        category = "account_creation",
                                        action = "GetTokenBadPasswordException",
                                        data = null
                                    )
                                )
                            }
                            AuthErrorType.ACCOUNT_LOCKED_EXCEPTION -> {
                                app.getAnalytics().getEventTracker().track(
                                    SimpleEvent(
                                        category = "account_creation",
                                        action = "update_GetTokenAccountLockedException",
                                        data = null
                                    )
                                )
                            }
                            else -> {
                                app.getAnalytics().getEventTracker().track(
                                    SimpleEvent(
                                        category = "account_creation",
                                        action = "update_GetTokenOthersException",
                                        data = errorType.name
                                    )
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // The action is built from the runtime class's simple name, so CreationResult.Idle
                // gives "update_Idle". Renaming a CreationResult subtype therefore changes the
                // tracked action.
                app.getAnalytics().getEventTracker().track(
                    SimpleEvent(
                        category = "account_creation",
                        action = "update_${result::class.java.simpleName}",
                        data = null
                    )
                )
            }
        }
    }

    /**
     * Reports success at once when a current token exists. Otherwise it fetches a token
     * asynchronously and calls onStart, then onSuccess or onFailure. A null login, or an account
     * that hasAccount does not find, fails synchronously with CreationResult.Idle. With a null
     * listener the token fetch still runs, but nothing is reported.
     */
    override fun ensureSession(session: Line, listener: ActivationListScreenKt?) {
        val login: String? = session.login
        if (login == null || !hasAccount(login)) {
            listener?.onFailure(session, CreationResult.Idle)
            if (listener != null) {
                // The activation event is sent only when a listener is present, so with a null
                // listener this early return is silent.
                ActivationAdapter.getInstance().sendEvent(101, session.getReference())
            }
            return
        }
        // No current token yet: fetch one before reporting success
        if (app.getUserSettings().getCurrentTokenPreference().get() == null) {
            // The coroutine runs on Main, so listener callbacks happen on the main thread, while
            // withContext moves the fetch to IO. This method returns before the fetch completes.
            // The scope is not kept anywhere, so the launch cannot be cancelled from here.
            CoroutineScope(Dispatchers.Main).launch {
                listener?.onStart()
                val creationResult: DataResult<*, DataError<*>> = withContext(Dispatchers.IO) {
                    fetchTokenForSession(session)
                }
                when (creationResult) {
                    is DataResult.Success<*> -> {
                        listener?.onSuccess(session)
                    }
                    is DataResult.Failure -> {
                        // The failure error is wrapped in a Failed CreationResult. The listener and
                        // analytics receive the same value.
                        val failed: CreationResult = CreationResult.Failed(creationResult.error)
                        listener?.onFailure(session, failed)
                        reportCreationResult(failed)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        } else {
            listener?.onSuccess(session)
        }
    }

    override fun navigateToLogin(session: Line?) {
        // The flags depend only on whether a session was given. A null session passes (null,
        // false, false, true); a session with login "a" passes ("a", false, true, false).
        app.navigateToView("/login", SelfcareLoginFragment.createArguments(session?.login, false, session != null, session == null))
    }

    /**
     * Blocks the calling thread until the repository answers on IO. A provider exception and a
     * missing account both give null, the same result as having no token.
     */
    override fun getLoginToken(login: String): String? {
        return runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    accountRepository.getAuthToken(accountLabel, login)
                } catch (e: AuthentProvider.ProviderException) {
                    null
                } catch (e: AccountError.MissingAccount) {
                    null
                }
            }
        }
    }

    /**
     * A null login gives a blank Line with no login or id assigned. Otherwise assignLogin runs
     * before computeId, so the id is computed after the login has been set on the Line.
     */
    override fun createSession(login: String?): Line {
        return login?.run {
            val account = Line()
            account.assignLogin(this)
            account.setId(account.computeId())
            account
        } ?: Line()
    }

    /**
     * Three steps run in order, and the first failure returns a Failure with the same
     * authFailedMessage string, so callers cannot tell which step failed. Credentials are saved
     * only after authenticate yields a Token, and the session sync is sent only after the save
     * succeeds.
     */
    override suspend fun updateCredentials(login: String, password: String): DataResult<*, DataError<*>> {
        val step1: DataResult<*, DataError<*>> = tokenRepository.authenticate(
            accountName = accountLabel,
            username = login,
            password = password
        )

        val tokenResult: TokenResult = when (step1) {
            is DataResult.Success<*> -> step1.result as TokenResult
            is DataResult.Failure -> return DataResult.Failure(app.getString(ResourceIds.authFailedMessage))
            else -> throw NoWhenBranchMatchedException()
        }

        when (tokenResult) {
            is TokenResult.a_2 -> return DataResult.Failure(app.getString(ResourceIds.authFailedMessage))
            is TokenResult.Token -> Unit
            else -> throw NoWhenBranchMatchedException()
        }

        val step2: DataResult<*, DataError<*>> = tokenRepository.saveCredentials(
            accountName = accountLabel,
            username = login,
            password = password
        )

        when (step2) {
            is DataResult.Success<*> -> {}
            is DataResult.Failure -> return DataResult.Failure(app.getString(ResourceIds.authFailedMessage))
            else -> throw NoWhenBranchMatchedException()
        }

        // When getSessionSyncHandler returns null the sync is skipped, but Success is still
        // returned.
        withContext(Dispatchers.Main) {
            app.getSessionSyncHandler()?.sendSessionSync(login, accountLabel, tokenResult.token)
        }

        return DataResult.Success(Unit)
    }

    /**
     * Blocks the caller and turns each provider account into a Line through createSession, keyed
     * by the account name. A SecurityException leaves the list empty, because map finishes before
     * addAll adds anything.
     */
    override fun listAccounts(): List<Any?> {
        return runBlocking {
            val list: ArrayList<Any?> = arrayListOf()
            try {
                list.addAll(
                    accountRepository.getAccounts().map { account ->
                        createSession(account.name)
                    }
                )
            } catch (e: SecurityException) {
                // no-op
            }
            list
        }
    }

    /**
     * Blocks the caller and requires an exact, case-sensitive name match. A SecurityException
     * reads as false, which makes ensureSession fail with CreationResult.Idle.
     */
    override fun hasAccount(login: String): Boolean {
        return runBlocking {
            try {
                accountRepository.getAccounts().any { account ->
                    account.name == login
                }
            } catch (e: SecurityException) {
                false
            }
        }
    }

    /**
     * A null login does nothing. Removal runs in a detached IO coroutine, so this returns before
     * the account is gone. A missing account or a failed removal is swallowed and never reported
     * to the caller.
     */
    override fun logout(session: Line) {
        val login: String = session.login ?: return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                accountRepository.removeAccount(accountLabel, login)
            } catch (e: AccountError.MissingAccount) {
                // no-op
            } catch (e: AccountError.RemovalFailed) {
                // no-op
            }
        }
    }
}
