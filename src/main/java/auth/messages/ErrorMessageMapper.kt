/*
 * Turns failed-request errors into string resource IDs for display, covering login, OTP, password
 * and backup-contact security errors. Each function first unwraps the domain error from the
 * DataError and casts it to its expected type. It then checks for a network failure before
 * anything else, and only after that maps the error's type or code. Any case with no mapping
 * returns null, so the caller chooses the fallback message.
 */
package auth.messages

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import authmodel.AuthErrorType
import authmodel.AuthError
import authmodel.AuthOtpError
import auth.errors.PasswordError
import auth.errors.PasswordErrorCode
import auth.errors.SecurityError
import resources.R
import org.slf4j.LoggerFactory

internal object ErrorMessageMapper {

    private val logger = LoggerFactory.getLogger(ErrorMessageMapper::class.java)

    /**
     * isEmailLogin only affects BAD_PASSWORD and BAD_CREDENTIALS_EXCEPTION. When it is true, both
     * give the same email credentials message, e.g. BAD_PASSWORD with isEmailLogin true gives
     * error_bad_credentials_email.
     */
    fun getLoginErrorMessage(dataError: DataError<*>, isEmailLogin: Boolean): Int? {
        // A non-null error of any other type throws ClassCastException here, before the network
        // check is reached.
        val casError = dataError.getErrorFromDataError() as AuthError?

        return when {
            // A network error wins over any unwrapped error because this branch is tested first.
            dataError is DataError.NetworkError -> {
                R.string.error_network
            }
            // AuthErrorType values not listed below give null rather than a generic message.
            casError != null -> when (casError.type) {
                AuthErrorType.ACCOUNT_LOCKED_EXCEPTION -> R.string.error_account_locked
                AuthErrorType.BAD_LOGIN -> R.string.error_bad_login
                AuthErrorType.BAD_PASSWORD -> if (isEmailLogin) R.string.error_bad_credentials_email else R.string.error_bad_password
                AuthErrorType.BAD_CREDENTIALS_EXCEPTION -> if (isEmailLogin) R.string.error_bad_credentials_email else R.string.error_bad_credentials
                AuthErrorType.BAD_COUNTRY_EXCEPTION -> R.string.error_bad_country
                AuthErrorType.F5_EXCEPTION -> R.string.error_f5
                AuthErrorType.MEDIA_NOTIFICATION_LIST_EMPTY -> R.string.error_media_notification_list_empty
                else -> null
            }
            else -> null
        }
    }

    /**
     * Follows the same steps as the login mapping, but selects on the AuthOtpError subtype and
     * then on its server error code string.
     */
    fun getOtpErrorMessage(dataError: DataError<*>): Int? {
        // Only an AuthOtpError or null may come back here; any other type throws on this cast.
        val casOtpError = dataError.getErrorFromDataError() as AuthOtpError?

        return when {
            dataError is DataError.NetworkError -> R.string.error_network
            // This when has no else, so it compiles only while it covers every AuthOtpError
            // subtype; adding a subtype needs a branch here.
            casOtpError != null -> when (casOtpError) {
                is AuthOtpError.EmptyErrorCode -> R.string.error_otp_empty_code
                is AuthOtpError.DataErrorWithCode -> {
                    // Codes are matched as exact, case-sensitive strings, and unknown codes give
                    // null. "OTP_EXPIRED_OR_INVALID" and "CODE_OTP_EXPIRE_OU_INVALIDE" share one
                    // message, and "COMPTE_INEXISTANT" and "CLIENT_INCONNU" share the
                    // unknown-client message. The two backup format codes use the same resources
                    // as in getSecurityErrorMessage.
                    when (casOtpError.errorCode) {
                        "LISTE_MEDIAS_NOTIFICATION_VIDE" -> R.string.error_otp_media_notification_list_empty
                        "CODE_OTP_OBLIGATOIRE" -> R.string.error_otp_mandatory
                        "COMPTE_VINCI_NON_FINALISE_RED" -> R.string.error_otp_account_not_finalized_red
                        "COMPTE_VINCI_NON_FINALISE_SFR" -> R.string.error_otp_account_not_finalized_sfr
                        "CODE_OTP_INVALIDE" -> R.string.error_otp_invalid
                        "ERREUR_SECURITE_PAR_CODE_OTP" -> R.string.error_otp_security
                        "OTP_EXPIRED_OR_INVALID",
                        "CODE_OTP_EXPIRE_OU_INVALIDE" -> R.string.error_otp_expired_or_invalid

                        "MOBILE_DE_SECOURS_FORMAT_INCORRECT" -> R.string.error_backup_mobile_format
                        "EMAIL_DE_SECOURS_FORMAT_INCORRECT" -> R.string.error_backup_email_format
                        "COMPTE_INEXISTANT", "CLIENT_INCONNU" -> R.string.error_unknown_client
                        else -> null
                    }
                }
                else -> null
            }
            else -> null
        }
    }

