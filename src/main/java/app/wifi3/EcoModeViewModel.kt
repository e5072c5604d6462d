/*
 * Backs an eco mode screen: fetchData supplies the repository's result flow, and onDataLoaded
 * turns each loaded JalsaRelEcoModeData into a UiModel with the eco mode flag, a next-rule text,
 * the enabled-rule count and a savings estimate. Each toggle logs a statistics event. The eco mode
 * toggle always asks for confirmation through dialogState, and the schedule toggle asks only when
 * a rule is in progress. A confirmed change shows progress, sends Loading, runs the repository
 * write and hands its results to a collector that reverts or commits the flag and clears the
 * repository data; a schedule change also reloads.
 */
package app.wifi3

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.R
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeData
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.jalsarel.groupByDay
import app.jalsarel.JalsaRelPeriod
import app.jalsarel.ecomode.JalsaRelEcoModeRepository
import app.ui.components.DialogState
import app.util2.isError
import app.util2.isUpToDate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class EcoModeViewModel(
    application: SelfcareApplication,
    private val repository: JalsaRelEcoModeRepository,
    private val statManager: StatisticsTracker
) : BaseViewModel<JalsaRelEcoModeData>(application, ComposeScreenData(data = UiModel())) {

    /**
     * The dialog to show, exposed through dialog; null means no dialog, and every dismiss or
     * confirm path resets it to null before doing anything else.
     */
    private val dialogState = mutableStateOf<DialogState?>(null)

    /**
     * Rendezvous capacity means send suspends until a collector of uiStateFlow takes the event, so
     * a write launched below starts only after Loading has been received; receiveAsFlow hands each
     * event to one collector only.
     */
    private val eventChannel = Channel<UiEvent>(Channel.RENDEZVOUS)
    val uiStateFlow: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /** The screen's one-time events: a request starts; the wifi is being turned off ([WifiEvent]). */
    interface UiEvent {
        data object Loading : UiEvent
    }

    val dialog: DialogState? get() = dialogState.value

    override fun fetchData(forceRefresh: Boolean) = repository.createResultFlow(forceRefresh)

    /**
     * isLastData is ignored: every emission replaces the whole screen model with one rebuilt from
     * that data.
     */
    override fun onDataLoaded(data: JalsaRelEcoModeData, isLastData: Boolean) {
        updateScreenData { buildUiModel(data) }
    }

    /**
     * Nothing changes here beyond the logged event: the power mode is written only if the user
     * confirms, through onEcoConfirm with the same enable value.
     */
    fun onEcoModeToggle(enable: Boolean) {
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value(if (enable) "eco_mode_enable" else "eco_mode_disable")
        )
        setDialog(DialogState(
            message = UiText.ResourceString(R.string.jalsarel_ecomode_dialog_message),
            confirmButtonText = UiText.ResourceString(R.string.jalsarel_ecomode_dialog_confirm),
            onConfirm = { onEcoConfirm(enable) },
            cancelButtonText = R.string.jalsarel_ecomode_dialog_cancel,
            onCancel = ::dismissEcoDialog
        ))
    }

    /**
     * Confirmation is needed only when the current next-rule text is the jalsarel_ecomode_useful
     * string, which computeNextRuleDate returns when the present moment lies inside a rule; in
     * every other case, including a null text, the change is applied at once.
     */
    fun onScheduleToggle(enable: Boolean) {
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value(if (enable) "schedule_enable" else "schedule_disable")
        )
        // The cast holds because the screen data starts as UiModel() and every update here returns
        // a UiModel copy.
        val currentNextRuleDate = (getUiState().value.data as UiModel).ecoModeScheduleNextRuleDate
        val isUseful = (currentNextRuleDate as? UiText.ResourceString)?.resId == R.string.jalsarel_ecomode_useful
        if (isUseful) {
            setDialog(DialogState(
                message = UiText.ResourceString(R.string.jalsarel_ecomode_schedule_dialog_message),
                confirmButtonText = UiText.ResourceString(R.string.jalsarel_ecomode_dialog_confirm),
                onConfirm = { confirmScheduleDisable(enable) },
                cancelButtonText = R.string.jalsarel_ecomode_dialog_cancel,
                onCancel = ::dismissScheduleDialog
            ))
            return
        }
        enableSchedule(enable)
    }

    private fun enableEcoMode(enable: Boolean) {
        showProgressDialog(true)
        viewModelScope.launch {
            eventChannel.send(UiEvent.Loading)

            // true maps to EcoMode and false to Default; the collector receives the same enable so
            // it can revert or commit the flag.
            repository.setPowerMode(if (enable) JalsaRelPowerModeStatus.EcoMode else JalsaRelPowerModeStatus.Default)
                .collect(EcoModeCollector(this@EcoModeViewModel, enable))
        }
    }

    private fun enableSchedule(enable: Boolean) {
        showProgressDialog(true)
        viewModelScope.launch {
            eventChannel.send(UiEvent.Loading)

            repository.setPowerModeEnabled(enable)
                .collect(ScheduleCollector(this@EcoModeViewModel, enable))
        }
    }

    /**
     * Scans at most seven days, from now to six days ahead, for the first enabled rule not yet
     * ended, in the order groupByDay lists them. The day scan runs past a rule in progress only
     * when enable is false, taking a later rule of that day or carrying on to later days, where
     * 00:00 rules are skipped while the pause started before midnight. Example, enable false, now
     * Monday 10:00, rules 08:00–12:00 and 14:00–18:00: the 08:00 rule is in progress, so the 14:00
     * rule is taken and the text is future, Monday, 14h00.
     */
    private fun computeNextRuleDate(data: JalsaRelEcoModeData, enable: Boolean): UiText? {
        val scheduleByDay = data.powerModeSchedules.groupByDay()
        var currentRule: JalsaRelPeriod?
        val referenceDate = LocalDateTime.now()
        var testDate = referenceDate
        var isCrossDayPause = false
        val dateFormatter = DateTimeFormatter.ofPattern("EEEE dd/MM")
        val timeFormatter = DateTimeFormatter.ofPattern("HH'h'mm")

        do {
            // On later days testDate is truncated to midnight, so any enabled rule ending after
            // 00:00 matches.
            currentRule = scheduleByDay[testDate.dayOfWeek]
                ?.firstOrNull {
                    it.enable &&
                    testDate.toLocalTime().isBefore(it.endTime)
                    && !(isCrossDayPause && it.startTime == LocalTime.MIN) // cross days cond for finding next rule after the rule with endTime 23:59
                }

            if (currentRule != null) {
                // the current time falls inside this rule
                if (testDate == referenceDate
                    && referenceDate.toLocalTime().isAfter(currentRule.startTime)
                    && referenceDate.toLocalTime().isBefore(currentRule.endTime) && !enable) {
                    isCrossDayPause = true
                    // a rule not ending at 23:59 is followed by a later rule of the same day, if any
                    if (currentRule.endTime != LocalTime.of(23, 59)) {
                        val currentRuleDay = testDate.dayOfWeek
                        val rule = scheduleByDay[currentRuleDay]?.firstOrNull() {
                            it.enable
                                    && testDate.toLocalTime().isBefore(it.endTime)
                                    && it != currentRule
                        }
                        // A null here, or a rule ending at 23:59, lets the loop go on to the next
                        // day instead of stopping.
                        currentRule = rule
                        // a later rule ending at 23:59 goes on into the next day
                        if (rule?.endTime != LocalTime.of(23, 59)) {
                            if (rule != null) {
                                break
                            }
                            isCrossDayPause = false
                        }
                    }
                }
                else {
                    break
                }
            }
            else {
                isCrossDayPause = false
            }
            testDate = testDate.plusDays(1).truncatedTo(ChronoUnit.DAYS)
        } while (referenceDate.dayOfWeek != testDate.dayOfWeek)
        val rulePeriod = currentRule
        return rulePeriod?.let {
            // testDate equals referenceDate only when the scan stopped on its first pass; later
            // days carry a midnight time.
            return if (testDate == referenceDate && rulePeriod.startTime.isBefore(referenceDate.toLocalTime())
                && rulePeriod.endTime.isAfter(referenceDate.toLocalTime())) {
                // Example, now Monday 23:00, rules Monday 22:00–23:59 and Tuesday 00:00–06:00: the
                // Monday rule is in progress, so the text is useful with Tuesday's date and 06h00.
                if (rulePeriod.endTime == LocalTime.of(23, 59)) { // the pause goes on into the next day
                    val nextDate = testDate.plusDays(1)
                    val nextDayRules = scheduleByDay[nextDate.dayOfWeek]

                    val finalCrossDayPauseRule = nextDayRules?.firstOrNull { it.startTime == LocalTime.MIN }
                    if (finalCrossDayPauseRule != null) { // if there is rule with startTime 00:00 for cross days pause
                        return UiText.ResourceString(R.string.jalsarel_ecomode_useful,
                            nextDate.format(dateFormatter),
                            finalCrossDayPauseRule.endTime.format(timeFormatter)
                        )
                    }
                    return UiText.ResourceString(R.string.jalsarel_ecomode_useful,
                        testDate.format(dateFormatter),
                        rulePeriod.endTime.format(timeFormatter)
                    )
                }
                if (rulePeriod.startTime.isBefore(referenceDate.toLocalTime())) { // for case same day already started
                    return UiText.ResourceString(R.string.jalsarel_ecomode_useful,
                        testDate.format(dateFormatter),
                        rulePeriod.endTime.format(timeFormatter)
                    )
                }

                UiText.ResourceString(R.string.jalsarel_ecomode_future,
                    testDate.format(dateFormatter),
                    rulePeriod.startTime.format(timeFormatter)
                )
            } else {
                // A rule on a later day, or one later today, is reported by the date it falls on
                // and its start time.
                UiText.ResourceString(R.string.jalsarel_ecomode_future,
                    testDate.format(dateFormatter),
                    rulePeriod.startTime.format(timeFormatter)
                )
            }
        }
    }

    /**
     * Returns null while the schedule is off. The sum covers one week of enabled rules, each
     * weighted by its mode's factor in kwhByMode; getValue throws NoSuchElementException for a
     * mode not in the map. Example, one EcoMode rule 22:00–23:59: 120 minutes give 2 h × 9.0 = 18;
     * times 52.1429 gives about 938.57, so the counts are 18, 46 (938.57 / 20) and 56 (938.57 ×
     * 0.06), each truncated by toInt.
     */
    private fun computeSavings(data: JalsaRelEcoModeData): EcoModeCounts? {
        if (!data.powerModeScheduleEnable) return null
        val scheduleByDay = data.powerModeSchedules.groupByDay()
        val kwhByMode = mapOf(
            JalsaRelPowerModeStatus.Default to 0.0,
            JalsaRelPowerModeStatus.EcoMode to 9.0,
            JalsaRelPowerModeStatus.WifiOff to 10.0,
            JalsaRelPowerModeStatus.DeepStandby to 0.0
        )

        val hourlySavings = scheduleByDay.values.sumOf { entries ->
            entries
                .filter { it.enable }
                .sumOf {
                    val diffMinutes = Duration.between(it.startTime, it.endTime).toMinutes()
                    // an endTime of 23:59 stands for midnight, so one minute is added
                    val actualMinutes = if (it.endTime == LocalTime.of(23, 59)) diffMinutes + 1 else diffMinutes
                    val activeHours = actualMinutes / 60.0
                    val hourly = kwhByMode.getValue(it.powerMode)

                    activeHours * hourly
                }
        }
        val yearlySavings = hourlySavings * WEEKS_PER_YEAR
        // kwhSavingsCount is the one-week sum, while the CO2 and cost counts use the yearly
        // figure.
        return EcoModeCounts(
            kwhSavingsCount = hourlySavings.toInt(),
            co2SavingsCount = (yearlySavings / CO2_EMISSION_REDUCTION_PER_KWH).toInt(),
            costSavingsCount = (yearlySavings * OPENING_PRICE_PER_KWH).toInt()
        )
    }

    private fun buildUiModel(data: JalsaRelEcoModeData): UiModel {
        val isEcoModeOn = data.powerModeStatus.isEcoModeEnabled()
        // The schedule's enabled flag is passed as enable here, so a rule in progress is reported
        // as useful only while the schedule is on.
        val scheduleNextRuleDate = computeNextRuleDate(data, data.powerModeScheduleEnable)
        // Counts enabled rules across all days, not distinct days.
        val scheduleRuleCount = data.powerModeSchedules.filter { it.enable }.size
        val ecoModeCounts = computeSavings(data)
        return UiModel(
            ecoModeEnabled = isEcoModeOn,
            ecoModeScheduleNextRuleDate = scheduleNextRuleDate,
            ecoModeScheduleEnabled = data.powerModeScheduleEnable,
            ecoModeScheduleNbRules = scheduleRuleCount,
            ecoModeSavings = ecoModeCounts
        )
    }

    /**
     * The dialog is closed before the write starts, so a second tap cannot re-trigger it from the
     * same dialog.
     */
    private fun onEcoConfirm(enable: Boolean) {
        setDialog(null)
        enableEcoMode(enable)
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value(if (enable) "eco_mode_enable_confirm" else "eco_mode_disable_confirm")
        )
    }

    private fun dismissEcoDialog() {
        setDialog(null)
    }

    private fun dismissScheduleDialog() {
        setDialog(null)
    }

    private fun confirmScheduleDisable(enable: Boolean) {
        setDialog(null)
        enableSchedule(enable)
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value("schedule_disable_confirm")
        )
    }

    private fun setDialog(state: DialogState?) {
        dialogState.value = state
    }

    /**
     * Handles the power mode write's results; states other than error and up-to-date are ignored,
     * so the progress dialog stays until one of those arrives.
     */
    private class EcoModeCollector(
        private val viewModel: EcoModeViewModel,
        private val enable: Boolean
    ) : FlowCollector<Resource<out Any?>> {

        override suspend fun emit(value: Resource<out Any?>) {
            when {
                value.isError() -> {
                    viewModel.showProgressDialog(false)
                    // On failure the flag goes back to !enable, the value before the toggle, and a
                    // generic warning is shown.
                    viewModel.updateScreenData { applyEcoModeToggle(enable, it as UiModel) }
                    viewModel.showWarningMessage(UiText.ResourceString(R.string.generic_error_dialog_message))
                }
                value.isUpToDate() -> {
                    viewModel.showProgressDialog(false)
                    viewModel.updateScreenData { applyEcoModeState(viewModel, enable, it as UiModel) }
                    // Clearing the repository data after success makes the next fetch go to the
                    // source instead of returning the earlier state.
                    viewModel.repository.clearData()
                }
                else -> Unit
            }
        }

        private fun applyEcoModeToggle(enable: Boolean, data: UiModel): UiModel {
            return data.copy(ecoModeEnabled = !enable)
        }

        /**
         * The next-rule text is recomputed with the eco mode value as enable; if no current data
         * is held, the previous text is kept.
         */
        private fun applyEcoModeState(viewModel: EcoModeViewModel, enable: Boolean, data: UiModel): UiModel {
            return data.copy(
                ecoModeEnabled = enable,
                ecoModeScheduleNextRuleDate = viewModel.getCurrentData()?.let { viewModel.computeNextRuleDate(it, enable) } ?: data.ecoModeScheduleNextRuleDate
            )
        }
    }

    /**
     * Same result handling as EcoModeCollector, applied to the schedule flag.
     */
    private class ScheduleCollector(
        private val viewModel: EcoModeViewModel,
        private val enable: Boolean
    ) : FlowCollector<Resource<out Any?>> {

        override suspend fun emit(value: Resource<out Any?>) {
            when {
                value.isError() -> {
                    viewModel.showProgressDialog(false)
                    viewModel.updateScreenData { applyScheduleDisabled(enable, it as UiModel) }
                    viewModel.showWarningMessage(UiText.ResourceString(R.string.generic_error_dialog_message))
                }
                value.isUpToDate() -> {
                    viewModel.showProgressDialog(false)
                    viewModel.updateScreenData { applyScheduleEnabled(enable, it as UiModel) }
                    viewModel.repository.clearData()
                    // A forced reload after success rebuilds the whole model, including savings
                    // and rule count, from fresh data.
                    viewModel.loadData(true)
                }
                else -> Unit
            }
        }

        private fun applyScheduleDisabled(enable: Boolean, data: UiModel): UiModel {
            return data.copy(ecoModeScheduleEnabled = !enable)
        }

        private fun applyScheduleEnabled(enable: Boolean, data: UiModel): UiModel {
            return data.copy(ecoModeScheduleEnabled = enable)
        }
    }

    companion object {
        private const val WEEKS_PER_YEAR = 52.1429
        private const val CO2_EMISSION_REDUCTION_PER_KWH = 20.0
        private const val OPENING_PRICE_PER_KWH = 0.06

        fun createFactory(): ViewModelProvider.Factory =
            EcoModeViewModelFactory()

        private class EcoModeViewModelFactory : ViewModelProvider.Factory {

            // The application comes from the creation extras, and the repository passed in is the
            // privacy member of the notification controller. The result is cast to T whatever
            // modelClass is requested.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return EcoModeViewModel(
                    application,
                    application.controller.notificationController.privacy,
                    application.controller.statisticsTracker
                ) as T
            }

        }
    }
}
