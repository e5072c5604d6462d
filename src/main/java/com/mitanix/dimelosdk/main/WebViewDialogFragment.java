/*
 * Shows a web page in a dialog pinned to the bottom of the screen, with a toolbar for back,
 * forward and close and a title that follows the page. onCreate and onCreateDialog both read the
 * arguments and saved state. onCreateDialog then inflates the layout, and initViews styles it from
 * the theme set by showDialog, then builds the WebView and either loads the url or marks the load
 * pending when offline. A connectivity receiver is registered in onResume and dropped in onPause,
 * and it retries a pending load; a load error also marks the load pending. Page scripts can close
 * the dialog or set its title through a JavaScript bridge, and the close paths go through
 * reportCancel so the callback fires at most once.
 */
package com.mitanix.dimelosdk.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentManager;

import com.mitanix.dimelosdk.R;

import app.media.SdkLog;
import util.ViewUtils;

public class WebViewDialogFragment extends AppCompatDialogFragment implements ConnectionChangeReceiver.ConnectivityListener {

    /**
     * Last page load progress, from 0 to 100, saved and restored with the state; only the exact
     * value 100 hides the progress bar.
     */
    private int progress;

    private ProgressBar progressBar;

    private AppCompatTextView titleView;
    private String title;

    private WebView webView;
    private String url;

    private AppCompatImageView backButton;
    private AppCompatImageView forwardButton;

    private ProgressBar loadingBar;
    private RelativeLayout webViewContainer;

    /**
     * Window height in pixels passed to Window.setLayout; comes from the "contentViewHeight"
     * argument or from setContentHeight.
     */
    private int contentHeight;

    /**
     * Supplies every icon, colour and font used by initViews and updateNavButtons, so it must be
     * non-null before the view is built.
     */
    private ChatBaseFragment.DialogTheme theme;
    private boolean animated;

    private DismissCallback dismissCallback;

    private ConnectionChangeReceiver connectivityReceiver;

    /**
     * True while the url still needs loading, because the device was offline at creation or a load
     * failed; cleared by onConnectivityChanged once the retry is issued.
     */
    private boolean pendingLoad;

