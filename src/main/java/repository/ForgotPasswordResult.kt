package repository

import com.dalrera.android.services.authent.model.ResetMedia

/** The answers of the forgotten-password steps: the media a new password can go to, then the reset itself. */
sealed class ForgotPasswordResult {
    /** The media for the login, or null with the error's code. */
    class MediasResult(val medias: List<ResetMedia>?, val errorCode: Int) : ForgotPasswordResult()

    /** A null error means the new password was sent. */
    class ResetResult(val error: Any?, val errorCode: Int) : ForgotPasswordResult()
}
