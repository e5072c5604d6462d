/*
 * Wraps composable content in the app's theme by nesting providers: design colors chosen by dark
 * mode, design dimensions, a Material theme with fixed shapes and Poppins typography, and then
 * design typography. createColorScheme builds the Material color scheme by giving one color to
 * every role, which is magenta unless another color is passed.
 */
package design.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun DesignTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // darkTheme picks the dark or light design color set; by default it follows the system
    // setting, so a device in dark mode gets the dark colors.
    ProvideDesignColors(
        colors = if (darkTheme) DesignColorSchemes.getDarkColors() else DesignColorSchemes.getLightColors(),
    ) {
        ProvideDesignDimens(
            dimens = DesignDimensSchemes.getDimens()
        ) {
            // It is called with no argument, so every Material color role here is Color.Magenta;
            // the design colors reach content through ProvideDesignColors instead.
            val colorScheme = createColorScheme()
            MaterialTheme(
                colorScheme = colorScheme,
                shapes = Shapes,
                typography = PoppinsTypography,
            ) {
                // DesignTypography is provided inside MaterialTheme, separately from the
                // PoppinsTypography that Material components read.
                ProvideDesignTypography(
                    typography = DesignTypography
                ) {
                    // Content sits innermost, so it is composed inside all four layers.
                    content()
                }
            }
        }
    }
}

// Every role of the Material scheme gets the same single color.
fun createColorScheme(colorValue:Color = Color.Magenta) = ColorScheme (
    primary = colorValue,
    onPrimary = colorValue,
    primaryContainer = colorValue,
    onPrimaryContainer = colorValue,
    inversePrimary = colorValue,
    secondary = colorValue,
    onSecondary = colorValue,
    secondaryContainer = colorValue,
    onSecondaryContainer = colorValue,
    tertiary = colorValue,
    onTertiary = colorValue,
    tertiaryContainer = colorValue,
    onTertiaryContainer = colorValue,
    background = colorValue,
    onBackground = colorValue,
    surface = colorValue,
    onSurface = colorValue,
    surfaceVariant = colorValue,
    surfaceTint = colorValue,
    onSurfaceVariant = colorValue,
    inverseSurface = colorValue,
    inverseOnSurface = colorValue,
    error = colorValue,
    onError = colorValue,
    errorContainer = colorValue,
    onErrorContainer = colorValue,
    outline = colorValue,
    outlineVariant = colorValue,
    scrim = colorValue,
    surfaceBright = colorValue,
    surfaceContainer = colorValue,
    surfaceContainerHigh = colorValue,
    surfaceContainerHighest = colorValue,
    surfaceContainerLow = colorValue,
    surfaceContainerLowest = colorValue,
    surfaceDim = colorValue,
    primaryFixed = colorValue,
    primaryFixedDim = colorValue,
    onPrimaryFixed = colorValue,
    onPrimaryFixedVariant = colorValue,
    secondaryFixed = colorValue,
    secondaryFixedDim = colorValue,
    onSecondaryFixed = colorValue,
    onSecondaryFixedVariant = colorValue,
    tertiaryFixed = colorValue,
    tertiaryFixedDim = colorValue,
    onTertiaryFixed = colorValue,
    onTertiaryFixedVariant = colorValue,
)
