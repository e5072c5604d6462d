package dashboard.connected

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * View data of a connected dashboard.
 */
data class DashboardConnectedViewData(
    val pagesData: ImmutableList<DashboardPageData> = persistentListOf(),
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
