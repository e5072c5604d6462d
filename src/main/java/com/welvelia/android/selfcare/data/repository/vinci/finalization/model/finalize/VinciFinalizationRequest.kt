/*
 * Serializable pair of a login and an OTP code that may be null.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.finalize

import kotlinx.serialization.Serializable

@Serializable
data class VinciFinalizationRequest(
    val login: String,
    val otpCode: String?
)
