package dashboard.connected

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import errors.UninitializedException

/**
 * CompositionLocal providing an immutable representation of [DashboardPageData] used for the current page displayed
 * in the composition tree.
 *
 * Use [DashboardPageDataLocal.local] to access the data.
 */
object DashboardPageDataLocal {
    /**
     * The default factory throws, so reading this local outside a provider fails fast instead of
     * yielding placeholder page data.
     */
    val local: ProvidableCompositionLocal<DashboardPageData> = compositionLocalOf { uninitializedPageData() }

    private fun uninitializedPageData(): DashboardPageData =
        throw UninitializedException("LocalDashboardPageData was accessed before initialized")
}
