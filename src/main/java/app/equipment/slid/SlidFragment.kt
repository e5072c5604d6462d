/*
 * Hosts a Compose UI inside a fragment: onCreateView inflates a shared layout, and onViewCreated
 * finds its ComposeView and installs the composable taken from
 * SlidComposables.INSTANCE.secondLambda. getInitialData gives BaseFragment a bundle of display
 * flags. loadContent records a view event and a page event for the same path that getScreenPath
 * returns. Instances are built through create, which attaches the navigation arguments.
 */
package app.equipment.slid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.ComposeView
import app.account.Screen
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import accounts.BundleUtils
import analytics.PageEvent
import analytics.SimpleEvent
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

class SlidFragment : BaseFragment(){

    override fun getMenu(): Screen? = Screen.LIGNE_OPTIONS

    override fun getTitle(): String {
        return requireContext().getString(ResourceIds.SlidNavigationButton)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by the base implementation is ignored; only the layout inflated below
        // is used, but the super call still runs.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds.NAVIGABLE_COMPOSE_LAYOUT, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` makes a layout without this id throw NullPointerException at once instead of
        // leaving the screen blank.
        view.findViewById<ComposeView>(ViewIds.COMPOSE_CONTENT)!!.apply {
            // Disposes the composition with the view tree's lifecycle, so it is released when the
            // fragment's view is destroyed, and the next onViewCreated sets the content again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The cast is not checked at compile time; a lambda of another shape fails here with
            // ClassCastException.
            setContent(SlidComposables.INSTANCE.secondLambda as @Composable () -> Unit)
        }
    }

    override fun getScreenPath() = "/equipement/slid"

    /**
     * All three boolean flags are set to false and the navigation universe is tagged
     * EquipementSlid; how they are applied is decided by BaseFragment.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putString("b_nav_univers", "EquipementSlid")
            .bundle
    }

    override fun loadContent() {
        // Uses the same path literal as getScreenPath, so both must change together for the
        // tracked path to match the screen path.
        app.controller.statisticsTracker.track(
            SimpleEvent("view", StatisticsTracker.formatPath("/equipement/slid"), null)
        )
        app.controller.statisticsTracker.track(PageEvent("Accueil", "EquipementSlid"))
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(SlidFragment::class.java)

        fun create(
            navigationViewId: String,
            navigationData: Bundle,
            navigationDataJavaSerializable: Serializable?
        ): SlidFragment {
            // Arguments are applied before the fragment is returned, so they are in place before
            // any lifecycle callback runs.
            return SlidFragment().also { fragment ->
                BaseFragment.applyArguments(fragment, navigationViewId, navigationData, navigationDataJavaSerializable)
            }
        }
    }
}
