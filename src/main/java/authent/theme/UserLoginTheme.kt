package authent.theme

import androidx.compose.runtime.Composable
import app.theme.ThemeColors
import common.theme.ThemeDimensions
import common.theme.ThemeDisplay
import common.theme.ThemeProvider

/**
 * Takes display, dimensions, colors, but passes them to ThemeProvider as colors, dimensions,
 * display.
 */
@Composable
fun LoginTheme(
    display: ThemeDisplay,
    dimensions: ThemeDimensions,
    colors: ThemeColors,
    content: @Composable () -> Unit,
) = ThemeProvider(colors, dimensions, display, content)
