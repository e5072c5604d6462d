package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

/**
 * A scenario of the scenario manager's configuration becomes its scheduled task (entity 5), and the
 * task read back from the stored form (ScheduleTaskMapper's ScenarioConfig) gives the scenario to
 * run with its id, iterations, ignore-cancel flag, duration, timers, periods and label.
 */
public class ScheduledScenarioTest {

    @Test
    public void aConfiguredScenarioIsScheduledAndReadBack() {
        List periods = new ArrayList();
        ScenarioDefinition scenario = new ScenarioDefinition(3, true, 2, true, 600, false, null, new ArrayList(),
                new SignalConfig(), new RetryPolicy(true, 4), periods, "morning", 0);
        LinkedHashMap cells = new LinkedHashMap();
        cells.put(3, scenario);
        HashMap managers = new HashMap();
        managers.put("scenario_manager", new ScenarioManagerConfig(true, false, RoamingMode.OFF, cells, cells));

        List tasks = new TaskListBuilder().createTasks(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

        assertEquals(1, tasks.size());
        ScheduleTask task = (ScheduleTask) tasks.get(0);
        ScenarioConfig stored = new ScheduleTaskMapper().toRecord(task);
        ScenarioDefinition back = new TaskConverter().toRecord(new ScheduleTaskMapper().toTask(stored, task.getCriteria()));
        assertEquals(3, back.getId());
        assertTrue(back.isValid());
        assertEquals(2, back.getIteration());
        assertTrue(back.getTimeout());
        assertEquals(600, back.getType());
        assertSame(scenario.getOwner(), back.getOwner());
        assertSame(periods, back.getSource());
        assertEquals("morning", back.getFlags());
    }

    /** A scenario whose periods all fail to parse puts no limit on its next start (ScenarioTask's delay). */
    @Test
    public void aScenarioWithNoReadablePeriodIsScheduledWithoutLimit() {
        ScenarioDefinition scenario = new ScenarioDefinition(3, true, 2, true, 600, false, null, new ArrayList(),
                new SignalConfig(), new RetryPolicy(), List.of(new MonitoringSchedule(Calendar.MONDAY, "8h", "18h")), "morning", 0);

        assertEquals(0L, new SchedulingTimer(scenario.getName(), scenario.getOwner(), scenario.getSource())
                .calculateDelay(null, 0f, false, System.currentTimeMillis()));
    }
}
