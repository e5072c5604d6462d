/*
 * Provides Material3 alert dialogs in the app's styling. One is a progress dialog with an optional
 * title, and the other is a message dialog with a confirm button and an optional cancel button.
 * The DialogState overload turns its text fields into strings through composeString and passes
 * everything to the parameter overload, which builds the AlertDialog.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import ids.StyleIds

@Composable
fun SelfcareProgressDialog(
    title: String?,
) {
    // The onDismissRequest lambda is empty, so outside taps and back presses leave the dialog
    // open. The confirm and body slots come from SelfcareDialogSingletons.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = SelfcareDialogSingletons.emptyDialogLambda,
        title = title?.let { @Composable { Text(text = it, style = SelfcareTypography.h2) } },
        text = SelfcareDialogSingletons.progressDialogLambda,
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp
    )
}

@Composable
fun SelfcareSimpleDialog(
    dialogState: DialogState
) {
    // cancelButtonText stays a resource id and is resolved inside the dialog, while the other
    // texts are turned into strings first.
    SelfcareSimpleDialog(
        title = dialogState.title?.composeString(),
        message = dialogState.message.composeString(),
        confirmButtonText = dialogState.confirmButtonText?.composeString(),
        onConfirm = dialogState.onConfirm,
        cancelButtonText = dialogState.cancelButtonText,
        onCancel = dialogState.onCancel,
        callCancelRequestOnClickOutside = dialogState.callCancelRequestOnClickOutside
    )
}

@Composable
fun SelfcareSimpleDialog(
    title: String? = null,
    message: String,
    confirmButtonText: String? = null,
    onConfirm: () -> Unit,
    cancelButtonText: Int? = null,
    onCancel: () -> Unit,
    callCancelRequestOnClickOutside: Boolean = true
) {
    // The message is parsed as HTML into an AnnotatedString, so its markup is styled rather than
    // shown literally. A null confirm text falls back to the StyleIds.styleTwo string.
    AlertDialog(
        // Clicking outside only cancels when allowed
        onDismissRequest = if (callCancelRequestOnClickOutside) onCancel else ({ }),
        confirmButton = {
            SelfcareTextButton(
                text = confirmButtonText ?: stringResource(id = StyleIds.styleTwo),
                onClick = onConfirm
            )
        },
        dismissButton = cancelButtonText?.let {
            // A null cancelButtonText gives a null dismissButton, so only the confirm button is
            // shown.
            @Composable {
                SelfcareTextButton(
                    text = stringResource(id = it),
                    onClick = onCancel
                )
            }
        },
        title = title?.let { @Composable { Text(text = it, style = SelfcareTypography.h2) } },
        text = { Text(text = AnnotatedString.fromHtml(message), style = SelfcareTypography.t1) },
        shape = MaterialTheme.shapes.medium,
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp
    )
}
