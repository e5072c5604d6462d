/*
 * Runs the agent kernel's lifecycle around an integer status: 0 idle or released, 10 init
 * scheduled, 20 initialized, 30 start requested, 40 (no method here sets it), 50 stop requested.
 * The synchronized entry points init, start and stop check that status and post numbered messages
 * (50 init, 100 start, 300 stop) to a KernelHandler on a private worker looper. initInternal
 * performs the real init: it checks permissions and folders, then, by activation mode, either
 * builds the chain of configuration, licence, task and session managers or shuts down in limited
 * mode. release tears that chain down and quits the looper, and a later init starts a new worker
 * thread. Progress goes to the ProbeListener stored by the latest init.
 */
package app.monitor;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import activation.ActivationMode;
import agent.impl.IdentifierManager;
import app.exception.CodedWrappedException;
import app.kpi.mode.CollectionMode;
import app.privacy.AnonymousFilter;
import app.telephony.imei.ImeiProvider;
import boot.BootType;
import com.v3d.android.library.mscore.MScoreSDK;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import config.FileConfigLoader;
import device.ssaid.SsaidProvider;
import lifecycle.StopReason;
import logging.Log2;
import measurement.ProbeListener;
import notifier.BaseNotifier;

import java.io.File;
import java.util.List;

/**
 * Internal service that encapsulates all Kernel tasks
 */
public abstract class BaseKernel extends ContextWrapper implements DeviceConfig, ConfigUpdateRequester {

    /**
     * Static, so it is shared by every kernel instance; once any init passes auto as true it stays
     * true.
     */
    protected static boolean firstRun;
    /**
     * Name of the private SharedPreferences file opened in the constructor; the stored SDK version
     * lives in it.
     */
    public static String KILL_PROTECTION_PREF = "com.v3d.vallelix.KILL_PROTECTION_SHARED_PREF";
    /**
     * Key in that file for the last SDK version that ran; -1 when it is absent means no earlier
     * run.
     */
    public static String SDK_VERSION_PREF = "com.v3d.vallelix.SDK_VERSION_SHARED_PREF";
    /**
     * Posts to workerThread's looper; scheduleInit replaces both this handler and the thread when
     * the old looper has been quit.
     */
    protected KernelHandler handler;
    protected final PermissionHelper permissions;
    protected WorkerHandlerThread workerThread;
    protected final SharedPreferences preferences;
    protected final SafeMode settings;
    protected final DefaultConfig config;
    protected final ValleLixContextWrapper storage;
    protected final Broadcaster moduleFactory;
    protected CollectionMode tracker;
    protected ProbeComponents configManager;
    protected Notification notification;
    protected TaskManager dispatcher;
    protected ConfigurationManager engine;
    protected ManagerRegistry sessionManager;
    protected ProbeListener callback;
    /**
     * Lifecycle state described above; written only through setStatus.
     */
    private int status;
    private LicenseManager reporter;

    /**
     * Create kernel instance to be use get any configuration
     */
    public BaseKernel(Context context, DefaultConfig config, SafeMode controller, Broadcaster moduleFactory, CollectionMode tracker) {
        // Builds a fresh ValleLixContextWrapper on the same context as the storage used for folder
        // checks.
        this(context, config, controller, moduleFactory, new ValleLixContextWrapper(context), tracker);
    }


    public BaseKernel(Context context, DefaultConfig config, SafeMode controller, Broadcaster moduleFactory, ValleLixContextWrapper storage, CollectionMode tracker) {
        super(context);

        this.settings = controller;
        this.config = config;
        this.storage = storage;
        this.tracker = tracker;
        this.moduleFactory = moduleFactory;

        this.permissions = new PermissionHelper(context);
        // The worker thread starts at construction, so the handler below can bind to its looper
        // right away; its name embeds the tracker's string form.
        this.workerThread = new WorkerHandlerThread("KERNEL_" + this.tracker);
        this.workerThread.start();
        this.handler = new KernelHandler(this, workerThread.getLooper());
        this.preferences = context.getSharedPreferences(KILL_PROTECTION_PREF, MODE_PRIVATE);

    }

    /**
     * Stop SDK in limited mode
     */
    private void initLimitedMode() {

        Log2.info("Kernel", "initInternalLimitedMode()");

        // Status 0 here and again inside release lets a later init schedule a new init.
        setStatus(0);

        setMode(StopReason.LIMITED_MODE);

        // release quits the worker looper and calls callback.onConnected before the onProgress(3)
        // below.
        release();

        if (callback != null) {
            callback.onProgress(3);
        }

    }

