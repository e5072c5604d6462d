/*
 * Provides the abstract base activity of the selfcare app. It ties together the shared
 * SelfcareApplication, a Flutter engine, the Navigator, and the toolbar, drawer, bottom bar and
 * business views that subclasses supply through abstract getters. initBase binds the activity to
 * the application. initLoginFlow, started from resumeHookStart or onTutorialFinished, builds the
 * Flutter engine, turns the launch URI into a target, then either reconnects the stored account
 * and navigates or starts login. Most navigation requests end in navigateToPath, which maps legacy
 * paths and chooses between a Flutter fragment, a modal settings fragment and the navigator.
 * Lifecycle callbacks register for EventBus events, reconnect on restart, detect new-intent loops
 * and restart the app when the night mode changes.
 */
package com.welvelia.android.selfcare;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import accountui.LoginListener;

import auth.AuthenticatorView;

import brand.Brand;
import brand.NavigationType;

import com.dalrera.android.services.account.ui.model.LoginAccountProvider;
import com.dalrera.android.services.common.api.data.Event;
import com.dalrera.android.services.privacy.model.LegalLink;
import com.welvelia.android.selfcare.data.controller.SelfcareController;
import com.welvelia.android.selfcare.enabler.Launcher;
import com.welvelia.android.selfcare.enabler.authenticator.Authenticator;
import com.welvelia.android.selfcare.views.BottomSheetContent;
import com.welvelia.android.selfcare.views.BottomSheetFragment;
import com.welvelia.android.selfcare.views.ModalFragment;
import com.welvelia.android.selfcare.views.QueryParser;
import com.welvelia.android.selfcare.views.RestartFragment;
import com.welvelia.android.selfcare.views.SettingsFragment;
import com.welvelia.android.selfcare.views.ThemeHelper;
import com.welvelia.android.selfcare.views.business_animation.BusinessAnimationBanner;
import com.welvelia.android.selfcare.views.business_animation.BusinessAnimationButton;
import com.welvelia.android.selfcare.views.help.model.HelpEntry;
import com.welvelia.android.selfcare.webservice.HeaderProvider;
import com.welvelia.android.theme.helper.widget.SFRBottomNavigationView;
import com.welvelia.android.theme.widget.DrawerIconDrawable;
import com.welvelia.android.theme.widget.SFRAlertDialog;
import com.welvelia.android.theme.widget.SFRFloatingActionButton;
import com.welvelia.android.theme.widget.SFRSnackbar;
import com.welvelia.android.theme.widget.SFRToolbar;

import flavor.AppConfig;

import consent.ConsentCallback;

import contract.Contract;
import contract.Line;

import core.Anims;
import core.Colors;
import core.ErrorDialogHelper;
import core.Ids;
import core.Integers;
import core.NavigationHost;
import core.Navigator;
import core.Strings;

import deeplink.DeepLinkExtras;

import dynamiclinks.DynamicLinkReader;
import dynamiclinks.LinkData;

import events.EventBus;
import events.EventObserver;

import flutter.AlticePlugin;
import flutter.Messages;
import flutter.StatType;
import flutter.SunPlugin;

import graphics.ColorResolver;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.URLDecoder;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import legal.LegalListener;
import legal.PrivacyListener;

import legalnotice.PrivacyViewModel;

import logging.Loggers;

import login.ForgotPasswordFragment;
import login.LoginFragment;
import login.LoginHelpFragment;

import model.MenuModel;
import model.Profile;
import model.UserAccount;

import notification.SubscriptionInfo;

import nps.NpsFragment;

import services.CallController;
import services.ContactController;

import session.ReconnectCallback;
import session.SessionState;

import settings.NightMode;
import settings.TutorialListener;

import support.SupportCallbacks;

import tabs.TabSelection;

import tracking.OmnitureEvent;
import tracking.PermissionEvent;
import tracking.TrackingEvent;

import ui.LoadingDialog;
import ui.PermissionHelper;

import util.BundleOptions;
import util.HomePaths;
import util.LineNumbers;
import util.OtpExtractor;

import web.PathSanitizer;

import widget.TaskMessageView;

/**
 * One instance acts as the callback for the login, authenticator, navigation host, snackbar,
 * support, legal and privacy interfaces. Many of these callbacks only forward to services reached
 * through app.getServices(), so app must be set by initBase before any of them can run.
 */
