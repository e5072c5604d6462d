package icontext

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import design.theme.DesignTheme

/**
 * Declaration order fixes ordinals and entries order; reordering constants changes both.
 */
enum class IconSize {
    SMALL,
    MEDIUM,
    LARGE;

    /** Call only inside composition: the sizes are the theme's icon sizes. */
    @Composable
    fun toDp(): Dp = when (this) {
        LARGE -> DesignTheme.dimens.largeIcon
        MEDIUM -> DesignTheme.dimens.mediumIcon
        SMALL -> DesignTheme.dimens.smallIcon
    }
}
