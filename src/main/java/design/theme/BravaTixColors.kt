/*
 * Groups background, icon and text colors for the selected and unselected states of an element.
 */
package design.theme

import androidx.compose.ui.graphics.Color

data class BravaTixColors(
    val selectedBackgroundColor: Color,
    val selectedIconColor: Color,
    val selectedTextColor: Color,
    val unselectedBackgroundColor: Color,
    val unselectedIconColor: Color,
    val unselectedTextColor: Color,
)
