package app.monitor;

import static app.monitor.MeasurementJobsTest.idle;
import static app.monitor.MeasurementJobsTest.initialisedKernel;
import static app.monitor.MeasurementJobsTest.lteDevice;
import static app.monitor.MeasurementJobsTest.optIn;
import static app.monitor.MeasurementJobsTest.runJob;
import static app.monitor.MeasurementJobsTest.startedProviders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.kpi.base.EQCoverageKpi;
import com.v3d.equalcore.internal.kpi.base.EQDorriRio;
import com.v3d.equalcore.internal.kpi.base.EQFtpKpi;
import com.v3d.equalcore.internal.kpi.base.EQHttpKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.part.EQFtpKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;
import com.v3d.equalcore.internal.scenario.overlay.OverlayStepService;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.privacy.AnonymousFilter;
import app.scenario2.CoverageTestConfig;
import app.scenario2.FtpTestConfig;
import app.scenario2.HttpTestConfig;
import app.scenario2.NullServiceTestConfig;
import app.scenario2.WebTestStep;
import app.steps.StepTriggerConfig;
import ftp.FtpParameter;
import http.HttpParameter;
import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;
import measurement.TestType;
import network.ParameterKey;
import testservers.FtpTestServer;
import testservers.ShooterTestServer;
import transfer.HttpTransferTask;
import transfer.IncomingSocketTask;

