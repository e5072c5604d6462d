package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A CAS error: its code and the server's message. */
@Serializable
internal data class CasErrorWsModel(
    @SerialName("code")
    val code: String? = null,
    @SerialName("message")
    val message: String? = null
)
