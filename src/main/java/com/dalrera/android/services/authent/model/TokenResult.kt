/*
 * Result of a token request: either a serializable token with its expiry, or an OTP challenge with
 * the available media and any notification already generated.
 */
package com.dalrera.android.services.authent.model

import kotlinx.serialization.Serializable

sealed interface TokenResult {
    @Serializable
    data class Token(
        val token: String,
        val expirationTimestamp: Long
    ) : TokenResult

    data class NeedOTP internal constructor(
        val challenge: String,
        val otpAvailableMedia: List<OTPMedia>,
        val generatedOtpMedia: OTPResult.OTPNotification?
    ) : TokenResult
}
