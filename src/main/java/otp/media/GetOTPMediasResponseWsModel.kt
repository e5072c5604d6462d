package otp.media

/**
 * Wraps the inner payload under the "reponse" key; when it is null there is neither a certificate
 * nor any media.
 */
data class GetOTPMediasResponseWsModel(

    @ef.c("reponse")
    val response: GetOTPMediasInternalResponseWsModel? = null

)
