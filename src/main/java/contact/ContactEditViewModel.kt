/*
 * Drives a screen that edits one contact detail (postal address, email, mobile number or landline
 * number), chosen by the TypeEdition given at construction. Loaded ContractModel data reaches
 * handleContactsData, which builds a UiModel of prefilled FormField inputs along with the other
 * holders' lines. Submitting goes through validateContacts or submitEditionAddress. The address
 * form is first sent to editAddress and its normalized result kept, while a non-empty holder list
 * routes to the propagation screen. publishEdit then fetches the OTP media and builds otpState,
 * whose callback runs saveEdition to read the fields back and call editInfo. Navigation is
 * signalled through navEvents, and message carries the text for the success and error screens.
 */
package contact

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewModelScope
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.model.contact.ContractModel
import app.model.contact.LineDataModel
import app.model.contact.buildLineSummary
import app.navigation2.BaseViewModel
import app.util2.TextHelper
import app.activation5.ActionExecutor
import analytics.SimpleEvent
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import authmodel.AuthOtpError
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.webservice.WebServiceException
import editing.FormField
import editing.NavigationTarget
import editing.UiModel
import perso.HolderModel
import perso.LineModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.dalrera.android.services.authent.model.OTPMedia
import otpstate.OtpState
import otp.contact.toParamName
import otp.result.OtpResult
import personalinfo.PersonalInfoService
import app.telecom.Line
import app.telecom.NormalizedAddress
import app.telecom.UserCogere

/**
 * The base view model starts with an empty UiModel: no title, no fields and no holder data.
 * handleContactsData later replaces it with the form matching parameter.
 */
