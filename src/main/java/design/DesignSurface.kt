/*
 * Wraps content in a Material 3 Surface with the theme's extra-large shape, the design theme's
 * surface color as background and its primary text color for content.
 */
package design

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
internal fun DesignSurface(
    modifier: Modifier = Modifier.Companion,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        color = DesignTheme.colors.surface,
        contentColor = DesignTheme.colors.primaryText,
        content = content
    )
}
