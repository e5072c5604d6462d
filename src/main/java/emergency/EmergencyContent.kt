/*
 * Renders the emergency personal-info screen for an EmergencyFragment, reaching the fragment's
 * navigator, application and controller registry through its companion accessors. It first records
 * a view event under the fragment's screen path. It then shows PersonalInfoSecoursScreen, which is
 * editable only in the verify flow. The error handler and the back handler both end by popping the
 * navigator's back stack.
 */
package emergency

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.appointment.state.EventViewEffect
import android.view.View

internal class EmergencyContent(
    private val fragment: EmergencyFragment,
    private val isVerifyFlow: Boolean
) {
    @Composable
    fun renderContent() {
        EventViewEffect(
            eventKey = EmergencyFragment.screenPathOf(fragment),
            getStatManager = { userOf(fragment) }
        )

        // The navigator is the key for the remembered LoadFragmentRef, so that callback is rebuilt
        // only when the navigator instance changes.
        val navigator = EmergencyFragment.navigatorOf(fragment)

        PersonalInfoSecoursScreen(
            editable = isVerifyFlow,
            fragmentNavigationCallback = remember(navigator) { LoadFragmentRef(navigator) },
            onError = { bindClickListener(fragment) },
            onBackPress = { onBackAction(fragment) }
        )
    }

    private fun userOf(
        host: EmergencyFragment
    ): com.welvelia.android.selfcare.data.controller.StatisticsTracker {
        return EmergencyFragment
            .applicationOf(host)
            .appComponent
            .getStatManager()
    }

    private fun bindClickListener(host: EmergencyFragment) {
        val services = EmergencyFragment
            .controllerOf(host)
            .getMessageClient()

        // The click handler passed here ignores the clicked view and pops the back stack.
        services.showGenericError { v ->
            onClickHandler(host, v)
        }
    }

    private fun onClickHandler(host: EmergencyFragment, v: View) {
        EmergencyFragment.navigatorOf(host)
            .popBackStackSafely()
    }

    private fun onBackAction(host: EmergencyFragment) {
        EmergencyFragment.navigatorOf(host)
            .popBackStackSafely()
    }
}
