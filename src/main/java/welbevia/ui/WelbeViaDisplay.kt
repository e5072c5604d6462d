package welbevia.ui

import androidx.annotation.DrawableRes
import ids.DrawableIds

/**
 * Every field has a default, so WelbeViaDisplay() needs no arguments; hyperLinkDrawableResId may
 * be null.
 */
data class WelbeViaDisplay(
  val popupButtonVertically: Boolean = true,
  val buttonAllCaps: Boolean = false,
  @DrawableRes val hyperLinkDrawableResId: Int? = DrawableIds.hyperLinkIcon,
)
