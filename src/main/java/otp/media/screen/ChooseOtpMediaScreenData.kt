package otp.media.screen

import p3.UiState

/**
 * No medium is selected until mediaSelected is set; it defaults to null.
 */
data class ChooseOtpMediaScreenData(
    val uiState: UiState,
    val mediaSelected: String? = null,
    val otpMedias: i10.b<TriInt> = i10.a_2.a(),
)
