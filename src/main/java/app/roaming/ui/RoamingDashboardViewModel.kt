/*
 * Drives the roaming dashboard by keeping one RoamingDashboardUiModel in a private state flow and
 * exposing it to the screen as dashboardState. Collecting that flow triggers a refresh. Load
 * callbacks then either rebuild the whole model from the response, turning each section into a
 * card model, or only flag it as failed. The options card is loaded separately, on demand.
 * refreshOptions toggles the card and launches a job whose OptionsCollector writes the loaded
 * items into the same state flow. Two navigation methods first make the current session and line
 * active and then route to the consumption or bills screen.
 */
package app.roaming.ui

import accounts.NetworkCountryProvider
import accounts.ProductTypes
import dashboard.connected.DashboardPageData
import androidx.lifecycle.viewModelScope
import app.account.UpdatableData
import com.welvelia.android.selfcare.data.controller.DashboardController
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.dashboard.conso.DashboardFacturesDetailsData
import app.dashboard.conso.DashboardFacturesModuleData
import app.resources.R
import app.resources.SelfcareApplication
import app.loading.LoadState
import app.navigation2.Resource
import app.navigation2.FetchState
import conso.ZoneData
import app.roaming.prices.ActionUiModel
import app.roaming.prices.MediaPriceModel
import app.roaming.prices.OptionCardModel
import app.roaming.prices.PriceCardModel
import app.roaming.prices.PricesCardModel
import app.roaming.model.OptionModel
import app.roaming.prices.CallPriceModel
import com.welvelia.android.selfcare.data.model.conso.Zone
import app.roaming.prices.TextPriceModel