    protected abstract void setMode(StopReason stopReason);

    private void initFull() {

        // Order matters in this method: managers are built in dependency order, and
        // dispatcher.start runs only after the session manager and task factory exist.
        Log2.info("Kernel", "initializeInternal(" + settings.getSafeModeState() + ")");

        Context context = getApplicationContext();
        // The old version must be read before the new one is written below, otherwise every run
        // would look like a non-upgrade.
        int version = preferences.getInt(SDK_VERSION_PREF, -1);
        // With no stored value (-1) this is true, so a first run also migrates, forces a sync and
        // clears the dispatcher.
        boolean isUpgradeVersion = isSdkVersionChanged(version);

        if (isUpgradeVersion) {
            // Migrate stored data from the previous SDK version
            migrateFrom(version);
        }
        // Writes the field preferences; the local of the same name declared below shadows that
        // field for the rest of this method.
        preferences
                .edit()
                .putInt( SDK_VERSION_PREF,  909030028)
                .apply();

        // Must run before DatabaseRegistry.getInstance().getCacheDatabase() further down.
        DatabaseRegistry.initialize( context.getApplicationContext());

        RadioPlugins plug = PluginLoader.loadPlugins(context, config.getPlugins());

        LicenceSettings prefs = new LicenceSettings(context, config);

        // From here on, the name preferences refers to this LicensePreferences, not the
        // kill-protection file.
        LicensePreferences preferences = new LicensePreferences(context);

        InstanceCache cache = InstanceCache.getInstance();

        IdentifierManager ids = new IdentifierManager( context, config.getMultiApp(), permissions, prefs, preferences, this);

        // The agent's identity, which its requests to the portal carry: the licence's DQA id (none
        // before a licence) and the device id its multiapp setting names (none when it can't be read).
        String deviceId = null;
        try {
            // fetchId(false) is wrapped so that any of these four failures leaves deviceId null
            // instead of aborting init.
            deviceId = ids.fetchId(false);
        } catch (ImeiProvider.ImeiInvalidException | ImeiProvider.MissingPermissionException
                | BaseNotifier.ProcessingException | SsaidProvider.SsaidUnavailableException e) {
            Log2.warning("Kernel", "No device id (" + e + ")");
        }
        ThemeDefaults.getInstance().setIdentity(prefs.getLicenceInfo().getIdentifier(), deviceId);

        PortalObservable portal = PortalObservable.getInstance();

        Looper looper = handler.getLooper();

        RetryPolicy2 policy = new RetryPolicy2();

        // Only the first ConfigurationPlugin is used; null is passed when the plugins list none.
        List<ConfigurationPlugin> plugins =  plug.getElementsOfType(ConfigurationPlugin.class);

        ConfigurationManager manager = new ConfigurationManager(
                context, looper, prefs,
                preferences, config, moduleFactory, permissions, tracker, firstRun, notification,
                policy, plugins.isEmpty() ? null : plugins.get(0), portal);

        engine = manager;

        // Registered as a portal observer; runRelease removes this same registration.
        portal.addObserver(engine);

        if (isUpgradeVersion) {
            // Force sync if the SDK version changed
            engine.forceSync();
        }

        // The engine's current state supplies the store used by ProbeComponents, the KPI collector
        // and the crash-report portal URL.
        RequestConfig request = engine.getState();

        configManager = new ProbeComponents( request.getStore(), config, prefs);

        ProbeTaskA sender = configManager.getTaskA();

        // Needs the task sender from configManager, so it is created after ProbeComponents.
        reporter = new LicenseManager(context, prefs, preferences, this, workerThread.getLooper(), sender);

        KpiCollector.initialize(engine, request);
        CacheDatabase database = DatabaseRegistry.getInstance().getCacheDatabase();

        // Gets the kernel handler, so its work can reach the same worker looper.
        dispatcher = new TaskManager(database.getDatabase(), context, cache, engine, permissions, tracker, handler);

        // Cleared before start below, so that tasks from an earlier SDK version never run.
        if (isUpgradeVersion)
            dispatcher.clearAll();

        CrashReportingManager reporting = new CrashReportingManager(context);

        ActionCallback crashReporter = reporting.getCrashlytics();

        // Crash reporting may be absent; when present it is tagged with the licence identifier and
        // the portal URL.
        if (crashReporter != null) {

            crashReporter.setUserIdentifier(reporter.getCurrentLicense().getIdentifier());

            crashReporter.setCustomKey("PORTAL_URL", request.getStore().getPortalUrl().toString());

        }

        CounterRegistry registry = new CounterRegistry();

        File folders = SpoolFolders.getRootDir(context);

        ClientSession cs = new ClientSession(context, folders);

        // The kernel is passed three times as the interfaces the registry needs, and engine twice.
        sessionManager = new ManagerRegistry(context, config, workerThread.getLooper(),
                registry, new ServiceCache(context), reporter, engine, ids, dispatcher,
                configManager, engine.getKpiCollector(), this, this, this,
                moduleFactory, policy, engine, cs, storage, plug);

        // Null only when engine is null, which cannot be the case here because engine was assigned
        // above.
        SettingsController controller = getRemoteConfig();

        if (controller != null) {
            controller.setListener(sessionManager);
        }

        AnonymousFilter filter = new AnonymousFilter(config.isAnonymous(), config.getNonAnonymizedFields());

        SpoolFolders filters = new SpoolFolders(context, ids, reporter, cs, filter);

        TaskFactory factory = new TaskFactory(context, config, sessionManager,
                sessionManager.getProviderManager(), registry, configManager, filters,
                engine, plug, looper, moduleFactory, config.isHttpEncryption(), config.isKpiCompression());


        // Last wiring step; status 20 and onStopped2 follow only after the dispatcher has started.
        dispatcher.start(factory);

        setStatus(20);

        if (callback != null) {
            callback.onStopped2();
        }


    }

