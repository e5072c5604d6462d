/*
 * Schedules two one-shot broadcast alarms, one at the start time and one at the stop time of a
 * MonitoringSchedule, and reports each firing to a GuardListener. startAlarms first cancels the
 * earlier alarms. It then parses the schedule's date with its start and stop times, pushes any
 * past time one week ahead and stores the results in startTimestamp and stopTimestamp. Finally it
 * sets both alarms and registers the two receivers under matching actions. Each action string
 * embeds its timestamp, so cancelAlarms only finds the alarms while those fields still hold the
 * values used to set them. isOnMonitoring separately reports whether now lies between the two
 * parsed times.
 */
package app.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.Locale;

import intent.PendingIntentCompat;
import logging.Log2;

public class AlarmGuard
{
    private final Context context;
    private GuardListener listener;
    private MonitoringSchedule schedule;
    /**
     * True from the end of startAlarms until the next cancelAlarms or stopAlarms. cancelAlarm
     * unregisters only while it is set, because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private boolean registered = false;

    /**
     * Millis of the last scheduled start and stop, appended to the action names. Both stay 0 until
     * startAlarms runs, so a cancel before then targets actions ending in 0.
     */
    private long startTimestamp = 0;
    private long stopTimestamp = 0;

    AlarmGuard (Context context, MonitoringSchedule schedule, GuardListener listener)
    {
        this.context = context;
        this.schedule = schedule;
        this.listener =  listener;
    }

    /**
     * Rebuilds a PendingIntent with the same action and request code 0, so AlarmManager matches
     * and cancels the one created by setAlarm. The receiver is unregistered only when one is given
     * and registered is true.
     */
    private void cancelAlarm(String action, BroadcastReceiver read)
    {
        Log2.info("V3D-EQ-GUARD-ENGINE", "cancelAlarm() : " + action);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(action);
        PendingIntent alarmIntent = PendingIntentCompat.getBroadcast(context, 0, intent, 0);

        alarmManager.cancel(alarmIntent);
        if (read != null && registered)
            context.unregisterReceiver(read);
    }

