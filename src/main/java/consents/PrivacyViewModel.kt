/*
 * Runs a privacy consent screen. start records the session, journey and new-session flag, resets
 * the screen state to loading, logs a view event and fetches the purposes in the background. The
 * response becomes a map from purpose to ConsentValue in a StateFlow, which setAllConsents and
 * updateConsent then edit. submitConsents checks that every purpose has a choice, saves the
 * answer, persists the session, and then either raises a warning flag or sends a finish event.
 * One-shot events go through a buffered channel. Fetching and saving need the session set by
 * start, so start must run first.
 */
package consents

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import com.dalrera.android.services.privacy.ui.widget.ConsentValue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import privacy.DalreraPrivacy
import privacy.PrivacySdk
import privacy.StringResources
import privacy.ui.TextResource
import privacy.ui.TextResourceFactory
import org.slf4j.LoggerFactory

/**
 * isAutomatic only decides what a failed save does: true shows the error in state, false sends
 * OnFinishEvent. dispatcherIO runs the fetch and the view log, but persistSession always uses
 * Dispatchers.IO.
 */
class PrivacyViewModel(
    application: Application,
    private val isAutomatic: Boolean,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) : AndroidViewModel(application) {

    companion object {
        private val LOG = LoggerFactory.getLogger(PrivacyViewModel::class.java)

        /**
         * The factory captures isAutomatic and takes the Application from the CreationExtras at
         * creation time.
         */
        fun createFactory(
            isAutomatic: Boolean
        ): ViewModelProvider.Factory {
            return ConsentViewModelFactory(isAutomatic)
        }

        class ConsentViewModelFactory(
            private val isAutomatic: Boolean
        ) : ViewModelProvider.Factory {

            /**
             * modelClass is ignored, so any requested class gets a PrivacyViewModel. checkNotNull
             * throws IllegalStateException if the extras carry no application.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                PrivacyViewModel(
                    checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    isAutomatic
                ) as T
        }
    }

    sealed interface PrivacyUiEvent {

        data object OnFinishEvent : PrivacyUiEvent

        data class OnPrivacyResponseReceived(
            val parcours: PrivacyParcours?, val privacyDataResponse: PrivacyDataResponse?
        ) : PrivacyUiEvent

        data class ShowToastEvent(
            val text: TextResource, val duration: Int
        ) : PrivacyUiEvent
    }

    /**
     * session, isNewSession and parcours are written only by start and read by the fetch, the
     * mapping and the save.
     */
    private var session: PrivacySession? = null

    private var isNewSession = false

    private var parcours: PrivacyParcours? = null

    private val state = MutableStateFlow(
        PrivacyConsentsScreenData()
    )

    val stateFlow = state.asStateFlow()

    /**
     * With a buffered channel, a send suspends only once the buffer is full. receiveAsFlow gives
     * each event to a single collector.
     */
    private val eventChannel = Channel<PrivacyUiEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    private fun buildErrorState(error: DataError<*>): TextResource {
        // Only DataError.NetworkError gets the network message; every other error gets the generic
        // one.
        return if (error is DataError.NetworkError) {
            TextResource.Res(StringResources.NETWORK_ERROR)
        } else {
            TextResource.Res(StringResources.GENERIC_ERROR)
        }
    }

    private fun updateStateFromResponse(privacyDataResponse: PrivacyDataResponse?) {
        state.value = if (privacyDataResponse != null) {

            // For a new session, every purpose takes its currentValue whatever the expiry info.
            // Otherwise it is NEUTRAL when expiry is unknown, expired, or has no
            // lastModificationDate. For example, isExpired=false with lastModificationDate null
            // and currentValue=true gives NEUTRAL.
            val consentMap = privacyDataResponse.privacyPurposeList.associateWith { purpose ->
                val isExpired = purpose.isConsentExpired

                if (isExpired == null) {
                    // without expiry info, only a new session takes the current value
                    if (isNewSession) {
                        if (purpose.currentValue) ConsentValue.YES else ConsentValue.NO
                    } else {
                        ConsentValue.NEUTRAL
                    }
                } else if (isNewSession && purpose.currentValue) {
                    ConsentValue.YES
                } else if (isNewSession && !purpose.currentValue) {
                    ConsentValue.NO
                } else if (isExpired == true || purpose.lastModificationDate == null) {
                    ConsentValue.NEUTRAL
                } else {
                    if (purpose.currentValue) ConsentValue.YES else ConsentValue.NO
                }
            }

            // copy keeps subHeader and the validation fields. A null title sets header to null.
            state.value.copy(
                loading = false,
                fetchErrorMessage = null,
                header = privacyDataResponse.title?.let { TextResourceFactory.fromString(it) },
                intro = privacyDataResponse.header,
                footer = privacyDataResponse.footer,
                privacyPurposes = consentMap
            )
        } else {
            // A success with a null result is shown as the generic fetch error.
            state.value.copy(
                loading = false,
                fetchErrorMessage = TextResource.Res(StringResources.GENERIC_ERROR)
            )
        }
    }

    private fun fetchPrivacyData() {
        // Without a session nothing is launched, and the state set by start keeps loading=true.
        session?.let {
            viewModelScope.launch(dispatcherIO) {

                val privacyRepository = PrivacySdk.getInstance()

                val dataResult = privacyRepository.submitParcours(it, parcours, false, 0L)

                val success = dataResult is DataResult.Success
                val privacyResponse = (dataResult as? DataResult.Success)?.result
                // Sent through a nested viewModelScope launch on both success and failure; after a
                // failure privacyResponse is null.
                viewModelScope.launch {
                    eventChannel.send(
                        PrivacyUiEvent.OnPrivacyResponseReceived(
                            parcours, privacyResponse
                        )
                    )
                }

                // The state is written from the dispatcherIO coroutine. A result that is neither
                // Success nor Failure leaves the state loading.
                if (success) {
                    updateStateFromResponse(privacyResponse)
                } else if (dataResult is DataResult.Failure) {
                    state.update { current ->
                        current.copy(
                            loading = false,
                            fetchErrorMessage = buildErrorState(dataResult.error)
                        )
                    }
                }
            }
        }
    }

    private fun persistSession(session: PrivacySession) {
        // NonCancellable lets the update finish even if viewModelScope is cancelled right after
        // the finish event closes the screen.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            PrivacySdk.getInstance().updateSession(session)
        }
    }

    /**
     * The analytics value is the localized accept-all or refuse-all string. mapValues keeps every
     * purpose key, and an empty map stays empty.
     */
    fun setAllConsents(acceptAll: Boolean) {
        sendAnalyticsEvent(
            getApplication<Application>().getString(
                if (acceptAll) StringResources.ACCEPT_ALL else StringResources.REFUSE_ALL
            )
        )
        state.value = state.value.copy(
            privacyPurposes = state.value.privacyPurposes.mapValues { ConsentValue.fromBoolean(acceptAll) })
    }

    /**
     * Copying into a new map gives the StateFlow a new value; put adds the purpose if it was not a
     * key yet.
     */
    fun updateConsent(purpose: PrivacyPurpose, newValue: ConsentValue) {
        state.value = state.value.copy(
            privacyPurposes = state.value.privacyPurposes.toMutableMap().apply {
                put(purpose, newValue)
            }
        )
    }

    /**
     * The value has the form "<parcours name>:<key>", and becomes "null:<key>" before start has
     * set parcours.
     */
    fun sendAnalyticsEvent(key: String) {
        DalreraPrivacy.getInstance().privacyCallback.eventLogger.onEvent(
            Event.Companion.newBuilder().typeUserAction()
                .key(getApplication<Application>().getString(StringResources.ANALYTICS_KEY))
                .value("${parcours?.name}:$key").build()
        )
    }

    /**
     * The fields must be set before fetchPrivacyData, which reads session and parcours. Building a
     * fresh state drops earlier purposes and errors.
     */
    fun start(privacySession: PrivacySession, parcours: PrivacyParcours, isNewSession: Boolean) {
        this.session = privacySession
        this.parcours = parcours
        this.isNewSession = isNewSession
        state.value =
            PrivacyConsentsScreenData(
                loading = true, subHeader = privacySession.pseudo
            )

        viewModelScope.launch(dispatcherIO) {
            DalreraPrivacy.getInstance().privacyCallback.eventLogger.onEvent(
                Event.Companion.newBuilder().typeView()
                    .key(getApplication<Application>().getString(StringResources.ANALYTICS_KEY)).value(parcours.name)
                    .build()
            )
        }

        fetchPrivacyData()
    }

    fun submitConsents() {
        // Clears any earlier save error so a new attempt starts clean.
        state.update {
            it.copy(
                validateErrorMessage = null
            )
        }

        sendAnalyticsEvent(getApplication<Application>().getString(StringResources.SUBMIT))

        // A single NEUTRAL purpose blocks the save with a toast. An empty map goes straight to
        // saving.
        if (state.value.privacyPurposes.containsValue(ConsentValue.NEUTRAL)) {
            val textResource = TextResource.Res(StringResources.SELECT_ALL_CONSENTS)
            eventChannel.trySend(PrivacyUiEvent.ShowToastEvent(textResource, Toast.LENGTH_SHORT))
        } else {
            // save answer
            viewModelScope.launch {
                val answer = PrivacyDataAnswer()

                // This changes the PrivacyPurpose objects that are the state map's keys, setting
                // newValue to true only for YES.
                answer.privacyPurposeList.addAll(state.value.privacyPurposes.map {
                    val purpose = it.key
                    purpose.newValue = (it.value == ConsentValue.YES)
                    purpose
                })

                // Read after newValue is set and before the save.
                val isConsentsUpdated = answer.isConsentsUpdated

                // Without a session the coroutine ends silently, and no event or error is
                // produced.
                val sessionObject = session ?: return@launch

                val privacyRepository = PrivacySdk.getInstance()

                // Runs in viewModelScope on its default dispatcher, not on dispatcherIO.
                val dataResult = privacyRepository.saveAnswer(sessionObject, answer)

                when (dataResult) {

                    is DataResult.Failure -> {
                        // Only an automatic flow keeps the screen open to show the error.
                        // Otherwise a failed save closes it like a success.
                        if (isAutomatic) {
                            state.update {
                                it.copy(
                                    validateErrorMessage = buildErrorState(dataResult.error)
                                )
                            }
                        } else {
                            eventChannel.send(PrivacyUiEvent.OnFinishEvent)
                        }
                    }

                    is DataResult.Success -> {

                        // The session is persisted only after a successful save.
                        persistSession(sessionObject)

                        // Changed consents from the SETTINGS journey keep the screen open with
                        // displayWarningBeforeKillApp set and log a settings-saved view. Any other
                        // success finishes.
                        if (parcours == PrivacyParcours.SETTINGS && isConsentsUpdated) {
                            state.update {
                                it.copy(
                                    displayWarningBeforeKillApp = true,
                                    validateErrorMessage = null
                                )
                            }

                            DalreraPrivacy.getInstance().privacyCallback.eventLogger.onEvent(
                                Event.Companion.newBuilder().typeView().key(
                                    getApplication<Application>().getString(
                                        StringResources.SETTINGS_SAVED
                                    )
                                ).build()
                            )
                        } else {

                            eventChannel.send(PrivacyUiEvent.OnFinishEvent)
                        }
                    }
                }
            }
        }
    }
}
