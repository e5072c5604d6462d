/*
 * OTP generation data; its optional "envoi" key is decoded into the notification field.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpDataWsModel(
    @SerialName("envoi") val notification: CreateTokenV4OTPNotificationWsModel? = null
)
