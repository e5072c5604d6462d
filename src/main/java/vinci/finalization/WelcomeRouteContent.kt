/*
 * Composes the welcome step of the finalization flow from the typed Welcome route decoded from the
 * back-stack entry. It stores the route's stat URI in the shared statState and registers a view
 * event through the fragment's statistics tracker. It sets the finalization toolbar title once,
 * then shows the route's optional error above the welcome screen.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute
import app.resources.ResourceIds
import app.appointment.state.EventViewEffect
import transformation.welcome.VinciTransformationWelcomeScreen

class WelcomeRouteContent(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val statState: MutableState<String?>
) {
    @Composable
    fun renderWelcome(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toRoute decodes the navigation arguments, including the nullable errorMessage, into a
        // Welcome instance.
        val route = backStackEntry.toRoute<VinciAccountFinalizationRoute.Welcome>()

        statState.value = route.getStatUri()

        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { getAccount(fragment) },
            value = "finalize"
        )

        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.finalizationTitle)
        }

        // The message the flow came back with (account already finalized, update impossible).
        Column {
        // Shown only when errorMessage is non-null, in the theme's error color; null renders
        // nothing here.
        route.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Continue passes whether an error came back: a null errorMessage gives
        // setRememberMe(false), and any message gives true.
        VinciTransformationWelcomeScreen(
            onContinue = { viewModel.setRememberMe(route.errorMessage != null) },
            onFirstLink = null,
            onSecondLink = null,
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        )
        }
    }

    private fun getAccount(fragment: VinciFinalizationFragment): StatisticsTracker =
        fragment.sessionRepository.statisticsTracker


}
