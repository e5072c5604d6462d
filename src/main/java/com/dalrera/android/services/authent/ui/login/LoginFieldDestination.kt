/*
 * Shows the login-entry step of the login flow and moves the user on to the password step.
 * composeLoginField decodes the current LoginField route from the back stack entry. It feeds that
 * route's login and errorMessage, along with the caller's labels, slots and callbacks, into
 * LoginFieldScreen. It also hands the screen a callback that pushes a PasswordField route on the
 * shared NavHostController.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import login.viewmodel.LoginFieldScreen
import poll.repository.EventTracker

object LoginFieldDestination {

    @Composable
    fun composeLoginField(
        backStackEntry: NavBackStackEntry,
        loginHelpLabel: String,
        title: String,
        logo: @Composable ColumnScope.() -> Unit,
        footer: @Composable ColumnScope.() -> Unit,
        emailResId: Int,
        navController: NavHostController,
        goToFirstConnexionScreen: (login: String, password: String) -> Unit,
        onLoginHelpClicked: () -> Unit,
        onLoginLostClicked: () -> Unit,
        modifier: Modifier,
        settings: () -> EventTracker,
        contentPadding: PaddingValues
    ) {
        // toRoute rebuilds the typed LoginField route from the entry's arguments. So login and
        // errorMessage are the values given when this step was navigated to, for example the empty
        // login pushed from the suggestions step.
        with(backStackEntry.toRoute<LoginRoute.LoginField>()) {
            LoginFieldScreen(
                login,
                errorMessage,
                loginHelpLabel,
                title,
                logo,
                footer,
                emailResId,
                { newLogin, loginValidity ->
                    navigateToPasswordFromField(
                        navController,
                        newLogin,
                        loginValidity
                    )
                },
                goToFirstConnexionScreen,
                onLoginHelpClicked,
                onLoginLostClicked,
                modifier,
                settings,
                contentPadding
            )
        }
    }

    /**
     * Pushes a PasswordField route carrying the login the user typed and the validity the login
     * screen reported; no error message is set here.
     */
    private fun navigateToPasswordFromField(
        navController: NavHostController,
        newLogin: String,
        loginValidity: LoginValidity
    ) {
        navController.navigate(
            LoginRoute.PasswordField(
                login = newLogin,
                loginValidity = loginValidity
            )
        )
    }
}
