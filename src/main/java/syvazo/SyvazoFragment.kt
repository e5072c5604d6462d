/*
 * Hosts a Compose screen whose title depends on the line type the view model reports, with that
 * view model also serving as the controller handed to the screen. The factory creates the fragment
 * and attaches navigation arguments through BaseFragment. The initial bundle hides the bottom bar,
 * the toolbar icons and the line selector, and tags the navigation universe. Loading the content
 * records a page-view event.
 */
package syvazo

import accounts.BundleUtils
import analytics.PageEvent
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.activation5.LineType
import app.loading.SelfcareComposeAbstractFragment
import app.resources.ResourceIds
import app.account.UpdatableData
import com.welvelia.android.selfcare.views.BaseFragment
import android.os.Bundle
import java.io.Serializable

class SyvazoFragment : SelfcareComposeAbstractFragment<UpdatableData>() {
    /**
     * Created lazily by the viewModels() delegate and scoped to this fragment; the controller
     * override below reads it.
     */
    private val viewModelLazy: SyvazoViewModel by viewModels()

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SyvazoFragment::class.java)

        fun newInstance(navigationViewId: String, navigationData: Bundle, serializable: Serializable?): SyvazoFragment {
            val f = SyvazoFragment()
            putNavigationArgs(f, navigationViewId, navigationData, serializable)
            return f
        }

        // Accepts any Fragment, not only this class.
        fun putNavigationArgs(fragment: Fragment, navigationViewId: String, navigationData: Bundle, serializable: Serializable?) {
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
        }
    }
    override fun getTitle(): String {
        // MobileBox4G is matched before MobileLine because it is a subtype; in the reverse order
        // the box title could never be chosen. Any other state falls back to the mobile title.
        return when(controller.getSyvazoState()){
            is LineType.MobileLine.MobileBox4G -> navigator.getString(ResourceIds.syvazo_title_box_4g)
            is LineType.MobileLine -> navigator.getString(ResourceIds.syvazo_title_mobile)
            is LineType.FixedLine -> navigator.getString(ResourceIds.syvazo_title_fixed)
            else -> navigator.getString(ResourceIds.syvazo_title_mobile)
        }
    }
    override fun getScreenPath(): String {
        return "/offre/syvazo"
    }

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putString("b_nav_univers", "OffreSyvazo")
            .getBundle()
    }

    /**
     * Sends one tracking event each time this runs.
     */
    override fun loadContent() {
        app.controller.statisticsTracker.track(PageEvent("Accueil", "OffreSyvazo"))
    }
    @Composable
    override fun Content() {
        SyvazoScreen(viewModel = controller)
    }
    override val controller: SyvazoViewModel
        get() = this.viewModelLazy
}
