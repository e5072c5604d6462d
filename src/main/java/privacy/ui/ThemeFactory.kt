/*
 * Builds the privacy UI's theme on Jetpack Compose: six static composition locals carry colors,
 * typography, spacing, shapes, drawables and display options, and each falls back to a default
 * built in this file. PrivacyThemeContent provides five of them to its content. It takes any
 * argument left unset from system dark mode or from what an outer provider already supplies.
 * AppTheme reads the values back for screens, and darkColors and lightColors assemble the two
 * palettes. AppTheme's getters and applyAllCaps can only be called during composition.
 */
package privacy.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * These are static locals, so when a provided value changes Compose recomposes everything under
 * the provider, not only the readers. A read with no provider above it gets the lambda's default,
 * here lightColors().
 */
val LocalColors: ProvidableCompositionLocal<PrivacyColors> = staticCompositionLocalOf { defaultColors() }
val LocalTypography: ProvidableCompositionLocal<PrivacyTypography> = staticCompositionLocalOf { defaultTypography() }
/**
 * LocalDimensions holds a Spacing, and AppTheme.dimensions reads it.
 */
val LocalDimensions: ProvidableCompositionLocal<Spacing> = staticCompositionLocalOf { defaultDimensions() }
val LocalShapes: ProvidableCompositionLocal<Shapes> = staticCompositionLocalOf { defaultShapes() }
/**
 * Despite the name, LocalSpacing holds PrivacyDrawables and is what AppTheme.drawables reads.
 */
val LocalSpacing: ProvidableCompositionLocal<PrivacyDrawables> = staticCompositionLocalOf { defaultSpacing() }
/**
 * PrivacyThemeContent does not provide this local, so AppTheme.displays yields an outer provider's
 * value or a fresh PrivacyDisplays().
 */
val LocalFeatureFlags: ProvidableCompositionLocal<PrivacyDisplays> = staticCompositionLocalOf { defaultFeatureFlags() }

/**
 * Returns a basic set of default colors to use when none are explicitly provided.
 */
private fun defaultColors() = lightColors()
/**
 * Each default builds a new object only when its local's lambda runs, that is, when a read finds
 * no provider.
 */
private fun defaultTypography() = PrivacyTypography()
private fun defaultDimensions() = Spacing()
private fun defaultShapes() = Shapes()
private fun defaultSpacing() = PrivacyDrawables()
private fun defaultFeatureFlags() = PrivacyDisplays()

/**
 * The typography, dimensions, shapes and drawables defaults read the currently provided values, so
 * a nested call inherits the outer theme and overrides only what is passed. Colors instead
 * defaults to a new dark or light palette chosen by system dark mode, not to the outer colors.
 */
@Composable
fun PrivacyThemeContent(
    colors: PrivacyColors = if (isSystemInDarkTheme()) darkColors() else lightColors(),
    typography: PrivacyTypography = AppTheme.typography,
    dimensions: Spacing = AppTheme.dimensions,
    shapes: Shapes = AppTheme.shapes,
    drawables: PrivacyDrawables = AppTheme.drawables,
    content: @Composable () -> Unit
) {
    // Copy the PrivacyColors once, then keep the copy in sync with the given colors.
    val colorsHolder = remember { colors.copy() }
    // remember makes the holder on first composition only, while update runs on every
    // recomposition. The same holder object is therefore provided each time, and the latest colors
    // argument reaches readers through update rather than by replacing the provided object.
    colorsHolder.update(colors)
    // LocalFeatureFlags is left out here, so display options come from outside this call.
    CompositionLocalProvider(
        LocalColors provides colorsHolder,
        LocalDimensions provides dimensions,
        LocalTypography provides typography,
        LocalShapes provides shapes,
        LocalSpacing provides drawables
    ) {
        // Inside content, AppTheme's getters return the values provided just above.
        content()
    }
}

/**
 * Reads the buttonAllCaps flag during composition. uppercase() uses the invariant locale, so
 * "accept" becomes "ACCEPT" whatever the device language. With the flag off, the string comes back
 * unchanged.
 */
@Composable
fun String.applyAllCaps(): String =
    if (AppTheme.displays.buttonAllCaps) this.uppercase() else this

/**
 * The arguments below go to PrivacyColors by position, and every one is a Color. Reordering them or
 * the constructor's parameters swaps roles without any compile error. Many roles default to
 * content, so darkColors(content = Color.Gray) makes title, text, link, icon and switch colors
 * gray, while headerText and the section colors stay White.
 */
