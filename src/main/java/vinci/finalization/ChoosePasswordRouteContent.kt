/*
 * Composes the choose-password step of the finalization flow. It marks flagState true, stores the
 * step's stat URI in textState and registers a view event for that URI through the fragment's
 * statistics tracker. It then titles the toolbar by account type and shows the password screen,
 * whose result goes to the view model.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import app.resources.ResourceIds
import result.VinciChoosePasswordScreen
import app.appointment.state.EventViewEffect

class ChoosePasswordRouteContent(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>
) {
    @Composable
    fun renderChoosePassword(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        flagState.value = true

        textState.value = VinciAccountFinalizationRoute.ChoosePassword.getStatUri(
        )


        EventViewEffect(
            eventKey = VinciAccountFinalizationRoute.ChoosePassword.getStatUri(),
            getStatManager = { getAccount(fragment) },
            value = "finalize"
        )

        // isLoginSfr() true picks the password-reset title and false the choose-password title;
        // since the key is Unit, this is read once on entry, so a later change to accountInfo
        // leaves the title as it was.
        LaunchedEffect(Unit) {
            if (viewModel.accountInfo.isLoginSfr()) {
                fragment.getToolbar()?.setTitle(ResourceIds.passwordResetTitle)
            } else {
                fragment.getToolbar()?.setTitle(ResourceIds.choosePasswordTitle)
            }
        }


        // The screen takes the login and token from the view model and returns the chosen password
        // to submitPassword.
        VinciChoosePasswordScreen(
            login = viewModel.userLogin,
            token = viewModel.tokenOrEmpty,
            onPasswordChosen = { password ->
                viewModel.submitPassword(password)
            }
        )
    }

    private fun getAccount(fragment: VinciFinalizationFragment): StatisticsTracker =
        fragment.sessionRepository.statisticsTracker


}
