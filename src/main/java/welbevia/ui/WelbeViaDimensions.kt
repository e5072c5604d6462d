/*
 * Holds the sizes that the popup and banner read from the theme: button elevations, minimum widths
 * and heights, popup widths per window width class, extra margins and a drawable size, each with a
 * default. Equality, hashing and string form are written by hand over all ten properties. As a
 * result, two instances built with the same values compare equal and hash alike.
 */
package welbevia.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All properties are read-only, so an instance never changes after construction. To get a variant,
 * build a new instance and pass only the arguments that differ from the defaults.
 */
class WelbeViaDimensions(
    val primaryButtonElevation: Dp = 0.dp,
    val secondaryButtonElevation: Dp = 0.dp,

    val buttonMinWidth: Dp = 100.dp,
    val bannerTitleMinFontSize: TextUnit = 12.sp,

    val bannerButtonMinHeight: Dp = 36.dp,

    val popupWidthInMediumWidthClass: Dp = 400.dp,
    val popupWidthInExpandedWidthClass: Dp = 350.dp,
    val popupExtraHorizontalMargins: Dp = 5.dp,
    val popupButtonMinHeight: Dp = 48.dp,

    val popupHyperLinkDrawableSize: Dp = 24.dp,
) {
    override fun equals(other: Any?): Boolean {
        // The identity check returns early. The following is-check then returns false for null and
        // for any other type before any field is read.
        if (this === other) return true
        if (other !is WelbeViaDimensions) return false

        // Fields are compared in declaration order, and the first mismatch returns false. A true
        // result needs all ten pairs to be equal.
        if (primaryButtonElevation != other.primaryButtonElevation) return false
        if (secondaryButtonElevation != other.secondaryButtonElevation) return false
        if (buttonMinWidth != other.buttonMinWidth) return false
        if (bannerTitleMinFontSize != other.bannerTitleMinFontSize) return false
        if (bannerButtonMinHeight != other.bannerButtonMinHeight) return false
        if (popupWidthInMediumWidthClass != other.popupWidthInMediumWidthClass) return false
        if (popupWidthInExpandedWidthClass != other.popupWidthInExpandedWidthClass) return false
        if (popupExtraHorizontalMargins != other.popupExtraHorizontalMargins) return false
        if (popupButtonMinHeight != other.popupButtonMinHeight) return false
        if (popupHyperLinkDrawableSize != other.popupHyperLinkDrawableSize) return false

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold in declaration order over the same ten fields that equals
        // reads, which keeps the two consistent. For two fields hashing to a and b the result
        // would be 31*a + b. Int overflow wraps silently.
        var result = primaryButtonElevation.hashCode()
        result = 31 * result + secondaryButtonElevation.hashCode()
        result = 31 * result + buttonMinWidth.hashCode()
        result = 31 * result + bannerTitleMinFontSize.hashCode()
        result = 31 * result + bannerButtonMinHeight.hashCode()
        result = 31 * result + popupWidthInMediumWidthClass.hashCode()
        result = 31 * result + popupWidthInExpandedWidthClass.hashCode()
        result = 31 * result + popupExtraHorizontalMargins.hashCode()
        result = 31 * result + popupButtonMinHeight.hashCode()
        result = 31 * result + popupHyperLinkDrawableSize.hashCode()
        return result
    }

    /**
     * Lists every property as name=value in declaration order.
     */
    override fun toString(): String {
        return "WelbeViaDimensions(primaryButtonElevation=$primaryButtonElevation, secondaryButtonElevation=$secondaryButtonElevation, buttonMinWidth=$buttonMinWidth, bannerTitleMinFontSize=$bannerTitleMinFontSize, bannerButtonMinHeight=$bannerButtonMinHeight, popupWidthInMediumWidthClass=$popupWidthInMediumWidthClass, popupWidthInExpandedWidthClass=$popupWidthInExpandedWidthClass, popupExtraHorizontalMargins=$popupExtraHorizontalMargins, popupButtonMinHeight=$popupButtonMinHeight, popupHyperLinkDrawableSize=$popupHyperLinkDrawableSize)"
    }
}
