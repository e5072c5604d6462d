/*
 * Defines the app's named color roles and builds the Material 3 light and dark color schemes from
 * them. Base colors come from packed ARGB integers or from ThemeColors. Most role names are plain
 * aliases that chain back to a few of those bases, so changing one base moves every alias that
 * resolves to it. The composable getters and functions pick a light or dark value by calling
 * isSystemInDarkTheme during composition, while the plain vals never change with the system
 * setting. lightScheme and darkScheme feed the two JvmStatic accessors, which turn each scheme's
 * primary into an ARGB Int.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * As an object, its vals are set once, top to bottom, on first access. A val that copies another
 * takes whatever that one holds at that moment, which is why each alias here follows its source.
 */
object ThemeRoleColors {
// ── Color palette ──
val highlightColor = ThemeColors.teal
/**
 * Color built from an integer reads it as packed ARGB, with alpha in the top byte. Literals beyond
 * the Int range, like the next ones, go through the Long overload, which reads the low 32 bits the
 * same way.
 */
private val shadowColor = Color(335601812)
private val blueAccent = Color(4278239102)
private val blueAccentDark = Color(4279899931)
val surfaceLight = Color(4294111986)
private val paleBlue = Color(4293001242)
private val borderGray = Color(4294049848)
private val mutedText = Color(4288454303)
/**
 * Copies paleBlue, so the public and private names give the same color.
 */
val paleBlueAlt = paleBlue
private val overlayTint = Color(2583691263)
private val paleBlueAltTwo = overlayTint
val dividerGray = Color(4293654512)
val hintBoxFill = Color(4293980658)
val accentSurface = ThemeColors.blueDark
private val darkSurface = ThemeColors.navy
val primaryText = Color(4280427042)
val secondaryText = ThemeColors.whiteAlpha87
private val tabTint = ThemeColors.whiteAlpha60
private val tabFill = ThemeColors.whiteAlpha38
val tabBorder = ThemeColors.whiteAlpha60
val tabText = ThemeColors.whiteAlpha87
/**
 * Starts a chain of aliases: indicatorFill, accentFill, accentStroke, primaryAccent, its variants,
 * buttonAccent, linkAccent, iconAccent and selectionAccent. Each of them resolves to
 * highlightColor, which is ThemeColors.teal.
 */
val indicatorFill = highlightColor
val indicatorFillAlt = Color(4292995582)
private val indicatorRing = ThemeColors.white
private val highlightShadow = shadowColor
/**
 * lightBackground and darkBackground feed the screen, container and card backgrounds. As a result,
 * scheme background and surface are surfaceLight in light mode and ThemeColors.blueDark in dark
 * mode.
 */
private val lightBackground = surfaceLight
private val darkBackground = accentSurface
private val accentFill = indicatorFill
private val accentStroke = accentFill
private val lightForeground = ThemeColors.white
private val faintForeground = ThemeColors.whiteAlpha38

private val transparentPrimary = Color.Transparent
private val transparentSecondary = Color.Transparent

// ── Derived colors ──
private val screenBackground = lightBackground
private val screenBackgroundDark = darkBackground
private val primaryAccent = accentStroke
private val primaryAccentVariant = primaryAccent
private val secondaryAccent = primaryAccentVariant
private val secondaryAccentVariant = secondaryAccent
private val containerBackground = screenBackground
private val containerBackgroundDark = screenBackgroundDark
private val cardBackground = containerBackground
private val cardBackgroundDark = containerBackgroundDark
private val onPrimaryColor = ThemeColors.white
private val onSecondaryColor = ThemeColors.white
private val onAccentColor = ThemeColors.white
private val onAccentFaintColor = ThemeColors.whiteAlpha38
val neutralText = ThemeColors.gray
val contrastText = ThemeColors.white
val buttonAccent = secondaryAccentVariant
val buttonTextDark = ThemeColors.white
val buttonTextLight = ThemeColors.gray
val buttonTextInverted = ThemeColors.white
val buttonAccentAlt = buttonAccent
val purpleAccent = ThemeColors.purpleLight
val titleTextDark = ThemeColors.white
val transparentBackground = Color.Transparent
val subtitleText = ThemeColors.gray
val warningColor = ThemeColors.orange
val successColor = ThemeColors.green
val yellowAccent = ThemeColors.yellow
val navyAccent = ThemeColors.navy
val alertColor = ThemeColors.orange
val bodyText = primaryText
val bodyTextDark = ThemeColors.white
val bodyTextAlt = bodyText
val pinkAccent = ThemeColors.pink
val helpText = ThemeColors.gray
val purpleAccentAlt = ThemeColors.purpleLight
val linkAccent = buttonAccentAlt
val captionText = ThemeColors.gray
val borderAccent = borderGray
/**
 * copy keeps the RGB of ThemeColors.white and replaces only alpha, giving overlays at 1% and 2%
 * opacity.
 */
val faintOverlay = ThemeColors.white.copy(alpha = 0.01f)
val subtleOverlay = ThemeColors.white.copy(alpha = 0.02f)
val yellowHighlight = ThemeColors.yellow
val labelText = ThemeColors.gray
val labelHighlight = ThemeColors.yellow
val unspecifiedColor = Color.Unspecified
val linkAccentAlt = linkAccent
val iconColorDark = ThemeColors.white
val iconAccent = linkAccentAlt
val iconColorLight = ThemeColors.gray
val highlightShadowAlt = highlightShadow
val accentColor = ThemeColors.teal
val inactiveColor = ThemeColors.gray
val transparentOverlay = Color.Transparent
val chipTextDark = ThemeColors.white
val chipBackgroundDark = ThemeColors.white
val positiveColor = ThemeColors.green
val badgeColor = ThemeColors.yellow
val navyBackground = ThemeColors.navy
val positiveColorAlt = ThemeColors.green
val cardTextDark = ThemeColors.white
val navySurface = ThemeColors.navy
val dialogTextDark = ThemeColors.white
val blueDarkSurface = ThemeColors.blueDark
val helpTextDark = ThemeColors.white
val selectionAccent = iconAccent
val selectionText = ThemeColors.gray
val selectionAccentAlt = selectionAccent
val borderAccentAlt = borderAccent
val footerTextDark = ThemeColors.white
val footerText = ThemeColors.gray
val footerHighlight = ThemeColors.yellow
val tagTextDark = ThemeColors.white
val tagColor = ThemeColors.green
val unspecifiedColorAlt = Color.Unspecified

// ── Pager colors ──
val pagerTabColor: Color
    /**
     * isSystemInDarkTheme reads the device setting, not a theme passed down the composition. These
     * getters can only be read inside a composition.
     */
    @Composable get() = if (isSystemInDarkTheme()) ThemeColors.gray else highlightColor

val pagerUnselectedTabColor: Color
    /**
     * Delegates to pagerSelectedTabColor, declared below. A getter runs on each read, so the later
     * declaration is fine. Selected and unselected tabs therefore both get highlightColor in
     * either mode.
     */
    @Composable get() = pagerSelectedTabColor

val pagerUnselectedTextColor: Color
    @Composable get() = if (isSystemInDarkTheme()) ThemeColors.white else ThemeColors.gray

val pagerSelectedTextColor: Color
    @Composable get() = if (isSystemInDarkTheme()) ThemeColors.white else ThemeColors.gray

// The theme is queried, but the color is the same in light and dark mode.
val pagerSelectedTabColor: Color
    @Composable get() {
        isSystemInDarkTheme()
        return highlightColor
    }

// ── Functions ──
@Composable
fun highlightTextColor(): Color = highlightColor

/**
 * Gives the same white-in-dark, gray-in-light pair as hyperlinkColor, pagerSelectedTextColor and
 * pagerIndicatorActiveColor.
 */
@Composable
fun greyTextColor(): Color = if (isSystemInDarkTheme()) ThemeColors.white else ThemeColors.gray

@Composable
fun helpViewTextColor(): Color = if (isSystemInDarkTheme()) helpTextDark else helpText

/**
 * Both hyperlink button functions and darkLinkColor forward to hyperlinkColor, so changing that
 * one function changes all three.
 */
@Composable
fun hyperlinkBtnPrimaryColor(): Color = hyperlinkColor()

@Composable
fun hyperlinkBtnSecondaryColor(): Color = hyperlinkColor()

@Composable
fun hyperlinkColor(): Color = if (isSystemInDarkTheme()) ThemeColors.white else ThemeColors.gray

val pagerIndicatorActiveColor: Color
    @Composable get() = if (isSystemInDarkTheme()) ThemeColors.white else ThemeColors.gray

val separatorColor: Color
    @Composable get() = if (isSystemInDarkTheme()) ThemeColors.green else ThemeColors.orange

// ── Indicator and hint box ──
val indicatorActiveColor: Color
    /**
     * The test is negated, so light mode gets black and dark mode teal. The branch order is the
     * reverse of the getters above.
     */
    @Composable get() = if (!isSystemInDarkTheme()) ThemeColors.black else ThemeColors.teal

val indicatorInactiveColor: Color
    /**
     * Does not read the theme: white in both modes.
     */
    @Composable get() = ThemeColors.white

val hintBoxBackground: Color
    /**
     * Same light/dark pair as the background and surface roles of the two schemes.
     */
    @Composable get() = if (!isSystemInDarkTheme()) surfaceLight else accentSurface

// ── Speed Test Specific ──
@Composable
fun speedTestDialColors(isDownload: Boolean?): Pair<List<Color>, List<Color>> =
    if (!isSystemInDarkTheme()) Pair(
        listOf(Color(4293585642), Color(4293585642)),
        listOf(highlightColor, highlightColor)
    ) else Pair(
        listOf(Color(4289374890), Color(4289374890)),
        listOf(highlightColor, highlightColor)
    )

// ── Snackbar and dark link ──
val snackbarBackground = darkSurface
/**
 * With snackbarBackground as ThemeColors.navy, this gives white text on navy in both modes, since
 * neither value reads the system theme.
 */
val snackbarText = contrastText

@Composable
fun darkLinkColor(): Color = hyperlinkColor()

// The in-app messages' (app.theme.welbevia): the accent's button, the app's texts and backgrounds.
val buttonBackgroundLight = buttonAccent
val buttonBackgroundDark = buttonAccent
val buttonContentLight = buttonTextInverted
val buttonContentDark = buttonTextDark
/**
 * Skip buttons are transparent in both modes.
 */
val skipButtonBackgroundLight = transparentBackground
val skipButtonBackgroundDark = transparentBackground
val titleLight = primaryText
val titleDark = titleTextDark
val subtitleLight = subtitleText
val subtitleDark = bodyTextDark
/**
 * The cgu colors are gray in light mode and white in dark mode.
 */
val cguLight = captionText
val cguDark = footerTextDark
val backgroundLight = lightBackground
val backgroundDark = darkBackground

// ── Material schemes of AppTheme, from the derived colors above ──
val lightPrimary = primaryAccent
/**
 * Both primaries are primaryAccent, so the light and dark schemes share one primary:
 * highlightColor.
 */
val darkPrimary = primaryAccent
// The vote prompt's (app.theme.nps): the spinner and star take the accent, the texts the theme's.
val lightSpinner = dividerGray
val lightTextClarification = mutedText
val lightTextImportant = primaryText
val lightTextStar = highlightColor
val darkTextClarification = ThemeColors.whiteAlpha60
val darkTextImportant = ThemeColors.white
val darkTextStar = highlightColor

/**
 * Roles not passed here keep lightColorScheme's defaults. Primary, secondary and tertiary all
 * resolve to highlightColor, and error is ThemeColors.orange.
 */
internal val lightScheme: ColorScheme = lightColorScheme(
    primary = lightPrimary,
    onPrimary = onPrimaryColor,
    secondary = secondaryAccent,
    onSecondary = onSecondaryColor,
    tertiary = primaryAccentVariant,
    onTertiary = onAccentColor,
    background = screenBackground,
    onBackground = primaryText,
    surface = cardBackground,
    onSurface = primaryText,
    outline = borderGray,
    error = alertColor,
)

/**
 * Matches lightScheme in primary, secondary, tertiary, outline and error. It differs in background
 * and surface (blueDark), in onBackground and onSurface (white), and in onTertiary (whiteAlpha38).
 */
internal val darkScheme: ColorScheme = darkColorScheme(
    primary = darkPrimary,
    onPrimary = onPrimaryColor,
    secondary = secondaryAccentVariant,
    onSecondary = onSecondaryColor,
    tertiary = primaryAccentVariant,
    onTertiary = onAccentFaintColor,
    background = screenBackgroundDark,
    onBackground = bodyTextDark,
    surface = cardBackgroundDark,
    onSurface = bodyTextDark,
    outline = borderGray,
    error = alertColor,
)

    /** The login form's colour profiles (app.settings.DefaultSettings): the light and dark accents. */
    @JvmStatic
    fun getPrimaryProfileColor(): Int = lightScheme.primary.toArgb()

    /**
     * JvmStatic lets Java callers use this as a static method on the class. Both accessors convert
     * through toArgb. Since both scheme primaries resolve to highlightColor, they return the same
     * Int.
     */
    @JvmStatic
    fun getSecondaryProfileColor(): Int = darkScheme.primary.toArgb()
}
