/*
 * Drives the activation part of a dashboard page. It fetches activation data through the
 * activation controller and turns the result into a DashboardActivationPageData held in a state
 * flow, and it sends deeplink keys on a separate channel. onResult receives each fetch result and
 * toggles the loading flag. Once the status is not fetching, it passes the data and any
 * WebServiceException to resolveActivation, which may send a key and set a wrong-app page before
 * loadActivation fills the header, step and error fields. Every write goes through _state.update,
 * which copies the latest state and keeps the fields it does not change.
 */
package dashboard.activation

import analytics.OmnitureEvent
import androidx.lifecycle.viewModelScope
import app.appointment.slot.UiText
import app.appointment.slot.UiTextArgs
import app.catalog.ActivationParams
import flavor.FeatureFlags
import app.dashboard2.BaseDashboardViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.ui.components.ErrorViewData
import app.util2.asNotEmptyFlow
import com.welvelia.android.autodiag.data.model.BrandEnum
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.autodiag.data.model.activation.OfferType
import com.welvelia.android.selfcare.data.controller.OmnitureStatManager
import dashboard.connected.DashboardPageData
import dashboard.connected.PageType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    params: ViewModelParams,
    application: SelfcareApplication,
    injector: ServiceLocator
) : BaseDashboardViewModel(application, injector) {

    /**
     * Supplies fetchActivation, which fetchData calls.
     */
    private val dashboardRepository = application.controller.activationDiagnosticController.activationController

    data class ViewModelParams(
        val dashboardPageData: DashboardPageData
    )

    /**
     * Writable source that the public state flow below wraps, so each update here reaches
     * subscribers.
     */
    private val _state =
        MutableStateFlow<DashboardActivationPageData>(DashboardActivationPageData())

    // Observation runs only while the state has subscribers
    val state = _state
        .onStart {
            // Runs each time the shared upstream starts: on the first subscriber, and again if a
            // subscriber arrives after the 5 second WhileSubscribed timeout has stopped the
            // previous run.
            observeData()
        }
        .onCompletion {
            // Runs when the upstream is cancelled, 5 seconds after the last subscriber leaves, and
            // pairs with the observeData call above.
            cancelCollection()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = DashboardActivationPageData()
        )


    /**
     * Buffered, so resolveActivation's send suspends only once the buffer is full. receiveAsFlow
     * hands each key to one collector, so each key is consumed once.
     */
    private val _actionChannel = Channel<IncludedOptionsUiModel.DeeplinkKeys>(Channel.BUFFERED)
    val actionFlow = _actionChannel.receiveAsFlow()


    /**
     * Starts loading from the page data in params at construction, before any subscriber collects
     * state.
     */
    init {
        with(params) {
            loadDashboard(
                params.dashboardPageData
            )
        }
    }


    /**
     * The refCmd is null when currentPage is null. The same builder feeds the fetch request and
     * the click analytics.
     */
    private fun buildAnalyticsEvent(): ActivationParams {
        return ActivationParams().apply {
            refCmd = currentPage?.refCommand
        }
    }

    private fun setDialogState(error: ErrorViewData?) {
        _state.update {
            it.copy(
                errorViewData = error
            )
        }
    }

    private fun setLayoutLoading(loading: Boolean) {
        _state.update { state ->
            state.copy(
                activationLayoutData = state.activationLayoutData.copy(isLoading = loading)
            )
        }
    }

    /**
     * isError picks the retry message over the default one and sets that error at once. With
     * isError true, the error stays set even when the layout is filled below; with false, any
     * earlier error is cleared first. Example: null data with isError false still ends with the
     * default-message error, because of the null check below.
     */
    private fun loadActivation(activationData: ActivationData?, isError: Boolean) {
        var error = ErrorViewData(
            UiText.ResourceString(ResourceIds.ERROR_TITLE),
            UiText.ResourceString(
                if (isError) ResourceIds.ERROR_MESSAGE_RETRY else ResourceIds.ERROR_MESSAGE_DEFAULT
            ),
            imageRes = DrawableIds.ICON_ERROR
        )
        setDialogState(if (isError) error else null)

        // With no data, the error is shown and the layout is left as it was.
        if (activationData == null) {
            setDialogState(error)
            return
        }

        val homeStep = activationData.getHomeStep()
        val offerData = activationData.offer
        // With an empty step list, the message switches to the no-steps text and the whole layout
        // is hidden. The header and step fields keep their earlier values.
        if (activationData.activation.steps.isEmpty()) {
            error = error.copy(
                message = UiText.ResourceString(ResourceIds.NO_STEPS_MESSAGE)
            )
            setDialogState(error)

            _state.update {
                it.copy(
                    activationLayoutData = it.activationLayoutData.copy(show = false)
                )
            }
        } else {
            val shortPackageLabel = offerData?.plan?.shortPackageLabel
            // The header shows only when both the offer and its short package label exist. Mobile
            // offers get the mobile badge, and any other type gets the generic one.
            if (offerData != null && shortPackageLabel != null) {
                val icon =
                    if (OfferType.MOBILE == offerData.offerType) DrawableIds.ICON_MOBILE_BADGE else DrawableIds.ICON_BADGE
                _state.update {
                    it.copy(activationLayoutData = with(it.activationLayoutData) {
                        copy(
                            headerData = headerData.copy(
                                show = true,
                                iconResource = icon,
                                title = UiText.PlainText(offerData.orderRequest ?: ""),
                                subtitle = UiText.PlainText(shortPackageLabel)
                            )
                        )
                    })
                }
            } else {
                _state.update {
                    it.copy(
                        activationLayoutData = it.activationLayoutData.copy(
                            headerData = it.activationLayoutData.headerData.copy(
                                show = false
                            )
                        )
                    )
                }
            }

            // Without a home step, the step fields keep their earlier values, but the layout is
            // still shown below.
            if (homeStep != null) {
                val imageResource =
                    if (OfferType.MOBILE == offerData?.offerType) DrawableIds.ICON_MOBILE else DrawableIds.ICON_FIXED
                // Blank or missing label, date and details become null rather than blank plain
                // text.
                val stepLabel = (homeStep.stepLabel?.takeIf { it.isNotBlank() })?.let {
                    UiTextArgs.toPlainText(it)
                }
                val date = (homeStep.stepDate?.takeIf { it.isNotBlank() })?.let {
                    UiTextArgs.toPlainText(it)
                }
                val nextStep = UiText.ResourceString(ResourceIds.NEXT_STEP_LABEL)
                // Only the first step action is used. Its libelle becomes the button label, and
                // its uri, when present, makes the layout clickable.
                val detailStep = homeStep.stepActions.firstOrNull()
                val actionLabel = detailStep?.libelle?.let { UiTextArgs.toPlainText(it) }
                val details = (homeStep.stepDetails?.takeIf { it.isNotBlank() })?.let {
                    UiTextArgs.toPlainText(it)
                }
                _state.update {
                    it.copy(activationLayoutData = with(it.activationLayoutData) {
                        copy(
                            imageResource = imageResource,
                            stepLabel = stepLabel,
                            stepDate = date,
                            nextStep = nextStep,
                            stepActionLabel = actionLabel,
                            stepDetails = details,
                            clickData = detailStep?.uri?.let { uri ->
                                DashboardActivationPageData.ActivationLayoutData.ActivationClickData(
                                    uri = uri,
                                    forceNoLoginOnExternal = false,
                                    omnitureTriplet = OmnitureEvent(
                                        OmnitureStatManager.HitType.Link.pValue,
                                        detailStep.libelle,
                                        if (uri.startsWith("http")) {
                                            // Web uris are normalized for the analytics hit, and
                                            // any other uri is reported under the fixed
                                            // AccueilAppli label.
                                            OmnitureStatManager.normalizeUrl(
                                                uri
                                            )
                                        } else "AccueilAppli"
                                    ),
                                    activationParams = buildAnalyticsEvent()
                                )
                            }
                        )
                    })
                }
            }

            // Reached for any non-empty step list, whether or not a header or home step was found.
            _state.update {
                it.copy(
                    activationLayoutData = it.activationLayoutData.copy(show = true)
                )
            }
        }
    }

    /**
     * Every status other than fetching, including a null resource, ends loading and resolves
     * whatever data and error came with it. This runs in a coroutine because resolveActivation can
     * suspend on the channel send.
     */
    override fun onResult(resource: Resource<Any?>?) {
        when (resource?.status) {
            FetchState.fetching -> {
                setLayoutLoading(true)
            }
            else -> {
                setLayoutLoading(false)
                viewModelScope.launch {
                    // The error is kept only when it is a WebServiceException. Any other type
                    // becomes null, so it never counts as a 401.
                    val activationData = resource?.data as ActivationData?
                    val error = resource?.error as? WebServiceException
                    resolveActivation(activationData, error)
                }
            }
        }
    }

    /**
     * forceLoad is not read; each call builds a new request with the current analytics params.
     */
    override fun fetchData(forceLoad: Boolean): Flow<Resource<Any?>> {
        return dashboardRepository
            .fetchActivation(buildAnalyticsEvent())
            .asNotEmptyFlow() as Flow<Resource<Any?>>
    }

    /**
     * A result without an offer goes straight to loadActivation. Otherwise the deeplink key is
     * sent and the wrong-app check runs before the same call. In both paths, a 401 status selects
     * the retry message.
     */
    private suspend fun resolveActivation(activationData: ActivationData?, error: WebServiceException?) {
        val offerData = activationData?.offer
        if (offerData == null) {
            loadActivation(activationData, error?.statusCode == 401)
            return
        }

        // A key is sent only when the plan has a short package label.
        offerData.let {
            it.plan?.shortPackageLabel?.let {
                UiTextArgs.toPlainText(
                    it
                )
            }?.let {
                _actionChannel.send(
                    IncludedOptionsUiModel.DeeplinkKeys(
                        it
                    )
                )
            }
        }

        // check app match offer
        if ((FeatureFlags.isRedEnabled() && offerData.brand === BrandEnum.RED)
            || (FeatureFlags.isSfrEnabled() && offerData.brand === BrandEnum.SFR)
        ) {
            // Set when an enabled flavor flag matches the offer's brand, either RED with the RED
            // flag or SFR with the SFR flag. Nothing here clears it, so a later result without a
            // match leaves it set.
            _state.update {
                it.copy(
                    wrongAppData = PageType.WrongApp(offerData.plan?.shortPackageLabel)
                )
            }
        }
        loadActivation(activationData, error?.statusCode == 401)
    }
}
