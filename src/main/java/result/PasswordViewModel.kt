/*
 * Backs the new-password form: on creation it fetches the password rules for the given login and
 * token, then keeps re-checking the two typed passwords against those rules. All screen data lives
 * in one MutableStateFlow. The text callbacks only write the typed values, and a collector that
 * reacts to every state change writes back the rule statuses and the confirm-button flag. A failed
 * fetch turns the state into an error message, and submit switches to Loading and emits a one-shot
 * success event.
 */
package result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.resources.SelfcareApplication
import model.WsAuthError
import com.dalrera.android.services.authent.ws.asc.AscErrorType
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import app.vinci.finalization.VinciFinalizationViewModel
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import password.NewPasswordScreenData
import password.PasswordRuleValidator
import app.ui.password.RuleState
import app.navigation2.FetchState
import resources.AppStrings
import app.appointment.slot.UiText
import app.ui.common.UiState

internal class PasswordViewModel(
    private val login: String,
    private val token: String,
    private val repository: VinciFinalizationViewModel,
) : ViewModel() {

    // State
    private val mutableState = MutableStateFlow(NewPasswordScreenData())
    val uiState: StateFlow<NewPasswordScreenData> = mutableState.asStateFlow()

    // Events
    private val eventChannel = Channel<PasswordChoiceResult>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    // Init block
    init {
        // The fetch and the validation collector both start here, so rules may arrive after
        // validation has already run on an empty list.
        observeSession()
        observeValidation()
    }

    // Methods
    private fun observeSession() {
        viewModelScope.launch(Dispatchers.Main) {
            repository.fetchPasswordRules(login, token)
                .collect { resource ->
                    when {
                        // Any error from the fetch is wrapped as a WsError. postError picks the
                        // generic message unless the error is a NetworkError.
                        resource.error != null -> {
                            postError(
                                DataResult.Failure(
                                    DataError.WsError(
                                        WsAuthError(
                                            AscErrorType.OTHER,
                                            errorMessage = resource.error.message
                                        )
                                    )
                                ).error
                            )
                        }

                        else -> {
                            resource.data?.let { rulesEntity ->
                                if (resource.status == FetchState.up_to_date) {
                                    val validated = PasswordRuleValidator.buildValidationResults(rulesEntity.rules)
                                    mutableState.update { state ->
                                        state.copy(
                                            state = UiState.Ready,
                                            rules = validated
                                        )
                                    }
                                }

                            }
                        }
                    }
                }
        }
    }

    private fun observeValidation() {
        viewModelScope.launch {
            // The collector writes back into the same flow it collects, so it runs again on its
            // own output. It settles because StateFlow drops an update equal to the current value.
            // collectLatest cancels a pass still running when a newer state arrives.
            mutableState.collectLatest { state ->
                val rules = state.rules
                // The statuses stored in rules are fed back in as the input for the next check, so
                // state.rules holds both the rule list and its latest results.
                val validated =
                    PasswordRuleValidator.validate(
                        state.newPasswordValue,
                        state.confirmationValue,
                        rules
                    )

                // With an empty rule list, all returns true, so the confirm button is enabled.
                val allRemainingRulesValidated = validated.all { it.status == RuleState.Validated }

                mutableState.update { it.copy(rules = validated, confirmButtonEnabled = allRemainingRulesValidated) }
            }
        }
    }

    private fun postError(e: DataError<*>) {
        val errorText = when (e) {
            is DataError.NetworkError -> UiText.ResourceString(AppStrings.NETWORK_ERROR)
            else -> UiText.ResourceString(AppStrings.GENERIC_ERROR)
        }
        // Only the state field changes, so the typed values and rules survive an error.
        mutableState.update { state ->
            state.copy(state = UiState.Error(errorText))
        }
    }

    // Callbacks
    fun onConfirmationChange(value: String) {
        mutableState.update { state ->
            state.copy(confirmationValue = value)
        }
    }

    fun onNewPasswordChange(value: String) {
        mutableState.update { state ->
            state.copy(newPasswordValue = value)
        }
    }

    fun submit() {
        viewModelScope.launch {
            // Loading is set before the event is sent, so the screen already shows the spinner
            // when the success callback runs.
            mutableState.update { state ->
                state.copy(state = UiState.Loading)
            }

            eventChannel.send(
                PasswordChoiceResult.Success.INSTANCE
            )
        }
    }

    // Static
    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(PasswordViewModel::class.java)
        fun createFactory(login: String, token: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
                    // Throws ClassCastException if the application in the extras is not a
                    // SelfcareApplication.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    @Suppress("UNCHECKED_CAST")
                    return PasswordViewModel(
                        login,
                        token,
                        application.controller.contractController.finalizationViewModel
                    ) as T
                }
            }
        }

    }
}
