package webclient

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view's client for pages of the operator (an alert's page): a link is first offered to
 * [override]; a web link to a host the [hosts] provider does not authorize opens outside the app
 * (the browser), any other link loads in the page's web view.
 */
open class UrlWebViewClient(
    private val context: Context,
    private val override: (Uri) -> Boolean,
    private val hosts: HostProvider
) : WebViewClient() {

    /** Which hosts a page may open in its own web view. */
    class HostProvider(private val authorized: (String) -> Boolean) {
        fun isAuthorized(host: String?): Boolean = host != null && authorized(host)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (override(url)) {
            return true
        }
        val web = url.scheme == "http" || url.scheme == "https"
        if (web && hosts.isAuthorized(url.host)) {
            return false
        }
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            !web
        }
    }
}
