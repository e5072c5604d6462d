/*
 * Renders the confirmation step for adding a line. It reads the line that
 * AddLineConfirmDestination placed on the AddLineConfirm route and hands it to
 * AddLineConfirmScreen. The screen reports a ResultInfo, which either returns to line management
 * with a fresh entry or opens the result screen. The screen's back callback pops back to line
 * management and keeps that entry.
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
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import cockpit.transfer.AddLineConfirmScreen
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

class LineManagementDestination(
    private val fragment: CockpitFragment,
    private val navController: NavHostController,
) {

    @Composable
    fun renderContent(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Retrieve arguments
        val zenviRia = backStackEntry.toRoute<CockpitRoute.AddLineConfirm>()

        // Prepare view
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the title is set only on first composition of this destination.
            LineManagementTitleEffect(fragment).invoke(this)
        }
        AddLineConfirmScreen(
            zenviRia.line,
            { handleResult(navController, it) },
            { popToLineManagement(navController) },
            Modifier.verticalScroll(rememberScrollState())
        )
    }

    private fun handleResult(
        navController: NavHostController,
        resultInfo: ResultInfo
    ) {
        // Only a result that is both cancel and success goes back to line management. Any other
        // combination, for example isCancel true with isSuccess false, opens ResultScreen carrying
        // the ResultInfo.
        if (resultInfo.isCancel && resultInfo.isSuccess) {
            navController.navigate(CockpitRoute.ZenviRiaManagement) {
                popUpToLineManagement(this)
            }
        } else {
            navController.navigate(CockpitRoute.ResultScreen(resultInfo))
        }
    }

    /**
     * The popUpTo is inclusive, so entries above line management and the existing entry itself
     * are removed, leaving only the newly navigated one.
     */
    private fun popUpToLineManagement(builder: NavOptionsBuilder) {
        builder.popUpTo(CockpitRoute.ZenviRiaManagement) {
            inclusive = true
        }
    }

    private fun popToLineManagement(navController: NavHostController) {
        // With inclusive set to false, the existing line management entry is kept and everything
        // above it is removed, whereas handleResult replaces that entry with a new one.
        navController.popBackStack(CockpitRoute.ZenviRiaManagement, inclusive = false)
    }
}
