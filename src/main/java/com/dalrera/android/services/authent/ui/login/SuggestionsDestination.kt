/*
 * Shows the login suggestions that open the flow when no login is known. composeSuggestions passes
 * the caller's login, labels and slots to SuggestionsScreen along with three navigation callbacks.
 * The first opens an empty login field. The second opens the password field for a chosen login.
 * The third records the chosen suggestion in LoginViewModel and goes straight to the one-time-code
 * step.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import login.LoginProvider
import poll.repository.EventTracker

object SuggestionsDestination {

    @Composable
    fun composeSuggestions(
        brandName: String,
        login: String?,
        logo: @Composable ColumnScope.() -> Unit,
        footer: @Composable ColumnScope.() -> Unit,
        passwordResId: Int,
        userLoginListener: UserLoginListener,
        onSuccess: (login: String, password: String) -> Unit,
        navController: NavHostController,
        loginViewModel: LoginViewModel,
        settings: () -> EventTracker,
        modifier: Modifier,
        contentPadding: PaddingValues
    ) {
        SuggestionsScreen(
            brandName,
            login,
            logo,
            footer,
            passwordResId,
            userLoginListener,
            onSuccess,
            { popUpToSuggestion ->
                navigateToLoginFieldEmpty(navController, popUpToSuggestion)
            },
            { newLogin, loginValidity, errorMessage ->
                navigateToPasswordField(
                    navController,
                    newLogin,
                    loginValidity,
                    errorMessage
                )
            },
            { loginSuggestion, otpForLogin ->
                selectSuggestionAndNavigateToOtp(
                    loginViewModel,
                    navController,
                    loginSuggestion,
                    otpForLogin
                )
            },
            settings,
            modifier,
            contentPadding
        )
    }

    private fun navigateToLoginFieldEmpty(
        navController: NavHostController,
        popUpToSuggestion: Boolean
    ) {
        // The login field starts with an empty login, so the user types one from scratch.
        navController.navigate(
            LoginRoute.LoginField(login = "")
        ) {
            // When popUpToSuggestion is true, the Suggestions entry and everything above it are
            // removed before the push, so back from the login field no longer returns to the
            // suggestions. When it is false, the suggestions stay below.
            if (popUpToSuggestion) {
                popUpTo<LoginRoute.Suggestions> {
                    inclusive = true
                }
            }
        }
    }

    /**
     * Carries the suggestion's login, its validity and an error message chosen by the screen.
     */
    private fun navigateToPasswordField(
        navController: NavHostController,
        login: String,
        loginValidity: LoginValidity,
        errorMessage: String
    ) {
        navController.navigate(
            LoginRoute.PasswordField(
                login = login,
                loginValidity = loginValidity,
                errorMessage = errorMessage
            )
        )
    }

    private fun selectSuggestionAndNavigateToOtp(
        loginViewModel: LoginViewModel,
        navController: NavHostController,
        loginSuggestion: LoginProvider,
        otpForLogin: OtpForLoginRoute
    ) {
        // The suggestion is recorded before navigating, so it is already set in the shared
        // LoginViewModel when the code step composes.
        loginViewModel.selectLoginSuggestion(loginSuggestion)
        navController.navigate(
            otpForLogin
        )
    }
}
