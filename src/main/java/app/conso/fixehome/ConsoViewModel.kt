/*
 * Loads a consumption report for the selected fixed line and turns it into screen state. fetchData
 * asks the controller for the selected session for a result flow. The base class then calls
 * onDataLoaded, which rebuilds the state in buildState, or onError, which sets an error view. All
 * screen content lives in one MutableStateFlow. It is created with brand-dependent help links and
 * then updated by copy, so those links survive every rebuild. Taps reach the class through
 * onAction and are routed by link path to navigation calls, some of which carry argument bundles.
 */
package app.conso.fixehome

import android.os.Bundle
import accounts.AccountFormatter
import app.account.Session
import app.appointment.slot.UiText
import app.appointment.slot.toPlainText
import app.appointment.state.TimestampedViewModel
import app.billing2.ConsumptionReport
import app.conso.options.DeblocageFragment
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.resources.ViewIds
import app.telecom.Line
import app.theme.ThemeRoleColors.alertColor
import app.navigation2.Resource
import app.ui.components.ErrorViewData
import app.webview.LinkBuilder
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.webservice.WebServiceException
import design.help.DesignHelpEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import flavor.FeatureFlags

class ConsoViewModel(application: SelfcareApplication, private val injector: ServiceLocator) :
    TimestampedViewModel<ConsumptionReport>(application) {
    /**
     * Help links are chosen once, when the object is built. The primary brand gets two entries,
     * the secondary brand gets one, and any other build gets none. Every entry sends its clicks to
     * navigateToLink.
     */
    private val mutableState = MutableStateFlow(ConsoFixeHomeScreenData(bottomHelpLinks = if (FeatureFlags.isPrimaryBrand()) {
        val findFacture = DesignHelpEntry(
            label = UiText.ResourceString(ResourceIds.helpBillDetailTitle),
            link = LinkBuilder.assistanceUrlPath("https://links.example/MCappguidefacturefixedetail"),
            linkPageRef = "SuiviConso",
            onClick = ::navigateToLink
        )
        listOf(
            findFacture,
            DesignHelpEntry(
                label = UiText.ResourceString(ResourceIds.helpAllTitle),
                link = LinkBuilder.assistanceUrl(contract?.lineType, contract?.lineStatus),
                linkPageRef = "SuiviConso",
                onClick = ::navigateToLink
            )
        )
    } else if (FeatureFlags.isSecondaryBrand()) {
        listOf(
            DesignHelpEntry(
                label = UiText.ResourceString(ResourceIds.helpConsoFixeTitle),
                link = LinkBuilder.assistanceUrlPath("https://links.example/RedappAssistanceMaConsoFixe"),
                linkPageRef = "SuiviConso",
                onClick = ::navigateToLink
            )
        )
    } else emptyList()))
    /**
     * A getter with no backing field: each access asks the user controller again, so the value
     * follows its current item.
     */
    val contract: Line?
        get() = injector.getUserController().getCurrentStateItem()
    val selectedLine: Session?
            get() = injector.getUserController().getCurrentState()
    @get:JvmName("getConsoUiState") // BaseViewModel's getUiState() is the screen state
    val uiState = mutableState.asStateFlow()

    override fun onError(data: ConsumptionReport?, t: Throwable?) {
        super.onError(data, t)
        // A WebServiceException shows its own message only when both its error code and its
        // message are non-empty. A partial server error, or any other failure, falls back to the
        // default message.
        if (t is WebServiceException) {
            val wsex = t
            if (wsex.errorCode.isNullOrEmpty() || wsex.errorMessage.isNullOrEmpty()) {
                showErrorMessage(null)
            } else {
                showErrorMessage(wsex.errorMessage)
            }
        } else {
            showErrorMessage(null)
        }
    }

    override fun onDataLoaded(data: ConsumptionReport, fresh: Boolean) {
        super.onDataLoaded(data, fresh)
        resetLoading()
        buildState(data)
    }

    /**
     * Builds the ventilation cards in display order. The out-of-plan card appears only when comms
     * consumption exists and the brand is primary or secondary. The line card appears only when a
     * first line exists. The third-party card is always added last. The plan-limit and carbon
     * sections are null when their source data is missing.
     */
    private fun buildState(c: ConsumptionReport) {
        val conso = mutableListOf<ConsoFixeHomeScreenData.IntroHF.Ventilation>()
        val forfaitDie = ConsoFixeHomeScreenData.Header(c.planResetInfo?.label?.toPlainText())

        val out = c.outOfPlanConsumption
        // The formatted date is dropped when it is empty or is the literal text "null", and then
        // no update-date text is shown.
        val cutDateText = out.formatDate("dd/MM HH:mm").takeIf { !it.isNullOrEmpty() && it != "null" }?.let {
            UiText.ResourceString(
                ResourceIds.consoUpdateDate, it
            )
        }
        // Pairs the raw consumption with its formatted text. The first part drives the colour
        // check and the second part is what gets displayed.
        val outOfPlan = out.montantComms?.consumption?.let { it to out.getCommsFormatted() }

        if (outOfPlan != null) {
            if (FeatureFlags.isPrimaryBrand()) {
                conso.add(
                    ConsoFixeHomeScreenData.IntroHF.Ventilation(
                        title = UiText.ResourceString(ResourceIds.outOfPlanAmountTitle),
                        montant = UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(outOfPlan.second),
                                                                 UiText.ResourceString(ResourceIds.amountSuffix))),
                        montantColor = null
                    )
                )
            } else if (FeatureFlags.isSecondaryBrand()) {
                // highlight the out-of-plan amount when something was spent
                val color = if (outOfPlan.first.quantity > 0.0) alertColor else null
                conso.add(
                    ConsoFixeHomeScreenData.IntroHF.Ventilation(
                        title = UiText.ResourceString(ResourceIds.outOfPlanAmountTitle),
                        montant = UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(outOfPlan.second),
                                                                 UiText.ResourceString(ResourceIds.amountSuffix))),
                        montantColor = color
                    )
                )
            }
        }

        val firstLine = c.firstLine
        if (firstLine != null) {
            // The counts choose singular or plural labels. For example, 3 VoD items give the
            // plural resource with "3", 1 gives the singular resource, and 0 gives null, which
            // listOfNotNull then leaves out.
            val ventilations = firstLine.vodItems.size
            val ventilationLabels = firstLine.godItems.size
            // The condition is the same as ventilations >= 1. This amount is resolved to a String
            // at once with the application context, while the card amounts stay as UiText.
            val nbConso =
                if (ventilations > 1 || ventilations == 1) Pair(UiText.ResourceString(if (ventilations > 1) ResourceIds.vodItemsPlural else ResourceIds.vodItemsSingular,
                                                                                      ventilations.toString()),
                                                                UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(c.outOfPlanConsumption.getVoDFormatted()),
                                                                                              UiText.ResourceString(ResourceIds.amountSuffix)))
                                                                    .resolve(getApplicationContext())) else null
            val nbLbls =
                if (ventilationLabels > 1 || ventilationLabels == 1) Pair(UiText.ResourceString(if (ventilationLabels > 1) ResourceIds.godItemsPlural else ResourceIds.godItemsSingular,
                                                                                                ventilationLabels.toString()),
                                                                          UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(c.outOfPlanConsumption.getGoDFormatted()),
                                                                                                        UiText.ResourceString(ResourceIds.amountSuffix)))
                                                                              .resolve(getApplicationContext())) else null
            // The card total comes from getTotalVoDAndGoD on the out-of-plan consumption; it is
            // not a sum of the two rows built above.
            conso.add(
                ConsoFixeHomeScreenData.IntroHF.Ventilation(
                    title = UiText.ResourceString(ResourceIds.lineConsumptionTitle),
                    montant = UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(c.outOfPlanConsumption.getTotalVoDAndGoD()),
                                                             UiText.ResourceString(ResourceIds.amountSuffix))),
                    listConsos = listOfNotNull(nbConso, nbLbls)
                )
            )
        }
        // linkTag and buttonTag are not among the paths matched in handleAction, so if either
        // arrives as an ActionClick link it goes to navigateToLink.
        conso.add(
            ConsoFixeHomeScreenData.IntroHF.Ventilation(
                title = UiText.ResourceString(ResourceIds.thirdPartyPaymentTitle),
                montant = UiText.JoinedText(arrayOf<UiText>(UiText.PlainText(c.outOfPlanConsumption.getTiersFormatted()),
                                                         UiText.ResourceString(ResourceIds.amountSuffix))),
                buttonLabel = UiText.ResourceString(ResourceIds.thirdPartyPaymentButton),
                linkTag = "/conso/paiement_tiers",
                buttonTag = "/conso/paiement_tiers/options_achat"
            )
        )

        val limit = c.firstLine?.planLimitConsumption
        val forfait = if (limit != null) {
            // Remaining credit is formatted as a duration from its string form. A missing limit
            // date is passed to the resource format as an empty string.
            val CreditRest =
                AccountFormatter.formatDuration(limit.creditRestant.toString(), true)

            val dateLimit = limit.formatDateLimite("dd/MM/yyyy")
            ConsoFixeHomeScreenData.ForfaitLimite(optionTitle = UiText.ResourceString(ResourceIds.planLimitTitle),
                                                  optionSubtitle = limit.libelle?.toPlainText(),
                                                  optionDescription = UiText.ResourceString(ResourceIds.planLimitCredit,
                                                                                        CreditRest,
                                                                                        dateLimit
                                                                                            ?: ""))
        } else null
        // The carbon section keeps the raw equivalents as they are, and its title may be null.
        val carbon = c.firstLine?.carbon?.let {
            ConsoFixeHomeScreenData.Carbone(it
                                                .title
                                                ?.toPlainText(),
                                            it.carbonEquivalents)
        }
        // copy keeps bottomHelpLinks and replaces every report-derived section. A section that was
        // present in an earlier report but is absent now therefore becomes null instead of staying
        // stale.
        mutableState.update { it.copy(
            header = forfaitDie,
            introHF = ConsoFixeHomeScreenData.IntroHF(
                majDate = cutDateText,
                ventilations = conso
            ),
            forfaitLimite = forfait,
            carbone = carbon
        ) }
    }

    /**
     * Null or empty server text falls back to the default message resource. The title and the
     * illustration never change.
     */
    private fun showErrorMessage(error: String?) {
        setError(ErrorViewData(title = UiText.ResourceString(ResourceIds.errorTitle),
                               message = if (!error.isNullOrEmpty()) error.toPlainText() else UiText.ResourceString(ResourceIds.errorDefaultMessage),
                               imageRes = DrawableIds2.errorIllustration))
    }

    /**
     * Null when no session is selected, or when the controller for that session is not a
     * FixeConsoController. The as? cast turns that mismatch into null instead of throwing.
     */
    val lineState: ConsoDataController.FixeConsoController?
        get() {
            return selectedLine?.let {
                injector.offerController2.getController(it)
            } as? ConsoDataController.FixeConsoController
        }

    /**
     * Returns null whenever lineState is null.
     */
    override fun fetchData(fresh: Boolean): Flow<Resource<ConsumptionReport>>? {
        return lineState?.createResultFlow(fresh)
    }

    /**
     * The when covers every case of the sealed ConsoAction, so adding a new action type stops
     * compilation until it is handled here.
     */
    fun onAction(action: ConsoAction) = when (action) {
        is ConsoAction.ActionClick -> {
            handleAction(action)
        }
    }

    private fun handleAction(clck: ConsoAction.ActionClick) {
        // Two paths get argument bundles built from params. Those values are read with as?, so a
        // missing or wrongly typed entry becomes null instead of throwing. Any other path goes to
        // navigateToLink with no extras.
        when (clck.link) {
            "/conso/deblocage" -> {
                val fullEdit = clck.params[ViewIds.encoursDeblocage] as? EncoursDeblocage
                navigateTo(clck.link, DeblocageFragment.createArguments(fullEdit))
            }
            "/conso/carbone" -> {
                val carbone = clck.params[ViewIds.carbonRawData] as? String
                val bundle = Bundle()
                // The carbon data is stored under the "rawData" key; when the entry is absent,
                // null is stored.
                bundle.putString("rawData", carbone)
                navigateTo(clck.link, bundle) }
            else -> navigateToLink(clck.link, null)
        }
    }

    companion object
}
