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
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.CalendarEventHelper
import appointment.AppointmentDetailsResponse
import appointment.AppointmentEditDateParams
import com.welvelia.android.selfcare.data.controller.RdvConsultationController.RdvConsultationLoader
import kotlinx.coroutines.flow.Flow

/**
 * Starts in the loading state with an empty model; data arrives through fetchData and handleData.
 */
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

        private class ParamsFactory(private val params: AppointmentEditDateParams) :
            ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The application is taken from the creation extras, so the provider must supply
                // APPLICATION_KEY and the app must be a SelfcareApplication.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return AppointmentEditViewModel(
                    application,
                    application.controller.repositories.appointmentRepository,
                    params
                ) as T
            }
        }




}
    private fun buildAdditionalInfo(
        data: AppointmentDetailsResponse
    ): AdditionalInfo? {
        // Stores the extra info into params before building links, so the edit screens later
        // receive the values shown here.
        val info = data.extraInfo
        info?.let {
            params.setExtraInfo(it)
            // Always three links in fixed order: first, second, third value, each enabled.
            return AdditionalInfo(
                links = listOf(
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_first_label),
                        info = it.firstValue,
                        enabled = true,
                        null
                    ) ,
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_second_label),
                        info = it.secondValue,
                        enabled = true,
                        null
                    ),
                    EditLink(
                        label = UiText.ResourceString(ResourceIds.appointment_extra_info_third_label),
                        info = it.thirdValue,
                        enabled = true,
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

        // Returns null only when both client and note are missing; a slot alone produces no block.
        if (data.client!=null||data.note!=null) {

            val client = data.client?.let { "${it.firstLine} ${it.secondLine} ${it.thirdLine}" }
            val contact = data.client?.title

            // The slot is written into params whenever present, even if its date line is hidden.
            val appointmentDetails = data.slot?.let {
                params.setSlot(it)
                // The date line appears only when the slot has a description or a location.
                if (!it.description.isNullOrEmpty() || !it.location.isNullOrEmpty()) {
                    val date = UiText.ResourceString(
                        ResourceIds.appointment_slot_format,
                        it.date, it.startTime, it.endTime
                    )
                    date
                } else {
                    null
                }
            }

            // An empty note counts as no note.
            val noteContent = data.note?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    null
                }
            }?.let { UiTextArgs.toPlainText(it) }
            // Built if either part is non-empty; the missing part becomes "".
            val information = if (!client.isNullOrEmpty() || !contact.isNullOrEmpty()) {
                UiText.ResourceString(ResourceIds.appointment_contact_format, client ?: "", contact ?: "")
            } else {
                null
            }
            return AppointmentInfo(
                description = noteContent,
                address = information,
                appointment =appointmentDetails,
                canUpdate = data.isUpdatable,
                canCancel = data.isCancellable,
            )
        } else {
            return null
        }
    }

    fun addToCalendar() {
        (currentData)?.let {
            CalendarEventHelper.addCalendarEvent(
                startTime = it.slot!!.startDate.time,
                endTime = it.slot!!.endDate.time,
                title = application.getString(ResourceIds.appointment_calendar_title, "RED"),
                attendeesList = null,
                description = it.client!!.title,
                context = application.currentActivity as Activity
            )
        }
    }
    fun submitCampaign(){
        application.controller.callActions.submitCampaignRequest(application.controller.callActions.buildCampaignRequest(
            Bundle().apply {
                putString("campaignId","59089f4280df1a45398b4567")
                putString("codeMotif","06")
            }
        ))

    }

    override fun handleData(data: AppointmentDetailsResponse, isRetry: Boolean) {

        // Only the exact status "KO" leads to the error state; any other value builds the screen.
        if(data.status=="KO"){
            setError()
        }else {
            // Both builders write into params, so they must run before openEditInfo or
            // openEditSlot send params on.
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

    fun openEditInfo(){
        navigateTo("/activation/modifierRDV/editInfo", Bundle().apply {
            putSerializable("rdv_params",params)
        })
    }

    fun openEditSlot(){
        navigateTo("/activation/modifierRDV/editCreneau", Bundle().apply {
            putSerializable("rdv_params",params)
        })
    }

    /**
     * The repository is asked to observe the same params object that the builders update.
     */
    override fun fetchData(isRetry: Boolean): Flow<AppointmentDetailsResponse> = repository.observeRepository(params,true)



}
