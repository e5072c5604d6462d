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
import app.model.contact.toUiText
import app.navigation2.BaseViewModel
import app.util2.TextUtils2
import app.activation5.ActionExecutor
import analytics.SimpleEvent
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.data.controller.Analytics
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
import otp.contact.ContactInfoOtpParameter
import otp.contact.toParamName
import otp.error.OtpError
import otp.result.OtpResult
import personalinfo.PersonalInfoService
import app.telecom.Line
import app.telecom.NormalizedAddress
import user.UserCogere

class ContactEditViewModel(
    private val parameter: TypeEdition,
    private val repository: PersonalInfoService,
    private val sessionUserController: SessionUserController,
    private val statManager: Analytics,
    application: SelfcareApplication
) : BaseViewModel<UiModel>(
    application,
    ComposeScreenData(data = UiModel(title = UiText.empty(), fields = listOf(), title2 = null, otherHolders = null))
) {
    /**
     * Stays false unless setPropagateContactInfo runs. Editions sent straight to OTP, with no
     * other holders, are saved without propagation.
     */
    private var propagateContactInfo: Boolean = false

    /**
     * Set only when editAddress succeeds in submitEditionAddress. saveEdition reads it for address
     * editions, so the OTP step for an address must come after NavigateToNormalized.
     */
    lateinit var normalizedAddress: NormalizedAddress

    /**
     * This runs before the events channel and message state below are initialized, so nothing
     * reached synchronously from loadData may touch them.
     */
    init {
        loadData()
    }

    private val events = Channel<NavigationTarget>()
    val eventsFlow = events.receiveAsFlow()
    val message: MutableState<UiText> = mutableStateOf(UiText.empty())

    protected fun handleContactsData(data: ContractModel, fromCache: Boolean) {
        // The current user must be a UserCogere, or this cast throws.
        val lines = (sessionUserController.getCurrentUser() as UserCogere).getLignes()
        val holders = data.holders?.map { holder ->
            HolderModel(
                holderId = holder.personId, landLines = holder.landLines?.mapNotNull {
                    it.toLineModel(lines)
                }, mobileLines = holder.mobileLines?.mapNotNull {
                    it.toLineModel(lines)
                }
            )
        }
        updateData {
            when (parameter) {
                // The main holder text and the other holders are passed to every form type, so the
                // propagation check works the same for each edition.
                TypeEdition.ADRESSE_CONTACT -> buildAddressForm(data.address, data.mainHolder?.toUiText(), holders)
                TypeEdition.EMAIL_CONTACT -> buildEmailForm(
                    data.email2 ?: "",
                    data.mainHolder?.toUiText(),
                    holders
                )
                TypeEdition.NUMERO_MOBILE_CONTACT -> buildPhoneForm(
                    data.mobilePhone ?: "",
                    UiText.ResourceString(ResourceIds.editMobileTitle),
                    data.mainHolder?.toUiText(),
                    holders
                )
                TypeEdition.NUMERO_FIXE_CONTACT -> buildPhoneForm(
                    data.landPhone ?: "",
                    UiText.ResourceString(resId = ResourceIds.editLandlineTitle),
                    data.mainHolder?.toUiText(),
                    holders
                )
                else -> it
            }
        }
    }

    /**
     * This returns null when lineNumber is null, so mapNotNull drops that line. pseudo and type
     * stay null when no line of the current user has the same number.
     */
    private fun LineDataModel.toLineModel(lines: Iterable<Line>) = lineNumber?.let { phoneNumber ->
        val line = lines.find { line -> line.number == phoneNumber }
        LineModel(phoneNumber = phoneNumber, pseudo = line?.pseudo, type = line?.type)
    }

    // Methode pour Nav to propagation screen ou edit si aucune propagation possible
    fun validateContacts() {
        viewModelScope.launch {
            // A null holder list counts as empty, so the edit goes straight to OTP without the
            // propagation screen.
            if (uiState.value.data.otherHolders?.isNotEmpty() == true)
                events.send(NavigationTarget.NavigateToPropagation)
            else
                publishEdit()
        }
    }

    fun showErrorMessage(errorMessage: String?) {
        viewModelScope.launch {
            message.value = if (errorMessage != null) {
                UiText.PlainText(errorMessage)
            } else {
                UiText.ResourceString(ResourceIds.genericErrorMessage)
            }
            events.send(NavigationTarget.NavigateToError)
        }
    }

    fun handleOtpResult(otpResult: OtpResult) {
        // Loading is switched on before the save coroutine starts.
        setLoading(true)
        viewModelScope.launch {
            when (otpResult) {
                OtpResult.Success -> {
                    val res = saveEdition(parameter, "")
                    if (res is DataResult.Failure) {
                        message.value = UiText.PlainText((res.error as DataError.WsError<*>).wsError as String)
                        events.send(NavigationTarget.NavigateToError)
                        return@launch
                    }
                    // The cache is cleared first so the refresh that follows cannot be served the
                    // pre-edit values from it.
                    selfcareApplication.controllerManager.cacheController.clearCache()
                    val refreshExecutor: ActionExecutor = selfcareApplication.actionProvider.refreshExecutor
                    refreshExecutor.execute(null)
                    events.send(NavigationTarget.NavigateToSuccess)
                }
                is OtpResult.Cancel -> {
                    selfcareApplication.controllerManager.cacheController.clearCache()
                    val refreshExecutor: ActionExecutor = selfcareApplication.actionProvider.refreshExecutor
                    refreshExecutor.execute(null)
                    events.send(NavigationTarget.NavigateToSuccess)
                }
            }
        }
        setLoading(false)
    }

    /**
     * The propagation choice is stored before publishEdit, so saveEdition sees it once the OTP is
     * entered.
     */
    fun setPropagateContactInfo(propagate: Boolean) {
        propagateContactInfo = propagate
        // The label is the boolean as text, "true" or "false".
        statManager.sendEvent(SimpleEvent("user_action", "propagate_info_contact", "$propagate"))
        viewModelScope.launch {
            publishEdit()
        }
    }

    // Logs the security request and asks for the OTP screen
    private suspend fun publishEdit() {
        // This logs the security request under the edition's parameter name just before asking for
        // the OTP screen.
        statManager.sendEvent(SimpleEvent("data_perso_security_v2_envoi", "acte", parameter.toParamName()))
        events.send(NavigationTarget.NavigateToOtp)
    }

    /**
     * The lambda runs once the user has entered an OTP. It saves the current form with that code
     * and maps the outcome to the OTP screen's result type.
     */
    fun createOtpParameter(): ContactInfoOtpParameter {
        val lineNumber: String = selfcareApplication.controllerManager.lineController.getCurrentLigneNumero()
        val edition = parameter
        return ContactInfoOtpParameter(lineNumber, edition) { otp ->
            try {
                when (val result = saveEdition(parameter, otp)) {
                    is DataResult.Success -> DataResult.Success(Unit)
                    is DataResult.Failure -> DataResult.Failure(
                        DataError.WsError(
                            OtpError.Message((result.error as DataError.WsError<*>).wsError as String?)
                        )
                    )
                }
            } catch (e: Exception) {
                if (e is WebServiceException) {
                    DataResult.Failure(DataError.WsError(OtpError.WebService(e.errorCode, e.errorMessage)))
                } else {
                    DataResult.Failure(DataError.WsError(OtpError.Message(null)))
                }
            }
        }
    }

    fun submitEditionAddress() {
        viewModelScope.launch {
            // Non-address editions behave like validateContacts. An address is first sent to
            // editAddress for normalization, and the OTP step happens later.
            if (parameter != TypeEdition.ADRESSE_CONTACT) {
                if (uiState.value.data.otherHolders?.isNotEmpty() == true) {
                    events.send(NavigationTarget.NavigateToPropagation)
                } else {
                    publishEdit()
                }
            } else {
                setLoading(true)
                val result = NormalizedAddress()
                // Each field writes only its own property into the address, so the order of the
                // list decides nothing here.
                uiState.value.data.fields.forEach {
                    (it as FormField<NormalizedAddress>).applyTo(result)
                }
                when (val res = repository.editAddress(parameter, result)) {
                    is DataResult.Failure -> {
                        message.value = UiText.PlainText((res.error as DataError.WsError<*>).wsError as String)
                        events.send(NavigationTarget.NavigateToError)
                        setLoading(false)
                    }
                    is DataResult.Success -> {
                        normalizedAddress = res.result as NormalizedAddress
                        events.send(NavigationTarget.NavigateToNormalized)
                        setLoading(false)
                    }
                }
            }
        }
    }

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
        // The extra address lines are optional, so any content, including blank, passes.
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine2Label),
                input = mutableStateOf(address?.addressLine2 ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Text,
                builder = { target, input -> target.addressLine2 = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine3Label),
                input = mutableStateOf(address?.addressLine3 ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Text,
                builder = { target, input -> target.addressLine3 = input },
            )
        )
        fields.add(
            FormField(
                label = UiText.ResourceString(resId = ResourceIds.addressLine4Label),
                input = mutableStateOf(address?.addressLine4 ?: ""),
                validation = { true },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, input -> target.addressLine4 = input },
            )
        )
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
                input = mutableStateOf(address?.localite ?: ""),
                validation = { it.isNotBlank() },
                keyboardType = KeyboardType.Unspecified,
                builder = { target, localite -> target.localite = localite },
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
        // Only the address form sets a hint. title2 carries the main holder text, and otherHolders
        // drives the propagation choice.
        return UiModel(title = UiText.ResourceString(resId = ResourceIds.editAddressTitle), fields = fields.toList(), title2 = propagate, otherHolders = list, hintForm = UiText.ResourceString(ResourceIds.addressFormHint))
    }

    private fun buildEmailForm(email: String, propagate: UiText?, list: List<HolderModel>?): UiModel {
        val fields = mutableListOf<FormField<Email>>()
        // The same state object is shared with the confirmation field, so its validation compares
        // against the live email text, not the initial value.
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
        // The confirmation only has to be non-blank and equal to the first field. Its builder
        // writes nothing, so the Email target gets its value from the first field alone.
        fields.add(
            FormField(
                label = UiText.ResourceString(ResourceIds.emailConfirmationLabel),
                input = mutableStateOf(""),
                validation = { it.isNotBlank() && it == mail.value },
                keyboardType = KeyboardType.Email,
                builder = { _, _ -> },
            )
        )
        return UiModel(title = UiText.ResourceString(resId = ResourceIds.editEmailTitle), fields = fields.toList(), title2 = propagate, otherHolders = list)
    }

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
        // The phone form has one field, so saveEdition's Phone is filled from it alone.
        return UiModel(title= title, fields = fields.toList(), title2 = propagate, otherHolders = list)
    }

    private suspend fun saveEdition(typeEdition: TypeEdition, otpParam: String): DataResult<*, DataError<*>> {
        // This event is sent before the request, so it is logged even when the save fails.
        statManager.sendEvent(SimpleEvent("data_perso_edit", "edit_code", typeEdition.name))
        return when (typeEdition) {
            TypeEdition.ADRESSE_CONTACT -> {
                // The success message is prepared before the request. On failure, handleOtpResult
                // overwrites it with the service message.
                message.value = UiText.ResourceString(ResourceIds.addressUpdatedMessage, normalizedAddress.fullAddress)
                repository.editAddressInfo(
                    typeEdition,
                    otpParam,
                    normalizedAddress,
                    propagateContactInfo
                )
            }

            TypeEdition.NUMERO_MOBILE_CONTACT -> {
                val phone = Phone()
                uiState.value.data.fields.forEach {
                    (it as FormField<Phone>).applyTo(phone)
                }
                // A null value becomes "" both for the displayed number and for the request.
                message.value = UiText.ResourceString(ResourceIds.mobileUpdatedMessage, TextUtils2.formatPhoneNumber(phone.value ?: ""))
                repository.editInfo(typeEdition, otpParam, phone.value ?: "", propagateContactInfo)
            }
            TypeEdition.NUMERO_FIXE_CONTACT -> {
                val phone = Phone()
                uiState.value.data.fields.forEach {
                    (it as FormField<Phone>).applyTo(phone)
                }
                message.value = UiText.ResourceString(ResourceIds.landlineUpdatedMessage, TextUtils2.formatPhoneNumber(phone.value ?: ""))
                repository.editInfo(typeEdition, otpParam, phone.value ?: "", propagateContactInfo)
            }
            TypeEdition.EMAIL_CONTACT -> {
                val email = Email()
                uiState.value.data.fields.forEach {
                    (it as FormField<Email>).applyTo(email)
                }
                // The email sent is the first field's text, which validation has already matched
                // against the confirmation.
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

    override fun onDataLoaded(data: UpdatableData, fromCache: Boolean) {
        handleContactsData(data as ContractModel, fromCache)
    }

    /**
     * Result loading is delegated entirely to the repository, and withForm is passed through
     * unchanged.
     */
    override fun createResultFlow(withForm: Boolean) = repository.createResultFlow(withForm)
}
