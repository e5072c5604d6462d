/*
 * Immutable state for the arrow pager module: the load phase and the items, defaulting to LOADING
 * with an empty list.
 */
package dashboard2

import app.loading.LoadState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class DashboardArrowPagerModuleData(
    val state: LoadState = LoadState.LOADING,
    val items: ImmutableList<ArrowItemUiModel> = emptyList<ArrowItemUiModel>().toImmutableList(),
)
