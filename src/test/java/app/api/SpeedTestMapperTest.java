package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.gateway.GatewayDataFetcherConfiguration;
import app.gateway.GatewayDataFetcherConfiguration.GatewayType;
import app.gateway.GatewayDataFetcherConfiguration.Protocol;
import gateway2.GatewayManager;
import kpi.AccessDetails;
import kpi.ConnectedDevice;
import kpi.KpiSnapshot;
import kpi.WifiInfo;
import testservers.SpeedTestGatewayServer;

/**
 * A BBOX gateway's figures, read through its speed-test API (SpeedTestMapper, as the gateway
 * manager resolves it for the gateway KPI provider) and mapped by SpeedTestResultMapper, against
 * the stand-in gateway on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestMapperTest {

    private SpeedTestGatewayServer gateway;
    private List<GatewayDataFetcherConfiguration> queries;

    @Before
    public void startGateway() throws Exception {
        gateway = new SpeedTestGatewayServer(0, new JSONObject().put("provider", "ISP-1").put("offer", "Fibre")
                .put("plan", "1G").put("status", "Up").put("accessCode", 3).put("lineType", "vdsl2")
                .put("lineNumber", "0102030405").put("lineStatus", "Up").put("lineName", "line 1")
                .put("downBandwidth", 1000).put("upBandwidth", 500));
        gateway.connect(new JSONObject("{hostname: laptop, link: 'WiFi 5GHz', ipaddress: '192.168.1.10', macaddress: 'aa:bb:cc:dd:ee:01', active: 1, wireless: {band: '5.0', rssi0: -50, rate: 866, mcs: 9}}"));
        gateway.connect(new JSONObject("{hostname: tv, link: Ethernet, ipaddress: '192.168.1.11', macaddress: 'aa:bb:cc:dd:ee:02', active: 0}"));
        gateway.start();
        queries = Collections.singletonList(new GatewayDataFetcherConfiguration(GatewayType.BBOX, Protocol.HTTP, "127.0.0.1:" + gateway.port()));
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ApiFactoryBase resolve() throws InterruptedException {
        AtomicReference<ApiFactoryBase> found = new AtomicReference<>();
        AtomicReference<Boolean> told = new AtomicReference<>(false);
        new GatewayManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()))
                .resolveGateway(queries, gateway -> { found.set(gateway); told.set(true); });
        await(told::get);
        return found.get();
    }

    private static KpiSnapshot fetch(ApiFactoryBase api) throws InterruptedException {
        AtomicReference<KpiSnapshot> result = new AtomicReference<>();
        api.addListener((source, snapshot) -> result.set((KpiSnapshot) snapshot));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theGatewaysFiguresAreReadAndMapped() throws Exception {
        ApiFactoryBase api = resolve();
        assertTrue(api instanceof SpeedTestMapper);

        KpiSnapshot first = fetch(api);
        assertEquals("ISP-1", first.access.provider);
        assertEquals(Integer.valueOf(2), first.access.accessCode);
        assertEquals(AccessDetails.AccessTechnology.VDSL2, first.access.technology);
        assertEquals(1_000_000L, first.performance.download.maxBandwidth);
        assertEquals(500_000L, first.performance.upload.maxBandwidth);
        assertNotNull(first.performance.download.timestamp);
        assertEquals(100.0, first.performance.packetLoss, 0.0);
        assertNotNull(first.performance.pingMedian);
        assertNull(first.performance.dropRate);
        // the inactive device is left out
        assertEquals(1, first.devices.size());
        ConnectedDevice laptop = first.devices.get(0);
        assertEquals(ConnectedDevice.Medium.WIFI, laptop.medium);
        assertEquals(WifiInfo.Band.BAND_5GHz, laptop.wifi.band);

        // the next reading's drop rate is computed against this one
        KpiSnapshot second = fetch(api);
        assertTrue(second.sequence > first.sequence);
        assertTrue(second.performance.dropRate > 0 && second.performance.dropRate < 100);
    }

    @Test
    public void aRefusedRequestIsPassedOver() throws Exception {
        // a gateway that refuses its connection is not resolved
        gateway.refuse("/api/connection", true);
        assertNull(resolve());

        // one that refuses its WAN statistics is read without throughputs
        gateway.refuse("/api/connection", false);
        gateway.refuse("/api/wan/ip/stats", true);
        KpiSnapshot snapshot = fetch(resolve());
        assertEquals("ISP-1", snapshot.access.provider);
        assertNull(snapshot.performance.download);
        // 5 requests so far when the packets were counted, 1 refused
        assertEquals(80.0, snapshot.performance.packetLoss, 0.0);
    }
}