    private Object runInit() {

        // checkEnvironment has already reset the status to 0 when it fails, so onProgress(4)
        // signals that init was aborted.
        if (!checkEnvironment()) {

            if (callback != null) {
                callback.onProgress(4);
            }

            return null;

        }

        ActivationMode mode = settings.getSafeModeState();

        // SAFE_MODE and DISABLED both run full init; any other state skips both branches and
        // leaves the status unchanged.
        switch (mode) {

            case SAFE_MODE:
            case DISABLED:
                initFull();
                break;
            case LIMITED_MODE:
                initLimitedMode();
                break;
        }


        return null;

    }

    private Object runRelease() {

        // Runs even when the release is refused below; initWithListener registers the handler
        // again.
        MScoreSDK.INSTANCE.unRegisterCrashHandler();

        // Status 30, 40 or 50 means a start or stop is in progress, so teardown is refused.
        if (status >= 30) {

            Log2.warning("Kernel", "Kernel is not ready to be released (" + status + ")");

            return null;

        }

        // Lets queued messages finish and then stops the looper, which makes later sends to this
        // handler fail; scheduleInit relies on that to create a new thread.
        workerThread.quitSafely();

        if (reporter != null) {

            reporter.refresh();

            reporter = null;

        }

        if (sessionManager != null) {

            sessionManager.release();

            sessionManager = null;

        }

        if (engine != null) {

            // Undoes the portal registration made in initFull.
            PortalObservable.getInstance().deleteObserver(engine);

            engine = null;

        }

        configManager = null;

        if (dispatcher != null) {

            dispatcher.refresh();

            dispatcher = null;
        }

        sessionManager = null;

        // Back to 0 so a later init can schedule a fresh init.
        setStatus(0);

        if (callback != null) {
            // onConnected is the release-complete signal; initLimitedMode adds onProgress(3) after
            // it.
            callback.onConnected();
        }


        return null;
    }

    private Object runStart() {

        // Records the stop reason before start() re-enters runRestart through the synchronized
        // start.
        setStopReason(StopReason.DQA_STOPPED_OR_KILLED);

        start();

        return null;

    }

    private Boolean runRestart() {

        // In state 40 nothing is posted and true is returned; only the listener is told, with
        // onError after rescheduling the engine state when disabled, otherwise onDisconnected.
        if (status == 40) {
            //Call onError callback if listener was registered
            if (callback != null) {
                if (settings.getSafeModeState().equals(ActivationMode.DISABLED)) {
                    if (dispatcher != null && engine != null) {
                        dispatcher.schedule(engine.getState());
                    }
                    callback.onError();
                } else {
                    callback.onDisconnected();
                }
            }
            return true;
        }

        // Do not start while the current license is not valid
        if (sessionManager != null && sessionManager.getSettings().getCurrentLicense().isValid() == false) {
            // False lets the caller see that no start was posted; status stays unchanged.
            return false;
        }

        // Marked 30 before posting message 100, so runRelease and repeated starts see a start in
        // progress.
        setStatus(30);

        Message msg = handler.obtainMessage(100);

        handler.sendMessage(msg);

        return true;
    }

