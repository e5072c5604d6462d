package otp

/** What the OTP screen hands back: the code the user typed, or a request for a new code. */
sealed class OtpResult {
    data object Resend : OtpResult()

    data class Code(val value: String) : OtpResult()
}
