/*
 * Exposes the two OTP notification renderers as composable function values, so callers choose
 * between SelfcareTypography and MaterialTheme typography styling without touching the internal
 * objects.
 */
package vinci.finalization

import androidx.compose.runtime.Composable
import com.dalrera.android.services.authent.model.OTPResult

object FinalizationComposables {
    val otpNotificationColored: @Composable (OTPResult.OTPNotification) -> Unit = {
        OtpNotificationColoredContent.render(otpNotification = it)
    }
    val otpNotificationTyped: @Composable (OTPResult.OTPNotification) -> Unit = {
        OtpNotificationTypedContent.render(otpNotification = it)
    }
}
