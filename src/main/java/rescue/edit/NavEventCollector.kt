/*
 * Turns each view model event into one navigation call and picks which back stack entries to drop.
 * Events arrive through emit on the coroutine started by EditRescueMediaScreen's LaunchedEffect.
 * Results from string resources are resolved with the held Context before navigating, because the
 * routes carry plain strings.
 */
package rescue.edit

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.dalrera.android.services.authent.ui.rescue.view.navigation.RescueMediaRoute
import kotlinx.coroutines.flow.FlowCollector
import otp.OtpRoute

internal class NavEventCollector(
    private val controller: NavHostController,
    private val context: Context
) : FlowCollector<EditRescueMediaEvent> {
    /**
     * Each emitted event is handled to completion before the collector takes the next one, so
     * navigations happen in emission order.
     */
    override suspend fun emit(value: EditRescueMediaEvent) {
        handleEvent(value)
    }

    private fun handleEvent(event: EditRescueMediaEvent) {
        when (event) {
            // The when is exhaustive over the five event kinds. A new event type must be added
            // here for the code to compile, since the when has no else branch.
            EditRescueMediaEvent.ClientTimeout -> navigateToEmptyEditRescueMedia()
            is EditRescueMediaEvent.EditMedia -> navigateToEditRescueMedia(event)
            EditRescueMediaEvent.OtpModificationRequest -> navigateToOtpModification()
            EditRescueMediaEvent.SucceedRequest -> navigateToSucceed()
            is EditRescueMediaEvent.ErrorRequest -> navigateToError(event)
        }
    }

    private fun navigateToEmptyEditRescueMedia() {
        // Opens a blank edit form with no error and removes the verification start entry, so back
        // does not return to the OTP screen.
        controller.navigate(RescueMediaRoute.EditRescueMedia("", null)) {
            popUpToOtpVerification()
        }
    }

    /**
     * Removes the current edit form entry before pushing the new one. For example, a stack ending
     * in form "a" ends in form "b" after the event, so back never steps through earlier attempts.
     */
    private fun navigateToEditRescueMedia(event: EditRescueMediaEvent.EditMedia) {
        controller.navigate(RescueMediaRoute.EditRescueMedia(
            initialValue = event.initialValue,
            errorMessage = event.errorMessage.resolve(context)
        )) {
            popUpToEditRescueMedia()
        }
    }

    /**
     * Uses the same "<modification>/<start>" string it pops, so a repeated request replaces the
     * earlier OTP modification start instead of stacking another one.
     */
    private fun navigateToOtpModification() {
        controller.navigate("${RescueMediaRoute.OtpModification.route}/${OtpRoute.Start.route()}") {
            popUpToOtpModification()
        }
    }

    /**
     * Popping the whole graph inclusively leaves only the success screen, so back leaves the flow.
     */
    private fun navigateToSucceed() {
        controller.navigate(RescueMediaRoute.EditRescueSucceed) {
            popUpToGraphForSucceed(controller)
        }
    }

    /**
     * The message is optional. A null one stays null in the route, and the error screen then shows
     * its generic text.
     */
    private fun navigateToError(event: EditRescueMediaEvent.ErrorRequest) {
        controller.navigate(RescueMediaRoute.EditRescueError(event.message?.resolve(context))) {
            popUpToGraphForError(controller)
        }
    }

    private fun NavOptionsBuilder.popUpToOtpVerification() {
        popUpTo("${RescueMediaRoute.OtpVerification.route}/${OtpRoute.Start.route()}") {
            inclusive = true
        }
    }

    private fun NavOptionsBuilder.popUpToEditRescueMedia() {
        popUpTo<RescueMediaRoute.EditRescueMedia> {
            inclusive = true
        }
    }

    private fun NavOptionsBuilder.popUpToOtpModification() {
        popUpTo("${RescueMediaRoute.OtpModification.route}/${OtpRoute.Start.route()}") {
            inclusive = true
        }
    }

    private fun NavOptionsBuilder.popUpToGraphForSucceed(controller: NavHostController) {
        popUpTo(controller.graph.id) {
            inclusive = true
        }
    }

    private fun NavOptionsBuilder.popUpToGraphForError(controller: NavHostController) {
        popUpTo(controller.graph.id) {
            inclusive = true
        }
    }
}
