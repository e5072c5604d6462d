package app.roaming.ui

import accounts.NetworkCountryProvider
import accounts.NumberUtils
import dashboard.connected.DashboardPageData
import androidx.lifecycle.viewModelScope
import app.account.UpdatableData
import com.welvelia.android.selfcare.data.controller.roaming.RoamingSourceRepository
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import consumption.isNotForfaitOnly
import memento.MementoItem
import app.dashboard2.BaseDashboardViewModel
import app.roaming.RoamingDashboardResponseModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.dashboard.conso.DashboardFacturesDetailsData
import app.dashboard.conso.DashboardFacturesModuleData
import memento.WelcomeModel
import app.resources.R
import app.resources.SelfcareApplication
import app.loading.LoadState
import app.navigation2.Resource
import app.navigation2.ResourceStatus
import conso.ZoneData
import app.roaming.prices.ActionUiModel
import app.roaming.prices.MediaPriceModel
import app.roaming.prices.OptionCardModel
import app.roaming.prices.PriceCardModel
import app.roaming.prices.PriceModel
import app.roaming.prices.TextPriceModel

class RoamingDashboardViewModel(params: ViewModelParams, application: SelfcareApplication) :
    BaseDashboardViewModel(application, application.controller) {
    /**
     * Single source of truth; every load, failure and options event writes here, and
     * dashboardState only republishes it.
     */
    private val state = MutableStateFlow(RoamingDashboardUiModel())

    /**
     * onStart runs refreshData each time collection restarts, so a return after the 5 s
     * WhileSubscribed grace period reloads, while a quick resubscribe within 5 s does not.
     */
    val dashboardState: StateFlow<RoamingDashboardUiModel> = state.onStart {
        refreshData()
    }.catch {
        showErrorState()
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000),
        RoamingDashboardUiModel()
    )
    private val repository: RoamingSourceRepository
    private val config: NetworkCountryProvider

    init {
        loadDashboard(params.dashboardPageData)
        repository = application.dataManager.roamingManager
            .getRepository(getSession())
        config = application.controller.networkCountryProvider
    }

    /**
     * Landline numbers select that line; any other number clears the selection. The current number
     * is set either way.
     */
    fun navigateToConso() {
        val session = getSession()
        val zone = getLine()
        if (session != null && zone != null) {
            getSessionManager().setSession(session)
            if (NumberUtils.isLandlineNumber(zone.number)) {
                getMainActivity()?.selectLine(zone)
            } else {
                getMainActivity()?.selectLine(null)
            }
            getMainActivity()?.setCurrentNumber(zone.number)
        }
        // The conso page opens even when there is no session or line; only the line selection is
        // skipped.
        val activity = getMainActivity()
        if (activity != null) {
            activity.openUrl(activity.buildUrl("/conso"), null)
        }
    }

    fun navigateToFactures() {
        val session = getSession()
        val zone = getLine()
        if (session != null && zone != null) {
            getSessionManager().setSession(session)
            if (NumberUtils.isLandlineNumber(zone.number)) {
                getMainActivity()?.selectLine(zone)
            } else {
                getMainActivity()?.selectLine(null)
            }
            getMainActivity()?.setCurrentNumber(zone.number)
        }
        // Same line handling as navigateToConso, then opens the factures page.
        val activity = getMainActivity()
        if (activity != null) {
            activity.openUrl(activity.buildUrl("/factures"), null)
        }
    }

    protected fun onLoadFailed(
        responseModel: RoamingDashboardResponseModel?,
        th: Throwable?
    ) {
        // Only the load state changes, so the welcome, conso, prices and bill from an earlier
        // success stay in place.
        state.update {
            it.copy(state = LoadState.ERROR)
        }
    }

    protected fun onLoadSucceeded(
        responseModel: RoamingDashboardResponseModel,
        fromCache: Boolean
    ) {
        // Builds a whole new model instead of copying, so any expanded or loaded options card goes
        // back to a collapsed default.
        state.update {
            RoamingDashboardUiModel(
                state = LoadState.LOADED,
                welcome = responseModel.welcomeLabel?.let {
                    // Only the label comes from the response; the other welcome fields stay empty
                    // or zero.
                    WelcomeModel(
                        label = it,
                        subscriberId = "",
                        customText = "",
                        greetings = "",
                        icon = R.drawable.ic_welcome,
                        iconUrl = null,
                        logoUrl = null,
                        margin = 0.0f,
                        greetingDate = ""
                    )
                },
                conso = if (responseModel.conso != null) {
                    responseModel.conso!!.map { zone ->
                        ZoneData(
                            isCustom = false,
                            titre = zone.titre ?: "",
                            subtitle = zone.subtitle,
                            conso = zone.conso,
                            listSousZones = zone.listSousZones,
                        )
                    }
                } else {
                    null
                },
                options = if (responseModel.pushOptions?.available == true) {
                    // A collapsed card with no options; the options load only when refreshOptions
                    // expands it.
                    OptionsCardModel()
                } else {
                    null
                },
                prices = if (responseModel.conso?.isNotForfaitOnly() == true) {
                    // A conso that is not forfait-only shows the zone error, even if beyondTariff
                    // is present.
                    PricesModel.Error(
                        resMessage = UiText.PossessiveResourceString(
                            R.string.dashboard_zone_error,
                            false,
                            PossessiveForm.MON
                        )
                    )
                } else if (responseModel.beyondTariff != null) {
                    val beyondTariff = responseModel.beyondTariff!!
                    PricesModel.Data(
                        prices = PriceCardModel(
                            title = UiText.ResourceString(R.string.dashboard_zone_option_title),
                            subtitle = null,
                            conso = beyondTariff.conso?.text,
                            beyondTariff = beyondTariff.tariff?.let {
                                PriceModel(
                                    price = it.price,
                                    tarification = it.tarification
                                )
                            },
                            roaming = beyondTariff.roaming?.let {
                                TextPriceModel(
                                    label = it.label,
                                    value = it.value
                                )
                            },
                            country = beyondTariff.country?.let {
                                MediaPriceModel(
                                    title = it.title,
                                    mediaPrice = it.mediaPrice,
                                    price = it.price,
                                    tarification = it.tarification
                                )
                            }
                        )
                    )
                } else {
                    // With neither condition met, there is no prices section.
                    null
                },
                lastBill = if (responseModel.lastBill != null) {
                    DashboardFacturesModuleData(
                        factures = DashboardFacturesDetailsData(
                            state = LoadState.LOADED,
                            total = UiText.ResourceString(
                                R.string.last_bill_amount,
                                responseModel.lastBill!!.amount
                            ),
                            date = UiText.ResourceText(text = responseModel.lastBill!!.display)
                        )
                    )
                } else {
                    null
                },
            )
        }
    }

    override fun getDataFlow(withCache: Boolean): Flow<Resource<*>> {
        // The country code is read on every fetch, so a network country change applies from the
        // next load.
        return repository.getRoamingDashboard(config.getCountryCode(), withCache)
    }

    // Collapses the options card when it is missing or expanded, otherwise expands it and loads the options.
    fun refreshOptions() {
        val options = state.value.options
        if (options == null || options.expanded) {
            state.update {
                it.copy(options = OptionsCardModel())
            }
        } else {
            // The card is marked expanded, still in LOADING, before the options request starts.
            // This lets the UI show progress straight away.
            viewModelScope.launch {
                state.update {
                    it.copy(options = OptionsCardModel(expanded = true))
                }
                repository.getOptions().collect(OptionsCollector(this@RoamingDashboardViewModel))
            }
        }
    }

    override fun onUpdateFailed(updatableData: UpdatableData?, th: Throwable?) {
        // The data must be a RoamingDashboardResponseModel or null; any other type throws
        // ClassCastException.
        onLoadFailed(updatableData as RoamingDashboardResponseModel?, th)
    }

    override fun onUpdateSucceeded(updatableData: UpdatableData, fromCache: Boolean) {
        // The data must be a RoamingDashboardResponseModel; any other type throws
        // ClassCastException.
        onLoadSucceeded(updatableData as RoamingDashboardResponseModel, fromCache)
    }

    private class OptionsCollector(private val viewModel: RoamingDashboardViewModel) :
        FlowCollector<Resource<List<MementoItem>>> {

        override suspend fun emit(value: Resource<List<MementoItem>>) {
            handleEvent(value)
        }

        fun handleEvent(event: Resource<List<MementoItem>>) {
            // Only error and up_to_date change the card; any other status leaves it as it is.
            if (event.status === ResourceStatus.error) {
                viewModel.state.update {
                    it.copy(options = OptionsCardModel(expanded = true, state = LoadState.ERROR))
                }
            } else if (event.status === ResourceStatus.up_to_date) {
                // An up-to-date but empty or missing list counts as an error, so the card never
                // shows as loaded with nothing in it.
                if (event.data == null || event.data!!.isEmpty()) {
                    viewModel.state.update {
                        it.copy(options = OptionsCardModel(expanded = true, state = LoadState.ERROR))
                    }
                } else {
                    viewModel.state.update {
                        it.copy(options = OptionsCardModel(
                            expanded = true,
                            state = LoadState.LOADED,
                            option = event.data?.map { item ->
                                OptionCardModel(
                                    description = item.description,
                                    title = item.title,
                                    id = item.id,
                                    action = ActionUiModel(
                                        code = item.action.code,
                                        label = item.action.label
                                    )
                                )
                            },
                        ))
                    }
                }
            }
        }
    }

    data class ViewModelParams(val dashboardPageData: DashboardPageData)
}
