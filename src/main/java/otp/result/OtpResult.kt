package otp.result

/**
 * How an OTP check ended for the screen that asked for it: the code was accepted, or the user
 * left the OTP steps.
 */
sealed class OtpResult {
    data object Success : OtpResult()

    data object Cancel : OtpResult()
}
