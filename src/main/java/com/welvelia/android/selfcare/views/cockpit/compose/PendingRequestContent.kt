/*
 * Shows the pending-request screen for the line in the PendingRequest route and sets the toolbar
 * to the route's title once. The screen's only callback turns a ResultInfo into navigation to
 * ResultScreen; no back callback is passed.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.request.pending.PendingRequestScreen
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

class PendingRequestContent(
    private val cockpit: CockpitFragment,
    private val navController: NavHostController
) {
    @Composable
    fun renderScreen(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route: CockpitRoute.PendingRequest =
            backStackEntry.toRoute<CockpitRoute.PendingRequest>()

        // Runs once per entry into composition. If toolbarOf returns null, no title is set.
        LaunchedEffect(Unit) {
            CockpitFragment.toolbarOf(cockpit)?.setTitle(route.title)
        }

        // The result callback is remembered per navController, so its identity only changes when
        // the controller does.
        PendingRequestScreen(route.line,
            remember(navController)
            { { resultInfo: ResultInfo -> navigateToResult(navController, resultInfo) } },
            Modifier.verticalScroll(rememberScrollState()))
    }

    /**
     * Adds the result destination on top of this one without popping anything, so this entry stays
     * below it on the back stack.
     */
    private fun navigateToResult(navController: NavHostController, info: ResultInfo) {
        navController.navigate(CockpitRoute.ResultScreen(info))
    }
}
