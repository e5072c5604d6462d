/*
 * Composes the contact mail confirmation step of account finalization, showing the account email
 * and routing its two actions to LoginViewModel. Each composition writes caller-owned state:
 * flagState becomes true and textState takes this route's statistics URI, which the exit event
 * classes read as their event value.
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
import app.appointment.state.EventViewEffect
import app.resources.ResourceIds
import otp.OtpResult
import app.meltatia.VinciMeltatiaMailScreen
import com.welvelia.android.selfcare.views.vinci.finalization.model.VinciAccountFinalizationRoute

internal class ContactMailScreen(
    private val fragment: VinciFinalizationFragment,
    private val viewModel: LoginViewModel,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String?>,
) {

    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Written during composition, so it is reapplied on every recomposition; the update screen
        // sets it back to false.
        flagState.value = true

        // Keyed on Unit, so the title is set once each time this content enters composition, not
        // on recompositions.
        LaunchedEffect(Unit) {
            fragment.getToolbar()?.setTitle(ResourceIds.contactMailTitle)
        }

        val route = VinciAccountFinalizationRoute.ContactMailMeltatia
        textState.value = route.getStatUri()
        EventViewEffect(
            eventKey = route.getStatUri(),
            getStatManager = { fragment.sessionRepository.statisticsTracker },
            value = "finalize",
        )

        val accountInfoValue = viewModel.accountInfo.getEmail()
        // Continue asks the view model to resend the code through handleAccountResult with
        // OtpResult.Resend, while the update link calls submitLoginPending.
        VinciMeltatiaMailScreen(
            email = accountInfoValue,
            onContinue = { viewModel.handleAccountResult(OtpResult.Resend) },
            onContactMailUpdateClick = viewModel::submitLoginPending,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
        )
    }
}
