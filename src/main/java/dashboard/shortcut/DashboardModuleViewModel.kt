/*
 * Base for dashboard module view models: subclasses write shortcut data into a mutable flow, the
 * UI reads a shared read-only copy, and page loading starts at construction.
 */
package dashboard.shortcut

import androidx.lifecycle.viewModelScope
import app.dashboard2.BaseDashboardViewModel
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import dashboard.connected.DashboardPageData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

abstract class DashboardModuleViewModel(
    params: ViewModelParams,
    application: SelfcareApplication,
    injector: ServiceLocator,
) : BaseDashboardViewModel(application, injector) {

    protected val mutableState = MutableStateFlow(DashboardShortcutModuleData())
    /**
     * Upstream stays active for 5000 ms after the last collector leaves, so a short gap in
     * collection keeps the current value instead of restarting from the empty default.
     */
    val state: StateFlow<DashboardShortcutModuleData> = mutableState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        DashboardShortcutModuleData()
    )

    init {
        loadDashboard(params.dashboardPageData)
    }

    data class ViewModelParams(
        val dashboardPageData: DashboardPageData
    )
}
