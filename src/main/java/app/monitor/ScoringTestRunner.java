package app.monitor;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.privacy.AnonymousFilter;
import logging.Log2;
import measurement.SessionMode;
import shooter.ShooterResponse;
import transfer2.TransferResult;
import vallelix.ProbeRunner;

/**
 * Runs one mScore TCP throughput test, the shooter or scoring step's, against the test server its
 * probe configuration names: the configured sockets transfer to or from the operation URL
 * (SocketTaskGroup); once they are all connected, a raw data task samples the throughput every
 * 100 ms and ends the transfer when the configured volume or time is reached
 * (MScoreRawDataTask); the sockets' results tell how the test ended (TerminationReasonResolver);
 * a test that ended well then asks the server for its result record (update_result, through the
 * probe runner), and the test's shooter part is built from both (ShooterKpiBuilder2). The step's
 * listener hears each sample (status 300), the end of the transfer (200), then the result record;
 * a cancelled test is told as cancelled, with no record. What else the steps hand it (their
 * context, creation time, events, Wi-Fi scan settings and CPE list) no part of the test reads.
 */
public class ScoringTestRunner implements TransferResultListener, MScoreCallback {
    private final ProbeConfig config;
    private final MscoreUrlBuilder urlBuilder;
    private final boolean locationEnabled;
    private final AnonymousFilter anonymousFilter;
    private final KpiSnapshotBuilder snapshotBuilder;
    private final SessionMode mode;
    private final ScoringListener listener;
    private final ProbeRunner probeRunner;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private SocketTaskGroup sockets;
    private volatile boolean cancelled;
    private long transferStart;

    public ScoringTestRunner(Context context, ProbeConfig config, MscoreUrlBuilder urlBuilder, boolean locationEnabled,
                             AnonymousFilter anonymousFilter, KpiProviderService provider, SnapshotMerger gatewayMerger,
                             long createdTime, List stepEvents, SessionMode mode, ScoringListener listener,
                             Set accessPointChannels, boolean wifiScan, ProbeRunner probeRunner, List cpeList) {
        this.config = config;
        this.urlBuilder = urlBuilder;
        this.locationEnabled = locationEnabled;
        this.anonymousFilter = anonymousFilter;
        this.snapshotBuilder = new KpiSnapshotBuilder(provider, gatewayMerger);
        this.mode = mode;
        this.listener = listener;
        this.probeRunner = probeRunner;
    }

    public synchronized void start() {
        sockets = new SocketTaskGroup(this, config.getNbSocket(), urlBuilder.buildOperationUrl(), config.getDirection(), config.getVolume());
        transferStart = System.currentTimeMillis();
        sockets.startSockets();
    }

    /**
     * Stops the transfer; the step hears that the test was cancelled once the sockets have ended.
     */
    public synchronized void cancel(String reason) {
        Log2.debug("SHOOTER_MSCORE", "cancel: " + reason);
        cancelled = true;
        if (sockets != null) {
            sockets.stopSockets();
        } else {
            listener.onResult(null, true);
        }
    }

    @Override
    public void onReady() {
        synchronized (scheduler) {
            if (!scheduler.isShutdown()) {
                scheduler.execute(new MScoreRawDataTask(this, sockets, snapshotBuilder, scheduler, config));
            }
        }
    }

    @Override
    public void report(int percent, int interval, MScoreRawData rawData) {
        listener.onRawData(percent, interval, rawData);
    }

    @Override
    public void finish() {
        sockets.stopSockets();
    }

    @Override
    public void onEvent(TransferResult result) {
        synchronized (scheduler) {
            scheduler.shutdown();
        }
        if (cancelled) {
            listener.onResult(null, true);
            return;
        }
        long sessionTime = System.currentTimeMillis() - transferStart;
        CodeLabel code = new TerminationReasonResolver(mode).resolveTermination(result, false);
        String resultUrl = urlBuilder.buildUpdateResultUrl();
        ShooterResponse response = null;
        ParsedRecord record = null;
        if (code.getCode() == 1 && resultUrl != null) {
            response = probeRunner.requestResult(resultUrl);
            if (response != null && response.getResultCode() == ShooterResponse.ResponseCode.OK) {
                record = new KpiStepFactory().parse(response.getRecord());
            }
        }
        ShooterKpiPart part = new ShooterKpiBuilder2(config, urlBuilder.getSessionId(), config.buildTypeName(), anonymousFilter, locationEnabled)
                .buildPart(0, sessionTime, result, code, record);
        // KpiRecord's builder keeps the unique id as the record's description and the description
        // as its unique id: the kept KPI's url (its unique id) is the result URL to ask again.
        KpiRecord.Builder builder = KpiRecord.builder().setShooterKpi(part).setResponse(response).setUniqueId(urlBuilder.getSessionId());
        builder.setDescription(resultUrl);
        listener.onRawData(100, 200, null);
        listener.onResult(builder.build(), false);
    }
}
