/*
 * Shows an alert's web content in a WebView. onStart wires the close button and configures the
 * WebView on first use, finishing if the layout has none. loadContent then reads the alert data
 * from the current intent and loads either inline HTML against the alert URL or the URL alone; if
 * nothing loads, the activity finishes. Navigation goes through shouldOverrideUrl, which defers to
 * the interceptor registered on DalreraAlertingUi for the stored alertData, and a main-frame load
 * error also closes the activity.
 */
package com.dalrera.android.services.alerting.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrera.android.services.alerting.ip.AlertData;
import com.dalrera.android.services.alerting.service.AlertService;
import com.dalrera.android.services.alerting.ui.AlertingIds;
import com.dalrera.android.services.alerting.ui.AlertingLayouts;
import com.dalrera.android.services.alerting.ui.DalreraAlertingUi;

import interception.UrlInterceptor;
import org.slf4j.LoggerFactory;
import org.slf4j.Logger;
import webclient.UrlWebViewClient;

/**
 * Default implementation of an Alert Web view
 */
public class AlertWebViewActivity extends AppCompatActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger(AlertWebViewActivity.class);

    /**
     * Set by loadContent only when the intent carries alert data; until then shouldOverrideUrl
     * returns false without asking the interceptor.
     */
    private AlertData alertData;

    /**
     * Null until the first onStart finds and configures the view; kept afterwards, so setupWebView
     * runs once per activity instance.
     */
    @Nullable
    private WebView webView = null;

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Returns the interceptor's answer for this alert. It returns false when no interceptor is
     * registered, when no alert data is stored yet, or when DalreraAlertingUi throws
     * IllegalStateException.
     */
    private boolean shouldOverrideUrl(WebView view, Uri url) {

        try {

            UrlInterceptor interceptor = DalreraAlertingUi.getInstance().getUrlInterceptor();

            if (interceptor != null && alertData != null) {
                return interceptor.intercept(this, view, alertData, url);
            }
        } catch (IllegalStateException e) {
            // nothing
        }

        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {

        WebSettings webSettings = webView.getSettings();

        // JavaScript is on and file access is off; the wide viewport makes the WebView honour the
        // page's viewport meta tag.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);

        // Removes any JavaScript interfaces registered under these two names, so page scripts
        // cannot reach objects bound to them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Black with alpha 1 of 255 is almost fully transparent, so whatever is behind the WebView
        // shows through the page's transparent areas.
        webView.setBackgroundColor(Color.argb(1, 0 ,0 ,0));

        // If DalreraAlertingUi.getInstance() throws IllegalStateException, no client is installed,
        // and neither URL interception nor the close-on-error handling applies.
        try {
            // The lambda captures this method's webView parameter, so interception always reports
            // the view being configured.
            webView.setWebViewClient(new UrlWebViewClient(this, url -> shouldOverrideUrl(webView, url), new UrlWebViewClient.HostProvider(DalreraAlertingUi.getInstance().getHostProvider())) {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // A load error in the main frame closes the activity.
                    if (request.isForMainFrame()) {
                        AlertWebViewActivity.this.finish();
                    }
                }
            });
        } catch (IllegalStateException e) {
            // nothing
        }
    }

    /**
     * Returns true only when the intent carries alert data with a non-null webview URI. If the
     * data has no URI, onMissingUrl runs and false is returned, and onStart then finishes the
     * activity. With the HTML extra present, the URL serves as both base URL and history URL, so
     * relative links in the HTML resolve against it.
     */
    protected boolean loadContent(Intent intent) {
        AlertData alertData = AlertService.getAlertData(intent);

        if (alertData != null) {
            this.alertData = alertData;

            String url = alertData.getWebviewUri();
            String html = intent.getStringExtra("com.dalrera.services.alerting.ui.webview.data");

            if (url != null) {
                if (html != null) {
                    webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
                } else {
                    webView.loadUrl(url);
                }
                return true;
            } else {
                onMissingUrl(alertData);
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AlertingLayouts.alertWebView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        View alertCloseButton = findViewById(AlertingIds.alertCloseButton);
        if (alertCloseButton != null) {
            // The listener is set again on every start; each call replaces the previous one.
            alertCloseButton.setOnClickListener(v -> onCloseClick(v));
        }

        if (this.webView == null) {
            WebView webView = findViewById(AlertingIds.alertWebView);
            if (webView != null) {
                setupWebView(webView);
                this.webView = webView;
            } else {
                finish();
                return;
            }
        }

        // Content is reloaded on every start, including a return from the background, so the page
        // restarts each time.
        if (!loadContent(getIntent())) {
            finish();
        }
    }

    /**
     * Subclass hook, called when the alert data has no URL, just before onStart finishes the
     * activity; the default does nothing.
     */
    protected void onMissingUrl(@NonNull AlertData alertData) {

    }
}
