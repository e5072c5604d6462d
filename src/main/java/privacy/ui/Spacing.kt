package privacy.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The privacy screens' spacings, named by their default size. */
data class Spacing(
    val spacing30: Dp = 30.dp,
    val spacing28: Dp = 28.dp,
    val spacing14: Dp = 14.dp,
    val spacing12: Dp = 12.dp,
    val spacing26: Dp = 26.dp,
    val spacing8: Dp = 8.dp,
    val spacing32: Dp = 32.dp,
    val spacing11: Dp = 11.dp,
    val spacing13: Dp = 13.dp,
    val spacing31: Dp = 31.dp,
    val spacing33: Dp = 33.dp,
    val spacing40: Dp = 40.dp,
    val spacing290: Dp = 290.dp,
    val spacing1: Dp = 1.dp,
)