public abstract class SelfcareMain extends AppCompatActivity implements LoginListener, EventObserver, TutorialListener,
        AuthenticatorView, NavigationHost, SFRSnackbar.Callback, SupportCallbacks.Listener, LegalListener, PrivacyListener {

    static {
        // Runs once when the class is loaded and creates the logger for SelfcareMain through
        // Loggers.
        Loggers.create(SelfcareMain.class);
    }

    // Application reference
    protected SelfcareApplication app;

    /**
     * Resolves paths to fragments and keeps the navigation history. getCurrentRoute,
     * getFragmentForPath, popBackStackAll and onBackPressed use it without a null check, so it
     * must be assigned before they run. onDestroy sets it back to null.
     */
    protected Navigator navigator;

    // Views references
    protected View mainView;
    /**
     * In this class the view fields are only set to null in onDestroy. The logic here always reads
     * views through the abstract getters, such as getBottomNavigation and getDrawerLayout, and
     * never through these fields.
     */
    protected View secondaryView;
    protected View tertiaryView;
    protected SFRToolbar toolbar;
    protected SFRBottomNavigationView bottomNavigation;
    protected DrawerLayout drawerLayout;
    protected BusinessAnimationButton businessButton;
    protected BusinessAnimationBanner businessBanner;
    protected SFRFloatingActionButton floatingButton;

    // Utility attributes
    protected ErrorDialogHelper dialogHelper = null;
    /**
     * Set to true as initLoginFlow starts and back to false in onDestroy. onNewIntent ignores
     * every intent while this is false.
     */
    protected boolean initialized = false;
    /**
     * Holds the night bits of uiMode (masked with UI_MODE_NIGHT_MASK) seen at the last onResume.
     * It stays null until the first resume, so that first resume can never trigger a restart.
     */
    protected Integer lastUiMode;

    // Loading Dialog
    protected LoadingDialog loadingDialog = null;

    // toolbar menu
    protected Menu optionsMenu = null;
    /**
     * Records the last requested icon state even when optionsMenu or notificationMenuItem does not
     * exist yet and the item cannot be changed.
     */
    protected boolean toolbarIconsVisible = false;

    // session Management
    protected boolean restoreEnabled = true;

    // restart fragment
    protected RestartFragment restartFragment = null;

    // Navigation menu
    protected int selectedTab = 0;
    protected int pendingTabIndex;
    /**
     * Created in setupDrawerToggle. updateBackNavigation reads it without a null check and only
     * runs from the lambda registered in that same method after the toggle is assigned.
     * setDrawerIcon checks it for null first.
     */
    protected ActionBarDrawerToggle drawerToggle;
    /**
     * When this is non-null, initLoginFlow hands it to the fragment manager, and
     * getFragmentForPath returns it for /accueil/login/selection instead of asking the navigator.
     */
    protected LoginFragment loginFragment;
    /**
     * A toolbar item whose action view contains Ids.notification_badge. updateBadge,
     * hideNotificationBadge and setToolbarIconsVisible skip their item work while it is null.
     */
    protected MenuItem notificationMenuItem;

    /**
     * Kept in a field so that onDestroy can remove the same instance it observed. initLoginFlow
     * observes the selected tab with this activity as the lifecycle owner, and each tab index it
     * receives is copied into selectedTab.
     */
    private Observer<Integer> tabObserver = (Integer selectedTab) ->
                                        SelfcareMain.this.setSelectedTab(selectedTab);
    /**
     * A single shared instance. updateBackNavigation installs it as the toolbar navigation
     * listener when the back stack holds more than one entry, so the toolbar arrow then goes
     * through onBackPressed.
     */
    private final View.OnClickListener backClickListener = v -> SelfcareMain.this.onBackClicked(v);

    {
        // Line selector listener, built but never attached
        new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Line line = (Line) app.getServices().getAccountController().getCurrentLine();
                BottomSheetFragment newFragment = BottomSheetFragment.Companion.newInstance(BottomSheetContent.Type.LINE_SELECTOR, line);
                newFragment.show(getSupportFragmentManager(), "bottom.sheet.tag.fg");
            }
        };
    }

    // DataStore
    MethodChannel dataStoreChannel;

    // Flutter Events
    Messages.NativeApi eventChannelHandler;

    /**
     * The registration sits in a field initializer because registerForActivityResult must be
     * called before the activity is started. The result intent carries the SMS text under the Play
     * services EXTRA_SMS_MESSAGE key.
     */
    public ActivityResultLauncher<Intent> smsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(final ActivityResult result) {

            // A result that is not RESULT_OK, or has no data intent, returns without publishing
            // anything.
            if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                return;
            }
            String message = result.getData().getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

            // The start and end markers around the code are read from remote data each time a
            // result arrives, not cached in this class.
            String start = app.getServices().getRemoteData().getString("firebase_data_auto_fill_otp_sms_start");
            String end = app.getServices().getRemoteData().getString("firebase_data_auto_fill_otp_sms_end");

            // A null return from OtpExtractor is treated as "no code found". In that case the full
            // message text is published instead of a code.
            String code = OtpExtractor.INSTANCE.extract(message, start, end);

            if (code != null) {
                // Code 402 carries the extracted code and code 401 carries the raw message.
                // EventBus observers can tell the two cases apart by the code alone.
                EventBus.getInstance().publish(402, code);
            } else {
                EventBus.getInstance().publish(401, message);
            }
        }
    });

    // Internal stuffs
    protected long firstLoopTime = 0;
    protected long lastNewIntentTime = 0;
    protected long loopDuration = 0;
    protected int loopCount = 0;

    // Utility methods
    public abstract View getContentContainer();

    public abstract View getMainContainer();

    // Loading Dialog
    private static void postLoginState(MutableLiveData liveData, Messages.LoginState event) {
        liveData.p(event.getLoggedIn());
    }

    // DataStore
    private void handleNativeCall(MethodCall call, MethodChannel.Result result) {
        // Handles calls that Dart sends on the method channel registered in initFlutterEngine.
        // logEvent is the only method handled; every other method name gets notImplemented.
        if ("logEvent".equals(call.method)) {
            HashMap<String, Object> args = (HashMap<String, Object>) call.arguments;
            // statType must be exactly the name of a StatType constant. Any other name makes
            // valueOf throw before result.success is reached.
            StatType statType = StatType.valueOf((String) args.get("statType"));
            switch (statType) {
                case sun:
                    String type = (String) args.get("type");
                    String key = (String) args.get("key");
                    String value = (String) args.get("value");
                    Map kvStore = (Map) args.get("kvStore");
                    // A Bundle is built only when kvStore is present. An event without kvStore
                    // passes null to properties() rather than an empty Bundle. For example,
                    // kvStore {"a":"1"} becomes a Bundle with a="1".
                    Bundle eventProperty = kvStore != null ? new Bundle() : null;
                    if (kvStore != null) {
                        // Each entry is copied as a String key and a String value, so the Dart
                        // side has to send a kvStore of strings.
                        for (Map.Entry prop : ((Set<Map.Entry<String, String>>) kvStore.entrySet())) {
                            eventProperty.putString((String) prop.getKey(), (String) prop.getValue());
                        }
                    }
                    Event.Builder event = Event.builder()
                                        .type(type)
                                        .key(key)
                                        .value(value)
                                        .properties(eventProperty);

                    // The sun branch uses the tracker's logEvent with the builder. The omniture
                    // branch below instead calls report with an OmnitureEvent.
                    app.getServices().getTracker().logEvent(event);
                    break;
                case omniture:
                    String omType = (String) args.get("type");
                    String omPage = (String) args.get("value");
                    // For omniture, the page comes from the value argument and the third
                    // constructor argument comes from ref.
                    String omRef = (String) args.get("ref");
                    OmnitureEvent omEvent = new OmnitureEvent(omType,omPage,omRef);
                    app.getServices().getTracker().report(omEvent);
                    break;
                default:
                    break;
            }
            // Any logEvent call that gets past valueOf is answered with a null success, including
            // a statType that falls into default.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    public abstract View getFragmentContainer();

    public abstract void prepareNavigation();

    public abstract SFRBottomNavigationView getBottomNavigation();

    public abstract DrawerLayout getDrawerLayout();

    public abstract View getBusinessBanner();

    public abstract View getBusinessButton();

    public abstract SFRFloatingActionButton getFloatingButton();

    /**
     * Must run before the other methods, because nearly every method here dereferences app. It
     * registers this activity on the application, checks the session or shows an error, attaches
     * services, resets the label and cache, and shares the loading dialog and task-message view
     * with the application.
     */
    protected void initBase() {
        app = (SelfcareApplication) getApplication();
        app.setMainActivity(this);
        // When authentication is enabled, the session is checked with the arguments true, null,
        // false. Otherwise showError(-99) opens the error dialog and no session check is made.
        if (app.getAuthenticator().isEnabled()) {
            app.getAuthenticator().checkSession(true, null, false);
        } else {
            showError(-99);
        }
        app.getSessionInfo();
        app.getServices().attach(this);
        // label receives the current time in milliseconds as a decimal string; for example, 12345
        // ms becomes "12345".
        app.label = Long.toString(System.currentTimeMillis());
        app.getCache().clear();
        // The same LoadingDialog is handed to the application here and again in every onResume.
        loadingDialog = new LoadingDialog(this);
        app.setLoadingDialog(loadingDialog);
        // Ids.task_message must be part of the layout that is already set, because the lookup
        // result goes straight to setTaskCallback.
        TaskMessageView messageView = findViewById(Ids.task_message);
        app.setTaskCallback(messageView);
    }

    /**
     * Builds a new engine, starts Dart's default entrypoint at route "/", opens the data-store and
     * native method channels, and registers the plugins. It then stores the engine in
     * FlutterEngineCache under "flutterEngine", where FlutterFragment instances can find it by
     * that id.
     */
    protected void initFlutterEngine() {
        FlutterEngine flutterEngine = new FlutterEngine(this);
        // The initial route has to be set before executeDartEntrypoint, because the Dart side
        // reads it when the entrypoint starts.
        flutterEngine.getNavigationChannel().setInitialRoute("/");
        flutterEngine.getDartExecutor().executeDartEntrypoint(
           DartExecutor.DartEntrypoint.createDefault()
        );
        // Kept in a field so that resetDataStore can use it later. initHost is sent right after
        // the channel is created.
        dataStoreChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),"com.welvelia.flutter.selfcare/slid");
        sendInitHost(dataStoreChannel);
        MethodChannel nativeChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.welvelia.flutter.selfcare/dalrera_method");
        nativeChannel.setMethodCallHandler((call, result) -> handleNativeCall(call, result));
        AlticePlugin dalreraPlugin = new AlticePlugin(this);
        flutterEngine.getPlugins().add(dalreraPlugin);
        // eventChannelHandler is the native-to-Dart API used by sendFlutterEvent, syncFlutterState
        // and getLoginState. Each of them needs this method to have run first.
        eventChannelHandler = new Messages.NativeApi(flutterEngine.getDartExecutor().getBinaryMessenger());
        new SunPlugin(flutterEngine.getDartExecutor().getBinaryMessenger());
        // The subclass hook runs after the built-in plugins are registered and before the engine
        // is put in the cache.
        configureFlutter();
        FlutterEngineCache.getInstance().put("flutterEngine",flutterEngine);
    }

    protected void configureFlutter() {
        // No code for base app
    }

    /**
     * Locks the start drawer closed so it cannot be opened by a swipe. Nothing happens when the
     * subclass provides no drawer layout.
     */
    public void lockDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Restores normal drawer gestures after lockDrawer. Nothing happens when there is no drawer
     * layout.
     */
    public void unlockDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * synchronized on the activity, like the other visibility setters. The view is cast, so
     * getBusinessBanner must return a BusinessAnimationBanner or null.
     */
    public synchronized void setBannerAnimation(boolean visible) {
        BusinessAnimationBanner businessBanner = (BusinessAnimationBanner) getBusinessBanner();
        if (businessBanner != null) {
            if (visible) {
                businessBanner.show();
            } else {
                businessBanner.hide();
            }
        }
    }

    /**
     * Shows or hides the bottom bar, and only animates a real change of state. The result also
     * depends on the account universe, not just the visible argument.
     */
    public synchronized void setBottomBarVisible(boolean visible, boolean animated) {
        final View bottomBar = getBottomNavigation();
        if (bottomBar != null) {

            // Control if bottom navbar is enabled
            Profile.Universe univers = Profile.Universe.PROFILE_ENT;
            Profile.Universe univ = app.getServices().getAccountController().getUniverse();
            // In the PROFILE_ENT universe showFinal is always false, so visible=true still hides
            // the bar there.
            final boolean showFinal = visible && univers != univ;

            // Toggle visibility
            int bottomBarVisibility = bottomBar.getVisibility();
            // This branch is taken when the bar is already in the requested state. It only
            // realigns translationY and clears any listener left by an earlier animated call, so
            // that listener cannot change visibility again later.
            if ((bottomBarVisibility == View.VISIBLE && showFinal) ||
                (bottomBarVisibility == View.INVISIBLE && !showFinal) ||
                (bottomBarVisibility == View.GONE && !showFinal)) {
                bottomBar.animate().translationY(!showFinal ?
                                            bottomBar.getHeight() : 0
                                            )
                                .setListener(null)
                                .start();
                bottomBar.setVisibility(!showFinal ? View.GONE : View.VISIBLE);
            } else if (animated) {
                // Cancelling first stops any running slide, so the new slide starts from the
                // current position. Hiding moves the bar by its full height; for example, a 56 px
                // bar ends at translationY 56.
                bottomBar.animate().cancel();
                bottomBar.animate()
                        .translationY(!showFinal ? bottomBar.getHeight() : 0)
                        .setDuration(getResources().getInteger(Integers.animation_duration))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                // An animated hide ends INVISIBLE, not GONE, so the bar keeps its
                                // layout space. The non-animated paths use GONE.
                                bottomBar.setVisibility(showFinal ? View.VISIBLE : View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                // The bar is made visible when the animation starts, so a slide-in
                                // from a hidden state can be seen.
                                bottomBar.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                // Without animation, the visibility changes at once. translationY is still
                // animated with the animator's default duration, and any earlier listener is
                // removed.
                bottomBar.setVisibility(!showFinal ? View.GONE : View.VISIBLE);
                bottomBar.animate().translationY(!showFinal ? bottomBar.getHeight() : 0)
                        .setListener(null)
                        .start();
            }
        }
    }

    /**
     * getBusinessButton must return a BusinessAnimationButton or null, because the result is cast.
     * Nothing happens when it returns null.
     */
    public synchronized void setButtonAnimation(boolean visible) {
        BusinessAnimationButton businessButton = (BusinessAnimationButton) getBusinessButton();
        if (businessButton != null) {
            if (visible) {
                businessButton.show();
            } else {
                businessButton.hide();
            }
        }
    }

    /**
     * Each call with visible=true reports a fab_chat view to the tracker, even if the button was
     * already visible. Hiding uses GONE.
     */
    public synchronized void setFabVisible(boolean visible) {
        if (getFloatingButton() != null) {
            getFloatingButton().setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                app.getServices().getTracker().reportView("view", "fab_chat", null);
            }
        }
    }

    public abstract void onBottomBarUpdate();

    /**
     * Only the notification item is toggled. The flag is stored even when the menu or item is
     * still missing.
     */
    public void setToolbarIconsVisible(boolean visible) {
        toolbarIconsVisible = visible;
        if (optionsMenu != null && notificationMenuItem != null) {
            notificationMenuItem.setVisible(visible);
        }
    }

    /**
     * The line-selector option from applyBundleOptions is passed on to the back-button hook, which
     * does nothing in this class.
     */
    public void setBravaTixVisible(boolean visible) {
        setBackButtonVisible(visible);
    }

    public void onTitleChanged(String title) {
        // No code for base app
    }

    public void setBackButtonVisible(boolean visible) {
        // No code for base app
    }

    public abstract void updateBottomBarState();

    /**
     * Nothing happens when the subclass has no bottom navigation. itemId is a menu item id of that
     * navigation view.
     */
    public void setBottomItemEnabled(int itemId, boolean enabled) {
        SFRBottomNavigationView navigationView = getBottomNavigation();
        if (navigationView != null) {
            if (enabled) {
                navigationView.enableItem(itemId);
            } else {
                navigationView.disableItem(itemId);
            }
        }
    }

    /**
     * Runs the startup sequence: builds the Flutter engine, shows the toolbar, hands the login
     * fragment to the fragment manager, and turns the launch intent into a target URI. It then
     * either reconnects the current account or starts login. Any Exception or OutOfMemoryError
     * inside the try block is caught and ignored, so a failure leaves the screen as far as it got.
     */
    public void initLoginFlow() {
        // Init flutter engine with datastore
        initFlutterEngine();

        // initialized is set before anything can throw, so onNewIntent handles intents even if the
        // rest of this method fails.
        initialized = true;
        boolean isFromIntercept = false;
        // Now toolbar is visible
        SFRSnackbar.setEnabled(this, false);
        showActionBar();

        // Active listener for any tab changes
        TabSelection.getInstance().getSelectedTab().observe(this, tabObserver);

        try {
            // Set main activity screen title
            setTitle(Strings.app_name);

            // Only a non-null login fragment is passed, with Ids.login_container and the tag
            // login.tag.fg, to the fragment manager calls.
            if (loginFragment != null) {
                // Add login fragment
                getSupportFragmentManager().m().c(Ids.login_container, loginFragment, "login.tag.fg").m();
            }

            Uri data = getIntent().getData();

            // A URI with the intercept prefix is unwrapped. When its s query parameter is present,
            // that value is parsed as the real URI. Otherwise the prefix is cut from the string
            // and the remainder is parsed; for example, the prefix followed by /conso leaves
            // /conso.
            if (data != null && data.toString().startsWith("https://links.example/intercept")) {
                String redirectUrl = data.getQueryParameter("s");
                if (redirectUrl != null) {
                    data = Uri.parse(redirectUrl);
                } else {
                    data = Uri.parse(data.toString().replace("https://links.example/intercept", ""));
                }
            } else if (data != null && data.getScheme() != null && data.getScheme().startsWith("http")) {
                String path = PathSanitizer.sanitize(data.getEncodedPath());
                app.track("user_action", "from_http_interception", path);
                isFromIntercept = true;
            }

            // Track the launch source in background
            app.getTaskExecutor().background().execute(() -> handleIntentData());

            // isHome is worked out before the legacy rewrite, on the path as received after
            // unwrapping. For example, /dashboard/pager counts as home.
            boolean isHome = isHomePath(data != null ? data.getPath() : null);


            // /conso and /factures are rewritten to their tab paths. buildUpon keeps the scheme,
            // host and query, and only the path changes.
            if (data != null && data.getPath() != null) {
                if (data.getPath().equals("/conso")) {
                    data = data.buildUpon().path("/tab/conso_factures/conso").build();
                }  else if (data.getPath().equals("/factures")) {
                    data = data.buildUpon().path("/tab/conso_factures/factures").build();
                }
            }


            // Extract user account from incoming URI
            UserAccount userAccount = app.getSessionInfo();
            // When importInvitation accepts an invitation from the URI, the primary account, not
            // the session account, is the one made default below.
            if (app.getServices().getAccountController().importInvitation(data, true)) {
                // Controller has taken invitation code in account
                userAccount = app.getServices().getAccountController().getPrimaryAccount();
            }

            // Dropping intercepted and home targets means setDefaultAccount gets a null path and
            // onSuccess later navigates to the account's home path.
            if (isFromIntercept || isHome) {
                data = null;
            }

            // Set account as default one
            app.getServices().getAccountController().setDefaultAccount(userAccount, data != null ? data.getPath() : null);

            // Prepare intent extras
            Bundle intentExtras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

            final UserAccount defaultAccount = app.getServices().getAccountController().getCurrentAccount();

            // With a current account the stored session is reconnected. Without one, the login
            // selection fragment is started or the not-connected dashboard is shown.
            if (defaultAccount != null) {
                // Only perform reconnection if we have previously logged in
                app.getAuthenticator().prepare(defaultAccount);
                final Uri targetUri = data;
                app.getAuthenticator().reconnect(this, defaultAccount, new ReconnectCallback() {
                    // The handler runs on the main looper, so the delayed reconnecting message
                    // runs on the UI thread. Every outcome cancels it with
                    // removeCallbacksAndMessages.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    private void showReconnecting() {
                        showLoadingWithAction(Strings.reconnecting, null);
                    }

                    // The reconnecting message is delayed by 1000 ms, so a reconnection that
                    // finishes within a second never shows it.
                    private void scheduleReconnecting() {
                        handler.postDelayed(() -> {
                            showReconnecting();
                        }, 1000);
                    }

                    @Override
                    public void onProgress() {
                        runOnUiThread(() -> {
                            scheduleReconnecting();
                        });
                    }

                    @Override
                    public void onSuccess(UserAccount updatedAccount) {
                        // Pending posts are cleared first so the reconnecting message cannot
                        // appear after success. The dialog is then dismissed in case it was
                        // already showing.
                        handler.removeCallbacksAndMessages(null);
                        dismissLoadingDialog();
                        // restoreEnabled is cleared here. onStop sets it back to true, and onStop
                        // always runs before an onRestart.
                        setSessionActive(false);

                        // Only an account with a token counts as reconnected. Otherwise the
                        // callback ends after dismissing the dialog and clearing restoreEnabled.
                        if (updatedAccount != null && updatedAccount.getToken() != null) {
                            app.getAccountStore().update(updatedAccount);
                            // RAZ event counter
                            EventBus.getInstance().reset(100);

                            // Refresh legal notice for the updated account
                            ViewModelProvider modelProvider = new ViewModelProvider(SelfcareMain.this);
                            // The ViewModelProvider built on this activity uses
                            // getDefaultViewModelProviderFactory, so PrivacyViewModel comes from
                            // the application's factory.
                            PrivacyViewModel privacyViewModel = modelProvider.get(PrivacyViewModel.class);
                            privacyViewModel.refresh(updatedAccount);

                            // Display nps block view
                            showNpsFragment();

                            // restartFragment is used without a null check, so restoreFragment
                            // must have run before a reconnection can succeed.
                            restartFragment.refresh();

                            // The notifications store receives the launch intent's own URI, not
                            // the rewritten and possibly cleared targetUri.
                            Uri uri = getIntent().getData();
                            app.getServices().getStores().notifications.handleUri(uri);

                            // With no target, the account's home path opens. With a target,
                            // navigateAfterLogin picks a section by path prefix, and handleUri is
                            // then also run with the same URI and extras.
                            if (targetUri == null) {
                                navigateToPath(HomePaths.forAccount(updatedAccount), intentExtras);
                            } else {
                                String path = targetUri.getPath();
                                navigateAfterLogin(updatedAccount, path, intentExtras);
                                handleUri(targetUri, intentExtras);

                                // A valid line number is shown, formatted, as the toolbar
                                // subtitle, which also switches the back-button hook on. Otherwise
                                // the subtitle is cleared.
                                if (LineNumbers.isValid(updatedAccount.getLine())) {
                                    setSubtitleAsync(LineNumbers.format(updatedAccount.getLine()));
                                } else {
                                    setSubtitleAsync(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoggedOut(UserAccount updatedAccount) {
                        // Logout cancels the pending reconnecting message and falls back to
                        // onLoginFailed, the same as onFailure below.
                        handler.removeCallbacksAndMessages(null);
                        onLoginFailed();
                    }

                    @Override
                    public void onFailure(UserAccount updatedAccount, Exception e) {
                        if (e != null) {
                            // The failure is tracked as init_ followed by the exception's simple
                            // class name; for example, an IOException gives init_IOException.
                            app.getServices().getTracker().report(new TrackingEvent("account_creation", "init_" + e.getClass().getSimpleName() , null));
                        }
                        handler.removeCallbacksAndMessages(null);
                        onLoginFailed();
                    }
                });
            } else {
                // No active account, find the default one
                final UserAccount defaultAccountProcessed = app.getSessionInfo();
                Fragment fragment = getFragmentForPath("/accueil/login/selection");
                if (defaultAccountProcessed.getStatus() != -1) {
                    if (fragment instanceof LoginFragment) {
                        ((LoginFragment) fragment).start(this, defaultAccountProcessed);
                        // A target URI is handled only after the login fragment has been started
                        // with the account.
                        if (data != null) {
                            handleUri(data, intentExtras);
                        }
                    }
                } else {
                    navigateToPath("/dashboard/pager/not_connected", intentExtras);
                }
            }

        } catch (Exception | OutOfMemoryError e) {
            // No Log
        }
    }

    /**
     * Creates the drawer toggle on the subclass's drawer layout and toolbar and syncs its icon. It
     * then passes the fragment manager a lambda that calls updateBackNavigation, and finally
     * selects tab 0.
     */
    protected void setupDrawerToggle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().t(true);
        }

        // getDrawerLayout and getToolbar must both return their views before this call. The two
        // zeros are the open and close content-description resource ids.
        drawerToggle = new ActionBarDrawerToggle(this, getDrawerLayout(), getToolbar(), 0, 0);

        drawerToggle.syncState();

        getSupportFragmentManager().h(() -> {
                updateBackNavigation();
        });

        // sets active tab
        setActiveTab(0);

    }

    /**
     * Switches the toolbar navigation button between drawer mode and back mode, based on
     * back-stack depth. Nothing changes while a visible fragment sits in android.R.id.content,
     * which is where navigateToPath places modal settings fragments.
     */
    private void updateBackNavigation() {
        // Set back listener or navigate with toggle
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        boolean isRedirection = currentFragment != null ? currentFragment.isVisible() : false;
        if (!isRedirection) {
            // More than one entry means there is a screen to go back to, so backClickListener
            // takes the toolbar clicks. With zero or one entry, the toggle's own listener is
            // reinstalled.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // Handle click and override default navigation
                drawerToggle.j(false);
                drawerToggle.setToolbarNavigationClickListener(backClickListener);
            } else {
                // Back on first fragment, turn drawer on
                drawerToggle.j(true);
                drawerToggle.setToolbarNavigationClickListener(drawerToggle.getToolbarNavigationClickListener());
            }
        }
    }

    private void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * The toolbar arrow goes through onBackPressed, so it follows the same drawer, snackbar and
     * navigator order as the system back key.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    public abstract void setActiveTab(int tabId);

    public abstract void setMenuItems(MenuModel dataModel);

    /**
     * Runs from the OK button of the dialog shown for event 101. It ends the session, clears the
     * back stack and navigation history, opens the drawer and shows /dashboard/pager.
     */
    private void onDialogConfirmed(SFRAlertDialog unloggedAlertDialog, View view) {
        unloggedAlertDialog.dismiss();
        app.onSessionEnd();
        popAllFragments();
        openDrawer();
        navigateTo("/dashboard/pager");
    }

    /**
     * finish() runs at once. The main-looper post then starts the launcher activity 1000 ms later,
     * in a new task, through launchAppHome.
     */
    public void restartApp() {
        new Handler(Looper.getMainLooper())
            .postDelayed(this::launchAppHome, 1000);
        finish();
    }

    private void launchAppHome() {
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Relaunches the launcher activity with CLEAR_TOP and NEW_TASK and with the given URI as its
     * data, so the new activity sees it through getIntent().getData().
     */
    private void restartWithUri(final Uri data) {
        Intent restart = getPackageManager().getLaunchIntentForPackage(getPackageName());
        restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                         Intent.FLAG_ACTIVITY_NEW_TASK);
        restart.setData(data);
        startActivity(restart);
    }

    /**
     * Only reports where the link came from and never navigates. Null link data returns at once,
     * and a null deep link is reported with a null value.
     */
    private void handleDynamicLink(LinkData pendingDynamicLinkData) {

        if (pendingDynamicLinkData == null) {
            return;
        }

        // A ConcurrentModificationException thrown while reading the link or reporting the event
        // is caught and ignored.
        try {
            Uri deepLink = pendingDynamicLinkData.getLink();
            app.getServices().getTracker().report(new TrackingEvent("user_action", "from_dynamic_links", deepLink != null ? deepLink.toString() : null));
        } catch (ConcurrentModificationException e) {
            // ignored
        }

    }

    private static void onDynamicLinkFailure(Exception e) {
        // Dynamic link errors are ignored
    }

    /**
     * Runs on a background executor started by initLoginFlow and only sends tracking. It reports
     * the launch source taken from the URI host, shortcut launches, permission state for one
     * brand, the night-mode setting and dynamic links.
     */
    private void handleIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The source is picked from the host, and the path is sanitized before it is tracked.
        // Hosts that map to none of the five listed sources are not tracked.
        if (uri != null && uri.getHost() != null) {
            Launcher.Source uriSource = Launcher.Source.fromHost(uri.getHost());
            String path = PathSanitizer.sanitize(uri.getEncodedPath());
            switch (uriSource) {
                case index:
                    app.track("user_action", "from_app_indexing", path);
                    break;
                case app:
                    app.track("user_action", "from_app", path);
                    break;
                case selfcare:
                    app.track("user_action", "from_push_ip", path);
                    break;
                case web:
                    app.track("user_action", "from_web_banner", path);
                    break;
                case alert:
                    app.track("user_action", "from_alert", path);
                    break;
                default:
                    break;
            }
        }
        // Launches from an app shortcut carry this boolean extra and are reported as a shortcut
        // click.
        if (intent.getBooleanExtra("com.welvelia.android.moncompte.shortcut.from_shortcut", false)) {
            app.getServices().getTracker().report(new TrackingEvent("user_action", "shortcut", "click"));
        }
        if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
            PermissionHelper.trackPermissions(this, app.getServices().getTracker());
        }

        // Track dark/light mode
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // MODE_NIGHT_YES and MODE_NIGHT_NO report the forced mode. Any other setting reports
        // system_ followed by the mode currently shown; for example, a dark system theme gives
        // system_dark.
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            app.getServices().getTracker().report(new TrackingEvent("data_config", "dark_mode", "dark"));
        } else if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            app.getServices().getTracker().report(new TrackingEvent("data_config", "dark_mode", "light"));
        } else {
            app.getServices().getTracker().report(new TrackingEvent("data_config", "dark_mode", "system_" + (ThemeHelper.isNightMode(this) ?  "dark" : "light")));
        }

        // The link is read asynchronously. Both callbacks are registered with this activity, and
        // failures are ignored.
        DynamicLinkReader.getInstance().read(getIntent())
                        .onSuccess(this, (LinkData pendingDynamicLinkData) -> {
                            handleDynamicLink(pendingDynamicLinkData);
                        })
                        .onFailure(this, e -> {
                            onDynamicLinkFailure(e);
                        });
    }

    /**
     * The title goes to the SFRToolbar directly, not to the action bar. toolbar must therefore be
     * assigned before initLoginFlow calls setTitle.
     */
    @Override
    public void setTitle(int resId) {
        toolbar.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * True only when a primary account exists and its primary flag is set. handleUri uses this to
     * choose between navigating and redirecting to login.
     */
    public boolean hasDefaultAccount() {
        UserAccount primaryAccount = app.getServices().getAccountController().getPrimaryAccount();
        return primaryAccount != null && primaryAccount.primary;
    }

    /**
     * A URI counts as index when its host maps to Source.index or its path is an assistance path.
     * handleUri navigates such URIs even without a default account.
     */
    public boolean isIndexUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (Launcher.Source.index == Launcher.Source.fromHost(uri.getHost())) {
            return true;
        }
        return isAssistancePath(uri.getPath());
    }

    /**
     * /assistance matches as a prefix, so /assistance/x and even /assistanceX match. /terminal
     * must match exactly.
     */
    public boolean isAssistancePath(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/assistance") || path.equals("/terminal");
    }

    /**
     * The redirect target is stored in extras under RedirectUrl. Nothing else happens while
     * authentication is disabled. Otherwise, if any account exists the drawer opens, and if none
     * exists the login is shown, with the selection fragment passed as the callback when it
     * implements ReconnectCallback.
     */
    public void redirectToLogin(boolean onAppStart, String redirectUrl, Bundle extras) {

        if (extras == null) {
            extras = new Bundle();
        }

        if (redirectUrl != null) {
            extras.putString("RedirectUrl",redirectUrl);
        }

        UserAccount[] userAccounts = app.getServices().getAccountController().getAccounts();

        final boolean enableAccess = app.getAuthenticator().isEnabled();

        if (enableAccess) {
            Fragment fragment;

            // if user have at least 1 account, just open drawer, else open login
            if (userAccounts.length >= 1) {
                openDrawer();
            } else {
                fragment = getFragmentForPath("/accueil/login/selection");
                if (ReconnectCallback.class.isAssignableFrom(fragment.getClass())) {
                    app.getAuthenticator().showLogin(this, (ReconnectCallback) fragment);
                } else {
                    app.getAuthenticator().showLogin(this, null);
                }
            }

            // For one brand the not-connected dashboard is opened as well, whichever branch ran
            // above.
            if (AppConfig.brand == Brand.RED_ET_MOI) {
                navigateToPath("/dashboard/pager/not_connected", null);
            }
        }
    }

    /**
     * Applies each option key only when it is present, so a bundle changes only what it names and
     * leaves the rest as it was. b_modal stops title, business button and banner changes, but not
     * bottom bar, FAB, toolbar icon or menu changes.
     */
    public void applyBundleOptions(final Bundle options) {

        // b_modal is false when the key is absent.
        boolean isModal = BundleOptions.has(options, "b_modal") ? BundleOptions.getBoolean(options, "b_modal") : false;

        // Set an optional title
        if (BundleOptions.has(options, "b_title")) {
            String title = BundleOptions.getString(options, "b_title");
            // A null or empty title is ignored, and so is any title for a modal.
            if (!TextUtils.isEmpty(title) && !isModal) {
                setTitle(title);
            }
        }

        // Set notifications badge
        if (BundleOptions.has(options, "b_notif_filter")) {
            String badgeLine = null;
            // When b_notif_filter is true and a current contract exists, the filter is that
            // contract's line id. When it is false or there is no contract, the filter is cleared
            // with null, and updateNotifBadge then shows the total count.
            if (BundleOptions.getBoolean(options, "b_notif_filter") &&
                    app.getServices().getAccountController().getCurrentContract() != null) {
                badgeLine = app.getServices().getAccountController().getCurrentContract().getLineId();
            }
            app.getServices().getStores().notifications.setFilter(badgeLine);
            updateNotifBadge(badgeLine);
        }

        // Update bottom bar state
        if (BundleOptions.has(options, "b_bottom_bar_update")) {
            // Update bottom navbar icons
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                notifyBottomBarUpdate();
            }, 100);
            // updateBottomBarState runs immediately. onBottomBarUpdate is posted 100 ms later on
            // the main looper, so it runs after the state update.
            updateBottomBarState();
        }

        // Apply bottom bar show/hide state
        if (BundleOptions.has(options, "b_bottom_bar_show")) {
            // Both the visibility and the animation flag come from the bundle. setBottomBarVisible
            // can still force the bar hidden for the PROFILE_ENT universe.
            setBottomBarVisible(BundleOptions.getBoolean(options, "b_bottom_bar_show"),
                    BundleOptions.getBoolean(options, "b_bottom_bar_animate"));
        }

        // Apply button state
        if (BundleOptions.has(options, "b_button_business_animation_show")) {
            boolean show = BundleOptions.getBoolean(options, "b_button_business_animation_show");
            if (!isModal) {
                setButtonAnimation(show);
            }
        }

        // Apply banner state
        if (BundleOptions.has(options, "b_banner_business_animation_show")) {
            boolean show = BundleOptions.getBoolean(options, "b_banner_business_animation_show");
            if (!isModal) {
                setBannerAnimation(show);
            }
        }

        // Apply fab state
        if (BundleOptions.has(options, "b_floating_action_button_show")) {
            // The FAB is shown or hidden. Showing it also reports a fab_chat view.
            setFabVisible(BundleOptions.getBoolean(options, "b_floating_action_button_show"));
        }

        // Shows toolbar icons
        if (BundleOptions.has(options, "b_toolbar_icons_show")) {
            // Only the notification item of the toolbar is affected.
            setToolbarIconsVisible(BundleOptions.getBoolean(options, "b_toolbar_icons_show"));
        }

        // Shows line selector
        if (BundleOptions.has(options, "b_toolbar_line_selector_show")) {
            // Passed on to setBravaTixVisible, which drives the back-button hook.
            setBravaTixVisible(BundleOptions.getBoolean(options, "b_toolbar_line_selector_show"));
        }

        // Select tab
        if (BundleOptions.has(options, "b_nav_univers")) {
            BundleOptions.getString(options, "b_nav_univers");
        }

        // Set navigation menu
        if (BundleOptions.has(options, "b_menu")) {
            // b_menu must hold a MenuModel stored as a Serializable, because it is cast directly.
            setMenuItems((MenuModel) BundleOptions.getSerializable(options, "b_menu"));
        }

        // Background resource
        if (BundleOptions.has(options, "b_background")) {
            BundleOptions.getInt(options, "b_background");
        }
    }

    private void notifyBottomBarUpdate() {
        onBottomBarUpdate();
    }

    /**
     * Returns null until optionsMenu has been set.
     */
    public MenuItem findMenuItem(int idItem) {
        if (optionsMenu != null) {
            return optionsMenu.findItem(idItem);
        }
        return null;
    }

    /**
     * Nothing happens when the subclass provides no drawer layout.
     */
    public void closeDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null && drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        }
    }

    /**
     * Besides the support action bar, the Ids.toolbar_container view is set GONE. That view must
     * be present in the layout.
     */
    protected void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().l();
        }
        findViewById(Ids.toolbar_container).setVisibility(View.GONE);
    }

    public void openDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.K(GravityCompat.START);
        }
    }

    /**
     * The reverse of hideActionBar: Ids.toolbar_container is set VISIBLE, and it must be present
     * in the layout.
     */
    protected void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().A();
        }
        findViewById(Ids.toolbar_container).setVisibility(View.VISIBLE);
    }

    /**
     * The subclass's entry point into startup. Overriding it changes when, or whether,
     * initLoginFlow runs.
     */
    protected void resumeHookStart() {
        initLoginFlow();
    }

    /**
     * The common fallback after a failed reconnection. It clears restoreEnabled, ends the session,
     * clears notifications, and empties the back stack and navigation history. With bottom-bar
     * navigation it then shows the not-connected dashboard, and it dismisses the loading dialog
     * last.
     */
    public void onLoginFailed() {
        setSessionActive(false);
        app.onSessionEnd();
        app.clearNotifications();
        popAllFragments();
        Bundle bun = new Bundle();
        if (AppConfig.navigationType == NavigationType.BOTTOM_BAR) {
            navigateToPath("/dashboard/pager/not_connected", bun);
        }
        dismissLoadingDialog();
    }

    /**
     * Only a dialog that exists and is showing is dismissed, so repeated calls do nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The click action given to the loading dialog by showLoadingDialog. Unlike
     * dismissLoadingDialog, it does not check isShowing.
     */
    private void dismissLoadingClick(View view) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * May be called from any thread, because the change is posted to the UI thread. There, true
     * calls app.startCallback and false calls app.stopListener.
     */
    public void setLoadingVisible(boolean visibility) {
        runOnUiThread(() -> {
           applyLoadingState(visibility);
        });
    }

    private void applyLoadingState(final boolean visibility) {
        if (visibility) {
            app.startCallback();
        } else {
            app.stopListener();
        }
    }

    public void showError(int messageId) {
        showDialog(messageId, null, null);
    }

    /**
     * The ErrorDialogHelper is created at the first dialog and reused afterwards. onDestroy clears
     * it, so the next call creates a new one.
     */
    public void showDialog(int messageId, String title, String extra) {
        if (dialogHelper == null) {
            dialogHelper = new ErrorDialogHelper(this);
        }
        dialogHelper.show(messageId, title, extra);
    }

    public String getCurrentRoute() {
        return navigator.getCurrentPath();
    }

    /**
     * A count above zero is shown as text; zero or less hides the badge view. For example,
     * updateBadge(3, false) shows "3". lastDesactivate also clears app notifications and resets
     * EventBus counter 1. The action view must contain Ids.notification_badge.
     */
    public void updateBadge(int badgeCount, boolean lastDesactivate) {
        if (notificationMenuItem != null) {
            TextView notification = (TextView) notificationMenuItem.getActionView().findViewById(Ids.notification_badge);
            if (badgeCount > 0) {
                notification.setText(String.valueOf(badgeCount));
                notification.setVisibility(View.VISIBLE);
            } else {
                notification.setVisibility(View.GONE);
            }
        }
        if (lastDesactivate) {
            app.clearNotifications();
            EventBus.getInstance().reset(1);
        }
    }

    /**
     * Creates a new RestartFragment and adds it under the tag RESTART_FRAGMENT. Both reconnection
     * success callbacks call its refresh, so this must run first.
     */
    protected void restoreFragment() {
        restartFragment  = RestartFragment.newInstance();
        getSupportFragmentManager().m().add(restartFragment , "RESTART_FRAGMENT").k();
    }

    public boolean popBackStackImmediate() {
        return getSupportFragmentManager().a1();
    }

    /**
     * Any RuntimeException from unregistering is caught and ignored.
     */
    protected void unregisterEventListener() {
        try {
            EventBus.getInstance().unregisterObserver(this);
        } catch (RuntimeException e) {
            // no code
        }
    }

    /**
     * With a filter, the badge shows the count for that line; with a null filter, it shows the
     * total. Nothing changes while no subscription info is loaded.
     */
    public void updateNotifBadge(String filter) {
        SubscriptionInfo notifications = app.getServices().getStores().notifications.getSubscriptionInfo();
        if (notifications != null) {
            updateBadge(filter != null ? notifications.countFor(filter) : notifications.count(), false);
        }
    }

    /**
     * Does nothing until optionsMenu exists. It then hides the notification item through
     * setToolbarIconsVisible(false), and also hides the badge view inside the item's action view
     * when there is one.
     */
    public void hideNotificationBadge() {
        if (optionsMenu != null) {
            setToolbarIconsVisible(false);
            if (notificationMenuItem != null) {
                View actionView = notificationMenuItem.getActionView();
                if (actionView != null) {
                    actionView.findViewById(Ids.notification_badge).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only sets restoreEnabled, which onRestart checks before it reconnects the current account.
     */
    public void setSessionActive(boolean enabled) {
        restoreEnabled = enabled;
    }

    /**
     * Each call creates a new LiveData and registers another login-state listener with Flutter.
     * initFlutterEngine must have set eventChannelHandler before this call.
     */
    public LiveData<Boolean> getLoginState() {
        MutableLiveData<Boolean> loginStateLiveData = new MutableLiveData<>();
        eventChannelHandler.listenLoginState((state) -> {
            SelfcareMain.postLoginState(loginStateLiveData, state);
        });
        return loginStateLiveData;
    }

    /**
     * Sends the current account's token to Flutter only when the navigator has a current path, and
     * ignores the reply. A current account must exist, because its token is read before the path
     * is checked.
     */
    public void syncFlutterState() {
        String path = getNavigator().getCurrentPath();
        String token = app.getServices().getAccountController().getCurrentAccount().getToken();
        if (path != null) {
            Messages.TokenMessage message = new Messages.TokenMessage();
            message.setToken(token);
            eventChannelHandler.updateToken(message, reply -> onTokenReply(reply));
        }
    }

    /**
     * Called from onStart and paired with unregisterEventListener in onStop, so onEvent arrives
     * only while the activity is started. A RuntimeException from registering is ignored.
     */
    protected void registerEventListener() {
        try {
            EventBus.getInstance().registerObserver(this);
        } catch (RuntimeException e) {
            // no code
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the superclass restores no saved state,
        // so no fragments are recreated from a previous instance.
        super.onCreate(null);
    }

    @Override
    public void openPrivacyLink(LegalLink link) {
        // This and the other legal and privacy callbacks forward to the privacy manager, with this
        // activity as the context where one is needed.
        app.getServices().getPrivacyManager().openLink(this, link);
    }

    @Override
    public void showPrivacyConsent(final LegalLink legalData, final ConsentCallback callback) {
        app.getServices().getPrivacyManager().showConsent(this, legalData, callback);
    }

    @Override
    public void onLoginChanged(String login) {
        app.getServices().getPrivacyManager().setLogin(login);
    }

    @Override
    public void onProvidersLoaded(LoginAccountProvider loginAccountProvider, List<LoginAccountProvider> list) {
        // No code for base app
    }

    @Override
    public void openLegalNotice() {
        app.getServices().getPrivacyManager().openLegalNotice(this);
    }

    /**
     * A leading alert prefix is removed first. Only URLs starting with /_openbrowser/ are then
     * acted on: those 14 characters are cut and the rest is URL-decoded and opened in a browser.
     * For example, /_openbrowser/a%2Fb opens a/b. Decoding or launch errors are ignored, and other
     * URLs do nothing.
     */
    @Override
    public void onUrl(String url) {
        if (url.startsWith("brandapp://alert")) {
            url = url.replace("brandapp://alert", "");
        }
        if (url.startsWith("/_openbrowser/")) {
            try {
                String browserUrl = URLDecoder.decode(url.substring(14), "UTF-8");
                Launcher.openBrowser(app, browserUrl, new TrackingEvent("user_action", "launch_browser", browserUrl));
            } catch (Exception ex) {
                // no log
            }
        }
    }

    @Override
    public void openPrivacySettings() {
        app.getServices().getPrivacyManager().openSettings(this);
    }

    /**
     * The URL's query parameters become a Bundle. The call controller prepares from that Bundle,
     * and start receives the Bundle that prepare returns.
     */
    @Override
    public void onCallUrl(String url) {
        Bundle queryExpanded = QueryParser.toBundle(Uri.parse(url));
        Bundle previous = app.getServices().getCallController().prepare(queryExpanded);
        app.getServices().getCallController().start(previous);
    }

    /**
     * A null e value does nothing. A value starting with market or http opens through
     * Launcher.openUrl with a launch_browser event. Any other value is passed to navigateTo as an
     * app path.
     */
    @Override
    public void onHelpEntryClicked(HelpEntry helpEntry) {
        if (helpEntry.e != null) {
            if (helpEntry.e.startsWith("market") || helpEntry.e.startsWith("http")) {
                Launcher.openUrl(app, helpEntry.e, false, null, new TrackingEvent("user_action", "launch_browser", helpEntry.e), null);
            } else {
                navigateTo(helpEntry.e);
            }
        }
    }

    /**
     * Clears the fragment back stack and also the navigator's history.
     */
    public void popAllFragments() {
        popBackStackAll(true);
    }

    /**
     * Finishes an authentication after one popBackStackImmediate. With no pending account, a new
     * account is created for the login and given the token. A pending account with the same login
     * is given the token, marked validated and saved. A different login reports an
     * IllegalArgumentException through onFailure. Each outcome goes to the authenticator's
     * callback only when one is set.
     */
    @Override
    public void onAuthenticated(String login, String session, String token) {
        Authenticator auth = app.getAuthenticator();
        ReconnectCallback callback = auth.getCallback();
        popBackStackImmediate();
        UserAccount currentAccount = auth.getPendingAccount();
        if (currentAccount == null) {
            currentAccount = auth.createAccount(login);
            currentAccount.setToken(token);
            if (callback != null) {
                callback.onSuccess(currentAccount);
            }
        } else {
            if (currentAccount.getLogin().equals(login)) {
                currentAccount.setToken(token);
                currentAccount.setValidated(true);
                auth.save(currentAccount, true);
                if (callback != null) {
                    callback.onSuccess(currentAccount);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(null, new IllegalArgumentException("mismatch session/account"));
                }
            }
        }
    }

    @Override
    public void onForgotPassword(LoginAccountProvider loginAccountProvider, String s) {
        navigateToPath("/login/forgot_password", ForgotPasswordFragment.Companion.newArguments(loginAccountProvider, s));
    }

    @Override
    public void openBrowser(String url) {
        Launcher.openBrowser(app, url, new TrackingEvent( "user_action", "launch_browser", url));
    }

    @Override
    public void onClose() {
        // No code
    }

    @Override
    public void onCancel() {
        // No code
    }

    /**
     * Starts initLoginFlow when the tutorial ends. It then acts on the fragment tagged tuto.tag.fg
     * only if that fragment exists.
     */
    @Override
    public void onTutorialFinished(boolean enabled, boolean userCallback) {
        initLoginFlow();
        Fragment tuto = getSupportFragmentManager().findFragmentByTag("tuto.tag.fg");
        if (tuto != null) {
            getSupportFragmentManager().m().s(tuto).k();
        }
    }

    /**
     * Opens /perso/edition/secours when the primary account's rescueSet flag is false. A primary
     * account must exist at this point.
     */
    @Override
    public void onProfileLoaded() {
        if (!app.getServices().getAccountController().getPrimaryAccount().rescueSet) {
            navigateTo("/perso/edition/secours");
        }
    }

    /**
     * Code 101 shows a non-cancelable dialog built with the first message argument, or an empty
     * string when there is none; its OK button runs onDialogConfirmed. Code 80 parses the first
     * argument as a badge count, 0 when it is absent, and calls updateBadge with lastDesactivate
     * true. A non-numeric argument makes parseInt throw. Other codes are ignored.
     */
    @Override
    public void onEvent(int code, String... message) {
        String client;
        if (code == 101) {
            client = message != null && message.length > 0 ? message[0] : "";
            final SFRAlertDialog unloggedAlertDialog = new SFRAlertDialog((this));
            unloggedAlertDialog.setTitle(Strings.unlogged_title);
            unloggedAlertDialog.setMessageText(getString(Strings.unlogged_message, client));
            unloggedAlertDialog.setCancelable(false);
            unloggedAlertDialog.setPositiveButton(Strings.ok, view -> {
                onDialogConfirmed(unloggedAlertDialog, view);
            });
            unloggedAlertDialog.show();
        } else if (code == 80) {
            int badgeCount = message != null && message.length > 0 ? Integer.parseInt(message[0]) : 0;
            updateBadge(badgeCount, true);
        }
    }

    @Override
    public void onLoginHelp(int cause, int code) {
        navigateToPath("/login/help", LoginHelpFragment.Companion.newArguments(code));
    }

    /**
     * Clearing the reference makes onBackPressed skip the snackbar step once the snackbar is gone.
     */
    @Override
    public void onSnackbarDismissed() {
        snackbar = null;
    }

    /**
     * Navigates again to the navigator's current path through navigateToPath, which creates the
     * fragment again. Nothing happens when there is no current path.
     */
    public void reloadCurrentPath() {
        String path = getNavigator().getCurrentPath();
        if (path != null) {
            navigateTo(path);
        }
    }

    @Override
    public void onError(int cause, int code, String... message) {
        // No code for base app
    }

    /**
     * Labels are numbered only across accounts that have a login, and the primary account's login
     * gets (*). For example, accounts a (primary) and b give Identifiant 1=a(*) and Identifiant
     * 2=b. An account with a null login is skipped without using up a number.
     */
    @Override
    public Map<String, String> getDebugIdentifiers() {
        final Map<String, String> idmap = new HashMap<>();
        final SelfcareController controller = app.getServices().getAccountController();
        final UserAccount current = controller.getPrimaryAccount();
        final String createdBy = current != null && current.primary ? current.getLogin() : null;
        final UserAccount[] users = controller.getAccounts();
        if (users != null && users.length > 0) {
            int i = 1;
            for (final UserAccount u : users) {
                final String userId = u.getLogin();
                if (userId != null) {
                    idmap.put("Identifiant "+(i++), userId + (userId.equals(createdBy) ? "(*)" : ""));
                }
            }
        }
        return idmap;
    }

    /**
     * Shows the generic loading message, with a click action that dismisses the dialog.
     */
    public void showLoadingDialog() {
        showLoadingWithAction(Strings.loading, this::dismissLoadingClick);
    }

    /**
     * Skipped when the dialog is missing, already showing, or the activity is finishing. The mode
     * is reset to 0 before each show.
     */
    public void showLoadingWithAction(int message, @Nullable View.OnClickListener action) {
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.setMode(0);
            loadingDialog.show(message, action);
        }
    }

    public void navigateTo(String path) {
        navigateToPath(path, null);
    }

    /**
     * The NavigationHost entry point. Legacy paths are mapped first. Home paths are replaced by
     * the current account's home path, and their extras are dropped. Special paths go through
     * navigateWithNavbar, and all others go to navigateToPath. For example, /conso maps to
     * /tab/conso_factures/conso, which is special, so it opens with the navbar flag.
     */
    @Override
    public void navigate(String path, Bundle extras) {
        final String normalizedPath = mapLegacyPath(path);
        if (isHomePath(normalizedPath)) {
            navigateWithNavbar(HomePaths.forAccount(app.getServices().getAccountController().getCurrentAccount()), null);
        } else if (isSpecialPath(normalizedPath)) {
            navigateWithNavbar(normalizedPath, extras);
        } else {
            navigateToPath(normalizedPath, extras);
        }
    }

    /**
     * Picks a section from a deep-link path; the order of the checks matters. For example,
     * /assistance/conso goes to /assistance, because that test runs before the /conso substring
     * test. /options/x goes through /offre to /tab/offre_equip_service/offre. extractedPath must
     * not be null, and extras must not be null when the last branch is reached.
     */
    public void navigateAfterLogin(final UserAccount account, final String extractedPath, final Bundle extras) {
        if (extractedPath.startsWith("/assistance") || extractedPath.startsWith("/diag") || extractedPath.startsWith("/dossier")) {
            navigateToPath("/assistance", extras);
        } else if (extractedPath.startsWith("/options")) {
            navigateToPath(mapLegacyPath("/offre"), extras);
        } else if (extractedPath.contains("/conso")) {
            navigateToPath(mapLegacyPath("/conso"), extras);
        } else if (extractedPath.contains("/factures")) {
            navigateToPath(mapLegacyPath("/factures"), extras);
        } else if (extractedPath.startsWith("/activation")) {
            navigateToPath("/activation", extras);
        } else if (extractedPath.startsWith("/cis") || extractedPath.startsWith("/magasin")) {
            // /cis and /magasin go to /plus without the given extras.
            navigateTo("/plus");
        } else {
            // Unmatched paths set b.d.n.c to false in the caller's extras and open the account's
            // home path.
            extras.putBoolean("b.d.n.c", false);
            navigateToPath(HomePaths.forAccount(account), extras);
        }
    }

    /**
     * An exact-match table. /options and /offre map to the same offer tab. Any other value,
     * including null and paths with extra segments such as /conso/x, is returned unchanged.
     */
    public String mapLegacyPath(String path) {
        if ("/conso".equals(path)) {
            return "/tab/conso_factures/conso";
        }
        if ("/factures".equals(path)) {
            return "/tab/conso_factures/factures";
        }
        if ("/options".equals(path)) {
            return "/tab/offre_equip_service/offre";
        }
        if ("/offre".equals(path)) {
            return "/tab/offre_equip_service/offre";
        }
        if ("/equipement".equals(path)) {
            return "/tab/offre_equip_service/equipement";
        }
        if ("/mobile".equals(path)) {
            return "/tab/offre_equip_service/mobile";
        }
        return "/gestion".equals(path) ? "/tab/offre_equip_service/gestion" : path;
    }

    /**
     * Any path starting with /dashboard/pager collapses to /dashboard/pager for the navigator's
     * show. For example, /dashboard/pager/not_connected becomes /dashboard/pager, while
     * createFragment still got the full path.
     */
    private String normalizePath(String path) {
        if (path.startsWith("/dashboard/pager")) {
            return "/dashboard/pager";
        }
        return path;
    }

    /**
     * The central navigation step. Extras default to an empty Bundle, and a leading alert prefix
     * is removed before legacy mapping. The navigator creates the fragment from the mapped path,
     * and a null fragment ends the call. Flutter fragments, modal SettingsFragments and all other
     * fragments each take their own branch.
     */
    public void navigateToPath(String path, Bundle extras) {

        if (extras == null) {
            extras = new Bundle();
        }

        // Update legacy path
        final String normalizedPath = mapLegacyPath(path.startsWith("brandapp://alert") ? path.replace("brandapp://alert", "") : path);

        Fragment fragment = getNavigator().createFragment(normalizedPath, extras);

        if (fragment !=  null ) {
            // Flutter fragments are first sent a route event. The transaction then uses the
            // fragment container's id, with the unmapped path as both the tag and the back-stack
            // name.
            if (fragment instanceof FlutterFragment) {
                sendFlutterEvent(path, extras);
                getSupportFragmentManager().m()
                        .setCustomAnimations(Anims.slide_in_right, Anims.slide_out_left, Anims.slide_in_right, Anims.slide_out_left)
                        .u(getFragmentContainer().getId(), fragment, path)
                        .addToBackStack(path)
                        .k();
            } else if (ModalFragment.isModal(extras) && fragment instanceof SettingsFragment) {
                // Enter and exit animations are set only when android.R.id.content holds no
                // fragment: bottom-up modals slide up and down, others slide in from the right.
                int animEnter = 0;
                int animExit = 0;
                Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (current == null) {
                    if (ModalFragment.isBottomUp(extras)) {
                        animEnter = Anims.slide_in_up;
                        animExit = Anims.slide_out_down;
                    } else {
                        animEnter = Anims.slide_in_right;
                        animExit = Anims.slide_out_left;
                    }
                } else {
                    // When a fragment of the same class already sits in android.R.id.content, the
                    // call returns, so a repeated modal request leaves just one copy.
                    if (current.getClass().getName().equals(fragment.getClass().getName())) {
                        // The same fragment is already displayed
                        return;
                    }
                }
                FragmentTransaction settingTransaction = getSupportFragmentManager().m()
                        .setCustomAnimations(animEnter, Anims.slide_out_left, 0, animExit)
                        .u(android.R.id.content, fragment, normalizedPath)
                        .addToBackStack(path);
                // Posting settingTransaction::j to the main looper delays that call until the
                // current message has been handled.
                new Handler(Looper.getMainLooper()).post(settingTransaction::j);
            } else {
                Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
                // A SettingsFragment still in android.R.id.content is handed to its own
                // transaction before the navigator shows the new fragment under the normalized
                // path.
                if (current instanceof SettingsFragment) {
                    getSupportFragmentManager().m().s(current).m();
                }
                getNavigator().show(fragment, normalizePath(normalizedPath), extras);
            }
        }
    }

    /**
     * Copies the extras into a plain map for the Flutter route message, skipping nested Bundle
     * values, and adds the user session from buildUserProperties. For example, extras {id=3,
     * nested=Bundle} send the properties {id=3}. The reply is ignored.
     */
    protected void sendFlutterEvent(String path, Bundle properties) {
        HashMap<Object, Object> eventProperty = new HashMap<>();
        if (properties != null) {
            for (String key: properties.keySet()) {
                Object property = properties.get(key);
                if (property instanceof Bundle) {
                    continue;
                }
                eventProperty.put(key, property);
            }
        }
        Map<Object, Object> userSession = buildUserProperties();
        Messages.RouteMessage message = new Messages.RouteMessage();
        message.setPath(path);
        message.setUserSession(userSession);
        message.setProperties(eventProperty);
        eventChannelHandler.navigate(message, reply -> onNavigationReply(reply));
    }

    private static void onNavigationReply(Void reply) {
        // No code
    }

    private static void onTokenReply(Void reply) {
        // No code
    }

    /**
     * Keys are added only for data that exists: token, line and the formatted alias from the
     * current account, and contractId and typeLigne from the current contract. techno is added
     * only when the contract has a technology. With no account and no contract the map is empty.
     */
    protected Map<Object, Object> buildUserProperties() {
        HashMap<Object, Object> userSession = new HashMap<>();
        UserAccount userAccount = app.getServices().getAccountController().getCurrentAccount();
        if (userAccount != null) {
            userSession.put("token", userAccount.getToken());
            userSession.put("line", userAccount.getLine());
            userSession.put("alias", LineNumbers.format(userAccount.getLine()));
        }

        Contract billing = app.getServices().getAccountController().getCurrentContract();
        if (billing != null) {
            if(billing.getTechnology() != null) {
                userSession.put("techno", billing.getTechnology().getLabel());
            }
            userSession.put("contractId", billing.getContractId());
            userSession.put("typeLigne", billing.getLineType().name());
        }
        return userSession;
    }

    /**
     * Posted to the UI thread so background callbacks can call it. A non-null subtitle also
     * switches the back-button hook on, and null switches it off. Nothing happens once onDestroy
     * has cleared toolbar.
     */
    public void setSubtitleAsync(CharSequence subtitle) {
        runOnUiThread(() -> {
            if (toolbar != null) {
                toolbar.setSubtitle(subtitle);
                setBackButtonVisible(subtitle != null);
            }
        });
    }

    /**
     * Special paths are the ones navigate sends through navigateWithNavbar: anything under the two
     * tab prefixes, plus exactly /assistance and /plus, and /perso for one brand. For example,
     * /tab/offre_equip_service/mobile is special and /assistance/x is not.
     */
    public boolean isSpecialPath(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("/tab/conso_factures") ||
                path.startsWith("/tab/offre_equip_service") ||
                path.equals("/assistance")) {
            return true;
        }

        if (path.equals("/plus")) {
            return true;
        } else return AppConfig.brand == Brand.RED_ET_MOI && path.equals("/perso");
    }

    /**
     * Matches by prefix, so /dashboard/pager/not_connected and /accueil/login/selection both count
     * as home. Null is never home.
     */
    public boolean isHomePath(String path) {
        if (path == null) {
            return false;
        }
        return path.startsWith("/home") || path.startsWith("/accueil") || path.startsWith("/dashboard");
    }

    /**
     * Calls the subclass's prepareNavigation first and sets bundle.key.navbar to true, which
     * changes a caller's Bundle in place. It then navigates, and for one brand updates the
     * subtitle from the current line number.
     */
    public void navigateWithNavbar(String path, Bundle bundle) {
        prepareNavigation();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("bundle.key.navbar", true);
        navigateToPath(path, bundle);
        if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
            String line = app.getServices().getAccountController().getCurrentLineNumber();
            if (LineNumbers.isValid(line)) {
                setSubtitleAsync(LineNumbers.format(line));
            } else {
                setSubtitleAsync(null);
            }
        }
    }

    /**
     * A URI with no path is ignored. With a default account or an index URI, each query parameter
     * is copied into the bundle as a string, overwriting same-named keys, before navigating to the
     * raw path. For example, /conso?x=1 puts x="1", and navigateToPath maps /conso. Otherwise the
     * path becomes the RedirectUrl for redirectToLogin.
     */
    public void handleUri(Uri uri, Bundle bundle) {
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (hasDefaultAccount() || isIndexUri(uri)) {
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null && keys.size() > 0) {
                for(String key: keys) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            }
            navigateToPath(path, bundle);
        } else {
            redirectToLogin(false, path, bundle);
        }
    }

    /**
     * Sends Dart the os, app name, version and user agent from HeaderProvider as initHost on the
     * given channel, without waiting for a result.
     */
    protected void sendInitHost(MethodChannel dataStoreChannel) {
        HashMap<Object, Object> initHostMap = new HashMap<>();
        HeaderProvider routingService = new HeaderProvider(this);
        initHostMap.put("os", routingService.getOs());
        initHostMap.put("appli", routingService.getAppName());
        initHostMap.put("version", routingService.getVersion());
        initHostMap.put("userAgent", routingService.getUserAgent());
        dataStoreChannel.invokeMethod("initHost", initHostMap);
    }

    /**
     * initFlutterEngine must have set dataStoreChannel first.
     */
    public void resetDataStore() {
        dataStoreChannel.invokeMethod("resetDataStore", null);
    }

    public void clearFlutterData() {
        resetDataStore();
        getSupportFragmentManager().a1();
    }

    /**
     * The login selection path returns loginFragment when one exists. Every other path, and that
     * path when there is no login fragment, is looked up in the navigator.
     */
    public Fragment getFragmentForPath(String path) {
        if (path.equals("/accueil/login/selection") && loginFragment != null) {
            return loginFragment;
        }
        return navigator.findFragment(path);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * An IllegalStateException from the fragment manager call is ignored. When includeNav is true,
     * the navigator history is still cleared even after that exception.
     */
    public void popBackStackAll(boolean includeNav) {
        try {
            getSupportFragmentManager().b1(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            // Eat any exception
        }
        if (includeNav) {
            navigator.getHistory().clear();
        }
    }

    /**
     * The count goes to the floating button's badge, not to the bottom bar. Nothing happens when
     * there is no floating button.
     */
    public void setBottomBarBadge(int badgeCount) {
        if (getFloatingButton() != null) {
            getFloatingButton().setBadgeCount(badgeCount);
        }
    }

    /**
     * Every ViewModelProvider built on this activity without its own factory, such as the
     * PrivacyViewModel lookups, uses the application's factory. app must be set first.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.getViewModelFactory();
    }

    /**
     * Handles request codes 3, 6 and 5. Codes 3 and 6 report only the first result, and an empty
     * result array, as the platform gives for an interrupted request, counts as not granted. Code
     * 5 reports every permission with its own result. Codes 3 and 5 then notify the call or
     * contact controller when it implements PermissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                app.getServices().getTracker().report(new PermissionEvent("permissions", "call_phone", "true", null));
            } else {
                app.getServices().getTracker().report(new PermissionEvent("permissions", "call_phone", "false", null));
            }
            CallController callController = app.getServices().getCallController();
            if (PermissionHelper.PermissionListener.class.isAssignableFrom(callController.getClass())) {
                ((PermissionHelper.PermissionListener) callController).onPermissionResult();
            }
        }
        if (requestCode == 6) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                app.getServices().getTracker().report(new PermissionEvent("permissions", "receive_sms", "true", null));
            } else {
                app.getServices().getTracker().report(new PermissionEvent("permissions", "receive_sms", "false", null));
            }
        }
        if (requestCode == 5) {
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Covers a result array shorter than the permissions array; permissions
                    // without a matching result are not reported.
                    if (grantResults.length > i) {
                        int grantResult = grantResults[i];
                        app.getServices().getTracker().report(new PermissionEvent("permissions", permission, grantResult == PackageManager.PERMISSION_GRANTED ? "true" : "false", null));
                    }
                }
            }
            ContactController manager = app.getServices().getContactController();
            if (PermissionHelper.PermissionListener.class.isAssignableFrom(manager.getClass())) {
                ((PermissionHelper.PermissionListener) manager).onPermissionResult();
            }
        }
    }

    /**
     * The first matching step takes the back press, in this order: the drawer branch when the
     * drawer layout's C check on START passes, then a shown snackbar, then the navigator. Only
     * when the navigator returns false does the default handling run, and the activity finishes
     * once the back stack is empty.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null && drawerLayout.C(GravityCompat.START)) {
            drawerLayout.d(GravityCompat.START);
        } else if (snackbar != null && snackbar.isShown()) {
            snackbar.hide();
        } else if (!navigator.onBackPressed()){
            super.onBackPressed();
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Otherwise this checks for intent loops, makes the intent current, and restarts with the URI
     * when an invitation is accepted. It then tracks the source, drops intercepted and home URIs,
     * rewrites legacy paths and, when there is a current account, passes the URI to handleUri.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (!initialized) {
            // App is not started yet
            return;
        }

        // Loop detection stays on unless the remote feature flag is false; its default here is
        // true.
        boolean stopLoop = app.getServices().getRemoteFeatures().getBoolean("firebase_feature_stop_infinite_loop", true);

        if (stopLoop) {
            final long timeRef = System.currentTimeMillis();
            // Intent loop detection
            lastNewIntentTime = timeRef;
            // A window opens at the first counted intent, and the count is checked every tenth
            // intent. Ten intents within 60000 ms of the window start track inf_loop and exit the
            // process with status 2; otherwise the window and count reset. For example, ten
            // intents over 30 s exit, and ten over 90 s start a new count.
            if (firstLoopTime == 0) {
                firstLoopTime = timeRef;
            }
            loopDuration = timeRef - firstLoopTime;
            loopCount++;
            if (loopCount >= 10) {
                if (loopDuration < 60000) {
                    UserAccount account = app.getServices().getAccountController().getCurrentAccount();
                    app.trackNow(new TrackingEvent("lifecycle", "inf_loop", account != null ? account.getLogin() : null));

                    System.exit(2);
                    finish();
                } else {
                    // No more loop occurred
                    firstLoopTime = 0;
                    loopCount = 0;
                }
            }
        }
        // setIntent makes later getIntent() calls, such as those in reconnection callbacks and in
        // onStart, see this intent.
        setIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            // An accepted invitation schedules restartWithUri 500 ms later on the main looper and
            // finishes this activity.
            if (app.getServices().getAccountController().importInvitation(data, true)) {
                final Uri restartUri = data;
                new Handler(Looper.getMainLooper()).postDelayed(() -> restartWithUri(restartUri), 500);
                finish();
            }

            boolean isFromIntercept = false;
            if (data.getScheme() != null && data.getScheme().startsWith("http")) {
                String path = PathSanitizer.sanitize(data.getEncodedPath());
                app.track("user_action", "from_http_interception", path);
                isFromIntercept = true;
            }

            if (data.getHost() != null) {
                Launcher.Source uriSource = Launcher.Source
                        .fromHost(data.getHost());
                String path = PathSanitizer.sanitize(data.getEncodedPath());
                switch (uriSource) {
                    case index:
                        app.track("user_action", "from_app_indexing", path);
                        // For index URIs debug is set and both from_app_indexing and from_app are
                        // tracked. debug is cleared again a few lines below.
                        SelfcareApplication.debug = true;
                        app.track("user_action", "from_app", path);
                        break;
                    case app:
                        app.track("user_action", "from_app", path);
                        break;
                    case selfcare:
                        app.track("user_action", "from_push_ip", path);
                        break;
                    case web:
                        app.track("user_action", "from_web_banner", path);
                        break;
                    case alert:
                        app.track("user_action", "from_alert", path);
                        break;
                    default:
                        break;
                }
            }
            boolean isHome = isHomePath(data.getPath());

            if (data.getPath() != null) {
                if (data.getPath().equals("/conso")) {
                    data = data.buildUpon().path("/tab/conso_factures/conso").build();
                } else if (data.getPath().equals("/factures")) {
                    data = data.buildUpon().path("/tab/conso_factures/factures").build();
                }
            }

            // Intercepted web links and home paths give a null target, so no navigation happens
            // for them.
            final Uri uri = isFromIntercept || isHome ? null : data;

            SelfcareApplication.debug = false;

            // Try to navigate to contents which are present in the URI
            final UserAccount account = app.getServices().getAccountController().getCurrentAccount();
            if (uri != null && account != null) {

                // The intent extras are reused as the navigation bundle after
                // DeepLinkExtras.Cleaner.clear has processed them.
                Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                DeepLinkExtras.Cleaner.clear(bundle);

                if (uri.getPath() != null) {
                    handleUri(uri, bundle);
                }
            }
        }
    }

    /**
     * Gives the application this activity's loading dialog again and notifies services. When the
     * app follows the system night mode and the night bits differ from the last resume, the app
     * restarts. lastUiMode is then updated before super.onResume.
     */
    @Override
    protected void onResume() {
        app.setLoadingDialog(loadingDialog);
        app.getServices().onResume(this);
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == NightMode.SYSTEM.getValue()
                && lastUiMode != null && lastUiMode != uiMode
                ) {
            restartApp();
        }
        lastUiMode = uiMode;
        super.onResume();
    }

    @Override
    protected void onPause() {
        app.getServices().onPause(this);
        super.onPause();
    }

    /**
     * Registers for EventBus events. A launch URI whose host maps to Source.index sets debug and
     * clears all fragments and history; any other launch clears debug.
     */
    @Override
    protected void onStart() {
        registerEventListener();
        Uri data = getIntent().getData();
        if (data != null && Launcher.Source.index == Launcher.Source
                .fromHost(data.getHost())) {
            SelfcareApplication.debug = true;
            popAllFragments();
        } else {
            SelfcareApplication.debug = false;
        }
        super.onStart();
    }

    /**
     * Marks the session as not in the foreground, stops bus events, dismisses loading, clears
     * debug and cancels scheduled work. It also sets restoreEnabled back to true so the next
     * onRestart reconnects.
     */
    @Override
    protected void onStop() {
        SessionState.setForeground(app, false);
        unregisterEventListener();
        dismissLoadingDialog();
        SelfcareApplication.debug = false;
        app.getServices().getScheduler().cancel();
        setSessionActive(true);
        super.onStop();
    }

    /**
     * When the activity is not finishing, this reloads accounts and the session, reconnects the
     * current account if restore is enabled, and checks the session when authentication is
     * enabled. Unlike initLoginFlow, success here does not navigate. Logout or failure clear the
     * session and show the not-connected dashboard with the drawer open.
     */
    @Override
    protected void onRestart() {
        if (!isFinishing()) {
            app.getServices().getAccountController().reload();
            app.refreshSession();
            final UserAccount account = app.getServices().getAccountController().getCurrentAccount();
            if (account != null && isRestoreEnabled()) {
                app.getAuthenticator().prepare(account);
                app.getAuthenticator().reconnect(this, account, new ReconnectCallback() {
                    @Override
                    public void onProgress() {
                        // No code
                    }

                    @Override
                    public void onSuccess(UserAccount updatedAccount) {
                        setSessionActive(false);
                        if (updatedAccount != null && updatedAccount.getToken() != null) {
                            app.getAccountStore().update(updatedAccount);
                            // RAZ event counter
                            EventBus.getInstance().reset(100);

                            // Refresh legal notice for the updated account
                            ViewModelProvider modelProvider = new ViewModelProvider(SelfcareMain.this);
                            PrivacyViewModel privacyViewModel = modelProvider.get(PrivacyViewModel.class);
                            privacyViewModel.refresh(updatedAccount);

                            // restartFragment must have been created by restoreFragment, because
                            // it is refreshed without a null check.
                            restartFragment.refresh();

                            Uri uri = getIntent().getData();
                            app.getServices().getStores().notifications.handleUri(uri);
                        }
                    }

                    @Override
                    public void onLoggedOut(UserAccount updatedAccount) {
                        setSessionActive(false);
                        app.onSessionEnd();
                        app.clearNotifications();
                        popAllFragments();
                        openDrawer();
                        navigateTo("/dashboard/pager/not_connected");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(UserAccount updatedAccount, Exception e) {
                        if (e != null) {
                            // The failure is tracked as restart_ followed by the exception's
                            // simple class name; for example, an IOException gives
                            // restart_IOException.
                            app.getServices().getTracker().report(new TrackingEvent("account_creation", "restart_" + e.getClass()
                                    .getSimpleName() , null));
                        }
                        setSessionActive(false);
                        app.onSessionEnd();
                        app.clearNotifications();
                        popAllFragments();
                        openDrawer();
                        navigateTo("/dashboard/pager/not_connected");
                        dismissLoadingDialog();
                    }
                });
            }
            if (app.getAuthenticator().isEnabled()) {
                app.getAuthenticator().checkSession(true, app.getServices().getAccountController().getCurrentAccount(), false);
            }
        }
        super.onRestart();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs only for configuration changes this activity handles itself. It restarts when the night
     * bits differ from lastUiMode and either the app follows the system or the forced mode matches
     * the new bits. For example, forced MODE_NIGHT_YES with the bits now YES restarts, while
     * forced NO with the bits YES does not.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int currentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        final int newUiMode = newConfig.uiMode;

        final int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (lastUiMode != currentUiMode &&
                ((nightMode == NightMode.SYSTEM.getValue()) || ((nightMode == AppCompatDelegate.MODE_NIGHT_NO) && (currentUiMode == Configuration.UI_MODE_NIGHT_NO)) ||
                        ((nightMode == AppCompatDelegate.MODE_NIGHT_YES) && (currentUiMode == Configuration.UI_MODE_NIGHT_YES)))
                ) {
            lastUiMode = currentUiMode;
            restartApp();
        }
    }

    /**
     * Reads the night bits of the current resource configuration, not the AppCompat night-mode
     * setting.
     */
    public boolean isDarkMode() {
        return Configuration.UI_MODE_NIGHT_YES == (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    public boolean isRestoreEnabled() {
        return restoreEnabled;
    }

    public void onResumeHook() {
        // No code for base app
    }

    /**
     * Builds a DrawerIconDrawable for resId and tints it with the resolved drawer_icon color only
     * in dark mode for one brand. It is handed to the toggle only when the toggle exists, followed
     * by syncState.
     */
    public void setDrawerIcon(final int resId) {
        DrawerIconDrawable iconDrawable = new DrawerIconDrawable(this, resId);
        if (isDarkMode() && AppConfig.brand == Brand.RED_ET_MOI) {
            iconDrawable.setColorFilter(ColorResolver.resolve(this, Colors.drawer_icon), PorterDuff.Mode.SRC_ATOP);
        }
        if (drawerToggle != null) {
           drawerToggle.i(iconDrawable);
           drawerToggle.syncState();
        }
    }

    /**
     * The tag bg.nps.tag.fg keeps this to a single NPS fragment: a call made while one is found
     * adds nothing.
     */
    public void showNpsFragment() {
        if (getSupportFragmentManager().findFragmentByTag("bg.nps.tag.fg") == null) {
            getSupportFragmentManager().m()
                    .add(NpsFragment.Companion.newInstance(), "bg.nps.tag.fg") // NPS Fragment
                    .k();
        }
    }

    /**
     * Releases the application hooks, stops the refresh manager, marks the activity as not
     * initialized, removes the tab observer and sets view and helper references to null. Methods
     * that use toolbar, navigator or drawerToggle must not run after this.
     */
    @Override
    protected void onDestroy() {
        // Cleaning references
        app.release();
        app.setTaskCallback(null);
        app.getRefreshManager().stop();
        initialized = false;
        TabSelection.getInstance().getSelectedTab().removeObserver(tabObserver);
        mainView = null;
        secondaryView = null;
        tertiaryView = null;
        bottomNavigation = null;
        drawerLayout = null;
        businessButton = null;
        businessBanner = null;
        floatingButton = null;
        dialogHelper = null;
        loadingDialog = null;
        toolbar = null;
        optionsMenu = null;
        drawerToggle = null;
        notificationMenuItem = null;
        restartFragment = null;
        navigator = null;

        super.onDestroy();
    }

    /**
     * Snackbar management
     */
    protected SFRSnackbar snackbar = null;
}
