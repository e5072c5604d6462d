package login3

import kotlinx.coroutines.flow.FlowCollector
import resetpassword.ResetPasswordFragment

/**
 * Handles login events emitted by [LoginViewModel].
 *
 * This collector is responsible for reacting to events such as successful
 * login or password reset navigation and forwarding them to the appropriate
 * callbacks.
 *
 * @property onSuccess Callback invoked when authentication succeeds.
 * @property onLinkClicked Callback used to open links.
 */
class LoginEventCollector(
    private val onSuccess: ActionCallback,
    private val onLinkClicked: OnClickEvent,
) : FlowCollector<LoginEvent> {

    /**
     * Processes a [LoginEvent] emitted by the ViewModel.
     *
     * @param value The received login event.
     */
    override suspend fun emit(value: LoginEvent) {
        when (value) {
            is LoginEvent.OnSuccess -> {
                // The login comes from the event, not from the value the screen was started with.
                onSuccess(value.login)
            }

            is LoginEvent.NavigateToResetPassword -> {
                // The login travels to the reset screen inside the arguments built by its factory.
                onLinkClicked(
                    "/account/reset_password",
                    ResetPasswordFragment.createArguments(value.login)
                )
            }
        }
    }
}
