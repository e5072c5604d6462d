/*
 * Hosts one Compose navigation graph with four typed destinations, starting at Home. Home links to
 * Schedule, Schedule opens the rule screen to create a rule or to edit a given one, and the rule
 * screen's back action pops the stack to the previous destination. Creation and edition share one
 * composable and differ only by a null or a set schedule id.
 */
package com.welvelia.android.selfcare.views.jalsarel.ecomode

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import app.wifi3.JalsaRelEcoModeHomeScreen
import app.wifi4.JalsaRelEcoModeScheduleScreen
import com.welvelia.android.selfcare.views.BaseFragment
import ecomode.JalsaRelEcoModeRuleScreen
import java.io.Serializable

/**
 * The home network's eco mode (route "/jalsarel/ecomode"): the graph of [JalsaRelEcoModeRoute],
 * its home (app.wifi3), its schedule (app.wifi4, the rules listed or drawn by day) and a rule's
 * creation or edition (ecomode); each screen takes its own view model.
 */
class JalsaRelEcoModeFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    /**
     * Always reports the Home route as this screen's path, whichever inner destination is shown.
     */
    override fun getScreenPath(): String = JalsaRelEcoModeRoute.Home.route

    /**
     * Each screen loads its data when it is shown.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        // Remembered so the back stack outlives recompositions; it lasts as long as this
        // composition.
        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = JalsaRelEcoModeRoute.Home) {
            composable<JalsaRelEcoModeRoute.Home> {
                JalsaRelEcoModeHomeScreen(
                    onScheduleClickLink = { navController.navigate(JalsaRelEcoModeRoute.Schedule) },
                    onActionDisablingWifi = {}
                )
            }
            composable<JalsaRelEcoModeRoute.Schedule> {
                JalsaRelEcoModeScheduleScreen(
                    onUpdateRuleClick = { navController.navigate(JalsaRelEcoModeRoute.EditRule(it.id)) },
                    onCreateRuleClick = { navController.navigate(JalsaRelEcoModeRoute.CreateRule) }
                )
            }
            composable<JalsaRelEcoModeRoute.CreateRule> {
                // Creation passes no schedule id, while edition passes the one from its route.
                JalsaRelEcoModeRuleScreen(scheduleId = null, onBackPress = { navController.popBackStack() })
            }
            // toRoute rebuilds the EditRule object from the entry's arguments, where navigate
            // stored it, to get the id back.
            composable<JalsaRelEcoModeRoute.EditRule> { entry ->
                JalsaRelEcoModeRuleScreen(
                    scheduleId = entry.toRoute<JalsaRelEcoModeRoute.EditRule>().id,
                    onBackPress = { navController.popBackStack() }
                )
            }
        }
    }

    companion object {
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): JalsaRelEcoModeFragment {
            val fragment = JalsaRelEcoModeFragment()
            // Hands the navigation id, the data and the popup data to the shared fragment setup
            // before the fragment is returned.
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
