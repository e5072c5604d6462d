/*
 * Wraps the Material 3 IconButton in two variants whose colors come from DesignTheme rather than
 * Material defaults. The primary variant copies the theme's primary button color set into
 * IconButtonColors. The secondary variant copies the secondary set and adds a themed border. Both
 * use MaterialTheme's small shape and pass every other parameter straight through.
 */
package design.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
fun DesignIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    // The four theme colors are copied into IconButtonColors one at a time. IconButton then picks
    // the normal or disabled pair from the enabled flag.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = IconButtonColors(containerColor = DesignTheme.colors.primaryButtonColors.containerColor,
            contentColor = DesignTheme.colors.primaryButtonColors.contentColor,
            disabledContainerColor = DesignTheme.colors.primaryButtonColors.disabledContainerColor,
            disabledContentColor = DesignTheme.colors.primaryButtonColors.disabledContentColor),
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.small,
        content = content
    )
}

/**
 * Takes the same parameters as DesignIconButton, so a caller can switch variants by changing only
 * the function name.
 */
@Composable
fun DesignSecondaryIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    // The border is appended after the caller's modifier, so it is drawn inside any padding or
    // size the caller set. Its shape matches the button's shape, so the outline follows the same
    // corners. The border color follows enabled in the same way the container and content colors
    // do.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .border(
                border = BorderStroke(
                    width = DesignTheme.dimens.secondaryButtonBorder,
                    color = if (enabled) { DesignTheme.colors.borderColor } else { DesignTheme.colors.disableBorderColor }
                ),
                shape = MaterialTheme.shapes.small
            ),
        enabled = enabled,
        colors = IconButtonColors(containerColor = DesignTheme.colors.secondaryButtonColors.containerColor,
            contentColor = DesignTheme.colors.secondaryButtonColors.contentColor,
            disabledContainerColor = DesignTheme.colors.secondaryButtonColors.disabledContainerColor,
            disabledContentColor = DesignTheme.colors.secondaryButtonColors.disabledContentColor),
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.small,
        content = content
    )
}
