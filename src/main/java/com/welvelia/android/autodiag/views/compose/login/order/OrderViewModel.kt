/*
 * Drives the order lookup screen: Compose text state holds an order reference and a name, a
 * StateFlow carries the screen model, and a channel carries one-off login events. Setters store
 * the text and recompute whether the button is enabled. submit normalizes both values and follows
 * the tracking status stream until it reaches up_to_date or error. It then saves the pair to a
 * JSON history and emits Success, flags a forbidden error inline, or emits Failure. The stored
 * history seeds the suggestions and the default inputs at construction, and the companion factory
 * builds instances from creation extras.
 */
package com.welvelia.android.autodiag.views.compose.login.order

import activation3.ActivationLoginEvent
import app.activation3.ActivationLoginScreenUiModel
import app.activation3.ActivationLoginSuggestion
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.resources.SelfcareApplication
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import app.catalog.ActivationParams
import app.selfcare.prefs.BiometryHelper
import app.navigation2.FetchState

class OrderViewModel(
    application: SelfcareApplication,
    val repository: ActivationDiagnosticController.RestrictedOrderTrackingController,
    initialFirstInput: String?,
    initialSecondInput: String?
) : AndroidViewModel(application) {

    val selfcareApplication = application

    /**
     * Rendezvous by default: send suspends until an eventFlow collector takes the event, and each
     * event reaches only one collector.
     */
    private val _eventChannel = Channel<ActivationLoginEvent>()
    val eventFlow = _eventChannel.receiveAsFlow()

    /**
     * Invoked up to three times during construction, once for the ui state and once for each input
     * property that falls back to history.
     */
    private fun loadHistory(): PersistentList<ActivationLoginSuggestion> {
        val raw = BiometryHelper.readHistory(selfcareApplication)
        return try {
            // Null or empty stored text becomes an empty list via orEmpty; a JsonSyntaxException thrown while
            // parsing also yields an empty history.
            Gson().fromJson<List<ActivationLoginSuggestion>>(raw, HistoryTypeToken().type)
                .orEmpty().toPersistentList()
        } catch (e: JsonSyntaxException) {
            persistentListOf()
        }
    }

    private fun saveHistoryEntry(orderRef: String, orderName: String) {
        val current = _uiState.value.suggestions.toMutableList()
        val existing = current.firstOrNull { it.orderRef == orderRef }
        if (existing == null) {
            // With 6 entries the last one is dropped before inserting, so the list stays at 6;
            // smaller lists grow by one.
            if (current.size > 5) current.removeLast()
            current.add(0, ActivationLoginSuggestion(orderRef, orderName))
        } else {
            // A repeated reference moves to the front and keeps its stored name, not the new
            // orderName.
            current.remove(existing)
            current.add(0, existing)
        }
        // Serialized before launching, so the write uses this snapshot; uiState suggestions are
        // updated to match it.
        val newHistory = Gson().toJson(current.toList())
        _uiState.update { it.copy(suggestions = current.toPersistentList()) }
        viewModelScope.launch {
            BiometryHelper.writeHistory(selfcareApplication, newHistory)
        }
    }

    /**
     * Seeded from stored history; absent or unparsable history starts with no suggestions.
     */
    private val _uiState = MutableStateFlow(ActivationLoginScreenUiModel(suggestions = loadHistory()))

    val uiState = _uiState.asStateFlow()


    /**
     * The first input wins, else the newest history reference, else an empty string.
     */
    private val targetRefCmd = if (initialFirstInput != null) mutableStateOf(initialFirstInput) else
        mutableStateOf(loadHistory().firstOrNull()?.orderRef ?: "")

    /**
     * If a first input is given without a second, the name starts empty rather than being paired
     * with a stored history name.
     */
    private val targetName = if (initialSecondInput != null) mutableStateOf(initialSecondInput) else
        mutableStateOf(if (initialFirstInput != null) "" else loadHistory().firstOrNull()?.orderName ?: "")

    /**
     * Initializers run in source order, so this block must stay below the three state properties
     * that validateInputs reads.
     */
    init {
        validateInputs()
    }

    val currentTargetName: String
        get() = targetName.value

    val currentTargetRefCmd: String
        get() = targetRefCmd.value


    private fun updateTargetName(name: String) {
        targetName.value = name
    }

    private fun updateTargetRefCmd(refCmd: String) {
        targetRefCmd.value = refCmd
    }

    fun setTargetName(name: String) {
        updateTargetName(name)
        validateInputs()
    }

    fun setTargetRefCmd(refCmd: String) {
        updateTargetRefCmd(refCmd)
        validateInputs()
    }

    fun toggleVisibility() {
        _uiState.update { it.copy(isHelpDisplayed = !it.isHelpDisplayed) }
    }

    /**
     * Any edit clears isError; a name made only of spaces keeps the button disabled.
     */
    private fun validateInputs() {
        _uiState.update {
            it.copy(
                isError = false,
                isButtonEnabled = targetName.value.isNotBlank()
                        && targetRefCmd.value.isNotBlank()
            )
        }
    }

    fun submit() {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // Trimmed and uppercased, e.g. ' ab12 ' becomes 'AB12'; these forms are what get saved
            // and sent in events.
            val normalizedName = targetName.value.trim().uppercase()
            val normalizedCmd = targetRefCmd.value.trim().uppercase()
            // Each status is passed through up to and including the first up_to_date or error,
            // after which the flow completes and the observation ends.
            repository.loadTrackingStatus(ActivationParams(normalizedName, null, normalizedCmd, null))
                .asFlow()
                .transformWhile {
                    emit(it)
                    it.status != FetchState.up_to_date && it.status != FetchState.error
                }
                .collect {
                    when (it.status) {
                        FetchState.up_to_date -> {
                            saveHistoryEntry(normalizedCmd, normalizedName)
                            _eventChannel.send(
                                ActivationLoginEvent.Success(normalizedCmd, normalizedName)
                            )
                            // Returning here skips the isLoading reset at the end, so loading
                            // stays set after a success.
                            return@collect
                        }

                        FetchState.error -> {
                            // A forbidden response is shown inline through isError, and no event
                            // is sent.
                            if ((it.error as? WebServiceException)?.isForbidden() == true) {
                                _uiState.update { s -> s.copy(isError = true, isLoading = false) }
                                return@collect
                            }
                            // Errors that are not a WebServiceException report kind -1.
                            _eventChannel.send(ActivationLoginEvent.Failure((it.error as? WebServiceException)?.kind ?: -1))
                        }

                        else -> return@collect
                    }
                    // Reached only after a non-forbidden error; intermediate statuses return early
                    // and leave loading set.
                    _uiState.update { s -> s.copy(isLoading = false) }
                }
        }
    }

    /**
     * Lets Gson see the full generic list type despite erasure.
     */
    private class HistoryTypeToken : TypeToken<List<ActivationLoginSuggestion>>()

    companion object {
        private val logger = LoggerFactory.getLogger(OrderViewModel::class.java)

        /**
         * The inputs are captured in the factory and passed to the constructor on each create
         * call.
         */
        fun createFactory(
            firstInput: String?,
            secondInput: String?
        ): ViewModelProvider.Factory = ArgumentsViewModelFactory(
            initialFirstInput = firstInput,
            initialSecondInput = secondInput
        )

        private class ArgumentsViewModelFactory(
            private val initialFirstInput: String?,
            private val initialSecondInput: String?
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // modelClass is ignored, and the result is always an OrderViewModel cast to T.
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val repository = application.controller.activationDiagnosticController.restrictedOrderController
                return OrderViewModel(
                    application,
                    repository,
                    initialFirstInput,
                    initialSecondInput
                ) as T
            }
        }
    }
}
