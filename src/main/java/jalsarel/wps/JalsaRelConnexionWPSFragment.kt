/*
 * Hosts the WPS connection screen as a Compose fragment. The node serial number arrives in the
 * navigation bundle under the key that createArguments writes, is copied into Compose state, and
 * is passed to JalsaRelConnexionWPSScreen. The screen also gets a terminate callback that pops the
 * back stack. loadContent only records a page-view event, and getInitialData hides the bottom bar
 * and toolbar extras for this screen.
 */
package jalsarel.wps

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.account.Screen
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import app.resources.R
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class JalsaRelConnexionWPSFragment : SelfcareComposeAbstractFragment<UpdatableData>() {
    /**
     * Backed by Compose state, so a change to the serial number recomposes Content. It stays null
     * until onViewCreated reads the arguments.
     */
    private val nodeSerialNumberState = mutableStateOf<String?>(null)

    private fun readNodeSerialNumber(navigationData: Bundle?) {
        // A missing bundle or a missing key both give null, and the screen receives that null
        // unchanged.
        val nsn = navigationData?.getString("lf_kbsw_nsn")
        nodeSerialNumber = nsn
    }

    private var nodeSerialNumber: String?
        get() = nodeSerialNumberState.value
        set(value) {
            nodeSerialNumberState.value = value
        }

    override fun getMenu(): Screen = Screen.MORE

    override fun getTitle(): String = requireContext().getString(R.string.ij)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before delegating to the base class, so the value is already set when view creation
        // continues there.
        readNodeSerialNumber(navigationData)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getScreenPath(): String = "/jalsarel/wps"

    override fun getInitialData(): Bundle =
        BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putString("b_nav_univers", "Plus")
            .bundle

    override fun loadContent() {
        app.controller.statisticsTracker
            .track(PageEvent("Accueil", "ConnexionWPS"))
    }

    @Composable
    override fun Content() {
        JalsaRelConnexionWPSScreen(nodeSerialNumber,
            terminate = ::terminate)
    }

    private fun terminate() {
        navigator.popBackStackSafely()
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(JalsaRelConnexionWPSFragment::class.java)

        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle,
            popupNavigationData: Serializable?
        ): JalsaRelConnexionWPSFragment {
            val fragment = JalsaRelConnexionWPSFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }

        /**
         * Writes the key that readNodeSerialNumber looks up. Changing one key without the other
         * leaves the screen with a null serial number.
         */
        fun createArguments(nodeSerialNumber: String): Bundle {
            val args = Bundle()
            args.putString("lf_kbsw_nsn", nodeSerialNumber)
            return args
        }
    }
}
