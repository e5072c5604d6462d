/*
 * Turns login events from a flow into navigation: each emitted LoginEvent is dispatched on its
 * type. Success goes to onSuccess, and the other two kinds push the matching route on
 * navController.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.navigation.NavHostController
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(
    private val onSuccess: (login: String, password: String) -> Unit,
    private val navController: NavHostController
) : FlowCollector<LoginEvent> {

    /**
     * A PasswordField event reopens the password step with the login marked VALID and the event's
     * error message shown.
     */
    private suspend fun handleNavigationEvent(event: LoginEvent) {
        (when (event) {
            is LoginEvent.Success -> onSuccess(event.login, event.password)
            is LoginEvent.LoginField -> navController.navigate(
                LoginRoute.LoginField(
                    event.login, event.errorMessage
                )
            )
            is LoginEvent.PasswordField -> navController.navigate(
                LoginRoute.PasswordField(
                    event.login,
                    LoginValidity.VALID,
                    event.errorMessage
                )
            )
        })
    }

    override suspend fun emit(value: LoginEvent) = handleNavigationEvent(value)
}
