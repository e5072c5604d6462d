/*
 * Answers a login screen's callbacks for one account type, using the login and session
 * repositories of the AuthentProvider singleton. Password login, session login and login
 * confirmation each return the repository's success as it is and turn failures into a LoginError.
 * Those errors carry a message and a display place, either through AuthErrorMapper or through
 * fixed strings. sessionsList is the only mutable state: fetchProfile shrinks it and sendOtp reads
 * it, so a session removed before sendOtp no longer appears. Device registration always succeeds
 * without calling anything.
 */
package login4

import login.LoginProvider
import android.content.Context
import app.account.Line
import app.resources.ResourceIds
import app.core.CoreDataServiceInjector
import authent.login.AuthErrorMapper
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.authent.ui.login.UserLoginListener
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataResult
import model.LoginFailure
import okhttp3.internal.toImmutableList
import provider.AuthentProvider
import session.SessionLoginInfo

/**
 * Login listener working on the stored sessions of [accountType].
 *
 * [sessionsList] loses a line once [fetchProfile] has removed its session.
 */
internal class LoginSessionRepository(
    private val accountType: String,
    private val rememberMe: Boolean,
    private val autoLogin: Boolean,
    private var sessionsList: List<Line>,
) : UserLoginListener {

    /**
     * Detailed failures go through AuthErrorMapper with the caller's loginValidity and the
     * web-service message turned off; the lambda supplies the database store only if the mapper
     * asks for it. Every other failure becomes the default message shown as OTHER.
     */
    override suspend fun authenticate(
        credential: String,
        password: String,
        loginValidity: LoginValidity,
        context: Context,
    ): DataResult<TokenResult, UserLoginListener.LoginError> {
        val repository = AuthentProvider.getInstance().loginRepository()
        return when (val result = repository.login(accountType, credential, password)) {
            is DataResult.Success -> result
            is DataResult.Failure -> when (val error = result.error) {
                is LoginFailure.Detailed -> DataResult.Failure(
                    AuthErrorMapper.mapLoginError(
                        dataError = error.details(),
                        shouldUseWebServiceErrorMessage = false,
                        loginValidity = loginValidity,
                        context = context,
                    ) { CoreDataServiceInjector.requireInstance().databaseStore },
                )

                else -> DataResult.Failure(
                    UserLoginListener.LoginError(
                        errorMessage = context.getString(ResourceIds.loginErrorDefault),
                        errorDisplay = UserLoginListener.ErrorDisplay.OTHER,
                    ),
                )
            }
        }
    }

    /**
     * Ignores the token and returns one SessionLoginInfo per remaining line as a read-only copy,
     * or an empty list when both rememberMe and autoLogin are false.
     */
    override suspend fun sendOtp(token: String): List<SessionLoginInfo> =
        if (rememberMe || autoLogin)
            sessionsList.map { SessionLoginInfo(it) }.toImmutableList()
        else
            emptyList()

    /**
     * Logs in with the stored session for the given login, so no user input exists and the
     * validity passed on is UNKNOWN. Invalid password and invalid login both show the password
     * message under the password field. The when has no else branch, so each LoginFailure subtype
     * needs its own branch here.
     */
    override suspend fun verifyAccount(
        loginInfo: LoginProvider,
        context: Context,
    ): DataResult<TokenResult, UserLoginListener.LoginError> {
        val repository = AuthentProvider.getInstance().loginRepository()
        return when (val result = repository.loginWithSession(accountType, loginInfo.getLogin())) {
            is DataResult.Success -> result
            is DataResult.Failure -> when (val error = result.error) {
                is LoginFailure.Detailed -> DataResult.Failure(
                    AuthErrorMapper.mapLoginError(
                        dataError = error.details(),
                        shouldUseWebServiceErrorMessage = false,
                        loginValidity = LoginValidity.UNKNOWN,
                        context = context,
                    ) { CoreDataServiceInjector.requireInstance().databaseStore },
                )

                is LoginFailure.InvalidPassword, is LoginFailure.InvalidLogin -> DataResult.Failure(
                    UserLoginListener.LoginError(
                        errorMessage = context.getString(ResourceIds.loginErrorPassword),
                        errorDisplay = UserLoginListener.ErrorDisplay.UNDER_PASSWORD,
                    ),
                )

                is LoginFailure.Other -> DataResult.Failure(
                    UserLoginListener.LoginError(
                        errorMessage = context.getString(ResourceIds.loginErrorDefault),
                        errorDisplay = UserLoginListener.ErrorDisplay.OTHER,
                    ),
                )
            }
        }
    }

    /**
     * Always succeeds without sending anything.
     */
    override suspend fun registerDevice(
        loginInfo: LoginProvider,
        token: TokenResult.Token,
        context: Context,
    ): DataResult<Unit, UserLoginListener.LoginError> =
        DataResult.Success(Unit)

    /**
     * Deletes the stored session first, then rebuilds the read-only list without every line whose
     * login matches. For example, lines with logins A, B and A and a login of A leave only B.
     */
    override suspend fun fetchProfile(loginInfo: LoginProvider) {
        AuthentProvider.getInstance().sessionRepository().removeSession(loginInfo.getLogin())
        sessionsList = sessionsList.toMutableList()
            .apply { removeIf { it.matchesLogin(loginInfo) } }
            .toList()
    }

    /**
     * Unlike the two methods above, every failure here gets the default message, whatever its
     * details.
     */
    override suspend fun confirmLogin(
        credential: String,
        password: String,
        token: TokenResult.Token,
        context: Context,
    ): DataResult<TokenResult, UserLoginListener.LoginError> {
        val repository = AuthentProvider.getInstance().loginRepository()
        return when (val result = repository.confirmLogin(accountType, credential, password)) {
            is DataResult.Success -> result
            is DataResult.Failure -> DataResult.Failure(
                UserLoginListener.LoginError(
                    errorMessage = context.getString(ResourceIds.loginErrorDefault),
                    errorDisplay = UserLoginListener.ErrorDisplay.OTHER,
                ),
            )
        }
    }

    /**
     * Compares the line's login with the provider's login by plain equality.
     */
    private fun Line.matchesLogin(loginInfo: LoginProvider): Boolean =
        login == loginInfo.getLogin()

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(LoginSessionRepository::class.java)
    }
}
