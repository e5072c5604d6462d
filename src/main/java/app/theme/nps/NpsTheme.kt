/*
 * Sets the colours, typography, spacing, shapes and visibility flags of the NPS screens, picking
 * the dark or light colour scheme from the darkTheme flag. SelfcareNpsTheme wraps the NPS locals
 * inside the app's SelfcareTheme, so NPS content sees both the app theme and these NPS values.
 * Apart from colour, every value stays the same in both modes.
 */
package app.theme.nps

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.nps2.NpsConfig
import app.nps2.NpsDimens
import app.nps2.NpsShapes
import app.nps2.NpsThemeLocals
import app.nps2.NpsTypography
import app.nps2.darkNpsColorScheme
import app.nps2.lightNpsColorScheme
import app.theme.AppTheme
import app.theme.AppTypography
import app.theme.Spacing
import app.theme.ThemeRoleColors

/**
 * Background is left Unspecified, and rowTextPrimary reuses the star text colour. Only the light
 * scheme sets a spinner colour.
 */
private val lightColorScheme = lightNpsColorScheme(primary = ThemeRoleColors.lightPrimary, background = Color.Unspecified, colorSpinner = ThemeRoleColors.lightSpinner, textClarificationImportant = ThemeRoleColors.lightTextClarification, textImportant = ThemeRoleColors.lightTextImportant, textStar = ThemeRoleColors.lightTextStar, rowTextPrimary = ThemeRoleColors.lightTextStar)
private val darkColorScheme = darkNpsColorScheme(primary = ThemeRoleColors.darkPrimary, background = Color.Unspecified, textClarificationImportant = ThemeRoleColors.darkTextClarification, textImportant = ThemeRoleColors.darkTextImportant, textStar = ThemeRoleColors.darkTextStar, rowTextPrimary = ThemeRoleColors.darkTextStar)
/**
 * Built from the light typography, and reused in dark mode as well.
 */
val typography = NpsTypography(
    button = AppTypography.lightTypography.labelLarge.copy(textAlign = TextAlign.Center),
    screenText = AppTypography.lightTypography.bodyLarge,
    screenNoteButton = AppTypography.lightTypography.bodyMedium,
    screenDescription = AppTypography.lightTypography.bodySmall,
    screenIntro = AppTypography.lightTypography.bodyMedium,
)
/**
 * Zero row elevation, so rows render flat with the rectangular shape below.
 */
val dimens = NpsDimens(paddingSmall = Spacing.spacing14Alt, paddingExtraNormal = Spacing.spacingMedium, paddingLarge = Spacing.spacing21, rowElevation = 0.dp)
/**
 * Hides the title and shows the skip action on NPS screens.
 */
val config = NpsConfig(isTitleVisible = false, isSkipVisible = true)

val shapes = NpsShapes(rowShape = RectangleShape)

@Composable
fun SelfcareNpsTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colorScheme = when {
        darkTheme -> darkColorScheme
        else -> lightColorScheme
    }
    // The app theme is applied first, so the NPS locals sit inside it and receive the same
    // darkTheme flag.
    AppTheme.SelfcareTheme(darkTheme) {
        NpsThemeLocals(colorScheme = colorScheme, typography = typography, dimens = dimens,  shapes = shapes, config = config, content = content)
    }
}
