/*
 * Base application that, in the app's main process only, opens the database helper, builds shared
 * services and initializes a chain of SDKs with one common settings object before handing off to
 * the subclass through initApp. Most collaborators (service container, web service manager,
 * authenticator, task executor, executors, cache, data manager) are created lazily by getters and
 * shared through this instance. Session, request and event callbacks are forwarded to the service
 * container's event dispatcher, and the registered main activity is updated on its UI thread.
 * reinitData shows a loading dialog, then runs a task that replaces the cache, wipes stored data
 * and redirects to login, after which it shows a toast and ends the process.
 */
package com.welvelia.android.selfcare;

import account.AccountInfo;
import account.UserAccount;

import actions.AccountActions;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import app.DataManager;
import app.IdResources;
import app.StringResources;
import app.ThemeUtils;

import appinfo.AppInfo;

import brand.Brand;

import cache.Cache;
import cache.CacheHolder;

import com.dalrera.android.services.account.DalreraAccount;
import com.dalrera.android.services.alerting.ui.DalreraAlertingUi;
import com.dalrera.android.services.common.api.data.Event;
import com.dalrera.android.services.core.adapter.sfr.SFRAuthorizedHost;
import com.dalrera.android.services.tools.DalreraTools;
import com.bumptech.glide.Glide;
import com.welvelia.android.selfcare.data.controller.SelfcareController;
import com.welvelia.android.selfcare.enabler.authenticator.SelfcareAuthenticator;
import com.welvelia.android.selfcare.enabler.authenticator.SelfcareAuthenticatorImpl;
import com.welvelia.android.selfcare.webservice.WebServiceType;
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;
import com.welvelia.android.selfcare.webservice.config.WebServiceOptinUtils;
import com.welvelia.android.theme.widget.ToastHelper;

import common.BundleOptions;
import common.DirectoryUtils;

import config.ConfigStore;
import config.ContextProvider;

import consent.ConsentManager;
import consent.ConsentStore;

import container.ServiceContainer;
import container.ServiceContainerImpl;

import core.CoreServices;

import database.AnalyticsListener;
import database.DatabaseHelper;

import dialog.LoadingDialog;

import executors.AppExecutors;
import executors.AppExecutorsImpl;

import fetcher.DataFetcher;

import flavor.AppConfig;

import gms.GmsConfig;
import gms.GmsProvider;

import http.WebServiceConfig;

import httpconfig.HttpClientConfigurator;

import interceptor.AuthInterceptor;

import java.io.File;
import java.util.List;

import locator.ServiceLocator;

import org.slf4j.LoggerFactory;

import logging.DefaultLogger;

import login.LoginRedirect;

import network.WebServiceManager;
import network.WebServiceManagerImpl;

import offer.OfferDetails;

import providers.AppManager;
import providers.DefaultProvider;
import providers.SchedulerProvider;
import providers.StorageProvider;

import request.RequestContext;

import service.ServiceListener;
import service.ServiceListenerImpl;

import session.SessionCallbacks;
import session.SessionData;

import settings.AlticeApplicationSettings;
import settings.SettingsManager;

import startup.StartupInitializer;

import state.SessionUtils;

import task.Task;
import task.TaskCallback;
import task.TaskErrorHandler;
import task.TaskExecutor;
import task.ThreadTaskExecutor;

import tracking.EventTracker;

import viewmodel.SessionViewModel;
import viewmodel.SessionViewModelFactory;

/**
 * Base Application for every product
 */
public abstract class SelfcareApplication extends Application implements SessionCallbacks, AnalyticsListener, ServiceListener {

    public static boolean debug = false;

    static {
        LoggerFactory.getLogger(SelfcareApplication.class);
    }

