/*
 * Drives the wifi screen for the selected line's box. The header is seeded from that line, then
 * the gateway details are loaded through the BaseViewModel fetchData and onResult cycle. When the
 * device is on wifi, the view model also watches the network SSID and the box's local system info.
 * The gateway data gives a box model and an account id, and the local system info gives a local
 * id. refreshMyWifi compares those two ids inside the shared WifiViewData. The box model decides
 * which personalisation and 5 GHz links are offered, and every state change copies the previous
 * WifiViewData through updateScreenData.
 */
package app.wifi5

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.SimpleEvent
import app.activation5.LineType
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.network4.NetworkStateLiveData
import app.network4.NetworkType
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.Line
import app.util2.NetworkUtils
import app.util2.asNotEmptyFlow
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import flavor.FeatureFlags
import jalsarel.JalsaRelLocalController
import jalsarel.model.SunJalsaRel

class WifiBoxViewModel(
    application: SelfcareApplication,
    injector: ServiceLocator
) : BaseViewModel<SunJalsaRel>(application, ComposeScreenData(data = WifiViewData())) {

    /**
     * Controller for the selected line
     */
    private val controller: SessionUserController by lazy {
        // Resolved on first access, and boxDetailProvider reads its currentState when that cache
        // is first needed.
        injector.getUserController()
    }

    /**
     * Controller holding the box info
     */
    private val boxInfoProvider: JalsaRelViewModel.TopologyCache by lazy {
        // Read only by getBoxFlowState, so it is touched only when the device was on wifi at
        // construction.
        application.controller.notificationController.topologyCache
    }

    /**
     * Controller holding the box detail values
     */
    private val boxDetailProvider: JalsaRelViewModel.SunJalsaRelCache by lazy {
        // Chosen once for the value of controller.currentState at first use, which is the first
        // fixed-line fetchData. Because the property is lazy, a later change of line does not swap
        // the cache in this instance.
        application.controller.notificationController.getGatewayCache(controller.currentState)
    }

    /**
     * Coroutine job for the refresh operation
     */
    private var refreshJob: Job? = null

    /**
     * Current box model
     */
    private var boxModel: BoxModel = BoxModel.NB8

    /**
     * Data for the current selected line
     */
    private val currentBox: Line?
        get() = controller.currentStateItem

    init {
        // First set the current line info
        updateScreenData { old -> old as WifiViewData
            // With no selected line, or a line without equipment, the name becomes an empty string
            // and the image URL stays null.
            old.copy(
                headerViewData = old.headerViewData.copy(
                    boxName = currentBox?.equipment?.libelleBox ?: "",
                    boxImageUrl = currentBox?.equipment?.boxReference
                )
            )
        }

        // Monitor device network states
        observeBoxData()

        // Monitor data for the current line
        observeData()
    }

    /**
     * Only a FixedLine has gateway details to load here. Any other line type, or no selected line
     * at all, returns null instead of a flow, and refresh is passed through to the cache.
     */
    override fun fetchData(refresh: Boolean): Flow<Resource<SunJalsaRel>>? = when {
        currentBox?.lineType is LineType.FixedLine -> boxDetailProvider.loadData(refresh).asNotEmptyFlow()
        else -> null
    }

    /**
     * A result is skipped when its data is null or when isNewData rejects it. The model, the
     * tracking event and the account id below change only for accepted data.
     */
    override fun onResult(e: Resource<SunJalsaRel>?) {
        (e?.data as SunJalsaRel?)?.takeIf(this::isNewData)?.let { data ->

            // Update box data if not null
            boxModel = data.details?.model.orEmpty().parseBoxModel()
            updateScreenData { old -> old as WifiViewData
                old.copy(
                    headerViewData = old.headerViewData.copy(
                        boxModel = boxModel
                    )
                )
            }
            // Sent once for every accepted result, using the enum name as the label.
            getSelfcareApplication().controller.statisticsTracker.track(SimpleEvent(
                "data_wifi",
                "box_model",
                boxModel.name
            ))

            // Store the account id of the box
            val accountId = data.details?.accountId
            // Stored even when null. A null account id keeps isMyWifi false, whatever the local id
            // is.
            updateScreenData { old -> old as WifiViewData
                old.copy(wifiSectionData = old.wifiSectionData.copy(accountId = accountId))
            }
            // The local id may already have arrived from observeBoxData. Recomputing here means
            // whichever id lands last triggers the real comparison.
            refreshMyWifi()
        }
    }

    /**
     * @return the url for the wifi key personalisation page
     */
    fun getPersoWifiUrl(): String? = when {
        // Brand is checked first, then model. A model not listed here, or an app that is neither
        // brand, gets null.
        FeatureFlags.isPrimaryBrand() -> when(boxModel) {
            BoxModel.NB8 -> "https://shortlink.example/MCapppersoclewifibox8adsl"
            BoxModel.NB7_PLUS -> "https://shortlink.example/MCapppersoclewifiboxplus"
            BoxModel.NB7_FIBRE -> "https://shortlink.example/MCapppersoclewifibox7fibre"
            BoxModel.NB6 -> "https://shortlink.example/MCapppersoclewifinb6"
            else -> null
        }
        FeatureFlags.isSecondaryBrand() -> when(boxModel) {
            BoxModel.NB8 -> "https://shortlink.example/RedappPersoclewifibox8adsl"
            BoxModel.NB7_PLUS -> "https://shortlink.example/RedappPersoclewifiboxplus"
            BoxModel.NB7_FIBRE -> "https://shortlink.example/RedappPersoclewifibox7fibre"
            BoxModel.NB6 -> "https://shortlink.example/RedappPersoclewifinb6"
            else -> null
        }
        else -> null
    }

    /**
     * @return the url for wifi name
     */
    fun getNomWifiUrl(): String? = when {
        // Follows the same brand-then-model choice as getPersoWifiUrl, but points to the wifi name
        // page.
        FeatureFlags.isPrimaryBrand() -> when(boxModel) {
            BoxModel.NB8 -> "https://shortlink.example/MCapppersonomwifibox8adsl"
            BoxModel.NB7_PLUS -> "https://shortlink.example/MCapppersonomwifiboxplus"
            BoxModel.NB7_FIBRE -> "https://shortlink.example/MCapppersonomwifibox7fibre"
            BoxModel.NB6 -> "https://shortlink.example/MCapppersonomwifinb6"
            else -> null
        }
        FeatureFlags.isSecondaryBrand() -> when(boxModel) {
            BoxModel.NB8 -> "https://shortlink.example/RedappPersonomwifibox8adsl"
            BoxModel.NB7_PLUS -> "https://shortlink.example/RedappPersonomwifiboxplus"
            BoxModel.NB7_FIBRE -> "https://shortlink.example/RedappPersonomwifibox7fibre"
            BoxModel.NB6 -> "https://shortlink.example/RedappPersonomwifinb6"
            else -> null
        }
        else -> null
    }

    /**
     * @return the url for the 5 GHz wifi page, only for the NB7_PLUS box
     */
    fun getWifi5GhzUrl(): String? = when {
        // Every model other than NB7_PLUS, and every other brand, gets null.
        boxModel == BoxModel.NB7_PLUS && FeatureFlags.isPrimaryBrand() -> "https://shortlink.example/MCappwifi5ghz"
        boxModel == BoxModel.NB7_PLUS && FeatureFlags.isSecondaryBrand() -> "https://shortlink.example/RedappWifi5ghz"
        else -> null
    }

    /**
     * @return the matching box model for this box model name, NB8 by default
     */
    private fun String.parseBoxModel() = BoxModel.parse(this) ?: BoxModel.NB8

    /**
     * Refresh the my wifi boolean on the view data
     */
    private fun refreshMyWifi() {
        // Both ids must be equal and the account id must be non-null. For example, account "A1"
        // with local "A1" gives true, while null with null gives false because of the first check.
        // The event fires inside the update every time the result is true, so repeated refreshes
        // with matching ids send it again.
        updateScreenData { old -> old as WifiViewData
            val isMyWifi =
                old.wifiSectionData.accountId != null && old.wifiSectionData.accountId == old.wifiSectionData.localApiId
            if (isMyWifi) getSelfcareApplication().controller.statisticsTracker.track(
                SimpleEvent(
                    "data_wifi",
                    "is_my_wifi",
                    "true"
                )
            )
            old.copy(isMyWifi = isMyWifi)
        }
    }

    private fun observeBoxData() {
        // The wifi state is sampled only once, at construction. If the device is not on wifi then,
        // neither observer below starts for the life of this view model.
        val isConnectedToWifi = NetworkUtils.isWifiConnected(getSelfcareApplication())
        updateScreenData { old -> old as WifiViewData
            old.copy(
                isConnectedToWifi = isConnectedToWifi
            )
        }
        if (isConnectedToWifi) {

            // Check network type when it is updated
            viewModelScope.launch {
                // Only WifiNetwork updates carry an ssid; other network types keep the previous
                // value.
                NetworkStateLiveData(getApplication<Application>().applicationContext).asFlow().collect { data ->
                    data?.let { networkType ->
                        when (networkType) {
                            is NetworkType.WiFi -> updateScreenData { old -> old as WifiViewData
                                // Only the SSID changes; the rest of the wifi section data is
                                // kept.
                                old.copy(
                                    wifiSectionData = old.wifiSectionData.copy(
                                        ssid = (networkType as NetworkType.WiFi).ssid
                                    )
                                )
                            }
                            else -> Unit
                        }
                    }
                }
            }

            // Check the device id for the box
            refreshJob?.cancel()
            // Any earlier job is cancelled first, so a single collector writes localApiId.
            refreshJob = viewModelScope.launch {
                // An emission without data is skipped entirely, including the refreshMyWifi call.
                getBoxFlowState().collect { data ->
                    data.data?.let {
                        // The raw system info is parsed, and whatever extractIdur returns becomes
                        // localApiId.
                        JalsaRelLocalController.parseResponse(it).let {
                            JalsaRelLocalController.extractIdur(it)
                        }.let { id ->
                            updateScreenData { old -> old as WifiViewData
                                old.copy(
                                    wifiSectionData = old.wifiSectionData.copy(
                                        localApiId = id
                                    )
                                )
                            }
                        }
                        // Runs after every accepted emission, so isMyWifi follows changes to the
                        // local id.
                        refreshMyWifi()
                    }
                }
            }
        }
    }

    /**
     * @return the a flow on the box data or an empty element
     */
    private fun getBoxFlowState() =
        boxInfoProvider.loadSystemInfo().asNotEmptyFlow()

    companion object {

        // Returns the single shared factory rather than building a new one on each call.
        fun create() = factory

        /**
         * Factory utility
         */
        private val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Creates a WifiBoxViewModel whatever modelClass is asked for, and the unchecked cast
            // to T relies on the caller asking for this type.
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // The application must be present in the extras under APPLICATION_KEY as a
                // SelfcareApplication. Its appComponent serves as the ServiceLocator.
                return (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication).let { app ->
                    WifiBoxViewModel(app, app.appComponent) as T
                }
            }
        }
    }
}
