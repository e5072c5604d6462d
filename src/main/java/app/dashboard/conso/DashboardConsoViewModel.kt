/*
 * Drives the consumption and invoice cards of one dashboard line by turning billing results into
 * three separate UI state flows. Loading starts at construction from the page data. Results reach
 * onResult, which passes each new BillingSummary to two methods: applyInvoiceState fills the
 * consumption or hors-forfait state depending on the line type, and applyInvoiceDetails fills the
 * invoice details. A private loading flag is set in loadData and cleared only in onResult on a
 * final status, so loads never overlap. The open methods sync the selected line with shared
 * services before navigating to the consumption or invoice screens.
 */
package app.dashboard.conso

import androidx.lifecycle.viewModelScope
import accounts.ProductTypes
import app.consumption.BillingSummary
import app.consumption.ConsumptionType
import app.consumption.Indicator
import app.dashboard2.BaseDashboardViewModel
import app.activation5.LineType
import app.loading.LoadState
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import com.welvelia.android.selfcare.data.controller.DashboardController
import dashboard.connected.DashboardPageData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DashboardConsoViewModel(
    params: ViewModelParams,
    private val application: SelfcareApplication,
    injector: ServiceLocator
) : BaseDashboardViewModel(
    application = application,
    injector = injector
) {

    data class ViewModelParams(
        val dashboardPageData: DashboardPageData,
        val onDashboardLoaded: () -> Unit
    )

    /**
     * Including the line identifier in the logger name tells apart the logs of instances built for
     * different lines.
     */
    private val logger: Logger =
        LoggerFactory.getLogger("${DashboardConsoViewModel::class.simpleName}<${params.dashboardPageData.ligneIdentifier}>")

    /**
     * Set when a load starts and cleared only by onResult on an error, cached or up-to-date
     * status. While it is true, loadData does nothing.
     */
    private var loading = false

    private val _consoUiState = MutableStateFlow(DashboardConsoModuleData())
    /**
     * Mirrors the private flow. The backing MutableStateFlow keeps its value while nobody
     * collects, so updates made in the meantime are seen again when collection resumes.
     */
    val consoUiState: StateFlow<DashboardConsoModuleData> =
        _consoUiState
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                DashboardConsoModuleData()
            )

    private val _factureUiState = MutableStateFlow(DashboardFacturesModuleData())
    /**
     * Collecting this flow is what triggers observeData. onStart runs each time the upstream
     * starts, which with WhileSubscribed(5000) means on the first subscriber, and again once all
     * subscribers have been gone for more than five seconds. An upstream failure calls
     * cancelCollection, and the flow then keeps its last value.
     */
    val factureUiState: StateFlow<DashboardFacturesModuleData> =
        _factureUiState
            .onStart {
                observeData()
            }
            .catch {
                cancelCollection()
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                DashboardFacturesModuleData()
            )

    private val _horsForfaitUiState = MutableStateFlow(DashboardConsoFactureFixeModuleData())
    val horsForfaitUiState: StateFlow<DashboardConsoFactureFixeModuleData> =
        _horsForfaitUiState
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                DashboardConsoFactureFixeModuleData()
            )

    /**
     * Resolved once, on first use, from currentFooter at that moment; later changes to
     * currentFooter do not switch the source.
     */
    private val controller: DashboardController.DashboardSource by lazy {
        application.controller.dashboardController.getDashboardSource(currentFooter)
    }

    private val onDashboardLoaded: () -> Unit = params.onDashboardLoaded

    init {

       // Loading begins as soon as the view model is built, using this line's page data.
       loadDashboard(params.dashboardPageData)

    }

    override fun onResult(result: Resource<Any?>?) {
        val state = result?.status
        // Only these three statuses end a load: the page callback runs and new loads are allowed
        // again. It runs on every such result, so a cached result followed by an up-to-date one
        // calls it twice.
        if (state in listOf(FetchState.error, FetchState.set_from_cache, FetchState.up_to_date)) {
            onDashboardLoaded()
            loading = false
        }

        when (val value = result?.data) {
            is BillingSummary -> {
                // Results that isNewData rejects leave all three states untouched.
                if (isNewData(value)) {
                    applyInvoiceState(value)
                    applyInvoiceDetails(value)
                }
            }
            else -> {
                // Any other payload, including null data, changes state only on error. In that
                // case both the consumption and hors-forfait cards get the loading error text.
                if (state == FetchState.error) {
                    showLoadingState(result)
                }
            }
        }

        clearLoading()

        // The floating action button is visible only while the status is updating, and hidden for
        // every other status, including a null result.
        application.currentActivity?.showFloatingActionButton(state == FetchState.updating)
    }

    // Ignores new load requests while a load is still in progress
    override fun loadData(refresh: Boolean) {

        // A request that arrives while loading is true is dropped, not queued.
        if (!this@DashboardConsoViewModel.loading) {
            this@DashboardConsoViewModel.loading = true
            super.loadData(refresh)
        }
    }

    /**
     * The cast is unchecked: the controller's flow is treated as emitting Resource values with any
     * payload.
     */
    override fun fetchData(refresh: Boolean) = controller.createResultFlow(refresh) as Flow<Resource<Any?>>

    private fun updateConsoAmounts(consoData: Indicator?, additionalData: Indicator?) {

        // Each indicator becomes a line with a gauge. The two results go by position into the
        // first two parameters of secondLine's copy, so a null indicator clears its column.
        val consoLineF = consoData?.let { it.toConsoLine(withGauge = true) }
        val consoLineS = additionalData?.let { it.toConsoLine(withGauge = true) }

        _consoUiState.update {

            it.copy(
                secondLine = it.secondLine.copy(
                    consoLineF,
                    consoLineS
                )
            )

        }
    }

    private fun updateHorsForfaitAmounts(consoData: Indicator?, additionalData: Indicator?) {

        // Works like updateConsoAmounts but without gauges and into thirdLine. It still writes the
        // consumption state, not the hors-forfait state.
        val consoLineF = consoData?.let { it.toConsoLine(withGauge = false) }
        val consoLineS = additionalData?.let { it.toConsoLine(withGauge = false) }

        _consoUiState.update {

            it.copy(
                thirdLine = it.thirdLine.copy(
                    consoLineF,
                    consoLineS
                )
            )

        }
    }

    private fun showLoadingState(result: Resource<Any?>?) {

        // Sets the error text on the consumption and hors-forfait states only; the invoice state
        // keeps its value.
        val text = app.appointment.slot.UiText.ResourceString(ResourceIds.loadingError)

        _consoUiState.update { it.copy(errorMessage = text) }
        _horsForfaitUiState.update { it.copy(errorMessage = text) }
    }

    private fun applyInvoiceState(value: BillingSummary) {

        // Without a current page, nothing is updated.
        currentPage?.let {
            when (it.lineType) {

                is LineType.MobileLine.MobileStandard,
                is LineType.MobileLine.MobileDataOnly,
                is LineType.MobileLine.MobilePrepaid,
                is LineType.MobileLine.MobilePro,
                is LineType.MobileLine.MobileBox4G -> {

                    // For every mobile line type, the first line takes its date label from the
                    // date_fake consumption and stops shimmering before the amounts are chosen.
                    _consoUiState.update {
                        val consoLineFirst = it.firstLine.copy(
                            dateText = value.buildConsumptionLabel(ConsumptionType.date_fake),
                            withShimmer = false
                        )

                        it.copy(

                            firstLine = consoLineFirst
                        )
                    }


                    // Worked example: if consumptions holds only a code-2 entry, secondLine
                    // becomes (code 2 line, null) and thirdLine becomes (null, null). If the list
                    // is empty, or none of code 2, code 3 or hors-forfait is found, the error_fake
                    // consumption alone fills the first column of secondLine and thirdLine is left
                    // unchanged.
                    if(value.consumptions.isNotEmpty()) {
                        val data2 = value.findActiveConsumptionByCode(2)
                        val data3 = value.findActiveConsumptionByCode(3)
                        val horsForfait = value.getConsumption(ConsumptionType.horsforfait)

                        if (data2 != null || data3 != null || horsForfait != null) {

                            // Codes 2 and 3 fill the two columns of secondLine; the hors-forfait
                            // entry goes alone on the single-column thirdLine.
                            updateConsoAmounts(data2, data3)
                            updateHorsForfaitAmounts(horsForfait, null)

                        } else {

                            val error = value.getConsumption(ConsumptionType.error_fake)
                            updateConsoAmounts(error, null)

                        }
                    } else {

                        val error = value.getConsumption(ConsumptionType.error_fake)

                        updateConsoAmounts(error, null)
                    }
                }

                is LineType.FixedLine -> {

                    // Fixed lines put the period label on the hors-forfait state instead of on the
                    // consumption state's first line.
                    val dateToDisplay = value.buildPeriodLabel()
                    _horsForfaitUiState.update {
                        it.copy(
                            period = it.period.copy(
                                dateText = dateToDisplay,
                                withShimmer = false
                            )
                        )
                    }

                    val horsForfait = value.getConsumption(ConsumptionType.horsforfait)

                    // The amount falls back to empty text when presentation is null. rawData falls
                    // back to 0.0 when findValue(1) returns null or has no quantity.
                    if (horsForfait != null) {
                        _horsForfaitUiState.update {
                            it.copy(
                                consoHorsForfaitData = DashboardConsoHorsForfaitData(
                                    state = LoadState.LOADED,
                                    title = app.appointment.slot.UiText.ResourceString(ResourceIds.horsForfaitTitle),
                                    amount = app.appointment.slot.UiText.PlainText(value = horsForfait.presentation ?: ""),
                                    rawData = horsForfait.findValue(1)?.quantity ?: 0.0
                                )
                            )
                        }
                    } else {
                        // With no hors-forfait entry, only the load state changes, so title and
                        // amount keep their previous values, which are empty by default.
                        _horsForfaitUiState.update {
                            it.copy(
                                consoHorsForfaitData = it.consoHorsForfaitData.copy(
                                    state = LoadState.LOADED)
                            )
                        }

                    }
                }

                else -> {
                    // Other line types return without touching any state.
                    return
                }
            }
        }

    }

    private fun applyInvoiceDetails(value: BillingSummary) {
        val invoiceAmount = value.lastInvoiceAmount
        val invoiceLabel = value.lastInvoiceComplement
        val invoiceDate = value.lastInvoiceDate
        val showAmount = value.amountDisplayed

        // A missing invoice date means no invoice, shown as the no-invoice label with the default
        // amount. Otherwise a non-empty complement label replaces the formatted date. The amount
        // appears only when present and amountDisplayed is true; for example, an amount with
        // amountDisplayed false gives empty amount text.
        val data = if (invoiceDate != null) {
            DashboardFacturesDetailsData(
                state = LoadState.LOADED,
                dateText = if (invoiceLabel.isNullOrEmpty()) {
                    app.appointment.slot.UiText.ResourceString(ResourceIds.invoiceDateLabel, invoiceDate)
                } else {
                    app.appointment.slot.UiText.PlainText(invoiceLabel)
                },
                amount = if (invoiceAmount != null && showAmount) {
                    app.appointment.slot.UiText.PlainText(invoiceAmount)
                } else {
                    app.appointment.slot.UiText.empty()
                }
            )
        } else {
            DashboardFacturesDetailsData(
                state = LoadState.LOADED,
                dateText = app.appointment.slot.UiText.ResourceString(ResourceIds.noInvoiceLabel)
            )
        }

        // The same details object goes to both the invoice and hors-forfait states, so both cards
        // show identical invoice data.
        _factureUiState.update {

            it.copy(
                details = data
            )
        }

        _horsForfaitUiState.update {

            it.copy(factureData = data)
        }
    }

    fun openConsoPage() {

        val footer = currentFooter
        val header = currentPage

        // Shared state is synced only when both footer and header exist, but the navigation below
        // happens either way.
        if(footer != null && header != null) {

                dataController.setCurrentState(footer)

                // Landline numbers get the header as subtitle; any other number clears the
                // subtitle.
                if (ProductTypes.isLandlineNumber(header.number)) {
                    dashboardService?.updateSubtitle(header)
                } else {
                    dashboardService?.updateSubtitle(null)
                }

                dashboardService?.setCurrentNumber(header.number)
        }


        // Navigation is skipped when dashboardService is null; the route passes through
        // mapAliasRoute first.
        dashboardService?.let { it.navigateToHome(it.mapAliasRoute("/conso"), null) }

    }

    fun openFacturesPage() {

        val footer = currentFooter
        val header = currentPage

        // Same syncing steps as openConsoPage; only the target route differs.
        if(footer != null && header != null) {


                dataController.setCurrentState(footer)

                if (ProductTypes.isLandlineNumber(header.number)) {
                    dashboardService?.updateSubtitle(header)
                } else {
                    dashboardService?.updateSubtitle(null)
                }

                    dashboardService?.setCurrentNumber(header.number)
        }


        dashboardService?.let { it.navigateToHome(it.mapAliasRoute("/factures"), null) }

    }
}
