/*
 * Draws a divider, by default a 1 dp horizontal one in ThemeColors' divider colour, choosing
 * Material 3's vertical or horizontal divider from the orientation argument.
 */
package app.ui.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/**
 * The colour default is a composable getter that is read on each call omitting it, so it follows
 * the system dark setting.
 */
@Composable
fun SelfcareDivider(
    modifier: Modifier = Modifier,
    color: Color = ThemeColors.dividerColor,
    thickness: Dp = 1.dp,
    dividerOrientation: DividerOrientation = DividerOrientation.Horizontal
) {
    // A new constant needs a branch here, or the when stops compiling.
    when (dividerOrientation) {
        DividerOrientation.Vertical -> VerticalDivider(modifier, thickness, color)
        DividerOrientation.Horizontal -> HorizontalDivider(modifier, thickness, color)
    }
}
