package com.v3d.equalcore.internal.task.trigger.utils;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.kpi.mode.CollectionMode;
import app.concurrency.TimeoutSemaphore;
import app.monitor.BaseKernel;
import app.monitor.ConfigurationManager2;
import app.monitor.ProtectedReceiver;
import app.monitor.TaskManager;
import app.monitor.TaskRunner;
import logging.Log2;

/**
 * Alarm receiver used to process all actions as soon as an alarm is received.
 *
 */
public class SchedulerAlarmReceiver extends ProtectedReceiver {
    // Log2 tag
    private static final String TAG = "V3D-TASK-MANAGER";
    // Tag of the wake lock held while processing an alarm
    private static final String WAKE_LOCK_TAG = "SchedulerAlarmReceiver";
    // Thread used to handle alarm when an alarm is received
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    // Expected timeout in milliseconds, used by the Wake Lock
    private static final long TEN_MINUTES_TIMEOUT_MILLIS = 10 * 60 * 1000;

    // Wake Lock used during processing of the receiver
    // NOTE : Must be PartialWakeLock as the device needs to stay awake only while inside Receiver
    @Nullable
    private PowerManager.WakeLock mWakeLock;
    // Semaphore used to prevent other threads from accessing Kernel concurrently
    @NonNull
    private final TimeoutSemaphore mTimeoutSemaphore = TimeoutSemaphore.getInstance();

    /**
     * Method used to retrieve the trigger identifier from the action received
     *
     * @param pIntentAction Action to translate
     * @return trigger identifier for the action received if any, null if none
     */
    private Integer getTrigger(@NonNull String pIntentAction) {
        // Each known alarm action maps to a fixed trigger id, which is later passed to
        // postToScheduler or reschedule. Any other action returns null, which sends the alarm down
        // the failure path with nothing rescheduled.
        switch (pIntentAction) {
            case "com.v3d.equalone.TaskScheduler.EXACT_ALARM_DOZE":
                return 4020;
            case "com.v3d.equalone.TaskScheduler.exactAlarm":
                return 4010;
            case "com.v3d.equalone.TaskScheduler.inexactAlarm":
                return 4000;
        }

        return null;
    }

    /**
     * Receiver
     *
     * @param context context
     * @param intent  intent
     */
    @Override
    public void onReceiveProtected(final Context context, final Intent intent) {
        // Get power manager to hold a wake lock
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Process the alarm on the background executor
        EXECUTOR_SERVICE.submit(new Runnable() {
            // The executor has a single thread and acquireWithTimeout blocks it, so alarms that
            // arrive during processing queue up and run one after another.
            @Override
            public void run() {
                // The wake lock is taken on the executor thread. Without a power service the alarm
                // is processed with no wake lock at all. The ten-minute timeout ends the lock even
                // if onFailure never runs.
                if (powerManager != null) {
                    mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
                    mWakeLock.acquire(TEN_MINUTES_TIMEOUT_MILLIS);
                }

                try {
                    // Retrieve action and check
                    String pIntentAction = intent.getAction();
                    // A null action skips the semaphore entirely, so this alarm acquires nothing
                    // that would later need releasing.
                    if (pIntentAction != null) {
                        // Acquire lock with this thread to prevent more than one alarm at a time
                        mTimeoutSemaphore.acquireWithTimeout();
                        Log2.info(TAG, "onReceive alarm " + pIntentAction);

                        // Translate the broadcast received action to a trigger
                        final Integer trigger = getTrigger(pIntentAction);

                        // Get kernel
                        final BaseKernel kernel = ConfigurationManager2.getInstance().acquire(CollectionMode.FULL);

                        // Get kernel status
                        int status = kernel.getStatus();

                        // Get Task Manager and callback before the if condition to be used in the else condition
                        final TaskManager taskManager = kernel.getDispatcher();
                        // The semaphore and wake lock are released only in onFailure. A successful
                        // post keeps both held until onFailure is called or the wake lock times
                        // out.
                        final TaskRunner.RunCallback runCallback = new TaskRunner.RunCallback() {
                            @Override
                            public void onSuccess(boolean needsNotification) {
                            }

                            @Override
                            public void onFailure(boolean shouldReSchedule) {
                                mTimeoutSemaphore.release();
                                // Ask the task manager to reschedule the trigger when the flag is false
                                if (taskManager != null && trigger != null && !shouldReSchedule) {
                                    taskManager.reschedule(trigger);
                                }

                                if (mWakeLock != null && mWakeLock.isHeld()) {
                                    mWakeLock.release();
                                }
                            }
                        };

                        // Post the trigger to the scheduler only when the kernel reports a running status (30 or 40)
                        if (trigger != null && taskManager != null && (status == 30 || status == 40)) {
                            taskManager.postToScheduler(trigger, runCallback);
                        } else {
                            Log2.debug(TAG, "Kernel not running... Nothing done.");
                            // Calling onFailure(false) directly releases the semaphore and wake
                            // lock, and asks for a reschedule whenever the trigger is known.
                            runCallback.onFailure(false);
                        }
                    }

                } catch (InterruptedException pE) {
                    // An interruption ends this alarm with only a log entry, and the wake lock is
                    // left to its ten-minute timeout.
                    Log2.error(TAG, pE.getLocalizedMessage());
                }
            }
        });
    }
}