    /**
     * Maps PasswordErrorCode values to messages. UNKNOWN_CLIENT uses the same error_unknown_client
     * resource as the OTP mapping, so editing that string changes both results.
     */
    fun getPasswordErrorMessage(dataError: DataError<*>): Int? {
        // As with the other mappers, a non-null error that is not a PasswordError throws on this
        // cast.
        val passwordError = dataError.getErrorFromDataError() as PasswordError?

        return when {
            dataError is DataError.NetworkError -> R.string.error_network
            // Any PasswordErrorCode not listed here falls through to null.
            passwordError != null -> when (passwordError.errorCode) {
                PasswordErrorCode.PREVIOUS_PASSWORD_INCORRECT -> R.string.error_previous_password_incorrect
                PasswordErrorCode.PREVIOUS_PASSWORD_MANDATORY -> R.string.error_previous_password_mandatory
                PasswordErrorCode.NEW_PASSWORD_UPPERCASE_LOWERCASE_CHARACTERS_COUNT -> R.string.error_new_password_case_count
                PasswordErrorCode.NEW_PASSWORD_DIGITAL_CHARACTERS_COUNT -> R.string.error_new_password_digit_count
                PasswordErrorCode.NEW_PASSWORD_LENGTH -> R.string.error_new_password_length
                PasswordErrorCode.NEW_PASSWORD_MANDATORY -> R.string.error_new_password_mandatory
                PasswordErrorCode.NEW_PASSWORD_MUST_BE_DIFFERENT -> R.string.error_new_password_must_be_different
                PasswordErrorCode.NEW_PASSWORD_FORBIDDEN_CHARACTERS -> R.string.error_new_password_forbidden_characters
                PasswordErrorCode.NEED_VALIDATED_OTP -> R.string.error_need_validated_otp
                PasswordErrorCode.UNKNOWN_CLIENT -> R.string.error_unknown_client
                else -> null
            }
            else -> null
        }
    }

    /**
     * Maps SecurityError codes about changing the backup email or backup mobile. The two format
     * codes resolve to the same resources as the matching OTP codes.
     */
    fun getSecurityErrorMessage(dataError: DataError<*>): Int? {
        val securityError = dataError.getErrorFromDataError() as SecurityError?

        return when {
            dataError is DataError.NetworkError -> R.string.error_network
            // Matching is on the raw errorCode string, so any other code, including a differently
            // cased one, gives null.
            securityError != null -> when (securityError.errorCode) {
                "MODIFICATION_EMAIL_DE_SECOURS_SECURISE_NON_AUTHENTIFIE_PAR_OTP" -> R.string.error_backup_email_change_not_authenticated
                "EMAIL_DE_SECOURS_DIFFERENT_IDENTIFIANT" -> R.string.error_backup_email_same_as_login
                "MODIFICATION_EMAIL_DE_SECOURS_SECURISE_PAR_CODE_OTP" -> R.string.error_backup_email_change_otp
                "MODIFICATION_MOBILE_DE_SECOURS_SECURISE_PAR_CODE_OTP" -> R.string.error_backup_mobile_change_otp
                "MODIFICATION_MOBILE_DE_SECOURS_SECURISE_NON_AUTHENTIFIE_PAR_OTP" -> R.string.error_backup_mobile_change_not_authenticated
                "MOBILE_DE_SECOURS_FORMAT_INCORRECT" -> R.string.error_backup_mobile_format
                "EMAIL_DE_SECOURS_FORMAT_INCORRECT" -> R.string.error_backup_email_format
                else -> null
            }
            else -> null
        }
    }
}
