/*
 * Holds the state of the add-line confirmation. It loads the account synthesis through the
 * repository, picks one of four UiModel layouts from the transfert and gestion flags of the
 * eligibility response, and sends the user's choice as a transfer request. fetchData supplies the
 * synthesis flow, and onDataLoaded turns each loaded synthesis into screen data through
 * updateScreenData. submitTransfert runs the request in viewModelScope, switches the loading state
 * around it, and reports the outcome through a ResultInfo callback. The eligibility response is
 * fixed for each instance and is read by every state builder.
 */
package cockpit.transfer

import accounts.ProductTypes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.cockpit.CockpitRepository
import app.cockpit.addline.ChoiceFlag
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.isError
import app.util2.isUpToDate
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.data.datasource.TransfertLigneResponse
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSynthese
import com.welvelia.android.selfcare.data.repository.cockpit.model.InfoTitulaire
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The screen starts from an empty UiModel (allowed true, no choices) until onDataLoaded replaces
 * it.
 */
class TransfertLineViewModel (
    application: SelfcareApplication,
    private val transfertLine: TransfertLigneEligibiliteResponse,
    private val cockpitRepository: CockpitRepository
) : BaseViewModel<CockpitSynthese>(
    application = application,
    initialData = ComposeScreenData(data = UiModel())
) {
    companion object Factory {
        fun createFactory(transfertLine: TransfertLigneEligibiliteResponse): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // The application is read from the creation extras and cast to
                    // SelfcareApplication, and the repository is taken from its controller chain
                    // as it stands.
                    val application = (extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication)
                    return TransfertLineViewModel(
                        application = application,
                        transfertLine = transfertLine,
                        cockpitRepository = application.controller.cockpitController.speedTestScheduler
                    ) as T
                }
            }
        }
    }

    /**
     * observeData runs during construction, before the screen calls anything, so loading begins as
     * soon as the factory creates the model.
     */
    init {
        observeData()
    }

    /**
     * Missing parts become empty strings but the separating spaces stay. For example, civilite
     * null, prenom "P" and nom "N" give " P N".
     */
    private fun formatTitulaireName(titulaire: InfoTitulaire): String {
        val civilite = titulaire.civilite ?: ""
        val prenom = titulaire.prenom ?: ""
        val nom = titulaire.nom ?: ""
        return "$civilite $prenom $nom"
    }

    /**
     * Used when both transfert and gestion are set. The YES option ends with the synthesis login
     * in bold and the NO option with the holder's login in bold, each after its resource text. The
     * description uses the gestion text with the normalized number and the holder name.
     */
    private fun buildTransfertState(synthese: CockpitSynthese) : UiModel {
        return UiModel(
            description = UiText.ResourceString(
                resId = ResourceIds.addLineGestionDescription,
                ProductTypes.normalizePhone(transfertLine.numero),
                formatTitulaireName(transfertLine.infoTitulaire)
            ),
            transfertsChoice = mapOf(
                ChoiceFlag.YES to (
                    UiText.ResourceString(ResourceIds.addLineChoiceYesTitle) to
                        buildAnnotatedString {
                            append(
                                getApplicationContext().getString(
                                    ResourceIds.addLineChoiceYesText
                                )
                            )
                            append(
                                AnnotatedString(
                                    text = synthese.login,
                                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                                )
                            )

                        }
                ),
                // No
                ChoiceFlag.NO to (
                    UiText.ResourceString(ResourceIds.addLineChoiceNoTitle) to
                        buildAnnotatedString {
                            append(
                                getApplicationContext().getString(
                                    ResourceIds.addLineChoiceNoText
                                )
                            )
                            append(
                                AnnotatedString(
                                    text = transfertLine.infoTitulaire.login,
                                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                                )
                            )

                        }
                )
            )
        )
    }

    /**
     * Gestion only: the model has a description but no transfertsChoice, so the choice map stays
     * null.
     */
    private fun buildGestionState() : UiModel {
        return UiModel(
            description = UiText.ResourceString(
                resId = ResourceIds.addLineGestionDescription,
                ProductTypes.normalizePhone(transfertLine.numero),
                formatTitulaireName(transfertLine.infoTitulaire)
            )
        )
    }

    /**
     * Used when only transfert is set. It has the same shape as the two-choice state but uses the
     * transfer description and the transfer-specific NO text.
     */
    private fun buildTransfertGestionState(synthese: CockpitSynthese) : UiModel {
        return UiModel(
            description = UiText.ResourceString(
                resId = ResourceIds.addLineTransfertDescription,
                ProductTypes.normalizePhone(transfertLine.numero),
                formatTitulaireName(transfertLine.infoTitulaire)
            ),
            transfertsChoice = mapOf(
                ChoiceFlag.YES to (
                    UiText.ResourceString(ResourceIds.addLineChoiceYesTitle) to
                        buildAnnotatedString {
                            append(
                                getApplicationContext().getString(
                                    ResourceIds.addLineChoiceYesText
                                )
                            )
                            append(
                                AnnotatedString(
                                    text = synthese.login,
                                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                                )
                            )

                        }
                ),
                // No
                ChoiceFlag.NO to (
                    UiText.ResourceString(ResourceIds.addLineChoiceNoTitle) to
                        buildAnnotatedString {
                            append(
                                getApplicationContext().getString(
                                    ResourceIds.addLineTransfertChoiceNoText
                                )
                            )
                            append(
                                AnnotatedString(
                                    text = transfertLine.infoTitulaire.login,
                                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                                )
                            )

                        }
                )
            )
        )
    }

    /**
     * Neither flag is set: allowed becomes false, so the screen shows a failed ResultScreen
     * instead of choices.
     */
    private fun buildErrorState() : UiModel {
        return UiModel(
            allowed = false,
            description = transfertLine.erreurMessage.let {
                // A null or empty erreurMessage falls back to the generic not-allowed resource.
                // Any other text is shown exactly as received.
                if(it.isNullOrEmpty()) {
                    UiText.ResourceString(ResourceIds.addLineNotAllowedMessage)
                } else {
                    UiText.PlainText(it)
                }
            }
        )
    }

    /**
     * choice may be null. In that case the request is sent with true as its last argument.
     */
    fun submitTransfert(choice : ChoiceFlag?, resultStep: (ResultInfo) -> Unit) {
        viewModelScope.launch {
            setLoading(true)

            // A transfer without management needs no request when the user declines
            if(transfertLine.transfert && !transfertLine.gestion &&
                choice == ChoiceFlag.NO) {
                // Declining a transfer without gestion needs no request: loading is cleared and
                // success is reported with an empty message.
                clearLoading()
                resultStep(
                    ResultInfo(
                    isSuccess = true,
                    message = "",
                    true
                ))
            } else {
                // The request carries the line id, a fixed true, and choice.isGestion(), which
                // defaults to true when choice is null. collect suspends this coroutine until the
                // flow ends or viewModelScope is cancelled.
                cockpitRepository.observeTransfertRequete(
                    transfertLine.lineId,
                    true,
                    choice?.isGestion() ?: true
                ).collect(object : FlowCollector<Resource<TransfertLigneResponse>> {
                    override suspend fun emit(value: Resource<TransfertLigneResponse>) {
                        // An error, or an up-to-date result with no body, reports a failure with
                        // the generic request-error text. Emissions that are neither an error nor
                        // up to date skip both branches and leave loading on.
                        if(value.isError() || (value.isUpToDate() && value.data == null)) {
                            clearLoading()
                            resultStep(
                                ResultInfo(
                                    isSuccess = false,
                                    message = getApplicationContext().getString(ResourceIds.addLineRequestError)
                                )
                            )
                        } else if(value.isUpToDate() && value.data != null) {
                            // An up-to-date body decides the result: its isSuccess and message are
                            // passed through unchanged.
                            clearLoading()
                            resultStep(
                                ResultInfo(
                                    isSuccess = value.data!!.isSuccess,
                                    message = value.data!!.message
                                )
                            )
                        }
                    }
                })
            }
        }
    }

    override fun onDataLoaded(data: CockpitSynthese, refresh: Boolean) {
        // The flags are checked in order: both, gestion only, transfert only, neither. For
        // example, transfert true with gestion false reaches the third branch and builds
        // buildTransfertGestionState.
        if(transfertLine.transfert && transfertLine.gestion) {
            updateScreenData { buildTransfertState(data) }
        } else if(transfertLine.gestion) {
            updateScreenData { buildGestionState() }
        } else if(transfertLine.transfert) {
            updateScreenData { buildTransfertGestionState(data) }
        } else {
            updateScreenData { buildErrorState() }
        }
    }

    /**
     * refresh is ignored; every call asks the repository for createResultFlow(false).
     */
    override fun fetchData(refresh: Boolean): Flow<Resource<CockpitSynthese>> {
        return cockpitRepository.createResultFlow(false)
    }

}