    public String label;
    protected ServiceContainer services;
    protected WebServiceManager webServiceManager;
    /**
     * Backing field for getAppExecutors; created by that getter or by initServices, whichever runs
     * first.
     */
    protected AppExecutors httpClient;
    protected SelfcareAuthenticator authenticator;
    protected Cache cache;
    /**
     * Set through setMainActivity and may be null; every method that uses it checks for null
     * first.
     */
    private SelfcareMain mainActivity;
    protected TaskExecutor taskExecutor = null;
    private LoadingDialog loadingDialog;
    private DataManager dataManager;
    /**
     * Set by setTaskCallback; startCallback and stopListener do nothing while it is null.
     */
    TaskCallback taskCallback;
    protected ViewModelProvider.Factory viewModelFactory;

    /**
     * Created once in onCreate, before initServices; openOrCreateDatabase falls back to the
     * default database path while it is null.
     */
    private DatabaseHelper databaseHelper = null;

    private GmsProvider gmsProvider;

    /**
     * Starts true and is updated only by the activity lifecycle callbacks registered in onCreate;
     * isInForeground reads it without locking.
     */
    private boolean inForeground = true;

    /**
     * Runs once from onCreate in the main process; the order matters, because the context provider
     * is set first, the lazy fields are filled before the SDKs receive this application, and
     * initApp runs only after the service initializer is finished.
     */
    private void initServices() {
        ContextProvider.init(getApplicationContext());
        if (services == null) {
            services = new ServiceContainerImpl(this);
        }
        if (webServiceManager == null) {
            webServiceManager = new WebServiceManagerImpl(this);
        }
        if (authenticator == null) {
            authenticator = new SelfcareAuthenticatorImpl(this);
        }
        if (taskExecutor == null) {
            // Built the same way as in getTaskExecutor, so whichever path runs first decides the
            // single instance.
            taskExecutor = new ThreadTaskExecutor(3, new TaskErrorHandler() {
                @Override
                public void onError(Throwable throwable) {
                    // ignore
                }
            });
        }
        if (httpClient == null) {
            httpClient = new AppExecutorsImpl();
        }

        // The cache is published on a background executor, so CacheHolder may not hold it yet when
        // the lines below run; getCache is synchronized, so this thread and any other caller get
        // the same instance.
        getAppExecutors().background().execute(this::initCache);

        getServices().getInitializer();
        // Started here; reinitData and setTaskCallback later reach this same instance through
        // getTaskExecutor.
        getTaskExecutor().start();

        // The subclass picks the theme from whether Play services are available; getGmsProvider
        // creates the provider on first use.
        final int themeId = getThemeId(getGmsProvider().getAvailability().isGmsAvailable());
        getServices().getThemeManager().setThemeId(themeId);

        // Client without authentication; it is reused by the consent manager below and passed to
        // initApp.
        final WebServiceConfig useConfig = getWebServiceManager().getHttpClient(WebServiceType.AuthMode.NO_AUTH);

        // Used only by the account SDK; each other SDK below gets its own freshly configured
        // builder with an equal interceptor, so no builder instance is shared between them.
        final WebServiceConfig.Builder accountConfigBuilder = HttpClientConfigurator.configure(
                new WebServiceConfig.Builder().addInterceptor(new AuthInterceptor(this, "ExampleAccount")));

        // One settings object shared by every SDK initialized below, so executors, timeout and GMS
        // provider are the same for all of them.
        AlticeApplicationSettings dalreraApplicationSettings = AlticeApplicationSettings.builder()
                .appExecutors(getAppExecutors())
                .application(this)
                .timeout(1500)
                .gmsProvider(getGmsProvider())
                .build();

        // The base URL comes from the opt-in web service URL after formatting; the sync and
        // refresh periods are set to the same value.
        final ConsentManager.ConsentConfig consentConfig = ConsentManager.ConsentConfig.builder()
                .baseUrl(WebServiceOptinUtils.format(SelfcareWebServicesConfiguration.webServiceOptin.getUrl(getApplicationContext())))
                .appId("YOUR_CONSENT_APP_ID")
                .syncPeriod(1440L)
                .refreshPeriod(1440L)
                .debug(false)
                .privacyUrl("https://consent.example/confidentialite")
                .partnersUrl("https://consent.example/partenaires")
                .scope(ConsentManager.ConsentConfig.ConsentScope.USER)
                .privacyListAsset("privacy/privacy_list_v1.json")
                .vendorsAsset("privacy/vendors_selfcare_v1.json")
                .forceDisplay(false)
                .enabled(true)
                .build();

        // The key provider reads its version and key from ConfigStore on each call rather than at
        // init, and the mode provider always answers IDENTIFIED.
        AppManager.builder().settings(dalreraApplicationSettings)
                .httpClientBuilder(HttpClientConfigurator.configure(new WebServiceConfig.Builder().addInterceptor(new AuthInterceptor(this, "ExampleAccount"))))
                .keyProvider(new AppManager.KeyProvider() {
                    @Override
                    public String getVersion() {
                        return ConfigStore.get("APP_MANAGER_KEY_SUN_VERSION");
                    }

                    @Override
                    public String getKey() {
                        return ConfigStore.get("APP_MANAGER_KEY_SUN_RED_KEY");
                    }

                })
                .modeProvider(new AppManager.ModeProvider() {

                    @Override
                    public AppManager.Mode getMode() {
                        return AppManager.Mode.IDENTIFIED;
                    }
                })
                .init();

        ServiceLocator.Companion
                .builder()
                .settings(dalreraApplicationSettings)
                .logger(new DefaultLogger())
                .listener(new ServiceListenerImpl(this, this))
                .httpClientBuilder(HttpClientConfigurator.configure(new WebServiceConfig.Builder().addInterceptor(
                        new AuthInterceptor(this, "ExampleAccount"))))
                .init();

        DalreraAlertingUi.newBuilder()
                .hostProvider(new SFRAuthorizedHost())
                .build();

        CoreServices.builder()
                .settings(dalreraApplicationSettings)
                .eventTracker(DefaultProvider.get())
                .httpClientBuilder(HttpClientConfigurator.configure(new WebServiceConfig.Builder().addInterceptor(new AuthInterceptor(this, "ExampleAccount"))))
                .init();


        DalreraTools.newBuilder()
                .dalreraApplicationSettings(dalreraApplicationSettings)
                .build();

        // Built once and shared by both account actions registered below.
        final AppInfo appInfo = createAppInfo();

        // Initialize DalreraAccount SDK.
        DalreraAccount.builder()
                .settings(dalreraApplicationSettings)
                .eventTracker(DefaultProvider.get())
                .scheduler(SchedulerProvider.get())
                .addAction(getString(StringResources.account_action_primary), AccountActions.primaryAction(this, appInfo))
                .addAction(getString(StringResources.account_action_secondary), AccountActions.secondaryAction(this, appInfo))
                .httpClientBuilder(accountConfigBuilder)
                .init();

        ConsentManager.builder()
                .settings(dalreraApplicationSettings)
                .httpClient(useConfig)
                .config(consentConfig)
                .eventTracker(DefaultProvider.get())
                .scheduler(SchedulerProvider.get())
                .storage(StorageProvider.get())
                .accountProvider(new DataFetcher() {
                    @Override
                    public Object fetch(RequestContext requestContext, yl.d_2<? super String> continuation) {
                        // Looks up the account named in the request and falls back to the default
                        // account; returns that account's login, or null when neither exists. The
                        // continuation is not used, since the answer is returned directly.
                        AccountInfo accountInfo = getServices().getController().getAccount(requestContext.getAccountId());
                        if (accountInfo == null) {
                            accountInfo = getServices().getController().getDefaultAccount();
                        }
                        if (accountInfo != null) {
                            return accountInfo.details.getLogin();
                        }
                        return null;
                    }
                })
                .build();

        // Finished only after every SDK above has been initialized; the initializer is the same
        // one obtained at the start of this method.
        getServices().getInitializer().finish();

        // Subclass hook runs last, with the no-auth client, the shared settings and the default
        // event tracker.
        initApp(useConfig, dalreraApplicationSettings, DefaultProvider.get());

    }

