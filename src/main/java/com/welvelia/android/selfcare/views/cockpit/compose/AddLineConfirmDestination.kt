/*
 * Renders the add-line step of the cockpit navigation graph: on first composition it sets the
 * fragment's toolbar title, then shows CaldaRexScreen with vertical scrolling. CaldaRexScreen gets
 * two callbacks. A TransfertLigneEligibiliteResponse it emits is pushed as the argument of the
 * AddLineConfirm route. Its back callback pops one entry.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import caldarex.CaldaRexScreen
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse

class AddLineConfirmDestination(
    private val fragment: CockpitFragment,
    private val navController: NavHostController
) {
    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so the title is set once when this destination enters composition, not
        // again on recomposition.
        LaunchedEffect(Unit) {
            AddLineConfirmTitleEffect(fragment).invoke(this)
        }
        CaldaRexScreen(
            { navigateToConfirm(navController, it) },
            { navigateBack(navController) },
            Modifier.verticalScroll(rememberScrollState())
        )
    }

    private fun navigateToConfirm(
        navController: NavHostController,
        response: TransfertLigneEligibiliteResponse
    ) {
        // The response travels inside the route object, and LineManagementDestination reads it
        // back with toRoute as its line.
        navController.navigate(CockpitRoute.AddLineConfirm(response))
    }

    private fun navigateBack(navController: NavHostController) {
        navController.popBackStack()
    }
}
