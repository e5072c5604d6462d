/*
 * Turns eco-mode schedule data from the repository into a UiModel holding a rule list and a weekly
 * chart, and deletes all rules on request. fetchData and onDataLoaded override BaseViewModel
 * hooks: the first returns the repository's resource flow, and the second rebuilds the screen data
 * from each loaded payload. Deletion runs in viewModelScope and, on success, clears repository
 * data and cache before a forced reload. User actions go to the statistics tracker under the key
 * jalsarel_eco_mode.
 */
package app.wifi4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.jalsarel.groupByDay
import app.jalsarel.ecomode.JalsaRelEcoModeRepository
import app.util2.isErrorOrUpToDate
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeData
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import power.toPowerMode
import app.navigation2.Resource
import app.ui.components.ErrorViewData
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale

class JalsaRelEcoModeViewModel(
    application: SelfcareApplication,
    private val repository: JalsaRelEcoModeRepository,
    private val statManager: StatisticsTracker
) :
    BaseViewModel<JalsaRelEcoModeData>(application, ComposeScreenData(data = UiModel(emptyList(), GraphUiModel()))) {

    companion object {
        fun createFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // The repository comes from the notification controller's privacy property,
                    // and this cast throws if the extras hold no SelfcareApplication.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    @Suppress("UNCHECKED_CAST")
                    return JalsaRelEcoModeViewModel(
                        application = application,
                        repository = application.controller.notificationController.privacy,
                        statManager = application.controller.statisticsTracker
                    ) as T
                }
            }
        }
    }

    fun deleteAllRules() {
        setLoading(true)
        viewModelScope.launch {
            // Only error or up-to-date results are handled. A success needs data to be exactly
            // true, while false or null shows the delete error.
            repository.deleteAllSchedules().collect { deleteAllSchedules ->
                if (deleteAllSchedules.isErrorOrUpToDate()) {
                    if (deleteAllSchedules.data == true) {
                        repository.clearData()
                        repository.removeCache()
                        // Data and cache are cleared before reloading with refresh true, so the
                        // reload is requested only after the local copy is dropped.
                        loadData(true)
                    } else {
                        setError(ErrorViewData(message = UiText.ResourceString(ResourceIds.deleteAllRulesError)))
                    }
                }
            }
        }
        // Logged right after launching, before the deletion result arrives, so it records the tap,
        // not the outcome.
        statManager.applyTo(Event.newBuilder().typeUserAction().key("jalsarel_eco_mode").value("delete_all_schedule_rules"))
    }

    fun onTabSelected(tab: DisplayMode) {
        statManager.applyTo(
            Event.newBuilder().typeUserAction().key("jalsarel_eco_mode").value(
                when (tab) {
                    DisplayMode.List -> "jalsarel_navigate_schedule_list"
                    DisplayMode.Chart -> "jalsarel_navigate_schedule"
                }
            )
        )
    }

    override fun fetchData(refresh: Boolean): Flow<Resource<JalsaRelEcoModeData>> = repository.createResultFlow(refresh)

    override fun onDataLoaded(data: JalsaRelEcoModeData, updateStrategy: Boolean) = applyEcoModeData(data, updateStrategy)

    protected fun applyEcoModeData(data: JalsaRelEcoModeData, isCached: Boolean) {
        updateScreenData {
            // Relies on the screen data being a UiModel, as set in the constructor; anything else
            // makes the cast throw.
            buildModel(data, it as UiModel)
        }
    }

    private fun buildModel(data: JalsaRelEcoModeData, state: UiModel): UiModel {
        // The list keeps only EcoMode and WifiOff schedules, while the chart below uses all of
        // them. Days become short names in the default locale, e.g. "Mon Fri" in English, and
        // 08:30 becomes 08h30.
        val rules = data.powerModeSchedules.filter { rule -> listOf(JalsaRelPowerModeStatus.EcoMode, JalsaRelPowerModeStatus.WifiOff).contains(rule.powerMode) }.map { rule ->
            EcoModeRuleModel(
                rule.id,
                rule.enable,
                rule.powerMode.toPowerMode(),
                days = UiText.PlainText(rule.daysOfWeek.joinToString(" ") { it.getDisplayName(TextStyle.SHORT, Locale.getDefault()) }),
                hours = UiText.PlainText("${rule.startTime.replace(":", "h")} &#10132 ${rule.endTime.replace(":", "h")}")
            )
        }
        val now = LocalDateTime.now()
        val graphData = data.powerModeSchedules.groupByDay().mapValues { entry ->
            entry.value.map {
                GraphModel(
                    it.enable,
                    it.powerMode.toPowerMode(),
                    it.startTime,
                    it.endTime
                )
            }
        }
        // Stores the build time, and the axis labels keep their defaults.
        val graph = GraphUiModel(now, data = graphData)
        return UiModel(
            rules,
            graph
        )
    }

}
