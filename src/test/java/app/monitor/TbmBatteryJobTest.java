package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;

/**
 * Time-based monitoring of the battery through the kernel's own battery manager
 * (BatteryTbmManager, as the registry builds it from a new configuration), begun behind the
 * licence check as TbmDataJobTest begins, and in a JVM of its own for the same reason. Its KPIs go
 * to the spooler and then to the results manager, which hands them to its observers
 * (ClockProvider): the test reads them there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbmBatteryJobTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    private final List<EQTbmKpi> kpis = new CopyOnWriteArrayList<>();

    private final Observer results = (observable, kpi) -> {
        if (kpi instanceof EQTbmKpi) {
            kpis.add((EQTbmKpi) kpi);
        }
    };

    @After
    public void giveBackTheHandler() {
        ClockProvider.getInstance().deleteObserver(results);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * After a kernel of the process was released (its TBM managers shut their pools; each kernel
     * has its own), a configuration with the battery provider on and the battery section (its
     * power-mode group, a one-second period) starts the new kernel's battery manager, which opens
     * its session on the default SIM; the charger switching from AC to USB while the battery
     * charges closes the period charged on AC, and the section's job closes the one on USB.
     */
    @Test
    public void theBatteryIsRecordedOverTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementJobsTest.lteDevice(app);
        charging(app, BatteryManager.BATTERY_PLUGGED_USB);
        MeasurementJobsTest.initialisedKernel(app).release();
        BaseKernel kernel = MeasurementJobsTest.initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        try {
            RequestConfig state = kernel.engine.getState();
            ConditionSet providers = state.find("provider_manager");
            Field items = ConditionSet.class.getDeclaredField("items");
            items.setAccessible(true);
            ArrayList rules = new ArrayList((List) items.get(providers));
            rules.set(rules.indexOf(providers.findByClass(SimpleToggle.class)), new SimpleToggle(true));
            state.getHandlers().put("provider_manager", new ConditionSet(true, rules));
            HashMap groups = new HashMap();
            groups.put(StopReason.BATTERY_STATE_CHANGED, new KpiEventExtractor(StopReason.BATTERY_STATE_CHANGED,
                    new HashSet(List.of(StopReason.BATTERY_POWER_MODE_CHANGE))));
            state.getHandlers().put("tbm_manager_battery", new ServiceGroupMap(true, new GpsConfiguration(), 1, groups));
            SourceSlotPair update = new SourceSlotPair(0, state);
            kernel.getSessionManager().update(kernel.engine, update);
            kernel.getDispatcher().update(kernel.engine, update);
            for (int i = 0; i < 100 && !FileStore.exists(app, "TBM_BATTERY"); i++) {
                Thread.sleep(100);
            }
            charging(app, BatteryManager.BATTERY_PLUGGED_AC);
            Thread.sleep(1000);
            charging(app, BatteryManager.BATTERY_PLUGGED_USB);
            for (int i = 0; i < 200 && kpis.isEmpty(); i++) {
                MeasurementJobsTest.idle();
            }
            assertEquals(List.of(true), MeasurementJobsTest.runJob(kernel, 3000));

            assertEquals(2, kpis.size());
            assertEquals("CHARGING/AC", kpis.get(0).getTbmKpiPart().getValues().get(StopReason.BATTERY_STATE_CHANGED.getCode()));
            assertEquals("CHARGING/USB", kpis.get(1).getTbmKpiPart().getValues().get(StopReason.BATTERY_STATE_CHANGED.getCode()));
            assertTrue(kpis.get(0).getDuration() > 0 && kpis.get(1).getDuration() > 0);
        } finally {
            kernel.release();
        }
    }

    /** The battery charging at 57% on the given power source, as the system tells it: sticky, then plugged. */
    private static void charging(Application app, int plugged) throws InterruptedException {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        MeasurementJobsTest.idle();
    }
}
