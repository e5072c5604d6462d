/*
 * Gives a CallRule one monitoring period on the day after today, so the rule starts outside it.
 * The test then fires the period's start alarm by hand and checks that the rule reports 266 once
 * and reaches state 1.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Monitoring periods: outside its weekly period the agent is stopped (state 0); the period's start alarm lets it run (266). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRuleTest {

    @Test
    public void thePeriodsStartAlarmLetsTheAgentRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> changes = new ArrayList<>();
        ProcessorCallback engine = new ProcessorCallback() {
            @Override
            public boolean isProcessorReady(BaseGuardRule rule, int action) {
                return true;
            }

            @Override
            public void onProcessorStarted(BaseGuardRule rule, int action) {
                changes.add(action);
            }
        };
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and % 7 + 1 gives the next day with
        // wrap-around: Saturday 7 → 0 + 1 = 1, Tuesday 3 → 4.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        ArrayList<MonitoringSchedule> periods = new ArrayList<>(List.of(new MonitoringSchedule(tomorrow, "08:00", "18:00")));
        CallRule rule = new CallRule(app, engine, new ItemSet(true, periods));

        assertEquals(0, rule.start());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only alarms whose saved intent action contains .START are sent, so no other alarm the
        // rule set fires.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().contains(".START")) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds only 266, so starting outside the period handed the engine no action.
        assertEquals(List.of(266), changes);
        assertEquals(1, rule.getState());
        rule.stop();
    }
}
