/*
 * Loads login suggestions for a login and token, and turns them into a list of balance options
 * that ends with a custom entry and a no-balance entry. When the user picks an option, the pick is
 * checked (custom entries are validated locally, then verified through the repository). An
 * accepted pick is sent as a BalAction through a channel that the screen collects. Validation and
 * verification failures are written into the UiState error message instead of being emitted. Each
 * selection also records a user-action statistics event.
 */
package app.balance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.createError
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.ui.components.ErrorViewData
import app.vinci.finalization.VinciFinalizationViewModel
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import login2.VinciLoginSuggestion

class BalanceViewModel(application: SelfcareApplication, private val repository: VinciFinalizationViewModel, private val login: String, private val token: String) :  BaseViewModel<VinciLoginSuggestion>(application, ComposeScreenData(isLoading = true, data = UiState(bals = emptyList()))) {
    /**
     * The channel is created without a buffer argument, so it is a rendezvous channel: send
     * suspends until the screen collects the action, and each action reaches only one collector.
     */
    private val actionChannel = Channel<BalAction>()
    val stateFlow = actionChannel.receiveAsFlow()

    init {
        // Observation starts at construction; the initial screen data is already marked as loading
        // with an empty option list.
        observeData()
    }

    /**
     * Runs in viewModelScope, so the coroutine is cancelled with the view model, and a pending
     * send or verification is dropped.
     */
    fun selectOption(
        selectedOption: BalanceOption,
        model: UiState,
    ) {
        viewModelScope.launch {
            when (selectedOption) {
                is BalanceOption.NoBalance -> actionChannel.send(BalAction.OnBalChosenVinci(null))
                is BalanceOption.ServerSuggestion -> actionChannel.send(BalAction.OnBalChosenVinci(selectedOption.suggestion))
                is BalanceOption.UserCustom -> {
                    // The custom entry is the local part of the mail address
                    val email = selectedOption.custom.value.trim() +"@mail.example"
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        model.errorMessage.value = UiText.ResourceString(ResourceIds.invalidEmail)
                    } else {
                        // Every emission of the verification flow is handled. An error takes
                        // priority, and data is acted on only when its status is up_to_date, so
                        // emissions in any other status are skipped.
                        repository.verifyLogin(login, token, email).collect {
                            if (it.error != null) {
                                // The server's own message is shown verbatim when the error is a
                                // WebServiceException that carries one. In every other case the
                                // generic verify-error resource is shown.
                                val s = (it.error as? WebServiceException)?.errorMessage
                                model.errorMessage.value =
                                    if (s == null) UiText.ResourceString(ResourceIds.balVerifyError)
                                    else UiText.PlainText(s)
                            } else {
                                it.data?.takeIf { _ -> it.status == FetchState.up_to_date }?.let { item ->
                                    if (item.isLoginAvailable)
                                        actionChannel.send(BalAction.OnBalChosenVinci(email))
                                    else
                                        model.errorMessage.value = UiText.ResourceString(ResourceIds.balLoginUnavailable)
                                }
                            }
                        }
                    }
                }
            }
            // The event is logged after the when block whether or not the choice was accepted. For
            // a custom entry, it is logged only after the verification flow finishes, because
            // collect suspends until then.
            getSelfcareApplication().controller.statisticsTracker
                .applyTo(
                    Event.newBuilder().typeUserAction().key("vinci_select_bal")
                        .value(
                            when (selectedOption) {
                                is BalanceOption.ServerSuggestion -> "suggestion"
                                is BalanceOption.UserCustom -> "custom"
                                is BalanceOption.NoBalance -> "none"
                            }
                        )
                )
        }
    }

    /**
     * If the server returns no suggestions, an error screen is shown instead of a list containing
     * only the custom and no-balance entries.
     */
    protected fun handleSuggestions(
        data: VinciLoginSuggestion,
        isManualFetch: Boolean
    ) {
        if (data.suggestions.isNotEmpty()) {
            updateScreenData {
                // The cast relies on the screen data being the UiState passed to the base
                // constructor.
                buildUiState(data, it as UiState)
            }
            clearLoading()
        } else
            setError(ErrorViewData.createError())
    }

    /**
     * Supplies the flow that the base class observes. Its loaded data arrives through
     * onDataLoaded.
     */
    override fun fetchData(isManualFetch: Boolean) =
        repository.fetchLoginSuggestion(login, token)

    override fun onDataLoaded(
        data: VinciLoginSuggestion,
        isManualFetch: Boolean
    ) =
        handleSuggestions(data, isManualFetch)

    /**
     * The previous state is ignored, so each rebuild creates a fresh custom entry and error
     * message, clearing any typed text. For example, suggestions ["a","b"] become the options [a,
     * b, custom, none].
     */
    private fun buildUiState(data: VinciLoginSuggestion, previous: UiState): UiState {
        val bals = data.suggestions.map<String, BalanceOption> { BalanceOption.ServerSuggestion(it) }.toMutableList()
        bals.add(BalanceOption.UserCustom())
        bals.add(BalanceOption.NoBalance)
        return UiState(
            screenDescription = ResourceIds.balScreenDescription,
            selectDescription = ResourceIds.balSelectDescription,
            bals = bals
        )
    }

    companion object {
        /**
         * The application is read from the creation extras, and the repository is taken from its
         * controller. The unchecked cast to T holds only when the factory is asked for a
         * BalanceViewModel.
         */
        fun newFactory(login: String, token: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication

                    return BalanceViewModel(
                        application,
                        application.controller.contractController.finalizationViewModel,
                        login,
                        token
                    )
                            as T
                }
            }
    }

}
