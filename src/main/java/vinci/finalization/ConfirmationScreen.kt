/*
 * Draws the confirmation step. It clears the shared flag, stores the fixed Confirmation route's
 * stat URI, passes that URI to EventViewEffect and sets the toolbar title once. System back and
 * the confirmation screen's success callback both end in viewModel.submitCredentials, so leaving
 * this step by back takes the same path as finishing it.
 */
package vinci.finalization

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import app.appointment.state.EventViewEffect
import app.login.VinciAccountConfirmationScreen
import app.resources.ResourceIds
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

class ConfirmationScreen(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>
) {
    @Composable
    fun Content(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        flagState.value = false
        // The route is the Confirmation object itself rather than one decoded from
        // navBackStackEntry, so no route arguments are read here.
        val route: VinciAccountFinalizationRoute = VinciAccountFinalizationRoute.Confirmation
        textState.value = route.getStatUri()

        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { fragment.sessionRepository.statisticsTracker },
            value = "finalize"
        )

        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.vinci_finalization_confirmation_title)
        }

        val onBackPressed: () -> Unit = {
            viewModel.submitCredentials()
        }

        // While this screen is composed, the handler takes the system back press, so the usual
        // back navigation does not run.
        BackHandler(onBack = onBackPressed)

        VinciAccountConfirmationScreen(
            token = viewModel.tokenOrEmpty,
            tokenSecret = viewModel.message,
            login = viewModel.userLogin,
            loginType = viewModel.pendingLogin,
            password = viewModel.userPassword,
            onSuccess = { viewModel.submitCredentials() }
        )
    }
}
