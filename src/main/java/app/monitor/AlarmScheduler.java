/*
 * Wraps the system AlarmManager to schedule and cancel PendingIntent alarms, using exact delivery
 * only when hasExactAlarmPermission allows it and falling back to inexact set otherwise. One
 * instance is created eagerly and is reached through getInstance. toElapsedTime moves a wall-clock
 * timestamp onto the elapsed-realtime clock so it can be passed with an elapsed alarm type.
 */
package app.monitor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.content.ContextCompat;

import logging.Log2;

public class AlarmScheduler {

    private static AlarmScheduler INSTANCE = new AlarmScheduler();

    private AlarmScheduler() {}

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public long toElapsedTime(long timestamp) {
        // Shifts the wall-clock time onto the elapsed clock: a timestamp 10,000 ms after now, with
        // elapsedRealtime at 500,000, gives 510,000. The clocks are read in separate calls, so the
        // result can be off by the few milliseconds between them.
        long nextAlarm = timestamp - System.currentTimeMillis() + SystemClock.elapsedRealtime();
        long delay = nextAlarm - SystemClock.elapsedRealtime();
        Log2.verbose("V3D-EQ-ALARM-UTIL", "next alarm will be launched in  = " + delay);
        return nextAlarm;
    }

    public void scheduleAlarm(int type, long triggerAtMillis, PendingIntent operation, Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // With no AlarmManager or no PendingIntent, nothing is scheduled and the caller is not
        // told.
        if(am == null || operation == null) {
            return;
        }

        if(hasExactAlarmPermission(context)) {
            am.setExact(type, triggerAtMillis, operation);
        } else {
            am.set(type, triggerAtMillis, operation);
        }
    }

    public void cancelAlarm(PendingIntent operation, Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(am == null || operation == null) {
            return;
        }

        am.cancel(operation);
    }

    public void scheduleIdleAlarm(int type, long triggerAtMillis, PendingIntent operation, Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(am == null || operation == null) {
            return;
        }

        if(hasExactAlarmPermission(context)) {
            am.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else {
            // Without exact permission this falls back to scheduleAlarm, which checks the
            // permission again and uses plain set. The alarm is then neither exact nor allowed
            // while idle.
            scheduleAlarm(type, triggerAtMillis, operation, context);
        }
    }

    public static boolean hasExactAlarmPermission(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int position = Build.VERSION.SDK_INT;
        // API 33 and above checks only USE_EXACT_ALARM. API 31 and 32 need SCHEDULE_EXACT_ALARM
        // granted and canScheduleExactAlarms true. Below 31, exact alarms need no permission.
        if (position >= 33) {
            return (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED);
        } else if (position >= 31) {
            return (ContextCompat.checkSelfPermission(context, Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED) &&
                    AlarmManagerCompat.canScheduleExactAlarms(am);
        } else {
            return true;
        }
    }

}
