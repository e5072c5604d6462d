/*
 * Carries one notification's media, notification text, address and expiration value. Both Gson and
 * kotlinx.serialization read it under the same JSON keys.
 */
package com.dalrera.android.services.authent.ws.cas

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key missing from the JSON decodes without error. The Kotlin
 * name address maps to the JSON key adresse.
 */
@Serializable
data class CreateTokenV4OTPNotificationWsModel(
    @SerializedName("media")
    @SerialName("media")
    val media: String? = null,
    @SerializedName("notification")
    @SerialName("notification")
    val notification: String? = null,
    @SerializedName("adresse")
    @SerialName("adresse")
    val address: String? = null,
    @SerializedName("dateExpiration")
    @SerialName("dateExpiration")
    val dateExpiration: Long? = null
)
