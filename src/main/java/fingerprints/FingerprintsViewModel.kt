/*
 * Loads the user's registered devices through the repository, maps them to a FingerprintsUiModel,
 * and handles deleting a device. Loading runs through BaseViewModel: fetchData supplies the flow
 * and onDataLoaded maps each DeviceResponse into screen data. The screen data starts as an empty
 * device list. A device is flagged as the current one when its terminalMobile equals this device's
 * identifier. A deletion is tracked, then its result flow is collected: an error shows a warning,
 * and success clears the repository's cache and status and forces a reload.
 */
package fingerprints

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.SimpleEvent
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.asNotEmptyFlow
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.controller.PersonalInfoController
import com.welvelia.android.selfcare.data.model.fingerprints.DeviceData
import com.welvelia.android.selfcare.data.model.fingerprints.DeviceResponse
import com.welvelia.android.selfcare.data.model.fingerprints.Terminal
import com.dalrera.android.services.core.utils.DeviceIdentifier
import fingerprint.ActivityEntry
import fingerprint.FingerprintDeviceUiModel
import fingerprint.FingerprintsUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FingerprintsViewModel(
    application: SelfcareApplication,
    private val repository: PersonalInfoController.DeviceFingerprintLoader,
    private val fingerprint: String,
    private val statManager: StatisticsTracker
) : BaseViewModel<DeviceResponse>(application, ComposeScreenData(data = FingerprintsUiModel(emptyList()))) {

    init {
        // Runs once per instance, after the base class has received the initial screen data with
        // an empty list.
        observeData()
    }

    companion object {
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The cast throws ClassCastException if the application in the extras is not a
                // SelfcareApplication.
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val repository = application.controller.personalInfoController.deviceFingerprints
                // A null device id becomes an empty string, so building the view model does not
                // fail.
                val fingerprint = DeviceIdentifier.getDeviceId(application).orEmpty()
                val statManager = application.appComponent.getStatManager()
                return FingerprintsViewModel(
                    application, repository,
                    fingerprint,
                    statManager
                ) as T
            }
        }

    }

    /**
     * Only "MOBILE" gets the mobile icon; "ORDINATEUR", null and any other value get the computer
     * icon.
     */
    private fun deviceTypeIcon(type: String?): Int {
        return when (type) {
            "MOBILE" -> DrawableIds2.ic_device_mobile
            "ORDINATEUR" -> DrawableIds2.ic_device_computer
            else -> DrawableIds2.ic_device_computer
        }
    }

    /**
     * With no terminal the text is empty, and with a blank version only the browser name is used.
     * For example, navigateur "Chrome" with version "120" goes into the formatted resource string
     * with both values.
     */
    private fun mapBrowserInfo(terminal: Terminal?): UiText {
        terminal ?: return UiText.empty()
        if (terminal.navigateurVersion.isBlank()) {
            return UiText.PlainText(terminal.navigateur)
        }
        return UiText.ResourceString(
            ResourceIds.fingerprint_browser_version,
            terminal.navigateur, terminal.navigateurVersion
        )
    }

    /**
     * Country and date are used together only when both are present; a date with no country gives
     * the trimmed date alone, and a missing date gives null whatever the country is.
     */
    private fun mapLocationInfo(data: DeviceData): UiText? {
        return when {
            data.dateEvenement != null && data.region?.country?.isNotEmpty() == true -> {
                UiText.ResourceString(
                    ResourceIds.fingerprint_location_date,
                    data.region.country, data.dateEvenement
                )
            }

            data.dateEvenement != null -> UiText.PlainText(data.dateEvenement.trim())
            else -> null
        }
    }

    fun changePassword() {
        // The event is tracked before navigating to the change-password route.
        statManager.track(SimpleEvent("user_action", "empreintes", "password"))
        navigateTo("/account/change_password", null)
    }


    override fun fetchData(forced: Boolean) =
        repository.loadData(forced).asNotEmptyFlow()

    override fun onDataLoaded(data: DeviceResponse, forced: Boolean) {
        onDevicesLoaded(data as DeviceResponse, forced)
    }

    /**
     * The view model itself is passed as the binding for the mapping helpers.
     */
    protected fun onDevicesLoaded(data: DeviceResponse, forced: Boolean) =
        updateScreenData {
            mapDevices(data, this)
        }

    private fun mapDevices(
        response: DeviceResponse,
        binding: FingerprintsViewModel
    ): FingerprintsUiModel {


        // A null device list maps to an empty list. Device names are trimmed operator values and
        // are empty when missing. history is null, not empty, when a device has no activity
        // entries.
        return FingerprintsUiModel(response.devicesPrintList?.map {
            FingerprintDeviceUiModel(
                id = it.id,
                deviceName = it.terminal?.operateur?.trim().orEmpty(),
                deviceIconResId = binding.deviceTypeIcon(it.terminal?.type),
                applicationNameAndVersion = binding.mapBrowserInfo(it.terminal),
                countryAndLastConnection = binding.mapLocationInfo(it),
                isCurrentDevice = it.terminalMobile == binding.fingerprint,
                history = it.historiqueTerminal?.map {
                    ActivityEntry(
                        label = it.navigateur,
                        value = it.dateEvenement
                    )
                }.takeIf { !it.isNullOrEmpty() }
            )
        }.orEmpty())
    }

    /**
     * Runs in viewModelScope, so the deletion is cancelled if the view model is cleared; the
     * launched Job is returned.
     */
    fun deleteFingerprint(device: FingerprintDeviceUiModel) = viewModelScope.launch {
        statManager.track(SimpleEvent("user_action", "empreintes", "delete"))
        collectFlow(repository.deleteDevice(device.id).asNotEmptyFlow())
    }

    /**
     * Only error and up_to_date statuses are handled; any other status is ignored. On success the
     * cache and status are reset before loadData(true), so the list is fetched again and no longer
     * shows the deleted device.
     */
    private suspend fun collectFlow(flow: Flow<Resource<Any>>) {

        flow.collect { res ->
            when {
                res.status == FetchState.error -> {
                    showWarningMessage(
                        UiText.ResourceString(ResourceIds.error_message)
                    ) { _ ->
                    }
                }
                res.status == FetchState.up_to_date -> {
                    repository.removeCache()
                    repository.resetStatus()
                    loadData(true)
                }


            }
        }
    }
}
