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
    private val fragment: VinciAccountFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val textState: MutableState<String?>,
    private val flagState: MutableState<Boolean>
) {

    @Composable
    fun Content(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The brand and statUri come from the typed arguments stored on this back stack entry.
        val route = navBackStackEntry.toRoute<VinciAccountFinalizationRoute.ChooseBal>()
        // These state writes run on every recomposition, not only when the screen is first shown.
        setTextState(textState, route.statUri)
        setFlagState(flagState, true)

        EventViewEffect(
            screen = route.statUri,
            tracker = { fragment.getSessionRepository().getDataController().getStatisticsTracker() },
            arguments = "finalize"
        )

        // Keyed on Unit, the title is set once per entry into composition; with no toolbar,
        // nothing happens.
        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.vinci_choose_bal_title)
        }

        // The picked balance is handed straight to the view model through onBalChosen.
        VinciChooseBalScreen(
            login = viewModel.getUserLogin(),
            token = viewModel.getTokenOrEmpty(),
            brand = route.brand,
            balChosenHandler = viewModel::onBalChosen,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        )
    }
}
