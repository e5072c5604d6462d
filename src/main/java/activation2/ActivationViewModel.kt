/*
 * Drives an activation-tracking screen: the base class's fetchData/onDataLoaded cycle supplies
 * ActivationData, buildUiState turns it into an ActivationUiModel, and navigation events go out
 * through a buffered channel. The screen starts as a loading placeholder with empty title, steps
 * and help. onDataLoaded does one of three things: it emits WrongApp when the offer's brand does
 * not match the app's color scheme, shows an error when there is no offer or no steps, or rebuilds
 * the model. Each step action is turned into a DeepLink by buildStepAction, based on its URI. A
 * callback deep link given at construction is sent at most once, after the first rendered load.
 */
package activation2

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.activation4.ActivationAction
import app.activation4.ActivationStatus
import app.activation4.ActivationStepActionUiModel
import app.activation4.ActivationStepInfo
import app.activation4.ActivationStepUiModel
import app.activation4.ActivationUiModel
import app.activation4.DeepLink
import app.activation4.HelpLinkModel
import app.activation4.PaymentScheduleInfo
import appointment.AppointmentEditDateParams
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import brand.Brand
import app.catalog.ActivationParams
import app.config2.UiConstants
import app.delivery.parcel.ParcelTrackingFragment
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.ColorIds
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import app.util2.asNotEmptyFlow
import app.webview.LinkBuilder
import com.welvelia.android.autodiag.data.model.BrandEnum
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.autodiag.data.model.activation.ActivationInfoStep
import com.welvelia.android.autodiag.data.model.activation.ActivationInfoStepAction
import com.welvelia.android.autodiag.data.model.activation.OfferType
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Takes the screen parameters, the controller used for fetching, and an optional deep link to
 * replay once data is shown.
 */
