/*
 * Draws a borderless text button in the theme's primary color set by passing a null stroke to
 * DesignTextButton.
 */
package design.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
fun DesignPrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier) {
    DesignTextButton(
        text = text,
        modifier = modifier,
        enabled = enabled,
        colors = DesignTheme.colors.primaryButtonColors,
        stroke = null,
        onClick = onClick)
}
