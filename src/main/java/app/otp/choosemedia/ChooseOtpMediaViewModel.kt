/*
 * Drives a screen where the user picks the medium for a one-time password. requestOtp loads the
 * medias on the IO dispatcher, keeps the raw list and publishes either the mapped items or an
 * error into a StateFlow. setSelectedMedia stores the user's choice in that state. submit then
 * matches the choice against the stored raw list, logs a user-action event and emits the chosen
 * media once through eventFlow. If submit runs before a successful load, the list is empty and the
 * not-found error is shown.
 */
package app.otp.choosemedia

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import webservice.BaseWebService
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.repository.EventRepository
import authent.login.AuthErrorMapper
import otpdata.DataService
import otp.OtpParameter
import otpdata.OtpParameterConverter
import kotlin.coroutines.CoroutineContext
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import otp.media.screen.ChooseOtpMediaScreenData
import otp.media.screen.OtpMediaMapper
import app.appointment.slot.UiText
import app.ui.common.UiState
import resources.AppStrings

/**
 * getStatRepository is a provider that is only invoked inside submit, so the event repository is
 * obtained at each submit and not at construction.
 */
data class ChooseOtpMediaViewModel(
    private val dataService: DataService,
    private val getStatRepository: () -> EventRepository,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
    private val dispatcherDefault: CoroutineContext = Dispatchers.Default
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows progress until requestOtp publishes a result.
     */
    private val mutableUiState =
        MutableStateFlow(ChooseOtpMediaScreenData(uiState = UiState.Loading))
    val uiState = mutableUiState.asStateFlow()

    sealed interface Action {
        data class OtpMediaChosen(val otpMedia: OTPMedia) : Action
    }

    /**
     * Default rendezvous capacity: each send suspends until an eventFlow collector takes the
     * action, and the empty handler ignores undelivered elements.
     */
    private val events = Channel<Action>(onUndeliveredElement = {})
    /**
     * Raw medias from the last successful load; submit searches this list rather than the mapped
     * items, so it can send the OTPMedia object itself.
     */
    private var medias = listOf<OTPMedia>()

    /**
     * receiveAsFlow hands each action to a single collector, unlike a StateFlow.
     */
    val eventFlow = events.receiveAsFlow()

    fun requestOtp(parameter: OtpParameter) {
        viewModelScope.launch(dispatcherIO) {
            when (val result = dataService.getOtpMedias(parameter)) {
                is DataResult.Failure -> updateStatus(status = AuthErrorMapper.map(result.error).toLocalizedString())
                is DataResult.Success -> {
                    // Stored before mapping, so entries that mapNotNull drops still stay in
                    // medias.
                    medias = result.result
                    medias.mapNotNull { OtpMediaMapper.toOtpMediaItem(it) }
                        .toPersistentList().also { otpMedias ->
                            mutableUiState.update {
                                // If two medias both map to null, the mapped list is empty and an
                                // error is shown, while medias still holds the two raw entries.
                                if (otpMedias.isEmpty()) {
                                    it.copy(
                                        uiState = UiState.Error(UiText.ResourceString(AppStrings.otpMediaEmptyError))
                                    )
                                } else {
                                    it.copy(
                                        uiState = UiState.Success,
                                        otpMedias = otpMedias
                                    )
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Replaces only uiState, so mediaSelected and otpMedias survive an error.
     */
    private fun updateStatus(status: UiText) {
        mutableUiState.update {
            it.copy(
                uiState = UiState.Error(status)
            )
        }
    }

    private fun sendChosenMedia(media: OTPMedia) {
        // Launched in a coroutine because send suspends until a collector receives the action.
        viewModelScope.launch(dispatcherDefault) {
            events.send(Action.OtpMediaChosen(otpMedia = media))
        }
    }

    fun submit(resources: Resources) {
        // A null or unmatched selection finds nothing and falls through to the not-found error.
        val mediaSelected = mutableUiState.value.mediaSelected
        medias.find { otpMedia ->
            otpMedia.media == mediaSelected
        }?.also {
            // The key is read from the passed Resources and the value is the matched media string;
            // the event is logged before the media is sent.
            getStatRepository().logEvent(
                Event.Companion.newBuilder()
                    .typeUserAction()
                    .key(resources.getString(AppStrings.otpMediaEventKey))
                    .value(it.media)
                    .build()
            )
            sendChosenMedia(it)
        } ?: updateStatus(UiText.ResourceString(AppStrings.otpMediaNotFoundError))
    }

    fun setSelectedMedia(media: String) {
        mutableUiState.update {
            it.copy(mediaSelected = media)
        }
    }

    companion object {

        private val logger = LoggerFactory.getLogger(ChooseOtpMediaViewModel::class.java)

        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Throws IllegalStateException if the extras lack the DataService, so callers must
            // pass the extras built by createExtras.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {

                @Suppress("UNCHECKED_CAST")
                return ChooseOtpMediaViewModel(
                    dataService = extras[KeyDataService]
                        ?: throw IllegalStateException("Data service must be set in CreationsExtras"),
                    getStatRepository = BaseWebService.getInstance().getServices()::getEventRepository
                ) as T
            }
        }

        /**
         * Converts the parameter into a DataService and stores it under the key that the factory
         * reads.
         */
        fun createExtras(otpParameter: OtpParameter): CreationExtras {
            return MutableCreationExtras().apply {
                this[KeyDataService] = OtpParameterConverter.toDataService(otpParameter)
            }
        }

        private data object KeyDataService : CreationExtras.Key<DataService>
    }
}
