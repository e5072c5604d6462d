/*
 * Starts a local shooter server and runs one incoming socket against its operation URL, waiting
 * for the transfer result on the listener. It then asks the server for that session's result
 * record through the update-result URL and builds the shooter part from the record. A session the
 * server never saw must give NO_RESULTS_FOUND, and once the server is stopped the request must
 * return null.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.privacy.AnonymousFilter;
import measurement.TestType;
import shooter.ShooterResponse;
import testservers.ShooterTestServer;
import transfer2.TransferResult;
import vallelix.ProbeRunner;

/**
 * A shooter test's download against the test server, then its result record asked for as the
 * test runner asks it (the probe runner, update_result) and filled into the test's shooter part;
 * a test the server never saw has no record yet, and a server gone gives no answer (the KPI is
 * kept to ask again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShooterResultRequestTest {

    @Test
    public void theServersRecordOfTheDownloadFillsThePart() throws Exception {
        ShooterTestServer server = new ShooterTestServer(0);
        server.start();
        HashMap<String, String> settings = new HashMap<>();
        // The server binds port 0 and gets a free port, so the port setting is read back from its
        // URL.
        settings.put("port", String.valueOf(new URL(server.url()).getPort()));
        // This volume reaches the socket group through getVolume and is the 200 000 bytes the
        // part's volume is later checked against.
        settings.put("volume", "200000");
        ProbeConfig config = new ProbeConfig(server.url(), new URL(server.url()), new ArrayList(), 1, TestType.SHOOTER, settings);
        MscoreUrlBuilder urls = new MscoreUrlBuilder("u1", 1, config, EQNetworkType.LTE, 42, null);

        // A one-element array lets the listener, called from the socket's thread, hand its result
        // back to the test thread.
        final TransferResult[] done = new TransferResult[1];
        new SocketTaskGroup(new TransferResultListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onEvent(TransferResult result) {
                done[0] = result;
            }
        }, 1, urls.buildOperationUrl(), EQDirection.INCOMING, config.getVolume()).startSockets();
        // Polls every 10 ms for at most 15 s, so the record is asked for only after the server has
        // served the download.
        for (long deadline = System.currentTimeMillis() + 15_000; done[0] == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }

        ProbeRunner runner = new ProbeRunner(config);
        ShooterResponse response = runner.requestResult(urls.buildUpdateResultUrl());
        assertEquals(ShooterResponse.ResponseCode.OK, response.getResultCode());
        ShooterKpiPart part = new ShooterKpiBuilder2(config, urls.getSessionId(), config.buildTypeName(),
                new AnonymousFilter(false, Collections.emptyList()), false)
                .buildPart(0, 1, done[0], new CodeLabel(1, "OK"), new KpiStepFactory().parse(response.getRecord()));
        assertEquals(urls.getSessionId(), part.getSid());
        assertEquals(Long.valueOf(200_000), part.getVolume());

        // Another user id gives a session id for which the server holds no record.
        MscoreUrlBuilder unseen = new MscoreUrlBuilder("u2", 1, config, EQNetworkType.LTE, 42, null);
        assertEquals(ShooterResponse.ResponseCode.NO_RESULTS_FOUND, runner.requestResult(unseen.buildUpdateResultUrl()).getResultCode());
        server.stop();
        // With the server stopped, requestResult returns null instead of throwing.
        assertNull(runner.requestResult(urls.buildUpdateResultUrl()));
    }
}
