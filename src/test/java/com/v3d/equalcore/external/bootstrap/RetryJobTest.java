package com.v3d.equalcore.external.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJobService;

import com.v3d.equalcore.inpc.server.EQualOneService;
import com.v3d.equalcore.internal.KernelService;
import app.error.ErrorInfo;
import app.monitor.LicensePreferences;
import listeners.ProgressListener;
import measurement.RoleChangeListener;
import portal.PortalStubServer;

/**
 * The retry job: the agent's start request, sent with a retry on error as switching monitoring on
 * sends it, fails (no licence: the portal gives none), so ConnectionManager schedules job 4567;
 * JobScheduler runs it (the host's part): EQRetryJobService connects, finds the kernel initialised
 * (state 2), asks again and, failed again, has JobScheduler reschedule it. The retry service
 * waits for a network and asks again. Runs in a JVM of its own (the agent's services).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryJobTest {

    /** The portal stand-in, which refuses every licence; the kernel takes its address once, at its initialisation in this process. */
    private static final PortalStubServer portal = startedPortal();

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Test
    public void aFailedStartIsAskedAgainByTheRetryJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new CopyOnWriteArrayList<>();
        ConnectionManager agent = connected(app, heard);

        // the start request, as switching monitoring on sends it, with a retry on error
        agent.sendRequestDefault(new RoleChangeListener() {
            public void onStarted() { heard.add("started"); }
            public void onModeChanged(ErrorInfo error) { heard.add("failed"); }
        }, true);
        await(() -> heard.contains("failed"));
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(4567);
        assertEquals(EQRetryJobService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.MINUTES.toMillis(15), job.getMinLatencyMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        // the host runs the job (its parameters are only handed back to jobFinished)
        EQRetryJobService retry = Robolectric.buildService(EQRetryJobService.class).create().get();
        assertTrue(retry.onStartJob(null));
        ShadowJobService finished = Shadow.extract(retry);
        await(finished::getIsJobFinished);
        assertTrue(finished.getIsRescheduleNeeded());
    }

    /**
     * The retry service, as the host runs it: it connects to the agent, finds the kernel initialised
     * (state 2), waits for a network and, once one is there, sends the start request again (the
     * portal stand-in gets its licence request).
     */
    @Test
    public void theRetryServiceAsksAgainOnceANetworkIsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connected(app, new CopyOnWriteArrayList<>());
        int asked = portal.receivedOf("license").size();
        Robolectric.buildService(EQRetryService.class).create();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertEquals(asked, portal.receivedOf("license").size());

        // the host: a network is there
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        await(() -> portal.receivedOf("license").size() > asked);
        assertEquals(asked + 1, portal.receivedOf("license").size());
    }

    /** The retry service, destroyed while it waits for a network, lets go of its network callback. */
    @Test
    public void theRetryServiceDestroyedWhileWaitingLetsGoOfItsNetworkCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connected(app, new CopyOnWriteArrayList<>());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        ServiceController<EQRetryService> retry = Robolectric.buildService(EQRetryService.class).create();
        await(() -> !before.containsAll(shadowOf(connectivity).getNetworkCallbacks()));
        Set<ConnectivityManager.NetworkCallback> waiting = new HashSet<>(shadowOf(connectivity).getNetworkCallbacks());
        waiting.removeAll(before);

        retry.destroy();
        waiting.retainAll(shadowOf(connectivity).getNetworkCallbacks());
        assertTrue(waiting.isEmpty());
    }

    /**
     * The host's part: the manifest's install-time permissions are granted; its EQualOneService hands
     * the binder the bind's action names; the kernel's service, started by the app's first connect in
     * this process, is created. The app connects and hears the kernel initialised.
     */
    private static ConnectionManager connected(Application app, List<String> heard) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        EQualOneService service = Robolectric.buildService(EQualOneService.class).create().get();
        Intent bind = new Intent("SERVICE_PROXY").setClassName(app, EQualOneService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        new LicensePreferences(app).setServer(new URL(portal.baseUrl()));
        ConnectionManager agent = new ConnectionManager.Builder(app).setListener(new ProgressListener() {
            public void setProgress(int code) { heard.add("lost " + code); }
            public void complete() { heard.add("initialised"); }
        }).build();
        agent.connect();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            Robolectric.buildService(KernelService.class, started).create();
        }
        await(() -> heard.contains("initialised"));
        assertEquals(2, agent.getState());
        return agent;
    }

    private static PortalStubServer startedPortal() {
        try {
            PortalStubServer server = new PortalStubServer(0);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The kernel answers on its own thread, and back through the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
