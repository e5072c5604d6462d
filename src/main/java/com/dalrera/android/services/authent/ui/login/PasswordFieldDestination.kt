/*
 * Shows the password step of the login flow. composePasswordField decodes the PasswordField route
 * for the login, its validity and any route error. It passes these, with the caller's settings,
 * into PasswordFieldScreen. It also passes two navigation callbacks: one returns to the login step
 * with an error message, and the other opens the one-time-code step with a route built by the
 * screen.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import poll.repository.EventTracker

object PasswordFieldDestination {

    @Composable
    fun composePasswordField(
        backStackEntry: NavBackStackEntry,
        loginEditable: Boolean,
        buttonResId: Int,
        hintResId: Int,
        loginLostLabel: String,
        errorMessage: String?,
        logo: @Composable ColumnScope.() -> Unit,
        footer: @Composable ColumnScope.() -> Unit,
        userLoginListener: UserLoginListener,
        onSuccess: (login: String, password: String) -> Unit,
        navController: NavHostController,
        onForgetPasswordClicked: (login: String) -> Unit,
        modifier: Modifier,
        settings: () -> EventTracker,
        contentPadding: PaddingValues
    ) {
        val route = backStackEntry.toRoute<LoginRoute.PasswordField>()
        // Two error messages reach the screen: route.errorMessage comes from whichever step
        // navigated here, while errorMessage is the fixed value given to UserLoginScreen. Example:
        // loginEditable false gives hintResId, by default signin_namespace_special_password_hint.
        PasswordFieldScreen(
            route.login,
            route.loginValidity,
            loginEditable,
            route.errorMessage,
            loginLostLabel,
            errorMessage,
            logo,
            footer,
            // the resource depends on whether the login can be edited
            if (loginEditable) buttonResId else hintResId,
            userLoginListener,
            onSuccess,
            { login, loginErrorMessage ->
                navigateToLoginField(
                    navController,
                    login,
                    loginErrorMessage
                )
            },
            { otpDest ->
                navigateToOtp(
                    navController,
                    otpDest
                )
            },
            onForgetPasswordClicked,
            modifier,
            settings,
            contentPadding
        )
    }

    /**
     * Pushes a LoginField route rather than popping, so the password step stays on the back stack
     * beneath the login step.
     */
    private fun navigateToLoginField(
        navController: NavHostController,
        login: String,
        errorMessage: String
    ) {
        navController.navigate(
            LoginRoute.LoginField(
                login,
                errorMessage
            )
        )
    }

    /**
     * The route is navigated to as given, so the login, password, challenge and media that
     * OtpDestination reads from it must already be filled in by the screen.
     */
    private fun navigateToOtp(
        navController: NavHostController,
        otpForLoginRoute: OtpForLoginRoute
    ) {
        navController.navigate(
            otpForLoginRoute
        )
    }
}
