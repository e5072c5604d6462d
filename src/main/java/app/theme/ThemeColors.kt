/*
 * Holds the app's fixed palette as private Color constants and exposes each through a public
 * getter. Two composable getters choose between constants on every read, by isSystemInDarkTheme
 * rather than by a darkTheme argument such as AppTheme's, so they can be read only during
 * composition.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ThemeColors {

    /**
     * Compose's Color factory takes 0xAARRGGBB whether given an Int or a Long; literals above
     * Int.MAX_VALUE need the Long suffix.
     */
    private val Gray = Color(4279769112L)

    private val Black = Color(4278190080L)

    private val White = Color(4294967295L)

    /**
     * This and WhiteAlpha38 fit in an Int, so they go through the Int overload with the same
     * packing.
     */
    private val BlackAlpha20 = Color(855638016)

    private val WhiteAlpha87 = Color(3741319167L)

    private val WhiteAlpha60 = Color(2583691263L)

    private val WhiteAlpha38 = Color(1644167167)

    private val GrayMedium = Color(4288454303L)

    private val Blue = Color(4282335046L)

    private val RedLight = Color(4294111986L)

    private val OrangeRed = Color(4293519849L)

    private val Yellow = Color(4292006610L)

    private val GreenCoral = Color(4285427315L)

    private val BlueDark = Color(4281216558L)

    private val Navy = Color(4280427042L)

    private val Teal = Color(4278247572L)

    private val Pink = Color(4293656054L)

    private val PurpleLight = Color(4284110303L)

    /**
     * The getters return the stored constant unchanged, so repeated reads give equal Colors.
     */
    val gray get() = Gray

    // White in dark theme, black otherwise
    val blackForLight: Color
        @Composable get() = if (isSystemInDarkTheme()) white else black

    // Divider lines: the pale divider gray in light theme, faint white in dark theme
    val dividerColor: Color
        @Composable get() = if (isSystemInDarkTheme()) whiteAlpha38 else ThemeRoleColors.dividerGray

    val black get() = Black

    val teal get() = Teal

    val green get() = GreenCoral

    val orange get() = OrangeRed

    val yellow get() = Yellow

    val blueDark get() = BlueDark

    val blue get() = Blue

    val navy get() = Navy

    val purpleLight get() = PurpleLight

    val pink get() = Pink

    val white get() = White

    val whiteAlpha38 get() = WhiteAlpha38

    val whiteAlpha60 get() = WhiteAlpha60

    val whiteAlpha87 get() = WhiteAlpha87
}
