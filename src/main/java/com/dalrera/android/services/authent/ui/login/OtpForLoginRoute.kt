/*
 * Defines the serializable route data for the OTP sign-in step, plus a builder that fills it from
 * a requested OTP notification and the list of available media.
 */
package com.dalrera.android.services.authent.ui.login

import app.network.json.json
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Each otp field is null when no requested medium is known, and otpAvailableMediaJson holds the
 * media list encoded with ListSerializer(OTPMedia.serializer()).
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

/** The OTP step's route for a sign-in: the requested medium's fields, the available media as one JSON string. */
internal fun otpForLoginRoute(
    login: String,
    password: String?,
    challenge: String,
    requestedMedia: OTPResult.OTPNotification?,
    availableMedia: List<OTPMedia>,
) = OtpForLoginRoute(
    login = login,
    password = password,
    challenge = challenge,
    otpMedia = requestedMedia?.media,
    otpNotification = requestedMedia?.notification,
    otpAdresse = requestedMedia?.address,
    otpExpirationTimestamp = requestedMedia?.expirationTimestamp,
    otpAvailableMediaJson = json.encodeToString(ListSerializer(OTPMedia.serializer()), availableMedia)
)
