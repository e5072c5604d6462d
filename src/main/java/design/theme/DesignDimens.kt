/*
 * Holds the shared spacing, border and icon sizes as one Dp value set, passed down through
 * ProvideDesignDimens.
 */
package design.theme

import androidx.compose.ui.unit.Dp

data class DesignDimens(
    // Border dimensions
    val secondaryButtonBorder: Dp,
    val bannerBorder: Dp,

    // Responsives dimensions
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val extraLarge: Dp,

    // Icons dimensions
    val smallIcon: Dp,
    val mediumIcon: Dp,
    val largeIcon: Dp,
)
