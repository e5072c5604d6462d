/*
 * Reacts only to DataResult.Error. Network errors show a generic network message. Other errors are
 * turned into an AuthError and sent to the login view according to their type. handleDataResult
 * sits in the companion, so callers use it without creating an instance of the abstract class. The
 * navigation branches pass the session's login to SelfcareLoginFragment.Factory.createArguments.
 * They differ only in the last flag: true for BAD_PASSWORD and false for the three other handled
 * types.
 */
package app.login.errors

import app.account.Line
import authmodel.AuthError
import authmodel.AuthErrorType
import com.dalrera.android.services.common.api.data.DataResult
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import login4.SelfcareLoginFragment

/**
 * Turns a login DataResult into navigation back to the login screen or into a message. Success,
 * Empty, Loading and null change nothing.
 */
internal abstract class LoginErrorHandler {
    companion object {

        fun handleDataResult(it: DataResult<Any, DataError<*>>?, application: SelfcareApplication, session: Line) {
            when (it) {
                is DataResult.Success -> {
                    /*
                    // Do nothing
                    */
                }
                is DataResult.Empty -> {
                    /*
                    // Do nothing
                    */
                }
                is DataResult.Loading -> {
                    // Do nothing: the request is still running.
                }
                is DataResult.Error -> {
                    // This is a plain cast, not a safe one, so getErrorFromDataError must return
                    // null or an AuthError. It runs before the network check, so this precondition
                    // holds for network errors too.
                    val error = getErrorFromDataError(it.value) as AuthError?

                    when (it.value) {
                        is DataError.NetworkError -> {
                            // For a network error, error is not read at all, so its type does not
                            // affect what is shown.
                            application.controller.messageDisplay().showMessage(application.getString(ResourceIds.network_error_message), false, null)
                        }
                        else -> {
                            // If no AuthError could be extracted, the error is dropped without any
                            // message or navigation.
                            error?.let {
                                when (error.type) {
                                    AuthErrorType.BAD_PASSWORD -> {
                                        // The route is "/login", with the current session's login
                                        // and the flags false, true.
                                        application.navigateToView(
                                            "/login",
                                            SelfcareLoginFragment.Factory.createArguments(
                                                session.login,
                                                false,
                                                true
                                            )
                                        )
                                        // Returns straight away, so nothing after this when runs
                                        // once navigation has been requested.
                                        return
                                    }
                                    // These three types share one navigation call, with flags
                                    // false, false. Any other AuthErrorType is ignored.
                                    AuthErrorType.BAD_LOGIN,
                                    AuthErrorType.BAD_CREDENTIALS_EXCEPTION,
                                    AuthErrorType.ACCOUNT_LOCKED_EXCEPTION -> {
                                        application.navigateToView(
                                            "/login",
                                            SelfcareLoginFragment.Factory.createArguments(
                                                session.login,
                                                false,
                                                false
                                            )
                                        )
                                        return
                                    }
                                    else -> {
                                        // Do nothing
                                    }
                                }

                            }
                        }
                    }
                }
                null -> {
                    // Do nothing
                }
            }
        }
    }
}
