/*
 * Sends every link a WebView tries to open to app handlers instead of loading it in place.
 * shouldOverrideUrlLoading parses the URL and tries each route in order: an _openbrowser path
 * whose encoded tail opens externally, the callback fragment's path, in-app action links, tel: and
 * mailto: links, and finally a URL opened with a token. Page load errors become a short toast.
 */
package app.brirenex;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import analytics.SimpleEvent;

import app.callback.CallbackFragment;
import app.resources.SelfcareApplication;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.theme.widget.ThemedToast;

import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepLinkWebViewClient extends WebViewClient {
    /**
     * One instance per process. The application passed on the first getInstance call is kept, and
     * the arguments of later calls are ignored.
     */
    private static DeepLinkWebViewClient instance;
    protected static final Logger logger = LoggerFactory.getLogger(DeepLinkWebViewClient.class);
    private SelfcareApplication navigator;

    private DeepLinkWebViewClient(SelfcareApplication selfcareApplication) {
        this.navigator = selfcareApplication;
    }

    public static DeepLinkWebViewClient getInstance(SelfcareApplication selfcareApplication) {
        if (instance == null) {
            instance = new DeepLinkWebViewClient(selfcareApplication);
        }
        return instance;
    }

    protected boolean isActionUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            if (uri.getQueryParameter("actionAppli") != null) {
                return true;
            }
            if (uri.toString().startsWith("redetmoi://alert")) {
                return true;
            }
        } catch (UnsupportedOperationException unused) {
        }
        return false;
    }

    protected void handleActionUri(Uri uri) {
        String queryParameter = uri.getQueryParameter("actionAppli");
        if (queryParameter != null) {
            this.navigator.navigateToView(queryParameter, null);
            return;
        }
        // A URI on the callback path opens the built bundle through the deep-link controller.
        // There is no return, so the whole URI is then also passed to navigateToView.
        if (new CallbackFragment().matchesCurrentPath(uri)) {
            Bundle bundle = this.navigator.getController().getDeepLinkController().buildCallbackBundle(BaseFragment.queryToBundle(uri));
            this.navigator.getController().getDeepLinkController().open(bundle);
        }
        this.navigator.navigateToView(uri.toString(), null);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Shows the error description to the user and skips the superclass handling.
        ThemedToast.makeText(this.navigator, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri;
        // A URL that cannot be parsed still returns true, so the WebView does not load it.
        try {
            uri = Uri.parse(url);
            if (uri == null) {
                return true;
            }
        } catch (Exception unused) {
            return true;
        }
        String path = uri.getPath();
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        SelfcareApplication selfcareApplication = this.navigator;
        BaseFragment callbackFragment = new CallbackFragment();
        if (path != null && path.startsWith("/_openbrowser/")) {
            String sb = scheme + "://" + authority + "/_openbrowser/";
            try {
                String decodedUrl = URLDecoder.decode(url.substring(sb.length()), "UTF-8");
                IntentLauncher.openUrlTracked(selfcareApplication, decodedUrl, new SimpleEvent("user_action", "open_url", decodedUrl));
            } catch (Exception unused) {
            }
        } else if (callbackFragment.matchesCurrentPath(uri)) {
            Bundle queryToBundle = BaseFragment.queryToBundle(uri);
            Bundle result = this.navigator.getController().getDeepLinkController().buildCallbackBundle(queryToBundle);
            this.navigator.getController().getDeepLinkController().open(result);
        } else if (isActionUri(uri)) {
            handleActionUri(uri);
        } else if (IntentLauncher.isTelUri(uri)) {
            IntentLauncher.dialNumber(selfcareApplication, uri, null);
        } else if (IntentLauncher.isMailtoUri(uri)) {
            IntentLauncher.openMailto(selfcareApplication, uri, null);
        } else {
            IntentLauncher.openUrlWithToken(selfcareApplication, uri.toString(), false, null, new SimpleEvent("user_action", "open_url", uri.toString()), null);
        }
        // Every branch returns true, so the WebView itself never navigates; only the handlers
        // above act on links.
        return true;
    }
}
