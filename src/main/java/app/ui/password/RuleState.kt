package app.ui.password

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import app.resources.R
import app.theme.ThemeColors

/**
 * Whether the typed password meets a rule, with the icon and tint that show it next to the rule.
 */
enum class RuleState(@DrawableRes val iconRes: Int, val tint: Color) {
    Validated(R.drawable.config_checked_icon, ThemeColors.green),
    Unvalidated(R.drawable.ic_close, ThemeColors.gray),
}
