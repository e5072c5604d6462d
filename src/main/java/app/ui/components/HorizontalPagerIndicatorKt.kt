/*
 * Draws a centered, full-width row of 8dp circular dots, one per page. The dot whose index equals
 * selectedIndex gets selectedColor, and every other dot gets unselectedColor.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalPagerIndicator(
    selectedIndex: Int,
    pageCount: Int,
    selectedColor: Color,
    unselectedColor: Color,
    modifier: Modifier = Modifier,
    spacing: Dp = 4.dp,
) {
    Row(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // If pageCount is zero or negative, the loop never runs and the row is empty. If
        // selectedIndex is outside 0 until pageCount, no dot is highlighted.
        for (i in 0 until pageCount) {
            val color =
                if (selectedIndex == i) selectedColor else unselectedColor
            // The padding comes before clip and size, so spacing is empty space outside each
            // circle on both sides. With the default 4dp, neighbouring dots sit 8dp apart.
            Box(
                modifier =
                    Modifier
                        .padding(horizontal = spacing)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp),
            )
        }
    }
}
