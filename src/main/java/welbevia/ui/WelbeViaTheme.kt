/*
 * Provides the WelbeVia theme to composable content through static composition locals: colours,
 * typography, dimensions, shapes, brushes and display settings. If it is given no colours, the
 * top-level WelbeViaTheme composable picks dark or light ones from the system setting. It keeps
 * one colour instance across recompositions and provides all six values around the content.
 * darkWelbeViaColors and lightWelbeViaColors build colour sets from private defaults. The
 * WelbeViaTheme object maps an app's role-named colours onto WelbeViaColors and forwards to the
 * top-level composable.
 */
package welbevia.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Light defaults. The secondary button reuses the background colour, and the primary button colour
 * is left Unspecified rather than given a value.
 */
private val LightBackgroundColor = Color.White
private val LightTextColor = Color.Black
private val LightCloseButtonColor = Color.Black
private val LightPrimaryButtonColor = Color.Unspecified
private val LightSecondaryButtonColor = LightBackgroundColor
private val LightTitleColor = Color.Black
private val LightLinkColor = Color.White
private val LightIconColor = Color.Black
private val LightDividerColor = Color.Red
private val LightBorderColor = Color.Red

/**
 * Dark defaults follow the same pattern as the light set: the secondary button again reuses the
 * background, and the primary button stays Unspecified.
 */
private val DarkBackgroundColor = Color(0xFF121212)
private val DarkTextColor = Color.White
private val DarkCloseButtonColor = Color.White
private val DarkPrimaryButtonColor = Color.Unspecified
private val DarkSecondaryButtonColor = DarkBackgroundColor
private val DarkTitleColor = Color.White
private val DarkLinkColor = Color.Black
private val DarkIconColor = Color.White
private val DarkDividerColor = Color.Blue
private val DarkBorderColor = Color.Blue

/**
 * Static locals: changing a provided value recomposes everything under the provider. These
 * defaults apply when no WelbeViaTheme encloses the reader, so colors fall back to the light set.
 */
val LocalColors = staticCompositionLocalOf{ lightWelbeViaColors() }
/**
 * LocalIcons holds WelbeViaBrushes and LocalBehavior holds WelbeViaDisplay, so readers must look
 * these up by the locals' names rather than the types' names.
 */
val LocalDimensions = staticCompositionLocalOf{ WelbeViaDimensions() }
val LocalTypography = staticCompositionLocalOf{ WelbeViaTypography() }
val LocalShapes = staticCompositionLocalOf{ WelbeViaShapes() }
val LocalIcons = staticCompositionLocalOf{ WelbeViaBrushes() }
val LocalBehavior = staticCompositionLocalOf{ WelbeViaDisplay() }

/**
 * Default arguments are evaluated during composition, so isSystemInDarkTheme is read only when the
 * caller passes no colors. A change of system theme then yields a new colour set on the next
 * recomposition.
 */
@Composable
fun WelbeViaTheme(
    colors: WelbeViaColors =
        if (isSystemInDarkTheme()) {
            darkWelbeViaColors()
        } else{
            lightWelbeViaColors()
        },
    typography: WelbeViaTypography = WelbeViaTypography(),
    dimensions: WelbeViaDimensions = WelbeViaDimensions(),
    shapes: WelbeViaShapes = WelbeViaShapes(),
    brushes: WelbeViaBrushes = WelbeViaBrushes(),
    display: WelbeViaDisplay = WelbeViaDisplay(),
    content: @Composable () -> Unit) {
    // remember keeps the first copy for as long as this call site stays in the composition, so
    // LocalColors is given the same object on every recomposition. copyFrom is then called with
    // the current colors argument each time, whether or not that argument changed.
    val rememberedColors = remember { colors.copy() }
    rememberedColors.copyFrom(colors)
    // All six locals are provided together around the content. Anything composed inside reads
    // these values instead of the locals' defaults.
    CompositionLocalProvider(
        LocalColors provides rememberedColors,
        LocalDimensions provides dimensions,
        LocalTypography provides typography,
        LocalShapes provides shapes,
        LocalIcons provides brushes,
        LocalBehavior provides display,
    ) {
        content()
    }
}

/**
 * Differs from lightWelbeViaColors in its defaults and in its final constructor argument,
 * isDarkTheme: true here, false in the light set.
 */
