package dashboard.fixe

import androidx.lifecycle.AndroidViewModel
import app.appointment.slot.UiText
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController
import dashboard.connected.DashboardPageData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The fixed line's module of a dashboard page: the box of the page's line (its name and picture)
 * and the links it offers: the home network screen when the device data of the line say the box
 * has it, the speed test when the user allows it.
 */
class DashboardViewModel(params: ViewModelParams, application: SelfcareApplication, injector: ServiceLocator) :
    AndroidViewModel(application) {

    data class ViewModelParams(val dashboardPageData: DashboardPageData)

    val uiState: StateFlow<DashboardFixeModuleData>

    init {
        val (_, line, _, _) = injector.getSearchClient()!!.resolvePageData(params.dashboardPageData)
        val device = line?.let {
            injector.getExtendedUsersController().extendedUsersCache.getEntry(it.ascId, it.number)
        }
        uiState = MutableStateFlow(
            DashboardFixeModuleData(
                boxInfo = DashboardFixeBoxInfoData(
                    boxName = UiText.PlainText(line?.equipment?.libelleBox.orEmpty()),
                    boxImageUrl = line?.equipment?.boxReference
                ),
                flags = DashboardFixeFlagsData(
                    isJalsaRel = device?.isJalsaRel == true,
                    isSpeedTest = SpeedTestConsentController.isSpeedTestEnabled(application)
                )
            )
        ).asStateFlow()
    }
}
