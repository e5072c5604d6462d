/*
 * Drives a rescue-contact flow in which phone, then email, are checked against the server, and
 * each step's outcome is sent as a NavigationEvent on actionFlow. refresh loads the transformation
 * data and opens phone entry; onPhoneChanged and onPhoneResult verify the phone, and success opens
 * email entry; onEmailChanged and onEmailResult verify the email, and success loads the login
 * model and opens the confirmation step. The loaded data and the last entered phone and email are
 * kept between calls. refresh must deliver data before onPhoneChanged, onEmailChanged or a phone
 * success reads it.
 */
package vinci.login

import accounts.ProductTypes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation2.FetchState
import app.navigation2.createError
import app.rescue.data.Credentials
import app.rescue.data.RescueData
import app.ui.components.ErrorViewData
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.vinci.transformation.VinciTransformLoginModel
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import navigation.NavigationEvent.NavigateToError as Error
import navigation.NavigationEvent.NavigateToConfirmation
import navigation.NavigationEvent.NavigateToContactMailOtp
import navigation.NavigationEvent.NavigateToContactMailMeltatia
import navigation.NavigationEvent.NavigateToContactPhoneOtp
import navigation.NavigationEvent.NavigateToContactPhoneMeltatia
import navigation.NavigationEvent.NavigateToVerificationOtp
import otp.OtpResult
import rescue.VinciTransformation
import vinci2.VinciTransformRepository

/**
 * ViewModel for the Vinci login transformation: verification of the rescue phone and email.
 */
