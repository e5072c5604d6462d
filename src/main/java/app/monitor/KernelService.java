/*
 * Runs the kernel in full collection mode. It starts or stops the library's foreground service,
 * starts or tears down the session manager's services, and posts a boot KPI on start, on stop and
 * on device power-off. initInternal may start the foreground service before the base
 * initialisation runs. onReady then runs startKernel, which takes either the safe-mode path or the
 * normal path; only the normal path registers the survey broadcast receiver and a power-off
 * listener. setStopReason runs stopKernel and setMode runs a shorter teardown, and both unregister
 * what registerReceivers created.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import activation.ActivationMode;
import app.exception.CodedException;
import app.kpi.mode.CollectionMode;
import boot.BootType;
import com.v3d.equalcore.external.bootstrap.foreground.EQForegroundService;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import lifecycle.StopReason;
import logging.Log2;
import measurement.ProbeListener;

import java.util.HashSet;

/**
 * Kernel running the full collection mode.
 */
public class KernelService extends BaseKernel {

    /**
     * Kept so unregisterReceivers can unregister the exact instance that was registered; null
     * whenever no receiver is registered.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Handed to the provider manager in registerReceivers, handed back in unregisterReceivers,
     * then reset to null.
     */
    private CallSessionListener callSessionListener;

    /**
     * Builds an instance of {@link KernelService};
     *
     * @param context The application context.
     * @param config  The {@link DefaultConfig} used to start the Eq library.
     */
    public KernelService(Context context, SafeMode mode, DefaultConfig config) {
        // The broadcaster is built from the same config, and the mode is fixed to
        // CollectionMode.FULL for this kernel.
        super(context, config, mode, new Broadcaster(config), CollectionMode.FULL);
    }

    /**
     * This method will stop the foreground service if is display
     *
     * @param context context of the application
     */
    private void stopForegroundService(Context context) {
        Intent eqForegroundService = new Intent(context, EQForegroundService.class);
        // The explicit intent names the service class directly, and Android only reports false
        // when the service was not running, so calling this repeatedly is harmless.
        context.stopService(eqForegroundService);
    }

