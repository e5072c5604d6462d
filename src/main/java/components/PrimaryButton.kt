/*
 * Passes text, click handler and modifier unchanged to DesignPrimaryButton, adding nothing of its
 * own.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.button.DesignPrimaryButton

/** The app's primary button. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier) {
    DesignPrimaryButton(text = text, onClick = onClick, modifier = modifier)
}
