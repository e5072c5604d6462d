package dashboard.connected

/**
 * View data of a connected dashboard.
 */
data class DashboardConnectedViewData(
    val pagesData: i10.b<DashboardPageData> = i10.a_2.a(),
) {
    /**
     * Scroll state of the dashboard pages.
     *
     * @property NotScrolling the pager is not scrolling and shows [NotScrolling.destination].
     */
    sealed interface DashboardScrollState {

        /**
         * Scrolling carries no destination because no single page is settled while the pager
         * moves.
         */
        object Scrolling : DashboardScrollState

        data class NotScrolling(
            val destination: DashboardPageData,
        ) : DashboardScrollState
    }
}
