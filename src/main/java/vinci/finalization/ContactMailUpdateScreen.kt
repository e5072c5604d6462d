/*
 * Composes the step where the user enters a new contact mail and submits it through
 * viewModel.submitEmail. Like the confirmation step, it writes caller-owned state during
 * composition, setting flagState to false and textState to this route's statistics URI. It also
 * records a view event and sets the toolbar title once on entry. An error message reaches it
 * through the back stack entry's saved state under a fixed key.
 */
package vinci.finalization

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.appointment.state.EventViewEffect
import app.resources.ResourceIds
import app.meltatia.MeltatiaMailUpdateScreen
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

internal class ContactMailUpdateScreen(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>,
) {

    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Set to false here and true on the confirmation screen, so flagState tells which of the
        // two steps is showing.
        flagState.value = false

        val route = VinciAccountFinalizationRoute.ContactMailMeltatiaUpdate
        // The exit events read this value, so leaving from this step reports the update route
        // rather than the confirmation route.
        textState.value = route.getStatUri()
        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { fragment.sessionRepository.statisticsTracker },
            value = "finalize",
        )

        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.contactMailTitle)
        }

        // Drops the pending contact mail once this screen leaves the composition.
        DisposableEffect(Unit) {
            onDispose {
                // Because the key is removed here, a later composition from the same entry shows
                // no stale error unless a new one is stored.
                backStackEntry.savedStateHandle.remove<String>("cmoek")
            }
        }

        // The error message is whatever is stored under "cmoek" and is null when the key is
        // absent.
        MeltatiaMailUpdateScreen(
            onContinue = viewModel::submitEmail,
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            errorMessage = backStackEntry.savedStateHandle.get<String>("cmoek"),
        )
    }
}
