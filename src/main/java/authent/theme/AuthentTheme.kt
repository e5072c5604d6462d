/*
 * Supplies the authentication screens with light and dark color palettes, two typography sets, and
 * dimension and shape values shared by both modes, then applies them through the AuthentTheme
 * composable. AuthentTheme picks a palette and a typography set from darkTheme and nests
 * AuthentSurface inside AppTheme.SelfcareTheme. AuthentSurface receives those values plus the
 * config. Its content sits in a Box that consumes the top safe-drawing insets. All palettes and
 * sets are file-level values built once, so each recomposition only chooses between existing
 * objects.
 */
package authent.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.AppTheme
import app.theme.Spacing
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import authent.ui.AuthentColors
import authent.ui.AuthentDimensions
import authent.ui.AuthentShapes
import authent.ui.AuthentSurface
import authent.ui.AuthentTypography
import config.ConfigData
import authent.ui.darkAuthentColors
import authent.ui.lightAuthentColors

/**
 * Light palette: the primary and secondary backgrounds use the same surface color, and inputBg and
 * checkbox share the hint-box fill.
 */
private val lightColors: AuthentColors = lightAuthentColors(
    backgroundPrimary = ThemeRoleColors.surfaceLight,
    backgroundSecondary = ThemeRoleColors.surfaceLight,
    backgroundTernary = ThemeRoleColors.paleBlueAlt,

    textPrimary = ThemeColors.gray,
    textSecondary = ThemeRoleColors.subtitleText,
    inputBg = ThemeRoleColors.hintBoxFill,
    inputBorders = Color.Unspecified,
    decorators = ThemeColors.pink,
    checkbox = ThemeRoleColors.hintBoxFill,

    btnAccent = ThemeColors.purpleLight,
    links = ThemeRoleColors.linkAccent,
)

/**
 * Dark counterpart of the light palette. The button accent and links share highlightColor, and
 * inputBorders stays Color.Unspecified as in the light palette.
 */
private val darkColors: AuthentColors = darkAuthentColors(
    backgroundPrimary = ThemeRoleColors.accentSurface,
    backgroundSecondary = ThemeRoleColors.accentSurface,
    backgroundTernary = ThemeRoleColors.navySurface,

    textPrimary = ThemeColors.white,
    textSecondary = ThemeRoleColors.secondaryText,
    inputBg = ThemeRoleColors.navyBackground,
    inputBorders = Color.Unspecified,
    decorators = ThemeColors.blueDark,
    checkbox = ThemeRoleColors.navyBackground,

    btnAccent = ThemeRoleColors.highlightColor,
    links = ThemeRoleColors.highlightColor,
)

/**
 * Maps the app's Material typography roles onto form slots. copy changes only the named attribute,
 * so linkText is labelLarge with an underline and linkBottomText is bodyMedium centered.
 */
private val lightTypography: AuthentTypography = run {
    val standard = AppTypography.lightTypography

    return@run AuthentTypography(
        formTitle = standard.titleMedium,
        formInputText = standard.titleSmall,
        formInputLabel = standard.bodyMedium,
        formLabel = standard.bodySmall,
        btnLabel = standard.labelLarge,
        labelText = standard.bodyLarge,
        linkText = standard.labelLarge.copy(textDecoration = TextDecoration.Underline),
        linkBottomText = standard.bodyMedium.copy(textAlign = TextAlign.Center),
    )
}

private val darkTypography: AuthentTypography = run {
    val standard = AppTypography.lightTypography

    return@run AuthentTypography(
        formTitle = standard.titleMedium,
        formInputText = standard.titleSmall,
        formInputLabel = standard.bodyMedium,
        formLabel = standard.bodySmall,
        btnLabel = standard.labelLarge,
        labelText = standard.bodyLarge,
        linkText = standard.labelLarge.copy(textDecoration = TextDecoration.Underline),
        linkBottomText = standard.bodyMedium.copy(textAlign = TextAlign.Center),
    )
}

/**
 * Built from the shared Spacing tokens, except the divider, which takes the Material3 default
 * thickness. The same instance serves both light and dark modes.
 */
val dimensions: AuthentDimensions = run {
    val spacing = Spacing

    AuthentDimensions(
        componentElevation = spacing.spacing14,
        phoneTopMargin     = spacing.spacing30,
        footerText         = spacing.spacing21,
        dashBorderWidth    = spacing.spacingTiny,
        splashLogo         = spacing.spacing64,
        error              = spacing.spacing48,
        splashLogoPadding  = PaddingValues(spacing.spacing15),
        cloudLogo          = spacing.spacing30Alt,
        googleLogo         = spacing.spacingSmall,
        dividerSize        = DividerDefaults.Thickness,
    )
}

/**
 * button is passed as null while the other shapes are concrete. The radio's 0.dp radius gives
 * square corners.
 */
val shapes = AuthentShapes(
    button = null,
    input = RoundedCornerShape(Spacing.spacingTiny),
    avatar = RoundedCornerShape(Spacing.spacingTiny),
    radio = RoundedCornerShape(0.dp),
)

/**
 * darkTheme defaults to the system setting read during composition, and callers can override it.
 * config is handed to AuthentSurface as authentUiDisplay.
 */
@Composable
fun AuthentTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    config: ConfigData,
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) darkColors else lightColors
    val typography = if (darkTheme) darkTypography else lightTypography

    AppTheme.SelfcareTheme(darkTheme) {
        AuthentSurface(
            colors = colors,
            typography = typography,
            dimensions = dimensions,
            shapes = shapes,
            authentUiDisplay = config,
        ) {
            // consumeWindowInsets adds no padding itself; it marks the top safe-drawing inset as
            // used, so inset-aware descendants do not apply it again.
            Box(
                modifier = Modifier.consumeWindowInsets(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}
