/*
 * Loads the dashboard page given in ViewModelParams when it is constructed, and exposes a
 * StateFlow with three fixed shortcut items. fetchData always returns null. Kotlin runs the init
 * blocks and property initializers in the order they are written, so loadDashboard runs first and
 * the shortcuts are filled in only after mutableState is created.
 */
package dashboard

import app.appointment.slot.UiText
import app.dashboard2.BaseDashboardViewModel
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import dashboard.connected.DashboardPageData
import dashboard.shortcut.DashboardShortcutModuleData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DashboardViewModel(params : ViewModelParams, application: SelfcareApplication, injector: ServiceLocator) :
    BaseDashboardViewModel(application = application, injector) {

    init {
        this.loadDashboard(params.dashboardPageData)
    }

    data class ViewModelParams(val dashboardPageData: DashboardPageData)

    override fun fetchData(refresh: Boolean): Nothing? {
        return null
    }

    /**
     * Each shortcut pairs an icon, a link, a label resource and the page reference "AccueilAppli".
     * They are returned in this order.
     */
    private fun buildModules(): List<DashboardShortcutModuleData.ShortcutViewData> {
        return listOf(
            DashboardShortcutModuleData.ShortcutViewData(
                resId = DrawableIds2.shortcutBpIcon,
                uri = "https://links.example/appBP",
                title = UiText.ResourceString(ResourceIds.shortcutBpLabel),
                pageRef = "AccueilAppli"
            ),
            DashboardShortcutModuleData.ShortcutViewData(
                resId = DrawableIds2.shortcutOptionsIcon,
                uri = "https://links.example/appOptions",
                title = UiText.ResourceString(ResourceIds.shortcutOptionsLabel),
                pageRef = "AccueilAppli"
            ),
            DashboardShortcutModuleData.ShortcutViewData(
                resId = DrawableIds2.shortcutBolIcon,
                uri = "https://links.example/appBOL",
                title = UiText.ResourceString(ResourceIds.shortcutBolLabel),
                pageRef = "AccueilAppli"
            ))
    }

    private val mutableState = MutableStateFlow(DashboardBoutiqueModuleData())
    val state: StateFlow<DashboardBoutiqueModuleData> = mutableState.asStateFlow()

    /**
     * This block must stay below the mutableState declaration. Above it, the property would not
     * yet be initialized when this block runs.
     */
    init {
        mutableState.update {
            // Passes the list positionally to items, the only constructor parameter of
            // DashboardBoutiqueModuleData.
            it.copy(buildModules())
        }
    }
}
