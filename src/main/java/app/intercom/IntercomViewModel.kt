/*
 * Loads an appointment's access details (access code, intercom, comment) for one edit screen and
 * saves the user's changes to them. Construction calls observeData at once. fetchData hands over
 * the repository flow, and onDataLoaded passes each response to applyData. applyData rejects a
 * "KO" response or one without extraInfo, copies extraInfo into the shared params and publishes an
 * AdditionalInfo state. submitAccessCode leaves the screen if nothing changed; otherwise it shows
 * a progress dialog and sends the update on the IO dispatcher, and ResultCollector reports the
 * outcome on the main thread.
 */
package app.intercom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.UpdatableData
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.BuddyStrings
import app.resources.SelfcareApplication
import appointment.AppointmentDetailsResponse
import appointment.AppointmentEditDateParams
import appointment.AppointmentExtraInfo
import com.welvelia.android.selfcare.data.controller.RdvConsultationController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IntercomViewModel(
    private val application: SelfcareApplication,
    private val repository: RdvConsultationController.RdvConsultationLoader,
    private val params: AppointmentEditDateParams,
) : BaseViewModel<AppointmentDetailsResponse>(application, ComposeScreenData(isLoading = true, data = AdditionalInfo(null, null, null))) {

    companion object {
        /**
         * The returned factory captures params, so each view model it creates is bound to that
         * appointment; the loader comes from the application's account controller.
         */
        fun factoryFor(params: AppointmentEditDateParams): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // The Application stored in CreationExtras must be a SelfcareApplication, or
                    // this cast throws ClassCastException.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    return IntercomViewModel(
                        application = application,
                        repository = application.controller.accountController.loader,
                        params = params,
                    ) as T
                }
            }
    }

    init {
        // Loading starts during construction; until data arrives the screen shows loading with an
        // AdditionalInfo of three nulls.
        observeData()
    }

    /**
     * forceRemote is not forwarded: the repository is always called with false.
     */
    override fun fetchData(forceRemote: Boolean): Flow<Resource<AppointmentDetailsResponse>> =
        repository.observeRepository(params, false)

    override fun onDataLoaded(data: AppointmentDetailsResponse, live: Boolean) {
        applyData(data as AppointmentDetailsResponse, live)
    }

    /**
     * Two failure paths reach setError: a "KO" return code, or a response without extraInfo.
     */
    protected fun applyData(data: AppointmentDetailsResponse, live: Boolean) {
        if (data.returnCode == "KO") {
            setError()
            return
        }

        // Building the state also writes extraInfo into params, so later calls given params, such
        // as modifyComment, carry the latest loaded values.
        val state = storeAndBuildState(data)
        if (state != null) {
            // keepCurrentState returns its first argument, so the freshly built state replaces
            // whatever was current.
            updateScreenData { keepCurrentState(state, it) }
        } else {
            setError()
        }
    }

    /**
     * For example, extraInfo with digiCode "1234", interphone null and commentaire "x" gives
     * AdditionalInfo("1234", null, "x").
     */
    private fun storeAndBuildState(response: AppointmentDetailsResponse): AdditionalInfo? {
        val extra = response.extraInfo
        if (extra != null) {
            params.extraInfo = extra
            return AdditionalInfo(extra.digiCode, extra.interphone, extra.commentaire)
        }
        return null
    }

    private fun keepCurrentState(currentState: AdditionalInfo, newState: Any?): AdditionalInfo = currentState

    fun submitAccessCode(accessCode: String, intercom: String, comments: String) {
        // With no loaded response, or one without extraInfo, the comparison is skipped and the
        // update is always sent.
        val current = (getCurrentData() as AppointmentDetailsResponse?)?.extraInfo
        // Equality is exact: a field that was null and is submitted as "" does not match, so a
        // request goes out even though blank values are dropped below.
        if (current != null && accessCode == current.digiCode && intercom == current.interphone && comments == current.commentaire) {
            application.currentActivity?.popBackStackSafely()
            return
        }

        // The dialog is shown before the coroutine starts; only ResultCollector dismisses it.
        application.currentActivity?.showProgressDialog(message = null)
        viewModelScope.launch(Dispatchers.IO) {
            // A blank input leaves its field at the AppointmentExtraInfo default; for example, an
            // accessCode of "  " sends no digiCode.
            val extraInfo = AppointmentExtraInfo().also {
                if (accessCode.isNotBlank()) {
                    it.digiCode = accessCode
                }
                if (intercom.isNotBlank()) {
                    it.interphone = intercom
                }
                if (comments.isNotBlank()) {
                    it.commentaire = comments
                }
            }
            repository.modifyComment(params, extraInfo).collect(ResultCollector(this@IntercomViewModel))
        }
    }

    /**
     * Every emitted response leads to the same three steps, dismiss the dialog, show a snackbar
     * and pop the back stack; null selects the failure message, anything else the success message.
     */
    private class ResultCollector(private val viewModel: IntercomViewModel) :
        FlowCollector<AppointmentDetailsResponse?> {

        override suspend fun emit(response: AppointmentDetailsResponse?) {
            collectResult(response)
        }

        private suspend fun collectResult(response: AppointmentDetailsResponse?) {
            // The collection runs on the IO dispatcher, so the work switches to Main before it
            // touches the activity, the dialog and the snackbar.
            withContext(Dispatchers.Main) {
                if (response == null) {
                    viewModel.application.currentActivity?.dismissProgressDialog()
                    viewModel.application.controller.messageClient.showSnackbar(viewModel.application.currentActivity?.getString(BuddyStrings.updateFailedMessage), false, null)
                    viewModel.application.currentActivity?.popBackStackSafely()
                } else {
                    viewModel.application.currentActivity?.dismissProgressDialog()
                    viewModel.application.controller.messageClient.showSnackbar(viewModel.application.currentActivity?.getString(BuddyStrings.updateSucceededMessage), false, null)
                    viewModel.application.currentActivity?.popBackStackSafely()
                }
            }
        }
    }
}
