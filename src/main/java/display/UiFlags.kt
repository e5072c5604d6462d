package display

import android.content.res.Resources

/**
 * Layout flags read by the option cards of the pillar screen.
 */
object UiFlags {
    /**
     * The design system built here draws every banner card with its border (BannerCard and
     * DesignBannerCard take a stroke), so no card is borderless.
     */
    fun isBorderless(): Boolean = false

    /** A large screen is at least 600 dp wide on its smallest side (the tablet layouts' threshold). */
    fun isLargeScreen(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
