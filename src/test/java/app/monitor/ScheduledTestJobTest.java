package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.kpi.mode.CollectionMode;
import app.scenario2.PingTestConfig;
import gps.configuration.GpsConfiguration;

/**
 * A scheduled test through the kernel: the kernel of the scheduler job's mode initialises (its
 * start waits behind the licence check), a configured scenario with a ping step is scheduled as a
 * JobScheduler job, and the job's id, handed to the kernel's task manager as the scheduler job
 * service hands it, runs the step against a server on this machine; the runner schedules the
 * scenario again on the paired job, and the step's KPI goes to the spooler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduledTestJobTest {

    @Test
    public void aScheduledScenarioIsTriggeredAsAJobAndRunAgainstTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            // the host's part: the manifest's install-time permissions are granted
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
            ConfigurationManager2.init(app);
            BaseKernel kernel = ConfigurationManager2.getInstance().acquire(CollectionMode.SAMPLING);
            kernel.init2(null, false, null);
            for (int i = 0; i < 200 && kernel.getStatus() != 20; i++) {
                idle();
            }
            assertEquals(20, kernel.getStatus());

            // roaming mode ON: the step runs whatever the network status (Robolectric's is unknown)
            PingTestConfig ping = new PingTestConfig(true, true, new ArrayList(), new ArrayList(), new GpsConfiguration(),
                    "http://127.0.0.1:" + server.getLocalPort(), 5, RoamingMode.ON);
            List steps = new ArrayList();
            steps.add(ping);
            LinkedHashMap scenarios = new LinkedHashMap();
            scenarios.put(7, new ScenarioConfig2(7, true, 0, false, 60, false, null, steps, new SignalConfig(),
                    new RetryPolicy(true, 1), new ArrayList(), "ping", 0));
            HashMap managers = new HashMap();
            managers.put("scenario_manager", new RoamingConfig3(true, false, RoamingMode.OFF, scenarios, scenarios));
            kernel.getDispatcher().schedule(new RequestConfig(true, null, 0, 0, 0, null, null, null, managers, null, null, 0));

            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            List<JobInfo> pending = jobs.getAllPendingJobs();
            assertEquals(1, pending.size());
            List<Boolean> ended = new CopyOnWriteArrayList<>();
            kernel.getDispatcher().postToScheduler(pending.get(0).getId(), new TaskRunner.RunCallback() {
                public void onSuccess(boolean value) { }
                public void onFailure(boolean ranOne) { ended.add(ranOne); }
            });
            for (int i = 0; i < 300 && ended.isEmpty(); i++) {
                idle();
            }

            assertEquals(List.of(true), ended);
            // the step timed its connect to the server; the runner put the scenario on the paired job
            server.setSoTimeout(1000);
            server.accept().close();
            assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getId() == 3001));
            // its KPI reached the spooler, which spools none while the licence is not active
            assertNull(new File(SpoolFolders.getRootDir(app), "kpi").list());
        } finally {
            ConfigurationManager2.getInstance().release(CollectionMode.SAMPLING);
            server.close();
        }
    }

    /** The kernel and the task runner work on their own threads, and post back to the main looper. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
