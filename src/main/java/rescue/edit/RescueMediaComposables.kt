/*
 * Holds a Compose content lambda that renders a one-time-code notification as three stacked texts:
 * a title, a message naming where the code went, and a fixed hint. The isEmail flag picks the
 * email or phone resource for both the title and the message. The spacing below the title and
 * below the hint comes from the app theme dimensions.
 */
package rescue.edit

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalrera.android.services.authent.model.OTPResult
import resources.AppStrings
import app.appointment.slot.UiText
import theme.AppTheme

internal object RescueMediaComposables {
    /**
     * [contentLambda] displays the title, the message with the destination of the code and a hint
     * for an [OTPResult.OTPNotification] sent by email or to a phone number.
     */
    val contentLambda: @Composable (OTPResult.OTPNotification) -> Unit = { otpNotification ->
        val title = if (otpNotification.isEmail) {
            UiText.ResourceString(AppStrings.otpEmailTitle)
        } else {
            UiText.ResourceString(AppStrings.otpPhoneTitle)
        }
        val message = if (otpNotification.isEmail) {
            // A null destination is replaced by an empty string, so the message resource always
            // receives exactly one format argument.
            UiText.ResourceString(AppStrings.otpEmailMessage, otpNotification.destination ?: "")
        } else {
            UiText.ResourceString(AppStrings.otpPhoneMessage, otpNotification.destination ?: "")
        }
        Text(
            modifier = Modifier.padding(bottom = AppTheme.dimens.textSpacing),
            text = title.composeString(),
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = message.composeString(),
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            modifier = Modifier.padding(bottom = AppTheme.dimens.blockSpacing),
            text = stringResource(AppStrings.otpHint),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
