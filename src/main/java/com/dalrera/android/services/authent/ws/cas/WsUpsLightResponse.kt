package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The CAS profile service's answer: the account sheet for the app. */
@Serializable
data class WsUpsLightResponse(
    @SerialName(value = "ficheAccountManagerAndroid")
    var ficheAccountManagerAndroid: WsUpsLightContent? = null
)
