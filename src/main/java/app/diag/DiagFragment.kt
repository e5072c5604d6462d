/*
 * Shows a diagnostic web page in a web view and keeps the screen on while attached. onViewCreated
 * builds the web view setup, clears cookies, adds token, line and user-agent params when a line is
 * active, then loads the messenger URL with the navigation bundle appended as query parameters.
 * Link handling accepts https hosts under a fixed set of domain suffixes and defers other https
 * hosts to the parent. getInitialData asks for the toolbar line but no bottom bar or toolbar
 * icons.
 */
package app.diag

import accounts.BundleUtils
import analytics.PageEvent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.webview.BaseWebFragment
import app.webview.WebViewSetup
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.webservice.DiagnosticWebService
import java.io.Serializable

class DiagFragment : BaseWebFragment() {

    companion object Factory {
        @JvmStatic
        private val logger = org.slf4j.LoggerFactory.getLogger(DiagFragment::class.java)

        private fun buildUrl(messengerUrl: String, paramsBundle: Bundle?): String {
            if (paramsBundle != null) {
                val uriBuilder = Uri.parse("$messengerUrl&app=SelfcareApp").buildUpon()

                paramsBundle.keySet().forEach {
                    uriBuilder.appendQueryParameter(it, paramsBundle.getString(it))
                }

                return uriBuilder.build().toString()
            }

            return "$messengerUrl&app=SelfcareApp"
        }

        /**
         * Builds a fresh fragment and lets BaseFragment.applyArguments store the link,
         * pre-injected data and navigation service as its arguments.
         */
        fun create(rubriqueLink: String?,
                   preInjectData: Bundle?,
                   navigationViewService: Serializable?): DiagFragment {
            return DiagFragment().also {
                BaseFragment.applyArguments(it, rubriqueLink, preInjectData, navigationViewService)
            }
        }
    }

    override fun shouldCheckDeeplink(): Boolean {
        return true
    }

    override fun isBackAllowed(): Boolean {
        return true
    }

    /**
     * Only https URLs with a host can be handled natively. Any other scheme returns false without
     * asking super. The check uses endsWith, so it matches the fragment only as a domain suffix.
     */
    override fun shouldHandleNatively(uri: Uri): Boolean {
        val scheme = uri.scheme
        val host = uri.host

        return if (scheme == "https" && host != null) {
            if (host.endsWith(".carrier.example") || host.endsWith(".carrier-net.example") || host.endsWith(".brand.example") ||
                host.endsWith(".static.example") || host.endsWith(".assets.example")
            ) {
                true
            } else {
                super.shouldHandleNatively(uri)
            }
        } else false
    }

    /**
     * A blocked link is one the web view loads itself instead of leaving the app (BaseWebFragment):
     * true for https links to the same trusted hosts, the parent's answer for other https hosts.
     */
    override fun isBlockedUrl(uri: Uri): Boolean {
        val scheme = uri.scheme
        val host = uri.host

        return if (scheme == "https" && host != null) {
            // Same suffix list as shouldHandleNatively; change both together so native handling
            // and blocking stay in step.
            if (host.endsWith(".carrier.example") || host.endsWith(".carrier-net.example") || host.endsWith(".brand.example") ||
                host.endsWith(".static.example") || host.endsWith(".assets.example")
            ) {
                true
            } else {
                super.isBlockedUrl(uri)
            }
        } else false
    }

    override fun getTitle(): String {
        return getString(ResourceIds.diagTitle)
    }

    /**
     * Feeds isRefreshEnabled, so returning false here also turns refresh off.
     */
    protected open fun showsBottomBar(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag added here is cleared in onDetach, so the screen stays awake only while this
        // fragment is attached.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super runs for its side effects only; its returned view is discarded in favour of this
        // fragment's own layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds3.diagFragment, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webViewSetup = WebViewSetup(this)
        contentHolder = webViewSetup
        webViewSetup.apply {
            setWebViewClient(AppWebViewClient(app))

            val chromeContainer = view.findViewById<FrameLayout>(ViewIds.chromeContainer)!!
            attachChromeClient(chromeContainer)

            // Runs before loadUrl, so whatever clearCookies removes is already gone when the
            // diagnostic page loads.
            clearCookies()

            // The three extra params are set only when a line is active; with no active line the
            // page loads with extraParams as they already were.
            serviceLocator.lineSelectionController.activeLine?.let {

                extraParams["casauthenticationtoken"] = app.appComponent.getBillingDetails().tag
                extraParams["line"] = it.getValidToken()

                extraParams["X-App-User-Agent"] = buildAppName(requireContext())
            }

            // The messenger URL is fetched on every view creation, and navigationData supplies the
            // extra query parameters for buildUrl.
            val url = buildUrl(
                DiagnosticWebService(app.clientFactory, requireContext()).getDiagnosticMessengerUrl(),
                navigationData
            )
            loadUrl(url, extraParams)
        }
    }

    override fun getScreenPath(): String {
        return "/diag"
    }

    override fun getInitialData(): Bundle {
        // Requests no bottom bar and no toolbar icons, shows the toolbar line, and files the
        // screen under the MaBox universe.
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .putBoolean("b_toolbar_line_show", true)
            .putSerializable("b_nav_univers", "MaBox")
            .getBundle()
    }

    override fun loadContent() {
        // Only reports a page view; the web page itself is loaded in onViewCreated.
        serviceLocator.statisticsTracker.track(PageEvent("Accueil", "Diag"))
    }

    override fun isRefreshEnabled(): Boolean {
        // Always false for this class, since showsBottomBar returns false.
        return showsBottomBar()
    }
}
