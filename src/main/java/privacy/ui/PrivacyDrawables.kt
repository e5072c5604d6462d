/*
 * Drawable resource ids for the privacy screen icons, each defaulting to the matching
 * DrawableResources entry.
 */
package privacy.ui

import privacy.DrawableResources

data class PrivacyDrawables(
    val close : Int = DrawableResources.icClose,
    val expand: Int = DrawableResources.icExpand,
    val collapse: Int = DrawableResources.icCollapse,
    val link: Int = DrawableResources.icLink,
)
