/*
 * Supplies the app's colors, typography and dimens to a composable subtree through static
 * composition locals. Colors default to the dark or light palette according to the system
 * dark-theme setting. Either palette can be built with overridden colors, while its light or dark
 * flag stays fixed.
 */
package app.ui.application

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * These defaults apply only to code read outside any ApplicationTheme call. Outside the theme, the
 * colors are the dark palette.
 */
internal val LocalColors = staticCompositionLocalOf { darkColors() }
internal val LocalTypography = staticCompositionLocalOf { ApplicationTypography() }
internal val LocalDimens = staticCompositionLocalOf { ApplicationDimens() }


@Composable
internal fun ApplicationTheme(
    colors: ApplicationColors = if (isSystemInDarkTheme()) darkColors() else lightColors(),
    typography: ApplicationTypography = ApplicationTheme.typography,
    dimens: ApplicationDimens = ApplicationTheme.dimens,
    content: @Composable () -> Unit
) {
    // A single colors instance is kept across recompositions and updated in place.
    val rememberedColors = remember { colors.copy() }.apply { updateFrom(colors) }

    // Static locals recompose the whole content when their provided value changes, so the provided
    // values should be stable instances.
    CompositionLocalProvider(
        LocalColors provides rememberedColors,
        LocalDimens provides dimens,
        LocalTypography provides typography
    ) {
        content()
    }
}

internal fun lightColors(
    primary: Color = Color.LightGray,
    primaryVariant: Color = Color.White,
    secondary: Color = Color.White,
    secondaryVariant: Color = Color.White
) = ApplicationColors(
    primary = primary,
    primaryVariant = primaryVariant,
    secondary = secondary,
    secondaryVariant = secondaryVariant,
    isLight = true
)

internal fun darkColors(
    primary: Color = Color.DarkGray,
    primaryVariant: Color = Color.Black,
    secondary: Color = Color.Black,
    secondaryVariant: Color = Color.Black
) = ApplicationColors(
    primary = primary,
    primaryVariant = primaryVariant,
    secondary = secondary,
    secondaryVariant = secondaryVariant,
    isLight = false
)
