/*
 * Shows a confirmation dialog for deleting the account named by login, with two radio choices that
 * set the deletePosts flag. Confirming hides the choices and buttons and shows a progress spinner,
 * then reports the choice through onConfirmDeleteAccount. Cancel and outside dismissal both go to
 * onDismiss. Both state values come from remember, so they reset only when the dialog leaves
 * composition.
 */
package buddy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.RadioButtonText
import app.ui.components.SelfcareTextButton
import resources.R
import app.theme.SelfcareTypography

@Composable
fun BuddyDeleteAccountDialog(
    login: String,
    onConfirmDeleteAccount: (deletePosts: Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Selected radio option: true for the first choice, false for the second
    val deleteVisible = remember { mutableStateOf(true) }
    // While true the choices and buttons are shown; after confirming a progress indicator replaces them
    val deleteConfirming = remember { mutableStateOf(true) }

    // This still calls onDismiss while the spinner shows, so a back press or outside tap can close
    // the dialog during deletion.
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            if (deleteConfirming.value) {
                // Clearing deleteConfirming before the callback hides both buttons on the next
                // recomposition, so the button cannot be tapped again. Example: with the first
                // option selected, this calls onConfirmDeleteAccount(true). Nothing here sets the
                // flag back, so the spinner stays until the caller removes the dialog.
                SelfcareTextButton(stringResource(R.string.buddy_delete_confirm)) {
                    deleteConfirming.value = false
                    onConfirmDeleteAccount(deleteVisible.value)
                }
            }
        },
        dismissButton = {
            if (deleteConfirming.value) {
                // Cancel does not change any state; closing the dialog is left to the caller.
                SelfcareTextButton(stringResource(R.string.cancel)) {
                    onDismiss()
                }
            }
        },
        title = {
            Text(text = stringResource(R.string.buddy_delete_title))
        },
        text = {
            if (deleteConfirming.value) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = login,
                        style = SelfcareTypography.t1
                    )
                    // selectableGroup marks the two radio rows as one group for accessibility.
                    Column(
                        modifier = Modifier.selectableGroup(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The two rows are exclusive, since each reads the same Boolean, one
                        // directly and one negated.
                        RadioButtonText(
                            text = stringResource(R.string.buddy_delete_remove_allconfirm),
                            selected = deleteVisible.value,
                            onClick = { deleteVisible.value = true },
                        )
                        RadioButtonText(
                            text = stringResource(R.string.buddy_delete_remove_postsconfirm),
                            selected = !deleteVisible.value,
                            onClick = { deleteVisible.value = false },
                        )
                    }
                }
            } else {
                // Full width lets the spinner sit centred in the dialog body.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    )
}
