/*
 * Maps the app's named text styles onto Material 3 typography roles read from the current
 * MaterialTheme. It adds ThemeRoleColors colors and a few size or line-height overrides through
 * copy. Variant styles build on the base functions t1, t3, t4 and h2, so a change to a base role
 * carries into its colored variants. Every style reads theme locals, so it must be read during
 * composition, and the properties at the end only delegate to the functions.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

object SelfcareTypography {

    /***** START: Compose Styles *****/

    @Composable
    fun h1() = MaterialTheme.typography.titleLarge

    @Composable
    fun h2() = MaterialTheme.typography.titleSmall

    @Composable
    fun h3() = MaterialTheme.typography.labelLarge

    @Composable
    fun t1() = MaterialTheme.typography.bodyMedium

    /**
     * Keeps bodyMedium but fixes the line height at 20sp, whatever the theme sets.
     */
    @Composable
    fun t2() = MaterialTheme.typography.bodyMedium.copy(
        lineHeight = 20.sp
    )

    @Composable
    fun t3() = MaterialTheme.typography.labelSmall

    @Composable
    fun t4() = MaterialTheme.typography.labelMedium

    /**
     * Copies t1 and replaces only its color, so font, size and line height still follow
     * bodyMedium.
     */
    @Composable
    fun t1Highlight() = t1().copy(
        color = ThemeRoleColors.highlightTextColor()
    )

    @Composable
    fun t1Help() = t1().copy(
        color = ThemeRoleColors.helpViewTextColor()
    )

    @Composable
    fun t1Grey() = t1().copy(
        color = ThemeRoleColors.greyTextColor()
    )

    @Composable
    fun t3Grey() = t3().copy(
        color = ThemeRoleColors.greyTextColor()
    )

    @Composable
    fun t4Grey() = t4().copy(
        color = ThemeRoleColors.greyTextColor()
    )

    /**
     * Takes its color from the Material color scheme rather than ThemeRoleColors.
     */
    @Composable
    fun error() = t1().copy(
        color = MaterialTheme.colorScheme.error
    )

    // In dark theme the link text gets its own color; otherwise it is plain t1
    @Composable
    fun link() = if (isSystemInDarkTheme()) t1().copy(color = ThemeRoleColors.darkLinkColor()) else t1()

    /**
     * Starts from AppTypography's base style instead of a MaterialTheme role.
     */
    @Composable
    fun hyperLink() =
        AppTypography.getHyperLinkBaseStyle().copy(
            color = ThemeRoleColors.hyperlinkColor()
        )

    /**
     * Both button-link styles reuse h2 (titleSmall) but force 15sp and differ only in color.
     */
    @Composable
    fun hyperLinkBtnPrimary() =
        h2().copy(
            color = ThemeRoleColors.hyperlinkBtnPrimaryColor(),
            fontSize = 15.sp
        )

    @Composable
    fun hyperLinkBtnSecondary() =
        h2().copy(
            color = ThemeRoleColors.hyperlinkBtnSecondaryColor(),
            fontSize = 15.sp
        )

    /***** The same styles read as properties (callers use both forms) *****/

    val h1: TextStyle @Composable get() = h1()
    /**
     * Each getter calls its function on every read; t4, t1Highlight, t1Help, hyperLink and
     * hyperLinkBtnSecondary have no property form.
     */
    val h2: TextStyle @Composable get() = h2()
    val h3: TextStyle @Composable get() = h3()
    val t1: TextStyle @Composable get() = t1()
    val t2: TextStyle @Composable get() = t2()
    val t3: TextStyle @Composable get() = t3()
    val t1Grey: TextStyle @Composable get() = t1Grey()
    val t3Grey: TextStyle @Composable get() = t3Grey()
    val t4Grey: TextStyle @Composable get() = t4Grey()
    val error: TextStyle @Composable get() = error()
    val link: TextStyle @Composable get() = link()
    val hyperLinkBtnPrimary: TextStyle @Composable get() = hyperLinkBtnPrimary()

    /***** END: compose Styles *****/
}
