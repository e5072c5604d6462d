package com.dalrera.android.services.authent.ws.otp

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One medium an OTP code can be sent to, as the sign-in web services list it. */
@Serializable
data class OTPMediaWsModel(
    @SerializedName("type")
    @SerialName("type")
    val type: String? = null,
    @SerializedName("notification")
    @SerialName("notification")
    val notification: String? = null,
    @SerializedName("media")
    @SerialName("media")
    val media: String? = null,
    @SerializedName("libelle")
    @SerialName("libelle")
    val libelle: String? = null,
    @SerializedName("adresse")
    @SerialName("adresse")
    val adresse: String? = null
)
