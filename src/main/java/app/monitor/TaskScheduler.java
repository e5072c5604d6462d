/*
 * Base for triggers whose alarm is a broadcast PendingIntent built from the trigger's action and
 * id. Subclasses decide eligibility and set the exact alarm; this class builds, finds and cancels
 * the PendingIntent that all of them share. Whether the trigger is active is read from the
 * system's PendingIntent table, not from a field.
 */
package app.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.trigger.utils.SchedulerAlarmReceiver;

/**
 * A trigger that fires through AlarmManager: its alarm is a broadcast of its action to
 * SchedulerAlarmReceiver, which maps the action back to the trigger id.
 */
public abstract class TaskScheduler extends BaseTrigger {

    protected final AlarmScheduler alarmScheduler;
    private final String action;
    private final int id;

    /**
     * The id is also the PendingIntent request code; together with the action and receiver class
     * it identifies the alarm, so two triggers built with equal id and action share one alarm.
     */
    TaskScheduler(Context context, PermissionHelper settings, AlarmScheduler alarmScheduler, String action, int id) {
        super(context, settings);
        this.alarmScheduler = alarmScheduler;
        this.action = action;
        this.id = id;
    }

    public abstract boolean scheduleExactAlarm(ScheduleCriteria criteria);

    public abstract boolean isEligible(ScheduleCriteria criteria);

    private Intent createIntent() {
        return new Intent(action).setClass(context, SchedulerAlarmReceiver.class);
    }

    protected PendingIntent createPendingIntent() {
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent rather than creating a second one;
        // FLAG_IMMUTABLE keeps the receiver from altering the intent.
        return PendingIntent.getBroadcast(context, id, createIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected void cancelExisting() {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled.
        PendingIntent existing = PendingIntent.getBroadcast(context, id, createIntent(), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (existing != null) {
            alarmScheduler.cancelAlarm(existing, context);
            // Cancelling the PendingIntent itself, not only the alarm, is what makes the next
            // lookup in isActive return null.
            existing.cancel();
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isAllowed(ScheduleCriteria criteria) {
        return isEligible(criteria);
    }

    @Override
    public boolean isDue(ScheduleCriteria criteria) {
        return scheduleExactAlarm(criteria);
    }

    /**
     * Active while its alarm is pending.
     */
    @Override
    public boolean isActive() {
        return PendingIntent.getBroadcast(context, id, createIntent(), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    @Override
    public void cancel() {
        cancelExisting();
    }
}
