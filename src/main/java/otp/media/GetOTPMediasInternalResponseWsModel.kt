/*
 * Gson fills an optional certificate from key "acte" and a media list from "medias", empty by
 * default.
 */
package otp.media

import com.dalrera.android.services.authent.ws.otp.OTPMediaWsModel

data class GetOTPMediasInternalResponseWsModel(

    @com.google.gson.annotations.SerializedName("acte")
    val certificate: OTPCertificateWsModel? = null,

    @com.google.gson.annotations.SerializedName("medias")
    val medias: List<OTPMediaWsModel> = emptyList()

)