class ContactEditViewModel(
    private val parameter: TypeEdition,
    private val repository: PersonalInfoService,
    private val sessionUserController: SessionUserController,
    private val statManager: StatisticsTracker,
    application: SelfcareApplication
) : BaseViewModel<ContractModel>(
    application,
    ComposeScreenData(data = UiModel(title = UiText.empty(), fields = listOf(), connectedLines = null, otherHolders = null))
) {
    /**
     * Stays false until setPropagateContactInfo runs. Every editInfo call in saveEdition passes it
     * as its last argument, so it must be set before the OTP callback fires.
     */
    private var propagateContactInfo: Boolean = false

    /**
     * Assigned only when editAddress succeeds in submitEditionAddress. The address branch of
     * saveEdition reads it, and reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var normalizedAddress: NormalizedAddress

    // The code step of the edit, built by publishEdit with the media offered.
    private lateinit var otpState: OtpState

    init {
        // Loading starts as soon as the view model is built, and onDataLoaded fills the form when
        // data arrives.
        loadData(false)
    }

    /**
     * A default Channel is a rendezvous channel: each send suspends until a collector takes the
     * event. receiveAsFlow hands each event to a single collector.
     */
    private val navEvents = Channel<NavigationTarget>()
    val eventsFlow = navEvents.receiveAsFlow()
    /**
     * Written by showErrorMessage, by the failure branches of publishEdit and
     * submitEditionAddress, and by saveEdition before each request.
     */
    val message: MutableState<UiText> = mutableStateOf(UiText.empty())

    /**
     * Lines of other holders become LineModel entries enriched from the current user's lines. The
     * form builder is then picked by parameter.
     */
    protected fun handleContactsData(data: ContractModel, fromCache: Boolean) {
        // The current user is cast to UserCogere so that its lignes can give pseudo and status
        // icon to matching holder lines.
        val lines = (sessionUserController.getCurrentUser() as UserCogere).lignes
        val holders = data.otherHolderLines?.map { holder ->
            HolderModel(
                personId = holder.personId, landLines = holder.landLines?.mapNotNull {
                    // mapNotNull drops holder lines without a lineNumber, since toLineModel
                    // returns null for them.
                    it.toLineModel(lines)
                }, mobileLines = holder.mobileLines?.mapNotNull {
                    it.toLineModel(lines)
                }
            )
        }
        // Any TypeEdition outside the four handled cases leaves the screen data unchanged through
        // the else branch.
        updateScreenData {
            when (parameter) {
                TypeEdition.ADRESSE_CONTACT -> buildAddressForm(data.contactAddress, data.sameHolderLines?.buildLineSummary(), holders)
                // A null email becomes an empty string, so the field starts blank and fails its
                // isNotBlank check until filled.
                TypeEdition.EMAIL_CONTACT -> buildEmailForm(
                    data.contactEmail ?: "",
                    data.sameHolderLines?.buildLineSummary(),
                    holders
                )
                TypeEdition.NUMERO_MOBILE_CONTACT -> buildPhoneForm(
                    data.mobilePhone ?: "",
                    UiText.ResourceString(ResourceIds.editMobileTitle),
                    data.sameHolderLines?.buildLineSummary(),
                    holders
                )
                TypeEdition.NUMERO_FIXE_CONTACT -> buildPhoneForm(
                    data.landLinePhone ?: "",
                    UiText.ResourceString(resId = ResourceIds.editLandlineTitle),
                    data.sameHolderLines?.buildLineSummary(),
                    holders
                )
                else -> it
            }
        }
    }

    /**
     * Returns null when lineNumber is null. Otherwise it looks up the user's line with the same
     * number. For example, a number absent from lines still gives LineModel(lineId = number,
     * pseudo = null, iconResId = null).
     */
    private fun LineDataModel.toLineModel(lines: Iterable<Line>) = lineNumber?.let { phoneNumber ->
        val line = lines.find { line -> line.number == phoneNumber }
        LineModel(lineId = phoneNumber, pseudo = line?.pseudo, iconResId = line?.getStatusIcon())
    }

    // Methode pour Nav to propagation screen ou edit si aucune propagation possible
    fun validateContacts() {
        viewModelScope.launch {
            // The == true comparison treats a null holder list like an empty one, which sends the
            // flow straight to publishEdit.
            if ((getUiState().value.data as UiModel).otherHolders?.isNotEmpty() == true)
                navEvents.send(NavigationTarget.NavigateToPropagation)
            else
                publishEdit()
        }
    }

    /**
     * A null argument falls back to the generic error resource. Either way the message is set
     * before the error navigation is sent.
     */
    fun showErrorMessage(errorMessage: String?) {
        viewModelScope.launch {
            message.value = if (errorMessage != null) {
                UiText.PlainText(errorMessage)
            } else {
                UiText.ResourceString(ResourceIds.genericErrorMessage)
            }
            navEvents.send(NavigationTarget.NavigateToError)
        }
    }

    fun handleOtpResult(otpResult: OtpResult) {
        // Loading is switched on before the refresh coroutine starts.
        setLoading(true)
        viewModelScope.launch {
            // Both outcomes clear the repository cache, request a refresh of all personal info and
            // navigate to the success screen.
            when (otpResult) {
                OtpResult.Success -> {
                    repository.removeCache()
                    getApplication<SelfcareApplication>().controller.personalInfoController.refreshAll()
                    navEvents.send(NavigationTarget.NavigateToSuccess)
                }
                is OtpResult.Cancel -> {
                    repository.removeCache()
                    getApplication<SelfcareApplication>().controller.personalInfoController.refreshAll()
                    navEvents.send(NavigationTarget.NavigateToSuccess)
                }
            }
            // Loading is switched off only after the navigation send returns, which waits for a
            // collector to take the event.
            setLoading(false)
        }
    }

    /**
     * The choice is stored before publishEdit so that the later OTP callback sees it. The tracked
     * label is the text "true" or "false".
     */
    fun setPropagateContactInfo(propagate: Boolean) {
        propagateContactInfo = propagate
        statManager.track(SimpleEvent("user_action", "propagate_info_contact", "$propagate"))
        viewModelScope.launch {
            publishEdit()
        }
    }

    // Logs the security request and asks for the OTP screen
    private suspend fun publishEdit() {
        statManager.track(SimpleEvent("data_perso_security_v2_envoi", "acte", parameter.toParamName()))
        // The media offered for the code are read before the OTP steps open.
        when (val medias = repository.listOtpMedia(parameter)) {
            is DataResult.Success -> otpState = createOtpState(medias.result)
            is DataResult.Failure -> {
                // The failure error is cast to a WsError and its payload to String to form the
                // shown message.
                message.value = UiText.PlainText((medias.error as DataError.WsError<*>).wsError as String)
                navEvents.send(NavigationTarget.NavigateToError)
                // Returning here skips NavigateToOtp, and otpState keeps whatever it held before
                // this call.
                return
            }
        }
        // Reached only when the media list loaded and otpState was just rebuilt.
        navEvents.send(NavigationTarget.NavigateToOtp)
    }

    /**
     * Returns the state from the last successful publishEdit. Calling it earlier throws because
     * otpState is lateinit.
     */
    fun createOtpParameter(): OtpState = otpState

    /**
     * Bundles the selected line's login, the offered media, the edition type and the repository
     * with a callback. The callback runs saveEdition with the entered code. Exceptions become
     * DataResult.Failure: a WebServiceException keeps its code and message in
     * AuthOtpError.DataErrorWithCode, and any other exception keeps its message, or an empty text
     * when it has none.
     */
    private fun createOtpState(medias: List<OTPMedia>): OtpState {
        val lineNumber: String = sessionUserController.getSelectedLineCopy().login
        val edition = parameter
        return ContactOtpState(lineNumber, medias, edition, repository) { otp ->
            try {
                saveEdition(parameter, otp)
            } catch (e: WebServiceException) {
                DataResult.Failure(DataError.WsError(AuthOtpError.DataErrorWithCode(e.errorCode, e.errorMessage)))
            } catch (e: Exception) {
                DataResult.Failure(DataError.WsError(e.message ?: ""))
            }
        }
    }

    /**
     * For non-address types this matches validateContacts. The address type is sent to editAddress
     * first, and the normalized result is shown before any OTP step.
     */
    fun submitEditionAddress() {
        viewModelScope.launch {
            if (parameter != TypeEdition.ADRESSE_CONTACT) {
                if ((getUiState().value.data as UiModel).otherHolders?.isNotEmpty() == true) {
                    navEvents.send(NavigationTarget.NavigateToPropagation)
                } else {
                    publishEdit()
                }
            } else {
                setLoading(true)
                // A fresh NormalizedAddress receives each field's builder in list order, and each
                // builder writes its own property.
                val result = NormalizedAddress()
                (getUiState().value.data as UiModel).fields.forEach {
                    (it as FormField<NormalizedAddress>).applyTo(result)
                }
                when (val res = repository.editAddress(parameter, result)) {
                    is DataResult.Failure -> {
                        message.value = UiText.PlainText((res.error as DataError.WsError<*>).wsError as String)
                        navEvents.send(NavigationTarget.NavigateToError)
                        // Loading is reset in both branches, after the navigation event has been
                        // taken.
                        setLoading(false)
                    }
                    is DataResult.Success -> {
                        // The result is kept for saveEdition, which sends this normalized address
                        // rather than the raw input.
                        normalizedAddress = res.result as NormalizedAddress
                        navEvents.send(NavigationTarget.NavigateToNormalized)
                        setLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Builds seven fields: street, three complement lines, postal code, city and country. Street,
     * postal code, city and country must be non-blank, and the complement lines accept anything. A
     * null address leaves every field empty. Only this form sets a disclaimer.
     */
    private fun buildAddressForm(address: NormalizedAddress?, propagate: UiText?, list: List<HolderModel>?): UiModel {
        val fields = mutableListOf<FormField<NormalizedAddress>>()
        fields.add(
            FormField(
                label = UiText.ResourceString(ResourceIds.addressStreetLabel),
                input = mutableStateOf(address?.street ?: ""),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, input -> target.street = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine2Label),
                input = mutableStateOf(address?.identityComplement ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Text,
                builder = { target, input -> target.identityComplement = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine3Label),
                input = mutableStateOf(address?.geographicComplement ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Text,
                builder = { target, input -> target.geographicComplement = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine4Label),
                input = mutableStateOf(address?.localityOrPoBox ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, input -> target.localityOrPoBox = input },
            )
        )
        // The numeric keyboard is only an input hint, and validation still checks just that the
        // text is not blank.
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.postalCodeLabel),
                input = mutableStateOf(address?.postalCode ?: ""),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Number,
                builder = { target, postalCode -> target.postalCode = postalCode },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.localiteLabel),
                input = mutableStateOf(address?.city ?: ""),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, localite -> target.city = localite },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.countryLabel),
                input = mutableStateOf(address?.country ?: ""),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, country -> target.country = country },
            )
        )
        return UiModel(title = UiText.ResourceString(resId = ResourceIds.editAddressTitle), fields = fields.toList(), connectedLines = propagate, otherHolders = list, disclaimer = UiText.ResourceString(ResourceIds.addressFormHint))
    }

    private fun buildEmailForm(email: String, propagate: UiText?, list: List<HolderModel>?): UiModel {
        val fields = mutableListOf<FormField<Email>>()
        val mail = mutableStateOf(email)
        fields.add(
            FormField(
                label = UiText.ResourceString(ResourceIds.emailLabel),
                input = mail,
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Email,
                builder = { target, input -> target.value = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(ResourceIds.emailConfirmationLabel),
                input = mutableStateOf(""),
                validation = { it.isNotBlank() && it == mail.value },
                keyboardType = KeyboardType.Email,
                builder = { _, _ -> },
            )
        )
        return UiModel(title = UiText.ResourceString(resId = ResourceIds.editEmailTitle), fields = fields.toList(), connectedLines = propagate, otherHolders = list)
    }

    /**
     * One required phone field. The title argument is the only thing that tells the mobile and
     * landline screens apart.
     */
    private fun buildPhoneForm(phone: String, title: UiText, propagate: UiText?, list: List<HolderModel>?): UiModel {
        val fields = mutableListOf<FormField<Phone>>()
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.phoneLabel),
                input = mutableStateOf(phone),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Phone,
                builder = { target, input -> target.value = input },
            )
        )
        return UiModel(title= title, fields = fields.toList(), connectedLines = propagate, otherHolders = list)
    }

    /**
     * Invoked from the OTP callback with the entered code. Each branch sets the success message,
     * then calls editInfo with the new value and propagateContactInfo, and the result is returned
     * to the OTP step.
     */
    private suspend fun saveEdition(typeEdition: TypeEdition, otpParam: String): DataResult<*, DataError<*>> {
        statManager.track(SimpleEvent("data_perso_edit", "edit_code", typeEdition.name))
        return when (typeEdition) {
            TypeEdition.ADRESSE_CONTACT -> {
                // The success message is prepared before the request. On failure, showErrorMessage
                // overwrites it with the service message.
                message.value = UiText.ResourceString(ResourceIds.addressUpdatedMessage, normalizedAddress.fullString())
                repository.editInfo(
                    typeEdition,
                    otpParam,
                    normalizedAddress,
                    propagateContactInfo
                )
            }

            TypeEdition.NUMERO_MOBILE_CONTACT -> {
                // The phone value is read back from the current UI fields, which buildPhoneForm
                // created for this same type. A null value falls back to an empty string.
                val phone = Phone()
                (getUiState().value.data as UiModel).fields.forEach {
                    (it as FormField<Phone>).applyTo(phone)
                }
                // The message shows the number as reformatted by TextHelper.spaceEveryTwoChars,
                // while editInfo receives the unformatted value.
                message.value = UiText.ResourceString(ResourceIds.mobileUpdatedMessage, TextHelper.spaceEveryTwoChars(phone.value ?: ""))
                repository.editInfo(typeEdition, otpParam, phone.value ?: "", propagateContactInfo)
            }
            TypeEdition.NUMERO_FIXE_CONTACT -> {
                val phone = Phone()
                (getUiState().value.data as UiModel).fields.forEach {
                    (it as FormField<Phone>).applyTo(phone)
                }
                message.value = UiText.ResourceString(ResourceIds.landlineUpdatedMessage, TextHelper.spaceEveryTwoChars(phone.value ?: ""))
                repository.editInfo(typeEdition, otpParam, phone.value ?: "", propagateContactInfo)
            }
            TypeEdition.EMAIL_CONTACT -> {
                // Only the first email field has a builder, so email.value is the first input,
                // which validation has already matched against the confirmation.
                val email = Email()
                (getUiState().value.data as UiModel).fields.forEach {
                    (it as FormField<Email>).applyTo(email)
                }
                message.value = UiText.ResourceString(ResourceIds.emailUpdatedMessage, email.value ?: "")
                repository.editInfo(
                    typeEdition,
                    otpParam,
                    email.value ?: "",
                    propagateContactInfo
                )
            }
        }
    }

    /**
     * Every load result, cached or fresh, goes through the same form rebuild.
     */
    override fun onDataLoaded(data: ContractModel, fromCache: Boolean) {
        handleContactsData(data, fromCache)
    }

    /**
     * withForm is passed unchanged to the repository's result flow.
     */
    override fun fetchData(withForm: Boolean) = repository.createResultFlow(withForm)
}
