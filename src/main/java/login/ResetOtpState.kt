package login

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import otpstate.OtpState
import sdk.BaseWebService

/**
 * The code step of the reset-password flow: the code goes through the account service's reset
 * calls (PasswordService) instead of the sign-in's.
 */
class ResetOtpState(login: String, availableMedia: List<OTPMedia>) :
    OtpState(login, null, "", null, null, availableMedia) {

    override suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> {
        val result = BaseWebService.instance.passwordService.generateOtpToResetPassword(login, media)
        if (result is DataResult.Success) otpMedia = result.result as? OTPResult.OTPNotification
        return result
    }

    override suspend fun checkCode(code: String): DataResult<*, DataError<*>> =
        BaseWebService.instance.passwordService.validateOtpToResetPassword(login, code)
}