    /**
     * Runs on the main activity's UI thread after data is loaded; it asks the activity to refresh
     * its bottom bar and, for one brand, sets the title from the current offer.
     */
    private static void updateBottomBar(SelfcareMain activity, SelfcareController controller) {
        activity.applyBundleOptions(new BundleOptions.Builder()
                .putBoolean("b_bottom_bar_update", true)
                .build()
        );

        if (AppConfig.brand == Brand.RED_ET_MOI) {
            activity.onTitleChanged(controller.getOfferDetails().getTitle());
        }
    }

    /**
     * Returns the main screen to its logged-out look: subtitle cleared, bottom bar, animations,
     * floating button and badge hidden, and session state reset; for one brand it also selects the
     * first tab and hides one navigation item.
     */
    private static void resetMainScreen(SelfcareMain activity) {
        activity.setSubtitleAsync(null);
        activity.applyBundleOptions(new BundleOptions.Builder()
                .putBoolean("b_bottom_bar_show", false)
                .putBoolean("b_button_business_animation_show", false)
                .putBoolean("b_banner_business_animation_show", false)
                .putBoolean("b_floating_action_button_show", false)
                .build()
        );
        activity.hideNotificationBadge();

        SessionUtils.reset(activity);

        if (AppConfig.brand == Brand.RED_ET_MOI) {
            activity.setActiveTab(0);
            activity.setBottomNavItemVisible(IdResources.bottom_nav_item, false);
        }
    }

