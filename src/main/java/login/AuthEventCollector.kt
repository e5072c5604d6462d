package login

import android.content.Context
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import routes.ResetRoute

/**
 * Collects the [ResetEvent]s emitted by the ViewModel and handles them as navigation
 * actions on the flow's [NavHostController].
 */
internal class AuthEventCollector(
    private val navController: NavHostController,
    private val context: Context,
) : FlowCollector<ResetEvent> {

    /**
     * This delegates so the same handling can also be called directly, outside a flow.
     */
    override suspend fun emit(value: ResetEvent) {
        handleEvent(value)
    }

    suspend fun handleEvent(event: ResetEvent) {
        when (event) {
            ResetEvent.Success -> navController.navigateToPasswordReset()
            ResetEvent.Close -> navController.navigate(ResetRoute.Success.route) {
                // Clearing up to the graph itself (inclusive) leaves Success alone on the back
                // stack, so back cannot return to an earlier step.
                popUpTo(navController.graph.id) { inclusive = true }
            }
            ResetEvent.Back -> navController.navigate(ResetRoute.NewPassword.route) {
                // Back from the new password screen therefore skips the code step.
                popUpTo(ResetRoute.Otp.route) { inclusive = true }
            }
            is ResetEvent.Error -> {
                // The form's own error (it is then the only entry) stays on the form.
                val entry = navController.previousBackStackEntry ?: navController.currentBackStackEntry
                // The code is always written, null included, so an earlier code does not stay in
                // place; the message is always written.
                entry?.savedStateHandle?.set("errorCode", event.code)
                entry?.savedStateHandle?.set(
                    "errorMessage",
                    event.message.resolve(context),
                )
                // With a step below, both values go to it before this one is popped, so that
                // destination reads them when it shows again.
                if (entry != navController.currentBackStackEntry) navController.popBackStack()
            }
        }
    }
}
