package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

/**
 * The app's text styles: the Material 3 type scale of the light theme (dark and light share it,
 * see app/theme2/ApplicationsTheme.kt) and the base style of hyperlinks.
 */
object AppTypography {

    val lightTypography: Typography = Typography()

    /** The type scale that dark and light share. */
    fun default(): Typography = lightTypography

    /** Body text of the current theme, underlined; callers set the colour. */
    @Composable
    fun getHyperLinkBaseStyle(): TextStyle =
        MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline)
}
