package dashboard.connected

/**
 * Returns a copy whose page content alpha is computed from the current page and its offset.
 */
fun DashboardConnectedHeaderViewData.computeHeaderViewData(
    currentPage: Int,
    pageOffset: Float,
    isLineDataAvailable: Boolean,
    currentPrimaryColor: Long,
    currentOnPrimaryColor: Long,
): DashboardConnectedHeaderViewData {
    // Only pageContentAlpha changes, so color and contentAlpha carry over from the receiver.
    return this.copy(
        pageContentAlpha = pageWeight(currentPage, pageOffset)
    )
}
