package com.dalrera.android.services.authent.ws.cas

import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.TokenResult
import mapping.toOtpMedia

/** A CAS token is valid one day when the server gives no expiry. */
private const val DEFAULT_TOKEN_VALIDITY_MS = 86_400_000L

/**
 * The token this authentication carries ([token], already checked non-blank by the caller),
 * expiring when the server says or one day from now.
 */
internal fun CreateTokenV4AuthenticationWsModel.toTokenResult(token: String): TokenResult.Token =
    TokenResult.Token(
        token = token,
        expirationTimestamp = dateExpiration ?: (System.currentTimeMillis() + DEFAULT_TOKEN_VALIDITY_MS)
    )

/**
 * What a V4 token answer means: a token when it holds one, else the OTP challenge the login
 * must pass (with the media offered and the code already sent, if any); null when it holds
 * neither.
 */
internal fun CreateTokenV4ReponseWsModel.toTokenResult(): TokenResult? {
    val token = authentification?.token
    if (!token.isNullOrBlank()) {
        return authentification.toTokenResult(token)
    }
    val challenge = authentification?.challenge
    if (challenge.isNullOrBlank()) {
        return null
    }
    return TokenResult.NeedOTP(
        challenge = challenge,
        otpAvailableMedia = otpData?.medias?.map { it.toOtpMedia() } ?: emptyList(),
        generatedOtpMedia = otpData?.notification?.toOTPNotification()
    )
}

/** Where and how the OTP code was sent, as the app shows it. */
internal fun CreateTokenV4OTPNotificationWsModel.toOTPNotification(): OTPResult.OTPNotification =
    OTPResult.OTPNotification(
        media = media,
        notification = notification,
        address = address,
        expirationTimestamp = dateExpiration
    )

/** Where the code of an OTP generation was sent; null when the answer says nothing of it. */
internal fun GenerateOtpToLoginWsModel.toOTPNotification(): OTPResult.OTPNotification? =
    reponse?.otpData?.notification?.toOTPNotification()
