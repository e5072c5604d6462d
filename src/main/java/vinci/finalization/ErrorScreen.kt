/*
 * Draws the error step. The fixed Error route's stat URI goes into the shared text state and to
 * EventViewEffect, the shared flag is cleared, and the view model's state is shown through
 * SelfcareEmptyStateOrErrorForFragment.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import app.appointment.state.EventViewEffect
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

class ErrorScreen(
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
        // The route is the Error object itself; navBackStackEntry is not read, so no arguments
        // reach this screen.
        val route: VinciAccountFinalizationRoute = VinciAccountFinalizationRoute.Error
        textState.value = route.getStatUri()
        flagState.value = false
        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { fragment.sessionRepository.statisticsTracker },
            value = "finalize"
        )
        SelfcareEmptyStateOrErrorForFragment(errorViewData = viewModel.state)
    }
}
