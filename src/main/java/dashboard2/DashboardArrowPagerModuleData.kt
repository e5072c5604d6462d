package dashboard2

import app.loading.LoadState
import persistent.list.a_2
import persistent.list.b

/**
 * Defaults describe a module that is still loading and has no items.
 */
data class DashboardArrowPagerModuleData(
    val state: LoadState = LoadState.LOADING,
    val items: b<ArrowItemUiModel> = a_2.d(emptyList()),
)
