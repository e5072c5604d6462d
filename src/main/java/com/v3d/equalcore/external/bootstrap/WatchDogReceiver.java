/*
 * Builds a ScheduleManager from a new TaskDatabaseHelper and PermissionHelper on every broadcast
 * it receives, then asks it to commit all missing entries. The intent's action is not checked.
 */
package com.v3d.equalcore.external.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.monitor.PermissionHelper;
import app.monitor.ScheduleManager;
import app.monitor.TaskDatabaseHelper;

/**
 * A BroadcastReceiver waking up the application after the device reboots
 */
public class WatchDogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("WATCHDOG", "Wakeup application after reboot device.");

        // Create necessary vallelix objects
        PermissionHelper permissionChecker = new PermissionHelper(context);

        ScheduleManager scheduleManager = new ScheduleManager(context, new TaskDatabaseHelper(context), permissionChecker);
        // Runs synchronously inside onReceive on the receiver's thread.
        scheduleManager.commitAllMissing();

    }
}
