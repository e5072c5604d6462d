package endpoint

import com.dalrera.android.services.authent.R

/**
 * The rescue-media web services' analytics names (string resources formatted with the setup's
 * format argument, as constants.AscEndMode's are).
 */
object WsEndpoint {
    val GENERATE_OTP_MODIFICATION: Int get() = R.string.asc_generate_otp_modification
    val GENERATE_OTP_VERIFICATION: Int get() = R.string.asc_generate_otp_verification
    val GET_OTP_MEDIAS: Int get() = R.string.asc_get_otp_medias
    val MODIFY_RESCUE_MEDIA: Int get() = R.string.asc_modify_rescue_media
    val VALIDATE_OTP_MODIFICATION: Int get() = R.string.asc_validate_otp_modification
    val VALIDATE_OTP_VERIFICATION: Int get() = R.string.asc_validate_otp_verification
}
