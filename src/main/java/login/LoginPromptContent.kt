/*
 * Renders the new-password step of the reset flow. It reports the screen to tracking, sets the
 * scaffold title once, and shows NewPasswordScreen with the ViewModel's login, or an empty string
 * when that login is null. On submit, the login and password go to the caller's onPasswordReset
 * first, and only then is the ViewModel asked to refresh.
 */
package login

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import poll.repository.EventTracker as Tracker
import password.NewPasswordScreen
import resources.AppStrings
import common.ScaffoldCallback
import common.TrackScreen

/**
 * Content for the new password destination.
 */
@Composable
fun LoginPromptContent(
    context: Context,
    preFillPassword: String,
    scaffoldCallback: ScaffoldCallback,
    viewModel: ResetPasswordViewModel,
    onPasswordReset: (String, String) -> Unit,
    contentPadding: PaddingValues,
    onResetRoute: () -> Tracker,
) {
    TrackScreen(onResetRoute, context.getString(AppStrings.newPasswordScreenName))
    // Keyed on Unit, so the title is set when this destination enters composition and is not set
    // again on recomposition.
    LaunchedEffect(Unit) { scaffoldCallback.setTitle(AppStrings.resetPasswordTitle) }
    NewPasswordScreen(
        viewModel.getLogin() ?: "",
        { login, password -> submitCredentials(onPasswordReset, viewModel, login, password) },
        onResetRoute,
        contentPadding = contentPadding,
    )
}

private fun submitCredentials(
    onPasswordReset: (String, String) -> Unit,
    viewModel: ResetPasswordViewModel,
    login: String,
    password: String
) {
    onPasswordReset(login, password)
    viewModel.refresh()
}
