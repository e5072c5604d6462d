/*
 * Hosts the speed test screen as a Compose view inside the app's fragment framework. onCreateView
 * returns a ComposeView that shows SpeedTestScreen inside SelfcareTheme. The screen's URL, link
 * and navigation callbacks are routed back through the fragment to IntentLauncher and the
 * navigator. The fragment also gives the base class its menu, title, screen path and initial bar
 * flags, and sends a page event when content loads. Instances are built through the companion
 * factory, which attaches the navigation arguments.
 */
package speedtest4

import accounts.BundleUtils
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.display.SpeedTestScreen
import app.theme2.SelfcareTheme
import app.account.Screen
import com.welvelia.android.selfcare.views.BaseFragment
import analytics.PageEvent
import analytics.SimpleEvent
import java.io.Serializable
import app.resources.ResourceIds
import app.brirenex.IntentLauncher
import org.slf4j.LoggerFactory

/**
 * Limits the fragment to Android 10 (API 29) and above, the level at which
 * ACCESS_BACKGROUND_LOCATION, checked by the view model, exists.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class SpeedTestFragment() : BaseFragment() {

    private val sdkControllerLazy = lazy { app.controller.sdkController }

    override fun getMenu() = Screen.MORE
    override fun getTitle(): String = requireContext().getString(ResourceIds.speedtest_title)

    @Composable
    private fun Content() {
        // Because remember is keyed on the fragment, recompositions reuse the same bound
        // reference, so SpeedTestScreen gets a stable callback for as long as the fragment
        // instance stays the same.
        val onLinkClick = remember(this@SpeedTestFragment) { this@SpeedTestFragment::openLinkWithAction }
        SpeedTestScreen(
            openUrlInBrowser = { url, stat -> openUrl(url, stat) },
            onLinkClickListener = onLinkClick,
            onNavigationEvent = { key, bundle -> navigateToView(key, bundle) }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view that the base class returns is not used; the ComposeView built below becomes
        // the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        return ComposeView(context).apply {
            // Disposes of the composition when the lifecycle of the view tree is destroyed, so the
            // composition follows the fragment's view and not the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    this@SpeedTestFragment.Content()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any progress dialog the navigator still shows, so none is left on screen once
        // this fragment is gone.
        navigator.dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getScreenPath(): String? = "/assistance/speedtest"

    /**
     * Display flags for this screen: the bottom bar and toolbar icons are hidden, the toolbar line
     * is shown, and the navigation section is set to "Plus".
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", false)
        .putBoolean("b_toolbar_icons_show", false)
        .putBoolean("b_toolbar_line_show", true)
        .putSerializable("b_nav_univers", "Plus")
        .getBundle()

    override fun loadContent() {
        // Sends the page view through app.track.
        app.track(PageEvent("Accueil", "AssistanceSpeedTest"))
    }

    private fun openUrl(url: String, stat: SimpleEvent) {
        IntentLauncher.openUrlTracked(app, url, stat)
    }

    private fun navigateToView(key: String, bundle: Bundle) {
        navigator.navigateToView(key, bundle)
    }

    companion object Factory {
        private val logger = LoggerFactory.getLogger(SpeedTestFragment::class.java)

        /**
         * Builds the fragment and lets BaseFragment.applyArguments attach the view id, the
         * navigation data and the optional serializable, so the arguments are set before the
         * fragment is used.
         */
        fun create(navigationViewId: String, navigationData: Bundle, serializable: Serializable?): SpeedTestFragment {
            val fragment = SpeedTestFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }
}
