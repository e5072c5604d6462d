package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A mobile line of the CAS profile service's account sheet. */
@Serializable
data class WsUpsLightLineMobile(
    @SerialName(value = "msisdn")
    var msisdn: String? = null,
    @SerialName(value = "profilPSW")
    var profilPsw: String? = null,
    @SerialName(value = "pseudo")
    var pseudo: String? = null,
    @SerialName(value = "segment")
    var segment: String? = null,
    @SerialName(value = "statutJoya")
    var joyaStatus: String? = null,
    @SerialName(value = "typeCSU")
    var csuStatus: String? = null
)
