/*
 * Runs the opt-in and opt-out consent requests for a privacy session in the background, then
 * either publishes dialog data or signals completion. setSession is the entry point: it cancels
 * pending requests, resets both parcours statuses from the SDK configuration, resets the previous
 * session's state, reserves the privacy lock and calls observeResults. observeResults submits each
 * parcours still TO_HANDLE through a one-shot LiveData and passes its first value to onOptInResult
 * or onOptOutResult. Each of these marks its status HANDLED, sends a response event and calls
 * checkPrivacyState. Once both are handled, checkPrivacyState either takes the lock and publishes
 * PrivacyInitialDialogData in events, or saves the session and sends PrivacyCompletedEvent through
 * eventFlow.
 */
package privacy.ui

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import privacy.DalreraPrivacy
import privacy.PrivacyLock
import privacy.PrivacySdk

class PrivacyBackgroundViewModel : ViewModel() {
  /**
   * Events sent through eventChannel. A response event carries a null response when its request
   * did not succeed, and in this class PrivacyCompletedEvent is only sent with wasDisplayed set to
   * false.
   */
  sealed interface PrivacyEvent {
    data class OnPrivacyResponseReceivedEvent(
      val privacyParcours: PrivacyParcours?,
      val privacyDataResponse: PrivacyDataResponse?
    )  : PrivacyEvent
    data class PrivacyCompletedEvent(
      val wasDisplayed: Boolean
    ) : PrivacyEvent
  }

  /**
   * Changed only by setSession, and read again in checkPrivacyState to build the dialog data or to
   * save the session.
   */
  private var session: PrivacySession? = null

  /**
   * Kept after their first value so checkPrivacyState can read value; a null LiveData counts as a
   * parcours that needs no success before saving.
   */
  private var optInResult: LiveData<DataResult<PrivacyDataResponse, DataError<*>>>? = null
  private var optOutResult: LiveData<DataResult<PrivacyDataResponse, DataError<*>>>? = null

  /**
   * Cancelled by setSession so a late result from an earlier session does not update the states or
   * send events.
   */
  private var optInJob: Job? = null
  private var optOutJob: Job? = null

  /**
   * Dialog data to show when the CGU must be displayed; null means nothing to show, and resetState
   * sets it back to null.
   */
  private val eventState = MutableStateFlow<PrivacyInitialDialogData?>(null)
  internal val events = eventState.asStateFlow()

 /**
  * A buffered channel lets send return without a collector until the buffer fills, and
  * receiveAsFlow hands each event to a single collector.
  */
 private val eventChannel: Channel<PrivacyEvent> = Channel(Channel.Factory.BUFFERED)

    /**
     * One time events
     */
 val eventFlow = eventChannel.receiveAsFlow()

  // Initial OPT-IN Parcours status : [ParcoursStatus.TO_HANDLE] si SDK init pour OPT-IN
  private var optInState: ParcoursStatus = initialOptInState()

  // Initial OPT-OUT Parcours status : [ParcoursStatus.TO_HANDLE] si SDK init pour OPT-OUT
  private var optOutState: ParcoursStatus = initialOptOutState()

  // setup needed data
  init {
    // The lock is reserved for this group and user as soon as the view model is created, before
    // any session is set.
    DalreraPrivacy.getInstance().privacyCallback.lockService().reserve(
      PrivacyLock.GROUP_ID, userId = PrivacyLock.USER_ID
    )
  }

  fun setSession(session: PrivacySession?) {
    // Compared with equals, so passing the same session again does nothing and does not restart
    // the requests.
    if (this.session != session) {
      optInJob?.cancel()
      optOutJob?.cancel()
      optInState = initialOptInState()
      optOutState = initialOptOutState()
      // Only a previous non-null session has dialog state or a lock that may need clearing.
      if (this.session != null) {
        resetState()
      }
      this.session = session
      // Reserved again because resetState may have finished and reset the lock group.
      if (session != null) {
        DalreraPrivacy.getInstance().privacyCallback.lockService().reserve(
          PrivacyLock.GROUP_ID, userId = PrivacyLock.USER_ID
        )
      }

      // Also called for a null session, in which case observeResults only emits completion.
      observeResults()
    }

  }

