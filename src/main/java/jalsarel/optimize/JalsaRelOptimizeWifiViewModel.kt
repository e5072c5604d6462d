/*
 * Holds the WiFi bandwidth screen state: for each band, the current width, the selected width and
 * the offered widths, loaded from the WiFi settings cache and written back one band at a time.
 * init calls observeData, and every WifiConfig that loads passes through onDataLoaded into
 * buildScreenData. selectBandWidth only changes the selection and the validate button.
 * refreshBandWidth sends the selection through setBand, drives the progress dialog and the
 * snackbars from the result stream, and on success makes the selection current. Every state change
 * goes through updateScreenData, with the data cast to JalsaRelOptimizeWifiScreenData.
 */
package jalsarel.optimize

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.welvelia.android.selfcare.data.controller.MessageClientManager
import com.welvelia.android.selfcare.data.controller.JalsaRelViewModel.WifiSettingsCache
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import jalsarel.optimize.JalsaRelOptimizeWifiScreenData.BandWidth
import app.resources.ServiceLocator
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.appointment.state.ComposeScreenData
import jalsarel.model.WifiConfig
import app.util2.asNotEmptyFlow
import app.wifi5.WifiBand

class JalsaRelOptimizeWifiViewModel(
    application: SelfcareApplication,
    injector: ServiceLocator
) : BaseViewModel<WifiConfig>(
    application, ComposeScreenData(
        data = JalsaRelOptimizeWifiScreenData(availableBands = mapOf())
    )
) {

    /**
     * Resolved on first use; the !! throws at that point if getShopStore returns null.
     */
    private val wifiSettingsManager: WifiSettingsCache by lazy {
        injector.getShopStore()!!
    }

    private val messageClientManager: MessageClientManager by lazy {
        application.controller.messageClient
    }

    // -------- Events ---------
    /**
     * Met à jour la largeur de bande sélectionnée
     */
    fun selectBandWidth(band: WifiBand, bandWidth: BandWidth) {
        updateScreenData {
            (it as JalsaRelOptimizeWifiScreenData).applyBandWidth(band,bandWidth)
        }
    }

    // -------- BaseViewModel ---------

    override fun fetchData(z: Boolean): Flow<Resource<WifiConfig>>? =
        wifiSettingsManager.loadData(z).asNotEmptyFlow()


    /**
     * Every reload rebuilds all bands from the config, so a selection that was not sent is reset
     * to the current value and the validate button turns off again.
     */
    override fun onDataLoaded(data: WifiConfig, z: Boolean) {
        super.onDataLoaded(data, z)
        updateScreenData {
            (it as JalsaRelOptimizeWifiScreenData).buildScreenData(data)
        }
    }

    // -------- lifecycle ---------

    init {
        observeData()
    }

    fun refreshBandWidth(band: WifiBand) {

        // Returns silently when the band is missing from the map or nothing is selected for it.
        val bandState = (getUiState().value.data as JalsaRelOptimizeWifiScreenData).availableBands[band] ?: return
        val settingId = bandState.selectedValue?.enumKey ?: return

        viewModelScope.launch {
            val res = wifiSettingsManager.setBand(band, settingId)
            // If setBand returns null, nothing happens. takeWhile ends collection at the first
            // status that is not fetching. onEach runs before takeWhile, so that last emission is
            // still handled. For example, fetching, fetching, then success shows the dialog twice,
            // then the success snackbar, then collection stops.
            res?.asFlow()?.onEach { result ->
                result.data?.let { onDataLoaded(it, false) }
                // The data check above comes first, so any emission that carries a WifiConfig also
                // rebuilds the screen through onDataLoaded.
                if (result?.status == FetchState.fetching) {
                    showProgressDialog()
                } else if (result.status == FetchState.error || result.data == null) {
                    clearProgressDialog()
                    messageClientManager.showSnackbar(
                        getApplicationContext().getString(ResourceIds.jalsarel_optimize_error),
                        true,
                        null
                    )
                } else {
                    clearProgressDialog()
                    messageClientManager.showSnackbar(
                        getApplicationContext().getString(ResourceIds.jalsarel_optimize_success),
                        false,
                        null
                    )
                    // update UI
                    updateScreenData {viewData->
                        viewData as JalsaRelOptimizeWifiScreenData
                        // Only the sent band changes: its selection becomes current and its button
                        // turns off. Other bands keep their pending state.
                        val newWidthPerBand = viewData.availableBands.mapValues {
                            if(it.key == band){
                                it.value.copy(currentValue = it.value.selectedValue, enableValidateButton = false)
                            } else {
                                it.value
                            }
                        }
                        viewData.copy(availableBands = newWidthPerBand)
                    }

                }
            }?.takeWhile { it?.status == FetchState.fetching }?.collect()
        }
    }


    // -------- UI helpers ---------

    private fun JalsaRelOptimizeWifiScreenData.applyBandWidth(band: WifiBand, bandWidth: BandWidth): JalsaRelOptimizeWifiScreenData {
        return this.copy(
            availableBands = availableBands.mapValues { (key: WifiBand, value: JalsaRelOptimizeWifiBand) ->
                if (key == band) {

                    // BandWidth is a data class, so this compares displayName and enumKey. With
                    // current "80MHz", picking 80MHz again turns the button off, and picking
                    // 160MHz turns it on.
                    val showValidationButton = bandWidth != value.currentValue

                    value.copy(selectedValue = bandWidth, enableValidateButton = showValidationButton  )
                } else {
                    value
                }
            }
        )
    }

    private fun JalsaRelOptimizeWifiScreenData.buildScreenData(config: WifiConfig): JalsaRelOptimizeWifiScreenData {
        return this.copy(
            availableBands = WifiBand.values().associate {
                when (it) {
                    WifiBand.BAND_5_GHZ -> {
                        val radio = config.findRadioByBand("5ghz")
                        val current = BandWidth.create(radio?.bandwidth, it)

                        // A missing radio gives a null current value and an empty list. Only the
                        // exact raw key "20MHz" is dropped: from ["20MHz","40MHz","80MHz"] only 40
                        // and 80 remain, with the band default getting its own label.
                        val availableValues = radio?.bandwidthList?.mapNotNull { band: String ->
                            BandWidth.create(band, it)
                        }?.filterNot { it.enumKey=="20MHz"}?.toPersistentList()
                            ?: persistentListOf()
                        it to JalsaRelOptimizeWifiBand(
                            currentValue = current,
                            availableValues = availableValues,
                            selectedValue = current,
                            )
                    }
                    WifiBand.BAND_6_GHZ -> {

                        // Same steps as for 5 GHz, but for the radio found under "6ghz".
                        val radio = config.findRadioByBand("6ghz")

                        val current = BandWidth.create(radio?.bandwidth, it)
                        val availableValues = radio?.bandwidthList?.mapNotNull { band:String ->
                            BandWidth.create(band, it)
                        }?.filterNot { it.enumKey=="20MHz"}?.toPersistentList()
                            ?: persistentListOf()

                        it to JalsaRelOptimizeWifiBand(
                            currentValue = current,
                            availableValues = availableValues ,
                            selectedValue = current,
                            )
                    }
                }
            }
        )
    }

    companion object{
        private val FACTORY: ViewModelProvider.Factory =  object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // The cast throws if the application in the extras is not a SelfcareApplication.
                // Its appComponent becomes the injector.
                val application = extras[APPLICATION_KEY] as (SelfcareApplication)
                return JalsaRelOptimizeWifiViewModel(application, application.appComponent) as T
            }
        }

        fun getFactory(): ViewModelProvider.Factory = FACTORY
    }

}
