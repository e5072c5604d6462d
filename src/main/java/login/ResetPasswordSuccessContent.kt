/*
 * Renders the final step of the reset flow. It reports the success screen name to tracking and,
 * once, switches the scaffold action to CLOSE and sets the title. It then shows SuccessScreen with
 * the brand and wires its close to the caller's onClose.
 */
package login

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import poll.repository.EventTracker as Tracker
import resources.AppStrings
import common.ScaffoldAction as CloseAction
import common.ScaffoldCallback
import success.SuccessScreen
import common.TrackScreen

/**
 * Content for the reset-password success destination.
 */
@Composable
fun ResetPasswordSuccessContent(
    context: Context,
    preFillPassword: String,
    scaffoldCallback: ScaffoldCallback,
    brand: String,
    contentPadding: PaddingValues,
    onResetRoute: () -> Tracker,
    onClose: () -> Unit
) {
    // The screen name sent to tracking is the success screen name.
    TrackScreen(onResetRoute, context.getString(AppStrings.successScreenName))
    LaunchedEffect(Unit) {
        // Replaces the BACK action set when the flow started, so the scaffold offers close on this
        // last step.
        scaffoldCallback.setAction(CloseAction.CLOSE)
        scaffoldCallback.setTitle(AppStrings.resetPasswordTitle)
    }
    SuccessScreen(
        brand,
        contentPadding = contentPadding,
        onClose = onClose,
    )
}
