package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.v3d.equalcore.inpc.server.EQualOneService;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.base.EQDorriRio;
import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.base.EQPingKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.base.EQVideoKpi;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import app.alerting.AlertingController;
import app.network3.NetworkDataSource;
import cellular.band.NetworkServiceState;
import app.errors.ProcessingException;
import app.location.GpsStatus;
import cubes.DataVolumeCube;
import event.kpi.VolumePerApplicationChangedEvent;
import lifecycle.StopReason;
import measurement.ProbeListener;
import measurement.SessionMode;
import measurement.TestType;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import network.NetworkTechnology;
import sim.SimIdentifier;

/**
 * Behind the licence check (the kernel initialised as the internal KernelService does on an active
 * licence), the app reaches the kernel's results and alerting managers through the binders
 * EQualOneService hands: a test's result of an enabled kind is kept, the store's size limit is
 * broadcast once the free storage is at or below it (and with none left), the app clears the
 * results; the time limit drops the results of older sessions; a result kept for reverse geocoding
 * is read back once, with the parts its reader reads; the results the kernel posts are counted in
 * the event database's cubes for their day; the statistics' period ends at its job, its next
 * period and the midnight one scheduled; a coverage alert, a data-volume alert and an
 * application-volume alert fire at their threshold, not below it; an alert updated under its id
 * takes the stored one's place among all alerts; a coverage timer's thread ends once the slot has
 * coverage again, the last coverage alert's removal resets the time without coverage, and the
 * timer's reports go on while alerts are added and removed; a battery alert fires once the
 * battery, as the battery's time-based results left it, drains at its rate an hour (a result whose
 * level is not known is no reading).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultsAndAlertsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ManagerRegistry initialisedKernel() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        KernelApi.init(app);
        KernelApi.initKernel(new ProbeListener() {
            public void onConnected() {}
            public void onDisconnected() {}
            public void onProgress(int percent) {}
            public void onError() {}
            public void onStopped2() {}
        });
        // The kernel's thread opens the cube databases, once a process: every case waits for them.
        long until = System.currentTimeMillis() + 20_000;
        while ((KernelApi.getStatus() != 20 || !cubesOpen()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(20, KernelApi.getStatus());
        assertTrue(cubesOpen());
        return KernelApi.getKernel().getKernelProvider();
    }

    private static boolean cubesOpen() {
        try {
            DatabaseRegistry.getInstance().getEventDatabase().getCube(DataPerformanceStore.class);
            return DatabaseRegistry.getInstance().getWifiDatabase().getComponent(DataVolumeCube.class) != null;
        } catch (ProcessingException e) {
            return false;
        }
    }

    private static IBinder bind(String action) {
        return Robolectric.buildService(EQualOneService.class).create().get().onBind(new Intent(action));
    }

    private List<String> sent(String action, String extra) {
        List<String> events = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                events.add(intent.getStringExtra(extra));
            }
        }
        return events;
    }

    private static void postResult(ManagerRegistry kernel, SessionMode mode, long session) {
        ShooterKpi result = new ShooterKpi(mode);
        result.setSessionId(session);
        post(kernel, result);
    }

    /** The kernel posts a test's result as BaseScenario does. */
    private static void post(ManagerRegistry kernel, EQKpiBase result) {
        Bundle params = new Bundle();
        params.putSerializable("isResult", true);
        KpiDispatcher.postEnvelope(new BootMessage(result, params), kernel);
    }

    private static List<Long> keptSessions() throws Exception {
        List<Long> sessions = new ArrayList<>();
        for (Object kept : DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper().getDao(ShooterKpi.class).queryForAll()) {
            sessions.add(((ShooterKpi) kept).getSessionId());
        }
        return sessions;
    }

    @Test
    public void aTestsResultOfAnEnabledKindIsKeptAndTheStoreSizeLimitBroadcast() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50_000, 25_000, 25_000); // 102,400 kB free
        ManagerRegistry kernel = initialisedKernel();
        ResultService results = ResultService.Stub.asInterface(bind("RESULT_MANAGER"));
        results.addEvents(SessionMode.OCM.ordinal(), new int[]{24}); // the speed test (SHOOTER)
        results.setLastValue(-1); // no time limit
        results.setCount(100); // MB
        assertTrue(results.hasEvent(SessionMode.OCM.ordinal(), 24));

        postResult(kernel, SessionMode.OCM, 1001L);
        postResult(kernel, SessionMode.SLM, 1002L);
        assertEquals(List.of(), sent("com.v3d.equalone.ACTION_MAX_STORAGE_REACHED", "com.v3d.vallelix.equalone.EXTRA_EVENT"));
        results.setCount(103);
        postResult(kernel, SessionMode.OCM, 1003L);

        assertTrue(keptSessions().containsAll(List.of(1001L, 1003L)));
        assertFalse(keptSessions().contains(1002L));
        assertEquals(List.of("SIZE"), sent("com.v3d.equalone.ACTION_MAX_STORAGE_REACHED", "com.v3d.vallelix.equalone.EXTRA_EVENT"));
        assertEquals(0, sent("com.v3d.equalone.ACTION_NO_STORAGE_LEFT", null).size());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50_000, 0, 0);
        postResult(kernel, SessionMode.OCM, 1004L);
        assertEquals(1, sent("com.v3d.equalone.ACTION_NO_STORAGE_LEFT", null).size());

        results.removeEvent(SessionMode.OCM.ordinal(), 24); // the app clears the mode's speed tests
        assertEquals(List.of(), keptSessions());
    }

    @Test
    public void aResultKeptForReverseGeocodingIsReadBackOnceWithThePartsItsReaderReads() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        ResultService results = ResultService.Stub.asInterface(bind("RESULT_MANAGER"));
        results.addEvents(SessionMode.OCM.ordinal(), new int[]{24});
        ShooterKpi result = new ShooterKpi(SessionMode.OCM);
        result.setSessionId(System.currentTimeMillis());
        result.setScenarioId(12L);
        result.setGroupId(3);
        result.getGpsInfos().setStatus(GpsStatus.GPS_ONLY);
        result.getGpsInfos().setLatitude(48.85);
        result.getGpsInfos().setLongitude(2.35);
        result.getTechnologyStart().setTechnologyBearer(EQNetworkType.LTE);
        result.getTechnologyEnd().setTechnologyBearer(EQNetworkType.NR);
        result.getWifiInfoEnd().setSsid("home");
        post(kernel, result);

        // The spooler's reverse geocoding (GeocodingTaskManager) reads the results not yet sent.
        List<EQKpiInterface> readBack = new ArrayList<>();
        for (EQKpiInterface kept : kernel.getResultsManager().getUnsentKpis()) {
            if (((EQKpiBase) kept).getSessionId() == result.getSessionId()) readBack.add(kept);
        }
        assertEquals(1, readBack.size());
        KpiPojoAdapterFactory adapters = KpiPojoAdapterFactory.getInstance();
        assertEquals(adapters.generatePojoFromKpi(result), adapters.generatePojoFromKpi(readBack.get(0)));
    }

    /**
     * A result of each kind a scheduled scenario's steps post (ping, FTP, HTTP, video, web page),
     * enabled through the results binder: kept, read back once by the spooler's reader, cleared by
     * the app.
     */
    @Test
    public void aScheduledStepsResultOfEachEnabledKindIsKeptReadBackAndClearedByTheApp() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        ResultService results = ResultService.Stub.asInterface(bind("RESULT_MANAGER"));
        int[] kinds = {9, 11, 2, 3, 4}; // PING, FTP, HTTP, VIDEO_STREAMING, WEB
        results.addEvents(SessionMode.SSM.ordinal(), kinds);
        List<EQKpiBase> posted = List.of(new EQPingKpi(SessionMode.SSM), new EQFtpKpi(SessionMode.SSM),
                new EQHttpKpi(SessionMode.SSM), new EQVideoKpi(SessionMode.SSM), new EQDorriRio(SessionMode.SSM));
        long session = System.currentTimeMillis();
        for (EQKpiBase result : posted) {
            result.setSessionId(session);
            post(kernel, result);
        }

        List<String> readBack = new ArrayList<>();
        for (EQKpiInterface kept : kernel.getResultsManager().getUnsentKpis()) {
            if (((EQKpiBase) kept).getSessionId() == session) readBack.add(((EQKpiBase) kept).getService().name());
        }
        assertEquals(List.of("HTTP", "VIDEO_STREAMING", "WEB", "PING", "FTP"), readBack);
        for (int kind : kinds) {
            results.removeEvent(SessionMode.SSM.ordinal(), kind);
        }
        for (EQKpiBase result : posted) {
            assertEquals(0, DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper().getDao(result.getClass()).countOf());
        }
    }

    @Test
    public void theStoresTimeLimitDropsTheResultsOfSessionsBeforeItsFirstDay() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50_000, 25_000, 25_000);
        ManagerRegistry kernel = initialisedKernel();
        ResultService results = ResultService.Stub.asInterface(bind("RESULT_MANAGER"));
        results.addEvents(SessionMode.OCM.ordinal(), new int[]{24});
        results.setCount(-1); // no size limit
        results.setLastValue(1); // yesterday and today

        long now = System.currentTimeMillis();
        postResult(kernel, SessionMode.OCM, now - 2 * 86_400_000L);
        postResult(kernel, SessionMode.OCM, now);

        assertTrue(keptSessions().contains(now));
        assertFalse(keptSessions().contains(now - 2 * 86_400_000L));
        assertEquals(List.of("TIME", "TIME"), sent("com.v3d.equalone.ACTION_MAX_STORAGE_REACHED", "com.v3d.vallelix.equalone.EXTRA_EVENT"));
    }

    @Test
    public void theResultsTheKernelPostsAreCountedInTheirCubesForTheirDay() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        CubeProvider events = DatabaseRegistry.getInstance().getEventDatabase();
        long day = 1_773_000_000_000L; // an earlier day than any other result of these tests
        EQTbmKpi bearer = new EQTbmKpi(TestType.TBM_BEARER_AGG); // 60 s on the aggregate bearer
        bearer.getTbmKpiPart().setDuration(60_000L);
        List<EQKpiBase> results = new ArrayList<>(List.of(bearer));
        for (int end : new int[]{1, 2}) { // a speed test that succeeded, one that failed
            ShooterKpi result = new ShooterKpi(SessionMode.OCM);
            result.getShooterKpiPart().setEndId(end);
            result.getShooterKpiPart().setSessionTime(5_000L);
            result.getTechnologyEnd().setTechnologyBearer(EQNetworkType.LTE);
            results.add(result);
        }
        for (EQKpiBase result : results) {
            result.setSessionId(day);
            result.getGpsInfos().setLatitude(48.85); // a cube counts a result where it was taken
            result.getGpsInfos().setLongitude(2.35);
            post(kernel, result);
        }

        SQLiteDatabase cubes = events.getCube(DataPerformanceStore.class).database;
        try (Cursor performance = cubes.rawQuery("SELECT SUCCESS_COUNT, TOTAL_COUNT FROM DataPerformance ORDER BY DATE LIMIT 1", null);
             Cursor coverage = cubes.rawQuery("SELECT DURATION FROM Coverage ORDER BY DATE LIMIT 1", null)) {
            assertTrue(performance.moveToNext() && coverage.moveToNext());
            assertEquals(List.of(1L, 2L, 60_000L), List.of(performance.getLong(0), performance.getLong(1), coverage.getLong(0)));
        }
    }

    /**
     * The applications statistics section schedules the statistics' period work: the KPI
     * generation at its interval (a MidnightTask on the JobScheduler job, 1 s here) and the midnight
     * one on an alarm at the next day's start. The job run as SchedulerJobService hands it ends the
     * period: the last consolidation time moves to the hour the period ends on, and the task is put
     * back for its next period.
     */
    @Test
    public void theStatisticsPeriodEndsAtItsJobAndTheNextPeriodAndMidnightAreScheduled() throws Exception {
        initialisedKernel();
        BaseKernel kernel = KernelApi.getKernel(); // and its context: the kernel is the process's
        HashMap managers = new HashMap();
        managers.put("applications_statistics_manager", new TestScenario(true, 1, 0, 0, 0, 0, false, false, false, new ArrayList(), 7));
        kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));
        ShadowAlarmManager.ScheduledAlarm midnight = shadowOf(kernel.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals("com.v3d.equalone.TaskScheduler.inexactAlarm", shadowOf(midnight.operation).getSavedIntent().getAction());
        long start = DatabaseRegistry.getInstance().getCacheDatabase().getDatabase().findFirstCriteriaForTrigger(4000).getStartTimestamp();
        assertEquals(TimeUtils.startOfDay(System.currentTimeMillis()) + 86_400_000L, start); // the next day's start

        SharedPreferences stats = kernel.getSharedPreferences("com.v3d.equalcore.ApplicationStatistics", 0);
        JobScheduler jobs = kernel.getSystemService(JobScheduler.class);
        String consolidated = "com.v3d.equalcore.LAST_KPI_CONSOLIDATION";
        assertEquals(-1L, stats.getLong(consolidated, -1));
        assertEquals(null, jobs.getPendingJob(3001));
        long until = System.currentTimeMillis() + 10_000;
        while ((stats.getLong(consolidated, -1) == -1 || jobs.getPendingJob(3001) == null) && System.currentTimeMillis() < until) {
            MeasurementJobsTest.runJob(kernel, 3000); // until the period's end is due
            Thread.sleep(100);
        }
        long end = TimeUtils.floorToHour(System.currentTimeMillis());
        assertTrue(List.of(end, end - 3_600_000L).contains(stats.getLong(consolidated, -1)));
        // the next period's end, on the paired job, at the next second
        assertTrue(jobs.getPendingJob(3001).getMinLatencyMillis() <= 1_000);
    }

    @Test
    public void aCoverageAlertAddedThroughTheAlertingBinderFiresAtItsThreshold() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        IAlertingService alerting = IAlertingService.Stub.asInterface(bind("ALERTING_MANAGER"));
        NetstatStep alert = new NetstatStep();
        Parcel threshold = Parcel.obtain();
        threshold.writeLong(60_000L);
        threshold.writeLong(0L);
        threshold.writeValue(0);
        threshold.setDataPosition(0);
        alert.parts.set(0, UsageCounter.CREATOR.createFromParcel(threshold));
        alert.parts.set(2, StatsParcel.CREATOR.createFromParcel(threshold));
        Bundle added = new Bundle();
        added.putParcelable("BUNDLE_KEY_ALERT", alert);
        alerting.addAlert(added);

        // SIM slot 0's coverage timer reports the time without coverage.
        kernel.getAlertingManager().onNoCoverageDuration(0, 45_000L);
        assertEquals(0, sent("ACTION_COMPLETED_ALERT", null).size());
        kernel.getAlertingManager().onNoCoverageDuration(0, 60_000L);
        assertEquals(1, sent("ACTION_COMPLETED_ALERT", null).size());
        assertEquals(1, alerting.getProbes().size());
    }

    /** A coverage alert on SIM slot 0 that fires after the given time without coverage. */
    private static NetstatStep coverageAlert(long threshold) {
        NetstatStep alert = new NetstatStep();
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(threshold);
        parcel.writeLong(0L);
        parcel.writeValue(0);
        parcel.setDataPosition(0);
        alert.parts.set(0, UsageCounter.CREATOR.createFromParcel(parcel));
        alert.parts.set(2, StatsParcel.CREATOR.createFromParcel(parcel));
        return alert;
    }

    /** SIM slot 0's service state, as the radio's KPI event reports it. */
    private static class ServiceState implements EQKpiEventInterface, NetworkDataSource {
        private final NetworkServiceState state;

        ServiceState(NetworkServiceState state) {
            this.state = state;
        }

        public NetworkServiceState getState() { return state; }
        public SimIdentifier getMetrics() { return new SimIdentifier(0, 1); }
        public long getDate() { return System.currentTimeMillis(); }
        public int getIntValue() { return state.ordinal(); }
        public String getStringValue() { return state.name(); }
    }

    private static Set<Thread> poolThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-")) threads.add(thread);
        }
        return threads;
    }

    /** Coverage lost and then found again: the slot's timer ends its scheduler's thread with it, and times the next loss. */
    @Test
    public void theCoverageTimersThreadEndsOnceTheSlotHasCoverageAgain() throws Exception {
        AlertingController alerting = startedAlerting(initialisedKernel());
        NetstatStep alert = coverageAlert(60_000L);
        alerting.addListener(alert);
        Set<Thread> before = poolThreads();
        alerting.onKpiEvent(StopReason.RADIO_NETSTAT_CHANGED, 0L, false, new ServiceState(NetworkServiceState.NO_SERVICE), null);
        Set<Thread> timing = poolThreads();
        timing.removeAll(before);
        assertEquals(1, timing.size());

        alerting.onKpiEvent(StopReason.RADIO_NETSTAT_CHANGED, 0L, false, new ServiceState(NetworkServiceState.HOME_NETWORK), null);
        Thread timer = timing.iterator().next();
        timer.join(5_000);
        assertFalse(timer.isAlive());
        Set<Thread> ended = poolThreads();
        alerting.onKpiEvent(StopReason.RADIO_NETSTAT_CHANGED, 0L, false, new ServiceState(NetworkServiceState.SEARCHING), null);
        timing = poolThreads();
        timing.removeAll(ended);
        assertEquals(1, timing.size()); // lost again: timed again
        alerting.onKpiEvent(StopReason.RADIO_NETSTAT_CHANGED, 0L, false, new ServiceState(NetworkServiceState.HOME_NETWORK), null);
        assertTrue(alerting.removeAlert(alert));
    }

    /** The last coverage alert removed: a new one does not take the time the old outage had reached. */
    @Test
    public void removingTheLastCoverageAlertResetsTheTimeWithoutCoverage() throws Exception {
        AlertingController alerting = startedAlerting(initialisedKernel());
        for (Object kept : new ArrayList<>(alerting.getProbes())) {
            alerting.removeAlert((QueryContext) kept); // the earlier cases' coverage alerts
        }
        NetstatStep removed = coverageAlert(60_000L);
        alerting.addListener(removed);
        alerting.onNoCoverageDuration(0, 45_000L); // SIM slot 0's timer
        assertTrue(alerting.removeAlert(removed));

        NetstatStep added = coverageAlert(60_000L);
        alerting.addListener(added);
        alerting.getProbes();
        assertEquals(0.0, added.getProgress(), 0.0);
        assertTrue(alerting.removeAlert(added));
    }

    /** Coverage alerts added and removed while the slot's timer thread reports its time without coverage. */
    @Test
    public void alertsAddedAndRemovedWhileTheCoverageTimerReportsKeepItsReportsGoing() throws Exception {
        AlertingController alerting = startedAlerting(initialisedKernel());
        List<Throwable> failures = new ArrayList<>();
        boolean[] done = {false};
        Thread timer = new Thread(() -> {
            try {
                while (!done[0]) alerting.onNoCoverageDuration(0, 1_000L);
            } catch (RuntimeException e) {
                failures.add(e);
            }
        });
        timer.start();
        for (int i = 0; i < 500 && failures.isEmpty(); i++) {
            NetstatStep alert = coverageAlert(60_000L);
            alerting.addListener(alert);
            assertTrue(alerting.removeAlert(alert));
        }
        done[0] = true;
        timer.join();
        assertEquals(List.of(), failures);
    }

    /** The alerting manager started as the kernel's start starts its managers (its cubes are open). */
    private AlertingController startedAlerting(ManagerRegistry kernel) throws Exception {
        kernel.getAlertingManager().startManager();
        return kernel.getAlertingManager();
    }

    @Test
    public void aVoiceAlertCountsTheCallsTheKernelKeepsAndFiresAtItsThreshold() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        startedAlerting(kernel);
        NetworkStep alert = new NetworkStep();
        Parcel threshold = Parcel.obtain();
        threshold.writeDouble(2.0); // calls
        threshold.writeDouble(0.0);
        threshold.setDataPosition(0);
        alert.parts.set(0, RatioMetric.CREATOR.createFromParcel(threshold));
        Bundle added = new Bundle();
        added.putParcelable("BUNDLE_KEY_ALERT", alert);
        IAlertingService.Stub.asInterface(bind("ALERTING_MANAGER")).addAlert(added);

        Bundle params = new Bundle();
        params.putSerializable("isResult", true);
        EQVoiceKpi call = new EQVoiceKpi(SessionMode.SLM);
        call.setSessionId(System.currentTimeMillis());
        KpiDispatcher.postEnvelope(new BootMessage(call, params), kernel);
        assertEquals(0, sent("ACTION_COMPLETED_ALERT", null).size());
        KpiDispatcher.postEnvelope(new BootMessage(call, params), kernel);
        assertEquals(1, sent("ACTION_COMPLETED_ALERT", null).size());
    }

    @Test
    public void aBatteryAlertFiresOnceTheBatteryDrainsAtItsRateAnHour() throws Exception {
        ManagerRegistry kernel = initialisedKernel();
        startedAlerting(kernel);
        BatteryKpi alert = new BatteryKpi();
        Parcel threshold = Parcel.obtain();
        threshold.writeDouble(10.0); // points an hour
        threshold.writeDouble(0.0);
        threshold.setDataPosition(0);
        alert.parts.set(0, RatioMetric.CREATOR.createFromParcel(threshold));
        Bundle added = new Bundle();
        added.putParcelable("BUNDLE_KEY_ALERT", alert);
        IAlertingService.Stub.asInterface(bind("ALERTING_MANAGER")).addAlert(added);

        long now = System.currentTimeMillis();
        batteryPeriod(kernel, now - 2_400_000L, -1, 63);
        batteryPeriod(kernel, now - 1_800_000L, 66, 63); // 3 points in 30 min
        assertEquals(0, sent("ACTION_COMPLETED_ALERT", null).size());
        batteryPeriod(kernel, now, 63, 60); // 6 points in 30 min
        assertEquals(1, sent("ACTION_COMPLETED_ALERT", null).size());
    }

    /** The battery's time-based monitoring posts a period ended at a level; the battery is now at another. */
    private void batteryPeriod(ManagerRegistry kernel, long start, int endLevel, int levelNow) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, levelNow).putExtra(BatteryManager.EXTRA_SCALE, 100));
        EQTbmKpi period = new EQTbmKpi(TestType.TBM_BATTERY);
        period.setSessionId(start);
        period.getBatteryInfoEnd().setBatteryLevel(endLevel);
        post(kernel, period);
    }

    @Test
    public void aDataVolumeAndAnApplicationVolumeAlertFireOnceTheDaysVolumeReachesTheirThreshold() throws Exception {
        AlertingController alerting = startedAlerting(initialisedKernel());
        for (QueryContext alert : List.of(new AlertVolumeStat(), new AlertingVolumeApplication())) {
            Parcel threshold = Parcel.obtain();
            threshold.writeValue(1_000_000L); // bytes
            threshold.setDataPosition(0);
            alert.parts.set(0, VolumeParameter.CREATOR.createFromParcel(threshold));
            Bundle added = new Bundle();
            added.putParcelable("BUNDLE_KEY_ALERT", alert);
            IAlertingService.Stub.asInterface(bind("ALERTING_MANAGER")).addAlert(added);
        }

        long now = System.currentTimeMillis();
        alerting.onKpiEvent(StopReason.EVENT_APP_VOLUME, now, false, volume(now, 600_000L), null);
        assertEquals(0, sent("ACTION_COMPLETED_ALERT", null).size());
        alerting.onKpiEvent(StopReason.EVENT_APP_VOLUME, now, false, volume(now, 400_000L), null);
        assertEquals(2, sent("ACTION_COMPLETED_ALERT", null).size());
    }

    @Test
    public void anAlertUpdatedUnderItsIdReplacesTheStoredOneAmongAllAlerts() throws Exception {
        AlertingController alerting = startedAlerting(initialisedKernel());
        QueryContext[][] alerts = {{new AlertVolumeStat(), new AlertVolumeStat()}, {new ApplicationStatistics2(), new ApplicationStatistics2()},
                {new CellStep(), new CellStep()}, {new AlertingVolumeApplication(), new AlertingVolumeApplication()},
                {new NetstatStep(), new NetstatStep()}, {new NetworkStep(), new NetworkStep()}, {new BatteryKpi(), new BatteryKpi()}};
        for (QueryContext[] alert : alerts) {
            alerting.addListener(alert[0]);
            alert[1].setId(alert[0].getId());
            alerting.addListener(alert[1]);
            assertTrue(alerting.getRecords().contains(alert[1]));
            assertFalse(alerting.getRecords().contains(alert[0]));
            assertTrue(alerting.removeAlert(alert[1]));
        }
    }

    private static VolumePerApplicationChangedEvent volume(long end, long bytes) {
        return new VolumePerApplicationChangedEvent("Maps", "com.example.maps", "2.1", 0, 2, NetworkTechnology.NORM_4G,
                end - 60_000L, end, 0L, bytes, "208011234", 1);
    }
}
