package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.android.library.mscore.MScoreSDK;
import com.v3d.android.library.mscore.MScoreTestConfiguration;
import com.v3d.android.library.mscore.MScoreTestResult;
import com.v3d.android.library.mscore.PassiveInformationCallback;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQPingKpi;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQPingKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import java.lang.reflect.Field;
import java.time.Duration;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.kpi.mode.CollectionMode;
import app.scenario2.PingTestConfig;
import app.scenario2.ScoringTestConfig;
import app.scenario2.ShooterTestConfig;
import app.scenario2.UdpShooterTestConfig;
import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;
import measurement.NodeRole;
import measurement.SessionMode;
import measurement.TestType;
import network.SimProtoStatus;
import portal.PortalStubServer;
import testservers.ShooterTestServer;
import vallelix.NetworkTypeGroup;

/**
 * The measurement jobs through the kernel of the scheduler job's mode (ScenarioMonitor, built as
 * ConfigurationManager2 builds it), initialised on this machine; its start waits behind the
 * licence check, so each test begins at the component behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementJobsTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    private final List<Object> kpis = new CopyOnWriteArrayList<>();

    private final Observer results = (observable, kpi) -> kpis.add(kpi);

    /** The agent's safe mode, kernels and crash handler are the process's: the next test starts without them. */
    @After
    public void forgetSafeMode() throws Exception {
        ClockProvider.getInstance().deleteObserver(results);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        for (Field instance : List.of(SafeMode.class.getDeclaredField("sInstance"), ConfigurationManager2.class.getDeclaredField("instance"))) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * A configured scenario with a ping step is scheduled as a JobScheduler job, and the job's id,
     * handed to the kernel's task manager as SchedulerJobService hands it, runs the step against a
     * server on this machine; the runner puts the scenario on the paired job, due when its
     * adaptive timer says (its default, 60 s: no stress is measured), so the paired job run at once
     * runs nothing; the step's KPI (its TCP connect to the server timed, end id 1) passes the
     * spooler to the results manager, which hands it to its observers.
     */
    @Test
    public void aScheduledScenarioIsTriggeredAsAJobAndRunAgainstTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        BaseKernel kernel = initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        try {
            // roaming mode ON: the step runs whatever the network status (Robolectric's is unknown)
            PingTestConfig ping = new PingTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    "http://127.0.0.1:" + server.getLocalPort(), 5, RoamingMode.ON);
            List steps = new ArrayList();
            steps.add(ping);
            LinkedHashMap scenarios = new LinkedHashMap();
            scenarios.put(7, new ScenarioDefinition(7, true, 0, false, 60, false, null, steps, new SignalConfig(true, 10, 600, 0, 3, 60),
                    new RetryPolicy(true, 1), new ArrayList(), "ping", 0));
            HashMap managers = new HashMap();
            managers.put("scenario_manager", new ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            List<JobInfo> pending = jobs.getAllPendingJobs();
            assertEquals(1, pending.size());
            assertEquals(List.of(true), runJob(kernel, pending.get(0).getId()));
            // the step timed its connect to the server; the runner put the scenario on the paired job
            server.setSoTimeout(1000);
            server.accept().close();
            long latency = jobs.getPendingJob(3001).getMinLatencyMillis();
            assertTrue(latency + " ms", latency > 55_000 && latency <= 60_000);
            assertEquals(List.of(false), runJob(kernel, 3001));
            // the KPI's line: the step's host, its timeout (s), the address and port connected to, the connect time, end id 1
            EQPingKpiPart part = ((EQPingKpi) kpis.get(0)).getPingKpiPart();
            int port = server.getLocalPort();
            assertTrue(part.getPingTime() + " ms", part.getPingTime() >= 0 && part.getPingTime() < 5_000);
            assertEquals("http://127.0.0.1:" + port + ";5;127.0.0.1;" + port + ";" + part.getPingTime() + ";1;null", part.formatKpi());
        } finally {
            kernel.release();
            server.close();
        }
    }

    /**
     * A task whose criteria need a network (the configuration update's: its interval here one
     * second, its one transition without filters) goes on the JobScheduler job that waits for a
     * network (3010, SchedulerJobTrigger), ahead of 3000; run once due, the update asks the portal
     * (the stand-in) for the configuration from the device with its SIM, and the runner puts the
     * task on the paired job, which needs a network too.
     */
    @Test
    public void aTaskThatNeedsANetworkIsTriggeredAsTheNetworkJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        PortalStubServer portal = new PortalStubServer(0);
        portal.start();
        BaseKernel kernel = initialisedKernel(app);
        try {
            HashMap managers = new HashMap();
            managers.put("update_configuration_manager", new CollectionStepConfig(true, 1, "equalone", new URL(portal.baseUrl()),
                    new ArrayList(List.of(new ConfigTransition(1, new ArrayList()))), -1L, -1, 5, false, false, false, NodeRole.MASTER, RoamingMode.OFF, 0, -1));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.getPendingJob(3010).getNetworkType());
            List<Boolean> ran = List.of(false);
            for (int i = 0; i < 60 && !ran.equals(List.of(true)); i++) {
                ran = runJob(kernel, 3010); // until the task is due
            }
            assertEquals(List.of(true), ran);
            assertEquals(1, portal.receivedOf("configuration").size());
            assertEquals(JobInfo.NETWORK_TYPE_ANY, jobs.getPendingJob(3011).getNetworkType());
        } finally {
            kernel.release();
            portal.stop();
        }
    }

    /**
     * A configured scenario of a TCP shooter, a UDP shooter and a scoring step runs as the ping
     * scenario's job runs, its steps one after another: the shooter downloads from the test server
     * on this machine; the UDP step asks the mScore engine, a device library that answers nothing
     * here, and ends failed; the scoring step picks its best server among the configured ones (the
     * one host that answers) and downloads from it. Each step's KPI passes the spooler (which
     * spools none while the licence is not active) and is kept as a result of the scheduled mode.
     */
    @Test
    public void aScheduledScenarioRunsTheShooterUdpAndScoringStepsInTurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShooterTestServer shooter = new ShooterTestServer(0);
        shooter.start();
        BaseKernel kernel = initialisedKernel(app);
        try {
            kernel.getSessionManager().getResultsManager().addEvents(SessionMode.SSM, TestType.SHOOTER, TestType.UDP_SHOOTER, TestType.SCORING);
            URL server = new URL(shooter.url());
            HashMap tcp = new HashMap(Map.of("port", String.valueOf(server.getPort()), "volume", "200000"));
            HashMap udp = new HashMap(Map.of("port", String.valueOf(server.getPort()), "test", "udpdl"));
            HashMap scoring = new HashMap(Map.of("port", String.valueOf(server.getPort()), "volume", "100000"));
            List steps = new ArrayList();
            steps.add(new ShooterTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    new ArrayList(List.of(new URL("http://127.0.0.1"))), tcp, server.getPort(), server, RoamingMode.ON, 1));
            steps.add(new UdpShooterTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    new ArrayList(List.of(new URL("http://127.0.0.1"))), udp, server.getPort(), server, RoamingMode.ON, 1));
            steps.add(new ScoringTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    new ArrayList(List.of(new URL("http://127.0.0.2"), new URL("http://127.0.0.1"))), scoring, server.getPort(), server, RoamingMode.ON, 1));
            LinkedHashMap scenarios = new LinkedHashMap();
            scenarios.put(8, new ScenarioDefinition(8, true, 1, false, 60, false, null, steps, new SignalConfig(),
                    new RetryPolicy(true, 1), new ArrayList(), "throughput", 0));
            HashMap managers = new HashMap();
            managers.put("scenario_manager", new ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            assertEquals(List.of(true), runJob(kernel, 3000));
            assertEquals(300_000L, shooter.sentBytes());
            List<String> kept = new ArrayList<>();
            for (Class type : List.of(ShooterKpi.class, ScoringKpi.class)) {
                for (Object result : DatabaseRegistry.getInstance().getCacheDatabase().getKpiDatabaseHelper().getDao(type).queryForAll()) {
                    kept.add(((EQKpiBase) result).getMode() + " " + ((EQKpiBase) result).getServiceName());
                }
            }
            assertEquals(List.of("SSM SHOOTER", "SSM UDP_SHOOTER", "SSM SCORING"), kept);
        } finally {
            kernel.release();
            shooter.stop();
        }
    }

    /** The mScore engine failing its run, as it does when its server can't be reached. */
    @Implements(MScoreSDK.class)
    public static class FailingEngine {
        @Implementation
        public MScoreTestResult start(MScoreTestConfiguration configuration, byte[] info, MScoreTestResult result, PassiveInformationCallback callback) {
            throw new IllegalStateException("no mScore server");
        }
    }

    /**
     * A scheduled UDP shooter step whose engine run fails ends failed (end id 2) and reaches the
     * results manager's observers (not stored: its mode's results are off, so the process's
     * database keeps none for the next test); the main looper runs on past the failure without a
     * crash.
     */
    @Test
    @Config(shadows = FailingEngine.class)
    public void aUdpShooterStepWhoseEngineFailsEndsFailedWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseKernel kernel = initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        try {
            List steps = new ArrayList();
            steps.add(new UdpShooterTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    new ArrayList(List.of(new URL("http://127.0.0.1"))), new HashMap(Map.of("port", "8080", "test", "udpdl")), 8080, new URL("http://127.0.0.1:8080"), RoamingMode.ON, 1));
            LinkedHashMap scenarios = new LinkedHashMap();
            scenarios.put(9, new ScenarioDefinition(9, true, 1, false, 60, false, null, steps, new SignalConfig(),
                    new RetryPolicy(true, 1), new ArrayList(), "udp", 0));
            HashMap managers = new HashMap();
            managers.put("scenario_manager", new ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            assertEquals(List.of(true), runJob(kernel, 3000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ShooterKpi kpi = (ShooterKpi) kpis.stream().filter(ShooterKpi.class::isInstance).findFirst().orElseThrow();
            assertEquals("UDP_SHOOTER 2", kpi.getServiceName() + " " + kpi.getShooterKpiPart().getEndId());
        } finally {
            kernel.release();
        }
    }

    /**
     * A kept task that can't run (a scenario whose stored form doesn't read back, so its scenario
     * has no step) is put back for later, and the job is told that no task succeeded.
     */
    @Test
    public void aScheduledTaskThatFailsIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseKernel kernel = initialisedKernel(app);
        try {
            new TaskDatabaseHelper(app).saveTask(new Task(5, CollectionMode.SAMPLING, "broken", "{}",
                    new ScheduleCriteria(3000, System.currentTimeMillis() - 1000, 0, 0, 0, 0, 0, 0)), false);
            assertEquals(List.of(false), runJob(kernel, 3000));
        } finally {
            kernel.release();
        }
    }

    /**
     * The scheduler keeps each collection mode's tasks apart: replacing the sampling mode's tasks
     * (TaskManager.update) leaves the full mode's task of the same name.
     */
    @Test
    public void replacingOneModesTasksKeepsAnotherModesTaskOfTheSameName() throws Exception {
        TaskDatabaseHelper tasks = new TaskDatabaseHelper(RuntimeEnvironment.getApplication());
        long start = System.currentTimeMillis() + 3_600_000L;
        Task full = new Task(5, CollectionMode.FULL, "ping", "{}", new ScheduleCriteria(4000, start, 0, 0, 0, 0, 0, 0));
        tasks.saveTask(full, false);
        tasks.saveTask(new Task(5, CollectionMode.SAMPLING, "ping", "{}", new ScheduleCriteria(3000, start, 0, 0, 0, 0, 0, 0)), false);
        assertEquals(1, tasks.deleteTasksOfType(CollectionMode.SAMPLING));
        assertNotNull(tasks.findTask(full));
        tasks.close();
    }

    /** A UDP shooter step whose configuration gives no portal URL is kept without one and reads back. */
    @Test
    public void aKeptUdpShooterStepWithoutAPortalUrlReadsBack() throws Exception {
        List hosts = new ArrayList(List.of(new URL("http://127.0.0.1")));
        UdpShooterTestConfig step = new UdpShooterTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                hosts, new HashMap(Map.of("test", "udpdl")), 8080, null, RoamingMode.ON, 1);
        StepEntitySerializer serializer = new StepEntitySerializer();
        assertEquals(hosts, serializer.deserialize(serializer.serialize(step)).getHosts());
    }

    /**
     * The user allows the collection: the agent spools the opt-in's boot KPI (a boot KPI passes
     * the spooler whatever the licence) and sends it to the portal (the stand-in); the provider
     * manager starts (as the registry starts it), and a test's KPI is filled as each step fills
     * it: the device's SIM, battery and serving LTE cell as Robolectric's shadows give them.
     */
    @Test
    public void theProviderManagerCollectsTheDevicesKpis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        PortalStubServer portal = new PortalStubServer(0);
        portal.start();
        // the portal the agent keeps (as a received configuration's portalurl sets it): the stand-in
        new LicensePreferences(app).setServer(new URL(portal.baseUrl()));
        BaseKernel kernel = initialisedKernel(app);
        try {
            kernel.getRemoteConfig().setNotifications(true);
            for (int i = 0; i < 100 && portal.kpis().isEmpty(); i++) {
                idle();
            }
            assertEquals("BOOT", portal.kpis().get(0).kpi_type);
            KpiProviderService providers = startedProviders(kernel);
            EQPingKpi kpi = new EQPingKpi(SessionMode.SSM);
            KpiCollector.getInstance().fillFullKpi(kpi, 1, 2, 0, providers);

            assertEquals(SimProtoStatus.READY, kpi.getSimInfos().getStatus());
            assertEquals(Integer.valueOf(208), kpi.getSimInfos().getMcc());
            assertEquals(57, kpi.getBatteryInfoStart().getBatteryLevel());
            EQRadioKpiPart radio = kpi.getRadioInfoStart();
            assertEquals(EQNetworkType.LTE, radio.getTechnology());
            assertEquals(1234, radio.getCid());
            assertEquals(10, radio.getMnc());
        } finally {
            kernel.release();
            portal.stop();
        }
    }

    /**
     * Time-based monitoring of the radio technology: the configuration's RAT section (aggregated,
     * a one-second period) is scheduled as a job; at each run of the job the RAT task closes the
     * SIM's period and the connectivity cube sums its time on the LTE group at home.
     */
    @Test
    public void theRadioTechnologyIsRecordedOverTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        BaseKernel kernel = initialisedKernel(app);
        try {
            // the opt-in's new configuration replaces the stored tasks: the RAT section comes after it
            optIn(kernel);
            startedProviders(kernel);
            HashMap extras = new HashMap();
            extras.put(StopReason.RADIO_NETSTAT_CHANGED, new KpiEventExtractor(StopReason.RADIO_NETSTAT_CHANGED, null));
            ArrayList groups = new ArrayList(List.of(new NetworkTypeGroup(105, "4G", List.of(13, 31, 105))));
            extras.put(StopReason.RADIO_BEARER_CHANGED, new CategoryMatcher(StopReason.RADIO_BEARER_CHANGED, null, groups));
            HashMap managers = new HashMap();
            managers.put("tbm_manager_rat", new RatProbeConfig(true, new GpsConfiguration(), 1, AggregationMode.AGGREGATED, extras, 1));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            for (int period = 0; period < 3; period++) {
                Thread.sleep(1100);
                assertEquals(List.of(true), runJob(kernel, 3000));
            }
            NetworkCubes.ConnectivityCube cube = (NetworkCubes.ConnectivityCube) DatabaseRegistry.getInstance().getDataDatabase()
                    .getCube(NetworkCubes.ConnectivityCube.class);
            try (Cursor rows = cube.database.rawQuery("SELECT SLOT_ID, RADIOBEARER, NETSTAT, SUM(DAT_DURATION_NAME) FROM "
                    + cube.getTableName() + " GROUP BY SLOT_ID, RADIOBEARER, NETSTAT", new Object[0])) {
                assertTrue(rows.moveToNext());
                assertEquals("0 105 5", rows.getInt(0) + " " + rows.getString(1) + " " + rows.getString(2)); // home: its registration code
                assertTrue(rows.getLong(3) >= 2000);
                assertFalse(rows.moveToNext());
            }
        } finally {
            kernel.release();
        }
    }

    /**
     * A task that needs an exact time (the RAT section's daily one) is put on an AlarmManager alarm,
     * the inexact one (4000: the exact-alarm permission is not held), whose broadcast goes to
     * SchedulerAlarmReceiver. The alarm fires as Android fires it; the receiver finds the full
     * kernel initialised but not running (the licence is refused) and puts the task's alarm back,
     * 15 minutes on at the earliest. With the exact-alarm permission (USE_EXACT_ALARM, granted as
     * the install grants it) the same task is on the exact alarm allowed in doze (4020), and is put
     * back there.
     */
    @Test
    public void anAlarmFiredWhileTheKernelIsNotRunningIsPutBack() throws Exception {
        assertFalse(firedWhileTheKernelIsNotRunning("com.v3d.equalone.TaskScheduler.inexactAlarm").isAllowWhileIdle());
    }

    @Test
    public void anExactAlarmFiredWhileTheKernelIsNotRunningIsPutBackAsExact() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_EXACT_ALARM);
        ShadowAlarmManager.ScheduledAlarm alarm = firedWhileTheKernelIsNotRunning("com.v3d.equalone.TaskScheduler.EXACT_ALARM_DOZE");
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
    }

    /** The daily task's alarm (its action told), fired; the alarm it is put back on. */
    private static ShadowAlarmManager.ScheduledAlarm firedWhileTheKernelIsNotRunning(String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationManager2.init(app);
        BaseKernel kernel = initialised(app, ConfigurationManager2.getInstance().acquire(CollectionMode.FULL));
        try {
            HashMap managers = new HashMap();
            managers.put("tbm_manager_rat", new RatProbeConfig(true, new GpsConfiguration(), 1, AggregationMode.AGGREGATED, new HashMap(), 1));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(action, shadowOf(alarm.operation).getSavedIntent().getAction());
            long fired = System.currentTimeMillis();
            alarms.fireAlarm(alarm);
            for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
                idle();
            }
            // on the wall clock (the task's start is one; the alarm's base, elapsedRealtime, is the host's still clock)
            assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime() + System.currentTimeMillis() >= fired + 15 * 60_000);
            return alarms.peekNextScheduledAlarm();
        } finally {
            ConfigurationManager2.getInstance().release(CollectionMode.FULL);
        }
    }

    /** The device as Robolectric's shadows give it: one SIM, registered at home on an LTE cell, data connected. */
    static void lteDevice(Application app) {
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("20810");
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDataState(TelephonyManager.DATA_CONNECTED);
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        telephony.setServiceState(service);
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(56, 1234);
        telephony.setCellLocation(location);
        telephony.setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("208").setMnc("10").setCi(1234).setTac(56).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()));
        telephony.setTelephonyManagerForSubscriptionId(1, app.getSystemService(TelephonyManager.class));
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                        .setMcc("208").setMnc("10").buildSubscriptionInfo()));
        ShadowSubscriptionManager.setDefaultSubscriptionId(1);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The host's part: the manifest's install-time permissions granted, the kernel built and initialised. */
    static BaseKernel initialisedKernel(Application app) throws InterruptedException {
        DefaultConfig config = new DefaultConfig(app);
        SafeMode.init(app, config);
        return initialised(app, new ScenarioMonitor(app, config, SafeMode.getInstance()));
    }

    private static BaseKernel initialised(Application app, BaseKernel kernel) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        kernel.init(null, false, null);
        for (int i = 0; i < 200 && kernel.getStatus() != 20; i++) {
            idle();
        }
        assertEquals(20, kernel.getStatus());
        return kernel;
    }

    /** The user allows the collection: the opt-in's new configuration has replaced the stored tasks once its status is broadcast. */
    static void optIn(BaseKernel kernel) throws InterruptedException {
        kernel.getRemoteConfig().setNotifications(true);
        for (int i = 0; i < 100 && !broadcast("com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED"); i++) {
            idle();
        }
    }

    /** Whether the action was broadcast; read from a copy, as the kernel's thread may be adding one meanwhile. */
    private static boolean broadcast(String action) {
        return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).stream().anyMatch(sent -> action.equals(sent.getAction()));
    }

    /** The provider manager started, as the registry starts it, once it gives the device's LTE cell. */
    static KpiProviderService startedProviders(BaseKernel kernel) throws InterruptedException {
        KpiProviderService providers = kernel.getSessionManager().getProviderManager();
        providers.startManager();
        for (int i = 0; i < 100 && ((EQRadioKpiPart) providers.fillKpi2(new EQRadioKpiPart())).getTechnology() != EQNetworkType.LTE; i++) {
            idle();
        }
        return providers;
    }

    /** The job's id handed to the kernel's task manager as SchedulerJobService hands it: whether a task ran. */
    static List<Boolean> runJob(BaseKernel kernel, int id) throws InterruptedException {
        List<Boolean> ended = new CopyOnWriteArrayList<>();
        kernel.getDispatcher().postToScheduler(id, new TaskRunner.RunCallback() {
            public void onSuccess(boolean value) { }
            public void onFailure(boolean ranOne) { ended.add(ranOne); }
        });
        for (int i = 0; i < 300 && ended.isEmpty(); i++) {
            idle();
        }
        return ended;
    }

    /** The kernel and the task runner work on their own threads, and post back to the main looper. */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
