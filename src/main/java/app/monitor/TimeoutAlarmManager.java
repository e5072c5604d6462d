/*
 * Schedules and cancels an alarm that signals a survey request's timeout. scheduleAlarm stores the
 * handler and request, sets the alarm through AlarmScheduler with a broadcast PendingIntent, and
 * registers a receiver. When the broadcast arrives, the receiver passes the stored request to the
 * handler's scheduleTimeout. Each request gets its own action name: the kernel package name, a
 * fixed suffix and the request code. cancelAlarm rebuilds that intent to find the alarm.
 */
package app.monitor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.Timer;

import intent.PendingIntentCompat;
import logging.Log2;
import app.kpi.mode.CollectionMode;
import survey.SurveyRequest;
import survey.TimeoutHandler;

public class TimeoutAlarmManager {
    private TimeoutHandler callback;
    private BroadcastReceiver receiver;
    private SurveyRequest request;
    private Timer timer;

    /**
     * Static accessors that let the anonymous receiver read this instance's current request and
     * handler.
     */
    static SurveyRequest getRequest(TimeoutAlarmManager manager) {
        return manager.request;
    }

    static TimeoutHandler getCallback(TimeoutAlarmManager manager) {
        return manager.callback;
    }

    public static String getTimeoutAction() {
        // Callers append the request code. For package p and code 7, the full action is
        // p.ACTION_REQUEST_ALARM_TIMEOUT7.
        return ConfigurationManager2.getInstance().getKernel(CollectionMode.FULL).getPackageName() + ".ACTION_REQUEST_ALARM_TIMEOUT";
    }

    public void cancelTimer() {
        Log2.debug("SDK-EQ-SURVEY", "cancelTimeOutTimer for survey : " + this.request);
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    private void registerReceiver() {
        if (this.receiver == null) {
            // The receiver is built once and then reused, so it checks against whichever request
            // is stored when a broadcast arrives.
            this.receiver = new BroadcastReceiver() {
                // The time the receiver was created; it is logged on each receive, instead of the
                // receive time.
                private final long createdAt = System.currentTimeMillis();

                @Override
                public void onReceive(Context context, Intent intent) {
                    Log2.verbose("SDK-EQ-SURVEY", "Receive new action " + TimeUtils.formatMillis(this.createdAt, Locale.FRANCE));
                    // Broadcasts for any other request code are ignored.
                    if ((TimeoutAlarmManager.getTimeoutAction() + TimeoutAlarmManager.getRequest(TimeoutAlarmManager.this).getRequestCode()).equals(intent.getAction())) {
                        TimeoutHandler callback = TimeoutAlarmManager.getCallback(TimeoutAlarmManager.this);
                        if (callback != null) {
                            callback.scheduleTimeout(TimeoutAlarmManager.getRequest(TimeoutAlarmManager.this));
                        } else {
                            Log2.warning("SDK-EQ-SURVEY", "TimeOut reached, but handler was released");
                        }
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter(getTimeoutAction() + this.request.getRequestCode());
        Context applicationContext = ConfigurationManager2.getInstance().getKernel(CollectionMode.FULL).getApplicationContext();
        ContextCompat.registerReceiver(applicationContext, this.receiver, intentFilter, 4);
    }

    public void cancelAlarm() {
        // Without a stored request there is no code to rebuild the intent from, so only a log line
        // is written.
        if (this.request != null) {
            Log2.info("SDK-EQ-SURVEY", "Cancel timeout alarm with requestCode: " + this.request.getRequestCode());
            Context applicationContext = ConfigurationManager2.getInstance().getKernel(CollectionMode.FULL).getApplicationContext();
            if (this.receiver != null) {
                try {
                    applicationContext.getApplicationContext().unregisterReceiver(this.receiver);
                } catch (IllegalArgumentException e) {
                    Log2.warning("SDK-EQ-SURVEY", "Broadcast don't exist.");
                }
            }
            Intent intent = new Intent(getTimeoutAction() + this.request.getRequestCode());
            intent.putExtra("com.v3d.equalcore.EXTRA_REQUEST_CODE", this.request.getRequestCode());
            // Built with the same action, request code and flags as in scheduleAlarm, so it
            // matches the scheduled alarm.
            PendingIntent broadcast = PendingIntentCompat.getBroadcast(applicationContext.getApplicationContext(), this.request.getRequestCode(), intent, 134217728);
            AlarmScheduler.getInstance().cancelAlarm(broadcast, applicationContext.getApplicationContext());
            // The request, handler and receiver object are kept, so a later scheduleAlarm reuses
            // the receiver.
            return;
        }
        Log2.info("SDK-EQ-SURVEY", "Try to Cancel timeout alarm without requestCode");
    }

    public void scheduleAlarm(TimeoutHandler timeoutHandler, SurveyRequest surveyWorker, long timestampMillis) {
        // These fields are set first because the intent and registerReceiver read this.request.
        this.callback = timeoutHandler;
        this.request = surveyWorker;
        Locale locale = Locale.FRANCE;
        Log2.debug("SDK-EQ-SURVEY", "startTimeOutTimerAtFixedDate : " + TimeUtils.formatMillis(timestampMillis, locale));
        Intent intent = new Intent(getTimeoutAction() + this.request.getRequestCode());
        intent.putExtra("com.v3d.equalcore.EXTRA_REQUEST_CODE", surveyWorker.getRequestCode());
        Context applicationContext = ConfigurationManager2.getInstance().getKernel(CollectionMode.FULL).getApplicationContext();
        PendingIntent broadcast = PendingIntentCompat.getBroadcast(applicationContext, surveyWorker.getRequestCode(), intent, 134217728);
        Log2.warning("SDK-EQ-SURVEY", "Set timeout alarm with request code " + surveyWorker.getRequestCode() + " at " + TimeUtils.formatMillis(timestampMillis, locale));
        AlarmScheduler.getInstance().scheduleAlarm(0, timestampMillis, broadcast, applicationContext);
        registerReceiver();
    }
}