@Suppress("unused")
class VinciLoginViewModel(
    private val repository: VinciTransformRepository,
    private val connectedLogin: String,
    private val clientProfile: String,
    private val statManager: StatisticsTracker
) : ViewModel() {


    /**
     * Set only by observeTransformation on an up_to_date result that has data; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var transformationData: VinciTransformation
    /**
     * Last entered phone; reset to null when the server rejects it with a message, so phoneData
     * then carries "".
     */
    private var phone: String? = null
    private var email: String? = null

    /**
     * A rendezvous channel with no buffer: each send suspends its coroutine until a collector of
     * actionFlow takes the event.
     */
    private val actionChannel: Channel<NavigationEvent> = Channel()
    val uiState = ErrorViewData.createError()

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(VinciLoginViewModel::class.java)
    }

    /**
     * Each up_to_date emission with data stores it and opens phone entry; an error, or up_to_date
     * without data, opens the error step; other states are ignored.
     */
    private suspend fun observeTransformation() {
        repository.fetchTransformation().collect { resource ->
            when (resource.status) {
                FetchState.error -> {
                    actionChannel.send(Error)
                }

                FetchState.up_to_date -> {
                    val data = resource.data
                    if (data != null) {
                        transformationData = data
                        val preFilled =
                            transformationData.currentMobileRescueMedia?.takeIf { transformationData.shouldPrefillMobileRescueMediaField } ?: ""
                        actionChannel.send(NavigateToContactPhoneMeltatia(preFilled))
                    } else {
                        actionChannel.send(Error)
                    }
                }

                else -> {}
            }

        }
    }

    
    /**
     * Reopens phone entry with the stored phone, or "" if none, and the given message; key is not
     * read.
     */
    fun onPhoneWsMessage(key : String? ,  wsMessage: String){
        viewModelScope.launch {
            actionChannel.send(NavigateToContactPhoneMeltatia(value = phone?:"", wsMessage))
        }
    }

    /**
     * Resend re-submits the stored phone with no code, and Code submits it with the entered value;
     * both go through submitPhoneUpdate.
     */
    fun onPhoneResult(result: OtpResult) {
        viewModelScope.launch {
            val phone = phone?:""
            when (result) {
                OtpResult.Resend -> submitPhoneUpdate(phone, null)
                is OtpResult.Code -> submitPhoneUpdate(phone, result.value)
            }
        }
    }


    /**
     * Reopens email entry with the stored email, or "" if none, and the given message.
     */
    fun onEmailWsMessage(key : String? ,  wsMessage: String){
        viewModelScope.launch {
            actionChannel.send(NavigateToContactMailMeltatia(value = email?:"", wsMessage))
        }
    }

    /**
     * Ignores its arguments and only sends the error event.
     */
    fun clearError(key : String? ,  wsMessage: String){
        viewModelScope.launch {
            actionChannel.send(Error)
        }

    }
    /**
     * Re-fetches the transformation; the argument is not read.
     */
    fun refresh(result: OtpResult) {
        viewModelScope.launch {
            observeTransformation()
        }
    }

    /**
     * Same pattern as onPhoneResult, for the stored email.
     */
    fun onEmailResult(result: OtpResult) {
        viewModelScope.launch {
            val mail = email?:""
            when (result) {
                OtpResult.Resend -> submitEmailUpdate(mail, null)
                is OtpResult.Code -> submitEmailUpdate(mail, result.value)
            }
        }
    }

    /**
     * Sends the email with an optional code; a confirmed success moves on to loadLoginModel, so
     * the confirmation step comes only after the email passes.
     */
    private suspend fun submitEmailUpdate(email: String, code: String?) {
        repository.fetchTransformationByEmail(email, code).collect { resource ->
            when (resource.status) {
                FetchState.error -> {
                    // Only a WebServiceException with a non-blank errorMessage counts as a
                    // user-facing rejection; any other failure opens the generic error step.
                    var errorMessage: String? = null
                    val error = resource.error
                    if (error is WebServiceException) {
                        errorMessage = error.errorMessage
                    }
                    if (errorMessage.isNullOrBlank()) {
                        actionChannel.send(Error)
                    } else {
                        // Clears the stored email but reopens entry with the rejected value and
                        // the server message, so the user can correct it.
                        this@VinciLoginViewModel.email = null
                        actionChannel.send(NavigateToContactMailMeltatia(value = email, errorMessage.toString()))
                    }
                }

                FetchState.up_to_date -> {
                    val data = resource.data
                    // A result without data, or with success false, is treated like a failure.
                    if (data != null && data.success) {
                        loadLoginModel()
                    } else {
                        actionChannel.send(Error)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the confirmation model from the login lists and flags whether the connected login is
     * among the removed ones.
     */
    private suspend fun loadLoginModel() {
        repository.fetchLogin().collect { resource ->
            when (resource.status) {
                FetchState.error -> {actionChannel.send(Error)}
                FetchState.up_to_date -> {
                    val data = resource.data
                    if (data != null) {
                        val strippedLogin: String = ProductTypes.extractMsisdnFromAgsLogin(connectedLogin)
                        val rlogins = data.listRemovedLogins
                        // A null removed list yields false, and the model receives an empty list
                        // in its place.
                        val isLoginRemoved = rlogins?.contains(strippedLogin) ?: false

                        actionChannel.send(NavigateToConfirmation(VinciTransformLoginModel(data.id, data.listLogins, data.listRemovedLogins ?: emptyList(), isLoginRemoved)))
                    } else {
                        actionChannel.send(Error)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Moves from confirmation to the OTP verification step; no request is made here.
     */
    fun onConfirm() {
        viewModelScope.launch {
            actionChannel.send(NavigateToVerificationOtp)
        }
    }

    /**
     * Called when the email edittext changes, submit email to be verified
     * @param email the email the user entered
     */
    fun onEmailChanged(email: String) {
        // Stored before the coroutine starts, so emailData reflects the entry at once.
        this.email = email
        viewModelScope.launch {
            val e = email.trim()
            if (e == transformationData.currentEmailRescueMedia && transformationData.currentEmailRescueMedia != null && transformationData.currentEmailRescueMedia?.isNotBlank() == true) {
                // Submit
                statManager.sendCustomEvent("user_action", "vinci_transfo_input_edit", "confirm_email")
                submitEmailUpdate(email, null)
            } else {
                statManager.sendCustomEvent("user_action", "vinci_transfo_input_edit", "edit_email")
                actionChannel.send(NavigateToContactMailOtp)
                // The code step asks for a code for the new address (no code given). The service answers
                // with a refusal and its message while the code goes out, so the step stays open; a failure
                // without a message (no answer) opens the error step.
                repository.fetchTransformationByEmail(email, null).collect { resource ->
                    if (resource.status == FetchState.error && (resource.error as? WebServiceException)?.errorMessage.isNullOrBlank()) {
                        actionChannel.send(Error)
                    }
                }
            }
        }
    }

    /**
     * Called when the phone edit text changed, submit phone to be verified
     * @param phone the phone the user entered
     */
    fun onPhoneChanged(phone: String) {
        viewModelScope.launch {
            // The entry is stored untrimmed; trimming is only for the comparison below.
            this@VinciLoginViewModel.phone = phone
            val p = phone.trim()
            // Same rule as for email: a null or blank current mobile never matches, so any entry
            // counts as an edit.
            if (p == transformationData.currentMobileRescueMedia && transformationData.currentMobileRescueMedia?.isNotBlank() == true) {
                statManager.sendCustomEvent("user_action", "vinci_transfo_input_edit", "confirm_phone")
                submitPhoneUpdate(phone, null)
            } else {
                statManager.sendCustomEvent("user_action", "vinci_transfo_input_edit", "edit_phone")
                // An eligible number goes to the OTP step for a code; a non-eligible one is
                // submitted directly without a code.
                repository.checkOtpEligibility(phone).collect { resource ->
                    when (resource.status) {
                        FetchState.error -> {
                                var errorMessage: String? = null
                                val error = resource.error
                                if (error is WebServiceException) {
                                    errorMessage = error.errorMessage
                                }
                                if (errorMessage.isNullOrBlank()) {
                                    actionChannel.send(Error)
                                } else {
                                    // As in the email case, a server message clears the stored
                                    // phone and reopens entry with the rejected value.
                                    this@VinciLoginViewModel.phone = null
                                    actionChannel.send(NavigateToContactPhoneMeltatia(value = phone, errorMessage.toString()))
                                }
                        }

                        FetchState.up_to_date -> {
                            val eligibility = resource.data
                            if (eligibility != null) {
                                if (eligibility.isEligible) {
                                    actionChannel.send(NavigateToContactPhoneOtp)
                                } else {
                                    submitPhoneUpdate(phone, null)
                                }
                            } else {
                                actionChannel.send(Error)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

    }


    /**
     * Submits the phone to be verified
     * @param phone the phone the user entered
     * @param validationCode the OTP code, or null
     */
    private suspend fun submitPhoneUpdate(phone: String, validationCode: String?) {
        // Called with a null code for a direct submit or resend, and with the OTP value after code
        // entry.
        repository.fetchMobileTransformation(phone, validationCode).collect { resource ->
            when (resource.status) {
                FetchState.error -> {
                    var errorMessage: String? = null
                    val error = resource.error
                    if (error is WebServiceException) {
                        errorMessage = error.errorMessage
                    }
                    if (errorMessage.isNullOrBlank()) {
                        actionChannel.send(Error)
                    } else {
                        this@VinciLoginViewModel.phone = null
                        actionChannel.send(NavigateToContactPhoneMeltatia(phone, errorMessage.toString()))
                    }
                }

                FetchState.up_to_date -> {
                    val result = resource.data
                    if (result != null) {
                        // On success the email step opens pre-filled with the current rescue
                        // email, or "" if there is none; this reads transformationData, so the
                        // data must have loaded first.
                        if (result.success) {
                            val email = transformationData.currentEmailRescueMedia?:""
                            actionChannel.send(NavigateToContactMailMeltatia(email))
                        } else {
                            actionChannel.send(Error)
                        }
                    } else {
                        actionChannel.send(Error)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Exposes the channel as a flow; each event goes to one collector only, so the UI should
     * collect it from a single place.
     */
    val actionFlow: Flow<NavigationEvent> = actionChannel.receiveAsFlow()



    /**
     * Built anew on each read from the connected login, the stored phone (or "") and the client
     * profile.
     */
    val phoneData: RescueData
        get() {
            val phone = phone ?: ""
            return RescueData(connectedLogin, phone, clientProfile)
        }
    /**
     * Same as phoneData, using the stored email.
     */
    val emailData: RescueData
        get() {
            val email = email ?: ""
            return RescueData(this.connectedLogin, email, this.clientProfile)
        }

    /**
     * Only the login and profile given at construction; it does not change during the flow.
     */
    val credentials: Credentials
        get() = Credentials(this.connectedLogin, this.clientProfile)
}
