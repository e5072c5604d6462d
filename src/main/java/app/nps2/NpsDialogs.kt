package app.nps2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The vote prompts that [NpsBackground] shows while its view model asks: each offers its vote
 * (confirm) or closes (dismiss, also on back or a tap outside), through the callbacks given.
 */
@Composable
private fun VoteDialog(
    modifier: Modifier,
    callbacks: NpsPromoteDialogCallbacks,
    closeIcon: Any,
    header: @Composable BoxScope.() -> Unit,
    title: String?,
    body1: String?,
    body2: String?,
    confirmLabel: String,
    dismissLabel: String
) {
    AlertDialog(
        onDismissRequest = { callbacks.onDismiss() },
        modifier = modifier,
        title = {
            Column {
                Box(Modifier.fillMaxWidth()) {
                    header()
                    IconButton(onClick = { callbacks.onDismiss() }, modifier = Modifier.align(Alignment.TopEnd)) {
                        @Suppress("UNCHECKED_CAST")
                        (closeIcon as @Composable () -> Unit)()
                    }
                }
                title?.let { Text(it) }
            }
        },
        text = {
            Column {
                body1?.let { Text(it, Modifier.padding(bottom = 8.dp)) }
                body2?.let { Text(it) }
            }
        },
        confirmButton = { TextButton(onClick = { callbacks.onConfirm() }) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = { callbacks.onDismiss() }) { Text(dismissLabel) } }
    )
}

/** Asks whether the user will rate the app (confirm opens the rating screen). */
@Composable
fun NpsDialog(
    modifier: Modifier = Modifier,
    callbacks: NpsPromoteDialogCallbacks,
    headerBackground: @Composable BoxScope.() -> Unit = {},
    title: String?,
    body1: String? = null,
    body2: String? = null,
    secondaryButtonLabel: String = stringResource(android.R.string.cancel)
) = VoteDialog(modifier, callbacks, NpsDialogComposables.INSTANCE.npsDialogIcon55, headerBackground, title, body1, body2,
    stringResource(android.R.string.ok), secondaryButtonLabel)

/** Asks whether the user will rate the app on the store (confirm starts the store's review). */
@Composable
fun NpsPromoteDialog(
    modifier: Modifier = Modifier,
    callbacks: NpsPromoteDialogCallbacks,
    background: @Composable BoxScope.() -> Unit = {},
    title: String?,
    body1: String? = null,
    body2: String? = null
) = VoteDialog(modifier, callbacks, NpsPromoteDialogComposables.INSTANCE.npsPromoteIcon30, background, title, body1, body2,
    stringResource(android.R.string.ok), stringResource(android.R.string.cancel))

/** Asks whether the user will rate the app on the store, the store's page opened on confirm. */
@Composable
fun VotePromptDialog(
    modifier: Modifier = Modifier,
    callbacks: NpsPromoteDialogCallbacks,
    title: String?
) = VoteDialog(modifier, callbacks, NpsPromoteDialogComposables.INSTANCE.npsPromoteIcon71, {}, title, null, null,
    stringResource(android.R.string.ok), stringResource(android.R.string.cancel))
