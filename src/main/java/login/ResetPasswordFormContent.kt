package login

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import poll.repository.EventTracker as Tracker
import ui.login.loginScreen
import resources.AppStrings
import common.TrackScreen

/**
 * Content for the login form destination.
 *
 * The error code and error message are read from the NavBackStackEntry savedStateHandle
 * under "errorCode" and "errorMessage".
 */
@Composable
fun ResetPasswordFormContent(
    backStackEntry: NavBackStackEntry,
    context: Context,
    login: String?,
    viewModel: ResetPasswordViewModel,
    offerModel: (Context, String?, String, (String) -> Unit) -> Unit,
    onResetRoute: () -> Tracker,
    contentPadding: PaddingValues,
    preFillPassword: String,
    brand: String,
    onHelpClicked: () -> Unit,
    onForgotLinkClick: () -> Unit,
) {
    TrackScreen(onResetRoute, context.getString(AppStrings.formScreenName))
    DisposableEffect(Unit) {
        onDispose {
            // Only the message is cleared on leaving, so it is not shown again; errorCode is kept
            // across visits.
            backStackEntry.savedStateHandle.remove<String>("errorMessage")
        }
    }

    // Read texts from savedStateHandle
    val errorMessage = backStackEntry.savedStateHandle.getStateFlow<String?>("errorMessage", null).collectAsState().value
    // The message is observed, so one written while the form shows appears at once; the code is a
    // plain read, taken again with the message.
    val errorCode = backStackEntry.savedStateHandle.get<String>("errorCode")

    // An absent login is passed as an empty string.
    loginScreen(
        login ?: "",
        errorMessage,
        errorCode,
        brand,
        { viewModel.setLogin(it) },
        {
            // This reads errorCode again when the callback fires, not the value read at
            // composition. It decides between the finalize-account screens and setLogin.
            offerModel(
                context,
                backStackEntry.savedStateHandle.get<String>("errorCode"),
                it,
                viewModel::setLogin,
            )
        },
        onHelpClicked,
        onForgotLinkClick,
        trackerProvider = onResetRoute,
        padding = contentPadding,
    )
}
