/*
 * Drives the new-password screen: it fetches the password rules, keeps both text fields,
 * re-validates the rules after each state change and submits the reset request. All screen data
 * lives in one MutableStateFlow, and each method changes it through update, so concurrent writers
 * keep each other's fields; the screen reads it through uiState. Construction starts both the rule
 * fetch and the validation collector, and the fetched rules replace the empty default list, which
 * the collector then validates. One-time outcomes such as a successful reset go through a buffered
 * channel instead of the state.
 */
package password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import authent.login.AuthErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.password.RuleState
import org.slf4j.LoggerFactory
import resources.AppStrings
import app.appointment.slot.UiText
import app.ui.common.UiState
import sdk.BaseWebService
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * dispatcherIO runs the network calls; it is a parameter so a caller can pass another context,
 * though the factory always uses the default.
 */
class NewPasswordViewModel(
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) : ViewModel() {

    /**
     * Resolved on first use, which is inside the rule fetch launched from init, so the service
     * singleton is first read on dispatcherIO.
     */
    private val repository by lazy {
        BaseWebService.instance.passwordService
    }

    private val mutableState: MutableStateFlow<NewPasswordScreenData> =
        MutableStateFlow(NewPasswordScreenData())

    val uiState: StateFlow<NewPasswordScreenData> =
        mutableState.asStateFlow()

    /**
     * BUFFERED lets send queue events while nothing collects, and receiveAsFlow hands each event
     * to a single collector, so it is consumed once.
     */
    private val events = Channel<NewPasswordEvent>(Channel.BUFFERED)
    val eventFlow = events.receiveAsFlow()

    init {
        loadRules()
        observeState()
    }

    /**
     * On success the rules arrive unvalidated and the screen moves from Loading to Content; on
     * failure the state becomes Error and the rule list stays empty.
     */
    private fun loadRules() = viewModelScope.launch(dispatcherIO) {
        when (val result = repository.fetchPasswordRules()) {
            is DataResult.Success -> {
                val rules =
                    PasswordRuleValidator.buildValidationResults(result.result as List<domain.PasswordRule>)

                mutableState.update { state ->
                    state.copy(
                        rules = rules,
                        state = UiState.Content,
                    )
                }
            }

            is DataResult.Failure ->
                emitError(result.error)
        }
    }

    // Re-validates the rules and the confirm button on every state change.
    private fun observeState() {
        viewModelScope.launch {
            // collectLatest cancels a validation still running when a newer state arrives, so only
            // the latest input is applied. The update below writes into this same flow, and
            // StateFlow does not re-emit a value equal to the current one, so the cycle settles
            // once the written state matches.
            mutableState.collectLatest { state ->
                val validatedRules =
                    PasswordRuleValidator.validate(
                        newPassword = state.newPasswordValue,
                        confirmation = state.confirmationValue,
                        rules = state.rules,
                    )

                // all returns true on an empty list, so with no rules the button is enabled.
                val allValid =
                    validatedRules.all { it.status == RuleState.Validated }

                // Copies from the current value rather than the collected state, so text typed
                // while validation ran is kept; only rules and the button flag are replaced.
                mutableState.update {
                    it.copy(
                        rules = validatedRules,
                        confirmButtonEnabled = allValid,
                    )
                }
            }
        }
    }

    /**
     * A NetworkError gets the network message, and every other DataError gets the generic one.
     */
    private fun emitError(error: DataError<*>) {
        mutableState.update {
            it.copy(
                state = UiState.Error(
                    when (error) {
                        is DataError.NetworkError ->
                            UiText.ResourceString(
                                AppStrings.networkError,
                            )

                        else ->
                            UiText.ResourceString(
                                AppStrings.genericError,
                            )
                    },
                ),
            )
        }
    }

    fun setConfirmation(value: String) {
        mutableState.update {
            it.copy(confirmationValue = value)
        }
    }

    fun setNewPassword(value: String) {
        mutableState.update {
            it.copy(newPasswordValue = value)
        }
    }

    /**
     * futurePassword comes from the caller, not from newPasswordValue. On success the state stays
     * Loading and a Success event is sent; on failure the screen returns to Content with the
     * mapped server message in wsErrorMessage.
     */
    fun submit(
        login: String,
        futurePassword: String,
    ) {
        viewModelScope.launch(dispatcherIO) {
            mutableState.update {
                it.copy(state = UiState.Loading)
            }

            when (
                val result =
                    repository.resetPassword(
                        login,
                        futurePassword,
                    )
            ) {
                is DataResult.Success ->
                    events.send(NewPasswordEvent.Success)

                is DataResult.Failure -> {
                    val error =
                        AuthErrorMapper.mapPasswordError(result.error)

                    mutableState.update {
                        it.copy(
                            state = UiState.Content,
                            wsErrorMessage = error,
                        )
                    }
                }
            }
        }
    }

    companion object {
        private val LOG =
            LoggerFactory.getLogger(
                NewPasswordViewModel::class.java,
            )

        private val FACTORY =
            object : ViewModelProvider.Factory {
                // Ignores modelClass and extras and always builds the view model with
                // Dispatchers.IO; the cast holds only when the requested class is
                // NewPasswordViewModel.
                override fun <T : ViewModel> create(
                    modelClass: KClass<T>,
                    extras: CreationExtras,
                ): T {
                    @Suppress("UNCHECKED_CAST")
                    return NewPasswordViewModel() as T
                }
            }

        fun getViewModelFactory() = FACTORY
    }
}
