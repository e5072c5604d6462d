/*
 * Schedules a task's start as a device-waking alarm on the elapsed-realtime clock, replacing the
 * alarm it set before, and accepts every criteria it is offered.
 */
package app.monitor;

import android.app.AlarmManager;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import logging.Log2;

/**
 * The alarm every criteria may fall back on: the last trigger that ScheduleManager tries.
 */
public class AlarmTrigger extends TaskScheduler {

    AlarmTrigger(Context context, PermissionHelper permissionHelper, AlarmScheduler alarmScheduler) {
        super(context, permissionHelper, alarmScheduler, "com.v3d.equalone.TaskScheduler.inexactAlarm", 4000);
    }

    @Override
    public boolean scheduleExactAlarm(ScheduleCriteria criteria) {
        Log2.debug("V3D-TASK-MANAGER", "Alarm requested (" + criteria + ")");
        cancelExisting();
        // ELAPSED_REALTIME_WAKEUP counts from boot rather than wall-clock time, so the criteria's
        // start timestamp is first converted to elapsed time.
        alarmScheduler.scheduleAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmScheduler.toElapsedTime(criteria.getStartTimestamp()), createPendingIntent(), context);
        return true;
    }

    @Override
    public boolean isEligible(ScheduleCriteria criteria) {
        // No condition on the criteria: this trigger takes any of them.
        return true;
    }
}