class ActivationViewModel(
    application: SelfcareApplication,
    private val activationParam: ActivationParams,
    private val dataController: ActivationDiagnosticController,
    private val callbackAction: DeepLink?,
) : BaseViewModel<ActivationData>(
    application,
    ComposeScreenData(
        isLoading = true,
        data = ActivationUiModel(
            title = UiText.empty(),
            hasDetails = false,
            subtitle = null,
            itemsSubtitle = null,
            activationStepInfo = null,
            steps = emptyList(),
            paymentScheduleInfo = null,
            help = emptyList(),
        )
    )
) {

    /**
     * Buffered, so a send launched in viewModelScope does not wait for the UI to collect. With
     * receiveAsFlow, each event is consumed by one collector only and is not replayed to later
     * collectors.
     */
    private val eventChannel = Channel<ActivationAction>(Channel.BUFFERED)
    val eventFlow: Flow<ActivationAction> = eventChannel.receiveAsFlow()

    /**
     * Read once at construction from the application's controller. It decides both whether init
     * starts a load and which branch fetchData takes.
     */
    val hasCachedData = application.controller.activationDiagnosticController.activationController.activationData != null

    /**
     * Guards the one-time delivery of callbackAction. It is set before the send is launched, so a
     * later onDataLoaded does not queue the callback again.
     */
    private var actionSent = false

    init {
        // A load is started here only when no activation data is cached; otherwise init starts
        // nothing.
        if (!hasCachedData) {
            loadData(true)
        }
    }

    /**
     * Only queues ActivationAction.Details on the event channel; the collector reacts to it.
     */
    fun dismiss() {
        viewModelScope.launch { eventChannel.send(ActivationAction.Details) }
    }

    companion object {
        /**
         * The factory reads the application from CreationExtras, so APPLICATION_KEY must be
         * present. The cast to SelfcareApplication and the non-null assertion on the diagnostic
         * controller throw if either is missing.
         */
        fun createFactory(
            activationParam: ActivationParams,
            callbackAction: DeepLink?
        ) : ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val dataController = application.controller.activationDiagnosticController!!

                val vm = ActivationViewModel(
                    application = application,
                    activationParam = activationParam,
                    dataController = dataController,
                    callbackAction = callbackAction,
                )
                // Unchecked because the factory returns an ActivationViewModel whatever modelClass
                // is requested.
                @Suppress("UNCHECKED_CAST")
                return vm as T
            }
        }
    }

    /**
     * The when branches are tested in order, so the specific /activation prefixes must stay above
     * the generic /activation and / branches. For example, "/activation/livraison" takes the
     * livraison branch and never reaches the one that serializes the whole ActivationData. The
     * result is null when the URI is null or matches no branch, for example "foo/bar" without a
     * leading slash.
     */
    private fun buildStepAction(
        action: ActivationInfoStepAction,
        step: ActivationInfoStep,
        cclData: ActivationData
    ): DeepLink? {
        // Parsed for the /callback branch, which compares only the path component, so a callback
        // URI with a scheme and host still matches.
        val uri: Uri? = action.uri?.let { Uri.parse(it) }
        return when {
            // Tested on the raw string, so only https URLs become web links here.
            action.uri?.startsWith("https") == true -> {
                DeepLink.WebLink(action.uri)
            }

            // Copies every query parameter into a Bundle, then fills in profil, crmId and ndi from
            // the offer only where the query did not supply them. A MOBILE offer only gets profil
            // defaulted; a null offer or another offer type adds nothing.
            uri?.path == "/callback" -> {
                val params = Bundle()
                uri.queryParameterNames.forEach { key ->
                    params.putString(key, uri.getQueryParameter(key))
                }
                val offer = cclData.offer
                if (offer != null) {
                    if (OfferType.FIXE == offer.offerType) {
                        if (!params.containsKey("profil")) params.putString("profil", "BOX")
                        if (!params.containsKey("crmId")) params.putString("crmId", offer.idCRM)
                        if (!params.containsKey("ndi")) params.putString("ndi", offer.ndi)
                    } else if (OfferType.MOBILE == offer.offerType) {
                        if (!params.containsKey("profil")) params.putString("profil", "MOBILE")
                    }
                }
                // Written unconditionally, so it replaces any codeMotif that came from the query
                // string.
                params.putString("codeMotif", "")
                DeepLink.CustomerCareActionLink(action.uri, params)
            }

            // Needs non-blank step info. Without it, an /info URI falls through to the later
            // branches; for example, "/activation/info" ends up in the generic /activation branch.
            action.uri?.endsWith("/info") == true && !step.stepInfo.isNullOrBlank() -> {
                DeepLink.ShowDialog(action.uri, step.stepInfo)
            }

            action.uri?.startsWith("/activation/modifierRDV") == true -> {
                val params = Bundle()
                val offer = cclData.offer
                if (offer != null) {
                    // Appointment params are added only when an offer exists; otherwise the link
                    // carries an empty Bundle. The techno becomes an empty string when the plan or
                    // the techno is null.
                    params.putSerializable(
                        "rdv_params",
                        AppointmentEditDateParams(
                            offer.plan?.techno?.toString().orEmpty(),
                            offer.idCRM,
                            offer.orderRequest
                        )
                    )
                }
                DeepLink.InternalActionLink(action.uri, params)
            }

            action.uri?.startsWith("/activation/livraison") == true -> {
                // The arguments come from the action's uriParameter, not from the URI's query.
                val params = ParcelTrackingFragment.createArguments(action.uriParameter)
                DeepLink.InternalActionLink(action.uri, params)
            }

            action.uri?.startsWith("/activation") == true -> {
                val params = Bundle()
                // Any other /activation route receives the full ActivationData as a Serializable.
                params.putSerializable("activation_params", cclData)
                DeepLink.InternalActionLink(action.uri, params)
            }

            action.uri?.startsWith("/") == true -> {
                // Remaining absolute paths navigate with no arguments.
                DeepLink.InternalActionLink(action.uri, Bundle())
            }

            else -> {
                null
            }
        }
    }

    /**
     * With cached data, the activation is fetched from the controller. Without it, the result is a
     * one-element flow from the restricted-order cache: up_to_date when a value is present, error
     * otherwise. The cast gives both branches the same declared flow type.
     */
    override fun fetchData(refresh: Boolean) = if (hasCachedData) {
        dataController.activationController.fetchActivation(activationParam).asNotEmptyFlow()
    } else {
        // Without cached activation data, fall back to the stored activation or emit an error.
        val data = dataController.restrictedOrderController.cachedActivation()
        (if (data == null) flowOf(Resource(FetchState.error, null))
        else flowOf(Resource(FetchState.up_to_date, data))) as Flow<Resource<ActivationData>>
    }

    /**
     * Ignores the data and the throwable and shows the same error view every time.
     */
    override fun onError(data: ActivationData?, e: Throwable?) {
        setError(
            ErrorViewData(
                title = UiText.ResourceString(ResourceIds.U),
                message = UiText.ResourceString(ResourceIds.R),
                imageRes = DrawableIds2.W0
            )
        )
    }

    /**
     * Every field of the returned model is computed from data.
     */
    private fun buildUiState(data: ActivationData, prev: ActivationUiModel): ActivationUiModel {
        // Header
        val headerText = UiText.ResourceString(
            ResourceIds.E,
            data.offer?.orderRequest ?: ""
        )

        // True only when the delivery container exists and holds at least one item.
        val isSuspended = data.deliveryContainer?.getAllItems()?.isNotEmpty() == true
        val headerSubtitle = data.offer?.plan?.shortPackageLabel?.let { UiText.PlainText(it) }

        // The count is shown only for a non-empty container. The size is passed both as the plural
        // quantity and as the format argument, so 3 items select the plural form and render 3.
        val headerCount = data.deliveryContainer?.getAllItems()?.let {
            if (it.size > 0) {
                UiText.PluralResource(
                    ColorIds.b,
                    it.size,
                    it.size
                )
            } else null
        }

        // Summary of the activated step, if there is one; a null label becomes empty text.
        val header = data.getActivatedStep()?.let {
            ActivationStepInfo(
                label = UiText.PlainText(it.stepLabel ?: ""),
                details = it.stepDetails?.let { d -> UiText.PlainText(d) }
            )
        }

        val steps = mutableListOf<ActivationStepUiModel>()
        // Step numbers used below to decide which step gets the dotted connector.
        val lastCurrentStep = data.getLastCurrentStep()
        val lastPastStep = data.getLastPastStep()
        // Steps without a timeline are skipped, and so are HOME steps, which keeps mapStepState
        // away from its throwing branch.
        data.activation.steps.forEach { step ->
            val stepType =
                step.stepTimeLine ?: return@forEach

            if (stepType == ActivationInfoStep.StepTimeline.HOME) {
                return@forEach
            }

            val state = stepType.let { mapStepState(it, step.stepStatus) }
            val title = step.stepLabel?.let { UiText.PlainText(it) }
            val dateText = step.stepDate?.let { UiText.PlainText(it) }
            // The details are shown only for steps that are not ACTIVE, and only when they are not
            // blank.
            val errorText = step.stepDetails.takeIf { step.stepStatus != ActivationInfoStep.StepStatus.ACTIVE}?.let { details ->
                if (details.isNotBlank()) UiText.PlainText(details) else null
            }
            // Every action gets a UI model even when buildStepAction returns null, so a button can
            // exist with no link.
            val actions = step.stepActions.map { action ->
                ActivationStepActionUiModel(
                    isPrimary = action.isPrimary,
                    libelle = UiText.PlainText(action.libelle ?: ""),
                    deepLinkData = buildStepAction(action, step, data),
                )
            }.toList()

            // Since && binds tighter than ||, this marks the last CURRENT step, or the last PAST
            // step when getLastCurrentStep gives 0. For example, with past steps 1 and 2 and
            // lastCurrentStep 0, step 2 is marked. A failed current step maps to FAIL and is never
            // marked.
            val dottedTop =
                (state == ActivationStatus.CURRENT && step.stepNumber == lastCurrentStep) || stepType == ActivationInfoStep.StepTimeline.PAST && lastCurrentStep == 0 && step.stepNumber == lastPastStep

            // The step whose number equals the step count never gets the connector, for example
            // step 4 of 4.
            val canDisplayDottedTop = step.stepNumber != data.getStepsSize()

            steps += ActivationStepUiModel(
                status = state,
                label = title,
                date = dateText,
                description = errorText,
                actions = actions,
                isLastCurrentStepBeforeFutureOne = dottedTop && canDisplayDottedTop
            )
        }

        val immutableSteps = steps.toList()

        // A schedule appears only when data has one, and its content depends on the app's color
        // scheme.
        val paymentSchedule = if (data.hasEcheancier()) {
            val isCav = UiConstants.colorScheme == Brand.SFR_MON_COMPTE
            if (isCav) {
                // In this scheme, a deferred payment, a missing loan or a loan of exactly 4
                // payments share one description. Any other payment count, for example 10, uses a
                // text that includes the count and a different link. A missing loan gets an empty
                // link.
                val paymentText =
                    if (data.deferredPayment != null) {
                        UiText.ResourceString(ResourceIds.B9) to "https://links.example/app-payment-schedule"
                    } else {
                        val cclLoan = data.cclLoan
                        if (cclLoan == null) UiText.ResourceString(ResourceIds.B9) to ""
                        else if (cclLoan.nbPayment != 4) UiText.ResourceString(
                            ResourceIds.E9, cclLoan.nbPayment
                        ) to "https://links.example/app-faq-credit-long"
                        else UiText.ResourceString(ResourceIds.B9) to "https://links.example/app-payment-schedule"
                    }
                PaymentScheduleInfo(
                    description = paymentText.first,
                    linkDescription = UiText.ResourceString(ResourceIds.C9),
                    protectedLink = DeepLink.PaymentTimeline(paymentText.second, true),
                )
            } else {

                // Other schemes show no description and an assistance URL built by LinkBuilder.
                PaymentScheduleInfo(
                    description = UiText.empty(),
                    linkDescription = UiText.ResourceString(ResourceIds.D9),
                    protectedLink = DeepLink.PaymentTimeline(LinkBuilder.assistanceUrlPath("https://links.example/app-payment-follow-up"), false),
                )
            }
        } else null

        // Actions without a label or a URI are dropped. Any URI starting with http, https
        // included, is marked external.
        val links = data.globalActions
            .mapNotNull { action ->
                val label = action.libelle ?: return@mapNotNull null
                val uri = action.uri ?: return@mapNotNull null
                HelpLinkModel(
                    label = label,
                    isExternalLink = uri.startsWith("http"),
                    link = uri
                )
            }
            .toList()

        return ActivationUiModel(
            title = headerText,
            hasDetails = isSuspended,
            subtitle = headerSubtitle,
            itemsSubtitle = headerCount,
            activationStepInfo = header,
            steps = immutableSteps,
            paymentScheduleInfo = paymentSchedule,
            help = links,
        )
    }

    /**
     * HOME throws because buildUiState filters HOME steps out first. A CURRENT step with any
     * status other than NOMINAL or ACTIVE becomes FAIL.
     */
    private fun mapStepState(stepType: ActivationInfoStep.StepTimeline, status: ActivationInfoStep.StepStatus): ActivationStatus {
        return when(stepType) {
            ActivationInfoStep.StepTimeline.PAST -> ActivationStatus.SUCCESS
            ActivationInfoStep.StepTimeline.CURRENT -> when(status) {
                ActivationInfoStep.StepStatus.NOMINAL, ActivationInfoStep.StepStatus.ACTIVE -> ActivationStatus.CURRENT
                else -> ActivationStatus.FAIL
            }
            ActivationInfoStep.StepTimeline.FUTURE -> ActivationStatus.FUTURE
            ActivationInfoStep.StepTimeline.HOME -> throw IllegalStateException("not supported")
        }
    }

    /**
     * The order matters. A brand mismatch is checked first and returns without touching the
     * screen. Next, a missing offer or zero steps shows an error. Only data that passes both
     * checks is rendered and may trigger the callback.
     */
    override fun onDataLoaded(data: ActivationData, isRefresh: Boolean) {
        val offer = data.offer
        if (offer != null) {
            if (UiConstants.colorScheme == Brand.SFR_MON_COMPTE && offer.brand === BrandEnum.RED) {
                viewModelScope.launch {
                    eventChannel.send(ActivationAction.WrongApp(offer.brand))
                }
                return
            } else if (UiConstants.colorScheme == Brand.RED_ET_MOI && offer.brand === BrandEnum.SFR) {
                viewModelScope.launch {
                    eventChannel.send(ActivationAction.WrongApp(offer.brand))
                }
                return
            }
        }
        // A null offer also reaches this check, because the brand checks above apply only when the
        // offer is not null.
        if (offer == null || data.getStepsSize() <= 0) {
            setError(
                ErrorViewData(
                    title = UiText.ResourceString(ResourceIds.U),
                    message = UiText.ResourceString(ResourceIds.T),
                    imageRes = DrawableIds2.W0
                )
            )
            return
        }

        // The cast relies on the screen data holding the ActivationUiModel the base class was
        // seeded with.
        updateScreenData { prev ->
            buildUiState(data, prev as ActivationUiModel)
        }

        // Sent after the UI state is updated, and only once per ViewModel even if data is loaded
        // again.
        if (callbackAction != null && !actionSent) {
            actionSent = true
            viewModelScope.launch {
                eventChannel.send(ActivationAction.DeeplinkAction(callbackAction))
            }
        }
    }

}
