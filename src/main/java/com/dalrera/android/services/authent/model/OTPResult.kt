package com.dalrera.android.services.authent.model

sealed class OTPResult {

    data object NoOTPNeeded : OTPResult()

    data class OTPNotification(
        val media: String?,
        val notification: String?,
        val address: String?,
        val expirationTimestamp: Long? = null
    ) : OTPResult() {
        /**
         * Check whether we can have a notification path via email
         */
        val isEmail: Boolean
            get() = when {
                // notification takes precedence. When it is set, media is ignored even if it
                // mentions EMAIL.
                notification != null -> notification == "EMAIL"
                // Substring match, so any media containing EMAIL counts.
                media != null -> media.contains("EMAIL")
                else -> false
            }

        /**
         * Check whether we can have a notification path via sms
         */
        val isSMS: Boolean
            get() = when {
                notification != null -> notification == "SMS"
                // Media containing MOBILE counts as an SMS path.
                media != null -> media.contains("MOBILE")
                else -> false
            }
    }
}
