/*
 * Drives an input screen whose continue button enables once the typed string reaches ten
 * characters, and whose checkEligibility asks the cockpit repository about that string. Results
 * stream through TransferResultCollector, which clears loading and then either forwards an
 * eligible response to the caller's nextStep or writes an error message into the UiModel. Input
 * and error text live in MutableState fields of the UiModel. The enabled flag changes by copying
 * the model through updateScreenData.
 */
package caldarex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.state.ComposeScreenData
import app.cockpit.CockpitRepository
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.isError
import app.util2.isUpToDate
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class TransferLineViewModel(
    application: SelfcareApplication,
    private val cockpitRepository: CockpitRepository,
) : BaseViewModel<UiModel>(
    application,
    ComposeScreenData(
        isLoading = false,
        data = UiModel()
    )
) {
    companion object {
        /**
         * Builds the view model from CreationExtras: the application is cast to
         * SelfcareApplication, and the repository comes from its controller's speedTestScheduler.
         */
        private val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return TransferLineViewModel(
                    application,
                    application.controller.cockpitController.speedTestScheduler,
                ) as T
            }
        }

        fun getFactory() = FACTORY

        private class TransferResultCollector(
            private val viewModel: TransferLineViewModel,
            private val nextStep: (TransfertLigneEligibiliteResponse) -> Unit
        ) : FlowCollector<Resource<TransfertLigneEligibiliteResponse>> {
            override suspend fun emit(value: Resource<TransfertLigneEligibiliteResponse>) {
                handleResult(value)
            }

            private fun handleResult(e: Resource<TransfertLigneEligibiliteResponse>) {
                when {
                    // Non-error results that are stale or carry data land here, but only an
                    // up-to-date one with data is acted on. Stale emissions therefore leave
                    // loading shown.
                    !e.isError() && (!e.isUpToDate() || e.data != null) -> {
                        if (e.isUpToDate() && e.data != null) {
                            viewModel.hideLoading()
                            val response = e.data as TransfertLigneEligibiliteResponse
                            // When both gestion and transfert are false the response counts as
                            // ineligible, and a null or empty erreurMessage falls back to the
                            // ineligible error resource.
                            if(!response.gestion && !response.transfert) {
                                viewModel.showError(
                                    response.erreurMessage?.takeIf {
                                        it.isNotEmpty()
                                    }?:viewModel.getContext().getString(
                                        ResourceIds.line_transfer_ineligible_error
                                    )
                                )
                            } else {
                                nextStep(response)
                            }
                        }
                    }

                    // Errors and up-to-date results without data
                    else -> {
                        viewModel.hideLoading()
                        (e.error as? WebServiceException)?.errorMessage?.also {
                            viewModel.showError(it)
                        } ?: viewModel.showError(viewModel.getContext().getString(ResourceIds.generic_error))
                    }
                }
            }

        }

    }

    override fun fetchData(
        refresh: Boolean
    ): Flow<Resource<UiModel>>? {
        return null // no data to fetch
    }

    internal fun getContext() = getApplicationContext()

    internal fun hideLoading() {
        clearLoading()
    }

    internal fun showError(
        message: String
    ) {
        // Errors go through updateInput, which applies applyError and leaves the input text
        // untouched.
        updateInput(message)
    }

    fun onInputChanged(string: String) {
        updateScreenData {
            (it as UiModel).applyInput(string)
        }
    }

    private fun updateInput(string: String) {
        updateScreenData { uiModel ->
            (uiModel as UiModel).applyError(string)
        }
    }

    private fun UiModel.applyInput(
        string: String
    ): UiModel {
        // Typing clears any earlier error. For example, nine characters keep continue disabled,
        // while ten or more enable it.
        error.value = null
        input.value = string
        // The copy keeps the same MutableState instances, so only the flag becomes a new value.
        return copy(
            isContinueButtonEnabled = string.length >= 10
        )
    }

    private fun UiModel.applyError(
        string: String
    ): UiModel {
        // An error disables continue until the next input change re-checks the length.
        error.value = string
        return copy(
            isContinueButtonEnabled = false
        )
    }

    fun checkEligibility(
        input: String,
        nextStep: (TransfertLigneEligibiliteResponse) -> Unit
    ) {
        // Loading is set before collecting. The collector clears it on the first up-to-date or
        // error result, and collection keeps running, so each later emission is checked again.
        viewModelScope.launch {
            setLoading(true)
            cockpitRepository.observeEligibilite(input, false)
                .collect(
                    TransferResultCollector(
                        this@TransferLineViewModel,
                        nextStep
                    )
                )
        }
    }
}
