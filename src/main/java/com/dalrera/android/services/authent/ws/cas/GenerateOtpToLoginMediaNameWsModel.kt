/*
 * Media name for OTP login under the JSON key "media", which matches the property name.
 */
package com.dalrera.android.services.authent.ws.cas

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpToLoginMediaNameWsModel(
    @SerializedName("media") val media: String?
)
