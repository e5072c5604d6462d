package dashboard.connected

import androidx.compose.ui.graphics.Color

/**
 * Returns a copy whose page content alpha is computed from the current page and its offset.
 */
fun DashboardConnectedHeaderViewData.computeHeaderViewData(
    currentPage: Int,
    pageOffset: Float,
    isLineDataAvailable: Boolean,
    currentPrimaryColor: Color,
    currentOnPrimaryColor: Color,
): DashboardConnectedHeaderViewData {
    // Only pageContentAlpha changes, so color and contentAlpha carry over from the receiver.
    return this.copy(
        pageContentAlpha = pageAlpha(currentPage, pageOffset)
    )
}
