/*
 * Prepares a WebView for a fragment, reusing the one in the fragment's layout or creating one. On
 * construction it clears the cache and history, sets zoom, storage, JavaScript and cookie options,
 * appends an app identifier to the user agent, and applies the current theme and background.
 * Callers then attach a FullscreenChromeClient or their own WebViewClient and load URLs through
 * the instance.
 */
package app.webview

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.help.ThemeViewModel
import app.resources.ColorIds
import app.resources.ViewIds
import app.theme.WebViewTheming
import com.welvelia.android.selfcare.views.ViewUtils
import org.slf4j.LoggerFactory

class WebViewSetup(parent: Fragment) {
    /**
     * requireContext throws if the fragment is not attached, so construct this only while it is.
     */
    private val context: Context = parent.requireContext()
    val webView: WebView

    init
    {
        // Falls back to a new WebView that is in no layout when the fragment has no view yet or
        // its view has no ViewIds.webView.
        val wv = parent.getView()?.findViewById<WebView>(ViewIds.webView) ?: WebView(context)
        webView = wv
        configure()
    }

    private fun clearCache() {
        // Passing true also deletes disk-cached files, not only the memory cache.
        webView.clearCache(true)
        webView.clearHistory()
    }

    private fun buildUserAgent(context: Context): String {
        val settings = webView.settings
        val originalWebViewUserAgent = settings.userAgentString
        // Appends after a space, giving for example "<default agent> AppAcme_MyApp_2.1".
        return "$originalWebViewUserAgent " + buildAppName(context)
    }

    private fun configure() {
        clearCache()
        val webSettings = webView.settings
        webSettings.useWideViewPort = true
        webSettings.userAgentString = buildUserAgent(context)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.domStorageEnabled = true
        applySettings(context, webView)
        applyBackground(context, webView)

        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        CookieManager.getInstance().setAcceptCookie(true)
    }

    fun buildAppName(aContext: Context): String {
        var version = ""
        try {
            val packageName = aContext.packageName
            val packageManager = aContext.packageManager
            val label =
                packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager)
                    .toString()
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            // Spaces are stripped from both parts: label "My App" and version "2.1 beta" give
            // "AppAcme_MyApp_2.1beta", and a null versionName yields "null" after the underscore.
            version = label.replace(" ".toRegex(), "") + "_" + versionName?.replace(
                " ".toRegex(),
                ""
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // the app name is sent without label and version
        }
        // If the package lookup fails, version stays empty and the result is just "AppAcme_".
        return "AppAcme_$version"
    }

    fun attachChromeClient(container: FrameLayout) {
        val client = FullscreenChromeClient(webView, container)
        webView.webChromeClient = client
    }

    fun loadUrl(url: String?, extraHeaders: Map<String, String>) {
        // A null url is ignored and nothing loads.
        if (url != null)
            webView.loadUrl(url, extraHeaders)
    }

    fun setWebViewClient(aClient: WebViewClient) {
        webView.webViewClient = aClient
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WebViewSetup::class.java)

        @JvmStatic
        fun applyBackground(context: Context, webview: WebView) {

            // Dark mode uses the resource color; otherwise the background is black with alpha 1 of
            // 255, which is nearly transparent.
            if (ViewUtils.isDarkMode(context))
                webview.setBackgroundColor(context.getColor(ColorIds.webViewBackgroundDark))
            else
                webview.setBackgroundColor(Color.argb(1, 0, 0, 0))
        }

        @JvmStatic
        fun applySettings(context: Context, webview: WebView) {
            WebViewTheming.applyTheme(
                webview.settings,
                context.resources.configuration,
                ThemeViewModel.getNightModeFromContext(context)
            )
        }
    }
}
