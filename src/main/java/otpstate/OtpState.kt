package otpstate

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import sdk.BaseWebService

/**
 * A one-time-code step: who signs in, the media offered, the medium the code went to and, once the
 * code is accepted, the token. Sending and checking the code go to the CAS sign-in OTP
 * (AuthenticationService); another flow overrides sendCode/checkCode.
 */
open class OtpState(
    val login: String,
    val password: String?,
    val challenge: String,
    var otpMedia: OTPResult.OTPNotification?,
    val otpExpirationTimestamp: Long?,
    val availableMedia: List<OTPMedia>,
) {
    /** The token the accepted code gave; null until then. */
    var token: TokenResult.Token? = null

    /** Sends a code of the sign-in's [challenge] through [media]; on success the medium it went to is kept. */
    open suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> {
        val result = BaseWebService.instance.authenticationService.generateOtpToLogin(login, challenge, media)
        if (result is DataResult.Success) otpMedia = result.result as? OTPResult.OTPNotification
        return result
    }

    /** Sends a new code through [media], the medium the last one went to; none known, none is sent. */
    open suspend fun resendCode(media: OTPMedia?): DataResult<*, DataError<*>>? = media?.let { sendCode(it) }

    /** Checks the code typed; on success the token is kept. */
    open suspend fun checkCode(code: String): DataResult<*, DataError<*>> {
        val result = BaseWebService.instance.authenticationService.validateOtpToLogin(login, challenge, code)
        if (result is DataResult.Success) token = result.result as? TokenResult.Token
        return result
    }
}