    /**
     * Any time not strictly after now is skipped and only logged. force picks RTC_WAKEUP, which
     * wakes the device, over RTC. With the exact-alarm permission setExact is used; otherwise set
     * lets the system defer delivery. FLAG_UPDATE_CURRENT updates an existing pending intent for
     * the same action instead of making a second one.
     */
    private void setAlarm(final String action, final boolean force, long dateTime)
    {
        if (System.currentTimeMillis() < dateTime)
        {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(action);
            PendingIntent alarmIntent = PendingIntentCompat.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (alarmIntent != null)
            {
                int alarmType = force ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

                if (AlarmScheduler.hasExactAlarmPermission(context)) {
                    alarmManager.setExact(alarmType, dateTime, alarmIntent);
                } else {
                    alarmManager.set(alarmType, dateTime, alarmIntent);
                }

                Log2.debug("V3D-EQ-GUARD-ENGINE", "Alarm set");
            }
            else
            {
                Log2.warning("V3D-EQ-GUARD-ENGINE", "Don't launch alarm : alarmIntent is null");
            }
        }
        else
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", "Don't launch alarm : date is obsolete");
        }
    }

    /**
     * Each scheduled time yields its own action, e.g. a start at 1000 gives the package name
     * followed by ".internal.guard.rules.scheduling.START1000".
     */
    private String getStartAction() {
        return context.getPackageName() + ".internal.guard.rules.scheduling.START" + startTimestamp;
    }

    private String getStopAction() {
        return context.getPackageName() + ".internal.guard.rules.scheduling.STOP" + stopTimestamp;
    }

    /**
     * Cancels both alarms under the action names built from the current timestamps, then clears
     * registered so later cancels or stops skip unregistering.
     */
    public void cancelAlarms()
    {
        cancelAlarm(getStartAction(), startReceiver);
        cancelAlarm(getStopAction(), stopReceiver);
        registered = false;
    }

    /**
     * Tests start < now < stop with strict bounds on both sides, so at exactly the start or stop
     * millisecond it returns false, as it does when the stop time parses earlier than the start.
     * It reads the schedule directly and ignores the stored timestamps.
     */
    boolean isOnMonitoring()
    {
        boolean isOnMonitoring;
        long startPeriodTimestamp;
        long stopPeriodTimestamp;
        try
        {
            startPeriodTimestamp = DateTimeParser.parseTimestamp(schedule.getDate(), schedule.getStartTime());
            stopPeriodTimestamp = DateTimeParser.parseTimestamp(schedule.getDate(), schedule.getStopTime());
        }
        catch (ParseException e)
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", e.getLocalizedMessage());
            return true; // an unreadable schedule is treated as on monitoring
        }

        Log2.info("V3D-EQ-GUARD-ENGINE","startPeriodTimestamp: " + TimeUtils.formatMillis(startPeriodTimestamp, Locale.getDefault()) +
                ", current: " + TimeUtils.formatMillis(System.currentTimeMillis(), Locale.getDefault()) +
                ", stopPeriodTimestamp: " + TimeUtils.formatMillis(stopPeriodTimestamp, Locale.getDefault()));


        if (startPeriodTimestamp < System.currentTimeMillis() && System.currentTimeMillis() < stopPeriodTimestamp)
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", "On monitoring");
            isOnMonitoring = true;
        }
        else
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", "Not on monitoring");
            isOnMonitoring = false;
        }
        return isOnMonitoring;
    }

    /**
     * A ParseException propagates after the old alarms are already cancelled, leaving no alarm set
     * and no receiver registered.
     */
    public void startAlarms() throws ParseException
    {
        Log2.info("V3D-EQ-GUARD-ENGINE", "start Alarm");

        this.cancelAlarms();

        long startPeriodTimestamp = DateTimeParser.parseTimestamp(schedule.getDate(), schedule.getStartTime());
        long stopPeriodTimestamp = DateTimeParser.parseTimestamp(schedule.getDate(), schedule.getStopTime());

        // if alarm date is obsolete we postpone it by one week
        startPeriodTimestamp = startPeriodTimestamp < System.currentTimeMillis() ? startPeriodTimestamp  + AlarmManager.INTERVAL_DAY * 7 : startPeriodTimestamp;
        // The value stored here may already be pushed ahead, but only by one week. A start parsed
        // as two days ago moves to five days ahead; one parsed ten days ago stays in the past, and
        // setAlarm skips it. It is stored before getStartAction is called, so the alarm and the
        // receiver filter use the new name.
        startTimestamp = startPeriodTimestamp;
        Log2.debug("V3D-EQ-GUARD-ENGINE", "set Start Alarm on timestamp : " + TimeUtils.formatMillis(startPeriodTimestamp, Locale.getDefault()) + " (" + getStartAction() + ")");
        this.setAlarm(getStartAction(), true, startPeriodTimestamp);


        // if alarm date is obsolete we postpone it by one week
        stopPeriodTimestamp = stopPeriodTimestamp < System.currentTimeMillis() ? stopPeriodTimestamp  + AlarmManager.INTERVAL_DAY * 7 : stopPeriodTimestamp;

        Log2.debug("V3D-EQ-GUARD-ENGINE", "set Stop Alarm on timestamp : " + TimeUtils.formatMillis(stopPeriodTimestamp, Locale.getDefault()));
        stopTimestamp = stopPeriodTimestamp;
        this.setAlarm(getStopAction(), true, stopPeriodTimestamp);

        // The receivers are registered after the alarms, with filters on the new action names.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(context, startReceiver, new IntentFilter(getStartAction()), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(context, stopReceiver, new IntentFilter(getStopAction()), ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    /**
     * Unregisters each receiver in its own try, so an IllegalArgumentException for one that is not
     * registered does not stop the other from being removed. Alarms already set stay scheduled in
     * AlarmManager.
     */
    public void stopAlarms()
    {
        Log2.debug("V3D-EQ-GUARD-ENGINE", "stop Alarms");
        try {
            context.unregisterReceiver(stopReceiver);
        }catch (IllegalArgumentException e)
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", e.getMessage());
        }

        try {
            context.unregisterReceiver(startReceiver);
        }
        catch (IllegalArgumentException e)
        {
            Log2.warning("V3D-EQ-GUARD-ENGINE", e.getMessage());

        }

        registered = false;
    }

    /**
     * Whatever the intent holds, the start receiver reports 101 to the listener.
     */
    private final BroadcastReceiver startReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log2.debug("V3D-EQ-GUARD-ENGINE", "onReceive() : " + (intent != null ? intent.getAction() : null));
            listener.onGuardAction(101);

        }
    };

    /**
     * Whatever the intent holds, the stop receiver reports 102 to the listener.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log2.debug("V3D-EQ-GUARD-ENGINE","onReceive() : " + (intent != null ? intent.getAction() : null));
            listener.onGuardAction(102);

        }
    };

     /**
      * Receives the state value from the two receivers: 101 when the start alarm fires, 102 when
      * the stop alarm fires.
      */
     interface GuardListener {
         void onGuardAction(int state);
    }


}
