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
import app.appointment.state.EventViewEffect
import app.resources.ResourceIds
import app.meltatia.vinciMeltatiaMailScreen
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

/**
 * Screen that shows the current contact mail and lets the user go on to update it.
 */
internal class ContactMailScreen(
    private val fragment: VinciAccountFinalizationFragment,
    private val viewModel: ContactMailViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>,
) {

    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Runs on every recomposition; this screen sets the flag to true, the update screen sets
        // it to false.
        setFlagState(flagState, true)

        // Keyed on Unit, so the title is set once each time the screen enters the composition.
        LaunchedEffect(Unit) {
            fragment.toolbar?.setTitle(ResourceIds.contactMailTitle)
        }

        val route = VinciAccountFinalizationRoute.ContactMailMeltatia
        // Records this route's statUri so exit events can report which screen the user left from.
        setTextState(textState, route.statUri)
        EventViewEffect(
            screenName = route.statUri,
            tracker = { fragment.sessionRepository.controllers().statisticsController() },
            category = "finalize",
        )

        // Read when the screen composes; the view and update clicks are handled by the view model.
        val accountInfoValue = viewModel.accountInfo.contactMail
        vinciMeltatiaMailScreen(
            accountInfo = accountInfoValue,
            onMailViewClick = viewModel::onContactMailViewClicked,
            onMailUpdateClick = viewModel::onContactMailUpdateViewClicked,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
        )
    }
}
