/*
 * Holds the agent's current RequestConfig and rebuilds it when a SyncResult arrives: a new server
 * configuration, an access policy, changed client settings, or the null change of a forced sync.
 * onResult runs applyChange, which persists a new configuration file, picks the configuration and
 * policy, and wraps them in a TestConfigBundle. A policy bundle goes straight to update; every
 * other bundle goes to the notifier. update restarts protection when the bundle has no policy,
 * rebuilds the state field, classifies the change with ChangeDetector, and notifies this object's
 * observers with the code and the new state.
 */
package app.monitor;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import activation.ActivationMode;
import app.config3.ConfigurationMapper;
import app.exception.CodedWrappedException;
import app.kpi.mode.CollectionMode;
import com.v3d.equalcore.external.bootstrap.foreground.EQForegroundService;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import config.BaseConfigLoader;
import config.FileConfigLoader;
import logging.Log2;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigurationManager extends ObservableModel implements SyncCallback, Observer {
    /**
     * Classifies each rebuild for observers; it holds no state of its own.
     */
    private final ChangeDetector stateHolder = new ChangeDetector();
    private final DefaultConfig provider;
    private final ProtectionEngine kpiCollector;
    private final FileConfigLoader configLoader;
    private final LicensePreferences portalSettings;
    private final CollectionMode mode;
    private final Notification notification;
    private final PortalObservable notifier;
    private final PermissionHelper eventHub;
    private final ConfigurationPlugin plugin;
    private final boolean foreground;
    private final SettingsController runner;
    private final Broadcaster registry;
    private final LicenceSettings locationSource;
    private final Context context;
    /**
     * The latest RequestConfig. update replaces it before observers are told, so an observer
     * calling getState sees the new value.
     */
    private RequestConfig state;

    /**
     * initState runs last because it reads runner, kpiCollector, locationSource, mode, plugin and
     * foreground, all of which are assigned above it. The runner gets a ConfigHandler bound to
     * this manager on the given looper.
     */
    public ConfigurationManager(Context context, Looper looper, LicenceSettings locationSource, LicensePreferences portalSettings, DefaultConfig provider, Broadcaster registry, PermissionHelper eventHub, CollectionMode mode, boolean foreground, Notification notification, RetryPolicy2 modeChecker, ConfigurationPlugin plugin, PortalObservable notifier) {
        this.provider = provider;
        this.registry = registry;
        this.runner = new SettingsController(context, new ConfigHandler(this, looper), registry);
        this.kpiCollector = new ProtectionEngine(context, provider, modeChecker, this, registry, looper);
        this.configLoader = new FileConfigLoader(context);
        this.locationSource = locationSource;
        this.portalSettings = portalSettings;
        this.mode = mode;
        this.foreground = foreground;
        this.notifier = notifier;
        this.eventHub = eventHub;
        this.context = context;
        this.notification = notification;
        this.plugin = plugin;
        this.state = initState();
    }

    /**
     * Always returns null; failures surface only through the error reference. For a new server
     * configuration, the temporary file is copied over the config file first. If that copy fails,
     * nothing else happens: no bundle is sent and the portal URL is not updated.
     */
    private Object applyChange(SyncResult change, AtomicReference<IOException> error) {
        if (change instanceof ServerConfiguration) {
            ServerConfiguration config = (ServerConfiguration) change;
            try {
                writeConfig(config);
            } catch (IOException ex) {
                error.set(ex);
                return null;
            }
            this.portalSettings.setServer(config.getConfiguration().getPortalurl());
        }
        ServerConfiguration config = null;
        AccessPolicy profile = null;
        if (change instanceof AccessPolicy) {
            config = loadConfig();
            profile = (AccessPolicy) change;
        } else if (change instanceof SettingsController) {
            SettingsController controller = (SettingsController) change;
            // When advertising is not allowed, the stored configuration file is removed before the
            // reload below, and startForeground stops the service.
            if (!controller.isAdvertisingAllowed()) {
                this.configLoader.deleteConfigFile();
            }
            startForeground(controller, Build.VERSION.SDK_INT, this.notification);
            config = loadConfig();
        } else {
            config = loadConfig();
        }
        // Only the loaded configuration's own path is checked. A failed delete is logged and does
        // not stop the update.
        if (config != null && config.mPath != null && !deleteTmpConfig(config)) {
            Log2.warning("V3D-EQ-CONFIG", "Failed to delete tmp configuration from " + config.mPath);
        }
        TestConfigBundle configBundle = new TestConfigBundle(config, profile, change);
        // A policy change is applied synchronously through update. Other changes reach observers
        // only through the notifier.
        if (change instanceof AccessPolicy) {
            update(this, configBundle);
        } else {
            this.notifier.notifyObservers(configBundle);
        }
        return null;
    }

    private RequestConfig buildState(ServerConfiguration config, AccessPolicy profile, ActivationMode mode) {
        return createState(config, profile, locationSource.getLicenceInfo(), this.mode, mode, plugin, foreground,Build.VERSION.SDK_INT);
    }

    /**
     * The license-status broadcast fires only when there was a previous state and its enabled flag
     * differs from the new one. The configuration-updated broadcast is sent every time and carries
     * the new state's getTimeoutMillis value as its extra.
     */
    private void notifyState(RequestConfig oldConfig, RequestConfig newConfig) {
        if (oldConfig != null && oldConfig.isEnabled() != newConfig.isEnabled()) {
            registry.sendBroadcast(context, "com.v3d.equalone.ACTION_LICENSE_STATUS_CHANGED");
        }
        registry.sendBroadcast(context, "com.v3d.equalone.ACTION_CONFIGURATION_UPDATED", new BundleBuilder().putLong("com.v3d.vallelix.equalone.EXTRA_VERSION", newConfig.getTimeoutMillis()).build());
    }

    private boolean deleteTmpConfig(ServerConfiguration config) {
        // False when there is no path or when the file could not be deleted.
        return config.mPath != null && new File(config.mPath).delete();
    }

    /**
     * Does nothing when the configuration or its path is missing. Otherwise the file at mPath is
     * copied to the loader's configuration file location.
     */
    void writeConfig(ServerConfiguration config) throws IOException {
        if (config != null && config.mPath != null) {
            FileUtils.copyFile(new File(config.mPath), BaseConfigLoader.configFile(context), true);
        }
    }

    /**
     * Loads whatever configuration is on disk, possibly null, and starts protection with it to
     * obtain the initial access policy. It then builds the first state with the current safe-mode
     * state, and assigns state itself as well as returning it.
     */
    private RequestConfig initState() {
        ServerConfiguration config = loadConfig();
        ConfigBundle configBundle = new ConfigBundleMapper().buildConfig(config, runner);
        state = buildState(config, kpiCollector.startProtection(configBundle, mode, foreground), SafeMode.getInstance().getSafeModeState());
        return state;
    }

    /**
     * A load failure wrapped as CodedWrappedException yields null, and later steps pass that null
     * on to the mapper instead of failing.
     */
    private ServerConfiguration loadConfig() {
        try {
            return configLoader.loadConfiguration();
        } catch (CodedWrappedException e) {
            return null;
        }
    }

    // Any IOException recorded while applying the change is rethrown undeclared to the caller.
    @Override
    @SneakyThrows
    public void onResult(SyncResult change) {
        // The timed lambda records an IOException in this reference instead of throwing it. The
        // exception is rethrown only after timing completes.
        AtomicReference<IOException> error = new AtomicReference();
        Log2.measureTime("onChange(" + change + ")", () -> ConfigurationManager.this.applyChange(change, error));
        IOException ex = error.get();
        if (ex != null) {
            throw ex;
        }
    }

    ConfigurationMapper createMapper(ServerConfiguration config, AccessPolicy profile, InformationSource source, ActivationMode mode, ConfigurationPlugin plugin) {
        return new ConfigurationMapper(provider, config, runner, profile, source, mode, plugin);
    }

    public RequestConfig getState() {
        return this.state;
    }

    RequestConfig createState(ServerConfiguration config, AccessPolicy profile, InformationSource source, CollectionMode mode, ActivationMode adaptation, ConfigurationPlugin plugin, boolean foreground, int sdkVersion) {
        // The mapper is used only in FULL mode with a policy, and only in the foreground or below
        // API 26 (Android 8.0). Otherwise the feature path builds it, through the same mapper
        // (ConfigurationMapper is the one version of the mapper that is built).
        if (mode == CollectionMode.FULL && profile != null && (foreground || sdkVersion < 26)) {
            return createMapper(config, profile, source, adaptation, plugin).build();
        }
        return createFeatures(config, profile, source, adaptation, plugin, foreground).build();
    }

    ConfigurationMapper createFeatures(ServerConfiguration config, AccessPolicy profile, InformationSource source, ActivationMode adaptation, ConfigurationPlugin plugin, boolean foreground) {
        return createMapper(config, profile, source, adaptation, plugin);
    }

    /**
     * When advertising is allowed, the service is started with the notification as an extra:
     * through startForegroundService if EQForegroundService.canStartForeground agrees, and through
     * startService otherwise. An IllegalStateException from either call is logged and dropped.
     * When advertising is not allowed, the service is stopped.
     */
    void startForeground(SettingsController runner, int sdkVersion, Notification notification) {
        if (runner.isAdvertisingAllowed()) {
            try {
                Intent intent = new Intent(context, EQForegroundService.class);
                intent.putExtra("EXTRA_FOREGROUND_NOTIFICATION", notification);
                if (EQForegroundService.canStartForeground(context, notification)) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (IllegalStateException e) {
                Log2.warning("V3D-EQ-CONFIG", "Failed to start service " + e);
            }
        } else {
            context.stopService(new Intent(context, EQForegroundService.class));
        }
    }

    public ProtectionEngine getKpiCollector() {
        return kpiCollector;
    }

    public SettingsController getRunner() {
        return runner;
    }

    /**
     * Only stops every rule of the collector; nothing here starts them again.
     */
    public void refreshKpi() {
        kpiCollector.stopAllRules();
    }

    /**
     * The configuration file is deleted before the reload that onResult performs. The null change
     * goes through the notifier path, and ChangeDetector turns it into RELOAD, or into
     * CONFIGURATION when there is no previous state.
     */
    public void forceSync() {
        this.configLoader.deleteConfigFile();
        try {
            onResult(null);
        } catch (Exception e) {
            // Only the IOException rethrown by onResult is ignored.
            if (!(e instanceof IOException)) {
                throw e;
            }
        }
    }

    /**
     * Only TestConfigBundle arguments are handled; anything else is ignored. Safe mode is
     * deactivated first, so the state built below reads the safe-mode state after that call.
     */
    public void update(Observable obj, Object arg) {
        if (arg instanceof TestConfigBundle) {
            SafeMode.getInstance().deactivateSafeMode2();
            TestConfigBundle testConfigBundle = (TestConfigBundle) arg;
            ServerConfiguration config = testConfigBundle.getConfig();
            AccessPolicy policy = testConfigBundle.getProfile();
            SyncResult syncResult = testConfigBundle.getTestSettings();
            // A null policy means the change was not an access policy. In that case all rules are
            // stopped, protection is restarted with a bundle built from the new configuration, and
            // the policy it returns is used.
            if (policy == null) {
                kpiCollector.stopAllRules();
                ConfigBundle newConfig = new ConfigBundleMapper().buildConfig(config, runner);
                policy = kpiCollector.startProtection(newConfig, mode, foreground);
            }
            RequestConfig oldState = state;
            state = buildState(config, policy, SafeMode.getInstance().getSafeModeState());
            int change = stateHolder.computeChange(oldState, syncResult);
            // java.util.Observable delivers notifyObservers only after setChanged, so this order
            // is required.
            setChanged();
            notifyObservers(new SourceSlotPair(change, state));
            // The broadcasts in notifyState are sent only in FULL collection mode.
            if (mode == CollectionMode.FULL) {
                notifyState(oldState, state);
            }
        }
    }

    /**
     * Hands changes to the manager it owns. Dispatched messages go through handleChange and posted
     * runnables go through postChange, and both end in onResult.
     */
    public static final class ConfigHandler extends HandlerBase {
        ConfigHandler(ConfigurationManager manager, Looper looper) {
            super(manager, looper);
        }

        protected void dispatchMessage(Object obj, Message msg) {
            handleChange((ConfigurationManager) obj, msg);
        }

        public void postChange(SyncResult change, ChangeCallback callback) {
            post(new Runnable() {
                public void run() {
                    // The owner may be gone by the time the runnable runs. In that case nothing
                    // happens and the callback is not called.
                    ConfigurationManager manager = (ConfigurationManager) ConfigHandler.this.getOwner();
                    if (manager != null) {
                        try {
                            manager.onResult(change);
                            // The callback runs only when onResult returned normally; an
                            // IOException skips it.
                            if (callback != null) {
                                callback.onComplete();
                            }
                        } catch (Exception e) {
                            // Only the IOException rethrown by onResult is ignored.
                            if (!(e instanceof IOException)) {
                                throw e;
                            }
                        }
                    }
                }
            });
        }

        protected void handleChange(ConfigurationManager manager, Message message) {
            try {
                manager.onResult((SyncResult) message.obj);
            } catch (Exception e) {
                // Only the IOException rethrown by onResult is ignored.
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
        }

        public interface ChangeCallback {
            void onComplete();
        }
    }

    /**
     * The reason ConfigurationManager gives its observers with a rebuilt RequestConfig, from the
     * change that caused it. ManagerRegistry releases the reloaded managers' clients on 0 and 4;
     * TaskManager stops its scheduler and clears its tasks on 4 and reloads them on any other.
     */
    static final class ChangeDetector {
        /** The first configuration, or a new one from the portal. */
        static final int CONFIGURATION = 0;
        /** The client's settings changed. */
        static final int SETTINGS = 1;
        /** A reload from the configuration file (a forced sync). */
        static final int RELOAD = 2;
        /** An access policy that grants something. */
        static final int POLICY = 3;
        /** An access policy that grants nothing (the agent is limited): no task runs. */
        static final int POLICY_LIMITED = 4;

        /**
         * The policy check comes first, so a policy change yields 3 or 4 even with no previous
         * state. Otherwise a missing previous state or a new server configuration gives 0, and a
         * settings controller gives 1. Anything else, including the null change from forceSync,
         * gives 2.
         */
        int computeChange(RequestConfig oldState, SyncResult change) {
            if (change instanceof AccessPolicy) {
                return ((AccessPolicy) change).isPermissive() ? POLICY : POLICY_LIMITED;
            }
            if (oldState == null || change instanceof ServerConfiguration) {
                return CONFIGURATION;
            }
            return change instanceof SettingsController ? SETTINGS : RELOAD;
        }
    }
}
