package dashboard.connected

import androidx.compose.ui.graphics.Color

/**
 * Defaults give a transparent background with fully opaque header content and page content.
 */
data class DashboardConnectedHeaderViewData(
    /**
     * Background color
     */
    val color: Color = Color.Transparent,

    /**
     * Controls content transparency
     */
    val contentAlpha: Float = 1f,

    /**
     * Controls page content transparency
     */
    val pageContentAlpha: Float = 1f,
)
