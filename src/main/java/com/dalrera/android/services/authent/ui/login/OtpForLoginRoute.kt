package com.dalrera.android.services.authent.ui.login

import kotlinx.serialization.Serializable

/**
 * Serializable so it can travel as a route; the available media list is carried as one JSON
 * string.
 */
@Serializable
internal data class OtpForLoginRoute(
    val login: String,
    val password: String?,
    val challenge: String,
    val otpMedia: String?,
    val otpNotification: String?,
    val otpAdresse: String?,
    val otpExpirationTimestamp: Long?,
    val otpAvailableMediaJson: String?
)
