package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.error.ErrorInfo;
import com.v3d.equalcore.external.bootstrap.ConnectionManager;
import com.v3d.equalcore.external.bootstrap.foreground.EQForegroundService;
import com.v3d.equalcore.inpc.server.EQualOneService;
import listeners.ProgressListener;
import measurement.RoleChangeListener;
import portal.PortalStubServer;

/**
 * The app starts the agent's kernel service (its licence check) and binds the agent as Android would
 * (the manifest's EQualOneService, its binder for each bind's action), the kernel initialises, the
 * app asks it to start, the portal stand-in refuses the licence and the agent reports it inactive.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentStartTest {

    @Test
    public void theAgentStartsAndReportsTheRefusedLicenceInactive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the install's normal permissions that the manifest asks, as Android grants them
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.WAKE_LOCK);
        PortalStubServer portal = new PortalStubServer(0);
        portal.start();
        // the portal the agent keeps (as a received configuration's portalurl sets it): the stand-in
        new LicensePreferences(app).setServer(new URL(portal.baseUrl()));
        // the agent's crash handler ends its process; the test's JVM keeps its own
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            EQualOneService service = Robolectric.buildService(EQualOneService.class).create().get();
            IBinder information = null;
            for (String action : new String[] {"SERVICE_PROXY", "AGENT_INFORMATION_MANAGER"}) {
                Intent intent = new Intent(action).setClassName(app, EQualOneService.class.getName());
                information = service.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), information);
            }
            List<Object> heard = new CopyOnWriteArrayList<>();
            ConnectionManager agent = new ConnectionManager.Builder(app).setListener(new ProgressListener() {
                public void setProgress(int code) { heard.add("lost " + code); }
                public void complete() { heard.add("initialised"); }
            }).build();
            agent.connect();
            // the host's part: the service the app started runs (its onCreate checks the licence)
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals("com.v3d.equalcore.internal.KernelService", started.getComponent().getClassName());
            Robolectric.buildService(com.v3d.equalcore.internal.KernelService.class, started).create();
            awaitHeard(heard, 1);
            assertEquals(2, agent.getState());

            agent.sendRequest(new RoleChangeListener() {
                public void onStarted() { heard.add("started"); }
                public void onModeChanged(ErrorInfo error) { heard.add(error.getErrorCode()); }
            }, "OP", false);
            awaitHeard(heard, 2);

            assertEquals(List.of("initialised", 403), heard);
            assertFalse(LicenseManager2.getInstance(app).isActive(true));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            portal.stop();
        }
    }

    /**
     * The consent switched on (service 300's monitoring flag, as the kernel's settings take it) starts
     * the agent's foreground service with the notification handed to the kernel: a kernel given none
     * (EqAgentInfoRepositoryTest hands the app's) runs it as a plain service; switched off, the service is stopped.
     */
    @Test
    public void theForegroundServiceRunsWhileMonitoringIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            BaseKernel kernel = MeasurementJobsTest.initialisedKernel(app);
            Intent foreground = new Intent(app, EQForegroundService.class);
            kernel.getRemoteConfig().setNotifications(true);
            await(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(sent -> foreground.filterEquals(sent)));
            EQForegroundService service = Robolectric.buildService(EQForegroundService.class, shadowOf(app).getAllStartedServices()
                    .stream().filter(sent -> foreground.filterEquals(sent)).findFirst().get()).create().startCommand(0, 1).get();
            assertNull(shadowOf(service).getLastForegroundNotification());

            while (shadowOf(app).getNextStoppedService() != null) { } // only the stop that follows counts
            kernel.getRemoteConfig().setNotifications(false);
            List<Intent> stopped = new CopyOnWriteArrayList<>();
            await(() -> {
                Intent next = shadowOf(app).getNextStoppedService();
                return next != null && stopped.add(next) && foreground.filterEquals(next);
            });
            assertTrue(stopped.stream().anyMatch(foreground::filterEquals));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The kernel answers on its own thread, and back through the main looper. */
    private static void awaitHeard(List<Object> heard, int count) throws InterruptedException {
        for (int i = 0; i < 400 && heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
