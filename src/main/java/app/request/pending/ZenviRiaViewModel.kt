/*
 * Drives a screen about a pending request on the line given as requestedLine. It loads a cockpit
 * synthesis, finds that line and builds a UiModel describing either a pending transfer or a
 * pending management request, or sets an error. submitChoice sends the user's accept or deny
 * answer, records a user-action event, collects the repository's response flow and reports the
 * outcome through a callback. The managing flag set in onDataLoaded is the state shared by both
 * paths: it tells submitChoice which kind of request is being answered, and it stays at its
 * default of true until data has loaded.
 */
package app.request.pending

import accounts.ProductTypes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.cockpit.CockpitRepository
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.isError
import app.util2.isUpToDate
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitLigne
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSynthese
import com.welvelia.android.selfcare.data.repository.cockpit.model.Gestionnaire
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ZenviRiaViewModel(
    application: SelfcareApplication,
    private val requestedLine: String,
    private val cockpitRepository: CockpitRepository,
    private val sessionUserController: SessionUserController
) : BaseViewModel<CockpitSynthese>(
    application,
    ComposeScreenData(
        isLoading = true,
        data = UiModel(
            title = UiText.empty(),
            descriptionTop = UiText.empty(),
            descriptionList = emptyList(),
            descriptionBottom = null,
            infoCard = null
        )
    )
) {

    // false while a transfer request is pending, true while a management request is pending
    private var managing: Boolean = true

    init {
        // Observation starts as soon as the instance is built, while the screen data is still the
        // loading placeholder with empty texts given to the base constructor.
        observeData()
    }

    companion object {

        /**
         * Returns the factory that screens use to obtain this view model for one requested line.
         */
        fun createFactory(requestedLine: String): ViewModelProvider.Factory {
            return ManagementViewModelFactory(requestedLine)
        }

        private class ManagementViewModelFactory(
            private val requestedLine: String
        ) : ViewModelProvider.Factory {
            /**
             * The unchecked cast assumes the requested class is this view model; any other class
             * would fail when the result is used.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The cast throws ClassCastException if the application in the extras is not a
                // SelfcareApplication.
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return ZenviRiaViewModel(
                    application,
                    requestedLine,
                    application.controller.cockpitController.speedTestScheduler,
                    application.controller.lineSelectionController
                ) as T
            }
        }
    }

    /**
     * A missing manager or missing parts become empty strings, so a null manager yields two
     * spaces; for example, civilite "Mr", prenom "A" and nom "B" give "Mr A B".
     */
    private fun formatManagerName(gestionnaire: Gestionnaire?): String {
        val civilite = gestionnaire?.civilite ?: ""
        val prenom = gestionnaire?.prenom ?: ""
        val nom = gestionnaire?.nom ?: ""
        return "$civilite $prenom $nom"
    }

    private fun buildTransferModel(
        data: CockpitLigne,
        previous: UiModel
    ): UiModel {
        // The title combines the future manager's name with the normalized number of the line.
        val title = UiText.ResourceString(
            ResourceIds.cockpitTransferTitle,
            formatManagerName(data.infosFuturGestionnaire),
            ProductTypes.normalizePhone(data.numero)
        )
        val descriptionTop = UiText.ResourceString(ResourceIds.cockpitTransferDescriptionTop)
        // A transfer always shows exactly three fixed description items.
        val descriptionList = listOf(
            UiText.ResourceString(ResourceIds.cockpitTransferDescriptionItem1),
            UiText.ResourceString(ResourceIds.cockpitTransferDescriptionItem2),
            UiText.ResourceString(ResourceIds.cockpitTransferDescriptionItem3)
        )
        // The info card receives the holder's login and the future manager's login, and either one
        // is blank when absent.
        val login = data.infoTitulaire?.login ?: ""
        val future = data.infosFuturGestionnaire?.login ?: ""
        val infoCard = UiText.ResourceString(ResourceIds.cockpitTransferInfoCard, login, future)
        // A transfer has no bottom description; the logins appear only in the info card.
        return UiModel(
            title = title,
            descriptionTop = descriptionTop,
            descriptionList = descriptionList,
            descriptionBottom = null,
            infoCard = infoCard
        )
    }

    private fun buildManagementModel(
        data: CockpitLigne,
        previous: UiModel
    ): UiModel {
        val title = UiText.ResourceString(
            ResourceIds.cockpitManagementTitle,
            formatManagerName(data.infosFuturGestionnaire),
            ProductTypes.normalizePhone(data.numero)
        )
        val descriptionTop = UiText.ResourceString(ResourceIds.cockpitManagementDescriptionTop)
        // A management request shows a single description item.
        val descriptionList = listOf(UiText.ResourceString(ResourceIds.cockpitManagementDescriptionItem))
        // Here the holder's login goes into the bottom text, blank when the holder is missing.
        val descriptionBottom =
            UiText.ResourceString(ResourceIds.cockpitManagementDescriptionBottom, data.infoTitulaire?.login ?: "")
        // A management request has no info card.
        return UiModel(
            title = title,
            descriptionTop = descriptionTop,
            descriptionList = descriptionList,
            descriptionBottom = descriptionBottom,
            infoCard = null
        )
    }

    override fun onDataLoaded(data: CockpitSynthese, refresh: Boolean) {
        // The first line whose number equals requestedLine is used; if no line matches, the screen
        // goes to the error state.
        val ligne = data.lignesCoeurs.firstOrNull { it.numero == requestedLine }
        if (ligne == null) {
            setError()
            return
        }
        when {
            // The transfer flag is checked first, so a line flagged for both a transfer and a
            // management request is shown as a transfer.
            ligne.typologie.demandeTransfertEncours -> {
                managing = false
                updateScreenData {
                    // The cast relies on the screen data holding a UiModel, as the initial state
                    // set in the constructor does.
                    buildTransferModel(ligne, it as UiModel)
                }
            }

            ligne.typologie.demandeGestionEncours -> {
                managing = true
                updateScreenData {
                    buildManagementModel(ligne, it as UiModel)
                }
            }

            else -> {
                // A matching line with no pending request of either kind is treated as an error.
                setError()
            }
        }
    }

    fun submitChoice(choice: CockpitChoice, resultStep: (response: ResultInfo) -> Unit) {
        viewModelScope.launch {
            // Loading is switched on before the event is recorded and the request is sent; each
            // error or success branch below clears it before calling resultStep.
            setLoading(true)
            when (choice) {
                CockpitChoice.ACCEPT -> getSelfcareApplication().applyTo(
                    Event.newBuilder().typeUserAction().key("cockpit").value("accept_pending_request")
                )

                CockpitChoice.DENY -> getSelfcareApplication().applyTo(
                    Event.newBuilder().typeUserAction().key("cockpit").value("deny_pending_request")
                )
            }
            // The managing flag is passed with the choice's response value, so the answer goes to
            // whichever request kind onDataLoaded last found.
            cockpitRepository.observeTransfertReponse(
                requestedLine,
                false,
                choice.responseValue,
                managing
            ).collect(
                object : FlowCollector<Resource<*>> {
                    override suspend fun emit(value: Resource<*>) {
                        when {
                            // An up-to-date result without data counts as a failure, the same as
                            // an error.
                            value.isError() || (value.isUpToDate() && value.data == null) -> {
                                clearLoading()
                                // A WebServiceException's own message is shown when present;
                                // otherwise the generic error string is used.
                                val message = (value.error as? WebServiceException)?.errorMessage
                                if (message != null) {
                                    resultStep(ResultInfo(false, message))
                                } else {
                                    resultStep(
                                        ResultInfo(
                                            false,
                                            getApplicationContext().getString(ResourceIds.genericError)
                                        )
                                    )
                                }
                            }

                            // Each up-to-date emission with data calls resultStep, so a flow that
                            // emits several such values triggers the callback several times.
                            value.isUpToDate() -> {
                                if (value.data != null) {
                                    // Only accepting a transfer can end in a disconnect. For
                                    // example, if the selected line's displayed login equals
                                    // requestedLine, or the user has no line other than
                                    // requestedLine, the value is false and the user is
                                    // disconnected. Denying, or answering a management request,
                                    // always proceeds.
                                    val proceedToActionChoice =
                                        if (choice == CockpitChoice.ACCEPT && !managing) {
                                            sessionUserController.selectedLineCopy.displayedLogin != requestedLine && (sessionUserController.currentUser?.lignes?.count { it.number != requestedLine } ?: 0) != 0
                                        } else {
                                            true
                                        }
                                    if (proceedToActionChoice) {
                                        // The cache is cleared before the refresh load is started,
                                        // so the reload is requested only after the old data is
                                        // removed.
                                        cockpitRepository.removeCache()
                                        loadData(true)
                                        clearLoading()
                                        resultStep(
                                            ResultInfo(
                                                true,
                                                getApplicationContext().getString(ResourceIds.cockpitRequestSuccess),
                                                disconnectUser = false
                                            )
                                        )
                                    } else {
                                        // The transfer succeeded, but the user is not kept on this
                                        // line: the result asks the caller to disconnect the user.
                                        clearLoading()
                                        resultStep(
                                            ResultInfo(
                                                true,
                                                getApplicationContext().getString(ResourceIds.cockpitTransferSuccess),
                                                disconnectUser = true
                                            )
                                        )
                                    }
                                }
                            }

                            else -> Unit
                        }
                    }
                }
            )
        }
    }

    /**
     * Passes the refresh flag straight through to the repository's result flow.
     */
    override fun fetchData(refresh: Boolean): Flow<Resource<CockpitSynthese>> {
        return cockpitRepository.createResultFlow(refresh)
    }
}
