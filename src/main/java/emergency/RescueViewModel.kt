/*
 * Drives the rescue-contact screen. refresh() collects the account eligibility flow and replaces
 * the UI state with the rescue phone and email and whether each can be edited. The edit handlers
 * then build a contact request from that state and ask for the edit screen. loadRescueMedia() puts
 * the state into LOADING and turns the confirmRescue results into close or back navigation. Every
 * navigation request goes through one channel that the screen collects.
 */
package emergency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import account.AccountEligibility
import app.account.eligibility.AccountEligibilityController
import app.loading.LoadState
import app.model.contact.ContactRequest
import app.navigation.Navigation
import app.navigation.UiModel
import app.resources.SelfcareApplication
import app.telecom.UserCogere
import app.util2.asNotEmptyFlow
import app.util2.isError
import app.util2.isUpToDate
import bundle.RescueEditFragment
import com.welvelia.android.selfcare.data.controller.PersonalInfoController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/** Logique métier de l'écran Secours */
class RescueViewModel(
    private val accountRepository: AccountEligibilityController,
    private val personalInfoRepository: PersonalInfoController.PersonalInfoLoader,
    private val selectedLine: UserCogere?,
    private val editable: Boolean
) : ViewModel() {

    companion object {

        private val LOGGER = LoggerFactory.getLogger(RescueViewModel::class.java)

        /**
         * The user is cast with as?, so a current user that is not a UserCogere reaches the view
         * model as null. refresh() answers that case by sending NavigateHome.
         */
        fun createFactory(editable: Boolean) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // This is a hard cast, so creation throws if the extras carry no
                // SelfcareApplication under APPLICATION_KEY.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val user = app.controller.lineSelectionController.currentUser as? UserCogere
                val accountRepo = app.controller.accountSessionController.localStore
                val persoRepository = app.controller.personalInfoController.personalInfo

                return RescueViewModel(accountRepo, persoRepository, user, editable) as T
            }
        }
    }

    private val mutableState = MutableStateFlow(UiModel())
    /**
     * Read-only view of mutableState. Only this class changes the state.
     */
    val uiState = mutableState.asStateFlow()

    /**
     * Events wait in the buffer until the screen collects them. send only suspends once the buffer
     * is full. receiveAsFlow hands each event to a single collector, so two collectors would split
     * the events between them.
     */
    private val navigationChannel = Channel<Navigation>(Channel.BUFFERED)
    val navigationEvents = navigationChannel.receiveAsFlow()

    fun loadRescueMedia() {
        viewModelScope.launch {
            // LOADING is set before collection starts. Results that are neither an error nor up to
            // date change nothing, so the state stays LOADING until another update.
            mutableState.update { it.copy(state = LoadState.LOADING) }
            personalInfoRepository.confirmRescue(0)
                .asNotEmptyFlow()
                .collect { resource ->
                    if(resource.isError()) {
                        navigationChannel.send(Navigation.NavigateClose)
                    }
                    else if(resource.isUpToDate()) {
                        navigationChannel.send(Navigation.NavigateBack)
                    }
                }
        }
    }

    fun onEditEmailClick() {
        // The payload is whatever email the state holds at the moment of the click. Before
        // refresh() delivers a result, that is the default from UiModel().
        val request = ContactRequest.Builder()
            .withNotifyByEmail(true)
            .withPayload(mutableState.value.emergencyEmail)
            .withCategory(ContactRequest.RequestCategory.SECOURS_EMAIL)
            .build()

        viewModelScope.launch {
            navigationChannel.send(
                Navigation.NavigateToFragment("/rescue/edit/email", RescueEditFragment.createArgs(request, uiState.value.confirmCollect))
            )
        }

    }

    /**
     * This mirrors onEditEmailClick() but uses the phone number, SECOURS_PHONE and the telephone
     * route.
     */
    fun onEditPhoneClick() {
        val request = ContactRequest.Builder()
            .withNotifyByEmail(true)
            .withPayload(mutableState.value.emergencyNumber)
            .withCategory(ContactRequest.RequestCategory.SECOURS_PHONE)
            .build()

        viewModelScope.launch {
            navigationChannel.send(
                Navigation.NavigateToFragment("/rescue/edit/telephone", RescueEditFragment.createArgs(request, uiState.value.confirmCollect))
            )
        }
    }


    fun refresh() {
        if(selectedLine == null) {
            viewModelScope.launch {
                navigationChannel.send(Navigation.NavigateHome)
            }
        }

        viewModelScope.launch {
            accountRepository.createResultFlow(true)
                .collect { result ->
                    if(result.isUpToDate()) {
                        // The cast is nullable. With null data every value below is null, which
                        // gives empty strings and false editability. For example, `null == true`
                        // is false.
                        val account = result.data as AccountEligibility?
                        val eligibility = account?.rescueEligibility
                        val phone = eligibility?.rescuePhone
                        val email = eligibility?.rescueEmail


                        // A new UiModel replaces the whole state instead of copying it, so any
                        // field not set here returns to its default. confirmCollect comes from the
                        // constructor's editable flag.
                        mutableState.update {
                            UiModel(
                                state = LoadState.LOADED,
                                confirmCollect = this@RescueViewModel.editable,
                                emergencyNumber = phone?.value ?: "",
                                emergencyNumberEditable = phone?.editable == true,
                                emergencyEmail = email?.value ?: "",
                                emergencyEmailEditable = email?.editable == true
                            )
                        }
                    }
                    else if(result.isError()) {
                        // An error result sends NavigateHome, but collection goes on, so later
                        // up-to-date results still update the state.
                        navigationChannel.send(Navigation.NavigateHome)
                    }
                }


        }
    }
}
