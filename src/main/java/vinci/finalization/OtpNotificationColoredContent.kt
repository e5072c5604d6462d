/*
 * Renders an OTP notification as a title above a subtitle, both styled with SelfcareTypography.
 * The isEmail flag picks the email or phone strings for both texts, and the subtitle string
 * receives the notification address as its argument.
 */
package vinci.finalization

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import com.dalrera.android.services.authent.model.OTPResult
import theme.AppTheme
import app.appointment.slot.UiText
import resources.AppStrings

internal object OtpNotificationColoredContent {
    @Composable
    fun render(otpNotification: OTPResult.OTPNotification) {
        val title: UiText = UiText.ResourceString(
            if (otpNotification.isEmail) AppStrings.otpEmailTitle else AppStrings.otpPhoneTitle
        )

        // A null address is passed as an empty string argument, so the subtitle is still built
        // without an address.
        val subtitle: UiText =
            UiText.ResourceString(
                if (otpNotification.isEmail) ResourceIds.otpEmailMessage else ResourceIds.otpPhoneMessage,
                otpNotification.address ?: ""
            )
        // The bottom-only padding of the theme's small spacing separates the title from the
        // subtitle.
        Text(
            text = title.composeString(),
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, AppTheme.spacing.small),
            style = SelfcareTypography.h3()
        )
        Text(
            text = subtitle.composeString(),
            style = SelfcareTypography.t1()
        )
    }
}
