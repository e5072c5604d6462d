package login

import com.dalrera.android.services.common.api.data.DataError

/**
 * Where a login stands: failed with the sign-in service's error, signed in, signing in, or not
 * started (nothing to sign in with).
 */
sealed class LoginResult {
    data class Error(val value: DataError<*>) : LoginResult()
    object Success : LoginResult()
    object Loading : LoginResult()
    object Idle : LoginResult()
}
