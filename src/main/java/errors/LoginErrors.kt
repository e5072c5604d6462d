package errors

import androidx.annotation.StringRes
import app.resources.ResourceIds
import com.welvelia.android.redmoncompte.R

/**
 * The add-account login's error codes (a repository's answer carries one when it holds no token)
 * and the message each shows.
 */
object LoginErrors {
    const val NONE = 0
    /** The login or password was refused. */
    const val BAD_CREDENTIALS = 1
    /** The sign-in could not be made (service down, unexpected answer). */
    const val UNAVAILABLE = 2
    /** The device holds no password for the chosen account. */
    const val NO_PASSWORD = 3

    @StringRes
    fun getMessageRes(errorCode: Int, isCreate: Boolean): Int = when (errorCode) {
        BAD_CREDENTIALS, NO_PASSWORD -> R.string.error_bad_password
        else -> ResourceIds.loginErrorDefault
    }
}
