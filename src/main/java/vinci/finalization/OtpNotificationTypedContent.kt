/*
 * Renders the same OTP title and subtitle as the SelfcareTypography variant, but styles them with
 * MaterialTheme titleMedium and bodyMedium. This lets the text follow the active Material theme.
 */
package vinci.finalization

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import com.dalrera.android.services.authent.model.OTPResult
import theme.AppTheme
import app.appointment.slot.UiText
import resources.AppStrings

internal object OtpNotificationTypedContent {
    @Composable
    fun render(otpNotification: OTPResult.OTPNotification) {
        // When isEmail is true, the email title is used; otherwise the phone title is used. The
        // title comes from AppStrings, while the subtitle comes from ResourceIds.
        val title: UiText = UiText.ResourceString(
            if (otpNotification.isEmail) AppStrings.otpEmailTitle else AppStrings.otpPhoneTitle
        )

        // The address fills the message string, and a null address becomes an empty argument.
        val subtitle: UiText =
            UiText.ResourceString(
                if (otpNotification.isEmail) ResourceIds.otpEmailMessage else ResourceIds.otpPhoneMessage,
                otpNotification.address ?: ""
            )
        // Only bottom padding is applied, using the theme's small spacing between the two texts.
        Text(
            text = title.composeString(),
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, AppTheme.spacing.small),
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = subtitle.composeString(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
