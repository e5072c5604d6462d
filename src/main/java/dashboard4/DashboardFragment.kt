/*
 * Shows the dashboard home screen as a Compose view inside a fragment and passes click handlers
 * for links, shortcuts, activation actions and order tracking into DashboardScreen. A
 * ScrollController is shared with the composition through LocalController and tracks which line is
 * selected. Its listener forwards a line change to the page controller only when the line number
 * differs from the last one seen, and a reset schedules a refresh. Line ids come from the text
 * after "/line/" in the navigation key, both for a requested reload in onCreateView and when the
 * view is created. Page analytics are sent after a short delay once content loads, except for the
 * not-connected and connecting keys.
 */
package dashboard4

import accounts.BundleUtils
import analytics.PageEvent
import analytics.SimpleEvent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import app.account.Screen
import flavor.FeatureFlags
import app.brirenex.IntentLauncher
import app.resources.MainActivity
import app.telecom.Line
import app.theme.AppTheme
import app.util2.LocalViewKey
import app.util2.PathSanitizer
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import dashboard.activation.DashboardActivationPageData
import dashboard.shortcut.DashboardShortcutModuleData
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DashboardFragment : BaseSelfcareFragment() {

    /**
     * The last id that updateLineFromUrl passed to loadLine, so the same id does not start another
     * scroll.
     */
    private var lineId: String? = null

    private val listener = object : ScrollController.ControllerListener {
        // Starts as null, so the first line with a non-null number always updates the page, while
        // a null line at the start does nothing.
        private var previousNumber: String? = null
        override fun onDismissed() {
            clearPendingRequests()
        }

        // Compares by number, not by Line object, so a new instance with the same number does not
        // select the page again. Example: "0600" followed by "0600" calls updateSelectedPage once.
        override fun onLineChanged(line: Line?, animate: Boolean) {
            if (line?.number != previousNumber) {
                navigator.updateSelectedPage(line, animate)
            }
            previousNumber = line?.number
        }

        override fun onReset() {
            scheduleRefresh()
        }
    }

    /**
     * Owns the listener above and is also provided to the composition, so this fragment and the
     * composables drive the same controller.
     */
    private val lineController = ScrollController(listener)

    /**
     * Finishes the whole activity instead of popping a back stack, and returning true marks the
     * back press as handled.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    // launch an external url
    private fun browserDefaultClickListener(url: String) {
        // Returns quietly when app is null, and the tracking event carries the url as its label.
        IntentLauncher.openUrlTracked(app ?: return, url, SimpleEvent("user_action", "open_url", url))
    }

    // launch an external url without authentication
    private fun browserWithoutAuthenticationClickListener(url: String) {
        // Uses the same false and null arguments as the forceNoLogin branch of
        // onActivationActionClicked, but passes no triplet.
        IntentLauncher.openUrlWithToken(
            app ?: return,
            url,
            false,
            null,
            SimpleEvent("user_action", "open_url", url),
            null
        )
    }

    /**
     * Looked up on every access rather than cached, and the !! throws if the component returns
     * null.
     */
    private val navigator: DashboardPageController
        get() = app.appComponent.getSearchClient()!!

    /**
     * Takes everything after the first "/line/" as the id. Example: "/dashboard/pager/line/123"
     * gives indexOf plus 6, which skips the six characters of "/line/" and yields "123". A key
     * that ends in "/line/" yields an empty id, which is still loaded once.
     */
    private fun updateLineFromUrl(url: String?) {
        if (url?.contains("/line/") == true) {
            url.substring(url.indexOf("/line/") + 6).also {
                if (lineId != it) {
                    loadLine(it, false)
                    lineId = it
                }
            }
        }
    }

    private fun myOnLinkClickListener(url: String) {
        super.openLink(url)
    }

    /**
     * Tracks the triplet before doing anything else. A non-empty uri that starts with "http"
     * (which also matches "https") opens externally, and with forceNoLogin set it opens with a
     * token and no login. Any other uri is navigated in-app with the params. An empty uri falls
     * back to the activation timeline with the same params.
     */
    private fun onActivationActionClicked(action: DashboardActivationPageData.ActivationLayoutData.ActivationClickData) {
        val uri = action.uri
        val forceNoLogin = action.forceNoLoginOnExternal
        val omnitureTriplet = action.omnitureTriplet
        val params = action.activationParams
        val app = app ?: return
        app.controller.statisticsTracker.track(omnitureTriplet)
        val bundle = Bundle()
        if (!TextUtils.isEmpty(uri)) {
            val path = Uri.parse(uri).path
            if (uri.startsWith("http")) {
                if (forceNoLogin) {
                    IntentLauncher.openUrlWithToken(
                        app, uri, false, null, SimpleEvent(
                            "user_action",
                            "open_url",
                            uri
                        ), omnitureTriplet
                    )
                } else {
                    IntentLauncher.openUrlTrackedWithCallback(
                        app, uri, SimpleEvent(
                            "user_action",
                            "open_url",
                            uri
                        ), omnitureTriplet
                    )
                }
            } else {
                // A uri whose parsed path is null or relative opens nothing.
                if (path?.startsWith("/") == true) {
                    bundle.putSerializable(
                        "activation_params",
                        params
                    )
                    (activity as? MainActivity)?.navigateToView(path, bundle)
                }
            }
        } else {
            bundle.putSerializable(
                "activation_params",
                params
            )
            (activity as? MainActivity)?.navigateToView("/activation/timeline", bundle)
        }
    }

    /**
     * The alias mapping runs first, so every branch below sees the mapped route. requireActivity
     * throws when the fragment is detached. A title resId of 0 skips the custom event.
     */
    private fun onShortcutClicked(shortcut: DashboardShortcutModuleData.ShortcutViewData) {
        val uri = (requireActivity() as MainActivity).mapAliasRoute(shortcut.uri)
        val description = shortcut.title.resId
        val app = app ?: return

        when {
            // This one address opens in the in-app webview with type "assistance" instead of an
            // external browser.
            uri == "https://c.telecom.example/MovingHome" -> {
                openWebView(uri, "assistance")
                if (description != 0) {
                    app.controller.statisticsTracker.sendCustomEvent(
                        "user_action",
                        "dashboard_shortcut",
                        getString(description)
                    )
                }
            }

            // This route opens a dialog instead of navigating, and the same string serves as the
            // fragment tag. This branch sends no analytics event.
            uri == "fg_dashboard_choose_shortcut_dialog" -> {
                val dialog = ShortcutDialogFragment.create(app)
                val manager = app.currentActivity?.supportFragmentManager
                if (manager != null) {
                    val fragmentTag = "fg_dashboard_choose_shortcut_dialog"
                    dialog.show(manager, fragmentTag)
                }
            }

            uri.startsWith("http") -> {
                // Passes a null event, so only the dashboard_shortcut custom event below is
                // recorded.
                IntentLauncher.openUrlTracked(app, uri, null)
                if (description != 0) {
                    app.controller.statisticsTracker.sendCustomEvent(
                        "user_action",
                        "dashboard_shortcut",
                        getString(description)
                    )
                }
            }

            else -> {
                // Navigates through app.currentActivity, not this fragment's activity as the other
                // handlers do.
                app.currentActivity?.navigateToView(uri, null)
                if (description != 0) {
                    app.controller.statisticsTracker.sendCustomEvent(
                        "user_action",
                        "dashboard_shortcut",
                        getString(description)
                    )
                }
            }
        }
    }

    /**
     * Copies only the keys that are present, and missing ones are left out. When navigationData is
     * null it still navigates, with an empty bundle.
     */
    private fun onTrackOrderClicked() {
        val payload = Bundle()
        navigationData?.also { data ->
            data.getString("refCmd")?.let { refCmd ->
                payload.putString("refCmd", refCmd)
            }
            data.getString("nom")?.let { nom ->
                payload.putString("nom", nom)
            }
            data.getString("login")?.let { login ->
                payload.putString("login", login)
            }
        }

        (activity as? MainActivity)?.navigateToView("/activation/guest/identification", payload)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // When the "b.r" flag is true, the pending page id is set from the key's line segment, or
        // null when the key has no "/line/". The flag is then removed so a re-created view does
        // not repeat it. A false flag or null navigationData clears the pending reload instead.
        navigationData?.takeIf { it.getBoolean("b.r") }?.also {
            navigator.setPendingPageId(
                navigationKey
                    ?.takeIf { nk -> nk.contains("/line/") }
                    ?.let { line -> line.substring(line.indexOf("/line/") + 6) }
            )
            navigationData?.remove("b.r")
        } ?: navigator.clearPendingReload()

        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view tree's lifecycle, so it follows the
            // fragment's view and not the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme.SelfcareTheme {
                    CompositionLocalProvider(
                        LocalViewKey provides navigationKey,
                        LocalController provides lineController
                    ) {
                        DashboardScreen(::myOnLinkClickListener,
                            ::onShortcutClicked,
                            ::browserDefaultClickListener,
                            ::browserWithoutAuthenticationClickListener,
                            ::onActivationActionClicked,
                            ::onTrackOrderClicked)
                    }
                }
            }
        }
    }

    /**
     * launchWhenCreated suspends until the lifecycle is at least CREATED, so an early call waits
     * instead of scrolling. updateLineFromUrl passes force as false.
     */
    fun loadLine(line: String, force: Boolean) {
        lifecycleScope.launchWhenCreated {
            lineController.scrollToLine(line, force)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (FeatureFlags.isTitleHidden()) {
            activity?.setTitle(null)
        }
        // registerObserver and updateLineFromUrl both run before super.onViewCreated.
        navigationKey.also { navigationKey ->
            registerObserver()
            updateLineFromUrl(navigationKey)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun getScreenKey(): String {
        return "/accueil"
    }

    /**
     * Screen tracking is handled by loadContent, which sends the page events itself.
     */
    override fun trackScreenView() {
        loadContent()
    }

    /**
     * Pull-to-refresh is allowed only while the controller reports scrollPending.
     */
    override fun isRefreshEnabled(): Boolean {
        return isDashboardReady
    }

    protected val isDashboardReady: Boolean
        get() = lineController.scrollPending

    override fun getMenu(): Screen {
        return Screen.ACCUEIL
    }

    override fun getRefreshDelay(): Long {
        return 500L
    }

    override fun getScreenPath(): String {
        return "/dashboard/pager"
    }

    /**
     * Hides the toolbar line selector, and reads the menu and title from getMenu and getTitle at
     * the moment of the call.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder()
            .putSerializable(
                "b_nav_univers", "AccueilAppli"
            )
            .putBoolean("b_toolbar_line_selector_show", false)
            .putSerializable("b_menu", menu)
            .putSerializable("b_title", this.getTitle()).getBundle()
    }

    /**
     * Checks the key on the cache executor and then switches to the main dispatcher to send the
     * two events after 500 ms. The not-connected and connecting keys return without sending
     * anything.
     */
    override fun loadContent() {
        app.dataCache.executor.execute {
            if (navigationKey == "/dashboard/pager/not_connected" || navigationKey == "/dashboard/pager/connecting") {
                return@execute
            }

            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                serviceLocator.statisticsTracker.track(PageEvent("Accueil", "AccueilAppli"))
                serviceLocator.statisticsTracker.track(
                    SimpleEvent(
                        "view", PathSanitizer.toSafePath("/dashboard"), null
                    )
                )
            }
        }

    }

    /**
     * Passes the type and url under the webview keys to the "/webview" route, and does nothing if
     * the activity is not a MainActivity.
     */
    private fun openWebView(url: String, type: String) {
        val bundle = Bundle()
        bundle.putSerializable("selfcare.webview.type", type)
        bundle.putSerializable("selfcare.webview.url", url)
        (activity as? MainActivity)?.navigateToView("/webview", bundle)
    }

    companion object {

        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(
            DashboardFragment::class.java
        )

        /**
         * Builds the fragment with its no-argument constructor and hands the view id, data and key
         * to BaseFragment.applyArguments.
         */
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle,
            navigationKey: Serializable?
        ): DashboardFragment {
            val fragment = DashboardFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, navigationKey)
            return fragment
        }
    }
}
