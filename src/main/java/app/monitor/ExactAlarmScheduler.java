/*
 * Arms an exact wakeup alarm that may fire during idle, but only for tasks that need an exact time
 * and allow doze. The constructor gives the base scheduler an action string and the number 4020.
 * Each scheduleExactAlarm call cancels the existing alarm, converts the wall-clock start time to
 * elapsed realtime, and hands a new pending intent to the shared AlarmScheduler.
 */
package app.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import logging.Log2;

/**
 * Class handling requests to schedule a non-inexact alarm
 *
 * @see AlarmScheduler
 */
public class ExactAlarmScheduler extends TaskScheduler {

   ExactAlarmScheduler(Context context, PermissionHelper permissionHelper, AlarmScheduler alarmScheduler) {
      super(context, permissionHelper, alarmScheduler, "com.v3d.equalone.TaskScheduler.EXACT_ALARM_DOZE", 4020);
   }

   /**
    * Support depends only on whether the exact-alarm permission is held.
    */
   public static boolean isDozeSupported(Context context) {
      return AlarmScheduler.hasExactAlarmPermission(context);
   }

   @Override
   public boolean scheduleExactAlarm(ScheduleCriteria criteria) {
      Log2.debug("ACME-TASK-MANAGER", "Exact Alarm with idle requested (" + criteria + ")");
      cancelExisting();
      PendingIntent pendingAlarmExecutorIntent = createPendingIntent();
      long triggerTimestamp = alarmScheduler.toElapsedTime(criteria.getStartTimestamp());
      alarmScheduler.scheduleIdleAlarm(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTimestamp, pendingAlarmExecutorIntent, context);
      // The two logs report the delay on each clock. For a start 60000 ms after now, both should
      // show about 60000 if the conversion agrees.
      Log2.debug("ACME-TASK-MANAGER", "Expected alarm with idle in " + (criteria.getStartTimestamp() - System.currentTimeMillis()) + " ms");
      Log2.debug("ACME-TASK-MANAGER", "Expected alarm with idle in " + (triggerTimestamp - alarmScheduler.getElapsedRealtime()) + " ms");
      // Reports success in every case, since nothing above returns a status.
      return true;
   }

   /**
    * Both conditions must hold; an exact-time task without doze authorisation is left to other
    * schedulers.
    */
   @Override
   public boolean isEligible(ScheduleCriteria criteria) {
      return criteria.isExactTimeRequired() && criteria.isDozeAuthorized();
   }
}
