/*
 * Gives the client profile and an optional rescue media value, which Gson writes under the key
 * adresseNotification.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPModificationCertificateWsModel(
    @SerializedName("profilClient") val profilClient: String = "",
    @SerializedName("adresseNotification") val rescueMediaValue: String? = null
)