    private boolean checkEnvironment() {

        // INTERNET and WAKE_LOCK are both required; without them the status resets to 0 and init
        // aborts.
        if (!hasRequiredPermissions()) {

            Log2.info("Kernel", "Missing INTERNET and WAKE_LOCK permission to run, SDK stop now");

            setStatus(0);

            return false;

        }

        // Create the files folder if needed
        File folder = storage.getFilesDir();

        Log2.debug("Kernel", "Init folders (" + folder + ")");

        if (!folder.exists()) {

            // The internal files folder is mandatory; if it cannot be created, init stops.
            if (!folder.mkdirs()) {

                Log2.info("Kernel", "Can't create folder " + folder + ", SDK stop now");

                setStatus(0);

                return false;

            }
        }

        try {

            // Create the external folder if needed
            folder = storage.getExternalValleLixDir();

            Log2.debug("Kernel", "Init folders (" + folder + ")");

            // External storage is optional; a null folder, a failed mkdirs or a wrapped exception
            // is only logged and init continues.
            if (folder != null) {

                if (!folder.exists()) {

                    if (!folder.mkdirs()) {

                        Log2.warning("Kernel", "Can't create folder " + folder);

                    }

                }

            } else {

                Log2.warning("Kernel", "No External Storage Found");

            }

        } catch (CodedWrappedException p) {

            Log2.warning("Kernel", p.getLocalizedMessage());

        }

        return true;

    }

    private Boolean runStop(StopReason reason) {

        // Refuses while a stop is already pending (status 50).
        if (status >= 50) {

            Log2.warning("Kernel", "Can't stop Kernel in the current state (" + status + ")");

            return false;

        }

        // Set before posting message 300 with the reason as its payload, so a second stop call is
        // rejected.
        setStatus(50);

        Message msg = handler.obtainMessage(300, reason);

        handler.sendMessage(msg);

        return true;

    }

    /**
     * Called when the application is upgraded.
     */
    private void onVersionUpgraded(String version, String newVersion) {

        Log2.debug("Kernel", "onApplicationVersionUpgraded(), from old version : " + version + " ; to new version : " + newVersion);

        // checkAppVersion calls this only when sessionManager is non-null, which the boot KPI code
        // below also depends on.
        if (null != sessionManager) {

            //Update the last DQA version.
            sessionManager.getSettings().updateDqaVersion(newVersion);
        }

        Bundle bundle = new Bundle();

        bundle.putSerializable( "isResult", false);

        // Reports an AGENT_UPDATE boot KPI, posted through the session manager with isResult set
        // to false.
        EQBootKpi appBootKpi = KpiCollector.getInstance().createBootKpi( BootType.AGENT_UPDATE, sessionManager.getProviderManager());

        BootMessage message = new BootMessage(appBootKpi, bundle);

        KpiDispatcher.postEnvelope(message, sessionManager);

    }

    /**
     * Check if the SDK version has changed
     *
     * @param oldVer - The old SDK version
     * @return true if the version has changed, false otherwise
     */
    private boolean isSdkVersionChanged(int oldVer) {

        Log2.debug("Kernel", "checkSdkVersion old = " + oldVer + ", new = 909030028");

        // 909030028 is the same constant that initFull stores under SDK_VERSION_PREF.
        return oldVer != 909030028;

    }

    protected abstract void setStopReason(StopReason reason);

    /**
     * Init method body, should be called synchronously.
     */
    private Object initWithListener(ProbeListener listener, boolean auto, Notification ongoing) {

        // Statuses 0 to 9 schedule a new init; otherwise the current state decides what happens.
        if (status < 10) {

            scheduleInit(listener, auto, ongoing);

        } else {

            Log2.warning("Kernel", "Kernel is already initialized (" + status + ")");

            // At 10 an init is already queued, so the only effect is the warning above; the new
            // listener is not stored.
            switch (status) {

                case 20:
                case 30:
                case 40:

                    // Already initialized, so the new listener takes over and gets the
                    // init-complete callback onStopped2 at once.
                    callback = listener;

                    listener.onStopped2();

                    break;

                case 50:

                    Log2.error("Kernel", "Try to restore the kernel state");

                    // At 50 (stopping) the old callback is dropped and a new init is scheduled,
                    // which stores the new listener.
                    callback = null;

                    setStopReason(StopReason.DQA_STOPPED_OR_KILLED);

                    scheduleInit(listener, auto, ongoing);

                    break;

            }

        }

        // Registered on every init call; runRelease unregisters it.
        MScoreSDK.INSTANCE.registerCrashHandler();

        return null;

    }

