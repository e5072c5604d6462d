package constants

import com.dalrera.android.services.authent.R

/** The analytics names of the ASC calls (string resources formatted with the services host). */
object AscEndMode {
    val VERIFY_LOGIN: Int get() = R.string.asc_verify_login
    val CHANGE_PASSWORD: Int get() = R.string.asc_change_password
    val CHANGE_PASSWORD_V2: Int get() = R.string.asc_change_password_v2
    val GENERATE_OTP_TO_RESET_PASSWORD: Int get() = R.string.asc_generate_otp_to_reset_password
    val GET_MEDIA_FOR_RESET_PASSWORD_V2: Int get() = R.string.asc_get_media_for_reset_password_v2
    val GET_OTP_MEDIAS_TO_RESET_PASSWORD: Int get() = R.string.asc_get_otp_medias_to_reset_password
    val GET_PASSWORD_RULES: Int get() = R.string.asc_get_password_rules
    val GET_PASSWORD_RULES_V2: Int get() = R.string.asc_get_password_rules_v2
    val RESET_PASSWORD: Int get() = R.string.asc_reset_password
    val RESET_PASSWORD_V2: Int get() = R.string.asc_reset_password_v2
    val VALIDATE_OTP_TO_RESET_PASSWORD: Int get() = R.string.asc_validate_otp_to_reset_password
}
