/*
 * Gson envelope whose payload under "reponse" stays null when that key is absent.
 */
package app.otp.model

import com.google.gson.annotations.SerializedName

internal data class GenerateContactMediaOTPResponseWsModel (
    @SerializedName("reponse") val response: ContactMediaOTPInternalResponseWsModel? = null
)
