package com.welvelia.android.selfcare.views.jalsarel.ecomode

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The home network's eco mode (route "/jalsarel/ecomode"). The eco mode screens (app.wifi3's
 * home, app.wifi4's schedule) are not hosted yet: they and their view models stand in two
 * versions that do not meet (their mappers and counters stand nowhere in the tree), so this
 * fragment keeps the route and the base fragment's frame and draws no content of its own.
 */
class JalsaRelEcoModeFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = JalsaRelEcoModeRoute.Home.route

    /**
     * Nothing is loaded: no screen is hosted yet.
     */
    override fun loadContent() {
    }

    @Composable
    override fun Content() {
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
