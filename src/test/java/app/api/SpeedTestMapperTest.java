/*
 * Each test starts a local HTTP server on a free port, serving a fixed JSON, and builds a single
 * gateway query pointing at it. Gateways are resolved through GatewayManager, whose answers arrive
 * through a Handler on the main looper. Readings come as KpiSnapshot objects through a listener on
 * the resolved API. Because both arrive on the main looper, every wait goes through await, which
 * idles that looper between polls. Refusals are switched per path on the server before resolving,
 * so each step sees the server's current set of refused paths.
 */
package app.api;

import static org.junit.Assert.assertEquals;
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
import kpi.KpiSnapshot;
import testservers.SpeedTestGatewayServer;

/**
 * The rules and error paths a BBOX gateway's reading rests on (its speed-test API, SpeedTestMapper,
 * as the gateway manager resolves it for the gateway KPI provider), against the stand-in gateway
 * on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestMapperTest {

    private SpeedTestGatewayServer gateway;
    private List<GatewayDataFetcherConfiguration> queries;

    @Before
    public void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back for the query's
        // address.
        gateway = new SpeedTestGatewayServer(0, new JSONObject().put("provider", "ISP-1").put("downBandwidth", 1000)
                .put("upBandwidth", 500));
        gateway.start();
        // A single-element list, so the manager has exactly one candidate gateway to try.
        queries = Collections.singletonList(new GatewayDataFetcherConfiguration(GatewayType.BBOX, Protocol.HTTP, "127.0.0.1:" + gateway.port()));
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /**
     * Polls every 20 ms for at most 15_000 ms; at the deadline it returns without failing, leaving
     * callers to check what was set.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Runs the tasks posted to the main looper, where the manager's Handler and the API's
            // listeners deliver.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ApiFactoryBase resolve() throws InterruptedException {
        AtomicReference<ApiFactoryBase> found = new AtomicReference<>();
        // Kept apart from found because the callback may pass null: found alone could not tell
        // "answered null" from "not answered yet".
        AtomicReference<Boolean> told = new AtomicReference<>(false);
        new GatewayManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()))
                .resolveGateway(queries, gateway -> { found.set(gateway); told.set(true); });
        await(told::get);
        return found.get();
    }

    private static KpiSnapshot fetch(ApiFactoryBase api) throws InterruptedException {
        AtomicReference<KpiSnapshot> result = new AtomicReference<>();
        // The listener stays registered; if it fires again, result holds the latest snapshot, and
        // each fetch adds one more listener.
        api.addListener((source, snapshot) -> result.set((KpiSnapshot) snapshot));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theNextReadingsDropRateIsComputedAgainstThePreviousOne() throws Exception {
        ApiFactoryBase api = resolve();
        // The first reading has no earlier counters to compare with, so its drop rate is null.
        assertNull(fetch(api).performance.dropRate);
        // the gateway's byte counters moved both ways since
        double rate = fetch(api).performance.dropRate;
        // Both bounds are strict, so a rate of exactly 0 or 100 fails.
        assertTrue(rate > 0 && rate < 100);
    }

    @Test
    public void aRefusedRequestIsPassedOver() throws Exception {
        // a gateway that refuses its connection is not resolved
        gateway.refuse("/api/connection", true);
        // Resolving through a fresh manager, the callback is expected to report null for this
        // gateway.
        assertNull(resolve());

        // one that refuses its WAN statistics is read without throughputs
        gateway.refuse("/api/connection", false);
        gateway.refuse("/api/wan/ip/stats", true);
        // A new manager resolves again, now that the connection path answers.
        KpiSnapshot snapshot = fetch(resolve());
        assertEquals("ISP-1", snapshot.access.provider);
        // The provider still comes from the served JSON, while download stays null with the
        // statistics path refused.
        assertNull(snapshot.performance.download);
        // 5 requests so far when the packets were counted, 1 refused: the share lost
        assertEquals(20.0, snapshot.performance.packetLoss, 0.0);
    }
}
