package state

import otp.PhoneVerificationState
import privacy.ui.TextResource

/**
 * What the code step shows: the error of the last check, an information line, the code read from
 * an SMS granted (filled in and sent by the step), whether it waits for an answer, and the resend
 * and secondary links' availability.
 */
data class OtpUiState(
    val verification: PhoneVerificationState,
    val errorMessage: TextResource? = null,
    val infoMessage: TextResource? = null,
    val receivedCode: String? = null,
    val smsSender: String? = null,
    val isLoading: Boolean = false,
    val isResendAvailable: Boolean = false,
    val isSecondaryActionVisible: Boolean = false,
    val secondaryActionLabel: TextResource = TextResource.Text(""),
)
