/*
 * Shows licensing or mentions content in a restricted WebView on a modal screen. onViewCreated
 * configures the WebView, picks the content kind from the navigation key and subscribes one
 * observer to the matching LegalViewModel live value. Each URL it emits goes through
 * loadPageContent. If loading the current URL fails, the client swaps in a locally built
 * empty-content page, and onDestroyView removes the observer from the same live value.
 */
package app.help;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.views.ModalFragment;

import java.io.Serializable;
import java.util.Map;

import app.ui.ColorUtils;
import legal.LegalViewModel;
import app.resources.DrawableIds;
import app.resources.LayoutIds3;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.webview.WebViewSetup;

import org.slf4j.LoggerFactory;

public class LicensingFragment extends ModalFragment {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(LicensingFragment.class);

    private LegalViewModel viewModel;

    /**
     * 0 means the key was not recognised, 1 licensing and 2 mentions. It decides which live value
     * is observed and later unobserved.
     */
    private int contentType = 0;

    private WebView webView;

    /**
     * The URL last requested through loadPageContent, or null once the empty page is shown. Error
     * callbacks compare against it, so failures of other resources on the page do not replace the
     * content.
     */
    private String currentUrl = null;

    private void loadPageContent(final WebView view, final String url, final Map<String, String> additionalHeaders) {
        // Set before loading so that errors from this load can match it. When it is null no later
        // error matches, so the empty page cannot trigger itself again.
        currentUrl = url;

        if (url != null) {
            // Headers are passed only when given; every call in this fragment passes null.
            if (additionalHeaders == null) {
                view.loadUrl(url);
            } else {
                view.loadUrl(url, additionalHeaders);
            }
        } else {
            view.loadUrl("about:blank");
            // Display some text if the content is empty.
            // Get normal Text Color
            final ColorStateList tcsl = ColorUtils.INSTANCE.getColorStateList(view.getContext(), android.R.attr.textColorPrimary);

            // Get padding to apply to the inner page
            final float factor = this.getResources().getDimensionPixelSize(DrawableIds.web_content_padding) / this.getResources().getDisplayMetrics().density;
            // Fills the empty-content HTML resource with the primary text colour as hex, the
            // padding in dp and a string. Dividing pixels by density gives dp: for example, 32 px
            // at density 2.0 gives 16.
            view.loadDataWithBaseURL(null, this.getString(ResourceIds.empty_content_html,
                    ColorUtils.INSTANCE.toHexString(tcsl.getDefaultColor()),
                    (int) factor,
                    this.getString(ResourceIds.empty_content_html)), "text/html", "utf-8", "about:blank");
            view.refreshDrawableState();
        }
    }

    @Override
    protected String getScreenPath() {
        return "/help/licensing";
    }

    public static LicensingFragment newInstance(final String navigationKey, final Bundle initialData, final Serializable initialComponent) {
        LicensingFragment fragment = new LicensingFragment();
        BaseFragment.applyArguments(fragment, navigationKey, initialData, initialComponent);
        return fragment;
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_licensing);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the subscription made in onViewCreated. With contentType 0 no observer was added,
        // so nothing is removed.
        switch (contentType) {

            case 1:
                viewModel.getLicensing().removeObserver(observer);
                break;
            case 2:
                viewModel.getMentions().removeObserver(observer);
                break;
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(ViewIds.licensing_web_view);

        final WebSettings settings = webView.getSettings();
        // Disable JavaScript
        settings.setJavaScriptEnabled(false);
        // Cache, file access and plugins are also switched off, so each load fetches the content
        // again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setPluginState(WebSettings.PluginState.OFF);

        // Remove accessibility JavaScript interfaces
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setVerticalScrollbarOverlay(true);

        // The shared background and settings from WebViewSetup are applied after the local
        // settings above.
        WebViewSetup.applyBackground(this.requireContext(), webView);

        // Apply settings
        WebViewSetup.applySettings(this.requireContext(), webView);

        final WebViewClient client = new WebViewClient() {
            // Shows the empty content when the page currently requested failed to load
            private void handleUrl(final WebView view, final String url) {
                // The fallback page appears only when the failing URL is the one most recently
                // requested and the view is not null.
                if (currentUrl != null && currentUrl.equals(url) && view != null) {
                    loadPageContent(view, null, null);
                }
            }

            private void handleRequest(final WebView view, final WebResourceRequest request) {
                if (request != null) {
                    final Uri uri = request.getUrl();
                    // A request without a URL passes null, which never matches currentUrl.
                    handleUrl(view, uri != null ? uri.toString() : null);
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleUrl(view, failingUrl);
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
                handleRequest(view, request);
            }

            @Override
            public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                handleRequest(view, request);
            }

        };
        webView.setWebViewClient(client);

        viewModel = new ViewModelProvider(this).get(LegalViewModel.class);

        // Only the two exact paths below are recognised. Any other key, or null, keeps contentType
        // 0, so no title is set and nothing is loaded.
        String currentPath = this.getNavigationKey();
        if (currentPath != null && currentPath.equals("/help/mentions")) {
            contentType = 2;
        } else if (currentPath != null && currentPath.equals("/help/licensing")) {
            contentType = 1;
        }

        switch (contentType) {

            case 1:
                if (toolbar != null) {
                    toolbar.setTitle(ResourceIds.licensing_title);
                }
                // Observing with the view lifecycle owner ties the subscription to the view. The
                // same observer object is later passed to removeObserver.
                viewModel.getLicensing().observe(getViewLifecycleOwner(), observer);
                break;
            case 2:
                if (toolbar != null) {
                    toolbar.setTitle(ResourceIds.mentions_title);
                }
                viewModel.getMentions().observe(getViewLifecycleOwner(), observer);
                break;

        }
    }

    /**
     * A single field instance is used for both observe and removeObserver, because removal needs
     * the same reference.
     */
    private final Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            onUrlChanged(s);
        }

        public void onUrlChanged(String url) {
            // Uses the webView field, so onViewCreated must have set it before the live value
            // emits.
            loadPageContent(webView, url, null);
        }
    };
}
