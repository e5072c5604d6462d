/*
 * Draws a text button whose colors and border are chosen by the caller, while shape, padding and
 * label typography come from the theme.
 */
package design.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
fun DesignTextButton(
    text: String,
    enabled: Boolean,
    colors: ButtonColors,
    stroke: BorderStroke?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null stroke leaves the button without a border. Padding is the theme's medium size on all
    // four sides, unlike the tertiary button's vertical-only padding.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.medium,
        colors = colors,
        border = stroke,
        contentPadding = PaddingValues(all = DesignTheme.dimens.medium),
    ) {
        Text(
            text = text,
            style = DesignTheme.typography.contentL,
        )
    }
}
