/*
 * Serializable request body that carries a one-time code, a login and a password under renamed
 * JSON keys.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.confirm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The code and login are nullable; the password is required.
 */
@Serializable
data class VinciAccountConfirmationRequestDataModel(
    @SerialName("otpCode")
    val otpSec: String?,
    @SerialName("identifiant")
    val login: String?,
    @SerialName("password")
    val password: String
)
