/*
 * Deserializes a response whose "createToken" JSON object becomes a CreateToken.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "createToken" key leaves the field null instead of failing.
 */
@Serializable
internal data class CreateTokenResponse(
    @SerialName("createToken")
    val createToken: CreateToken? = null
)
