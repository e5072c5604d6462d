package com.welvelia.android.selfcare.views.cockpit.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import result2.ResultScreen
import app.resources.SelfcareApplication

class ResultScreenContent(
    private val cockpit: CockpitFragment,
    private val navController: NavHostController
) {
    @Composable
    fun renderScreen(scope:AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<CockpitRoute.ResultScreen>()

        // Keyed on route, so a new ResultInfo never reuses a callback that captured an older one.
        ResultScreen(route.info, remember(route, cockpit, navController) {
            { onResultAction(route, cockpit, navController) }
        }, Modifier.verticalScroll(rememberScrollState()))
    }

    private fun onResultAction(route: CockpitRoute.ResultScreen, cockpit: CockpitFragment, navController: NavHostController) {
        if (route.info.disconnectUser) {
            // we get disconnected, revert to anonymous dashboard
            (cockpit.navigator.application as SelfcareApplication).onSessionReset()
            // The session is reset and the screens' history cleared, as the main navigator's
            // not-connected route does. Navigation then goes through the main activity rather than
            // this navController.
            cockpit.setLoadingVisible(false)
            cockpit.navigator.clearBackStack(true)
            cockpit.navigator.navigateToView("/dashboard/pager/not_connected", null)
        } else {
            // we land back to line management screen
            navController.navigate(CockpitRoute.ZenviRiaManagement) {
                // Inclusive popUpTo removes the existing management entry and everything above it.
                // Only one fresh management screen remains, with no result or flow screens under
                // it.
                popUpTo(CockpitRoute.ZenviRiaManagement) { inclusive = true }
            }
        }
    }
}
