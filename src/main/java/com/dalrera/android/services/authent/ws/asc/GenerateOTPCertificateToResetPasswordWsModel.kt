/*
 * Certificate part of the OTP reset-password request; profilClient defaults to empty and media to
 * null.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

data class GenerateOTPCertificateToResetPasswordWsModel(
    @SerializedName("profilClient") val profilClient: String = "",
    @SerializedName("media") val media: String? = null
)
