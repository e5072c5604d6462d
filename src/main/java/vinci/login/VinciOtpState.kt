package vinci.login

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import otp.OtpResult
import otpstate.OtpState

/**
 * The transformation's code step on otp.otpNavGraph: the code the user types goes to the view
 * model's phone or e-mail check as [OtpResult.Code] ([onResult]); the view model sends it with
 * the rescue medium and moves the flow on (next step, or back to the form with the server's message);
 * a new code is [OtpResult.Resend], which the view model sends again without a code. A medium
 * chosen from [availableMedia] asks for the first code the same way.
 */
class VinciOtpState(
    login: String,
    private val onResult: (OtpResult) -> Unit,
    availableMedia: List<OTPMedia> = emptyList(),
) : OtpState(login, null, "", null, null, availableMedia) {

    override suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> = resendCode(media)

    override suspend fun resendCode(media: OTPMedia?): DataResult<*, DataError<*>> {
        onResult(OtpResult.Resend)
        return DataResult.Success(Unit)
    }

    override suspend fun checkCode(code: String): DataResult<*, DataError<*>> {
        onResult(OtpResult.Code(code))
        return DataResult.Success(Unit)
    }
}
