/*
 * Drives the login choice screen. On creation it loads login suggestions for the given login and
 * token from the finalization repository and turns them into options that end with one free-entry
 * option. Picking a server suggestion emits LoginSelected at once. A typed entry is first
 * completed, checked for email shape and verified remotely, and any failure is written into the
 * passed UiState's errorMessage. Each pick is then recorded as a statistics event with its source.
 */
package app.vinci.login

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.createError
import app.navigation2.Resource
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import app.vinci.finalization.VinciFinalizationViewModel
import com.dalrera.android.services.common.api.data.Event
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import login2.VinciLoginAvailability
import login2.VinciLoginSuggestion

class LoginViewModel(
	application: SelfcareApplication,
	private val repository: VinciFinalizationViewModel,
	private val login: String,
	private val token:String
) : BaseViewModel<VinciLoginSuggestion>(
	application,
	ComposeScreenData(
		isLoading = true,
		data = UiState(
			logins = emptyList()
		)
	)
) {
	public companion object {
		public fun createFactory(
			login: String,
			token: String
		) : ViewModelProvider.Factory {
			return LoginViewModelFactory(login, token)
		}

		private class LoginViewModelFactory(
			private val login: String,
			private val token: String
		) : ViewModelProvider.Factory {
			override fun <T : ViewModel> create(
				modelClass: Class<T>,
				extras: CreationExtras
			): T {
				// The application comes from the creation extras, so the provider must supply
				// APPLICATION_KEY holding a SelfcareApplication or the cast throws; the repository
				// is the finalization view model of its contract controller.
				val app = extras[APPLICATION_KEY] as SelfcareApplication
				return LoginViewModel(
					application = app,
					repository = app.controller.contractController.finalizationViewModel,
					login = login,
					token = token,

				) as T
			}
		}
	}

	// Output
	private val eventFlow = Channel<LoginEvent>()
	/**
	 * Backed by a rendezvous channel: each send suspends until a collector takes the event, and
	 * each event reaches only one collector.
	 */
	public val events2: Flow<LoginEvent> = eventFlow.receiveAsFlow()

	init {
		loadData(false)
	}

	public fun onOptionSelected(
		selectedOption: LoginSuggestionOption,
		model: UiState,
	) {
		viewModelScope.launch {
			val source = when(selectedOption) {
				is LoginSuggestionOption.ServerSuggestion -> {
					eventFlow.send(
						LoginEvent.LoginSelected(
							login = selectedOption.suggestion,
						)
					)
					"suggestion"
				}
				is LoginSuggestionOption.UserCustom -> {
					// The custom part is completed with the mail domain before being checked
					val l = selectedOption.custom.value.trim()+"@mail.example"
					if(Patterns.EMAIL_ADDRESS.matcher(l).matches()) {
						// collect suspends until the verification flow ends, so the statistics
						// call below runs only after it completes.
						repository.verifyLogin(login, token, l).collect { state ->
							when {
								state.error != null -> {
									// A WebServiceException's own message is shown as plain text;
									// any other error, or one without a message, falls back to a
									// resource string.
									val message = (state.error as? WebServiceException)?.errorMessage
									model.errorMessage.value = if(message != null) {
										UiText.PlainText(message) }
									else {
										UiText.ResourceString(ResourceIds.Zm)
									}
								}
								// Only a fresh result counts; loading or not yet refreshed states
								// fall into the empty branch.
								state.data != null && state.status == FetchState.up_to_date -> {
									val available = state.data as VinciLoginAvailability
									if(available.isLoginAvailable) {
										eventFlow.send(
											LoginEvent.LoginSelected(
												login = l,
											)
										)
									} else {
										model.errorMessage.value = UiText.ResourceString(ResourceIds.bn)
									}
								}
								else -> {
								}
							}
						}

					}
					else {
						model.errorMessage.value = UiText.ResourceString(ResourceIds.M5)
					}
					"custom"
				}
			}
			getSelfcareApplication().controller.statisticsTracker.applyTo(Event.newBuilder().typeUserAction().key("vinci_select_login").value(source))
		}
	}

	/**
	 * forceRefresh is not passed on to the repository.
	 */
	override fun fetchData(forceRefresh: Boolean): Flow<Resource<VinciLoginSuggestion>> {
		return repository.fetchLoginSuggestion(login, token)
	}
	override fun onDataLoaded(data: VinciLoginSuggestion, isComplete: Boolean) {
		// Example: suggestions [a, b] become [ServerSuggestion(a), ServerSuggestion(b),
		// UserCustom()], with the free entry always last; an empty list shows the error view
		// instead.
		if(data.suggestions.isNotEmpty()) {
			updateScreenData {
				UiState(
					screenDescription = ResourceIds.Xm,
					selectDescription = ResourceIds.Wm,
					logins = data.suggestions.map<String, LoginSuggestionOption> {
						LoginSuggestionOption.ServerSuggestion(it)
					}.toMutableList().apply {
						add(LoginSuggestionOption.UserCustom())
					}
				)
			}
			clearLoading()
		} else {
			setError(ErrorViewData.createError())
		}
	}
}