  fun createResultLiveData(
    selfcareSession: PrivacySession,
    parcours: PrivacyParcours?,
    checkProfile: Boolean,
    expectedVersion: Long? = null
  ): LiveData<DataResult<PrivacyDataResponse, DataError<*>>> {
    // The liveData block runs when the LiveData becomes active, here when asFlow starts
    // collecting, and emits the single suspended result of submitParcours.
    return liveData {
      emit(
        PrivacySdk.getInstance().submitParcours(
          selfcareSession,
          parcours,
          checkProfile,
          expectedVersion
        )
      )
    }
  }

  /**
   * To execute an update of the purposes asynchronously
   * - First update the purposes locally
   * - Then send the answers
   * - If response ok then send the session update
   */
  fun updatePurposes(
    session: PrivacySession,
    privacyPurposeList: List<PrivacyPurpose>,
    enabled: Boolean
  ) {
    // A standalone scope with NonCancellable, not viewModelScope, so the save is not tied to the
    // view model's lifetime.
    CoroutineScope(Dispatchers.Default + NonCancellable).launch {

      val answer = PrivacyDataAnswer().apply {
        privacyPurposeList.forEach {
          // The given purpose objects are mutated with the new value before being added to the
          // answer.
          it.newValue = enabled
          this.privacyPurposeList.add(it)
        }
      }

      val dataApi = PrivacySdk.getInstance()

      dataApi.saveAnswer(session, answer)
        .let {
          if (it is DataResult.Success) {
            // The session is sent only after the answer was saved successfully; otherwise nothing
            // further happens.
            saveSession(session)
          }
        }
    }
  }

  /**
   * To reset the dialog state and clear the stored lock when it belongs to this flow
   */
  fun resetState() {
    eventState.value = null
    val currentFlowState = DalreraPrivacy.getInstance().privacyCallback.lockService()
      .getStatus(PrivacyLock.GROUP_ID)


    // The lock is cleared only when its holder is this flow's user, so a lock held by another user
    // of the group is left alone.
    if (
      currentFlowState.userId == PrivacyLock.USER_ID
    ) {
      clearSession()
    }
  }
  /**
   * To clear the stored lock
   */
  fun clearSession() {
    val sc = DalreraPrivacy.getInstance().privacyCallback.lockService()

    sc.done(PrivacyLock.GROUP_ID, userId = PrivacyLock.USER_ID)
    sc.resetGroup(PrivacyLock.GROUP_ID)
  }


  /**
   * TO_HANDLE means the parcours must still be submitted; HANDLED means it needs no request.
   */
  private fun initialOptInState(): ParcoursStatus =
    if (DalreraPrivacy.getInstance().requestsOptInConsents)
      ParcoursStatus.TO_HANDLE
    else
      ParcoursStatus.HANDLED

  private fun initialOptOutState(): ParcoursStatus =
    if (DalreraPrivacy.getInstance().requestsOptOutConsents)
      ParcoursStatus.TO_HANDLE
    else
      ParcoursStatus.HANDLED

  private fun observeResults() {
    // Local copy so the mutable property can be smart cast to non-null.
    val session = session
    if (session == null) {
      viewModelScope.launch {
        emitCompleted()
      }
      return
    }
    // push Parcours Opt-Out
    if (optOutState == ParcoursStatus.TO_HANDLE) {
      // Opt-out and opt-in are launched side by side in viewModelScope, so either result may
      // arrive first.
      optOutResult = createResultLiveData(
        selfcareSession = session,
        parcours = PrivacyParcours.REQUEST_OPTOUT,
        checkProfile = false
      )

      optOutJob = viewModelScope.launch {
        // first suspends until the LiveData emits its single value, which also starts the request.
        onOptOutResult(
          optOutResult
            ?.asFlow()
            ?.first()
        )
      }
    }

    // push Parcours Opt-In
    if (optInState == ParcoursStatus.TO_HANDLE) {

      optInResult = createResultLiveData(
        selfcareSession = session,
        parcours = PrivacyParcours.REQUEST_OPTIN_ALL,
        checkProfile = false
      )

      optInJob = viewModelScope.launch {
        onOptInResult(
          optInResult
            ?.asFlow()
            ?.first()
        )
      }
    }

    // Neither parcours needs a request, so completion is emitted at once.
    if (optOutState != ParcoursStatus.TO_HANDLE
      && optInState != ParcoursStatus.TO_HANDLE) {
      viewModelScope.launch {
        emitCompleted()
      }
    }
  }

