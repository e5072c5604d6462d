/*
 * Base class for screen fragments. onCreate copies the activity, the application and its service
 * objects into fields. onCreateView runs applyInitialData, then the subclass's loadContent, and
 * returns whatever rootView then holds; onDestroyView sets every view field back to null. Link
 * clicks, openLink and openLinkWithAction all go through handleUrl, which parses the URL and picks
 * one route: external browser, encoded browser link, widget, home, drawer, deep-link callback,
 * themed screen, or in-app navigation. onResume posts a delayed screen-name update to the
 * activity's ScreenViewModel on mainHandler, and onStop removes those posts and resets the screen.
 * The navigation key, navigation data and payload travel in the arguments bundle written by
 * applyArguments.
 */
package com.welvelia.android.selfcare.views;

import accounts.BundleUtils;
import accounts.PagerUrls;

import app.account.Screen;
import app.account.Session;
import app.account.UpdatableData;

import content.blocks.ContentBlock;

import analytics.ExitLinkEvent;
import analytics.SimpleEvent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import auth.HttpProvider;

import app.callback.CallbackFragment;

import com.welvelia.android.selfcare.data.controller.StargetBannerController;
import com.welvelia.android.selfcare.data.controller.ControllerRegistry;
import com.welvelia.android.selfcare.data.controller.MessageClientManager;
import com.welvelia.android.selfcare.data.controller.StatisticsTracker;

import conso.viewmodel.ConsoHomeViewModel;
import conso.viewmodel.ConsoHomeViewModelFactory;

import app.resources.ServiceLocator;
import app.resources.MainActivity;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.resources.ViewIds;

import app.brirenex.IntentLauncher;

import identity.SessionRepository;

import welbevia.ui.ScreenViewModel;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Set;

import observers.DataObservable;
import observers.DataObserver;

import app.chat2.ThemedScreenImpl;

/**
 * Base class for all main fragments.
 *
 */
public abstract class BaseFragment extends Fragment implements BundleUtils.ToolbarSource, DataObserver, BackPressHandler, HasDefaultViewModelProviderFactory {

    // Constants
    private final static org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(BaseFragment.class);

    // Fields
    public ControllerRegistry serviceLocator;
    /**
     * These service fields, along with app and navigator below, stay null until onCreate assigns
     * them, so a method that uses them must not run before onCreate.
     */
    protected ServiceLocator tracker;
    protected SessionRepository settings;

    public SelfcareApplication app;
    public MainActivity navigator;
    public LayoutInflater layoutInflater;
    /**
     * onCreateView returns this field as the fragment's view, so it must hold the inflated layout
     * by the time loadContent returns; onDestroyView sets it back to null.
     */
    protected android.view.View rootView;
    protected HttpProvider repository;

    /**
     * View references used by showErrorState, setLoadingVisible, showTitle and showActions; each
     * is null until assigned after inflation, and onDestroyView nulls every one of them so the
     * fragment keeps no views once its view is destroyed.
     */
    protected android.view.View loadingView;
    protected android.widget.TextView errorTextView;
    protected android.widget.TextView errorDetailView;
    protected android.widget.ImageView errorImageView;
    protected android.view.View containerView;
    protected android.widget.TextView titleView;
    protected android.widget.TextView subtitleView;
    protected androidx.cardview.widget.CardView cardView;
    protected android.widget.LinearLayout actionsLayout;
    protected android.widget.TextView primaryActionView;
    protected android.widget.TextView secondaryActionView;

    /**
     * Last item accepted by updateCurrentItem, compared with equals so that repeats can be
     * skipped.
     */
    protected UpdatableData currentItem;

