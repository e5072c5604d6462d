/*
 * Fixed Compose sizes; spacingMedium is spacingLarge plus 2, so 14 dp.
 */
package activation2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A set of sizes.
 */
object ThemeDimens {

    val spacingLarge: Dp = 12.dp
    val spacingMedium: Dp = spacingLarge + 2.dp
    val spacingSmall: Dp = 3.dp
    val borderWidth: Dp = 1.dp
}
