/*
 * Holds the fixed WelbeVia styling values and a composable that applies them. The composable
 * switches only the colors and brushes between light and dark sets, chosen by isDarkTheme, which
 * defaults to the system setting. Typography, dimensions, shapes and display options are shared by
 * both modes. All values are top-level private properties, built once and reused on every
 * recomposition.
 */
package app.theme.welbevia

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import ids.DrawableIds
import welbevia.ui.WelbeViaBrushes
import welbevia.ui.WelbeViaDimensions
import welbevia.ui.WelbeViaDisplay
import welbevia.ui.WelbeViaShapes
import welbevia.ui.WelbeViaTheme
import welbevia.ui.WelbeViaTypography

/**
 * The light palette is built through createColorsFromValues while the dark one uses createColors.
 * In each palette both background slots receive the same value, and the skip button border is
 * transparent.
 */
private val lightColors =
        WelbeViaTheme.createColorsFromValues(
                buttonBackground = ThemeRoleColors.buttonBackgroundLight,
                buttonBorderAndText = ThemeRoleColors.buttonContentLight,
                buttonBackgroundSkip = ThemeRoleColors.skipButtonBackgroundLight,
                buttonBorderSkip = Color.Transparent,
                csaColor = ThemeColors.white,
                title = ThemeRoleColors.titleLight,
                subtitle = ThemeRoleColors.subtitleLight,
                cgu = ThemeRoleColors.cguLight,
                backgroundColor1 = ThemeRoleColors.backgroundLight,
                backgroundColor2 = ThemeRoleColors.backgroundLight,
        )

/**
 * Differs from the light set in using the gray csaColor and the dark role colors.
 */
private val darkColors =
        WelbeViaTheme.createColors(
                buttonBackground = ThemeRoleColors.buttonBackgroundDark,
                buttonBorderAndText = ThemeRoleColors.buttonContentDark,
                buttonBackgroundSkip = ThemeRoleColors.skipButtonBackgroundDark,
                buttonBorderSkip = Color.Transparent,
                csaColor = ThemeColors.gray,
                title = ThemeRoleColors.titleDark,
                subtitle = ThemeRoleColors.subtitleDark,
                cgu = ThemeRoleColors.cguDark,
                backgroundColor1 = ThemeRoleColors.backgroundDark,
                backgroundColor2 = ThemeRoleColors.backgroundDark,
        )

/**
 * Every style starts from AppTypography.default(). All are re-centered except popupButton, which
 * keeps the default label alignment.
 */
private val typography =
        WelbeViaTypography(
                popupTitle =
                        AppTypography.default()
                                .titleMedium
                                .copy(textAlign = TextAlign.Center),
                popupSubtitle =
                        AppTypography.default()
                                .bodyMedium
                                .copy(textAlign = TextAlign.Center),
                popupButton = AppTypography.default().labelLarge,
                popupLink =
                        AppTypography.default()
                                .titleMedium
                                .copy(textAlign = TextAlign.Center),
                popupCgu =
                        AppTypography.default()
                                .bodyMedium
                                .copy(textAlign = TextAlign.Center),
                bannerTitle =
                        AppTypography.default()
                                .titleMedium
                                .copy(textAlign = TextAlign.Center),
                bannerSubtitle =
                        AppTypography.default()
                                .bodySmall
                                .copy(textAlign = TextAlign.Center),
        )

/**
 * Fixed dp sizes: popup buttons get at least 52dp of height, against 32dp for banner buttons.
 */
private val spacing =
        WelbeViaDimensions(
                bannerButtonMinHeight = 32.dp,
                popupExtraHorizontalMargins = 14.dp,
                popupButtonMinHeight = 52.dp,
                popupHyperLinkDrawableSize = 18.dp
        )

/**
 * A zero corner radius gives square-cornered buttons.
 */
private val shapes = WelbeViaShapes(buttonShape = RoundedCornerShape(0.dp))

/**
 * Light and dark brushes are both default-constructed, so the isDarkTheme choice between them
 * selects two instances with identical arguments.
 */
private val lightSurface = WelbeViaBrushes()

private val darkSurface = WelbeViaBrushes()

/**
 * Popup buttons are stacked vertically, labels keep their case, and hyperlinks show the icon sized
 * by popupHyperLinkDrawableSize.
 */
private val elevations =
        WelbeViaDisplay(
                popupButtonVertically = true,
                buttonAllCaps = false,
                hyperLinkDrawableResId = DrawableIds.hyperLinkIcon
        )

/**
 * isSystemInDarkTheme is read only when the caller omits isDarkTheme, so an explicit value
 * overrides the system mode.
 */
@Composable
fun SelfcareWelbeViaTheme(
        isDarkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
) {
        WelbeViaTheme.WelbeViaTheme(
                colors = if (isDarkTheme) darkColors else lightColors,
                typography = typography,
                dimensions = spacing,
                shapes = shapes,
                brushes = if (isDarkTheme) darkSurface else lightSurface,
                display = elevations,
                content = content
        )
}
