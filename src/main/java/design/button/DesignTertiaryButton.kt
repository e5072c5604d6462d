/*
 * Draws a themed text button whose label is followed by a fixed trailing icon. Unlike the other
 * text button, the caller can't pass colors, because they always come from the theme's tertiary
 * button colors.
 */
package design.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import design.R
import design.theme.DesignTheme

@Composable
fun DesignTertiaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Colors are read from the theme on each composition, so callers have no way to override them.
    val colors: ButtonColors = DesignTheme.colors.tertiaryButtonColors

    // Content padding is only vertical, 8 dp top and bottom, with no horizontal inset.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = MaterialTheme.shapes.medium,
        colors = colors,
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(space = DesignTheme.dimens.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                style = DesignTheme.typography.contentL,
            )

            // The icon is decorative, so its description is null and accessibility services read
            // only the label text.
            Icon(
                painter = painterResource(id = R.drawable.ic_tertiary_button),
                contentDescription = null,
                modifier = Modifier.size(size = DesignTheme.dimens.mediumIcon),
            )
        }
    }
}
