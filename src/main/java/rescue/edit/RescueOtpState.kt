package rescue.edit

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import otp.wsmodel.RescueMediaRepository
import otpstate.OtpState

/**
 * The rescue-media edit's code step: the code goes out through [rescueMedia]'s OTP sending and is
 * checked as the verification of the current media, or, with [modification], of the new value.
 */
internal class RescueOtpState(
    login: String,
    private val rescueMedia: RescueMedia,
    private val repository: RescueMediaRepository,
    private val modification: Boolean,
) : OtpState(login, null, "", null, null, emptyList()) {

    override suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> {
        val result = repository.sendOtpMedia(login, rescueMedia, media)
        if (result is DataResult.Success) otpMedia = result.result as? OTPResult.OTPNotification
        return result
    }

    override suspend fun checkCode(code: String): DataResult<*, DataError<*>> =
        if (modification) repository.verifyOtpMedia(login, rescueMedia, code)
        else repository.validateRescueCode(login, rescueMedia, code)
}
