/*
 * Draws the balance-choice step. It decodes the ChooseBal route from the back stack entry and
 * writes the route's stat URI and a true flag into states shared with the sibling screens. It
 * passes the URI to EventViewEffect, sets the toolbar title once, and shows VinciChooseBalScreen,
 * whose choice goes to submitPendingLogin.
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
import androidx.navigation.toRoute

import app.appointment.state.EventViewEffect
import app.balance.VinciChooseBalScreen
import app.resources.ResourceIds
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

class ChooseBalanceScreen(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val textState: MutableState<String?>,
    private val flagState: MutableState<Boolean>
) {

    @Composable
    fun Content(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val route = navBackStackEntry.toRoute<VinciAccountFinalizationRoute.ChooseBal>()
        textState.value = route.getStatUri()
        // These writes run during composition, so each recomposition repeats them; of the screens
        // here, only this one sets the flag to true.
        flagState.value = true

        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { fragment.sessionRepository.statisticsTracker },
            value = "finalize"
        )

        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.vinci_choose_bal_title)
        }

        VinciChooseBalScreen(
            login = viewModel.userLogin,
            token = viewModel.tokenOrEmpty,
            brand = route.brand,
            onBalChosen = viewModel::submitPendingLogin,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        )
    }
}
