/*
 * Loads the open slots for an appointment, groups them by calendar day into UI models, and handles
 * the user's choice of a new slot. fetchData hands back the repository's calendar flow, and
 * onDataLoaded turns a loaded response into an AppointmentEditDateUiModel. It sets an error
 * instead when the slot list is null or empty. The screen data starts as loading with no dates and
 * no selection. onSlotChanged warns when nothing is chosen, pops back when the choice equals the
 * current slot, and otherwise asks for confirmation. After confirmation it sends the move request
 * and pops back once a result arrives.
 */
package appointment.edit.date

import accounts.DateFormats
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import appointment.AppointmentEditDateParams
import appointment.AppointmentSlot
import appointment.AppointmentSlotsResponse
import app.appointment.slot.UiText
import app.appointment.slot.UiTextArgs
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.ui.components.ErrorViewData
import com.welvelia.android.selfcare.data.controller.RdvConsultationController.RdvConsultationLoader
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import dates.DateUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class AppointmentEditDateViewModel(
    application: SelfcareApplication,
    private val repository: RdvConsultationLoader,
    private val params: AppointmentEditDateParams,
) :
    BaseViewModel<AppointmentSlotsResponse>(
        application,
        initialData = ComposeScreenData(
            isLoading = true,
            data = AppointmentEditDateUiModel(
                dates = emptyList(),
                selectedSlot = null,
                selectedDay = null,
            )
        )
    ) {

    companion object {

        /**
         * A custom factory is needed because the constructor takes params, which the default
         * factory cannot supply.
         */
        fun createFactory(params: AppointmentEditDateParams): ViewModelProvider.Factory {
            return ViewModelFactory(
                params,
            )
        }

        private class ViewModelFactory(
            private val params: AppointmentEditDateParams,
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // The cast throws if the extras lack the application or hold another application
                // type.
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // modelClass is ignored and the result is cast unchecked, so this factory can only
                // build this view model.
                return AppointmentEditDateViewModel(
                    application,
                    application.controller.accountController.loader,
                    params,
                ) as T
            }
        }

    }

    override fun fetchData(isRefreshing: Boolean): Flow<Resource<AppointmentSlotsResponse>>? {
        return repository.fetchCalendar(params)
    }

    override fun onDataLoaded(
        data: AppointmentSlotsResponse,
        isRefreshing: Boolean
    ) {
        // The current slot from params is used to preselect the matching fetched slot by
        // refCreneau.
        val selectedSlot = params.getSlot()
        // mutableMapOf keeps insertion order, so days appear in the order they are first seen in
        // the response, not sorted. Example: slots at 9:00 Mon, 10:00 Tue and 14:00 Mon give Mon
        // to [9:00, 14:00] and Tue to [10:00].
        val slotsPerDay = mutableMapOf<Date, MutableList<AppointmentSlot>>()
        data.slots?.forEach { slot ->
            val date = DateUtils2.truncateToDay(slot.startDate)
            val list =
                slotsPerDay.getOrPut(date) {
                    mutableListOf()
                }
            list.add(slot)
        }
        // Grouping with ?. does nothing on null, so a null list is caught here and reported as a
        // loading error. An empty list instead falls through to the empty-slots error below.
        if (data.slots == null) {
            setError(
                ErrorViewData(
                    message = UiText.ResourceString(ResourceIds.activation_rdv_error_bad_loading)
                )
            )
            return
        }

        if (slotsPerDay.isEmpty()) { // Empty slots
            setError(
                ErrorViewData(
                    message = UiText.ResourceString(ResourceIds.activation_rdv_error_empty_slots)
                )
            )
            return
        }

        updateScreenData {
            // This is set as a side effect while mapping. It stays null when no fetched slot
            // matches, and if several match, the last one mapped wins.
            var selectedTime: AppointmentTimeSlots? = null

            val dates = slotsPerDay.map { (day, slotsForDay) ->
                AppointmentDate(
                    label = UiTextArgs.toPlainText(
                        DateFormats.formatDate(
                            day,
                            DateFormats.weekdayDayMonthFormat
                        )
                    ),
                    timeSlots = slotsForDay.map { slot ->
                        val slotModel = slot.toSlotModel()
                        // Matching compares only refCreneau, not the whole slot.
                        if (slot.refCreneau == selectedSlot?.refCreneau) {
                            selectedTime = slotModel
                        }
                        slotModel
                    }
                )
            }

            // The day label comes from the params slot's formattedDate, whether or not a matching
            // time slot was found above.
            val selectedDay = selectedSlot?.let {
                UiTextArgs.toPlainText(it.formattedDate)
            }

            AppointmentEditDateUiModel(
                dates = dates,
                selectedSlot = selectedTime,
                selectedDay = selectedDay
            )
        }
    }

    fun onSlotChanged(selectedSlot: AppointmentTimeSlots?, currentSlot: AppointmentTimeSlots?) {
        // With no selection, an error dialog asks the user to pick a slot, and nothing is sent.
        if (selectedSlot == null) {
            getSelfcareApplication().controller.messageClient.displayDialog(
                getSelfcareApplication().getString(ResourceIds.activation_rdv_move_title),
                getSelfcareApplication().getString(ResourceIds.activation_rdv_move_message_select),
                MessageClientManager.MessageType.ErrorType(),
                0, null, ResourceIds.ok, null
            )
        } else {
            // Data class equality compares both slot and label, so re-picking the current slot
            // just leaves the screen without a request.
            if (selectedSlot == currentSlot) {
                getSelfcareApplication().currentActivity?.popBackStackSafely()
            } else {
                // The confirmation text shows the new slot's date, start and end. Only the
                // positive button's callback runs the move.
                getSelfcareApplication().controller.messageClient.displayDialog(
                    getSelfcareApplication().getString(ResourceIds.activation_rdv_move_title),
                    getSelfcareApplication().getString(
                        ResourceIds.activation_rdv_move_message,
                        selectedSlot.slot.formattedDate,
                        selectedSlot.slot.start,
                        selectedSlot.slot.end
                    ),
                    MessageClientManager.MessageType.InfoType(),
                    ResourceIds.ok, {
                        // The router's kept screens are dropped and the statistic sent before the
                        // request starts. Both the success and failure paths then pop back to the visit.
                        getSelfcareApplication().currentActivity?.clearBackStack()
                        getSelfcareApplication().sendStatistic("user_action", "activation_rdv_slot", "move")

                        // The request runs on IO inside viewModelScope, so it is cancelled if the
                        // view model is cleared. Each emission switches to Main before touching
                        // dialogs, snackbars or navigation.
                        viewModelScope.launch(Dispatchers.IO) {
                            repository.modifyRdv(rdvParams = params, newCreneau = selectedSlot.slot)
                                .collect { eliteCallResponse ->
                                    withContext(Dispatchers.Main) {
                                        // A non-null response counts as success and null as a
                                        // technical error. Both paths dismiss the progress dialog
                                        // and pop back, differing only in the snackbar text.
                                        if (eliteCallResponse != null) {
                                            getSelfcareApplication().currentActivity?.dismissProgressDialog()
                                            getSelfcareApplication().controller.messageClient.showSnackbar(
                                                getSelfcareApplication().getString(
                                                    ResourceIds.activation_rdv_success
                                                ), false, null
                                            )

                                            getSelfcareApplication().currentActivity?.popBackStackSafely()
                                        } else {
                                            getSelfcareApplication().currentActivity?.dismissProgressDialog()
                                            getSelfcareApplication().controller.messageClient.showSnackbar(
                                                getSelfcareApplication().getString(
                                                    ResourceIds.activation_rdv_error_technical
                                                ),
                                                false, null
                                            )

                                            getSelfcareApplication().currentActivity?.popBackStackSafely()
                                        }
                                    }
                                }
                        }
                    }, ResourceIds.cancel, null
                )

            }

        }
    }


    /**
     * The label is the activation_rdv_slot resource filled with the slot's start and end.
     */
    private fun AppointmentSlot.toSlotModel(): AppointmentTimeSlots = AppointmentTimeSlots(
        slot = this,
        label = UiText.ResourceString(
            ResourceIds.activation_rdv_slot,
            start, end
        )
    )

}
