package app.nps2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Singleton accessors for composition-local theme values. Each reads through the Composer, so it
 * must run during composition.
 */
object NpsTheme {

    /**
     * Returns the value from the nearest color-scheme provider.
     */
    val colorScheme: NpsColorScheme
        @Composable @ReadOnlyComposable get() = NpsThemeLocals.LocalColorScheme.current

    /**
     * Typography, dimensions, shapes and displays follow the same pattern, each against its own
     * local.
     */
    val typography: NpsTypography
        @Composable @ReadOnlyComposable get() = NpsThemeLocals.LocalTypography.current

    val dimensions: NpsDimens
        @Composable @ReadOnlyComposable get() = NpsThemeLocals.LocalDimensions.current

    val shapes: NpsShapes
        @Composable @ReadOnlyComposable get() = NpsThemeLocals.LocalShapes.current

    val displays: NpsConfig
        @Composable @ReadOnlyComposable get() = NpsThemeLocals.LocalDisplays.current
}