    /**
     * Stop the kernel scc/dqa internal structure.
     *
     * @see #setStopReason(StopReason)
     */
    private Object stopKernel(StopReason reason) {

        // Teardown order is: clear scheduled work, refresh the engine's KPIs, drop the receivers,
        // stop the session services and post the KERNEL_STOP boot KPI, report status and progress,
        // and stop the foreground service last.
        if (dispatcher != null) {
            dispatcher.clearAll();
        }
        engine.refreshKpi();
        unregisterReceivers();
        if (sessionManager != null) {
            sessionManager.stopServices(reason);
            Bundle params = new Bundle();
            params.putSerializable("isResult", false);
            // The stop boot KPI is posted after stopServices, using the provider manager that the
            // session manager still holds.
            KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.KERNEL_STOP, sessionManager.getProviderManager()), params), sessionManager);
        }

        setStatus(20);
        if (callback != null) {
            // Progress is reported as 1 only after every stop step above has run.
            callback.onProgress(1);
        }

        stopForegroundService(getApplicationContext());

        // The Object return type only lets this method be passed to Log2.measureTime; the value is
        // always null.
        return null;
    }

    /**
     * Start KernelService, create all service in sessionSettings
     */
    private Object startKernel() {

        // Start only if the license is valid
        if (sessionManager != null && sessionManager.getSettings().hasLicense()) {

            Context context = getApplicationContext();

            // Safe mode is read from the kernel's own settings, while the licence check above uses
            // the session manager's settings.
            if (settings.getSafeModeState().equals(ActivationMode.SAFE_MODE)) {

                Log2.info("V3D-EQ-KERNEL", "Safe mode enabled");
                if (dispatcher != null && engine != null) {
                    // In safe mode the dispatcher is switched to its safe-mode schedule, and no
                    // session services, boot KPI or receivers are started.
                    dispatcher.startSafeMode(engine.getState());
                }
                stopForegroundService(context);
                setStatus(40);
                if (callback != null) {
                    callback.onDisconnected();
                }
            } else {

                Log2.info("V3D-EQ-KERNEL", "Normal mode enabled");
                if (dispatcher != null && engine != null) {
                    // Normal mode schedules the dispatcher with the current engine state before
                    // any service starts.
                    dispatcher.schedule(engine.getState());
                }
                checkAppVersion();
                // The foreground notification follows the engine runner's advertising flag, so a
                // disallowed flag stops a service that initInternal may already have started.
                if (engine.getRunner().isAdvertisingAllowed()) {
                    startForegroundService(context);
                } else {
                    stopForegroundService(context);
                }

                Bundle params = new Bundle();
                params.putSerializable("isResult", false);
                // The KERNEL_START boot KPI is posted before startServices is called.
                KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.KERNEL_START, sessionManager.getProviderManager()), params), sessionManager);
                sessionManager.startServices();

                // Receivers are registered only on this normal path, so safe mode leaves nothing
                // for unregisterReceivers to remove.
                registerReceivers();

                setStatus(40);
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        // Without a session manager or a licence, nothing is started and neither the status nor
        // the callback changes.
        return null;
    }

    /**
     * This method will register all receivers internal or external
     */
    private void registerReceivers() {

        Log2.info("V3D-EQ-KERNEL", "registerReceivers");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent_) {

                Log2.info("V3D-EQ-KERNEL", "Receive Broadcast for Survey Answers");
                // The filter already limits the action, and this check still keeps any other
                // intent from being handled.
                if (SurveyIntents.getSurveyAction().equals(intent_.getAction())) {

                    // Retrieve survey info from intent extras
                    SurveyIntents.extractSurveyInfo(intent_);

                    Log2.warning("V3D-EQ-KERNEL", "Try to save Kpi without Informations");
                }
            }
        };

        // This receiver does not need to receive broadcasts from other apps
        ContextCompat.registerReceiver(getApplicationContext(), broadcastReceiver, new IntentFilter(SurveyIntents.getSurveyAction()), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Create anonymous call session listener implementation
        callSessionListener = new CallSessionListener() {

            @Override
            public String getServiceName() {
                return "KERNEL";
            }

            @Override
            public void onKpiEvent(StopReason stopReason, long timeStamp, boolean isIncoming, EQKpiEventInterface eventIdentifier, EQSnapshotKpi snapshot) {

                // Only manage device power off case
                if (stopReason == StopReason.DEVICE_POWER_OFF && sessionManager != null) {

                    // Create power off kpi
                    Bundle params = new Bundle();
                    params.putSerializable("isResult", false);
                    KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.POWER_OFF, sessionManager.getProviderManager()), params), sessionManager);

                    sessionManager.stopServices(stopReason);
                }
            }

            @Override
            public HashSet<StopReason> getSubscribedEvents() {
                // The subscription holds the single reason DEVICE_POWER_OFF, which matches the
                // check in onKpiEvent.
                HashSet<StopReason> eventSet = new HashSet<StopReason>(1);
                eventSet.add(StopReason.DEVICE_POWER_OFF);

                return eventSet;
            }
        };

        if (sessionManager != null) {

            // The listener is attached through the provider manager only when a session manager
            // exists; otherwise it just stays in the field.
            sessionManager.getProviderManager().notifyProvidersUpdated(callSessionListener);
        }
    }

    /**
     * This method will unregister created receivers the library
     */
    private void unregisterReceivers() {

        // Each block nulls its field, so a second call, such as setMode followed by stopKernel,
        // does nothing for that part.
        if (broadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        // Without a session manager the listener is not detached and the field keeps it.
        if (callSessionListener != null && sessionManager != null) {

            sessionManager.getProviderManager().notifyProvidersChanged(callSessionListener);
            callSessionListener = null;
        }
    }

    @Override
    public synchronized void initInternal() {

        Context context = getApplicationContext();

        // Get licence settings
        LicenceSettings licenceSettings = new LicenceSettings(context, config);

        // Starting the foreground notification at init needs both the config flag and the user's
        // data-collection preference.
        boolean consent = new UserPreferences(this).isDataCollectEnabled();
        Log2.info("OREO", "Kernel init, will display foreground Notification ? " + consent);

        // If licence is well set up
        if (config.isForegroundNotification() && consent) {
            startForegroundService(context);
        }

        // Start the service
        super.initInternal();
    }

    @Override
    public synchronized void onReady() {

        // Startup runs through Log2.measureTime, which times startKernel under this label.
        Log2.measureTime("EQKernel::startInternal", this::startKernel);
    }

    public void acceptCgu(String operatorCode, ResultCallback3 aCallback) {
        if (sessionManager != null) {
            // When the current licence's store flag is set, the callback gets onDone and no
            // licence is generated.
            boolean licenceSettings = sessionManager.getSettings().getCurrentLicense().getStore();

            // Verify if first init has already passed
            if (licenceSettings) {
                aCallback.onDone();
                return;
            }
        }

        Log2.debug("V3D-EQ-KERNEL", "acceptCGU(pAnonymousMode: " + config.isAnonymous() +")");

        // An empty config folder ends the call here with CodedException 17000, before any remote
        // config is read or changed.
        if (config.getFolder().isEmpty()) {
            aCallback.onError(new CodedException(17000,
                    "Missing equalone_config configuration file, see the documentation to implement it"));
            return;
        }

        // For example, remote reporting on with advertising off gives false even when
        // config.isDataCollect() is true; with remote reporting off, the local config value
        // decides.
        boolean dataCollect = getRemoteConfig().isReportingEnabled() ?
                getRemoteConfig().isAdvertisingAllowed() :
                config.isDataCollect();

        getRemoteConfig().setNotifications(dataCollect);

        KpiProviderService providerManager = sessionManager.getProviderManager();
        // The licence is generated from the config folder, the operator code and the anonymity
        // flag, and aCallback is passed on to generateLicense.
        sessionManager.getSettings().generateLicense(providerManager, aCallback, config.getFolder(), operatorCode, -1, config.isAnonymous());
    }

    /**
     * This method will set listener
     *
     * @param listener listener with informations
     */
    void setListener(ProbeListener listener) {
        // A null listener is ignored and the previous callback stays in place.
        if (listener != null) {
            callback = listener;
        }
    }

    public void startForegroundService(Context context) {
        try {
            Intent intent = new Intent(context, EQForegroundService.class);
            intent.putExtra("EXTRA_FOREGROUND_NOTIFICATION", notification);
            // A foreground start is used only when canStartForeground allows it for this
            // notification, otherwise a plain service start; any exception is logged and not
            // rethrown.
            if (EQForegroundService.canStartForeground(context, notification)) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Log2.warning("V3D-EQ-KERNEL", "Failed to start service " + e);
        }
    }

    public ManagerRegistry getKernelProvider() {
        // Returns null when no session manager exists.
        return sessionManager;
    }

    /**
     * Restart the scc/vallelix
     */
    @Override
    public void restart() {
        // Runs the full stop path with DQA_STOPPED_OR_KILLED, then starts again.
        setStopReason(StopReason.DQA_STOPPED_OR_KILLED);
        start();
    }

    @Override
    public void refreshSession() {
        super.refreshSession();
        // After the base refresh, the foreground service is started again without any consent or
        // advertising check.
        startForegroundService(getApplicationContext());
    }

    @Override
    protected void setMode(StopReason reason) {
        // A lighter teardown than stopKernel: the foreground service stops first, the engine is
        // null-checked, and no boot KPI, status or callback is produced.
        stopForegroundService(getApplicationContext());
        if (dispatcher != null) {
            dispatcher.clearAll();
        }
        if (engine != null) {
            engine.refreshKpi();
        }
        unregisterReceivers();

        if (sessionManager != null) {
            sessionManager.stopServices(reason);
        }
    }

    @Override
    public void setStopReason(StopReason reason) {
        // Stops through stopKernel, timed by Log2.measureTime with the reason included in the
        // label.
        Log2.measureTime("EQKernel::stopInternal " + reason, () -> stopKernel(reason));
    }
}
