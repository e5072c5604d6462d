/*
 * Gson wrapper that reads the inner OTP generation response from the "reponse" key.
 */
package app.otp.api

import com.google.gson.annotations.SerializedName

internal data class GeneratePersonalInfoOTPResponseWsModel(@SerializedName("reponse") val response: GeneratePersonalInfoOTPInternalResponseWsModel? = null)