class RoamingDashboardViewModel(params: ViewModelParams, application: SelfcareApplication) :
    BaseDashboardViewModel(application, application.appComponent) {
    /**
     * The single source of truth that every writer changes through update, whether a load
     * callback, refreshOptions or OptionsCollector, so concurrent writes are applied atomically
     * instead of overwriting each other.
     */
    private val state = MutableStateFlow(RoamingDashboardUiModel())

    /**
     * onStart runs refreshData whenever the upstream starts being collected. WhileSubscribed(5000)
     * keeps it alive 5 seconds after the last subscriber leaves, so a quick configuration change
     * does not refresh again, but coming back after longer does. catch turns an exception thrown
     * upstream, including one from refreshData, into the error status.
     */
    val dashboardState: StateFlow<RoamingDashboardUiModel> = state.onStart {
        refreshData()
    }.catch {
        showErrorState()
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000),
        RoamingDashboardUiModel()
    )
    private val repository: DashboardController.RoamingDashboardSource
    private val config: NetworkCountryProvider
    /**
     * The running options load, kept so each toggle can cancel it before changing the options
     * card.
     */
    private var optionsJob: Job? = null

    init {
        loadDashboard(params.dashboardPageData)
        // The source is chosen once, for the value currentFooter has at construction, and is kept
        // for the life of this view model.
        repository = application.controller.dashboardController
            .getRoamingDashboardSource(currentFooter)
        config = application.controller.networkCountryProvider
    }

    /**
     * When both the current footer and page are known, their session becomes current and the line
     * is selected: a landline number is selected by number, any other number with null. The
     * navigation itself needs only a non-null dashboardService.
     */
    fun navigateToConso() {
        val session = currentFooter
        val zone = currentPage
        if (session != null && zone != null) {
            dataController.setCurrentState(session)
            if (ProductTypes.isLandlineNumber(zone.number)) {
                dashboardService?.selectLine(zone.number, false)
            } else {
                dashboardService?.selectLine(null, false)
            }
            dashboardService?.setCurrentNumber(zone.number)
        }
        val activity = dashboardService
        if (activity != null) {
            activity.navigateToHome(activity.mapAliasRoute("/conso"), null)
        }
    }

    /**
     * Same session and line selection as navigateToConso, then routes to the bills screen through
     * its alias.
     */
    fun navigateToFactures() {
        val session = currentFooter
        val zone = currentPage
        if (session != null && zone != null) {
            dataController.setCurrentState(session)
            if (ProductTypes.isLandlineNumber(zone.number)) {
                dashboardService?.selectLine(zone.number, false)
            } else {
                dashboardService?.selectLine(null, false)
            }
            dashboardService?.setCurrentNumber(zone.number)
        }
        val activity = dashboardService
        if (activity != null) {
            activity.navigateToHome(activity.mapAliasRoute("/factures"), null)
        }
    }

    /** The card shows its error state, keeping what an earlier load showed. */
    private fun showErrorState() = onLoadFailed(null, null)

    /**
     * Both arguments are ignored. copy keeps welcome, conso, options, prices and lastBill, so
     * cards from an earlier success stay visible beside the error status.
     */
    protected fun onLoadFailed(
        responseModel: RoamingDashboardResponseModel?,
        th: Throwable?
    ) {
        state.update {
            it.copy(state = LoadState.ERROR)
        }
    }

    /**
     * Builds a brand-new model instead of copying, so any expanded or loaded options card is
     * reset; fromCache is ignored. A still-running optionsJob is not cancelled here, so a later
     * emission from it can set the options card again.
     */
    protected fun onLoadSucceeded(
        responseModel: RoamingDashboardResponseModel,
        fromCache: Boolean
    ) {
        state.update {
            RoamingDashboardUiModel(
                state = LoadState.LOADED,
                welcome = responseModel.welcomeLabel?.let {
                    // Only the title comes from the response; the other fields are fixed
                    // placeholders.
                    MementoItem(
                        title = it,
                        id = "",
                        description = "",
                        actionDeepLink = "",
                        badgeCount = 0,
                        footer = null,
                        caption = null,
                        progress = 0.0f,
                        statValue = ""
                    )
                },
                conso = if (responseModel.conso != null) {
                    (responseModel.conso as List<Zone>).map { zone ->
                        ZoneData(
                            isHorsForfait = zone.code == Zone.CODE_HORS_FORFAIT,
                            titre = zone.titre ?: "",
                            subtitle = zone.subtitle,
                            conso = zone.conso,
                            listSousZones = zone.listSousZones,
                        )
                    }
                } else {
                    // A missing conso stays null rather than becoming an empty list. Each present
                    // zone is flagged as out-of-plan when its code equals Zone.CODE_HORS_FORFAIT,
                    // and a null title becomes an empty string.
                    null
                },
                options = if (responseModel.pushOptions?.available == true) {
                    // Only the card's presence is decided here; it starts collapsed and loading,
                    // and its items arrive later through refreshOptions.
                    OptionsCardModel()
                } else {
                    null
                },
                prices = if (responseModel.beyondTariff != null) {
                    val beyondTariff = responseModel.beyondTariff!!
                    // Each part of the price model is null when its section is missing from
                    // beyondTariff: the internet label, calls, sms and mms.
                    val model = PriceCardModel(
                            title = UiText.ResourceString(R.string.dashboard_zone_option_title),
                            subtitle = null,
                            data = beyondTariff.internet?.label,
                            callPriceModel = beyondTariff.calls?.let {
                                CallPriceModel(it.outgoingLabel, it.incomingLabel)
                            },
                            textPriceModel = beyondTariff.sms?.let {
                                TextPriceModel(it.outgoingLabel, it.incomingLabel)
                            },
                            mediaPriceModel = beyondTariff.mms?.let {
                                MediaPriceModel(it.incomingLabel, it.textOutgoingLabel, it.photoOutgoingLabel, it.videoOutgoingLabel)
                            }
                        )
                    // A conso that is not forfait-only shows the zone card (its title and a link
                    // to the prices page) instead of the prices.
                    if ((responseModel.conso as List<Zone>?)?.isNotForfaitOnly() == true) {
                        PricesCardModel.BeyondCard(
                            title = UiText.FlaggedResource(
                                R.string.dashboard_zone_error,
                                false,
                                PossessiveForm.MON
                            ),
                            model = model
                        )
                    } else {
                        // Reached when conso is null or forfait-only, because the safe call then
                        // yields null or false, and neither equals true.
                        PricesCardModel.FullCard(model = model)
                    }
                } else {
                    null
                },
                lastBill = if (responseModel.lastBill != null) {
                    // The amount is formatted through a string resource that takes it as an
                    // argument, while the date is shown as the raw text it arrives as.
                    DashboardFacturesModuleData(
                        details = DashboardFacturesDetailsData(
                            state = LoadState.LOADED,
                            amount = UiText.ResourceString(
                                R.string.last_bill_amount,
                                responseModel.lastBill!!.amount
                            ),
                            dateText = UiText.PlainText(responseModel.lastBill!!.date)
                        )
                    )
                } else {
                    null
                },
            )
        }
    }

    override fun fetchData(withCache: Boolean): Flow<Resource<Any?>> {
        // Reads config.countryIso at each call, so each fetch uses the country known at that
        // moment; the flow's element type is cast without a check.
        return repository.observeRepository(config.countryIso, withCache) as Flow<Resource<Any?>>
    }

    // Collapses the options card when it is missing or expanded, otherwise expands it and loads the options.
    fun refreshOptions() {
        // Example: with a collapsed card (expanded false), a tap launches a load that shows
        // expanded and loading. The next tap finds expanded true, cancels that load and resets to
        // a collapsed card, discarding the loaded items. When options is null, the tap creates a
        // collapsed card.
        val options = state.value.options
        // Cancelling first stops an in-flight collector from writing an expanded card after the
        // collapse below.
        optionsJob?.cancel()
        if (options == null || options.expanded) {
            state.update {
                it.copy(options = OptionsCardModel())
            }
        } else {
            optionsJob = viewModelScope.launch {
                state.update {
                    // The default LOADING status is what the expanded card shows until the
                    // collector reports.
                    it.copy(options = OptionsCardModel(expanded = true))
                }
                // collect suspends for as long as the options flow emits, inside optionsJob, so
                // cancelling that job is what stops the updates.
                repository.observeRoamingOptions().collect(OptionsCollector(this@RoamingDashboardViewModel))
            }
        }
    }

    override fun onError(updatableData: Any?, th: Throwable?) {
        // A non-null payload of another type makes this cast throw.
        onLoadFailed(updatableData as RoamingDashboardResponseModel?, th)
    }

    override fun onDataLoaded(updatableData: Any?, fromCache: Boolean) {
        // The cast needs a non-null RoamingDashboardResponseModel; null or another type throws
        // here.
        onLoadSucceeded(updatableData as RoamingDashboardResponseModel, fromCache)
    }

    /**
     * A nested class, so it can reach the view model's private state. Every update it makes keeps
     * the card expanded.
     */
    private class OptionsCollector(private val viewModel: RoamingDashboardViewModel) :
        FlowCollector<Resource<List<*>?>> {

        override suspend fun emit(value: Resource<List<*>?>) {
            handleEvent(value)
        }

        fun handleEvent(event: Resource<List<*>?>) {
            // Statuses are compared by identity. Any status other than error or up_to_date leaves
            // the state untouched, so the card keeps the LOADING set by refreshOptions.
            if (event.status === FetchState.error) {
                viewModel.state.update {
                    it.copy(options = OptionsCardModel(expanded = true, state = LoadState.ERROR))
                }
            } else if (event.status === FetchState.up_to_date) {
                // An up-to-date but empty result is shown as an error, as is a null one. Example:
                // data = [] gives an expanded card in ERROR.
                if (event.data == null || event.data!!.isEmpty()) {
                    viewModel.state.update {
                        it.copy(options = OptionsCardModel(expanded = true, state = LoadState.ERROR))
                    }
                } else {
                    viewModel.state.update {
                        // Each element is assumed to be an OptionModel. name becomes the title,
                        // imageUri becomes imgUri, and the action's label and uri become an
                        // ActionUiModel.
                        it.copy(options = OptionsCardModel(
                            expanded = true,
                            state = LoadState.LOADED,
                            option = (event.data as List<OptionModel>?)?.map { item ->
                                OptionCardModel(
                                    description = item.description,
                                    title = item.name,
                                    imgUri = item.imageUri,
                                    action = ActionUiModel(
                                        description = item.action.label,
                                        uri = item.action.uri
                                    )
                                )
                            },
                        ))
                    }
                }
            }
        }
    }

    /**
     * The page data is handed to loadDashboard during init.
     */
    data class ViewModelParams(val dashboardPageData: DashboardPageData)
}
