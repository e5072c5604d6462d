/*
 * Base fragment for WebView screens, whose inner client routes every navigation through
 * overridable hooks. App-action URIs go to handleDeepLink, blocked URLs load in the WebView, and
 * allowed ones go to openExternal before this screen is popped. Any other URL sends the user home.
 * The client also toggles the navigator's loading indicator. Back presses step back through
 * WebView history first when isBackAllowed permits.
 */
package app.webview;

import accounts.BundleUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.Screen;

import app.callback.CallbackFragment;

import app.brirenex.IntentLauncher;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.BaseSelfcareFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebFragment extends BaseSelfcareFragment {
    protected static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(BaseWebFragment.class);

    protected abstract boolean isBackAllowed();

    /**
     * Read only by goBackInWebView; while it or its WebView is null, back presses skip WebView
     * history.
     */
    protected WebViewSetup contentHolder;
    protected Map<String, String> extraParams = new HashMap<>();

    /**
     * Opaque URIs such as mailto:x make getQueryParameter throw UnsupportedOperationException,
     * which is caught so they count as not app actions.
     */
    protected boolean isAppActionUri(Uri uri) {
        try {
            if (uri.getQueryParameter("actionAppli") != null) {
                return true;
            }
            String path = uri.getPath();
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(path) && scheme != null && authority != null && (("redetmoi://alert".equals(scheme + "://" + authority)) || ("redmoncompte://selfcare".equals(scheme + "://" + authority)))) {
                return true;
            }
        }
        catch(UnsupportedOperationException ignored) {
        }
        return false;
    }

    /**
     * By default no request is handled natively, every URL counts as allowed and none as blocked;
     * subclasses override these hooks.
     */
    protected boolean shouldHandleNatively(Uri uri) {
        return false;
    }

    protected boolean isAllowedUrl(Uri uri) {
        return true;
    }

    protected boolean isBlockedUrl(Uri uri) {
        return false;
    }

    /**
     * The first match wins, in this order: actionAppli parameter, close path, open-browser prefix,
     * router path, callback fragment path, then plain navigation to the path.
     */
    protected void handleDeepLink(Uri uri) {
        String action = uri.getQueryParameter("actionAppli");
        if (action != null) {
            this.navigator.navigateToView(action, null);
            return;
        }
        String path = uri.getPath();
        BaseFragment callbackFragment = new CallbackFragment();
        if ("/_close_webview".equals(path)) {
            this.navigator.popBackStackSafely();
            return;
        }
        if (path != null && path.startsWith("/_openbrowser/")) {
            this.navigator.openBrowserLink(uri.toString());
            return;
        }
        if (this.navigator.getFragmentRouter().isNavigationPath(path)) {
            this.navigator.getFragmentRouter().handleRoute(path);
            return;
        }
        // The query is turned into a Bundle, passed through buildCallbackBundle and opened by the
        // deep-link controller.
        if (callbackFragment.matchesCurrentPath(uri)) {
            Bundle bundle = this.app.getController().getDeepLinkController().buildCallbackBundle(BaseFragment.queryToBundle(uri));
            this.app.getController().getDeepLinkController().open(bundle);
            return;
        }
        this.navigator.navigateToView(path, null);
    }

    protected void openExternal(Uri uri) {
        IntentLauncher.openUrl(this.app, uri.toString());
    }

    protected void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    @Override
    public Screen getMenu() {
        return Screen.LIGNE_BOUTIQUE;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (goBackInWebView()) {
            return true;
        }
        return super.onBackPressed();
    }

    public boolean goBackInWebView() {
        WebViewSetup webViewSetup = this.contentHolder;
        WebView webView = null;
        if (webViewSetup != null) {
            webView = webViewSetup.getWebView();
        }
        // Returning false lets onBackPressed fall back to super.
        if (!isBackAllowed() || webView == null || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Bundle getInitialData() {
        // Hides toolbar icons and the bottom bar and sets b_nav_univers to WebView.
        return new BundleUtils.Builder(this).putBoolean("b_toolbar_icons_show", false).putBoolean("b_bottom_bar_show", false).putSerializable("b_nav_univers", "WebView").getBundle();
    }

    public final class AppWebViewClient extends WebViewClient {
        final Context context;

        public AppWebViewClient(Context context) {
            this.context = context;
        }

        private WebResourceResponse cssResponse(InputStream stream) {
            return new WebResourceResponse("text/css", "UTF-8", stream);
        }

        /**
         * Ignores url and returns a single-space text/css body in UTF-8.
         */
        private WebResourceResponse blankResponse(String url) {
            return cssResponse(new ByteArrayInputStream(" ".getBytes()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            navigator.showLoading(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            navigator.showLoading(true);
        }

        /**
         * Hides the indicator so a failed load does not leave it showing.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            navigator.showLoading(false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            // Posts a no-op to the view's message queue.
            view.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Only URLs accepted by shouldHandleNatively get super's default, which lets the
            // WebView load them; with the default hook every request gets the blank body.
            return shouldHandleNatively(Uri.parse(url)) ? super.shouldInterceptRequest(view, url) : blankResponse(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Returning true stops the WebView from loading the URL itself; only the blocked
            // branch can return otherwise.
            if (isAppActionUri(uri)) {
                handleDeepLink(uri);
                return true;
            }
            if (isBlockedUrl(uri)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // With the default isAllowedUrl, every URL that is neither an app action nor blocked
            // ends here.
            if (isAllowedUrl(uri)) {
                openExternal(uri);
                navigator.popBackStackSafely();
                return true;
            }
            // Reached only when a subclass rejects the URL; the user is sent home at
            // /dashboard/pager instead.
            navigator.navigateToHome("/dashboard/pager", null);
            return true;
        }
    }
}