    /**
     * Bound to the main looper, so delayed refresh work runs on the UI thread;
     * clearPendingRequests removes everything posted here.
     */
    protected android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Opens the URL held by the clicked view and forwards its action item, if any, to the view model.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view carries its data as tags: the URL as the default tag, and the event
            // name and token flag under ViewIds keys; a tag of another type makes the cast throw
            // ClassCastException.
            String url = (String) view.getTag();
            String eventTag = (String) view.getTag(ViewIds.tag_event_name);
            Boolean useToken = (Boolean) view.getTag(ViewIds.tag_use_token);
            // fromNavbar is false, so a relative path navigates with no extras.
            handleUrl(url, eventTag, useToken, view, Boolean.FALSE);
            Object tag = view.getTag(ViewIds.tag_action_item);
            // Only views tagged with a ContentBlock also notify ConsoHomeViewModel; the banner
            // handler is looked up by the block id for the current line selection state.
            if (tag instanceof ContentBlock) {
                ContentBlock actionItem = (ContentBlock) tag;
                Session session = serviceLocator.getLineSelectionController().getCurrentState();
                StargetBannerController.StargetBannerHandler source = serviceLocator.getStargetBannerController().getBanner(session, actionItem.getBlockId());
                // The provider is scoped to this fragment, so later clicks get the same
                // ConsoHomeViewModel back; the factory, and the source passed to it, only take
                // effect when the model is first created.
                new ViewModelProvider(BaseFragment.this, new ConsoHomeViewModelFactory(app, source)).get(ConsoHomeViewModel.class).onArrowItemClick(actionItem);
            }
        }
    };

    protected boolean viewCreated = false;

    /**
     * Clears current viewed item
     */
    public void clearCurrentItem() {
        currentItem = null;
    }

    /**
     * Returns true when the stored item changed. Null always clears the item and returns true, an
     * item equal to the current one returns false and changes nothing, and any other item replaces
     * it. For example, two calls with equal items return true and then false.
     */
    public boolean updateCurrentItem(UpdatableData item) {
        if (item == null) {
            currentItem = null;
            return true;
        } else if (item.equals(currentItem)) {
            return false;
        }
        currentItem = item;
        return true;
    }

    public boolean matchesCurrentPath(Uri request) {
        if (request == null) {
            return false;
        } else {
            String path = request.getPath();
            String expectedPath = getScreenPath();
            return path != null && path.equals(expectedPath);
        }
    }

    /**
     * The visual path displayed by this navigator
     *
     * @return The visual path
     */
    protected abstract String getScreenPath();

    /**
     * Loads the screen content.
     */
    protected abstract void loadContent();

    /**
     * Opens the given URL.
     *
     * @param url  The URL to open
     * @param name The event tag of the link
     */
    protected void openLinkWithAction(String url, String name) {
        // No view is passed, so an http link tracks no ExitLinkEvent even when name is set, while
        // /openbrowser/ links still track one with a null view.
        handleUrl(url, name, null, null, false);
    }

    public void openLink(String url) {
        // Same as openLinkWithAction but with no event tag, so no exit-link event is tracked.
        handleUrl(url, null, null, null, false);
    }

    /**
     * Registers this fragment as observer
     */
    protected void registerObserver() {
        // Any RuntimeException from the observable is swallowed, so the lifecycle callback that
        // calls this keeps running.
        try {
            DataObservable.getInstance().registerObserver(this);
        } catch (RuntimeException ignore) {
            // Do nothing
        }
    }

    /**
     * Unregister the observer if necessary
     */
    protected void unregisterObserver() {
        // Swallows RuntimeException in the same way as registerObserver, so callers such as
        // onPause need not check whether the fragment is registered.
        try {
            DataObservable.getInstance().unregisterObserver(this);
        } catch (RuntimeException ignore) {
            // Do nothing
        }
    }

    @Override
    public void onEvent(int eventId, String... tags) {
        // this method is empty
    }

    /**
     * Default bundle that applyInitialData hands to navigator.launchWhenStarted; subclasses can
     * override it to supply one.
     */
    public Bundle getInitialData() {
        return null;
    }

    @Override
    public void onEventWithCode(int eventId, int code, String... tags) {
        // this method is empty
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Makes a ViewModelProvider built on this fragment without an explicit factory use the
        // application's factory.
        return app.getViewModelFactory();
    }

    /**
     * Shows an error message and image
     */

    public void showErrorState(String msg, String detail, int image) {
        // Does nothing unless both the message view and the image view exist, msg is non-null and
        // image is a nonzero resource id; the detail line is optional and appears only when both
        // its view and its text are non-null.
        if (errorTextView == null || msg == null || errorImageView == null || image == 0 ) {
            return;
        }

        errorTextView.setText(msg);
        errorImageView.setImageResource(image);

        if(errorDetailView != null && detail != null) {
            errorDetailView.setText(detail);
            errorDetailView.setVisibility(View.VISIBLE);
        }

        errorTextView.setVisibility(View.VISIBLE);
        errorImageView.setVisibility(View.VISIBLE);
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // GONE rather than INVISIBLE, so the hidden loading view takes up no layout space.
            loadingView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void showTitle(String title) {
        // A null title leaves the title view and its container untouched; otherwise both become
        // visible.
        if (titleView == null || title == null) {
            return;
        }

        titleView.setText(title);

        titleView.setVisibility(View.VISIBLE);

        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When both labels are null the whole actions row is hidden; otherwise each label is shown as
     * HTML, or its view is hidden when the label is null or empty. For example, label1 "" with
     * label2 null still shows the row, but both buttons are hidden. url and clickListener go only
     * to the secondary view, and only when non-null, so earlier values stay in place.
     */
    public void showActions(String label1, String label2, String url, final android.view.View.OnClickListener clickListener, boolean isInfo) {
        if (label1 == null && label2 == null) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            actionsLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(label1)) {
                primaryActionView.setVisibility(View.GONE);
            } else {
                primaryActionView.setVisibility(View.VISIBLE);
                primaryActionView.setText(HtmlCompat.fromHtml(label1, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            if (TextUtils.isEmpty(label2)) {
                secondaryActionView.setVisibility(View.GONE);
            } else {
                secondaryActionView.setVisibility(View.VISIBLE);
                secondaryActionView.setText(HtmlCompat.fromHtml(label2, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            if ( url != null ) {
                secondaryActionView.setTag(url);
            }
            if ( clickListener != null ) {
                secondaryActionView.setOnClickListener(clickListener);
            }
        }

        // Runs whatever the branch above did: with isInfo set and a non-empty label1, that label
        // is also sent to the message client as an error-type message.
        if (isInfo && !TextUtils.isEmpty(label1)) {
            serviceLocator.getMessageClient().showMessage(label1,  new MessageClientManager.MessageType.ErrorType());
        }
    }

    /**
     * The branches are tested in order and the first match wins. A URL starting with http opens
     * externally; then come the path prefixes /openbrowser/, /_openbrowser/ and /_widget, then the
     * navigator's home and login route checks, then the callback and themed-screen paths, and last
     * any other path starting with /, which navigates in the app. A null or empty url does
     * nothing.
     */
    protected void handleUrl(String url, String eventTag, final Boolean useToken, View view, Boolean fromNavbar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Decode
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        // Mapped once before any branch is chosen, but only the final in-app navigation branch
        // uses mappedPath.
        String mappedPath = navigator.mapAliasRoute(path);

        // These instances exist only so matchesCurrentPath can be called on them below.
        CallbackFragment callbackFragment = new CallbackFragment();
        ThemedScreenImpl themedScreenFragment = new ThemedScreenImpl();

         // startsWith("http") matches both http and https URLs.
         if (url.startsWith("http")) {
             // Open browser
             if (useToken != null && useToken) {
                 // A true useToken opens the URL through openUrlWithToken; null or false takes the
                 // plain tracked path.
                 IntentLauncher.openUrlWithToken(app, url, false, null, new SimpleEvent("user_action", "open_url", url), null);
             } else {
                 IntentLauncher.openUrlTracked(app, url, new SimpleEvent("user_action", "open_url", url));
             }
            // In this branch the exit-link event needs both an event tag and a view.
            if (eventTag != null && view != null) {
                serviceLocator.getStatisticsTracker().track(new ExitLinkEvent(view, eventTag));
            }
        } else if (path.startsWith("/openbrowser/")) {
             // Open browser
             String openBrowserUrl = url.substring((scheme + "://" + authority + "/openbrowser/").length()).replace("http/", "http://").replace("https/", "https://");
             IntentLauncher.openUrlTracked(app, openBrowserUrl, new SimpleEvent("user_action", "open_url", openBrowserUrl));

             // Unlike the http branch, an event is tracked whenever a tag is given, even when view
             // is null.
             if (eventTag != null) {
                 serviceLocator.getStatisticsTracker().track(new ExitLinkEvent(view, eventTag));
             }
         } else if (path.startsWith("/_openbrowser/")) {
             // Open browser (encoded URL)
             String openBrowserEncodedUrl = scheme + "://" + authority + "/_openbrowser/";
             try {
                 String openBrowserUrl = URLDecoder.decode(url.substring(openBrowserEncodedUrl.length()), "UTF-8");
                 IntentLauncher.openUrlTracked(app, openBrowserUrl, new SimpleEvent("user_action", "open_url", openBrowserUrl));
             } catch (Exception ignore) {
                 // Do nothing
             }

             if (eventTag != null) {
                 serviceLocator.getStatisticsTracker().track(new ExitLinkEvent(view, eventTag));
             }
         } else if (path.startsWith("/_widget")) {
             // Widget creation
             navigator.addWidget();
         } else if (navigator.isHomeRoute(path)) {
             // A home route navigates to the login path built for the active line.
             navigator.navigateToHome(PagerUrls.loginPath(app.getController().getLineSelectionController().getActiveLine()), null);
         } else if (navigator.isLoginRoute(path)) {
             // A login route opens the drawer instead of navigating.
             navigator.openDrawer();
         } else if (callbackFragment.matchesCurrentPath(uri)) {
             // The query parameters become string extras, which the deep-link controller turns
             // into a callback bundle and opens; the themed-screen branch below does the same with
             // a themes bundle.
             Bundle bundle = queryToBundle(uri);
             bundle = app.getController().getDeepLinkController().buildCallbackBundle(bundle);

             app.getController().getDeepLinkController().open(bundle);
         } else if (themedScreenFragment.matchesCurrentPath(uri)) {
             Bundle bundle = queryToBundle(uri);
             bundle = app.getController().getDeepLinkController().buildThemesBundle(bundle);

             app.getController().getDeepLinkController().open(bundle);
         } else if (path.startsWith("/")) {
             // Navigate
             if (fromNavbar != null && fromNavbar) {
                // From the navbar, the boolean bundle.key.back.press.navbar goes along as an
                // extra; otherwise no extras are passed.
                Bundle extras = new Bundle();
                extras.putBoolean("bundle.key.back.press.navbar", true);
                navigator.navigateToView(mappedPath, extras);
             } else {
                navigator.navigateToView(mappedPath, null);
             }
         }
    }

    /**
     * Copies each query parameter name with its first value as a string, so ?a=1&a=2&b= gives a=1
     * and b as an empty string. A null uri returns null, and a URI with no query returns an empty
     * bundle.
     */
    public static Bundle queryToBundle(Uri uri) {
        if (uri == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        Set<String> queryNames = uri.getQueryParameterNames();
        for (String name : queryNames) {
            bundle.putString(name, uri.getQueryParameter(name));
        }

        return bundle;
    }

    /**
     * Defaults to true; ModalFragment's applyInitialData tracks navigation only when this returns
     * true.
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * Called from onStop. When refresh is enabled, it removes every runnable and message posted on
     * mainHandler, including a screen-name update from scheduleRefresh that has not yet run, and
     * then asks the ScreenViewModel to reset the screen with a delay argument of 100.
     */
    protected void clearPendingRequests() {
        if (!isRefreshEnabled()) {
            return;
        }

        // Clear pending callbacks
        mainHandler.removeCallbacksAndMessages(null);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // Scoped to the activity, so this is the same ScreenViewModel instance that
            // scheduleRefresh updates.
            ScreenViewModel screenViewModel = new ViewModelProvider(activity).get(ScreenViewModel.class);
            screenViewModel.resetScreenAfter(100L);
        }
    }

    /**
     * Refreshes the content and the navigation stats if the view was created.
     */
    public void refreshIfCreated() {
        // CREATED and every later state pass the check, so tracking happens from creation through
        // resume but not once the fragment is destroyed.
        Lifecycle.State state = getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.CREATED)) {
            trackScreenView();
        }
    }

    /**
     * Sends a view event for the formatted navigation key, then reloads the content; the key is
     * null when no arguments were set.
     */
    protected void trackScreenView() {
        // Track navigation event
        tracker.getStatManager().sendCustomEvent("view", StatisticsTracker.formatPath(getNavigationKey()), null);
        loadContent();
    }

    protected void applyInitialData() {
        // Runs from onCreateView, before loadContent.
        navigator.launchWhenStarted(getInitialData());
    }

    @Override
    public String getTitle() {
        // Reads a string resource through navigator, so onCreate must have run first.
        return navigator.getString(ResourceIds.default_title);
    }

    @Override
    public Screen getMenu() {
        return null;
    }


    /**
     * Gates both scheduleRefresh and clearPendingRequests; a subclass returning false leaves
     * mainHandler posts and the ScreenViewModel untouched.
     */
    protected Boolean isRefreshEnabled() {
        return true;
    }

    // =====================================================================================
    // FRAGMENT ARGUMENTS
    // =====================================================================================

    protected static void applyArguments(Fragment fragment, String navigationKey, Bundle navigationData, Serializable data) {
        // Replaces the fragment's arguments with a new bundle that holds only the non-null values,
        // under b_n_v, b_n_d and b_d; getNavigationKey and getNavigationData read the first two
        // back, and a value left out here reads back as null.
        Bundle arguments = new Bundle();
        if (navigationKey != null) {
            arguments.putString("b_n_v", navigationKey);
        }
        if (navigationData != null) {
            arguments.putBundle("b_n_d", navigationData);
        }
        if (data != null) {
            arguments.putSerializable("b_d", data);
        }
        fragment.setArguments(arguments);
    }

    public Bundle getNavigationData() {
        // ModalFragment reads its modal flags from this nested bundle, so its put helpers must be
        // applied to navigationData rather than to the top-level arguments.
        if (getArguments() != null) {
            return getArguments().getBundle("b_n_d");
        } else {
            return null;
        }
    }

    public String getNavigationKey() {
        if (getArguments() != null) {
            return getArguments().getString("b_n_v");
        } else {
            return null;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected void trackNavigation(String viewName, Bundle viewParameters) {
        // A null viewName sends nothing.
        if (viewName != null) {
            app.getController().getStatisticsTracker().sendCustomEvent("view", StatisticsTracker.formatPath(viewName), null);
        }
    }


    // =====================================================================================
    // FRAGMENT LIFECYCLE
    // =====================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts require the host activity to be a MainActivity and its application a
        // SelfcareApplication; otherwise they throw ClassCastException.
        navigator = (MainActivity) getActivity();
        app = (SelfcareApplication) navigator.getApplication();
        serviceLocator = app.getController();
        repository = app.getClientFactory();
        settings = app.getSessionRepository();
        tracker = app.getAppComponent();
    }

    /**
     * Initializes the view content
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;

        // Initial data goes to the navigator before loadContent runs, and the method then returns
        // rootView, so loadContent is where rootView has to be set.
        applyInitialData();

        // Load content
        loadContent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the current item along with the views, so after the view is recreated
        // updateCurrentItem treats the next item as a change.
        currentItem = null;
        rootView = null;

        if (loadingView != null) {
            loadingView = null;
        }
        if (containerView != null) {
            containerView = null;
        }
        if (titleView != null) {
            titleView = null;
        }
        if (subtitleView != null) {
            subtitleView = null;
        }
        if (cardView != null) {
            cardView = null;
        }
        if (errorTextView != null) {
            errorTextView = null;
        }
        if (errorDetailView != null) {
            errorDetailView = null;
        }
        if (errorImageView != null) {
            errorImageView = null;
        }
        if (actionsLayout != null) {
            actionsLayout = null;
        }
        if (primaryActionView != null) {
            primaryActionView = null;
        }
        if (secondaryActionView != null) {
            secondaryActionView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming posts a delayed screen-name update, and onStop cancels it if it has not run
        // yet.
        scheduleRefresh();
    }

    @Override
    public void onStop() {
        // Pending posts are cleared before super.onStop runs.
        clearPendingRequests();
        super.onStop();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    /**
     * Delay in milliseconds passed to mainHandler.postDelayed by scheduleRefresh.
     */
    protected long getRefreshDelay() {
        return 100L;
    }

    protected void scheduleRefresh() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Skipped when the fragment has no activity, when refresh is disabled, or when the line
        // selection controller has no active line.
        if (activity == null || !isRefreshEnabled() || !serviceLocator.getLineSelectionController().hasActiveLine()) {
            return;
        }

        ScreenViewModel screenViewModel = new ViewModelProvider(activity).get(ScreenViewModel.class);
        mainHandler.postDelayed(() -> {
            // The screen key is read when the post runs, not when it is scheduled.
            String screenKey = getScreenKey();
            screenViewModel.updateScreenName(screenKey, null);
        }, getRefreshDelay()); // Schedule after the refresh delay.
    }

    /**
     * The screen key
     *
     * @return The screen key
     */
    protected String getScreenKey() {
        // Defaults to the screen path, so updateScreenName receives the same value that
        // matchesCurrentPath compares against.
        return getScreenPath();
    }

}
