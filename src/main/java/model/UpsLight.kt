package model

/**
 * One line of the customer's account sheet as the CAS profile service gives it: a fixed line or
 * a mobile line, with its password profile, status and alias.
 */
sealed class UpsLight {

    data class LineFix(
        val profilPsw: String?,
        val joyaStatus: String?,
        val ndi: String?,
        val csuStatus: String?,
        val crmId: String?,
        val gamme: String?,
        val idNc: String?,
        val numericable: Boolean,
        val technoLine: String?,
        val pseudo: String?
    ) : UpsLight()

    data class LineMobile(
        val profilPsw: String?,
        val joyaStatus: String?,
        val msisdn: String?,
        val csuStatus: String?,
        val segment: String?,
        val pseudo: String?
    ) : UpsLight()
}
