/*
 * Hosts a Compose screen inside a fragment. It inflates a layout, finds that layout's ComposeView
 * and hands it the composable content. Its overrides supply the menu entry, title, screen path,
 * initial navigation flags and analytics tracking. Instances are meant to come from create, which
 * applies the navigation arguments before the fragment is returned.
 */
package app.equipment.pto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import accounts.BundleUtils
import app.account.Screen
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import analytics.PageEvent
import analytics.SimpleEvent
import java.io.Serializable

internal class PtoFragment : BaseFragment() {

    companion object {

        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(PtoFragment::class.java)

        /**
         * Builds a fragment and passes it, with the navigation view id, navigation bundle and
         * optional serializable, to applyArguments before returning it.
         */
        fun create(
            navigationViewId: String,
            navigationData: Bundle,
            serializable: Serializable?
        ): PtoFragment {
            val fragment = PtoFragment()
            applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }


    override fun getMenu(): Screen = Screen.LIGNE_OPTIONS

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so the title
     * can only be read while it is attached.
     */
    override fun getTitle(): String = requireContext().getString(ResourceIds.pto_title)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base call runs first, but its returned view is not used. The fragment's own layout
        // is returned instead, inflated with attachToRoot false because the fragment manager
        // attaches it.
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(LayoutIds3.fragment_pto, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws NullPointerException if the inflated layout has no view with this id, so
        // the layout and the id must stay in step.
        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view)!!
        // Dispose the Composition when the view's LifecycleOwner
        // is destroyed
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // In Compose world
        composeView.setContent(PtoComposables.INSTANCE.screenLambda as @Composable () -> Unit)
    }

    /**
     * The same literal path is also formatted into the "view" event in loadContent. Changing one
     * without the other makes the tracked path differ from this one.
     */
    override fun getScreenPath(): String {
        return "/equipement/pto"
    }

    /**
     * The three "show" flags are set to false and the nav univers is set to "EquipementPto". The
     * keys are plain string literals, so they must match whatever reads this bundle.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_selector_show", false)
            .putString("b_nav_univers", "EquipementPto")
            .bundle
    }

    /**
     * Each call sends two tracking events in order: first a "view" event with the formatted screen
     * path and a null third argument, then a page event for "Accueil" and "EquipementPto".
     */
    override fun loadContent() {
        app.controller.statisticsTracker.track(
            SimpleEvent(
                "view",
                StatisticsTracker.formatPath("/equipement/pto"),
                null
            )
        )
        app.controller.statisticsTracker.track(
            analytics.PageEvent(
                "Accueil",
                "EquipementPto"
            )
        )
    }
}
