/*
 * Drives the rescue-media edit flow by holding a reference value and turning user actions and
 * repository results into one-shot events. Each public method except the three builders launches a
 * coroutine in viewModelScope that either reads the repository or sends an EditRescueMediaEvent
 * into a buffered channel, which the UI collects through events. setLogin stores the reference
 * that later requests, destinations, the code step and sendCode read, so it should run before
 * them. fetchOtpMedia fills the list that buildMediaInput hands to RescueOtpState.
 */
package rescue.edit

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.common.api.data.DataResult
import destination.MediaDestination
import authent.login.AuthErrorMapper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import request.RescueMediaRequest
import resources.AppStrings
import authentication.AuthenticationConfig
import otp.wsmodel.RescueMediaRepository
import app.appointment.slot.UiText
import org.slf4j.LoggerFactory

internal class RescueMediaViewModel(
    private val rescueMediaDataService: RescueMediaRepository,
    private val authenticationConfig: AuthenticationConfig
) : ViewModel() {

    companion object {
        /**
         * Logger
         */
        private val logger = LoggerFactory.getLogger(RescueMediaViewModel::class.java)
    }

    /**
     * Null until setLogin runs; every reader substitutes an empty string.
     */
    private var reference : String? = null

    /** The media a code checking the current rescue media can go to, once fetched ([fetchOtpMedia]). */
    private val otpMedia = mutableStateOf<List<OTPMedia>>(emptyList())
    /**
     * With BUFFERED capacity, events sent before the UI starts collecting are kept; receiveAsFlow
     * hands each event to a single collector.
     */
    private val eventChannel = Channel<EditRescueMediaEvent>(Channel.BUFFERED)
    val events: Flow<EditRescueMediaEvent> = eventChannel.receiveAsFlow()

    fun createRequest(media: RescueMedia, login: String) : RescueMediaRequest {
        return RescueMediaRequest(media, login, reference ?: "")
    }

    fun createMediaDestination(rescueMedia: RescueMedia) : MediaDestination {
        // The when has no else branch, so a new RescueMedia value needs a branch here; both
        // branches share the rescue destination settings.
        return when(rescueMedia) {
            RescueMedia.PHONE_NUMBER -> MediaDestination.Phone(authenticationConfig.rescueConfig.destinationSettings,reference)
            RescueMedia.EMAIL -> MediaDestination.Email(authenticationConfig.rescueConfig.destinationSettings,reference)
        }
    }

    /** The code step of the edit: verifying the current media, or with [modification] the new value. */
    fun buildMediaInput(media: RescueMedia, login: String, modification: Boolean): RescueOtpState =
        RescueOtpState(login, media, rescueMediaDataService, modification, otpMedia.value, reference ?: "")

    /** Fetches the media a code checking the current [media] can go to; a failure ends the flow. */
    fun fetchOtpMedia(login: String, media: RescueMedia) {
        viewModelScope.launch {
            // The payload is cast to an untyped list and filtered, so elements that are not
            // OTPMedia are dropped; on failure the previous list stays.
            when (val result = rescueMediaDataService.fetchRescueMedia(login, media)) {
                is DataResult.Success -> otpMedia.value = (result.result as List<*>).filterIsInstance<OTPMedia>()
                is DataResult.Failure -> eventChannel.send(EditRescueMediaEvent.ErrorRequest(AuthErrorMapper.mapRescueError(result.error)))
            }
        }
    }

    /**
     * Stores newValue as the reference, then asks the UI to open the code modification step.
     */
    fun setLogin(newValue : String) {
        this.reference = newValue

        viewModelScope.launch {
            eventChannel.send(EditRescueMediaEvent.OtpModificationRequest)
        }
    }

    fun submitMedia(value:UiText?) {
        viewModelScope.launch {
            // A null message falls back to the default rescue-media error, so EditMedia always
            // carries text.
            eventChannel.send(EditRescueMediaEvent.EditMedia(reference?:"", value?: UiText.ResourceString(AppStrings.rescueMediaDefaultError)))
        }
    }
    fun sendCode(login : String, rescueMedia: RescueMedia) {
        viewModelScope.launch {
            // Success emits SucceedRequest; failure reopens the edit through EditMedia with the
            // mapped error.
            when(val result = rescueMediaDataService.updateRescueMedia(login, rescueMedia, reference ?: "") ) {
                is DataResult.Success -> {
                    eventChannel.send(EditRescueMediaEvent.SucceedRequest)
                }
                is DataResult.Failure  -> {
                    // Map the data error to a displayable message.
                    eventChannel.send(EditRescueMediaEvent.EditMedia(reference?:"", AuthErrorMapper.mapRescueError(result.error)))
                }
            }


        }
    }

    /**
     * Only forwards the given message, possibly null, as an ErrorRequest event.
     */
    fun selectMedia(it: UiText?) {
        viewModelScope.launch {
            eventChannel.send(EditRescueMediaEvent.ErrorRequest(it))
        }
    }

    /**
     * Clears neither the reference nor the fetched media; it only emits ClientTimeout.
     */
    fun reset() {
        viewModelScope.launch {
            eventChannel.send(EditRescueMediaEvent.ClientTimeout)
        }
    }
}