  private suspend fun onOptInResult(result: DataResult<PrivacyDataResponse, DataError<*>>?) {

    /**
     * Check state
     */
    optInState = ParcoursStatus.HANDLED

    /**
     * Send event
     */
viewModelScope.launch {
       // Sent from a separately launched coroutine, so checkPrivacyState may run before this event
       // is in the channel.
       eventChannel.send(
         PrivacyEvent.OnPrivacyResponseReceivedEvent(
           privacyParcours = PrivacyParcours.REQUEST_OPTIN_ALL,
           privacyDataResponse = (result as? DataResult.Success)?.result
         )
       )
     }

    /**
     * check Privacy
     */
    checkPrivacyState()
  }

  private suspend fun onOptOutResult(result: DataResult<PrivacyDataResponse, DataError<*>>?) {

    /**
     * Check state
     */
    optOutState = ParcoursStatus.HANDLED

    /**
     * Send event
     */
     eventChannel.send(
       PrivacyEvent.OnPrivacyResponseReceivedEvent(
         privacyParcours = PrivacyParcours.REQUEST_OPTOUT,
         privacyDataResponse = (result as? DataResult.Success)?.result
       )
     )
    /**
     * check Privacy
     */
    checkPrivacyState()
  }

  /**
   * Runs after each result; for example, when opt-out answers first, opt-in is still TO_HANDLE and
   * nothing happens until the opt-in result arrives. Both callers run in viewModelScope on the
   * main thread, so the two status fields are not updated concurrently.
   */
  private suspend fun checkPrivacyState() {
    // check if we have all state
    if (optInState != ParcoursStatus.TO_HANDLE
      && optOutState != ParcoursStatus.TO_HANDLE) {

      // get parcours result if any
      val optOutResultData = (optOutResult?.value as? DataResult.Success)?.result
      // A failed or missing request yields null here, so only successful responses can ask for the
      // CGU.
      val optInResultData = (optInResult?.value as? DataResult.Success)?.result


      // The dialog is needed when either response asks for CGU display; if the lock cannot be
      // taken, the flow completes without showing it. On the dialog path no session is saved and
      // no completion event is sent here.
      if (optInResultData?.needCguDisplay() == true
        || optOutResultData?.needCguDisplay() == true
      ) {
        // check whether the CGU may be displayed
        if (
          DalreraPrivacy.getInstance().privacyCallback.lockService()
            .lock(
              PrivacyLock.GROUP_ID, userId = PrivacyLock.USER_ID
            ).success
        ) {
          this.session?.let {
            eventState.value = PrivacyInitialDialogData(
              session = it,
              privacyDataResponseOptOut = optOutResultData,
              privacyDataResponseOptIn = optInResultData
            )
            }
        } else {
          emitCompleted()
        }
      } else {
        // Saves only when every requested parcours succeeded: opt-in success with opt-out not
        // requested saves, while an opt-out error skips the save but still completes.
        if ((optInResult == null || optInResult?.value is DataResult.Success)
          && (optOutResult == null || optOutResult?.value is DataResult.Success)
        ) {
          this.session?.let {
            saveSession(session = it)
          }

        }
        emitCompleted()
      }
    }
  }

  /**
   * Frees the lock first, then sends the event from a new coroutine so non-suspending callers can
   * use it.
   */
  private fun emitCompleted() {
    DalreraPrivacy.getInstance().privacyCallback.lockService()
      .free(
        PrivacyLock.GROUP_ID, userId = PrivacyLock.USER_ID
      )

    viewModelScope.launch {
       eventChannel.send(
         PrivacyEvent.PrivacyCompletedEvent(
           wasDisplayed = false
         )
       )
     }
  }

  private suspend fun saveSession(session: PrivacySession) {

    // Send the up-to-date session
    val dataApi = PrivacySdk.getInstance()
    dataApi.updateSession(session)
  }
  companion object {
    private val LOG = org.slf4j.LoggerFactory.getLogger(PrivacyBackgroundViewModel::class.java)

    /**
     * Custom Html.fromHtml implementation that do not return an optional spanned object (nullsafe)
     */
    fun fromHtml(source: String?): Spanned = source?.run {
      // A null source gives an empty SpannableString instead of null.
      Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
    } ?: SpannableString("")
  }

}
