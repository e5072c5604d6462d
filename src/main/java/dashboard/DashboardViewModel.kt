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

    /**
     * Initializers run in declaration order, so mutableState below is still unassigned while
     * loadDashboard runs.
     */
    init {
        this.loadDashboard(params.dashboardPageData)
    }

    data class ViewModelParams(val dashboardPageData: DashboardPageData)

    /**
     * Nothing is fetched here; the data comes from params and the fixed shortcut list.
     */
    override fun fetchData(refresh: Boolean): Void? {
        return null
    }

    /**
     * Three fixed shortcuts, all reporting the same "AccueilAppli" event.
     */
    private fun buildModules(): List<DashboardShortcutModuleData.ShortcutViewData> {
        return listOf(
            DashboardShortcutModuleData.ShortcutViewData(
                icon = DrawableIds2.shortcutBpIcon,
                action = "https://links.example/appBP",
                label = UiText.ResourceString(ResourceIds.shortcutBpLabel),
                event = "AccueilAppli"
            ),
            DashboardShortcutModuleData.ShortcutViewData(
                icon = DrawableIds2.shortcutOptionsIcon,
                action = "https://links.example/appOptions",
                label = UiText.ResourceString(ResourceIds.shortcutOptionsLabel),
                event = "AccueilAppli"
            ),
            DashboardShortcutModuleData.ShortcutViewData(
                icon = DrawableIds2.shortcutBolIcon,
                action = "https://links.example/appBOL",
                label = UiText.ResourceString(ResourceIds.shortcutBolLabel),
                event = "AccueilAppli"
            ))
    }

    private val mutableState = MutableStateFlow(DashboardBoutiqueModuleData())
    val state: StateFlow<DashboardBoutiqueModuleData> = mutableState.asStateFlow()

    /**
     * Runs after mutableState exists and replaces the empty default items with the shortcuts.
     */
    init {
        mutableState.update {
            it.copy(buildModules())
        }
    }
}
