package com.dalrera.android.services.privacy.model

/**
 * Why a privacy call failed: an error code (and message) from the service or the app's checks, a
 * user the service does not handle, privacy disabled for the user, or a call skipped because the
 * last one is too recent (the "gel").
 */
sealed class PrivacyError {

    data class DefaultError(val code: String?, val message: String? = null) : PrivacyError()

    data class IncompatibleUserError(val code: String?, val message: String? = null) : PrivacyError()

    object UserDisabled : PrivacyError()

    object SkippedByGel : PrivacyError()
}
