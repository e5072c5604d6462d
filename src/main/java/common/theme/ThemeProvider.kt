package common.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import design.Icons
import design.LayoutConfig
import design.LocationConfig

/**
 * The login form's theme: its colour profile becomes the accent (primary) colour of the Material
 * theme its content reads. The layout and location are the form's (LayoutConfig, LocationConfig).
 */
@Composable
fun ThemeProvider(colors: Icons, dimensions: LocationConfig, display: LayoutConfig, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(primary = Color(colors.accent)),
        typography = MaterialTheme.typography,
        content = content,
    )
}
