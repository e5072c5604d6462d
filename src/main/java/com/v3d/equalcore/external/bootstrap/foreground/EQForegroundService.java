package com.v3d.equalcore.external.bootstrap.foreground;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;
import androidx.core.content.IntentCompat;

import app.monitor.PermissionHelper;

import logging.Log2;

/**
 * Service managing the start of the foreground Service
 * depending on the Android OS version and the granted permissions
 */
public class EQForegroundService extends Service {

    private static final String LOG_TAG = "FOREGROUND_SERVICE";

    //notification identifier
    private static final int ID = 546897532;

    /**
     * Method to check if we can start the Foreground Service
     * @param context The context to check permissions
     * @param foregroundNotification The notification to check
     * @return true if we can start the Foreground Service
     */
    public static boolean canStartForeground(@NonNull Context context, @Nullable Notification foregroundNotification) {
        // Builds a PermissionHelper from the given context and applies the same rule that
        // onStartCommand uses.
        return checkForegroundRequirements(new PermissionHelper(context), foregroundNotification);
    }

    /**
     * Method to check if we can start the Foreground Service
     * @param permissionHelper The {@link PermissionHelper} to check permissions
     * @param notification The notification to check
     * @return true if we can start the Foreground Service
     */
    public static boolean checkForegroundRequirements(@NonNull PermissionHelper permissionHelper, @Nullable Notification notification) {

        // Check the permissions
        boolean hasForegroundServicePermission = Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && permissionHelper.hasCallingPermission(Manifest.permission.FOREGROUND_SERVICE);
        // Location permissions are checked on every SDK level. The FOREGROUND_SERVICE check above
        // counts only up to TIRAMISU, so on later levels only the location pair can pass.
        boolean hasForegroundServiceLocationPermission = permissionHelper.hasCallingPermission(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        boolean hasAccessCoarseLocation = permissionHelper.hasCallingPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasAccessFineLocation = permissionHelper.hasCallingPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        // Below P no permission is consulted, and a non-null notification alone is enough.
        boolean hasAndroidOreoAndEarlier = Build.VERSION.SDK_INT < Build.VERSION_CODES.P;

        // A null notification always fails, whatever permissions are granted.
        return (notification != null)
                && (hasAndroidOreoAndEarlier  // avant Android 9
                    || hasForegroundServicePermission // FOREGROUND_SERVICE
                    || (hasForegroundServiceLocationPermission // FOREGROUND_SERVICE_LOCATION
                        && (hasAccessCoarseLocation
                            || hasAccessFineLocation
                        )
                    )
                );
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients can't bind to this service
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent. In that case all foreground handling is
        // skipped, but the service still stays sticky.
        if (intent != null) {

            // permission helper
            PermissionHelper permissionHelper = new PermissionHelper(this);

            // check to start the foreground service
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                StatusBarNotification[] activeStatusBarNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification activeStatusBarNotification : activeStatusBarNotifications) {
                    // ID is the identifier passed to startForeground below, so a posted
                    // notification with it means a previous start already succeeded.
                    if (activeStatusBarNotification.getId() == ID) {
                        Log2.debug(LOG_TAG, "Foreground service already started");
                        return START_STICKY;
                    }
                }
            }

            // Start the Foreground Service
            Log2.debug(LOG_TAG, "Start foreground service");

            // Get the notification asked to make a Foreground Service
            Notification foregroundNotification = IntentCompat.getParcelableExtra(intent, "EXTRA_FOREGROUND_NOTIFICATION", Notification.class);

            // If the requirements are not met, the service keeps running without startForeground
            // and remains sticky.
            if (checkForegroundRequirements(permissionHelper, foregroundNotification)) {
                Log2.debug(LOG_TAG, "Start service with notification:  " + foregroundNotification);
                startForeground(ID, foregroundNotification);
            } else {
                //standard Background Service
                Log2.verbose(LOG_TAG, "Start standard background Service");
            }
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the Foreground Service
        Log2.debug(LOG_TAG, "Remove foreground service");

        // REMOVE also takes down the notification, so a later start does not find ID posted and
        // skip startForeground.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);

    }
}
