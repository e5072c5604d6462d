package vinci

/**
 * Data class Vinci
 * @params token: String
 * @params otpSec : String?
 * @params login: String?
 * @params password : String
 */
data class VinciConfirmationParam(
    val token: String,
    val otpSec: String?,
    val login: String?,
    val password : String
)
