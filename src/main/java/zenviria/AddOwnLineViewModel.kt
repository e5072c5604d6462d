/*
 * Drives the add-own-line flow. On creation it observes the cockpit synthesis and looks for the
 * line whose idLigne equals lineId. If that line and its holder info exist, it builds a UiModel
 * with a description and two choices; otherwise it falls back to showPreviousUpdate.
 * submitTransfert launches the transfer request and passes each emitted Resource to
 * ResultCollector, which clears loading and reports a ResultInfo once a final state arrives. The
 * companion factory takes the application from CreationExtras and wires in the repository.
 */
package zenviria

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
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
import com.welvelia.android.selfcare.data.datasource.TransfertLigneResponse
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitLigne
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSynthese
import com.welvelia.android.selfcare.data.repository.cockpit.model.InfoTitulaire
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AddOwnLineViewModel(
    application: SelfcareApplication,
    private val lineId: String,
    private val cockpitRepository: CockpitRepository
) : BaseViewModel<CockpitSynthese>(application, ComposeScreenData(data = UiModel())) {

    /**
     * Runs after the constructor properties are assigned, so lineId and cockpitRepository are
     * available to the observation.
     */
    init {
        observeData()
    }

    override fun onDataLoaded(data: CockpitSynthese, isCached: Boolean) {
        // If several lines share the id, the first match is used.
        val maybeLine = data.lignesAppartenances.firstOrNull { it.idLigne == lineId }
        // Both checks are needed for the non-null assertions on infoTitulaire in buildUiModel.
        if (maybeLine != null && maybeLine.infoTitulaire != null) {
            updateScreenData {
                buildUiModel(line = maybeLine, synthese = data, it as UiModel)
            }
        } else {
            showPreviousUpdate(data)
        }
    }

    /**
     * The force argument is not passed on, because createResultFlow always receives false.
     */
    override fun fetchData(force: Boolean) = cockpitRepository.createResultFlow(false)

    fun submitTransfert(choice: ChoiceFlag?, resultStep: (ResultInfo) -> Unit) {
        viewModelScope.launch {
            // Loading stays set until ResultCollector sees an error or an up-to-date resource, and
            // intermediate emissions leave it on.
            setLoading(true)
            // With no choice selected, the third argument defaults to true.
            cockpitRepository.observeTransfertRequete(
                lineId,
                true,
                choice?.isGestion ?: true
            ).collect(ResultCollector(this@AddOwnLineViewModel, resultStep))
        }
    }

    /**
     * Missing parts become empty strings, so civilite null, prenom "P" and nom "N" give " P N"
     * with a leading space.
     */
    private fun formatHolderName(infoTitulaire: InfoTitulaire): String =
        "${infoTitulaire.civilite ?: ""} ${infoTitulaire.prenom ?: ""} ${infoTitulaire.nom ?: ""}"

    /**
     * Returns a fresh UiModel, so isContinueButtonEnabled falls back to its default of false.
     */
    private fun buildUiModel(
        line: CockpitLigne,
        synthese: CockpitSynthese,
        it: UiModel
    ): UiModel {

        val description = UiText.ResourceString(
            ResourceIds.add_own_line_description,
            line.numero,
            formatHolderName(line.infoTitulaire!!)
        )

        // YES appends the account's synthese.login in bold, and NO appends the line holder's login
        // in bold.
        val choices = mapOf(
            ChoiceFlag.YES to Pair(
                UiText.ResourceString(ResourceIds.add_own_line_yes_title),
                buildAnnotatedString {
                    // The text is resolved now through the application context because the
                    // AnnotatedString needs plain text, while the UiText titles stay unresolved.
                    append(getApplicationContext().getString(ResourceIds.add_own_line_yes_text))
                    append(
                        AnnotatedString(
                            text = synthese.login,
                            spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                        )
                    )
                }
            ),
            ChoiceFlag.NO to Pair(
                UiText.ResourceString(ResourceIds.add_own_line_no_title),
                buildAnnotatedString {
                    append(getApplicationContext().getString(ResourceIds.add_own_line_no_text))
                    append(
                        AnnotatedString(
                            text = line.infoTitulaire!!.login,
                            spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                        )
                    )
                }
            )
        )

        return UiModel(description = description, transfertsChoice = choices)
    }

    /**
     * Turns the transfer request's Resource emissions into calls to the screen's result callback.
     */
    private class ResultCollector(
        private val viewModel: AddOwnLineViewModel,
        private val onResult: (ResultInfo) -> Unit
    ) : FlowCollector<Resource<out Any?>> {

        override suspend fun emit(value: Resource<out Any?>) {
            when {
                // Because && binds tighter than ||, this means an error, or an up-to-date result
                // without data, and both report failure with transfert_error_message.
                value.isError() || value.isUpToDate() && value.data == null -> {
                    viewModel.clearLoading()
                    onResult(ResultInfo(isSuccess = false, message = viewModel.getApplicationContext().getString(
                        ResourceIds.transfert_error_message)))
                }

                // Other states, such as loading, match neither branch and are ignored.
                value.isUpToDate() && value.data != null -> {
                    viewModel.clearLoading()
                    // The cast expects the transfer flow to carry TransfertLigneResponse, and any
                    // other data type throws ClassCastException.
                    val result = value.data as TransfertLigneResponse
                    onResult(ResultInfo(isSuccess = result.isSuccess, message = result.message))
                }
            }
        }
    }

    companion object {
        fun createFactory(lineId: String) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // The cast requires the running application to be a SelfcareApplication.
                val application = extras[APPLICATION_KEY] as SelfcareApplication
                // The CockpitRepository passed in is the cockpitController's speedTestScheduler
                // property.
                val repository = application.controller.cockpitController.speedTestScheduler
                return AddOwnLineViewModel(application, lineId, repository) as T
            }
        }
    }
}
