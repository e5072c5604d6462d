/*
 * Schedules one wakeup alarm at a criteria's start time, only for criteria that need an exact
 * time. Cancellation, the pending intent and the alarm helper come from the TaskScheduler base.
 */
package app.monitor;

import android.app.AlarmManager;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import logging.Log2;

/**
 * Exact alarm without the allowance to fire in doze, for criteria that need an exact time.
 */
public class IdleAlarmTrigger extends TaskScheduler {

    IdleAlarmTrigger(Context context, PermissionHelper permissionHelper, AlarmScheduler alarmScheduler) {
        super(context, permissionHelper, alarmScheduler, "com.v3d.equalone.TaskScheduler.exactAlarm", 4010);
    }

    /**
     * Doze support is answered only by whether exact-alarm permission is held.
     */
    public static boolean isDozeSupported(Context context) {
        return AlarmScheduler.hasExactAlarmPermission(context);
    }

    @Override
    public boolean scheduleExactAlarm(ScheduleCriteria criteria) {
        Log2.debug("V3D-TASK-MANAGER", "Exact Alarm requested (" + criteria + ")");
        cancelExisting();
        // The start timestamp is converted to elapsed-realtime time because
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device when it fires.
        alarmScheduler.scheduleAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmScheduler.toElapsedTime(criteria.getStartTimestamp()), createPendingIntent(), context);
        return true;
    }

    @Override
    public boolean isEligible(ScheduleCriteria criteria) {
        return criteria.isExactTimeRequired();
    }
}
