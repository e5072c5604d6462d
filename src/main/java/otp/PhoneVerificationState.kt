package otp

/** The medium the code went to: by SMS, the step listens for the message (SMS user consent). */
data class PhoneVerificationState(val isSmsConsentEnabled: Boolean)
