package app.theme

import androidx.compose.ui.unit.dp

/**
 * Dp spacing values shared as one instance; several come from Dimens, so initialization order
 * matters.
 */
object Spacing {

    /**
     * Initializers run in declaration order, so these values exist when Dimens reads them.
     */
    val spacing1 = 1.dp

    val spacing4 = 4.dp

    val spacing5 = 5.dp

    val spacing7 = 7.dp

    val spacing8 = 8.dp

    @get:JvmName("getSpacing14")
    val spacing14 = 14.dp

    val spacing14Alt = 14.dp

    val spacing14Alt2 = 14.dp

    val spacing15 = 15.dp

    val spacing21 = 21.dp

    val spacing30 = 30.dp

    val spacing45 = 45.dp

    val spacing48 = 48.dp

    val spacing64 = 64.dp

    // Dimens reads spacing15 and spacing7 while it initializes, so they are set above
    val spacingHuge get() = dp32

    // Stored values are right only if Spacing initializes before Dimens; if Dimens initializes
    // first, its fields not yet set read as 0 here.
    val spacingXXLarge = zeroB

    val spacingXLarge = zeroA

    // Equals spacing15 through Dimens.cardPaddingTop, so spacingMedium is 15dp.
    val spacingMedium get() = cardPaddingTop

    val spacingSmall = cardPaddingStart

    val spacingTiny = cardElevation

    // Equals spacing7 through Dimens.cardPaddingBottom, so spacingLarge is 7dp.
    val spacingLarge get() = cardPaddingBottom

    // Despite the name, spacing24 is 16dp.
    val spacing24 get() = dp16

    val spacing30Alt = zeroE

    // Set directly, not through Dimens, so it does not depend on load order.
    val spacing16 = 16.dp
}
