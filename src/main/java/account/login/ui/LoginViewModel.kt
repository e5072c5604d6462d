/*
 * Runs a password login for one account type through the auth repository from
 * IconPlacement.getInstance(). The repository object answers the login screen's UserLoginListener
 * calls and turns repository failures into displayable LoginError values built from string
 * resources. login() is a separate path: it checks credentials and then confirms the token, and it
 * sets session only when both steps succeed. The nested factory supplies the account type, which
 * every repository call receives.
 */
package account.login.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import authentication.DataError as AuthenticationDataError
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.authent.ui.login.UserLoginListener
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import core.IconPlacement
import kotlinx.coroutines.launch
import login.R
import authent.login.AuthErrorMapper
import org.slf4j.LoggerFactory
import otp.OtpAccount
import session.Session

internal class LoginViewModel(private val accountType: String): ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(LoginViewModel::class.java)

        /**
         * modelClass is ignored and a LoginViewModel is always built, so this factory must only be
         * asked for LoginViewModel; the unchecked cast is what the suppression covers.
         */
        class AccountViewModelFactory(
            private val accountType: String
        ) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val viewModel = LoginViewModel(accountType)

                return viewModel as T
            }
        }
    }

    /**
     * Stays null until login() gets a token and a successful confirmation; failed attempts leave
     * any earlier value in place.
     */
    var session: Session? = null
        private set

    /**
     * Each method fetches repositories through IconPlacement.getInstance() at call time rather
     * than holding them.
     */
    val repository = object : UserLoginListener {

        private fun unknownFailure(context: Context) = DataResult.Failure(
            UserLoginListener.LoginError(
                context.getString(R.string.unknown),
                UserLoginListener.ErrorDisplay.OTHER
            )
        )

        override suspend fun authenticate(login: String, password: String, loginValidity: LoginValidity, context: Context): DataResult<*, DataError<*>> {

            // The OTP flag asks the repository to create a need-OTP token when an OTP account
            // fails the check; success results are passed back unchanged.
            when(val dataResult = IconPlacement.getInstance().authRepository.checkCredentials(accountType, login, password, shouldCreateNeedOTPTokenIfFailedForOTP = true)) {
                is DataResult.Success -> {
                    return dataResult
                }
                is DataResult.Failure -> {
                    val error = dataResult.error
                    // Only Specific errors carry a code worth mapping; the config supplier is
                    // passed as a lambda, so the mapper reads the default config only if it needs
                    // it.
                    return if (error is DataError.Specific) {
                        DataResult.Failure(
                            AuthErrorMapper.mapLoginError(error.code, false, loginValidity, context) {
                                IconPlacement.getInstance().configRepository.defaultConfig
                            }
                        )
                    } else {
                        // Any non-Specific error collapses to the generic login_error message.
                        DataResult.Failure(
                            UserLoginListener.LoginError(
                                context.getString(R.string.login_error),
                                UserLoginListener.ErrorDisplay.OTHER
                            )
                        )
                    }
                }
            }
        }

        // No OTP destinations are ever offered to the caller.
        override suspend fun sendOtp(login: String): List<String> {
            return emptyList()
        }

        // Always fails with the unknown message, so account verification cannot succeed through
        // this listener.
        override suspend fun verifyAccount(account: OtpAccount, context: Context): DataResult<*, DataError<*>> {
            return unknownFailure(context)
        }

        // The OTP code is ignored and the result is always the unknown-message failure.
        override suspend fun registerDevice(account: OtpAccount, otpCode: TokenResult.Token, context: Context): DataResult<*, DataError<*>> {
            return unknownFailure(context)
        }

        override suspend fun fetchProfile(account: OtpAccount) {
            IconPlacement.getInstance().profileRepository.loadProfile(account.id)
        }

        override suspend fun confirmLogin(login: String, password: String, otpCode: TokenResult.Token, context: Context): DataResult<*, DataError<*>> {
            // The OTP code is not forwarded; confirmation relies only on account type, login and
            // password, and every failure becomes login_error.
            when(val dataResult = IconPlacement.getInstance().authRepository.confirmToken(accountType, login, password)) {
                is DataResult.Success -> {
                    return dataResult
                }
                is DataResult.Failure -> {
                    return DataResult.Failure(
                        UserLoginListener.LoginError(
                            context.getString(R.string.login_error),
                            UserLoginListener.ErrorDisplay.OTHER
                        )
                    )
                }
            }
        }
    }

    fun login(login: String, password: String) {
        // Runs in viewModelScope, so an attempt still in progress is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            // Unlike authenticate, this check does not request a need-OTP token.
            when (val tokenRequest = IconPlacement.getInstance().authRepository.checkCredentials(accountType, login, password)) {
                is DataResult.Success -> {
                    when (tokenRequest.result) {
                        is TokenResult.Token -> {

                            // The credentials are confirmed a second time before a session is
                            // created; a NeedOTP result or any failure ends the attempt silently
                            // with no session change.
                            when (IconPlacement.getInstance().authRepository.confirmToken(accountType, login, password)) {
                                is DataResult.Success -> {
                                    // The session keeps the token of the first credentials check
                                    session = Session( login, accountType, (tokenRequest.result as TokenResult.Token).token )
                                }
                                is DataResult.Failure -> {

                                }
                            }
                        }
                        is TokenResult.NeedOTP -> {

                        }
                    }
                }
                is DataResult.Failure -> {

                }
            }
        }
    }
}