/**
 * The FTP, HTTP, coverage and web page steps of a scheduled scenario, through the kernel of the
 * scheduler job's mode as MeasurementJobsTest builds it (its start waits behind the licence
 * check): the scenario, scheduled as JobScheduler job 3000, runs its steps one after another
 * against stand-ins on this machine. Each step's KPI goes to the spooler, then to the results
 * manager, which hands it to its observers (ClockProvider): the test reads the KPIs there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledStepsJobTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    private final List<Object> kpis = new CopyOnWriteArrayList<>();

    private final Observer results = (observable, kpi) -> kpis.add(kpi);

    @After
    public void forgetSafeMode() throws Exception {
        ClockProvider.getInstance().deleteObserver(results);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field instance = SafeMode.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A download of the server's file and an upload of 300 kB, an HTTP download of 200 kB from the
     * test server (the step kept as HttpStepSerializer keeps it), a coverage KPI of the SIM and the
     * page of the web step (the web view is Robolectric's: it fetches nothing and reports the page
     * loaded), in this order; the web step runs in the agent's overlay service, bound as Android
     * binds it.
     */
    @Test
    public void aScheduledScenarioRunsItsFtpHttpCoverageAndWebStepsAgainstTheServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        FtpTestServer ftp = new FtpTestServer(0, "agent", "secret", 0);
        ftp.start();
        ftp.putFile("down.bin", 200_000);
        ShooterTestServer http = new ShooterTestServer(0);
        http.start();
        HashMap httpDownload = new HashMap();
        httpDownload.put(ParameterKey.NORM_4G, new HttpParameter(ParameterKey.NORM_4G, 200_000, 10, 0, 1, EQDirection.INCOMING,
                http.url() + "/shooter?size=200000"));
        BaseKernel kernel = initialisedKernel(app);
        Intent overlay = new Intent(app, OverlayStepService.class).putExtra("SERVICE_KEY-BINDER", TestType.WEB);
        OverlayStepService service = Robolectric.buildService(OverlayStepService.class, overlay).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(overlay,
                new ComponentName(app, OverlayStepService.class), service.onBind(overlay));
        WebView page = (WebView) ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        ClockProvider.getInstance().addObserver(results);
        try {
            schedule(kernel, ftpStep(EQDirection.INCOMING, ftp.url("down.bin"), 200), ftpStep(EQDirection.OUTGOING, ftp.url("up.bin"), 300),
                    new HttpTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(), EQDirection.INCOMING, true, httpDownload, RoamingMode.ON),
                    new CoverageTestConfig(true, new ArrayList(), new ArrayList(), new GpsConfiguration(), RoamingMode.ON),
                    new WebTestStep(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(), "http://127.0.0.1/page", 10, RoamingMode.ON));
            assertEquals(List.of(true), runJob(kernel, 3000));

            assertEquals(5, kpis.size());
            EQFtpKpiPart download = ((EQFtpKpi) kpis.get(0)).getFtpKpiPart();
            assertEquals(1, download.getEndId());
            assertEquals(200_000, download.getVolume());
            EQFtpKpiPart upload = ((EQFtpKpi) kpis.get(1)).getFtpKpiPart();
            assertEquals(1, upload.getEndId());
            assertEquals(300_000, ftp.fileSize("up.bin"));
            assertEquals(Integer.valueOf(1), ((EQHttpKpi) kpis.get(2)).getHttpKpiPart().getEndId());
            assertEquals(200_000L, http.sentBytes());
            assertEquals(Integer.valueOf(208), ((EQCoverageKpi) kpis.get(3)).getSimInfos().getMcc());
            assertEquals(Integer.valueOf(1), ((EQDorriRio) kpis.get(4)).getDorriRioPart().getEndId());
            assertEquals("http://127.0.0.1/page", ((EQDorriRio) kpis.get(4)).getDorriRioPart().getHttpUrl());
        } finally {
            kernel.release();
            ftp.stop();
            http.stop();
        }
    }

    /**
     * An FTP step whose server refuses the connection fails (end id 2); one whose server stops
     * while it uploads (the account at 50 kB/s) ends as disconnected (3).
     */
    @Test
    public void anFtpStepFailsOnARefusedConnectionAndEndsAsDisconnectedWhenTheServerStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        FtpTestServer ftp = new FtpTestServer(0, "agent", "secret", 50_000);
        ftp.start();
        FtpTestServer refused = new FtpTestServer(0, "agent", "secret", 0);
        refused.start();
        String refusedUrl = refused.url("down.bin");
        refused.stop();
        BaseKernel kernel = initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        Thread stopper = new Thread(() -> {
            try {
                while (ftp.fileSize("up.bin") <= 0) {
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                return;
            }
            ftp.stop();
        });
        try {
            schedule(kernel, ftpStep(EQDirection.INCOMING, refusedUrl, 100), ftpStep(EQDirection.OUTGOING, ftp.url("up.bin"), 1000));
            stopper.start();
            assertEquals(List.of(true), runJob(kernel, 3000));

            assertEquals(2, kpis.size());
            assertEquals(2, ((EQFtpKpi) kpis.get(0)).getFtpKpiPart().getEndId());
            assertEquals(3, ((EQFtpKpi) kpis.get(1)).getFtpKpiPart().getEndId());
            assertTrue(ftp.fileSize("up.bin") < 1_000_000);
        } finally {
            kernel.release();
            ftp.stop();
        }
    }

    /**
     * With no network (mobile data on but no data connection, Wi-Fi off, no active network, as a
     * device out of coverage shows it) a step that needs data does not start: its rules
     * (DataAvailabilityChecker) give DATA_NOT_AVAILABLE, and in the scheduled mode the step ends
     * failed with it (end id 2, the reason its termination code); nothing reaches the server.
     */
    @Test
    public void anFtpStepDoesNotStartWithoutANetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setDataEnabled(true);
        telephony.setDataState(TelephonyManager.DATA_DISCONNECTED);
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FtpTestServer ftp = new FtpTestServer(0, "agent", "secret", 0);
        ftp.start();
        BaseKernel kernel = initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        try {
            schedule(kernel, ftpStep(EQDirection.OUTGOING, ftp.url("up.bin"), 100));
            assertEquals(List.of(true), runJob(kernel, 3000));

            assertEquals(1, kpis.size());
            EQFtpKpiPart upload = ((EQFtpKpi) kpis.get(0)).getFtpKpiPart();
            assertEquals(2, upload.getEndId());
            assertTrue(upload.getTerminaisonCode(), upload.getTerminaisonCode().startsWith("DATA_NOT_AVAILABLE "));
            assertEquals(-1, ftp.fileSize("up.bin"));
        } finally {
            kernel.release();
            ftp.stop();
        }
    }

    /**
     * A step that waits for its trigger (a call's end, for at most 30 s) and whose job is stopped
     * meanwhile (the scheduler stopped, as the system stops a job) sends no KPI once the 30 s are
     * over.
     */
    @Test
    public void aStepStoppedWhileItWaitsForItsTriggerSendsNoKpi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        BaseKernel kernel = initialisedKernel(app);
        ClockProvider.getInstance().addObserver(results);
        try {
            FtpTestConfig step = ftpStep(EQDirection.OUTGOING, "ftp://127.0.0.1/up.bin", 100);
            step.getTriggers().add(new StepTriggerConfig(StopReason.VOICE_CALL_HANGUP));
            schedule(kernel, step);
            kernel.getDispatcher().postToScheduler(3000, new TaskRunner.RunCallback() {
                public void onSuccess(boolean value) { }
                public void onFailure(boolean ranOne) { }
            });
            for (int i = 0; i < 20; i++) {
                idle();
            }
            kernel.getDispatcher().stopScheduler();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            for (int i = 0; i < 20; i++) {
                idle();
            }

            assertEquals(0, kpis.size());
        } finally {
            kernel.release();
        }
    }

    /**
     * A socket of an HTTP step killed from another thread (as the step's stop kills it) while it
     * looks up its host reports its end once, as aborted (end id 5), and asks the server for
     * nothing; one killed while its connection waits in the server's full queue reports its end
     * once too.
     */
    @Test
    public void anHttpSocketKilledBeforeItIsConnectedReportsItsEndOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        BaseKernel kernel = initialisedKernel(app);
        ShooterTestServer http = new ShooterTestServer(0);
        http.start();
        ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        List<Socket> queued = new ArrayList<>();
        try {
            KpiProviderService providers = startedProviders(kernel);
            assertEquals(List.of(5), killedSocketEnds(providers, http.url() + "/shooter?size=200000", 0));
            assertEquals(0L, http.sentBytes());
            // connections the server never accepts, until its queue is full and the next one waits
            for (boolean waits = false; !waits; ) {
                queued.add(new Socket());
                try {
                    queued.get(queued.size() - 1).connect(full.getLocalSocketAddress(), 200);
                } catch (SocketTimeoutException e) {
                    waits = true;
                }
            }
            assertEquals(1, killedSocketEnds(providers, "http://127.0.0.1:" + full.getLocalPort() + "/", 300).size());
        } finally {
            for (Socket socket : queued) {
                socket.close();
            }
            full.close();
            http.stop();
            kernel.release();
        }
    }

    /**
     * A scenario of one pause step of a second, run by its task as the task factory builds it (the
     * stored task keeps no pause step), completes; the timer that counted the pause's seconds ends
     * with the pause, so no thread is left behind.
     */
    @Test
    public void aPauseStepLeavesNoTimerThreadOnceItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lteDevice(app);
        BaseKernel kernel = initialisedKernel(app);
        List<Boolean> completed = new CopyOnWriteArrayList<>();
        try {
            optIn(kernel);
            startedProviders(kernel);
            ScenarioDefinition scenario = new ScenarioDefinition(8, true, 1, false, 60, false, null,
                    new ArrayList(List.of(new NullServiceTestConfig(1, RoamingMode.ON))), new SignalConfig(), new RetryPolicy(true, 1),
                    new ArrayList(), "pause", 0);
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            new ScenarioTask(app, scenario, new ServiceCache(app).getOrCreate("scenario_manager"), new PermissionHelper(app),
                    new AnonymousFilter(false, new ArrayList()), kernel.getSessionManager(), kernel.getSessionManager().getProviderManager(),
                    new ArrayList(), Looper.getMainLooper()).executeTask(new TaskListener() {
                        @Override
                        public void onScheduled(TaskExecutor task, ScheduleCriteria next) {
                            completed.add(true);
                        }
                    });
            for (int i = 0; i < 100 && completed.isEmpty(); i++) {
                idle();
            }

            assertEquals(List.of(true), completed);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("TIMER_PauseStepExecutor") && !before.contains(thread)) {
                    thread.join(2000);
                    assertFalse(thread.getName(), thread.isAlive());
                }
            }
        } finally {
            kernel.release();
        }
    }

    /** The end ids a download socket reports when it is killed the given ms after it starts connecting. */
    private static List<Integer> killedSocketEnds(KpiProviderService providers, String url, long delay) throws InterruptedException {
        List<Integer> ends = new CopyOnWriteArrayList<>();
        HttpTransferTask[] task = new HttpTransferTask[1];
        HttpTransferListener listener = new HttpTransferListener() {
            public void onStepStarted(int stepId) { }
            public void onStepCompleted(int stepId) { }
            public void onStepFailed(int stepId) {
                // the task tells this as it starts connecting
                Thread killer = new Thread(() -> {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                    task[0].killSocket("stopped");
                });
                killer.start();
                try {
                    if (delay == 0) {
                        killer.join();
                    }
                } catch (InterruptedException ignored) {
                }
            }
            public void onTransferStarted(int fileId, EQHttpKpiPart kpiPart) { ends.add(kpiPart.getEndId()); }
            public void onTransferFinished(int fileId, EQHttpKpiPart kpiPart) { ends.add(kpiPart.getEndId()); }
            public void onTransferFailed(int fileId, EQHttpKpiPart kpiPart) { ends.add(kpiPart.getEndId()); }
            public void onTransferAborted(int fileId, EQHttpKpiPart kpiPart) { ends.add(kpiPart.getEndId()); }
            public void onStepCancelled(int fileId) { }
        };
        task[0] = new IncomingSocketTask(0, new HttpParameter(ParameterKey.NORM_4G, 200, 10, 0, 1, EQDirection.INCOMING, url),
                false, url, listener, System.currentTimeMillis(), new TimeBudget(), providers);
        Thread transfer = new Thread(task[0]);
        transfer.start();
        transfer.join(15_000);
        return ends;
    }

    private static FtpTestConfig ftpStep(EQDirection direction, String url, int size) {
        HashMap parameters = new HashMap();
        parameters.put(ParameterKey.NORM_4G, new FtpParameter(ParameterKey.NORM_4G, size, 10, "agent", "secret", direction, url));
        return new FtpTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(), direction, true, parameters, RoamingMode.ON);
    }

    /** The scenario manager's configuration: one scenario of these steps, which schedules its job. */
    private static void schedule(BaseKernel kernel, Object... steps) throws InterruptedException {
        // the install's normal permission (the device's bearer) and the coverage step's location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        optIn(kernel);
        startedProviders(kernel);
        LinkedHashMap scenarios = new LinkedHashMap();
        scenarios.put(8, new ScenarioDefinition(8, true, 1, false, 60, false, null, new ArrayList(List.of(steps)), new SignalConfig(),
                new RetryPolicy(true, 1), new ArrayList(), "steps", 0));
        HashMap managers = new HashMap();
        managers.put("scenario_manager", new ScenarioManagerConfig(true, false, RoamingMode.OFF, scenarios, scenarios));
        kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));
    }
}
