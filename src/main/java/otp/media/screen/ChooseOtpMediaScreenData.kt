/*
 * Immutable state for the OTP media choice screen: UI state, optional selected medium, and offered
 * media, empty by default.
 */
package otp.media.screen

import app.ui.common.UiState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ChooseOtpMediaScreenData(
    val uiState: UiState,
    val mediaSelected: String? = null,
    val otpMedias: ImmutableList<TriInt> = persistentListOf(),
)
