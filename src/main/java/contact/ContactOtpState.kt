package contact

import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import otpstate.OtpState
import personalinfo.PersonalInfoService

/**
 * The contact edit's code step: the code of [edition] goes out through the edition OTP service to
 * the medium chosen among [availableMedia]; the code typed is checked by saving the edit with it
 * ([saveEdit]).
 */
internal class ContactOtpState(
    login: String,
    availableMedia: List<OTPMedia>,
    private val edition: TypeEdition,
    private val repository: PersonalInfoService,
    private val saveEdit: suspend (String) -> DataResult<*, DataError<*>>,
) : OtpState(login, null, "", null, null, availableMedia) {

    override suspend fun sendCode(media: OTPMedia): DataResult<*, DataError<*>> {
        val result = repository.sendOtp(edition, media)
        if (result is DataResult.Success) otpMedia = result.result
        return result
    }

    override suspend fun checkCode(code: String): DataResult<*, DataError<*>> = saveEdit(code)
}
