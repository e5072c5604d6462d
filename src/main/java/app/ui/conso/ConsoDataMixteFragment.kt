/*
 * Shows data-consumption tracking for either France or abroad, chosen by the navigation key the
 * fragment was opened with. onCreateView inflates a layout that hosts a ComposeView. onViewCreated
 * maps the key to a RoamingArea, sends a page event, sets the toolbar title and passes the area to
 * ConsoDataMixteScreen. A key matching neither path gives no area, so the Compose content shows an
 * error state instead.
 */
package app.ui.conso

import accounts.BundleUtils
import analytics.PageEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.navigation2.createError
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.AppTheme
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.ui.components.ErrorViewData
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import org.slf4j.LoggerFactory
import java.io.Serializable
import zone.RoamingArea

/**
 * Fragment relatif à la page de suivi de la consommation data mixte.
 */
class ConsoDataMixteFragment : BaseFragment() {
    companion object {
        private val LOG = LoggerFactory.getLogger(ConsoDataMixteFragment::class.java)

        private const val FRANCE_PATH = "/conso/data/france"
        private const val ETRANGER_PATH = "/conso/data/etranger"

        fun newInstance(key: String?, arguments: Bundle?, navigationData: Serializable?): ConsoDataMixteFragment {
            return ConsoDataMixteFragment().apply {
                applyArguments(this, key, arguments, navigationData)
            }
        }
    }

    /**
     * Maps the two known keys to a page name for the custom view event. Any other key, null
     * included, sends an empty page name next to the formatted path.
     */
    override fun trackScreenView() {
        val pageName = when (navigationKey) {
            ETRANGER_PATH -> "hors_forfait"
            FRANCE_PATH -> "dans_forfait"
            else -> ""
        }
        val detail: String = StatisticsTracker.formatPath(getNavigationKey())
        serviceLocator.statisticsTracker.sendCustomEvent("view", detail, pageName)
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.Y2)
    }

    override fun loadContent() {
        // rien à faire
    }

    override fun getScreenPath(): String {
        return "/conso/data"
    }

    override fun getInitialData(): Bundle {
        return BundleUtils.Builder()
            .removeKey("b_title")
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .bundle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base result is discarded. The returned view is the inflated layout, and attachToRoot
        // is false, so the container does not receive it here.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.t0, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each known key sends its own page event and sets its own title before giving an area;
        // for example, ETRANGER_PATH gives FOREIGN. An unknown key keeps the fragment's own title
        // and gives null.
        val roamingArea = when (navigationKey) {
            ETRANGER_PATH -> {
                serviceLocator.statisticsTracker.track(PageEvent(navigator.getString(ResourceIds.W2), "SuiviConsoData"))
                navigator.setTitle(ResourceIds.Z2)
                RoamingArea.FOREIGN
            }
            FRANCE_PATH -> {
                serviceLocator.statisticsTracker.track(PageEvent(navigator.getString(ResourceIds.V2), "SuiviConsoData"))
                navigator.setTitle(ResourceIds.Y2)
                RoamingArea.FRENCH
            }
            else -> {
                navigator.setTitle(title)
                null
            }
        }
        // Because of the ?. call, nothing is rendered if the layout has no ComposeView with this
        // id. The strategy disposes the composition when the view tree's lifecycle is destroyed,
        // so it follows the fragment's view.
        view.findViewById<ComposeView>(ViewIds.P4)?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            composeView.setContent {
                AppTheme(false) {
                    // roamingArea is captured once in onViewCreated, so recomposition never reads
                    // the navigation key again; null means the key was not recognised.
                    if (roamingArea != null) {
                        ConsoDataMixteScreen(mode = roamingArea)
                    } else {
                        SelfcareEmptyStateOrErrorForFragment(
                            errorViewData = ErrorViewData.createError()
                        )
                    }
                }
            }
        }
    }
}