fun darkColors(
    background: Color = Color.Black,
    content: Color = Color.White,
    title: Color = content,
    accent: Color = Color.White,
    divider: Color = Color.DarkGray,
    text: Color = content,
    subtitle: Color = content,
    link: Color = content,
    icon: Color = content,
    disabled: Color = Color.LightGray,
    primaryButtonContent: Color = Color.White,
    primaryButtonContainer: Color = Color.Transparent,
    primaryButtonBorder: Color = Color.White,
    secondaryButtonContent: Color = Color.White,
    secondaryButtonContainer: Color = Color.Transparent,
    secondaryButtonBorder: Color = Color.White,
    tertiaryButtonContainer: Color = Color.Transparent,
    tertiaryButtonContent: Color = content,
    switchCheckedThumb: Color = content,
    switchUncheckedThumb: Color = Color.DarkGray,
    switchCheckedTrack: Color = content,
    switchUncheckedTrack: Color = Color.DarkGray,
    checkboxChecked: Color = content,
    checkboxUnchecked: Color = Color.DarkGray,
    toolbarContent: Color = content,
    toolbarContainer: Color = background,
    statusBar: Color = Color.White,
    cardBorder: Color = Color.DarkGray,
    cardContent: Color = content,
    cardContainer: Color = Color.Transparent,
    dialogContainer: Color = Color.Transparent,
    sheetContainer: Color = Color.Transparent,
    headerText: Color = Color.White,
    sectionTitle: Color = Color.White,
    sectionText: Color = Color.White,
    footerText: Color = Color.White,
    categoryTitle: Color = Color.White,
    categoryText: Color = Color.White,
    error: Color = Color.Red,
): PrivacyColors = PrivacyColors(
    background,
    content,
    title,
    accent,
    divider,
    text,
    subtitle,
    link,
    icon,
    disabled,
    primaryButtonContent,
    primaryButtonContainer,
    primaryButtonBorder,
    secondaryButtonContent,
    secondaryButtonContainer,
    secondaryButtonBorder,
    tertiaryButtonContainer,
    tertiaryButtonContent,
    switchCheckedThumb,
    switchUncheckedThumb,
    switchCheckedTrack,
    switchUncheckedTrack,
    checkboxChecked,
    checkboxUnchecked,
    toolbarContent,
    toolbarContainer,
    statusBar,
    cardBorder,
    cardContent,
    cardContainer,
    dialogContainer,
    sheetContainer,
    headerText,
    sectionTitle,
    sectionText,
    footerText,
    categoryTitle,
    categoryText,
    error
)

/**
 * accent, toolbarContainer and statusBar default to Color.Unspecified rather than a concrete
 * color. Keep the positional order in step with PrivacyColors, as in darkColors.
 */
fun lightColors(
    background: Color = Color.White,
    content: Color = Color.Black,
    title: Color = content,
    accent: Color = Color.Unspecified,
    divider: Color = Color.LightGray,
    text: Color = content,
    subtitle: Color = content,
    link: Color = content,
    icon: Color = content,
    disabled: Color = Color.Gray,
    primaryButtonContent: Color = Color.White,
    primaryButtonContainer: Color = Color.Black,
    primaryButtonBorder: Color = Color.Black,
    secondaryButtonContent: Color = Color.Black,
    secondaryButtonContainer: Color = Color.Transparent,
    secondaryButtonBorder: Color = Color.Black,
    tertiaryButtonContainer: Color = Color.Transparent,
    tertiaryButtonContent: Color = content,
    switchCheckedThumb: Color = content,
    switchUncheckedThumb: Color = Color.LightGray,
    switchCheckedTrack: Color = content,
    switchUncheckedTrack: Color = Color.LightGray,
    checkboxChecked: Color = content,
    checkboxUnchecked: Color = Color.LightGray,
    toolbarContent: Color = content,
    toolbarContainer: Color = Color.Unspecified,
    statusBar: Color = Color.Unspecified,
    cardBorder: Color = Color.LightGray,
    cardContent: Color = content,
    cardContainer: Color = Color.Transparent,
    dialogContainer: Color = Color.Transparent,
    sheetContainer: Color = Color.Transparent,
    headerText: Color = Color.Black,
    sectionTitle: Color = Color.Black,
    sectionText: Color = Color.Black,
    footerText: Color = Color.Black,
    categoryTitle: Color = Color.Black,
    categoryText: Color = Color.Black,
    error: Color = Color.Red,
): PrivacyColors = PrivacyColors(
    background,
    content,
    title,
    accent,
    divider,
    text,
    subtitle,
    link,
    icon,
    disabled,
    primaryButtonContent,
    primaryButtonContainer,
    primaryButtonBorder,
    secondaryButtonContent,
    secondaryButtonContainer,
    secondaryButtonBorder,
    tertiaryButtonContainer,
    tertiaryButtonContent,
    switchCheckedThumb,
    switchUncheckedThumb,
    switchCheckedTrack,
    switchUncheckedTrack,
    checkboxChecked,
    checkboxUnchecked,
    toolbarContent,
    toolbarContainer,
    statusBar,
    cardBorder,
    cardContent,
    cardContainer,
    dialogContainer,
    sheetContainer,
    headerText,
    sectionTitle,
    sectionText,
    footerText,
    categoryTitle,
    categoryText,
    error
)

/** The privacy theme's values where the screens read them: what PrivacyThemeContent provides. */
object AppTheme {
    // Each getter returns the nearest provided value or the local's default. @ReadOnlyComposable
    // marks them as only reading composition state, so Compose can call them without creating a
    // group.
    val colors: PrivacyColors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    // Comes from the typography argument of the nearest PrivacyThemeContent, or
    // PrivacyTypography() when none is provided.
    val typography: PrivacyTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    // Comes from LocalDimensions, which holds Spacing.
    val dimensions: Spacing
        @Composable @ReadOnlyComposable get() = LocalDimensions.current

    // Comes from LocalShapes, or Shapes() when no provider exists.
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current

    // Comes from LocalSpacing, the local that holds PrivacyDrawables.
    val drawables: PrivacyDrawables
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    // Comes from LocalFeatureFlags, which PrivacyThemeContent never sets.
    val displays: PrivacyDisplays
        @Composable @ReadOnlyComposable get() = LocalFeatureFlags.current
}
