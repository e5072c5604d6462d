/*
 * Loads one appointment's details and turns them into the display model for the edit screen,
 * starting from a loading state with an empty model. fetchData asks the loader for the details
 * that match params. When details reach onDataLoaded, a "KO" return code sets the error state;
 * otherwise an AppointmentInfo and an AdditionalInfo are built and stored through
 * updateScreenData. Building also writes the slot and extra info back into the shared params
 * object, which openEditInfo and openEditSlot pass on, so those screens receive what the last load
 * returned.
 */
package appointment.edit

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.slot.UiTextArgs
import app.appointment.state.AdditionalInfo
import app.appointment.state.ComposeScreenData
import app.appointment.state.EditLink
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.CalendarEventHelper
import appointment.AppointmentDetailsResponse
import appointment.AppointmentEditDateParams
import com.welvelia.android.selfcare.data.controller.RdvConsultationController.RdvConsultationLoader
import kotlinx.coroutines.flow.Flow

class AppointmentEditViewModel(
    application: SelfcareApplication,
    private val repository: RdvConsultationLoader,
    private val params: AppointmentEditDateParams,
) :
    BaseViewModel<AppointmentDetailsResponse>(application, ComposeScreenData(isLoading = true,
        data = AppointmentEditModel(null,null)
    )) {

    companion object {

        fun createFactory(params: AppointmentEditDateParams): ViewModelProvider.Factory {
            return ParamsFactory(params)
        }

        /**
         * A custom factory is needed because the view model takes constructor arguments; the
         * loader comes from the application's account controller.
         */
        private class ParamsFactory(private val params: AppointmentEditDateParams) :
            ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The cast requires the hosting application to be a SelfcareApplication.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return AppointmentEditViewModel(
                    application,
                    application.controller.accountController.loader,
                    params
                ) as T
            }
        }




}
    /**
     * Returns null when extraInfo is null; otherwise it returns three editable links in a fixed
     * order: digiCode, interphone, then commentaire, each with its own label resource.
     */
    private fun buildAdditionalInfo(
        data: AppointmentDetailsResponse
    ): AdditionalInfo? {
        val info = data.extraInfo
        info?.let {
            params.setExtraInfo(it)
            return AdditionalInfo(
                links = listOf(
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_first_label),
                        value = it.digiCode,
                        editable = true,
                        null
                    ) ,
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_second_label),
                        value = it.interphone,
                        editable = true,
                        null
                    ),
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_third_label),
                        value = it.commentaire,
                        editable = true,
                        null
                    )
                )
            )

        }
        return null

    }

    private fun buildAppointmentInfo(
        data: AppointmentDetailsResponse
    ): AppointmentInfo? {

        // Returns null only when both client and description are null; a slot on its own does not
        // produce an AppointmentInfo.
        if (data.client!=null||data.description!=null) {

            val client = data.client?.let { "${it.civility} ${it.firstName} ${it.lastName}" }
            val contact = data.client?.address

            val appointmentDetails = data.slot?.let {
                params.setSlot(it)
                // setSlot runs for any non-null slot. The date text is built when dateDebut or
                // dateFin is non-empty, yet it shows formattedDate, start and end.
                if (!it.dateDebut.isNullOrEmpty() || !it.dateFin.isNullOrEmpty()) {
                    val date = UiText.ResourceString(
                        ResourceIds.appointment_slot_format,
                        it.formattedDate, it.start, it.end
                    )
                    date
                } else {
                    null
                }
            }

            // An empty description becomes null, so no empty note text is produced.
            val noteContent = data.description?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    null
                }
            }?.let { UiTextArgs.toPlainText(it) }
            // If only one of client or contact is present, the other is passed as "" to the format
            // resource.
            val information = if (!client.isNullOrEmpty() || !contact.isNullOrEmpty()) {
                UiText.ResourceString(ResourceIds.appointment_contact_format, client ?: "", contact ?: "")
            } else {
                null
            }
            return AppointmentInfo(
                description = noteContent,
                address = information,
                appointment =appointmentDetails,
                canUpdate = data.isModifiable,
                canCancel = data.isCancellable,
            )
        } else {
            return null
        }
    }

    /**
     * Works from the currently loaded details and does nothing when there are none or when they
     * have no slot.
     */
    fun addToCalendar() {
        (getCurrentData())?.let {
            val slot = it.slot ?: return
            CalendarEventHelper.addCalendarEvent(
                begin = slot.startDate.time,
                end = slot.endDate.time,
                title = getSelfcareApplication().getString(ResourceIds.appointment_calendar_title, "RED"),
                location = null,
                description = it.client?.address ?: "",
                activity = getSelfcareApplication().currentActivity as Activity
            )
        }
    }
    /**
     * Dispatches a callback request whose bundle carries a fixed campaign id and reason code.
     */
    fun submitCampaign(){
        getSelfcareApplication().controller.callActions.dispatchRequest(getSelfcareApplication().controller.callActions.wrapCallbackData(
            Bundle().apply {
                putString("campaignId","59089f4280df1a45398b4567")
                putString("codeMotif","06")
            }
        ))

    }

    override fun onDataLoaded(data: AppointmentDetailsResponse, isRetry: Boolean) {

        // Any other return code, null included, is handled as success.
        if(data.returnCode=="KO"){
            setError()
        }else {
            val mainInfo = buildAppointmentInfo(data)
            val additionalInfo = buildAdditionalInfo(data)

            updateScreenData {
                AppointmentEditModel(
                    mainInfo,
                    additionalInfo
                )
            }
        }
    }

    /**
     * Passes the shared params, including the extra info set by the last load.
     */
    fun openEditInfo(){
        navigateTo("/activation/modifierRDV/editInfo", Bundle().apply {
            putSerializable("rdv_params",params)
        })
    }

    /**
     * Passes the shared params, including the slot set by the last load.
     */
    fun openEditSlot(){
        navigateTo("/activation/modifierRDV/editCreneau", Bundle().apply {
            putSerializable("rdv_params",params)
        })
    }

    /**
     * isRetry is ignored, so every fetch sends the same params to the loader.
     */
    override fun fetchData(isRetry: Boolean): Flow<Resource<AppointmentDetailsResponse>> = repository.observeRepository(params,true)



}
