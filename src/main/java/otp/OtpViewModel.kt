/*
 * Loads the OTP state for a parameter as soon as the view model is created, then handles
 * re-verification, incoming SMS text and code submission, each in a coroutine on the injected IO
 * context. All screen data lives in one state flow that starts as Loading and becomes Content once
 * the data service reports a sent code. Changes go through atomic update calls that copy the
 * current Content. Two buffered channels carry one-shot outputs: actionFlow carries messages to
 * show, and eventFlow carries completion, the accepted code, and errors that cannot be shown
 * inline.
 */
package otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authmodel.AuthOtpError
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.appointment.slot.UiText
import authent.login.AuthErrorMapper
import otpdata.OtpDataService
import otp.OtpParameter
import otpui.OtpAction
import otpui.OtpEvent
import otpui.OtpState
import otpui.OtpUiState
import poll.repository.EventTracker
import resources.AppStrings
import kotlin.coroutines.CoroutineContext

/**
 * eventRepository is a factory, called anew each time a parsing error is reported. dispatcherIO
 * defaults to Dispatchers.IO and is used for every launched coroutine and for the fetch.
 */
internal class OtpViewModel(
    private val otpParameter: OtpParameter,
    private val dataService: OtpDataService,
    private val eventRepository: () -> EventTracker,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) : ViewModel() {
    /**
     * Only a successful fetch turns this into Content, and nothing sets it back to Loading, so the
     * Loading branches below apply only before the first successful fetch.
     */
    private val state = MutableStateFlow<OtpState>(OtpState.Loading)
    val uiState: StateFlow<OtpState> = state.asStateFlow()

    /**
     * Sent items wait in the buffer until a collector takes them, and receiveAsFlow hands each
     * item to a single collector only once.
     */
    private val actionChannel = Channel<OtpAction>(Channel.BUFFERED)
    val actionFlow: Flow<OtpAction> = actionChannel.receiveAsFlow()

    private val eventChannel = Channel<OtpEvent>(Channel.BUFFERED)
    val eventFlow: Flow<OtpEvent> = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch(dispatcherIO) { fetchParameterState(otpParameter) }
    }

    private suspend fun fetchParameterState(
        parameter: OtpParameter,
        showInfo: Boolean = false,
    ) {
        withContext(dispatcherIO) {
            when (val res = dataService.fetch(parameter)) {
                is DataResult.Failure -> {
                    // With Loading the state is returned unchanged and the mapped error goes out
                    // as an event. With Content the error message is shown inline and the spinner
                    // is cleared.
                    state.update { current ->
                        when (current) {
                            // Nothing is displayed yet: the error is reported as an event
                            is OtpState.Loading -> {
                                eventChannel.send(
                                    AuthErrorMapper.mapOtpError(res.error),
                                )
                                current
                            }
                            is OtpState.Content -> OtpState.Content(
                                current.uiState.copy(
                                    isLoading = false,
                                    error = AuthErrorMapper.mapOtpError(res.error).message,
                                ),
                            )
                        }
                    }
                }
                is DataResult.Success -> when (val notification = res.result) {
                    // The state is left untouched here, so on the first fetch it stays Loading
                    // while the screen reacts to Completed.
                    OTPResult.NoOtpNeeded -> eventChannel.send(OtpEvent.Completed)
                    is OTPResult.Success -> {
                        val title = if (notification.isEmail) {
                            UiText.ResourceString(AppStrings.emailOtpTitle)
                        } else {
                            UiText.ResourceString(AppStrings.smsOtpTitle)
                        }
                        // Only the SMS case gets a hint. For email, hint is null.
                        val hint = if (notification.isEmail) {
                            null
                        } else {
                            UiText.ResourceString(AppStrings.noCodeTitle)
                        }
                        val savedSmsCode = loadSavedSmsCode()
                        // The whole Content is rebuilt, so any earlier error or received SMS code
                        // is dropped, while the saved code is reloaded from the service.
                        state.update {
                            OtpState.Content(
                                OtpUiState(
                                    notification = notification,
                                    label = parameter.label,
                                    value = parameter.value,
                                    title = title,
                                    hint = hint,
                                    error = null,
                                    isLoading = false,
                                    receivedSmsCode = null,
                                    savedSmsCode = savedSmsCode,
                                ),
                            )
                        }
                        // showInfo is true only when called from verifyParameter, so the quota
                        // message appears only after a successful re-verification.
                        if (showInfo) {
                            actionChannel.send(
                                OtpAction.ShowMessage(
                                    UiText.ResourceString(AppStrings.loginQuotaReducedText),
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    private suspend fun loadSavedSmsCode(): String? = dataService.savedSmsCode()

    /**
     * Only the error is cleared. Loading flags and codes stay as they are, and a Loading state is
     * left alone.
     */
    fun clearTransientState() {
        state.update { current ->
            if (current is OtpState.Content) {
                current.copy(uiState = current.uiState.copy(error = null))
            } else {
                current
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * The spinner is set only when Content is already shown. The refetch then either rebuilds
     * Content or, on failure, clears isLoading and shows the error.
     */
    fun verifyParameter(parameter: OtpParameter) {
        viewModelScope.launch(dispatcherIO) {
            state.update { current ->
                when (current) {
                    OtpState.Loading -> current
                    is OtpState.Content -> current.copy(uiState = current.uiState.copy(isLoading = true))
                }
            }
            fetchParameterState(parameter, true)
        }
    }

    /**
     * A parsed code is stored only in Content, so a code that arrives while Loading is dropped. A
     * null parse result is tracked and shown as a message instead.
     */
    fun onSmsReceived(smsContent: String) {
        viewModelScope.launch(dispatcherIO) {
            val code = dataService.parseSmsCode(smsContent)
            if (code != null) {
                state.update { current ->
                    if (current is OtpState.Content) {
                        current.copy(uiState = current.uiState.copy(receivedSmsCode = code))
                    } else {
                        current
                    }
                }
            } else {
                reportOptParsingError()
            }
        }
    }

    fun submitOtp(
        parameter: OtpParameter,
        otpCode: String,
    ) {
        // Only the empty string is rejected before launching. A blank code such as " " is still
        // sent to the service.
        if (otpCode.isEmpty()) {
            state.update { current ->
                if (current is OtpState.Content) {
                    OtpState.Content(
                        current.uiState.copy(
                            error = UiText.ResourceString(AppStrings.emptyCodeLabel),
                        ),
                    )
                } else {
                    current
                }
            }
            return
        }
        viewModelScope.launch(dispatcherIO) {
            val savedSmsCode = loadSavedSmsCode()
            // The state returned by updateAndGet is not used. let only makes the submit run after
            // the state shows loading with the refreshed saved code, and submitResult is the
            // service's DataResult.
            val submitResult = state.updateAndGet { current ->
                if (current is OtpState.Content) {
                    OtpState.Content(
                        current.uiState.copy(
                            savedSmsCode = savedSmsCode,
                            isLoading = true,
                        ),
                    )
                } else {
                    current
                }
            }.let {
                dataService.submit(parameter, otpCode)
            }
            when (submitResult) {
                is DataResult.Failure -> {
                    // A Blocked error goes out as an event, and isLoading stays true. Any other
                    // failure clears loading and shows the mapped message inline.
                    if (getErrorFromDataError<AuthOtpError>(submitResult.error) is AuthOtpError.Blocked) {
                        eventChannel.send(
                            AuthErrorMapper.mapOtpError(submitResult.error),
                        )
                    } else {
                        state.update { current ->
                            if (current is OtpState.Content) {
                                OtpState.Content(
                                    current.uiState.copy(
                                        isLoading = false,
                                        error = AuthErrorMapper.mapOtpError(
                                            submitResult.error,
                                        ).message,
                                    ),
                                )
                            } else {
                                current
                            }
                        }
                    }
                }
                is DataResult.Success -> emitOtpEvent(otpCode)
            }
        }
    }

    private suspend fun emitOtpEvent(code: String) {
        eventChannel.send(OtpEvent.Code(code))
    }

    private suspend fun reportOptParsingError() {
        // Records a tracked error event under the key "opt_parsing_error", then sends a message
        // asking the user about the missing SMS code.
        eventRepository().onEvent(
            Event
                .newBuilder()
                .typeError()
                .key("opt_parsing_error")
                .build(),
        )
        actionChannel.send(
            OtpAction.ShowMessage(
                UiText.ResourceString(AppStrings.notFoundSmsCodeLabel),
            ),
        )
    }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(javaClass.enclosingClass)
    }
}
