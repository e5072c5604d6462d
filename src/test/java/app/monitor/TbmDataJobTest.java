package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;
import network.DataState;
import vallelix.NetworkTypeGroup;

/**
 * Time-based monitoring of data sessions through the kernel's own data manager (TbmDataService, as
 * the registry builds it from a new configuration); the configuration that holds its section
 * passes only behind the licence check, so the test begins with it. Runs in a JVM of its own
 * (the kernel's singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TbmDataJobTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void giveBackTheHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * A configuration with the network provider on and the data section (aggregated, a one-second
     * period), handed to the registry and the task manager as the configuration manager hands it,
     * starts the data manager, which opens the SIM's session (LTE, data connected); the user
     * switching mobile data off, as the radio's poll reads it, ends it, and the bearer cube keeps
     * its time; the section's job closes the next one. With the SIM gone the job closes nothing.
     */
    @Test
    public void dataSessionsAreRecordedOverTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementJobsTest.lteDevice(app);
        // the manifest's normal permission, granted at install: the network provider reads the bearer with it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // the modem's answer to the radio's poll (requestCellInfoUpdate): the serving cell
        telephony.setCallbackCellInfos(app.getSystemService(TelephonyManager.class).getAllCellInfo());
        BaseKernel kernel = MeasurementJobsTest.initialisedKernel(app);
        try {
            RequestConfig state = kernel.engine.getState();
            ConditionSet providers = state.find("provider_manager");
            Field items = ConditionSet.class.getDeclaredField("items");
            items.setAccessible(true);
            ArrayList rules = new ArrayList((List) items.get(providers));
            rules.set(rules.indexOf(providers.findByClass(FeatureToggle.class)), new FeatureToggle(true));
            state.getHandlers().put("provider_manager", new ConditionSet(true, rules));
            HashMap params = new HashMap();
            params.put(StopReason.AGGREGATE_DATA_STATE_CHANGED, new KpiEventExtractor(StopReason.AGGREGATE_DATA_STATE_CHANGED, null));
            ArrayList groups = new ArrayList(List.of(new NetworkTypeGroup(105, "4G", List.of(13, 31, 105))));
            params.put(StopReason.AGGREGATE_BEARER_CHANGED, new CategoryMatcher(StopReason.AGGREGATE_BEARER_CHANGED, null, groups));
            state.getHandlers().put("tbm_manager_dat", new MeasurementTask(true, new GpsConfiguration(), 1, AggregationMode.AGGREGATED, params, 1));
            SourceSlotPair update = new SourceSlotPair(0, state);
            kernel.getSessionManager().update(kernel.engine, update);
            kernel.getDispatcher().update(kernel.engine, update);
            // the manager opens the SIM's session 3 s after its start and keeps it in its store
            for (int i = 0; i < 100 && !FileStore.exists(app, "TBM_DAT_0"); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(500);
            telephony.setDataState(TelephonyManager.DATA_DISCONNECTED); // the shadow's mobile data is disabled
            Thread.sleep(2500);
            assertEquals(List.of(true), MeasurementJobsTest.runJob(kernel, 3000));

            TbmBearerAggregator cube = (TbmBearerAggregator) DatabaseRegistry.getInstance().getDataDatabase()
                    .getCube(TbmBearerAggregator.class);
            // the 4G group and the data state by its code, as the KPI's wire form reads them
            Map<String, Long> recorded = sessions(cube);
            String connected = "105 " + DataState.CONNECTED.ordinal();
            String disabled = "105 " + DataState.DISABLED_BY_USER.ordinal();
            assertEquals(List.of(connected, disabled), new ArrayList<>(recorded.keySet()));
            assertTrue(recorded.get(connected) > 0);
            assertTrue(recorded.get(disabled) > 0);
            KpiPojoAdapterFactory.getInstance().generatePojoFromKpi((EQTbmKpi) FileStore.read(app, "TBM_DAT_0"));

            telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
            Thread.sleep(1100);
            assertEquals(List.of(true), MeasurementJobsTest.runJob(kernel, 3000));
            assertEquals(recorded, sessions(cube));
        } finally {
            kernel.release();
        }
    }

    /** The SIM's recorded time by bearer and data state, in the order the sessions began. */
    private static Map<String, Long> sessions(TbmBearerAggregator cube) {
        Map<String, Long> sessions = new LinkedHashMap<>();
        try (Cursor rows = cube.database.rawQuery("SELECT AGGBEARER, DATASTATE, SUM(DAT_DURATION_NAME) FROM "
                + cube.getTableName() + " WHERE SLOT_ID = 0 GROUP BY AGGBEARER, DATASTATE ORDER BY MIN(DATE)", new Object[0])) {
            while (rows.moveToNext()) {
                sessions.put(rows.getString(0) + " " + rows.getString(1), rows.getLong(2));
            }
        }
        return sessions;
    }
}
