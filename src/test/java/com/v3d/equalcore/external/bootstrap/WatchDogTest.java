/*
 * Saves one task with an alarm-trigger schedule into the task database, then broadcasts
 * BOOT_COMPLETED. The broadcast must leave an alarm scheduled whose PendingIntent carries the
 * scheduler's inexact-alarm action. The check reads only the alarm manager's shadow, not the task
 * database.
 */
package com.v3d.equalcore.external.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.kpi.mode.CollectionMode;
import app.monitor.TaskDatabaseHelper;
import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

/**
 * The watchdog: after a reboot (BOOT_COMPLETED, to the manifest's receiver) the schedule's missing
 * jobs are committed again: a task the scheduler kept for the alarm trigger (4000) gets its alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDogTest {

    @Test
    public void aRebootCommitsTheKeptScheduleAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One hour (3,600,000 ms) ahead, so the task's start is still in the future at reboot
        // time.
        long start = System.currentTimeMillis() + 3_600_000L;
        TaskDatabaseHelper tasks = new TaskDatabaseHelper(app);
        tasks.saveTask(new Task(1, CollectionMode.FULL, "scenario", "{}", new ScheduleCriteria(4000, start, 0, 0, 0, 0, 0, 0)), false);
        // The helper is closed before the broadcast; the receiver works from the stored rows, not
        // from this object.
        tasks.close();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast, and what the receiver posts to the main looper, before the
        // alarm is read.
        shadowOf(Looper.getMainLooper()).idle();

        // peekNextScheduledAlarm returns the earliest pending alarm without removing it, or null
        // when none was set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The action is read from the intent saved inside the alarm's PendingIntent.
        assertEquals("com.v3d.equalone.TaskScheduler.inexactAlarm", shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
