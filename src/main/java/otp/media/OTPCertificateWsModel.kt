package otp.media

/**
 * Both fields are nullable, so an absent "securise" stays null rather than false.
 */
data class OTPCertificateWsModel(

    @ef.c("nom")
    val name: String? = null,

    @ef.c("securise")
    val isSafe: Boolean? = null

)
