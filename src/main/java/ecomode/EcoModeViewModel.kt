/*
 * Backs a screen that creates, edits or deletes one timed power-mode rule. On creation it collects
 * the repository's schedule flow, picks the schedule whose id matches scheduleId, and turns it (or
 * a blank default when none matches) into an EcoModeRuleUiModel published through uiState, keeping
 * a separate snapshot of the loaded values. Setter methods then change that state, and saveRule
 * and deleteRule send changes to the repository. One-off outcomes such as messages or closing the
 * screen go out through events. The state is null until the first load, so every setter leaves it
 * unchanged before then.
 */
package ecomode

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.loading.LoadState
import power.PowerMode
import power.toJalsaRelPowerModeStatus
import power.toPowerMode
import app.jalsarel.ecomode.JalsaRelEcoModeRepository
import app.appointment.slot.UiText
import app.util2.isError
import app.util2.isUpToDate
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime

class EcoModeViewModel(
    private val repository: JalsaRelEcoModeRepository,
    private val scheduleId: String?,
    private val statManager: StatisticsTracker,
) : ViewModel() {

    companion object {
        /**
         * Reads the application from the creation extras, so it works only where APPLICATION_KEY
         * holds a SelfcareApplication, and the cast throws otherwise. The repository comes from
         * the controller's notificationController.privacy property and the tracker from
         * statisticsTracker.
         */
        fun createFactory(
            scheduleId: String?,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * The unchecked cast to T holds only when the requested class is EcoModeViewModel
                 * or one of its supertypes.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    val repository = app.controller.notificationController.privacy
                    return EcoModeViewModel(
                        repository = repository,
                        scheduleId = scheduleId,
                        statManager = app.controller.statisticsTracker,
                    ) as T
                }
            }
        }
    }
    /**
     * A default rendezvous channel, so send suspends until the screen collects. With receiveAsFlow
     * each event goes to a single collector and is never replayed.
     */
    private val eventChannel = Channel<EcoModeEvent>()
    val events = eventChannel.receiveAsFlow()

    /**
     * Null until the first repository emission has been turned into a model.
     */
    private val uiStateFlow = MutableStateFlow<EcoModeRuleUiModel?>(null)
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Copy of the model as last loaded, with its own days list so that toggleDay edits do not
     * reach it. updateActiveState reads it, so a load must have set it before that method runs.
     */
    lateinit var initalModel : EcoModeRuleUiModel
    /**
     * Global on/off flag of the schedule feature from the last load, false when the data is
     * missing.
     */
    var powerModeScheduleEnabled: Boolean = false
    init {

        viewModelScope.launch {
            // Every emission of the flow rebuilds the model from scratch and replaces both the
            // state and initalModel.
            repository.createResultFlow(forceRefresh = false).collect { scheduleDataEnvelopeResource ->
                powerModeScheduleEnabled = scheduleDataEnvelopeResource.data?.powerModeScheduleEnable ?: false
                val schedule =
                    scheduleDataEnvelopeResource.data?.powerModeSchedules?.firstOrNull { it.id == scheduleId }
                // A missing or unmatched id yields a new, enabled eco-mode rule with no days and
                // no times. Its end list stays empty until setStartTime fills it.
                val uiModel = if (schedule == null) {
                    EcoModeRuleUiModel(
                        state = LoadState.LOADED,
                        id = null,
                        activated = true,
                        selectedMode = PowerMode.ECO_MODE,
                        availableModes = PowerMode.entries,
                        days = mutableStateListOf(
                            false, false, false,
                            false, false, false, false
                        ),
                        start = null,
                        startHours = buildTimeSlots(LocalTime.of(0, 0), 48),
                        end = null,
                        endHours = ArrayList(),
                    )
                } else {
                    // Days are stored Monday first, so index i matches DayOfWeek value i + 1. The
                    // end list starts 30 minutes after the start and wraps past midnight. For
                    // example, a start of 22:00 gives 22:30, 23:00, then 00:00 and onward up to
                    // 22:00, the 48th slot being the start time itself.
                    EcoModeRuleUiModel(
                        state = LoadState.LOADED,
                        id = schedule.id,
                        activated = schedule.enable,
                        selectedMode = schedule.powerMode.toPowerMode(),
                        availableModes = PowerMode.entries,
                        days = mutableStateListOf(
                            schedule.daysOfWeek.contains(DayOfWeek.MONDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.TUESDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.WEDNESDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.THURSDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.FRIDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.SATURDAY),
                            schedule.daysOfWeek.contains(DayOfWeek.SUNDAY),
                        ),
                        start = schedule.startTime,
                        startHours = buildTimeSlots(LocalTime.of(0, 0), 48),
                        end = schedule.endTime,
                        endHours = buildTimeSlots(LocalTime.parse(schedule.startTime).plusMinutes(30), 48).toMutableList(),
                    )
                }
                // copy() keeps the same days list instance, so that list is copied explicitly.
                // Without this, the snapshot would share the live list that toggleDay edits.
                initalModel = uiModel.copy(days = uiModel.days.toMutableList())
                uiStateFlow.emit(uiModel)
            }
        }

    }

    /**
     * Produces count consecutive half-hour labels in LocalTime's HH:mm form. For example, 48 slots
     * from 00:00 run 00:00, 00:30 and so on up to 23:30, and later starts wrap around midnight.
     */
    private fun buildTimeSlots(start: LocalTime, count: Int): List<String> =
        generateSequence(start, ::plusThirtyMinutes).take(count).map { it.toString() }.toList()

    private fun plusThirtyMinutes(time: LocalTime) = time.plusMinutes(30)

    /**
     * Shows loading, then follows the delete result. An error restores LOADED and shows a message.
     * Emissions that are not yet up to date are skipped. An up-to-date result clears the
     * repository data and cache before dismissing.
     */
    fun deleteRule(ruleId: String) {
        uiStateFlow.update { previous ->
            previous?.copy(state = LoadState.LOADING)
        }
        viewModelScope.launch {
            repository.deleteSchedule(ruleId).collect { scheduleDataEnvelopeResource ->
                if (scheduleDataEnvelopeResource.isError()) {
                    uiStateFlow.update { previous ->
                        previous?.copy(state = LoadState.LOADED)
                    }
                    eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeDeleteError)))
                    return@collect
                }

                if (!scheduleDataEnvelopeResource.isUpToDate()) {
                    return@collect
                }
                repository.clearData()
                repository.removeCache()
                eventChannel.send(EcoModeEvent.Dismiss)
            }

        }
        // Runs right after the coroutine is launched, not after the result, so the delete is
        // counted whatever its outcome.
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value("delete_rule")
        )
    }

    fun updateActiveState(isChecked: Boolean) {
        // days is indexed Monday first, so now.dayOfWeek.value - 1 picks today's entry.
        uiStateFlow.update { uiModel ->
            val now = LocalDateTime.now()

            // Warn when an existing rule that applies right now is switched on or off
            if (uiModel?.start != null &&
                uiModel.end != null &&
                uiModel.days[now.dayOfWeek.value - 1] &&
                uiModel.id != null &&
                isChecked != initalModel.activated) {
                val startTime = LocalTime.parse(uiModel.start)
                val endTime = LocalTime.parse(uiModel.end)
                // Both bounds are exclusive. Example: a rule for Wednesday 08:00–18:00, loaded
                // enabled and switched off on Wednesday at 12:00, triggers the message; at exactly
                // 18:00 it does not.
                if (now.toLocalTime().isBefore(endTime) && now.toLocalTime().isAfter(startTime)) {
                    // The update lambda cannot suspend, so the message is sent from a separate
                    // coroutine.
                    viewModelScope.launch {
                        eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeActiveRuleChanged)))
                    }
                }
            }
            uiModel?.copy(
                activated = isChecked,
            )
        }
    }

    /**
     * Flips the entry in place inside the snapshot state list. The StateFlow value stays the same
     * object and does not emit, so the change reaches the UI only through that list. An index
     * outside 0..6 throws.
     */
    fun toggleDay(index: Int) {
        uiStateFlow.value?.days?.set(index, !(uiStateFlow.value?.days?.get(index) ?: false))
    }

    fun setMode(powerMode: PowerMode) {
        uiStateFlow.update { uiModel ->
            uiModel?.copy(
                selectedMode = powerMode,
            )
        }
    }

    /**
     * Rebuilds endHours in place, starting 30 minutes after the new start. Clearing before adding
     * keeps the result the same if update reruns the lambda. A value LocalTime cannot parse
     * throws.
     */
    fun setStartTime(value: String) {
        uiStateFlow.update { uiModel ->
            uiModel?.endHours?.clear()
            uiModel?.endHours?.addAll(buildTimeSlots(LocalTime.parse(value).plusMinutes(30), 48))
            uiModel?.copy(start = value)
        }
    }

    fun setEndTime(value: String) {
        uiStateFlow.update { uiModel ->
            uiModel?.copy(end = value)
        }
    }

    /**
     * Works on the passed model rather than on uiState. It logs the save attempt before any check,
     * so rejected attempts are counted too.
     */
    fun saveRule(uiModel: EcoModeRuleUiModel) {
        statManager.applyTo(
            Event.newBuilder()
                .typeUserAction()
                .key("jalsarel_eco_mode")
                .value("save_rule")
        )

        viewModelScope.launch {

            // Rejected when a time is missing or no day is selected. The no-day message is shown
            // only when both times are present; otherwise the missing-time message wins.
            if (uiModel.start == null || uiModel.end == null  || !uiModel.days.contains(true)) {
                if (uiModel.start != null && uiModel.end != null) {
                    eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeNoDaySelected)))
                } else {
                    eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeMissingTime)))
                }
            } else {
                uiStateFlow.update { previous ->
                    previous?.copy(state = LoadState.LOADING)
                }

                val start = LocalTime.parse(uiModel.start)
                val end = LocalTime.parse(uiModel.end)


                // An end time not after the start time is sent as ending on the next day ("+1")
                val resultFlow = if (uiModel.id != null) {
                    // An existing id means the schedule is updated; otherwise addSchedule creates
                    // a new one. Both build the request the same way.
                    repository.updateSchedule(
                        JalsaRelEcoModeSchedule(
                            id = uiModel.id ?: "",
                            enable = uiModel.activated,
                            daysOfWeek = uiModel.days.mapIndexedNotNull { index, enabled ->
                                if (enabled) DayOfWeek.of(index + 1) else null
                            },
                            startTime = uiModel.start,
                            endTime = if (end.isBefore(start) || end == start) {
                                // Example: start 22:00 and end 06:00 sends 06:00+1; start and end
                                // both 08:00 sends 08:00+1, which covers a full day.
                                end.toString() + "+1"
                            } else {
                                end.toString()
                            },
                            powerMode = uiModel.selectedMode.toJalsaRelPowerModeStatus()
                        )
                    )
                } else {
                    repository.addSchedule(
                        JalsaRelEcoModeSchedule(
                            id = uiModel.id ?: "",
                            enable = uiModel.activated,
                            daysOfWeek = uiModel.days.mapIndexedNotNull { index, enabled ->
                                if (enabled) DayOfWeek.of(index + 1) else null
                            },
                            startTime = uiModel.start,
                            endTime = if (end.isBefore(start) || end == start) {
                                end.toString() + "+1"
                            } else {
                                end.toString()
                            },
                            powerMode = uiModel.selectedMode.toJalsaRelPowerModeStatus()
                        )
                    )
                }

                // Same handling as deleteRule. An error restores LOADED with a message,
                // not-up-to-date emissions are skipped, and success clears data and cache and
                // dismisses.
                resultFlow.collect { scheduleDataEnvelopeResource ->
                    if (scheduleDataEnvelopeResource.isError()) {
                        uiStateFlow.update { previous ->
                            previous?.copy(state = LoadState.LOADED)
                        }

                        // Gérer l'erreur
                        val error = scheduleDataEnvelopeResource.error
                        // The web service's overlap error code gets its own message; any other
                        // failure gets the generic save message.
                        if (error is WebServiceException && error.errorCode == "SGM_SCHEDULE_INTERVALS_OVERLAPS") {
                            eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeScheduleOverlapError)))
                        } else {
                            eventChannel.send(EcoModeEvent.ShowMessage(UiText.ResourceString(ResourceIds.ecoModeSaveError)))
                        }

                        return@collect
                    }

                    if (!scheduleDataEnvelopeResource.isUpToDate()) {
                        return@collect
                    }
                    repository.clearData()

                    repository.removeCache()
                    eventChannel.send(EcoModeEvent.Dismiss)
                }
            }
        }
    }
}
