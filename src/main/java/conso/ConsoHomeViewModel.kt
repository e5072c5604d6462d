/*
 * Holds the state of a mobile consumption home screen. At construction it builds the bottom help
 * links from feature flags and the current line type. It then loads Conso data through fetchData,
 * using the mobile controller of the current offer, and on success copies headers and zones into
 * uiState. Clicks go through onEvent to handleNavigation, which opens known routes with a bundle
 * and hands any other URI to navigateToLink. Load failures reach onError, which shows either the
 * server message or a default text.
 */
package conso

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.account.Session
import app.activation5.LineType
import app.appointment.slot.UiText
import app.appointment.slot.UiTextArgs
import app.appointment.state.TimestampedViewModel
import app.conso.options.DeblocageFragment
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.resources.ViewIds
import app.telecom.Line
import app.ui.components.ErrorViewData
import app.webview.LinkBuilder
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.webservice.WebServiceException
import consumption.Conso
import design.help.DesignHelpEntry
import flavor.FeatureFlags
import kotlinx.coroutines.flow.Flow
import app.navigation2.Resource

class ConsoHomeViewModel(
    application: SelfcareApplication,
    private val injector: ServiceLocator,
) : TimestampedViewModel<Conso>(application) {
    /**
     * A single state object that is replaced as a whole. setUiState swaps the value, and
     * onDataLoaded copies the current value, so the help links set in init survive each data load.
     */
    private val uiState: MutableState<ConsoMobileHomeScreenData>

    init {
        // Help links shown at the bottom of the screen, depending on enabled features and line type
        val listOfAll: List<DesignHelpEntry> =
            when {
                // Branches are tried top-down, so a MobileBox4G line with assistance enabled gets
                // both the roaming-box and assistance links. With no session, `null is
                // MobileBox4G` is false, so such a user falls to the next branch.
                FeatureFlags.isAssistanceEnabled() && getSession()?.lineType is LineType.MobileLine.MobileBox4G -> {
                    listOf(
                        DesignHelpEntry(
                            UiText.ResourceString(ResourceIds.conso_help_roaming_box),
                            "https://links.operator.example/AbolishRoamingBox",
                            "SuiviConso",
                            ::navigateToLink,
                        ),
                        DesignHelpEntry(
                            UiText.ResourceString(ResourceIds.conso_help_assistance),
                            LinkBuilder.assistanceUrlPath("https://links.operator.example/AssistanceConsoMobile"),
                            "SuiviConso",
                            ::navigateToLink,
                        ),
                    )
                }
                // Catches every other line when assistance is enabled, so the third branch is
                // reached only when assistance is off.
                FeatureFlags.isAssistanceEnabled() -> {
                    listOf(
                        DesignHelpEntry(
                            UiText.ResourceString(ResourceIds.conso_help_assistance),
                            LinkBuilder.assistanceUrlPath("https://links.operator.example/AssistanceConsoMobile"),
                            "SuiviConso",
                            ::navigateToLink,
                        ),
                    )
                }
                // Reached only with assistance disabled. Box lines are excluded, so a MobileBox4G
                // line with only all-help enabled ends in the empty list. With no session, `null
                // !is MobileBox4G` is true, and assistanceUrl receives a null line type and
                // status.
                FeatureFlags.isAllHelpEnabled() && getSession()?.lineType !is LineType.MobileLine.MobileBox4G -> {
                    listOf(
                        DesignHelpEntry(
                            UiText.ResourceString(ResourceIds.conso_help_all),
                            LinkBuilder.assistanceUrl(getSession()?.lineType, getSession()?.lineStatus),
                            "SuiviConso",
                            ::navigateToLink,
                        ),
                    )
                }
                else -> {
                    emptyList()
                }
            }
        // The state must exist before getScreenData or onDataLoaded read it, so it is created here
        // with only the help links filled.
        uiState = mutableStateOf(ConsoMobileHomeScreenData(bottomHelpLinks = listOfAll))
    }

    /**
     * A null or empty message falls back to the default resource text. Any other text is wrapped
     * as plain text.
     */
    private fun showError(message: String?) {
        setError(
            ErrorViewData(
                title = UiText.ResourceString(ResourceIds.conso_error_title),
                message = if (!(message.isNullOrEmpty())) {
                    UiTextArgs.toPlainText(message)
                } else {
                    UiText.ResourceString(ResourceIds.conso_error_message)
                },
                imageRes = DrawableIds2.ic_conso_error,
            ),
        )
    }

    fun getSession(): Line? {
        return injector.getUserController().getCurrentStateItem()
    }

    fun getAccount(): Session? {
        return injector.getUserController().getCurrentState()
    }

    /**
     * Returns null when there is no account, or when the account's controller is not a
     * MobileConsoController. In both cases fetchData also yields null.
     */
    fun getCurrentOffer(): ConsoDataController.MobileConsoController? {
        val account = getAccount()

        return if (account != null) {
            val offerController = injector.offerController2.getController(account)
            if (offerController is ConsoDataController.MobileConsoController) {
                offerController
            } else {
                null
            }
        } else {
            null
        }
    }

    fun setUiState(uiState: ConsoMobileHomeScreenData) {
        this.uiState.value = uiState
    }

    fun getScreenData(): ConsoMobileHomeScreenData {
        return uiState.value
    }

    /**
     * Routes on the exact URI string. For deblocage, the extra data is safe-cast to
     * EncoursDeblocage, so a missing or differently typed entry passes null to createArguments.
     * Carbone passes its data under "rawData", again null if it is absent or not a String. Any
     * other non-null URI opens as a link with a null second argument, and a null URI does nothing.
     */
    private fun handleNavigation(data: ClickEvents.ActionClick) = when (data.uri) {
        "/conso/deblocage" -> {
            navigateTo(
                link = data.uri,
                bundle = DeblocageFragment.createArguments(
                    data.data[ViewIds.conso_deblocage_data] as? EncoursDeblocage,
                ),
            )
        }
        "/conso/carbone" -> {
            val bundle = Bundle()
            bundle.putString("rawData", data.data[ViewIds.conso_carbone_data] as? String)
            navigateTo(
                link = "/conso/carbone",
                bundle = bundle,
            )
        }
        else -> {
            when {
                null != data.uri -> {
                    navigateToLink(data.uri, null)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Every ActionClick goes to handleNavigation.
     */
    fun onEvent(data: ClickEvents) = when (data) {
        is ClickEvents.ActionClick -> {
            handleNavigation(data)
        }
    }

    /**
     * A null controller gives a null flow rather than an error.
     */
    override fun fetchData(forceUpdate: Boolean): Flow<Resource<Conso>>? {
        val controller = getCurrentOffer()
        return controller?.createResultFlow(forceUpdate)
    }

    /**
     * The base handling runs first. The server message is shown only when a WebServiceException
     * carries both a non-empty errorCode and a non-empty errorMessage. For example, an empty
     * errorCode with message "X" still shows the default text, as does any other kind of
     * Throwable.
     */
    protected override fun onError(convtData: Conso?, error: Throwable?) {
        super.onError(convtData, error)

        when (error) {
            is WebServiceException -> {
                val serviceException: WebServiceException = error
                val errorCode =
                    (serviceException as WebServiceException).errorCode
                val message = serviceException.errorMessage

                when {
                    errorCode.isNullOrEmpty() || message.isNullOrEmpty() -> showError(null)
                    else -> showError(message)
                }
            }
            else -> {
                showError(null)
            }
        }
    }

    /**
     * Runs the base handling and clears loading before updating the screen. A null
     * reinitialisationForfait list becomes empty, and null entries or null create results are
     * dropped. A zone is marked hors forfait only when its code equals "HORS_FORFAIT" exactly.
     */
    protected override fun onDataLoaded(conso: Conso, fromCache: Boolean) {
        super.onDataLoaded(conso, fromCache)
        resetLoading()
        val initialUiState = getScreenData()

        setUiState(
            initialUiState.copy(
                encoursHeaders = conso.reinitialisationForfait.orEmpty().mapNotNull {
                    it?.let { encours -> EncoursData.create(encours) }
                },
                zones = conso.zones.map { zone ->
                    ZoneData(
                        isHorsForfait = zone.code == "HORS_FORFAIT",
                        titre = zone.titre.orEmpty(),
                        subtitle = zone.subtitle,
                        conso = zone.conso,
                        listSousZones = zone.listSousZones,
                    )
                },
            ),
        )
    }
}
