/*
 * Holds fixed Compose content for a mail-saving dialog and an icon, each stored as a @Composable
 * lambda that forwards to a nested object's Content(). Two private lambdas show SaveMailDialog
 * with one sample address, with and without an error message, and their callbacks are no-ops, so
 * typing or saving changes nothing. The public iconLambda draws the settings drawable with the
 * mail icon description.
 */
package ui.vinci.meltatia

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.DrawableIds2
import app.resources.ResourceIds

internal object MailScreenComposables {

    private val emailPreviewLambda = @Composable {
        MailScreenEmailPreview.Content()
    }

    private val errorPreviewLambda = @Composable {
        MailScreenErrorPreview.Content()
    }

    val iconLambda = @Composable {
        MailScreenIconLambda.Content()
    }

    private object MailScreenEmailPreview {

        @Composable
        fun Content() {
            SaveMailDialog(
                email = "someone@mail.example",
                errorMessage = null,
                onEmailChanged = ::onEmailChanged,
                onSave = ::onDismiss,
            )
        }

        /**
         * The String parameter lets this reference fit onEmailChanged but is never read, hence the
         * suppression.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onEmailChanged(it: String) {
            // No-op
        }

        private fun onDismiss() {
            // No-op
        }
    }

    private object MailScreenErrorPreview {

        @Composable
        fun Content() {
            // Same input as the email preview plus a non-null errorMessage, so only the error
            // state differs.
            SaveMailDialog(
                email = "someone@mail.example",
                errorMessage = "Error message",
                onEmailChanged = ::onEmailChanged,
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

    private object MailScreenIconLambda {

        @Composable
        fun Content() {
            Icon(
                painter = painterResource(DrawableIds2.ic__settings),
                contentDescription = stringResource(ResourceIds.mail_icon_content_description)
            )
        }
    }
}
