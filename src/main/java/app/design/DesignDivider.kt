@file:JvmName("DesignDividerKt")

package app.design

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

/**
 * The design system's horizontal divider: Material's default thickness, in the design divider
 * colour.
 */
@Composable
fun designHorizontalDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier, color = DesignTheme.colors.dividerColor)
}