    /**
     * Full width, contentHeight tall, anchored to the bottom; dereferences getDialog(), so it only
     * works once the dialog exists.
     */
    private void applyWindowSize() {
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, contentHeight);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initViews(View view) {
        View titleSection = view.findViewById(com.mitanix.dimelosdk.R.id.mitanix_current_page_title_container);
        Toolbar topBar = (Toolbar) view.findViewById(R.id.mitanix_top_bar);
        AppCompatImageView closeIcon = (AppCompatImageView) view.findViewById(R.id.mitanix_close_icon);
        View closeButton = view.findViewById(com.mitanix.dimelosdk.R.id.mitanix_close_container);
        backButton = (AppCompatImageView) view.findViewById(R.id.mitanix_web_view_back);
        forwardButton = (AppCompatImageView) view.findViewById(R.id.mitanix_web_view_forward);
        titleView = (AppCompatTextView) view.findViewById(com.mitanix.dimelosdk.R.id.mitanix_current_page_title);
        loadingBar = (ProgressBar) view.findViewById(com.mitanix.dimelosdk.R.id.mitanix_loading_bar);
        progressBar = (ProgressBar) view.findViewById(com.mitanix.dimelosdk.R.id.mitanix_progress_bar);
        webViewContainer = (RelativeLayout) view.findViewById((com.mitanix.dimelosdk.R.id.mitanix_web_view_container));

        backButton.setOnClickListener((v)->{
            if(webView.canGoBack()){
                webView.goBack();
            }
        });

        forwardButton.setOnClickListener((v)->{
            if(webView.canGoForward()){
                webView.goForward();
            }
        });

        // If the theme's icon id does not resolve and the call throws NotFoundException, a default
        // icon is shown instead; the same pattern is used for the back and close icons.
        try {
            forwardButton.setImageResource(theme.forwardIconResId);
        } catch (Resources.NotFoundException e) {
            forwardButton.setImageResource(R.drawable.rc_forward_default);
        }

        try {
            backButton.setImageResource(theme.backIconResId);
        } catch (Resources.NotFoundException e) {
            backButton.setImageResource(R.drawable.rc_back_default);
        }

        titleSection.setBackgroundColor(theme.titleContainerBackgroundColor);
        topBar.setBackgroundColor(theme.topBarBackgroundColor);

        // The typeface is changed only when the theme supplies one and it differs from the current
        // one.
        if (theme.titleFont != null && titleView.getTypeface() != theme.titleFont) {
            titleView.setTypeface(theme.titleFont);
        }

        // The size is applied in raw pixels, so theme.titleFontSize is a pixel value, not sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.titleFontSize);

        titleView.setTextColor(theme.titleTextColor);
        titleView.setText(title);

        // API 29 and above use the blend-mode filter, and older versions use the PorterDuff form
        // with the same SRC_IN tint. Only layer index 2 of the progress drawable is tinted, and
        // the cast expects a LayerDrawable with at least three layers.
        if(Build.VERSION.SDK_INT >= 29) {
            loadingBar.getIndeterminateDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.progressColor, BlendModeCompat.SRC_IN));
            ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(2).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(theme.progressColor, BlendModeCompat.SRC_IN));
        }
        else{
            loadingBar.getIndeterminateDrawable().setColorFilter(theme.progressColor, PorterDuff.Mode.SRC_IN);
            ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(2).setColorFilter(theme.progressColor, PorterDuff.Mode.SRC_IN);
        }
        // The indeterminate bar shows only when there is no network at view creation; the first
        // progress callback hides it.
        loadingBar.setVisibility(ViewUtils.isNetworkAvailable(getActivity()) ? View.GONE : View.VISIBLE);
        // Uses the restored progress: a fresh fragment has 0, so the bar shows, while a restored
        // 100 keeps it hidden.
        progressBar.setVisibility(progress != 100 ? View.VISIBLE : View.GONE);

        progressBar.setProgress(progress);

        try {
            closeIcon.setImageResource(theme.closeIconResId);
        } catch (Resources.NotFoundException e) {
            closeIcon.setImageResource(R.drawable.rc_exit_default_24dp);
        }

        ImageViewCompat.setImageTintList(closeIcon, ColorStateList.valueOf(theme.closeIconColor));

        closeButton.setOnClickListener((v)->{
                    reportCancel();
                    dismiss();
                }
        );

        // The WebView is created only once. Because the fragment instance is retained, a rebuilt
        // view reattaches the same WebView with its page and history instead of reloading, while
        // settings and clients below are reapplied each time.
        if (webView == null) {
            // Always reports itself as a focused text editor so page inputs receive keyboard input
            webView  = new WebView(getActivity()) {
                        @Override public boolean onCheckIsTextEditor() {
                            return true;
                        }
                        @Override
                        protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
                            super.onFocusChanged(true, direction, previouslyFocusedRect);
                        }
                    };
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.requestFocus(View.FOCUS_DOWN);
            // Offline at creation: the load is deferred until a connectivity broadcast arrives.
            if (ViewUtils.isNetworkAvailable(getActivity())) {
                webView.loadUrl(url);
            } else {
                pendingLoad = true;
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Page scripts reach WebViewJsBridge.close and setTitle under this global name.
        webView.addJavascriptInterface(new WebViewJsBridge(), "EMWebviewMessageHandler");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(
                new WebViewClient() {

                   @Override
                    public void onReceivedError(@NonNull WebView view, int errorCode, String description, String failingUrl) {
                        SdkLog.debugWithTag("Error", description + " errorCode: " + errorCode + " failingUrl: " + failingUrl);
                        // Any reported error marks the load pending, so the next connectivity
                        // change reloads the fragment's url rather than failingUrl.
                        pendingLoad = true;
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error) {
                        // The newer overload forwards to the older one so both paths log and mark
                        // the load pending in the same way.
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                }
        );
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Every progress update hides the indeterminate bar, updates the determinate bar
                // (hidden at 100) and refreshes the navigation buttons, since the history changes
                // as pages load.
                progress = newProgress;
                loadingBar.setVisibility(View.GONE);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress != 100 ? View.VISIBLE : View.GONE);
                updateNavButtons();
            }

            @Override
            public void onReceivedTitle(WebView view, String responseTitle) {
                super.onReceivedTitle(view, responseTitle);
                // Empty titles are ignored, keeping the previous one.
                if (!TextUtils.isEmpty(responseTitle)) {
                    title = responseTitle;
                    titleView.setText(responseTitle);
                }
            }
        });
        // addView needs a WebView without a parent; onDetach removes it from the old container so
        // a retained WebView can be added to the new one.
        webViewContainer.addView(webView,  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateNavButtons();

    }

    /**
     * Called from both onCreate and onCreateDialog. Arguments give url and height; saved state
     * then overrides url and restores title, animation and progress, and gives a recreated
     * fragment the current theme. contentHeight comes only from arguments.
     */
    private void restoreArguments (Bundle savedInstanceState) {
        if (getArguments() != null) {
            url = getArguments().getString("url");
            contentHeight = getArguments().getInt("contentViewHeight");
        }

        if (savedInstanceState == null) {
            return;
        }

        title = savedInstanceState.getString("currentTitle");
        url = savedInstanceState.getString("url");
        animated = savedInstanceState.getBoolean("isAnimated");
        progress = savedInstanceState.getInt("progress");
        // A fragment the system recreates after process death never went through showDialog, so
        // it takes the chat's current theme; its dismissCallback stays null.
        if (theme == null) {
            theme = ChatBaseFragment.getCurrentTheme();
        }
    }

    /**
     * Its methods are called by the WebView on a background thread, not the UI thread, so any view
     * or fragment work is posted with runOnUiThread.
     */
    private class WebViewJsBridge {

        @JavascriptInterface
        public void close() {
            // The callback and dismiss must run on the UI thread.
            getActivity().runOnUiThread(() -> {
                        reportCancel();
                        dismiss();
                    }
            );
        }

        @JavascriptInterface
        public void setTitle(final String newTitle) {
            // Skips empty titles and titles equal to the current one; the check reads title off
            // the UI thread, while the write happens on the UI thread.
            if (TextUtils.isEmpty(newTitle) || newTitle.equals(title)) {
                return;
            }

            getActivity().runOnUiThread(() -> {
                        outerFragment().title = newTitle;
                        outerFragment().titleView.setText(newTitle);
                    }
            );
        }

        private WebViewDialogFragment outerFragment() {
            return WebViewDialogFragment.this;
        }

    }

    /**
     * Enables each button only when the WebView can move in that direction and tints it with the
     * theme's enabled or disabled colour; it runs at view creation and on every progress change.
     */
    private void updateNavButtons() {
        backButton.setEnabled(webView.canGoBack());
        ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(webView.canGoBack() ? theme.navigationEnabledColor : theme.navigationDisabledColor));
        forwardButton.setEnabled(webView.canGoForward());
        ImageViewCompat.setImageTintList(forwardButton, ColorStateList.valueOf(webView.canGoForward() ? theme.navigationEnabledColor : theme.navigationDisabledColor));
    }

    /**
     * Reports the close to dismissCallback once, whichever way the dialog closes.
     */
    private void reportCancel() {
        if (dismissCallback != null) {
            dismissCallback.onCancel();
            dismissCallback = null;
        }
    }

    /**
     * Notified once when the dialog closes, whether by the close button, the bridge, a cancel or a
     * final view teardown.
     */
    interface DismissCallback {

        void onCancel();

    }

    @Override
    public void onConnectivityChanged() {
        // Runs on every connectivity broadcast, including a loss of network. For example, offline
        // at creation sets pendingLoad; the next broadcast calls loadUrl and clears it; if that
        // load fails, onReceivedError sets it again for the broadcast after.
        if (pendingLoad) {
            webView.loadUrl(this.url);
            pendingLoad = false;
        }
    }

    /**
     * Requires the dialog to be created already, as applyWindowSize dereferences getDialog().
     */
    void setContentHeight(int height) {
        contentHeight = height;
        applyWindowSize();
    }

    /**
     * theme and dismissCallback are set here, and initViews dereferences theme, so this must run
     * before the dialog is created; a fragment recreated from saved state takes the current theme
     * in restoreArguments. type must not be null.
     */
    void showDialog(ChatBaseFragment.DialogTheme theme, FragmentManager fragmentManager, boolean animated, String type, String title, DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
        this.theme = theme;
        this.animated = animated;
        // The same style choice is repeated in onCreateDialog from the saved animated flag, so a
        // recreated dialog keeps its animation.
        setStyle(STYLE_NO_TITLE, animated ? R.style.AnimatedBottomModal : R.style.NonAnimatedLModal);
        // A "full" dialog is not cancellable: back and outside taps never cancel it, and the back
        // key only walks the page history.
        setCancelable(!type.equals("full"));
        // The tag identifies this dialog in the FragmentManager.
        show(fragmentManager, "rc_web_view_dialog");
    }

    private void registerConnectivityReceiver() {
        // Listens for the framework connectivity broadcast; the listener is set right after
        // registration, on the fresh receiver created in onResume.
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityReceiver.setListener(this);
    }

    private void unregisterConnectivityReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed so onPause never fails on it.
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        catch (IllegalArgumentException e){
            // Receiver not registered
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs again in onCreateDialog with the same inputs; reading them twice gives the same
        // fields.
        restoreArguments(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        restoreArguments(savedInstanceState);
        // The animated flag comes from showDialog or from saved state, so the builder matches the
        // style chosen in showDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), animated ? R.style.AnimatedBottomModal : R.style.NonAnimatedLModal);
        View view = getActivity().getLayoutInflater().inflate(R.layout.mitanix_web_view_dialog_fragment, null);
        initViews(view);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, contentHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as webView across configuration changes.
        // getDialog() is non-null here because the dialog is created before onCreateView.
        setRetainInstance(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // In dialog mode the content is already supplied by onCreateDialog; otherwise the fragment
        // inflates and initialises its own view.
        if (getShowsDialog()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.mitanix_web_view_dialog_fragment, null, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if ((getDialog() != null) && getRetainInstance()) {
            // Clearing the dismiss message keeps the retained dialog from sending its dismiss when
            // the fragment's view is torn down.
            getDialog().setDismissMessage(null);
        }

        // A configuration change keeps the retained dialog open, so only a teardown for good reports
        // the close, unless the close button, the bridge or a cancel already did.
        if (!getActivity().isChangingConfigurations()) {
            reportCancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Detaches the WebView from its container so the retained instance can be added to the
        // container built for the next view.
        if (webView.getParent() instanceof ViewGroup) {
            webViewContainer.removeView(webView);
        }
    }

    @Override
    public void onPause() {
        // Skips unregistering when the fragment has no activity, since getActivity() would be
        // null.
        if (getActivity() != null) {
            unregisterConnectivityReceiver();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
         super.onResume();
         // Size and gravity are applied again on every resume, so a recreated window gets
         // contentHeight again.
         applyWindowSize();
         getDialog().setOnKeyListener((dialog, keyCode, event) -> {
             // Matching only ACTION_UP keeps one press from acting twice, since down and up are
             // both delivered. Back walks the page history first and dismisses only when there is
             // none and the dialog is cancellable (not a "full" one).
             if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                 if (webView.canGoBack()) {
                     webView.goBack();
                     return true;
                 } else if (isCancelable()) {
                     dismiss();
                 }
             }

             return false;
         });

         // Back presses or outside taps that cancel the dialog also report the close.
         getDialog().setOnCancelListener((dialog)-> reportCancel());
         if (getActivity() != null) {
            // A new receiver is made on each resume, matching the unregister in onPause.
            connectivityReceiver = new ConnectionChangeReceiver();
            registerConnectivityReceiver();
         }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreArguments.
        outState.putString("currentTitle", title);
        outState.putString("url", url);
        outState.putBoolean("isAnimated", animated);
        outState.putInt("progress", progress);
    }

}
