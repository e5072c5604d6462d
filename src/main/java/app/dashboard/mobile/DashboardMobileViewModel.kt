/*
 * Keeps the mobile dashboard card's state, turning results for a mobile line into
 * DashboardMobileModuleData held in a MutableStateFlow. At construction it gives the page data to
 * loadDashboard and then creates a terminal-info loader for currentFooter. fetchData exposes that
 * loader's result flow, and results come back through onResult. The exposed StateFlow starts its
 * work on the first collection.
 */
package app.dashboard.mobile

import androidx.lifecycle.viewModelScope
import app.activation5.LineType
import app.appointment.slot.UiText
import dashboard.connected.DashboardPageData
import app.dashboard2.BaseDashboardViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import com.welvelia.android.selfcare.data.controller.TerminalInfoController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import tradein.TradeInOffer

internal class DashboardMobileViewModel(
    params: ViewModelParams,
    application: SelfcareApplication,
    injector: ServiceLocator
) : BaseDashboardViewModel(application, injector) {

    /**
     * Declared above init, so this null initializer runs first and the loader assigned in init is
     * kept; until then fetchData returns null.
     */
    private var controller: TerminalInfoController.TerminalInfoLoader? = null

    private val uiState = MutableStateFlow<DashboardMobileModuleData?>(null)

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick re-collection does not run onStart again.
     */
    private val stateFlow = uiState
        .onStart {
            setLoading(true)
            // Loads the line's mobile when the page shown hands its line to the io scheduler, as the other modules do.
            observeData()
        }
        .catch {
            // An upstream error ends loading, and the state keeps its last value.
            setLoading(false)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    fun getState(): StateFlow<DashboardMobileModuleData?> {
        return stateFlow
    }

    init {
        loadDashboard(params.dashboardPageData)
        controller = application.controller.terminalInfoController.loaderFor(currentFooter)
    }

    override fun onResult(result: Resource<Any?>?) {
        // Results for non-mobile lines are ignored and leave the state unchanged.
        if (currentPage?.lineType !is LineType.MobileLine) return

        // A null result or null data takes the else branch below.
        val data = result?.data as TradeInOffer?

        if (data != null) {
            if (isNewData(data)) {
                uiState.update {
                    DashboardMobileModuleData(
                        repriseMobileText = if (data.brand != null && data.model != null) {
                            // Brand "X" and model "Y" give "X Y".
                            UiText.PlainText("${data.brand} ${data.model}")
                        } else {
                            null
                        },
                        subtitle = UiText.ResourceString(ResourceIds.dashboardMobileTradeInPrice, data.priceOrDefault)
                    )
                }
            }
        } else {
            // A missing offer replaces any earlier one with default data.
            uiState.update {
                DashboardMobileModuleData()
            }
        }
    }

    /**
     * Casts the loader's flow to the base class's result type.
     */
    override fun fetchData(refresh: Boolean): Flow<Resource<Any?>>? = controller?.createResultFlow(refresh) as Flow<Resource<Any?>>?

    data class ViewModelParams(val dashboardPageData: DashboardPageData)
}
