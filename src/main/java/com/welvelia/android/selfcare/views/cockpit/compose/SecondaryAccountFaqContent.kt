/*
 * Shows the secondary-account FAQ for a line and sets the toolbar title to a fixed resource once.
 * Login availability comes from comparing the currently selected line with the route's line.
 * Starting account creation logs a user-action statistics event, opens an external link chosen by
 * feature flag and line type, then pops this screen.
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
import accounts.ProductTypes
import app.resources.ResourceIds
import com.dalrera.android.services.common.api.data.Event
import secondary.SecondaryAccountScreen
import flavor.FeatureFlags

class SecondaryAccountFaqContent(
    private val cockpit: CockpitFragment,
    private val navController: NavHostController
) {
    @Composable
    fun renderScreen(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val route = backStackEntry.toRoute<CockpitRoute.SecondaryAccountFaq>()

        LaunchedEffect(Unit) {
            CockpitFragment.toolbarOf(cockpit)?.setTitle(ResourceIds.menu_offers_account_tier)
        }

        // True only when the selected line's displayed login differs from the route's line number,
        // so a route for the selected line gives false. The value is recomputed on each
        // recomposition rather than remembered.
        val iscurrentLine = cockpit.serviceLocator.lineSelectionController.selectedLineCopy.displayedLogin != route.line.number
        // The creation callback is remembered on cockpit, route and navController, so its identity
        // changes only when one of them does.
        SecondaryAccountScreen(remember(cockpit, route, navController) {
            { openAccountCreation(cockpit, route, navController) }
        },
            isLoginAvailable = iscurrentLine, route.accountLogin,
            Modifier.verticalScroll(rememberScrollState()))
    }

    private fun openAccountCreation(
        cockpit: CockpitFragment,
        route: CockpitRoute.SecondaryAccountFaq,
        navController: NavHostController
    ) {
        // Records the tap as a user-action event under the cockpit key before the link is opened.
        cockpit.serviceLocator.statisticsTracker.applyTo(Event.newBuilder().typeUserAction()
            .key("cockpit").value("open_browser_to_create_secondary_account"))

        cockpit.openLink(
            if (FeatureFlags.secondaryAccountEnabled()) {
                if (ProductTypes.isMobileNumber(route.line.number))
                    "https://c.operator.example/MCappcreationcomptetiersMobile?ligne=${route.line.number}"
                else "https://c.operator.example/MCappcreationcomptetiersFixe?ligne=${route.line.number}"
            } else {
                if (ProductTypes.isMobileNumber(route.line.number))
                    "https://c.operator.example/RedappCreationcomptetiersMobile?ligne=${route.line.number}"
                else "https://c.operator.example/RedappCreationcomptetiersFixe?ligne=${route.line.number}"
            }
        )

        // Removes the FAQ from the back stack after the link opens, so it is no longer there when
        // the user comes back.
        navController.popBackStack()
    }
}
