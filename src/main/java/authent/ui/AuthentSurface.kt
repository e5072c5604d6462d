/*
 * Maps the SDK's palette and text styles onto Material 3 roles, so the login screens pick them up
 * by reading MaterialTheme. It also provides the brand logo and the SDK dimensions through
 * composition locals. The colour scheme is built first and the typography copies the enclosing
 * theme's. The theme then wraps the locals, and the locals wrap a Surface filled with the
 * background colour.
 */
package authent.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.takeOrElse
import branding.BrandLogo
import branding.LogoDefaults
import config.ConfigData

/** The login SDK's sizes in force. */
val LocalAuthentDimensions: ProvidableCompositionLocal<AuthentDimensions?> = staticCompositionLocalOf { null }

/**
 * Lays the login SDK's screens on its palette: the Material theme they read takes the SDK's
 * colours and text styles, the configured icon becomes the logo of their header.
 */
@Composable
fun AuthentSurface(
    colors: AuthentColors,
    typography: AuthentTypography,
    dimensions: AuthentDimensions,
    shapes: AuthentShapes,
    authentUiDisplay: ConfigData,
    content: @Composable () -> Unit,
) {
    // Roles not overridden below, such as the error colours, keep the light or dark default that
    // isLight selects.
    val base = if (colors.isLight) lightColorScheme() else darkColorScheme()
    // An Unspecified inputBorders colour falls back to the base scheme's outline instead of
    // drawing an unset colour; every other role is taken as given.
    val scheme = base.copy(
        primary = colors.btnAccent,
        secondary = colors.links,
        tertiary = colors.decorators,
        background = colors.backgroundPrimary,
        surface = colors.backgroundSecondary,
        surfaceVariant = colors.backgroundTernary,
        surfaceContainerHighest = colors.inputBg,
        onBackground = colors.textPrimary,
        onSurface = colors.textPrimary,
        onSurfaceVariant = colors.textSecondary,
        outline = colors.inputBorders.takeOrElse { base.outline },
    )
    // Copies the typography in force outside this theme, so styles not listed here, such as
    // titleLarge, stay the host's.
    val type = MaterialTheme.typography.copy(
        titleMedium = typography.formTitle,
        titleSmall = typography.formInputText,
        bodyMedium = typography.formInputLabel,
        bodySmall = typography.formLabel,
        labelLarge = typography.btnLabel,
        bodyLarge = typography.labelText,
    )
    MaterialTheme(colorScheme = scheme, typography = type) {
        // Inside this surface the dimensions local is non-null; outside it, the local keeps its
        // null default.
        CompositionLocalProvider(
            LogoDefaults provides BrandLogo(authentUiDisplay.icon),
            LocalAuthentDimensions provides dimensions,
        ) {
            // The Surface sets the content colour to onBackground, so text inside defaults to
            // textPrimary.
            Surface(color = scheme.background, contentColor = scheme.onBackground, content = content)
        }
    }
}
