/*
 * Serializable outer envelope whose reponse key holds the response payload and defaults to null
 * when the key is missing.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpToLoginWsModel(
    @SerialName("reponse")
    val reponse: GenerateOtpToLoginResponseWsModel? = null,
)
