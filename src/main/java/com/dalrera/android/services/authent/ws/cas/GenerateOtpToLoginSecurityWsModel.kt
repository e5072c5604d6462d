/*
 * Serializable security block holding one send value, which is read and written under the JSON key
 * envoi.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpToLoginSecurityWsModel(
    @SerialName("envoi")
    val send: GenerateOtpToLoginMediaNameWsModel,
)
