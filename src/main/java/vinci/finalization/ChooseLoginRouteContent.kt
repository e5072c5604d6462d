/*
 * Composes the choose-login step of the account finalization flow. On each composition it sets
 * flagState to true and stores the step's stat URI in textState, both shared with the caller. It
 * registers a view event for that URI through the fragment's statistics tracker, sets the toolbar
 * title once, and shows LoginScreen, which hands the chosen login to the view model.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import app.vinci.login.LoginScreen
import app.resources.ResourceIds
import app.appointment.state.EventViewEffect

class ChooseLoginRouteContent(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>
) {
    @Composable
    fun renderChooseLogin(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This is assigned on every recomposition, not just the first, so the value is set back to
        // true whenever this route redraws.
        flagState.value = true

        textState.value = VinciAccountFinalizationRoute.ChooseLogin.getStatUri(
        )

        EventViewEffect(
            eventKey = VinciAccountFinalizationRoute.ChooseLogin.getStatUri(),
            getStatManager = { getAccount(fragment) },
            value = "finalize"
        )
        // Keyed on Unit, so the title is set once when the route enters composition, not on
        // recomposition; a null toolbar skips it.
        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.chooseLoginTitle)
        }

        LoginScreen(
            login = viewModel.userLogin,
            token = viewModel.tokenOrEmpty,
            onLoginChosen = { login ->
                viewModel.submitLogin(login)
            },
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        )
    }


    private fun getAccount(fragment: VinciFinalizationFragment): StatisticsTracker =
        fragment.sessionRepository.statisticsTracker
}
