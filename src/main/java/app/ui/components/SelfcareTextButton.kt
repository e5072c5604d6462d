/*
 * Renders a text button whose label uses t1 typography and the theme's hyperlink colour over the
 * surface colour.
 */
package app.ui.components

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.SelfcareTypography
import app.theme.ThemeRoleColors

@Composable
fun SelfcareTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)
) {
    // buttonColors supplies a container colour, and setting it to surface lets the button blend
    // into the background.
    TextButton(
        modifier = modifier,
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = ThemeRoleColors.hyperlinkColor()
        )
    ) {
        Text(
            text = text,
            style = SelfcareTypography.t1()
        )
    }
}
