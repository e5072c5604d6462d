/*
 * Drives the consent dialog. onPrivacyDataReceived stores the session and both responses, then
 * picks the parcours whose response needs the terms shown, opt-out first. updateState turns that
 * parcours into button text, enablement and focus on a StateFlow, and tracks a view event.
 * onContinueClicked either moves from opt-out to opt-in, or unlocks and resets the privacy service
 * and sends a close action on a buffered channel. Without a prior onPrivacyDataReceived, parcours
 * is null and continuing closes at once.
 */
package privacy.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import privacy.IdResources
import privacy.PrivacyConfig
import privacy.PrivacyModule
import privacy.StringResources

internal class PrivacyViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(PrivacyViewModel::class.java)
    }

    sealed interface DialogAction {
        data object ActionCloseDialogEvent : DialogAction
    }

    /**
     * All four stay null until onPrivacyDataReceived runs; after that, parcours changes only
     * through updateState.
     */
    private var session: PrivacySession? = null
    private var optOutResponse: PrivacyDataResponse? = null
    private var optInResponse: PrivacyDataResponse? = null
    private var parcours: PrivacyParcours? = null
    /**
     * Buffered, so the launched send rarely suspends; receiveAsFlow hands each action to only one
     * collector, even when several collect.
     */
    private val eventChannel = Channel<DialogAction>(Channel.BUFFERED)
    private val eventFlow = eventChannel.receiveAsFlow()
    private val uiState = MutableStateFlow(ActivationListScreenKt())
    private val uiStateFlow: StateFlow<ActivationListScreenKt> = uiState.asStateFlow()

    /**
     * The privacy service is unlocked and reset synchronously before the close action is queued;
     * the send is launched because it suspends.
     */
    private fun sendCloseDialogEvent() {
        val service = PrivacyModule.getInstance().privacyController.service
        service.unlock(id = IdResources.privacyDialog)
        service.reset()
        // demande la fermeture du dialogue
        viewModelScope.launch {
            eventChannel.send(DialogAction.ActionCloseDialogEvent)
        }
    }

    private fun getAppContext(): Context = getApplication<Application>().applicationContext

    private fun updateState(session: PrivacySession, parcours: PrivacyParcours, response: PrivacyDataResponse) {
        this.parcours = parcours

        // Starts from the current state, so any field not set here keeps its earlier value.
        var s = uiState.value.copy(
            pseudo = session.pseudo,
            response = response
        )
        // mettre à jour et afficher la bonne action
        s = when (parcours) {
            // Opt out
            PrivacyParcours.REQUEST_OPTOUT -> {
                // Opt-out shows its button disabled and without focus; both other branches enable
                // it and request focus.
                s.copy(enableButton = false, buttonTextRes = TextResource.Resource(StringResources.privacyOptOutButton), requestFocus = false)
            }

            // Opt in "tous les consentements"
            PrivacyParcours.REQUEST_OPTIN_ALL -> {
                s.copy(enableButton = true, buttonTextRes = TextResource.Resource(StringResources.privacyOptInButton), requestFocus = true)
            }

            // autres parcours
            else -> {
                s.copy(enableButton = true, buttonTextRes = TextResource.Resource(StringResources.privacyOptInButton), requestFocus = true)
            }
        }

        uiState.value = s

        // tracker générique
        PrivacyModule.getInstance().privacyController.eventTracker.track(
            Event.newBuilder().typeView().key(getAppContext().getString(StringResources.privacyTrackingKey)).value(parcours.name).build())
    }

    fun onContinueClicked() {
        // vérifie si il doit y avoir un passage sur un parcours "opt in"
        val optInResponse = this.optInResponse
        // Example: on REQUEST_OPTOUT with an opt-in response that needs the terms, the state
        // switches to REQUEST_OPTIN_ALL and the dialog stays open; the next click then closes it.
        if (parcours == PrivacyParcours.REQUEST_OPTOUT && optInResponse != null) {
            if (optInResponse.needCguDisplay()) {
                session?.also {
                    updateState(it, PrivacyParcours.REQUEST_OPTIN_ALL, optInResponse)
                }
                return
            }
        }

        sendCloseDialogEvent()
    }

    fun getUiStateFlow(): StateFlow<ActivationListScreenKt> = uiStateFlow

    fun getEventFlow(): Flow<DialogAction> = eventFlow

    internal fun getCguUrl(): String = PrivacyConfig.getInstance().getCguUrl()

    internal fun getPrivacyUrl(): String = PrivacyConfig.getInstance().getPrivacyUrl()

    internal fun onPrivacyDataReceived(session: PrivacySession, optOut: PrivacyDataResponse?, optIn: PrivacyDataResponse?) {
        this.session = session
        this.optOutResponse = optOut
        this.optInResponse = optIn

        // Opt-out wins when both responses need the terms; when neither does, parcours and state
        // stay as they were and nothing is tracked.
        if (optOut?.needCguDisplay() == true) {
            updateState(session, PrivacyParcours.REQUEST_OPTOUT, optOut)
        } else if (optIn?.needCguDisplay() == true) {
            updateState(session, PrivacyParcours.REQUEST_OPTIN_ALL, optIn)
        }
    }

    /**
     * The tracked value is the parcours name and the action joined by a colon, e.g.
     * REQUEST_OPTIN_ALL:accept; a null on either side appears as the text null.
     */
    fun trackUserAction(action: String?) {
        PrivacyModule.getInstance().privacyController.eventTracker.track(
            Event.newBuilder().typeUserAction().key(getAppContext().getString(StringResources.privacyTrackingKey))
                .value("" + parcours?.name + ":" + action).build())
    }
}
