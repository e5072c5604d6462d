/*
 * Shows fullscreen content supplied by the WebView in a separate container, hiding the WebView
 * meanwhile, and swaps back when the page leaves fullscreen.
 */
package app.webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

class FullscreenChromeClient(webView: WebView, customViewContainer: FrameLayout) :
    WebChromeClient() {
    private val customViewContainer: FrameLayout
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private val webView: WebView

    init 
    {
        this.webView = webView
        this.customViewContainer = customViewContainer
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // Returns early when nothing is shown, so repeated hide calls don't change visibility.
        if (customView == null) return
        webView.visibility = View.VISIBLE
        customViewContainer.visibility = View.GONE
        customView?.visibility = View.GONE
        customView?.let { customViewContainer.removeView(it) }
        customViewCallback?.onCustomViewHidden()
        customView = null
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Only one custom view is shown at a time: a second request is refused at once by telling
        // its callback the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        webView.visibility = View.GONE
        customViewContainer.visibility = View.VISIBLE
        customViewContainer.addView(view)
        customViewCallback = callback
    }
}
