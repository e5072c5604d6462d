package rescue.edit

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import otp.wsmodel.RescueMediaRepository
import otpstate.OtpState

/**
 * The rescue-media edit's code step: the code checking the current media goes out to one of
 * [availableMedia], or, with [modification], to the new [value] itself; it is checked as the
 * verification of the current media, or as the modification's.
 */
internal class RescueOtpState(
    login: String,
    private val rescueMedia: RescueMedia,
    private val repository: RescueMediaRepository,
    private val modification: Boolean,
    availableMedia: List<OTPMedia>,
    private val value: String,
) : OtpState(login, null, "", null, null, if (modification) listOf(OTPMedia(null, null, null, null, value)) else availableMedia) {

    override suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> {
        val result = if (modification) repository.sendRescueMedia(login, rescueMedia, value)
            else repository.sendOtpMedia(login, rescueMedia, media)
        if (result is DataResult.Success) otpMedia = result.result as? OTPResult.OTPNotification
        return result
    }

    override suspend fun checkCode(code: String): DataResult<*, DataError<*>> =
        if (modification) repository.verifyOtpMedia(login, rescueMedia, code)
        else repository.validateRescueCode(login, rescueMedia, code)
}
