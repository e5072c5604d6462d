/*
 * Feeds every event from the view model's eventFlow into a NavigationEventHandler built from the
 * given controller, context, fragment and state.
 */
package vinci.finalization

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal suspend fun collectStatus(
    viewModel: LoginViewModel,
    navController: NavHostController,
    context: Context,
    fragment: VinciFinalizationFragment,
    state: MutableState<Boolean>,
) {
    // collect suspends until the flow completes or the caller's scope is cancelled.
    viewModel.eventFlow.collect(NavigationEventHandler(navController, context, fragment, state))
}
