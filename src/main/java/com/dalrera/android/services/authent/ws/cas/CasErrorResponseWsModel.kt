package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of a CAS token call that failed: the error it names. */
@Serializable
internal data class CasErrorResponseWsModel(
    @SerialName("erreur")
    val casErrorWsModel: CasErrorWsModel? = null
)
