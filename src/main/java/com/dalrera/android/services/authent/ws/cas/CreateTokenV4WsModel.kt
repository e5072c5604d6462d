/*
 * Top-level wrapper whose single optional "reponse" key holds the token creation response body.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateTokenV4WsModel(
    @SerialName("reponse") val reponse: CreateTokenV4ReponseWsModel? = null
)
