/*
 * Gson reads an optional name and optional boolean flag into this.
 */
package otp.media

import com.google.gson.annotations.SerializedName

data class OTPCertificateWsModel(

    @SerializedName("nom")
    val name: String? = null,

    @SerializedName("securise")
    val isSafe: Boolean? = null

)
