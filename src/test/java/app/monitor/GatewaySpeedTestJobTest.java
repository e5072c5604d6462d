package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.ApiFactoryBase;
import app.api.SpeedTestMapper;
import app.gateway.GatewayDataFetcherConfiguration;
import kpi.AccessDetails;
import kpi.ConnectedDevice;
import kpi.KpiSnapshot;
import kpi.WifiInfo;
import testservers.SpeedTestGatewayServer;

/**
 * A test step's CPE scan of a BBOX gateway through the kernel's gateway provider (the provider
 * manager of the scheduler job's kernel, initialised on this machine; the step's provider calls
 * begin behind the licence check): the gateway is resolved to its speed-test API (SpeedTestMapper)
 * and read from the stand-in gateway, and its figures come back as SpeedTestResultMapper maps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewaySpeedTestJobTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    /** The agent's safe mode and its crash handler are the process's: the next test starts without them. */
    @After
    public void forgetSafeMode() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field instance = SafeMode.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aStepsGatewayScanReadsTheGatewaysFiguresAsTheSpeedTestApiMapsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpeedTestGatewayServer gateway = new SpeedTestGatewayServer(0, new JSONObject().put("provider", "ISP-1")
                .put("offer", "Fibre").put("plan", "1G").put("status", "Up").put("accessCode", 3).put("lineType", "vdsl2")
                .put("lineNumber", "0102030405").put("lineStatus", "Up").put("lineName", "line 1")
                .put("downBandwidth", 1000).put("upBandwidth", 500));
        gateway.connect(new JSONObject("{hostname: laptop, link: 'WiFi 5GHz', ipaddress: '192.168.1.10', macaddress: 'aa:bb:cc:dd:ee:01', active: 1, wireless: {band: '5.0', rssi0: -50, rate: 866, mcs: 9}}"));
        gateway.connect(new JSONObject("{hostname: tv, link: Ethernet, ipaddress: '192.168.1.11', macaddress: 'aa:bb:cc:dd:ee:02', active: 0}"));
        gateway.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        DefaultConfig config = new DefaultConfig(app);
        SafeMode.init(app, config);
        BaseKernel kernel = new ScenarioMonitor(app, config, SafeMode.getInstance());
        kernel.init(null, false, null);
        try {
            for (int i = 0; i < 200 && kernel.getStatus() != 20; i++) {
                idle();
            }
            KpiProviderService providers = kernel.getSessionManager().getProviderManager();
            List cpes = List.of(new GatewayDataFetcherConfiguration(GatewayDataFetcherConfiguration.GatewayType.BBOX,
                    GatewayDataFetcherConfiguration.Protocol.HTTP, "127.0.0.1:" + gateway.port()));
            AtomicReference<ApiFactoryBase> found = new AtomicReference<>();
            providers.fillGateway(cpes, found::set);
            KpiSnapshot snapshot = null;
            for (int i = 0; i < 200 && snapshot == null; i++) {
                idle();
                snapshot = found.get() == null ? null : providers.getGatewayKpi(cpes);
            }
            assertTrue(found.get() instanceof SpeedTestMapper);
            assertNotNull(snapshot);

            assertEquals("ISP-1", snapshot.access.provider);
            assertEquals(Integer.valueOf(2), snapshot.access.accessCode);
            assertEquals(AccessDetails.AccessTechnology.VDSL2, snapshot.access.technology);
            assertEquals(1_000_000L, snapshot.performance.download.maxBandwidth);
            assertEquals(500_000L, snapshot.performance.upload.maxBandwidth);
            assertNotNull(snapshot.performance.download.timestamp);
            assertNotNull(snapshot.performance.pingMedian);
            // no request was refused, so no packet was lost
            assertEquals(Double.valueOf(0.0), snapshot.performance.packetLoss);
            // the inactive device is left out
            assertEquals(1, snapshot.devices.size());
            ConnectedDevice laptop = snapshot.devices.get(0);
            assertEquals(ConnectedDevice.Medium.WIFI, laptop.medium);
            assertEquals(WifiInfo.Band.BAND_5GHz, laptop.wifi.band);
        } finally {
            kernel.release();
            gateway.stop();
        }
    }

    /** The kernel and the provider work on their own threads, and post back to the main looper. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
