package authmodel

/**
 * Why a sign-in call failed. The CAS server names its errors by these names; a name it sends that
 * is not listed here is [OTHER].
 */
enum class AuthErrorType {
    BAD_LOGIN,
    BAD_PASSWORD,
    BAD_CREDENTIALS_EXCEPTION,
    ACCOUNT_LOCKED_EXCEPTION,
    BAD_COUNTRY_EXCEPTION,
    INVALID_CAS_SECRET,
    F5_EXCEPTION,
    MEDIA_NOTIFICATION_LIST_EMPTY,
    EVENT_VALUE_ERROR_EMPTY_RESPONSE,
    EVENT_VALUE_ERROR_NO_VALID_DATA,
    EVENT_VALUE_ERROR_NO_VALID_JSON,
    OTHER;

    companion object {
        fun fromCode(code: String?): AuthErrorType = entries.firstOrNull { it.name == code } ?: OTHER
    }
}
