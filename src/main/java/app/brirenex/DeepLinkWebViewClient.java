package app.brirenex;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.SimpleEvent;

import app.callback.CallbackFragment;
import app.resources.SelfcareApplication;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.theme.widget.ThemedToast;

import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepLinkWebViewClient extends WebViewClient {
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
        if (new CallbackFragment().matchesCurrentPath(uri)) {
            Bundle bundle = this.navigator.getController().getDeepLinkController().buildCallbackBundle(BaseFragment.queryToBundle(uri));
            this.navigator.getController().getDeepLinkController().open(bundle);
        }
        this.navigator.navigateToView(uri.toString(), null);
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        ThemedToast.makeText(this.navigator, str, 0).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Uri parse;
        try {
            parse = Uri.parse(str);
            if (parse == null) {
                return true;
            }
        } catch (Exception unused) {
            return true;
        }
        String path = parse.getPath();
        String scheme = parse.getScheme();
        String authority = parse.getAuthority();
        SelfcareApplication selfcareApplication = this.navigator;
        BaseFragment callbackFragment = new CallbackFragment();
        if (path != null && path.startsWith("/_openbrowser/")) {
            String sb = scheme + "://" + authority + "/_openbrowser/";
            try {
                String str2 = URLDecoder.decode(str.substring(sb.length()), "UTF-8");
                IntentLauncher.openUrlTracked(selfcareApplication, str2, new SimpleEvent("user_action", "open_url", str2));
            } catch (Exception unused) {
            }
        } else if (callbackFragment.matchesCurrentPath(parse)) {
            Bundle queryToBundle = BaseFragment.queryToBundle(parse);
            Bundle result = this.navigator.getController().getDeepLinkController().buildCallbackBundle(queryToBundle);
            this.navigator.getController().getDeepLinkController().open(result);
        } else if (isActionUri(parse)) {
            handleActionUri(parse);
        } else if (IntentLauncher.isTelUri(parse)) {
            IntentLauncher.dialNumber(selfcareApplication, parse, null);
        } else if (IntentLauncher.isMailtoUri(parse)) {
            IntentLauncher.openMailto(selfcareApplication, parse, null);
        } else {
            IntentLauncher.openUrlWithToken(selfcareApplication, parse.toString(), false, null, new SimpleEvent("user_action", "open_url", parse.toString()), null);
        }
        return true;
    }
}
