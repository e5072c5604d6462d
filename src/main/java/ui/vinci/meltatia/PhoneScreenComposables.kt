/*
 * Holds fixed Compose content for a phone-saving dialog and an icon, each stored as a @Composable
 * lambda that forwards to a nested object's Content(). Two private lambdas show SavePhoneDialog
 * with phone set to null, with and without an error message, and their callbacks are no-ops, so
 * edits and saves change nothing. The public iconLambda draws the same settings drawable as the
 * mail screen, with the phone description.
 */
package ui.vinci.meltatia

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.DrawableIds2
import app.resources.ResourceIds

internal object PhoneScreenComposables {

    private val emailPreviewLambda = @Composable {
        PhoneScreenEmailPreview.Content()
    }

    private val errorPreviewLambda = @Composable {
        PhoneScreenErrorPreview.Content()
    }

    val iconLambda = @Composable {
        PhoneScreenIconLambda.Content()
    }

    private object PhoneScreenEmailPreview {

        @Composable
        fun Content() {
            // Unlike the mail preview, phone is passed as null, and onPhoneChange is bound to
            // onEmailChanged, which discards its input.
            SavePhoneDialog(
                phone = null,
                errorMessage = null,
                onPhoneChange = ::onEmailChanged,
                onSave = ::onDismiss,
            )
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onEmailChanged(it: String) {
            // No-op
        }

        private fun onDismiss() {
            // No-op
        }
    }

    private object PhoneScreenErrorPreview {

        @Composable
        fun Content() {
            SavePhoneDialog(
                phone = null,
                errorMessage = "Error message",
                onPhoneChange = ::onEmailChanged,
                onSave = ::onDismiss,
            )
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onEmailChanged(it: String) {
            // No-op
        }

        /**
         * Passed as onSave in the error preview, so saving there has no effect.
         */
        private fun onDismiss() {
            // No-op
        }
    }

    private object PhoneScreenIconLambda {

        @Composable
        fun Content() {
            Icon(
                painter = painterResource(DrawableIds2.ic__settings),
                contentDescription = stringResource(ResourceIds.phone_icon_content_description)
            )
        }
    }
}