    /**
     * Runs on a background executor from initServices; getCache creates the cache if needed before
     * it is handed to CacheHolder.
     */
    private void initCache() {
        CacheHolder.setCache(getCache());
    }

    /**
     * Services are told first; the screen reset is posted with runOnUiThread, so views are touched
     * on the main thread whatever thread calls this.
     */
    public void onSessionEnd() {

        getServices().onSessionEnd();

        final SelfcareMain mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.runOnUiThread(() -> resetMainScreen(mainActivity));
        }
    }

    /**
     * Does nothing until a dialog has been set with setLoadingDialog; otherwise shows a
     * non-cancellable progress dialog with the reload title and no message or buttons.
     */
    private void showLoading() {
        final LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setTitle(StringResources.reinit_data_loading);
            loadingDialog.setMessage(null);
            loadingDialog.setPositiveButton(0, null);
            loadingDialog.setNegativeButton(0, null);
            loadingDialog.showProgress();
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        final Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created on first call and kept; the method is not synchronized.
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        if (viewModelFactory == null) {
            viewModelFactory = new SessionViewModelFactory(this);
        }
        return viewModelFactory;
    }

    /**
     * Night mode is applied in every process, but the rest of the setup runs only in the process
     * whose name equals the package name; super.onCreate is called last.
     */
    @Override
    public void onCreate() {

        // Dark mode config.
        AppCompatDelegate.setDefaultNightMode(ThemeUtils.getNightMode(getApplicationContext()));

        // A null name, returned when this process is not found, fails the comparison, so no
        // services are set up in that case.
        final String currentProcessName = currentProcessName();
        if (getPackageName().equals(currentProcessName)) {

            // Initialized before initServices, so any database opened from there on goes through
            // the helper's file and encryption choice.
            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(this, this);
                databaseHelper.init();
            }
            initServices();

            getSessionInfo();

            StartupInitializer.init();

            // The flag follows the latest lifecycle event of any activity: if activity A pauses
            // and then B resumes it ends true, but if B is destroyed after A resumed it ends
            // false.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    inForeground = true;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    inForeground = true;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    inForeground = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    inForeground = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    inForeground = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    inForeground = false;
                }
            });
        }

        super.onCreate();
    }

    /**
     * Gets the current process name
     *
     * @return the current process name
     */
    private String currentProcessName() {
        long st = System.currentTimeMillis();
        // Finds this pid among the running app processes; returns null when the list is null or
        // the pid is not in it.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            for (ActivityManager.RunningAppProcessInfo info : l) {
                if (info == null) {
                    continue;
                }
                if (info.pid == pid) {
                    long t = System.currentTimeMillis();
                    return info.processName;
                }
            }
        }
        return null;
    }

    public void resetDataComponent() {
        getServices().resetDataComponent();
    }

    /**
     * Receives the Play services availability from initServices and returns the theme id given to
     * the theme manager.
     */
    protected abstract int getThemeId(boolean forwardMessages);

    /**
     * Called once at the end of initServices, after every SDK has been initialized.
     */
    protected abstract void initApp(final WebServiceConfig webServiceConfig,
                                    final AlticeApplicationSettings dalreraApplicationSettings,
                                    final EventTracker eventTracker);

    /**
     * Called by the reinit task after all data has been cleared.
     */
    public abstract void onAppReady();

    public TaskExecutor getTaskExecutor() {
        if (taskExecutor == null) {
            taskExecutor = new ThreadTaskExecutor(3, new TaskErrorHandler() {
                @Override
                public void onError(Throwable throwable) {
                    // ignore
                }
            });
        }
        return taskExecutor;
    }

    /**
     * Created on first call with GMS forced; initServices calls this while choosing the theme.
     */
    public GmsProvider getGmsProvider() {
        if (gmsProvider == null) {
            gmsProvider = new GmsProvider(this, new GmsConfig(false, GmsConfig.GmsMode.FORCE_GMS));
        }
        return gmsProvider;
    }

    public void stopListener() {
        if (taskCallback != null) {
            taskCallback.stop();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Overrides the context's database opening: when the helper reports encryption, the helper's
     * file is opened directly, and any exception marks the helper as in fallback and opens the
     * default database instead. Without a helper, or without encryption, the default behaviour is
     * used.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

        final DatabaseHelper dbHelper = databaseHelper;
        boolean encrypted = dbHelper != null && dbHelper.isEncrypted();
        File realPath = dbHelper != null ? dbHelper.getDatabaseFile(name) : getDatabasePath(name);

        SQLiteDatabase database;
        if (encrypted) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(realPath, factory);
            } catch (Exception ignore) {
                // dbHelper cannot be null here, because encrypted is true only when the helper
                // exists.
                dbHelper.setFallback(true);
                database = super.openOrCreateDatabase(name, mode, factory);
            }
        } else {
            database = super.openOrCreateDatabase(name, mode, factory);
        }

        return database;
    }

    /**
     * The dialog is shown on the calling thread, so call this from the main thread. The flag
     * becomes the task's restart value, which clearAllData then takes as keepAppSettings and
     * LoginRedirect also receives. The first number matches the callback priority set in
     * setTaskCallback.
     */
    public void reinitData(boolean forwardMessages) {

        showLoading();

        final Task reinitDataGuiTask = new ReinitDataTask("ReinitDataGuiTask", forwardMessages);
        final TaskExecutor taskExecutor = getTaskExecutor();
        taskExecutor.execute(reinitDataGuiTask, 20, 2);
    }

    /**
     * Clears in this order: theme, three named settings groups, the remaining settings, service
     * preferences and repository, the cache, the data store, internal files, then the cache
     * directory. It runs on the reinit task's thread or on the thread started by clearDataAsync.
     */
    public void clearAllData(final boolean keepAppSettings) {

        ThemeUtils.reset(this, keepAppSettings);

        SettingsManager.getInstance(this).clear("services.core");
        SettingsManager.getInstance(this).clear("sfr_mon_compte");
        SettingsManager.getInstance(this).clear("selfcare.theme");
        SettingsManager.getInstance(this).reset(keepAppSettings);
        getServices().getPreferences().clear();
        getServices().getRepository().clear();
        getCache().clear();
        getDataManager().getStore().clear();

        // delete file in data folder
        final String[] files = this.fileList();
        // fileList can return an empty array; null entries are skipped.
        if ((files != null) && (files.length > 0)) {
            for (final String f : files) {
                if (f != null) {
                    deleteFile(f);
                }
            }
        }

        // Only direct children are deleted; File.delete fails on a non-empty subdirectory, and
        // then the folder itself also stays, with no error reported.
        try {

            // Delete files.
            final File file = new File(DirectoryUtils.getCacheDirectory(this));
            final File[] fToDelete = file.listFiles();
            if ((fToDelete != null) && (fToDelete.length > 0)) {
                for (final File f : fToDelete) {
                    if (f != null) {
                        f.delete();
                    }
                }
            }

            // Delete folder.
            file.delete();

        } catch (Exception ignore) {

        }

        //clear cached image
        Glide.d(this).b();
    }

    /**
     * Starts a new thread on each call and gives no signal when the clearing ends.
     */
    public void clearDataAsync(final boolean keepAppSettings) {
        new Thread() {
            @Override
            public void run() {
                clearAllData(keepAppSettings);
            }
        }.start();
    }

    public void resetSession() {

        getServices().resetSession();
    }

    public void clearMainFragments() {

        if (getMainActivity() != null) {
            getMainActivity().clearFragments();
        }
    }

    public SelfcareAuthenticator getAuthenticator() {
        if (authenticator == null) {
            authenticator = new SelfcareAuthenticatorImpl(this);
        }
        return authenticator;
    }

    public AppExecutors getAppExecutors() {
        if (httpClient == null) {
            httpClient = new AppExecutorsImpl();
        }
        return httpClient;
    }

    /**
     * Returns null when there is no offer or its status is "Non Dispo"; otherwise formats name,
     * number and status into the offer info string.
     */
    public String getInfoString() {

        final String info;

        OfferDetails selfcareOffer = getServices().getController().getOfferDetails();

        if (selfcareOffer == null || "Non Dispo".equals(selfcareOffer.getStatus())) {
            info = null;
        } else {
            info = getResources().getString(StringResources.offer_info,
                    selfcareOffer.getName(),
                    selfcareOffer.getNumber(),
                    selfcareOffer.getStatus());
        }

        return info;
    }

    public ServiceContainer getServices() {
        if (services == null) {
            services = new ServiceContainerImpl(this);
        }
        return services;
    }

    /**
     * Synchronized on the application, the same monitor the reinit task holds while it swaps the
     * cache, so callers never get a cache that is being closed.
     */
    public synchronized Cache getCache() {
        if (cache == null) {
            cache = new Cache(this);
        }
        return cache;
    }

    public WebServiceManager getWebServiceManager() {
        if (webServiceManager == null) {
            webServiceManager = new WebServiceManagerImpl(this);
        }
        return webServiceManager;
    }

    public SelfcareMain getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(SelfcareMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public DataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new DataManager(this);
        }
        return dataManager;
    }

    /**
     * The callback is registered on the executor with priority 20 and kept so startCallback and
     * stopListener can reach it.
     */
    public void setTaskCallback(TaskCallback taskCallback) {
        final TaskExecutor taskExecutor = getTaskExecutor();
        taskExecutor.setCallback(taskCallback);
        taskExecutor.setCallbackPriority(20);
        this.taskCallback = taskCallback;
    }

    public void startCallback() {
        if (taskCallback != null) {
            taskCallback.start();
        }
    }

    /**
     * The result is read through the service container's controller; synchronized on the
     * application.
     */
    public synchronized UserAccount getSessionInfo() {
        return getServices().getController().getUserAccount();
    }

    /**
     * Invalidates only an existing cache and never creates one; holding the application monitor
     * keeps it from running during the cache swap in the reinit task.
     */
    @Override
    public synchronized void onCacheExpired() {
        if (cache != null) {
            cache.invalidate();
        }
    }

    /**
     * Same rule as onCacheExpired: no cache is created, and it runs under the application monitor.
     */
    @Override
    public synchronized void onDataInvalidated() {
        if (cache != null) {
            cache.invalidate();
        }
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Forwarded unchanged to the service container's event dispatcher, as are onSessionData and
     * onEvent.
     */
    @Override
    public void onRequest(final String targetUrl, final String method, final String requestBody) {
        getServices().getEventDispatcher().onRequest(targetUrl, method, requestBody);
    }

    public void onSessionData(SessionData sessionData) {
        getServices().getEventDispatcher().onSessionData(sessionData);
    }

    /**
     * Services are notified first; then the activity-scoped session view model receives the
     * profile id and current context, the activity's resume hook runs on the current thread, and
     * the bottom bar update is posted to the UI thread.
     */
    public void onDataLoaded() {
        getServices().onDataLoaded();

        final SelfcareMain mainActivity = getMainActivity();
        if (mainActivity != null) {

            final SelfcareController controller = getServices().getController();
            // Scoped to the main activity, so this is the same view model instance the activity
            // itself gets.
            final SessionViewModel sessionViewModel = new ViewModelProvider(mainActivity).get(SessionViewModel.class);
            sessionViewModel.setUserId(controller.getProfile().getId());
            sessionViewModel.setCurrentContext(controller.getCurrentContext());

            mainActivity.onResumeHook();

            mainActivity.runOnUiThread(() -> updateBottomBar(mainActivity, controller));
        }
    }

    @Override
    public void onEvent(Event.Type type) {
        getServices().getEventDispatcher().onEvent(type);
    }

    public void dispatchMainEvent(String name, Bundle bundle) {
        if (getMainActivity() != null) {
            getMainActivity().dispatchEvent(name, bundle);
        }
    }

    /**
     * A new AppInfo on each call; the two strings are read from ConfigStore and the other values
     * are fixed.
     */
    public AppInfo createAppInfo() {
        final String sn = ConfigStore.get("Cv3LR");
        final String ver = ConfigStore.get("Cv3PR");

        return new AppInfo(0, "3.2", sn, ver, 2, "YOUR_APP_ID");
    }

    /**
     * Runs on the task executor; it holds the restart flag given to reinitData and reports either
     * outcome through showErrorAndExit.
     */
    class ReinitDataTask extends Task {

        private boolean restart;

        public ReinitDataTask(String name, boolean restart) {
            super(name);
            this.restart = restart;
        }

        @Override
        public boolean execute() throws Exception {

            // The old cache is closed, replaced and published to CacheHolder under the application
            // monitor, so getCache and the invalidation callbacks wait for the swap.
            synchronized (SelfcareApplication.this) {
                SelfcareApplication.this.cache.close();
                SelfcareApplication.this.cache = new Cache(SelfcareApplication.this);
                CacheHolder.setCache(SelfcareApplication.this.cache);
            }

            // Runs after the swap, so the new cache is cleared as well.
            SelfcareApplication.this.clearAllData(restart);

            SelfcareApplication.this.onAppReady();
            SessionUtils.reset(SelfcareApplication.this);

            // Session and consent state are reset after onAppReady, then the login redirect gets
            // the same restart flag.
            ConsentStore.Companion.getInstance().reset();

            LoginRedirect.redirect(SelfcareApplication.this, restart);

            return true;
        }

        /**
         * Runs for both success and failure: when restart is set the session is ended first, then
         * the dialog is dismissed, a toast is shown and the process exits 2000 ms later from the
         * main looper.
         */
        private void showErrorAndExit() {
            if (restart) {
                onSessionEnd();
            }

            dismissLoading();
            ToastHelper.makeText(SelfcareApplication.this, StringResources.reinit_data_done, Toast.LENGTH_LONG).show();
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> exitProcess(), 2000L);
        }

        private static void exitProcess() {
            // Ends the process with exit status 2, so nothing after the delayed post runs in this
            // process.
            System.exit(2);
        }

        @Override
        public void onFailure(Throwable throwable) {
            showErrorAndExit();
        }

        @Override
        public void onSuccess() {
            showErrorAndExit();
        }
    }
}
