/*
 * Drives the WPS connection. startLoading picks one of two data sources from the box's API
 * version, shows a progress dialog, and collects status updates until one is final. Each update
 * goes through shouldKeepLoading, which on success or error clears the progress dialog, writes the
 * outcome into the screen data and ends collection. Screen data only changes through
 * updateScreenData copies, and the error dialog closes itself through hideDialog.
 */
package jalsarel.wps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.endpoints2.ApiVersion
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.R
import app.resources.SelfcareApplication
import app.ui.components.DialogState
import app.wifi5.WifiBandParser
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import jalsarel.wps.JalsaRelConnexionWPSScreenData.WpsState

class JalsaRelConnexionWpsViewModel(
    application: SelfcareApplication,
    private val jalsaRelDataController: JalsaRelViewModel,
    private val nodeSerialNumber: String?
) : BaseViewModel<JalsaRelConnexionWPSScreenData>(
    application = application, initialData = ComposeScreenData(data = JalsaRelConnexionWPSScreenData())
) {
    private val statusSource = jalsaRelDataController.topologyCache
    private val connectionSource = jalsaRelDataController.wifiSettingsCache

    companion object {
        fun createFactory(nodeSerialNumber: String?) =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(
                    modelClass: Class<T>, extras: CreationExtras
                ): T {
                    // The cast throws ClassCastException if the application is not a
                    // SelfcareApplication.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    val dataController = application.controller.notificationController
                    @Suppress("UNCHECKED_CAST")
                    return JalsaRelConnexionWpsViewModel(application, dataController, nodeSerialNumber) as T
                }
            }
    }

    init {
        observeData()
    }

    /**
     * Serves as the takeWhile predicate, so it both reacts to a status and decides whether
     * collection continues. For example, an in-progress status followed by up_to_date: the first
     * returns true and keeps collecting, and the second clears the dialog, sets Success and
     * returns false.
     */
    private fun shouldKeepLoading(resource: Resource<*>): Boolean {
        return when (resource.status) {
            FetchState.up_to_date -> {
                clearProgressDialog()
                setSuccessState()
                false
            }

            FetchState.error -> {
                clearProgressDialog()
                showDialog()
                false
            }

            else -> true
        }
    }

    private fun setSuccessState() {
        updateScreenData({ (it as JalsaRelConnexionWPSScreenData).copy(state = WpsState.Success) })
    }

    private fun showDialog() {
        // Confirm and cancel both just hide the dialog, and nothing retries the WPS request.
        updateScreenData({
            (it as JalsaRelConnexionWPSScreenData).copy(
                dialogState = DialogState(message = UiText.ResourceString(R.string.T5),
                    confirmButtonText = UiText.ResourceString(R.string.v9),
                    onConfirm = ::hideDialog,
                    onCancel = ::hideDialog)
            )
        })
    }

    fun hideDialog() {
        updateScreenData({ (it as JalsaRelConnexionWPSScreenData).copy(dialogState = null) })
    }

    fun startLoading() {
        // Null when there is no box info, no model or no parse result, which sends the call to the
        // serial-number branch.
        val boxVersion = jalsaRelDataController.resolveJalsaRelInfo()?.boxModel?.let { WifiBandParser.parse(it) }?.api
        // Boxes on this API version start WPS through the Wi-Fi settings source. Other boxes poll
        // the topology update status for the node serial number, and without a serial number
        // nothing is started and no dialog is shown.
        if (boxVersion == ApiVersion.SFR_V1) {
            showProgressDialog()
            viewModelScope.launch {
                // distinctUntilChanged drops consecutive equal emissions, so a repeated status is
                // not handled twice. A null flow skips collection entirely.
                connectionSource
                    .startWps()
                    ?.distinctUntilChanged()
                    ?.takeWhile { shouldKeepLoading(it) }
                    ?.collect()
            }
        } else if (nodeSerialNumber != null) {
            showProgressDialog()
            viewModelScope.launch {
                statusSource
                    .loadUpdateStatus(nodeSerialNumber)
                    ?.asFlow()
                    ?.distinctUntilChanged()
                    ?.takeWhile { shouldKeepLoading(it) }
                    ?.collect()
            }
        }
    }

    /**
     * No automatic fetch: loading only happens when startLoading is called.
     */
    override fun fetchData(force: Boolean): Flow<Nothing>? = null
}
