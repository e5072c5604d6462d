/*
 * Builds the navigation host for the account-finalization flow and draws an exit confirmation
 * dialog over it. Content registers the destinations through buildNavGraph, starting at the
 * welcome route, and then composes SetupExitProcess, so the dialog is drawn after the host. The
 * three MutableState values given to the constructor reach the screens and the dialog, so a
 * loading label, error flag or exit flag written in one place is seen by the others. Confirming
 * the dialog clears both the error flag and the exit flag before the exit coroutine starts.
 */
package vinci.finalization

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.ui.components.SelfcareSimpleDialog
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.authent.model.OTPMedia
import otp.otpNavGraph
import vinci.login.VinciOtpState
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.resources.BuddyStrings

/**
 * Keeps its constructor values only to pass them on and has no state of its own; SurfaceContent
 * builds a new instance each time it composes.
 */
internal class NavGraphContent(
    private val navController: NavHostController,
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flowAccountNumber: String,
    private val context: Context,
    private val isLoading: MutableState<String?>,
    private val isErrorEnabled: MutableState<Boolean>,
    private val isExitProcessEnabled: MutableState<Boolean>,
) {

    @Composable
    fun Content() {
        // Only horizontal safe-drawing insets are applied, so vertical insets are left to the
        // screens, and imePadding keeps content above the keyboard.
        NavHost(
            navController = navController,
            startDestination = VinciAccountFinalizationRoute.Welcome(null),
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                .imePadding()
        ) {
            // `this` is the NavHost's NavGraphBuilder receiver, passed in so the companion helper
            // can register routes on it.
            buildNavGraph(navController, fragment, viewModel, isLoading, flowAccountNumber, isErrorEnabled, context, this)
        }
        // The scope is remembered here, outside the dialog branch. A coroutine launched from the
        // confirm button keeps running after the dialog leaves composition when the exit flag is
        // cleared.
        val coroutineScope = rememberCoroutineScope()
        // isErrorEnabled and isExitProcessEnabled have the same type, so swapping them here would
        // compile without error.
        SetupExitProcess(fragment, isExitProcessEnabled, isErrorEnabled, coroutineScope, isLoading)
    }

    companion object {

        // Shows the exit confirmation dialog while the exit flag is set
        @Composable
        private fun SetupExitProcess(
            fragment: VinciFinalizationFragment,
            isExitProcessEnabled: MutableState<Boolean>,
            isErrorDisabled: MutableState<Boolean>,
            coroutineScope: CoroutineScope,
            isLoading: MutableState<String?>
        ) {
            if (isExitProcessEnabled.value) {
                // Keyed on Unit, the effect runs ExitEventCoroutine once each time the dialog
                // enters composition. It is cancelled when the flag turns false and runs again if
                // the flag is set again.
                LaunchedEffect(Unit) {
                    ExitEventCoroutine(fragment, isLoading).run()
                }
                // Only the dismiss label is passed without stringResource, so the dialog receives
                // it as the raw resource reference.
                SelfcareSimpleDialog(
                    stringResource(BuddyStrings.vinci_finalization_exit_process_title),
                    stringResource(BuddyStrings.vinci_finalization_exit_process_message),
                    stringResource(BuddyStrings.exit_process_confirm_label),
                    { launchSubmission(coroutineScope, isLoading, isErrorDisabled, fragment, isExitProcessEnabled) },
                    BuddyStrings.exit_process_dismiss_label,
                    { hideState(isExitProcessEnabled) }
                )
            }
        }

        /**
         * Runs on confirm. isErrorDisabled is the caller's isErrorEnabled state, so setting it
         * false clears the shared error flag. Both flags are written before the launch, so the
         * dialog is gone on the next recomposition whatever the coroutine does.
         */
        private fun launchSubmission(
            coroutineScope: CoroutineScope,
            isLoading: MutableState<String?>,
            isErrorDisabled: MutableState<Boolean>,
            fragment: VinciFinalizationFragment,
            isExitProcessEnabled: MutableState<Boolean>,
        ) {
            isErrorDisabled.value = false
            isExitProcessEnabled.value = false
            coroutineScope.launch { ExitConfirmEventCoroutine(fragment, isLoading).run() }
        }

        /**
         * Dismissing only lowers the exit flag. The error flag and loading state keep their
         * values, and no coroutine starts.
         */
        private fun hideState(isExitProcessEnabled: MutableState<Boolean>) {
            isExitProcessEnabled.value = false
        }

        /**
         * Each composable destination builds a fresh screen object every time its content
         * composes, so the fields of those objects do not outlive a recomposition.
         */
        private fun buildNavGraph(
            navController: NavHostController,
            fragment: VinciFinalizationFragment,
            viewModel: LoginViewModel,
            isLoading: MutableState<String?>,
            flowAccountNumber: String,
            isErrorEnabled: MutableState<Boolean>,
            context: Context,
            navGraphBuilder: NavGraphBuilder
        ) {
            // Welcome is the start route, so this screen is shown first. Its renderer receives the
            // composable scope as `this` and the back stack entry as `it`.
            navGraphBuilder.composable<VinciAccountFinalizationRoute.Welcome> { WelcomeRouteContent(fragment, viewModel, isLoading).renderWelcome(this, it) }

            // Phone OTP subgraph. stateProvider is a lambda, so createLoginRequest runs only when
            // otpNavGraph invokes it, not while the graph is built. The state offers a single SMS
            // medium, and its callback loads account info for flowAccountNumber. Success does
            // nothing here. An error's message is resolved with context and passed to
            // finalizeAccount with a null first argument. tracker likewise reaches requireInstance
            // only when invoked.
            navGraphBuilder.otpNavGraph(
                stateProvider = { VinciOtpState(viewModel.createLoginRequest(flowAccountNumber).login, { viewModel.loadAccountInfo(it, flowAccountNumber) }, listOf(OTPMedia("OTP", "SMS", "SMS", null, null))) },
                scaffoldCallback = ToolbarActionListener(isErrorEnabled, fragment),
                onSuccess = {},
                onError = { viewModel.finalizeAccount(null, it.error.getMessage(context)) },
                navController = navController,
                route = VinciAccountFinalizationRoute.ContactPhoneOtp.getRoute(),
                tracker = { CoreDataServiceInjector.requireInstance().databaseStore },
                contentPadding = PaddingValues(0.dp),
                header = { ContactLinksContent(fragment).Content() },
            )
            // Both mail screens take fragment, view model, error flag and loading state in that
            // order.
            navGraphBuilder.composable<VinciAccountFinalizationRoute.ContactMailMeltatia> { with(ContactMailScreen(fragment, viewModel, isErrorEnabled, isLoading)) { Content(it) } }
            navGraphBuilder.composable<VinciAccountFinalizationRoute.ContactMailMeltatiaUpdate> { with(ContactMailUpdateScreen(fragment, viewModel, isErrorEnabled, isLoading)) { Content(it) } }


            // Login OTP graph. It reuses the session held by viewModel instead of building a
            // request, and it has no header.
            navGraphBuilder.otpNavGraph(
                stateProvider = { VinciOtpState(viewModel.requireSession().login, { viewModel.handleAccountResult(it) }) },
                scaffoldCallback = ToolbarTitleListener(isErrorEnabled, fragment),
                onSuccess = {},
                onError = { viewModel.checkOtpResult(null, it.error.getMessage(context)) },
                navController = navController,
                route = VinciAccountFinalizationRoute.ContactMailOtp.getRoute(),
                tracker = { CoreDataServiceInjector.requireInstance().databaseStore },
                contentPadding = PaddingValues(0.dp),
            )
            navGraphBuilder.composable<VinciAccountFinalizationRoute.ChooseLogin> { ChooseLoginRouteContent(fragment, viewModel, isErrorEnabled, isLoading).renderChooseLogin(this, it) }
            navGraphBuilder.composable<VinciAccountFinalizationRoute.ChoosePassword> { ChoosePasswordRouteContent(fragment, viewModel, isErrorEnabled, isLoading).renderChoosePassword(this, it) }

            // ChooseBalanceScreen and ErrorScreen take the loading state before the error flag,
            // unlike the others. The two states differ in type, so a swap fails to compile.
            navGraphBuilder.composable<VinciAccountFinalizationRoute.ChooseBal> {
                ChooseBalanceScreen(fragment, viewModel, isLoading, isErrorEnabled).Content(this, it)
            }
            navGraphBuilder.composable<VinciAccountFinalizationRoute.Confirmation> {
                ConfirmationScreen(fragment, viewModel, isErrorEnabled, isLoading).Content(this, it) }
            navGraphBuilder.composable<VinciAccountFinalizationRoute.Error> {
                ErrorScreen(fragment, viewModel, isLoading, isErrorEnabled).Content(this, it)
            }
            // This is the only composable destination that receives flowAccountNumber and no view
            // model.
            navGraphBuilder.composable<VinciAccountFinalizationRoute.Connect> {
                ConnectScreen(fragment, flowAccountNumber, isErrorEnabled, isLoading).Content(this, it)
            }
        }
    }
}
