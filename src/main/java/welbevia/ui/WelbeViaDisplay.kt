package welbevia.ui

import androidx.annotation.DrawableRes
import inappmessaging.Drawables

/**
 * Every field has a default, so WelbeViaDisplay() needs no arguments; hyperLinkDrawableResId may
 * be null.
 */
internal data class WelbeViaDisplay(
  val popupButtonVertically: Boolean = true,
  val buttonAllCaps: Boolean = false,
  @DrawableRes val hyperLinkDrawableResId: Int? = Drawables.hyperLink,
)
