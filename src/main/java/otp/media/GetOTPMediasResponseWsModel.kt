/*
 * Outer wrapper that Gson fills with the inner body under "reponse".
 */
package otp.media

import com.google.gson.annotations.SerializedName

data class GetOTPMediasResponseWsModel(

    @SerializedName("reponse")
    val response: GetOTPMediasInternalResponseWsModel? = null

)
