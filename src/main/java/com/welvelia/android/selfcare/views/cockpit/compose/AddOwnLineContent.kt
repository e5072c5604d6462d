/*
 * Shows the add-own-line screen for the line carried in the AddOwnLine route and sets the toolbar
 * title once through AliasTitleEffect. It also wires the screen's two callbacks: a ResultInfo
 * pushes a ResultScreen route, and going back pops the stack.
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
import zenviria.AddOwnLineScreen
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

class AddOwnLineContent(
    private val cockpit: CockpitFragment,
    private val navController: NavHostController
) {
    @Composable
    fun renderScreen(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val route = navBackStackEntry.toRoute<CockpitRoute.AddOwnLine>()

        // Keyed on Unit, so the title effect runs once when this destination enters composition
        // and not on every recomposition.
        LaunchedEffect(Unit) {
            AliasTitleEffect(cockpit).invoke(this)
        }

        // Both callbacks are remembered per navController, so recomposition hands the screen the
        // same lambda instances. The scroll state is remembered too, so the scroll position
        // survives recomposition.
        AddOwnLineScreen(route.line, remember(navController) {
            { resultInfo: ResultInfo -> navigateToResult(navController, resultInfo) }
        }, remember(navController) { { goBack(navController) } }, Modifier.verticalScroll(rememberScrollState()))
    }

    private fun navigateToResult(navController: NavHostController, info: ResultInfo) {
        navController.navigate(CockpitRoute.ResultScreen(info))
    }

    private fun goBack(navController: NavHostController) {
        navController.popBackStack()
    }
}