    /**
     * Migrate the Agent from a previous version
     */
    private void migrateFrom(int version) {

        // User preferences are passed to upgradeData, which may set a data-collection default in
        // them.
        SharedPreferences prefs = getBaseContext().getSharedPreferences("com.v3d.vallelix.user_prefs", MODE_PRIVATE);

        upgradeData(version, prefs, getBaseContext(), settings);
    }

    private void scheduleInit(ProbeListener listener, boolean auto, Notification ongoing) {

        // Set before posting message 50, so another init call sees 10 and does not queue a second
        // init.
        setStatus(10);

        // Sticky OR: firstRun is only ever raised to true here, never lowered.
        if (!firstRun)
            firstRun = auto;

        // The listener and notification must be stored before message 50 is posted, because
        // initFull reads them on the worker thread.
        callback = listener;

        notification = ongoing;

        Message msg = handler.obtainMessage(50);

        if (!handler.sendMessage(msg)) {
            // The worker looper was quit by an earlier release; a new worker thread runs this init.
            workerThread = new WorkerHandlerThread("KERNEL_" + this.tracker);
            workerThread.start();
            handler = new KernelHandler(this, workerThread.getLooper());
            handler.sendMessage(handler.obtainMessage(50));
        }
    }

    private boolean hasRequiredPermissions() {
        // Both permissions must be granted for the check to pass.
        return permissions.arePermissionsGranted(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
    }

    /**
     * Instructs the engine to restart.
     */
    @Override
    public void restart() {

        // Goes through runStart, so the stop reason is recorded before start().
        Log2.measureTime("restart", () -> runStart());

    }

    protected void checkAppVersion() {

        Log2.debug("Kernel", "checkApplicationVersion()");

        try {

            // Get current app version
            Context context = getBaseContext();

            PackageManager packageMgr = context.getPackageManager();

            // Flags 0 asks only for basic package info; versionName is the app's user-visible
            // version.
            PackageInfo packageInfo = packageMgr.getPackageInfo(context.getPackageName(), 0);

            String appVersion = packageInfo.versionName;

            Log2.info("Kernel", "App version from package : " + appVersion);

            if (null != sessionManager) {

                Log2.info("Kernel", "App version from license : " + sessionManager.getSettings().getCurrentLicense().getDqaVersion());

                // A null stored DQA version counts as an upgrade, as does any string that differs
                // from the package version.
                if ((null == sessionManager.getSettings().getCurrentLicense().getDqaVersion())
                        || (!sessionManager.getSettings().getCurrentLicense().getDqaVersion().equals(appVersion))) {

                    // Any exception in this method, including a missing package or a null licence,
                    // is caught and ignored, so the version check is skipped silently.
                    onVersionUpgraded(sessionManager.getSettings().getCurrentLicense().getDqaVersion(), appVersion);

                }
            }

        } catch (Exception e) {

        }

    }

    public void requestRefresh() {

        // Message 400 carries no payload; the work is left to the handler.
        Message msg = handler.obtainMessage(400);

        handler.sendMessage(msg);
    }

    protected void setStatus(int status) {

        Log2.debug("Kernel", String.format("setStatus " + status));

        // The status is published to the LicenseManager2 singleton before the field is updated.
        LicenseManager2.getInstance(getBaseContext()).updateStatus(status);

        this.status = status;
    }

    /**
     * Synchronized read; getLicenseStatus goes through here.
     */
    public synchronized int getStatus() {
        return status;
    }

    /**
     * Return reference on the session manager
     *
     * @return the session manager
     */
    public ManagerRegistry getSessionManager() {
        return sessionManager;
    }

    /**
     * Return reference on the task dispatcher
     *
     * @return the dispatcher
     */
    public TaskManager getDispatcher() {
        return dispatcher;
    }

    public synchronized void initInternal() {

        Log2.measureTime("Kernel::initInternal()" + System.currentTimeMillis(), () -> runInit());

    }

    /**
     * Stop SDK thread
     */
    public synchronized void release() {

        Log2.measureTime("Kernel::release", () -> runRelease());

    }

    public synchronized boolean start() {

        return (boolean) Log2.measureTime("Kernel::start", () -> runRestart());

    }

    public SettingsController getRemoteConfig() {

        // Copied to a local so the null check and getRunner use the same reference even if release
        // clears engine.
        ConfigurationManager manager = engine;

        return (manager != null ? manager.getRunner() : null);

    }

    @Override
    public void onMessage(ServerConfigListener callback) {

        // Message 500 with unused args -1 and the callback as its object; onReport uses 600 in the
        // same way.
        Message message = handler.obtainMessage( 500, -1, -1, callback);

        handler.sendMessage(message);

    }

    @Override
    public void onReport(ServerConfigListener callback) {

        Message message = handler.obtainMessage( 600, -1, -1, callback);

        handler.sendMessage(message);

    }

    void upgradeData(int version, SharedPreferences prefs, Context context, SafeMode controller) {

        // Safe mode is turned off on every migration before any data step.
        controller.deactivateSafeMode2();

        // -1 (no stored version) is below every threshold, so on a first run only this block acts:
        // encryption is skipped and only the missing data_collect_enabled default is written.
        if (version < 8_00_01_0006) {
            // Encrypting existing databases makes sense only when an earlier version ran.
            if (version != -1)
                EncryptedDatabaseHelper.encryptAll(context);

            // commit writes synchronously; an existing user choice is never overwritten.
            if (prefs != null && !prefs.contains("data_collect_enabled")) {
                prefs.edit().putBoolean("data_collect_enabled", config.isDataCollect()).commit();
            }
        }

        // remove config file for upgrade
        if (version != -1 && version < 9_00_00_000) {
            // Each later step needs a real earlier version below its threshold; for example a
            // stored 900000001 is not below 9_00_00_000 but is below 9_01_07_0014, so it gets the
            // cube-database encryption but keeps its config file.
            new FileConfigLoader(context).deleteConfigFile();
        }

        if (version != -1 && version < 9_01_07_0014) {
            EncryptedDatabaseHelper.encryptCubeDatabase(context);
        }

        // Clears the volume store kept under the app's internal files directory.
        if (version != -1 && version < 9_05_00_0027) {
            new AppVolumeStore(getApplicationContext().getFilesDir()).clearAll();
        }
    }

    /**
     * Init method
     */
    public synchronized void init(ProbeListener listener, boolean auto, Notification ongoing) {
        // The timing label includes the current milliseconds, so each init call is logged under
        // its own name.
        Log2.measureTime("Kernel::init()" + System.currentTimeMillis(), () -> initWithListener(listener, auto, ongoing));
    }

    /**
     * Compares each argument with getLicenseStatus(), not with the raw status; the loop variable
     * shadows the status field.
     */
    public boolean isStatusOneOf(int... statuses) {

        for (int status : statuses) {

            // Example: isStatusOneOf(1, 2) is true in raw status 30, or in 20 with or without a
            // valid licence.
            if (status == getLicenseStatus())
                return true;

        }

        return false;
    }

    public void refreshSession() {

        if ( sessionManager != null) {
            // Only pauses services; with no session manager it does nothing.
            sessionManager.pauseServices();
        }
    }


    public synchronized boolean stop(StopReason reason) {

        // The cast takes the boolean that runStop returns through Log2.measureTime; start uses the
        // same pattern.
        return (boolean) Log2.measureTime("Kernel::stop" + reason, () -> runStop(reason));

    }

    protected abstract void onReady();

    public int getLicenseStatus() {

        // Maps the raw status to a licence code: 5 limited while idle, 2 initialized without a
        // valid licence, 1 initialized or starting, 4 or 3 at 40 and 50 depending on safe mode,
        // otherwise 0.
        switch (getStatus()) {

            case 0:
            case 10:

                if (settings.getSafeModeState().equals(ActivationMode.LIMITED_MODE))
                    return 5;

                break;
            case 20:

                // With no session manager or an invalid licence this returns 2; otherwise control
                // falls through to case 30 and returns 1.
                if (sessionManager == null || !sessionManager.getSettings().getCurrentLicense().isValid())
                    return 2;
            case 30:

                return 1;

            case 40:
            case 50:
                // Status 40 or 50 in SAFE_MODE gives 4; any other mode gives 3.
                if (settings.getSafeModeState().equals(ActivationMode.SAFE_MODE)) {
                    return 4;
                }

                return 3;

        }

        return 0;

    }

}
