/*
 * Draws a text button in the theme's secondary color set, with a border, by delegating to
 * DesignTextButton.
 */
package design.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
fun DesignSecondaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, modifier: Modifier = Modifier) {
    // The stroke is built here, before DesignTextButton receives the flag, so its color is chosen
    // from enabled at this point. A disabled button gets disableBorderColor. The width comes from
    // the theme dimens.
    DesignTextButton(
        text = text,
        modifier = modifier,
        enabled = enabled,
        colors = DesignTheme.colors.secondaryButtonColors,
        stroke = BorderStroke(width = DesignTheme.dimens.secondaryButtonBorder,
            color = if (enabled) {
                DesignTheme.colors.borderColor
            } else {
                DesignTheme.colors.disableBorderColor
            }),
        onClick = onClick)
}
