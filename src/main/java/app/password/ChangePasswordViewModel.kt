/*
 * Drives the change-password screen by fetching the password rules on creation, re-checking them
 * against the typed passwords on each validatePassword call, and submitting the change through
 * changePassword. Screen data lives in one MutableStateFlow updated by copy, while a successful
 * change is sent as a one-time event through a channel. Service calls run on the IO dispatcher and
 * validation on the default one.
 */
package app.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import authent.login.AuthErrorMapper
import sdk.BaseWebService
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import api.PasswordService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.appointment.slot.UiText
import app.ui.common.UiState
import app.ui.password.RuleState
import password.PasswordRuleValidator
import kotlinx.collections.immutable.toPersistentList
import resources.AppStrings
import org.slf4j.LoggerFactory

internal class ChangePasswordViewModel(
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO,
    private val dispatcherDefault: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(ChangePasswordViewModel::class.java)

        /**
         * Ignores modelClass and extras and builds the view model with its default dispatchers, so
         * the cast assumes it is only asked for this class.
         */
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return ChangePasswordViewModel() as T
            }
        }
    }

    /**
     * Resolved on first use, which is the rule fetch started from init.
     */
    private val repository: PasswordService by lazy {
        BaseWebService.instance.passwordService
    }

    private val mutableState = MutableStateFlow(ChangePasswordScreenData())
    private val stateFlow = mutableState.asStateFlow()
    /**
     * Buffered, so an event sent while the screen is not collecting waits in the buffer, and
     * receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel = Channel<ChangePasswordEvent>(Channel.BUFFERED)

    val events = eventChannel.receiveAsFlow()

    fun getState() = stateFlow

    init {
        loadRules()
    }

    fun changePassword(accountType: String, login: String, oldPassword: String, newPassword: String) {
        // Loading is set synchronously, before the request coroutine starts.
        mutableState.update { it.copy(state = UiState.Loading) }
        viewModelScope.launch(dispatcherIO) {
            // On success only the event is sent and the state stays Loading, while a failure
            // returns to Idle with a mapped error message.
            when (val result = repository.changePassword(login, oldPassword, newPassword, newPassword)) {
                is DataResult.Success -> eventChannel.send(ChangePasswordEvent.PasswordChanged)
                is DataResult.Failure -> mutableState.update { it.copy(state = UiState.Idle, wsErrorMessage= AuthErrorMapper.mapPasswordError(result.error)) }
            }
        }
    }

    private fun loadRules() {
        viewModelScope.launch(dispatcherIO) {
            // Success turns the fetched rules into initial validation results and leaves loading,
            // while failure shows an error state.
            when (val result = repository.fetchPasswordRules()) {
                is DataResult.Success -> mutableState.update {
                    it.copy(
                        state = UiState.Idle,
                        rules = PasswordRuleValidator.buildValidationResults(result.result as List<domain.PasswordRule>).toPersistentList()
                    )
                }

                is DataResult.Failure -> {
                    setError(result.error)
                }
            }
        }
    }

    /**
     * Network errors get their own message, and every other DataError shows the generic one.
     */
    private fun setError(e: DataError<*>) {
        mutableState.update {
            it.copy(
                state = UiState.Error(
                    (if (e is DataError.NetworkError) UiText.ResourceString(AppStrings.networkError)
                    else UiText.ResourceString(AppStrings.genericError)
                    )
                )
            )
        }
    }

    fun validatePassword(newPassword: String, confirmationPassword: String) {
        viewModelScope.launch(dispatcherDefault) {
            // Checks the rules currently held in state, and the returned list replaces them.
            val resultRules =
                PasswordRuleValidator.validate(newPassword, confirmationPassword, getState().value.rules)
                    .toPersistentList()
            // Enabled only when every rule is Validated: [Validated, Validated] enables it, one
            // rule in any other status disables it, and an empty rule list leaves it enabled.
            var isButtonEnabled = true
            for (passRule in resultRules) {
                if (passRule.status != RuleState.Validated) {
                    isButtonEnabled = false
                    break
                }
            }
            mutableState.update { it.copy(rules = resultRules, confirmButtonEnabled = isButtonEnabled) }
        }
    }
}
