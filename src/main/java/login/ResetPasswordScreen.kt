/*
 * Hosts the whole reset-password flow in its own NavHost. A single ResetPasswordViewModel, built
 * from the incoming login, is shared by the form, code, new-password and success destinations. Two
 * one-shot effects set the scaffold title and back action, and start an AuthEventCollector that
 * turns the ViewModel's events into moves on navController. The start destination is chosen from
 * otpTopBarEnabled and login. The code step is added through otpNavGraph with lambdas that call
 * the ViewModel each time they run.
 */
package login

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.selfcare.SelfcareDeeplinks
import poll.repository.EventTracker as Tracker
import otp.otpNavGraph
import routes.ResetRoute
import app.core.CoreDataServiceInjector
import resources.AppStrings
import common.ScaffoldAction as CloseAction
import common.ScaffoldCallback

/**
 * Entry-point composable for the reset-password flow.
 *
 * Responsibilities:
 *  - Set up the scaffold title and navigation action
 *  - Collect [ResetEvent]s emitted by the ViewModel and turn them into navigation
 *  - Host the flow's destinations in a [NavHost]
 */
@Composable
fun ResetPasswordScreen(
    login: String?,
    brand: String,
    scaffoldCallback: ScaffoldCallback,
    onHelpClicked: () -> Unit,
    onForgotLinkClick: () -> Unit,
    onPasswordReset: (String, String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    offerModel: (Context, String?, String, (String) -> Unit) -> Unit = { context, errorCode, inputLogin, defaultAction ->
        // Unfinished accounts are sent to a dedicated screen, other errors use the default action.
        when (errorCode) {
            "COMPTE_VINCI_NON_FINALISE_RED" -> context.startActivity(SelfcareDeeplinks.buildSecondaryBrandDeeplink(inputLogin))
            "COMPTE_VINCI_NON_FINALISE_SFR" -> context.startActivity(SelfcareDeeplinks.buildPrimaryBrandDeeplink(inputLogin))
            else -> defaultAction(inputLogin)
        }
    },
    otpTopBarEnabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    navController: NavHostController = rememberNavController(),
    onResetRoute: () -> Tracker = {
        CoreDataServiceInjector.requireInstance().databaseStore
    },
    preFillPassword: String = "",
) {
    // The same context reaches the event collector and every destination, for string lookups and
    // for starting activities in offerModel.
    val context = LocalContext.current

    // viewModel() runs the initializer only when no instance exists yet in the current owner, so a
    // later change of login does not rebuild the ViewModel.
    val viewModel: ResetPasswordViewModel = viewModel(
        initializer = { ResetPasswordViewModel(login) },
    )

    LaunchedEffect(Unit) {
        scaffoldCallback.setTitle(AppStrings.resetPasswordTitle)
        // Sets BACK here. The success destination later replaces it with CLOSE.
        scaffoldCallback.setAction(CloseAction.BACK)
    }

    // Forward the ViewModel's events to the flow's NavController.
    LaunchedEffect(Unit) {
        // Collection lasts as long as this effect's coroutine and stops when ResetPasswordScreen
        // leaves composition.
        viewModel.eventFlow.collect(AuthEventCollector(navController, context))
    }

    // A known login skips the form and starts directly on the code step.
    val startDestination = if (!otpTopBarEnabled && !login.isNullOrEmpty()) {
        // Reached only when otpTopBarEnabled is false and login is non-empty. For example, false
        // with "abc" starts on the code step, while true, null or "" starts on the form.
        ResetRoute.Otp.route
    } else {
        ResetRoute.Form.route
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        composable(ResetRoute.Form.route) { backStackEntry ->
            ResetPasswordFormContent(
                backStackEntry,
                context,
                login,
                viewModel,
                offerModel,
                onResetRoute,
                contentPadding,
                preFillPassword,
                brand,
                onHelpClicked,
                onForgotLinkClick,
            )
        }
        // Arguments are positional. The state getter, new-code request and event handler all go
        // through the shared ViewModel, and the code step is registered under
        // ResetRoute.Otp.route.
        otpNavGraph(
            { viewModel.getOtpState() },
            scaffoldCallback,
            { viewModel.requestNewCode() },
            { viewModel.onOtpEvent(it) },
            navController,
            ResetRoute.Otp.route,
            onResetRoute,
            contentPadding,
        )
        composable(ResetRoute.NewPassword.route) {
            // preFillPassword is passed along here, together with the shared ViewModel and the
            // caller's onPasswordReset.
            LoginPromptContent(
                context,
                preFillPassword,
                scaffoldCallback,
                viewModel,
                onPasswordReset,
                contentPadding,
                onResetRoute,
            )
        }
        composable(ResetRoute.Success.route) {
            // onClose comes straight from the caller, so closing the success screen leaves the
            // flow through the caller's handler.
            ResetPasswordSuccessContent(
                context,
                preFillPassword,
                scaffoldCallback,
                brand,
                contentPadding,
                onResetRoute,
                onClose,
            )
        }
    }
}

/**
 * Called by AuthEventCollector for ResetEvent.Success and leads to the code step.
 */
fun NavController.navigateToPasswordReset() {
    navigateToOtp()
}

private fun NavController.navigateToOtp() {
    navigate(ResetRoute.Otp.route) {
        // Pops any existing code entry, and everything above it, before pushing, so repeated calls
        // leave one code entry instead of stacking copies.
        popUpTo(ResetRoute.Otp.route) { inclusive = true }
    }
}
