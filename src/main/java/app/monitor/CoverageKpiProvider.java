package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQCoverageKpi;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import event.kpi.RadioUpdatedEvent;
import lifecycle.StopReason;
import location.client.LocationClient;
import logging.Log2;
import sim.SimIdentifier;

/**
 * The coverage provider ("12_COVERAGE-PROVIDER", on the coverage section ScanSettings): one
 * CoverageDetector a SIM follows that SIM's radio updates; when the detector sees a change
 * (coverage lost with lostcoverage set, or an RSSI step of at least rssioffset within
 * rssimin..rssimax and within variationtime seconds of the last sample) the coverage KPI it holds
 * is built, handed to the kernel as a result, and a new coverage starts from the last sample.
 * ScanSettings takes the coverage parameters in FeatureConfigBuilder's order: technomonitored,
 * rssimax, rssimin, rssioffset, lostcoverage, locationspeed, variationtime.
 */
public class CoverageKpiProvider extends KpiProvider {
    private final ScanSettings settings;
    private final SimCardManager simCardManager;
    private final KpiStore kpiStore = new KpiStore();
    private final Map<Integer, CoverageDetector> detectors = new HashMap<>();
    private CoverageListener listener;

    public CoverageKpiProvider(Context context, ScanSettings config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderService.KpiEventCallback callback, SimCardManager simCardManager, KpiProviderService host, LocationClient locationClient, Looper looper) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, 2);
        this.settings = config;
        this.simCardManager = simCardManager;
    }

    /**
     * The SIM's radio as the snapshot of its update gives it. A change closes the coverage: its
     * KPI, with the time of the change as session id, goes to the kernel, and the next starts.
     */
    synchronized void onRadioUpdated(SimIdentifier sim, EQSnapshotKpi snapshot, long timestamp) {
        CoverageDetector detector = detectors.get(sim.getSlotIndex());
        if (detector == null || snapshot == null) {
            return;
        }
        if (detector.detectRadioChange(snapshot.getRadioInfo(), settings.getRssiThreshold(), settings.getSampleCount(),
                settings.getIntervalSeconds(), settings.getMaxRetries(), settings.isFallbackEnabled())) {
            EQCoverageKpi kpi = detector.buildKpi(timestamp);
            kpiStore.save(kpi, taskScheduler.getKpiSource());
            detector.toggleCoverage();
        }
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean accepts(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public boolean matchesKpi(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public ArrayList getSupportedKpis() {
        return null;
    }

    @Override
    public synchronized void start2() {
        if (this.started.get()) {
            return;
        }
        if (isProviderEnabled()) {
            for (SimIdentifier sim : simCardManager.getSimList()) {
                CoverageDetector detector = new CoverageDetector(sim, taskScheduler);
                detector.toggleCoverage();
                detectors.put(sim.getSlotIndex(), detector);
            }
            this.listener = new CoverageListener();
            taskScheduler.notifyProvidersUpdated(this.listener);
            this.started.set(true);
            return;
        }
        Log2.info("V3D-EQ-COVERAGE-SLM", "Service disabled");
    }

    @Override
    public synchronized void stop() {
        if (this.listener != null) {
            taskScheduler.notifyProvidersChanged(this.listener);
            this.listener = null;
        }
        detectors.clear();
        this.started.set(false);
    }

    private class CoverageListener implements CallSessionListener {
        @Override
        public String getServiceName() {
            return "COVERAGE";
        }

        @Override
        public HashSet getSubscribedEvents() {
            HashSet<StopReason> events = new HashSet<>(1);
            events.add(StopReason.RADIO_UPDATED);
            return events;
        }

        @Override
        public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
            if (event == StopReason.RADIO_UPDATED && kpiEvent instanceof RadioUpdatedEvent) {
                onRadioUpdated(((RadioUpdatedEvent) kpiEvent).getSimIdentifier(), snapshot, timestamp);
            }
        }
    }
}
