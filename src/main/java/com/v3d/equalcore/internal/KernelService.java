package com.v3d.equalcore.internal;

import android.content.Intent;
import android.os.IBinder;

import app.monitor.Broadcaster;
import app.monitor.BaseService;
import app.monitor.ConfigurationManager2;
import app.monitor.DefaultConfig;
import app.monitor.KernelApi;
import app.monitor.LicenseManager2;
import app.monitor.SettingsController;

import lifecycle.StopReason;
import measurement.ProbeListener;

import logging.Log2;

/**
 * Kernel service of the EQ SDK.
 */
public class KernelService extends BaseService implements ProbeListener {

    /*
     * Log TAG
     */
    private static final String TAG = "V3D-EQ-SERVICE";

    //=========================================================================================================
    //
    // ProbeListener Interface
    //
    //=========================================================================================================

    @Override
    public void onConnected() {
        // These ProbeListener callbacks only log and change no state.
        Log2.verbose(TAG, "onReleased()");
    }

    @Override
    public void onDisconnected() {
        Log2.verbose(TAG, "onStartedSafeMode()");
    }

    @Override
    public void onError() {
        Log2.verbose(TAG, "onStarted()");

        // Unused in this context
    }

    //=========================================================================================================
    //
    // Service callback
    //
    //=========================================================================================================

    @Override
    public void onCreate(DefaultConfig pDefaultConfig) {
        // The Broadcaster created here is handed to SettingsController through startService, where
        // the license check runs.
        Log2.info(TAG, "onCreate()");

        //Broadcaster needed by configuration
        Broadcaster broadcaster = new Broadcaster(pDefaultConfig);

        //Start recurrent process
        startService(broadcaster);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started.
        throw new UnsupportedOperationException("No binder available on this service");
    }

    @Override
    public void onDestroy() {
        Log2.info(TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log2.info(TAG, "onLowMemory()");

        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log2.info(TAG, "onStartCommand()");

        // Work begins in onCreate, not here. START_NOT_STICKY means the system does not recreate
        // the service after killing it unless start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        Log2.info(TAG, "onTrimMemory(" + level + ")");

        super.onTrimMemory(level);
    }

    //====================================================================================================
    //
    // Private methods
    //
    //====================================================================================================

    /**
     * Starts the watchDog.
     * <p>
     */
    void startWatchDog() {

        //startWatchDog the watchDog !
        KernelApi.init(getApplicationContext());

        //Register to EqualCoreKernel (to know when release/stop)
        KernelApi.initKernel(this);
    }

    /**
     * Main procedure start
     */
    protected void startService(Broadcaster pBroadcaster2) {
        //Checks the license start
        if (!startIfLicensed(
                LicenseManager2.getInstance(getApplicationContext()),
                new SettingsController(getApplicationContext(), null, pBroadcaster2))) {

            //No validate license
            //Stops the service
            stopSelf();
        }
    }

    /**
     * @param licenseManager     license manager class
     * @param settingsController setting to set
     * @return true if the license is active
     */
    boolean startIfLicensed(LicenseManager2 licenseManager, SettingsController settingsController) {
        //Configure ConfigurationManager
        ConfigurationManager2.init(getApplicationContext());

        //Check license activity status
        if (licenseManager.isActive(settingsController.isAdvertisingAllowed())) {
            // The watchdog is started and this listener registered only when the kernel status is
            // 0. Otherwise an active license returns true without starting either.
            if (KernelApi.getStatus() == 0) {
                //starts the watchDog !
                startWatchDog();
            }
            return true;
        }
        // False makes startService call stopSelf.
        return false;
    }

    /** Stop all services allocated */
    void stopServices() {
        //Stop the kernel
        KernelApi.stop(StopReason.DQA_STOPPED_OR_KILLED);
    }

    @Override
    public void onStopped2() {
        // A stop notification from the kernel leads to KernelApi.stop.
        Log2.verbose(TAG, "onInitialized()");
        //Stops all allocated services
        stopServices();
    }

    /**
     * Only logs the reason code.
     */
    @Override
    public void onProgress(int reason) {
        Log2.verbose(TAG, "onStopped(reason = " + reason + ")");
    }
}