fun darkWelbeViaColors(
    backgroundColor: Color = DarkBackgroundColor,
    textColor: Color = DarkTextColor,
    closeButtonColor: Color = DarkCloseButtonColor,
    primaryButtonColor: Color = DarkPrimaryButtonColor,
    secondaryButtonColor: Color = DarkSecondaryButtonColor,
    titleColor: Color = DarkTitleColor,
    linkColor: Color = DarkLinkColor,
    iconColor: Color = DarkIconColor,
    dividerColor: Color = DarkDividerColor,
    borderColor: Color = DarkBorderColor,
): WelbeViaColors = WelbeViaColors(
    backgroundColor,
    textColor,
    titleColor,
    closeButtonColor,
    primaryButtonColor,
    secondaryButtonColor,
    linkColor,
    iconColor,
    dividerColor,
    borderColor,
    true
)

/**
 * Takes the same parameters as darkWelbeViaColors. Both pass titleColor third and closeButtonColor
 * fourth to WelbeViaColors, which differs from their own parameter order.
 */
fun lightWelbeViaColors(
    backgroundColor: Color = LightBackgroundColor,
    textColor: Color = LightTextColor,
    closeButtonColor: Color = LightCloseButtonColor,
    primaryButtonColor: Color = LightPrimaryButtonColor,
    secondaryButtonColor: Color = LightSecondaryButtonColor,
    titleColor: Color = LightTitleColor,
    linkColor: Color = LightLinkColor,
    iconColor: Color = LightIconColor,
    dividerColor: Color = LightDividerColor,
    borderColor: Color = LightBorderColor,
): WelbeViaColors = WelbeViaColors(
    backgroundColor,
    textColor,
    titleColor,
    closeButtonColor,
    primaryButtonColor,
    secondaryButtonColor,
    linkColor,
    iconColor,
    dividerColor,
    borderColor,
    false
)

/**
 * The theme as an app names its parts: colours from the roles of the popup's and banner's parts
 * (the filled button's background, the text and border of the buttons, the skip button's, the
 * titles, texts and terms, the backgrounds), and [WelbeViaTheme] over them.
 */
object WelbeViaTheme {
    /** The roles' colours; the second background (a gradient's end) is not drawn: the views are plain. */
    fun createColors(
        buttonBackground: Color,
        buttonBorderAndText: Color,
        buttonBackgroundSkip: Color,
        buttonBorderSkip: Color,
        csaColor: Color,
        title: Color,
        subtitle: Color,
        cgu: Color,
        backgroundColor1: Color,
        backgroundColor2: Color,
    ): WelbeViaColors = WelbeViaColors(
        backgroundColor = backgroundColor1,
        textColor = subtitle,
        titleColor = title,
        closeButtonColor = title,
        primaryButtonColor = buttonBackground,
        secondaryButtonColor = buttonBackgroundSkip,
        linkColor = buttonBorderAndText,
        iconColor = csaColor,
        dividerColor = cgu,
        borderColor = buttonBorderSkip,
        isDarkTheme = true,
    )

    // Forwards every argument positionally to createColors, so the result is the same as calling
    // createColors directly.
    fun createColorsFromValues(
        buttonBackground: Color,
        buttonBorderAndText: Color,
        buttonBackgroundSkip: Color,
        buttonBorderSkip: Color,
        csaColor: Color,
        title: Color,
        subtitle: Color,
        cgu: Color,
        backgroundColor1: Color,
        backgroundColor2: Color,
    ): WelbeViaColors = createColors(
        buttonBackground, buttonBorderAndText, buttonBackgroundSkip, buttonBorderSkip, csaColor,
        title, subtitle, cgu, backgroundColor1, backgroundColor2,
    )

    // Forwards to the top-level composable by its full package name, because an unqualified call
    // here would resolve to this member instead. Unlike the top-level function, this version
    // requires every argument.
    @Composable
    fun WelbeViaTheme(
        colors: WelbeViaColors,
        typography: WelbeViaTypography,
        dimensions: WelbeViaDimensions,
        shapes: WelbeViaShapes,
        brushes: WelbeViaBrushes,
        display: WelbeViaDisplay,
        content: @Composable () -> Unit,
    ) = welbevia.ui.WelbeViaTheme(colors, typography, dimensions, shapes, brushes, display, content)
}
