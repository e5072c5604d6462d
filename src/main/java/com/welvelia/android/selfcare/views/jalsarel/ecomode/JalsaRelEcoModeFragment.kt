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
 * The home network's eco mode (route "/jalsarel/ecomode"): its home screen, the schedule of rules
 * and a rule's creation or edition, joined by the routes of [JalsaRelEcoModeRoute].
 */
class JalsaRelEcoModeFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = JalsaRelEcoModeRoute.Home.route

    /**
     * Each screen's view model loads its own data.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = JalsaRelEcoModeRoute.Home) {
            composable<JalsaRelEcoModeRoute.Home> {
                JalsaRelEcoModeHomeScreen(
                    onScheduleClickLink = { navController.navigate(JalsaRelEcoModeRoute.Schedule) },
                    onActionDisablingWifi = { requireActivity().onBackPressedDispatcher.onBackPressed() }
                )
            }
            composable<JalsaRelEcoModeRoute.Schedule> {
                JalsaRelEcoModeScheduleScreen(
                    onUpdateRuleClick = { tab -> navController.navigate(JalsaRelEcoModeRoute.EditRule(tab.id)) },
                    onCreateRuleClick = { navController.navigate(JalsaRelEcoModeRoute.CreateRule) }
                )
            }
            composable<JalsaRelEcoModeRoute.CreateRule> {
                JalsaRelEcoModeRuleScreen(scheduleId = null, onBackPress = { navController.popBackStack() })
            }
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
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
