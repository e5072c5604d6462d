package model

import com.dalrera.android.services.common.api.data.DataError

/**
 * Why a sign-in of the login SDK failed: a web-service or network error with its details, or the
 * verdict of the login check (known login with a wrong password, unknown login).
 */
sealed class LoginFailure {
    class Detailed(private val error: DataError<*>) : LoginFailure() {
        fun details(): DataError<*> = error
    }

    object InvalidPassword : LoginFailure()

    object InvalidLogin : LoginFailure()

    object Other : LoginFailure()
}
