/*
 * Confirms a login through the finalization repository and reports the outcome as screen state and
 * navigation events. The factory takes the application from the creation extras and builds the
 * model with the stored credentials. The init block starts watching the data manager's update
 * notifier, and each update triggers a reload with a loader. fetchData supplies the confirmLogin
 * flow, and results and failures pass through applyResult and applyError. A successful result
 * cancels the watch, so later updates no longer reload.
 */
package app.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation.Navigation
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.navigation2.createError
import app.resources.SelfcareApplication
import app.ui.components.ErrorViewData
import app.vinci.finalization.VinciFinalizationViewModel
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import vinci.InternalConfirmationInfo
import vinci.VinciConfirmationParam

/**
 * The base class starts from screen data that wraps a LoginState holding the login.
 */
internal class LoginViewModel(
    application: SelfcareApplication,
    private val repository: VinciFinalizationViewModel,
    private val login: String,
    private val accountId: String?,
    private val password: String,
    private val token: String,
    private val secondaryToken: String?
) : BaseViewModel<InternalConfirmationInfo>(
    application,
    ComposeScreenData(
        null,
        true,
        false,
        LoginState(login),
    )
) {

    companion object Factory {

        fun createFactory(
            login: String,
            accountId: String?,
            password: String,
            token: String,
            secondaryToken: String?
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                // The extras must carry the application under APPLICATION_KEY; a missing value or
                // another application type makes the cast throw.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // modelClass is ignored and the result is cast unchecked to T, so this factory
                // suits only requests for LoginViewModel.
                return LoginViewModel(application,
                    application.controller.contractController.finalizationViewModel,
                    login, accountId, password,
                    token,
                    secondaryToken) as T
            }
        }
    }

    /**
     * A default Channel has no buffer, so each send waits until the screen collects that event.
     */
    private val navigationChannel = Channel<Navigation>()

    /**
     * receiveAsFlow hands each event to a single collector, so each navigation is consumed once.
     */
    val stateFlow: Flow<Navigation> = navigationChannel.receiveAsFlow()

    private var loadJob: Job? = null

    init {
        observeData()
    }

    override fun onUnset() {
        // With no data and no throwable, applyError shows the generic error.
        applyError(null, null)
    }

    override fun observeData() {
        // Cancelling first keeps repeated observeData calls from stacking several collectors.
        loadJob?.cancel()
        // Reload the data each time the source emits a new value
        loadJob = viewModelScope.launch {
            // collectLatest cancels a reload still running when a newer update arrives.
            getSelfcareApplication().dataManager.updateNotifier.updates().collectLatest {
                this@LoginViewModel.loadData(true)
            }
        }
    }

    /**
     * Each fetch builds a fresh confirmation parameter from the stored token, secondary token,
     * account id and password.
     */
    override fun fetchData(needLoader: Boolean): Flow<Resource<InternalConfirmationInfo>>
        = repository.confirmLogin(login, VinciConfirmationParam(token, secondaryToken, accountId, password))

    override fun onError(data: InternalConfirmationInfo?, throwable: Throwable?)
        = applyError(data, throwable)

    override fun onDataLoaded(data: InternalConfirmationInfo, deltaLoad: Boolean)
        = applyResult(data, deltaLoad)


    /** The user goes on with the confirmed account: the screen hands over to the next step. */
    fun onConnect() {
        viewModelScope.launch {
            // Launched because send suspends until the screen collects the event.
            navigationChannel.send(Navigation.NavigateClose)
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            navigationChannel.send(Navigation.NavigateHome)
        }
    }

    protected fun applyError(
        data: InternalConfirmationInfo?,
        throwable: Throwable?
    ) {
        clearLoading()
        // Example: a WebServiceException with a non-null errorMessage shows that text. Any other
        // throwable, a null message or no throwable falls back to the default error.
        val message = (throwable as? WebServiceException)?.errorMessage
        if (message != null) {
            setError(ErrorViewData.createError().copy(message = UiText.PlainText(message)))
        } else {
            setError(ErrorViewData.createError())
        }
    }

    protected fun applyResult(data: InternalConfirmationInfo, deltaLoad: Boolean) {
        // A success cancels the update watch so the confirmation is not repeated. A result that is
        // not a success shows the generic error without clearing the loader.
        if (data.isSuccess()) {
            loadJob?.cancel()
            clearLoading()
        } else {
            setError(ErrorViewData.createError())
        }
    }

}
