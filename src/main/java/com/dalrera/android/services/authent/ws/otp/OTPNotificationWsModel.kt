package com.dalrera.android.services.authent.ws.otp

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where a one-time code was sent: the medium, the notification kind and the (masked) address.
 * Read by Gson or kotlinx, under the same keys; an absent field is null.
 */
@Serializable
data class OTPNotificationWsModel(
    @SerializedName("media")
    @SerialName("media")
    val media: String? = null,
    @SerializedName("notification")
    @SerialName("notification")
    val notification: String? = null,
    @SerializedName("adresse")
    @SerialName("adresse")
    val address: String? = null
)
