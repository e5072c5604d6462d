/*
 * Renders the default notification for the one-time-code entry screen as three stacked texts: a
 * title, a message that names the destination address, and a fixed hint, with the email or SMS
 * wording chosen by the notification's isEmail flag.
 */
package app.otp.nav

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalrera.android.services.authent.model.OTPResult
import app.appointment.slot.UiText
import resources.AppStrings
import theme.AppTheme

object OtpComposables {
    val otpNotificationLambda = @Composable { otpNotification: OTPResult.OTPNotification ->
        val isEmail = otpNotification.isEmail
        val title = if (isEmail)
            UiText.ResourceString(AppStrings.otpEmailNotificationTitle)
        else
            UiText.ResourceString(AppStrings.otpSmsNotificationTitle)
        val message = if (isEmail)
            // A null address is passed as an empty string, so the message resource always receives
            // its format argument.
            UiText.ResourceString(AppStrings.otpEmailNotificationMessage, otpNotification.address ?: "")
        else
            UiText.ResourceString(AppStrings.otpSmsNotificationMessage, otpNotification.address ?: "")

        Text(
            text = title.composeString(),
            modifier = Modifier.padding(bottom = AppTheme.spacing.small),
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = message.composeString(),
            style = MaterialTheme.typography.bodyMedium
        )
        // The hint wording is the same for both media; the title and this hint get bottom padding,
        // the message none.
        Text(
            text = stringResource(AppStrings.otpNotificationHint),
            modifier = Modifier.padding(bottom = AppTheme.spacing.medium),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
