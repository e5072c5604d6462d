/*
 * Fills the parts of boot, snapshot and session KPIs from a KpiProviderService and tags them with
 * session, scenario, campaign and group ids. One shared instance is built by initialize and read
 * by getInstance. It registers with an ObservableModel, so a SourceSlotPair passed to update
 * replaces the RequestConfig that boot filtering and campaign ids read. Most fill methods go
 * through addKpiPartsWithIndex, which fills per SIM slot or device-wide depending on whether a SIM
 * index is given. End fills also add custom, neighbor and indoor/outdoor data.
 */
package app.monitor;

import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorInformation;
import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorInformationProvider;
import com.v3d.equalcore.internal.kpi.DeviceInformationKpiPart;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQApnKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart;

import boot.BootType;

import java.util.Observable;
import java.util.Observer;

/**
 * Fills the KPI parts of boot, snapshot and session KPIs
 */
public class KpiCollector implements Observer {
    /**
     * Set once by initialize; getInstance returns null until then.
     */
    public static KpiCollector instance;
    private static final Object lock = new Object();
    /**
     * Shared by all callers; used only by addIndoorOutdoorInfo to write indoor/outdoor results
     * into GPS parts.
     */
    private static final GpsIndoorOutdoorMapper locationEnricher = new GpsIndoorOutdoorMapper();
    /**
     * May be null. When it is, createBootKpi returns null and setSessionInfo leaves campaign and
     * group ids unset.
     */
    private RequestConfig session;

    /**
     * Registers on the model so that later notifications reach update.
     */
    private KpiCollector(ObservableModel priorityDelivery, RequestConfig session) {
        priorityDelivery.addObserver(this);
        this.session = session;
    }

    public static KpiCollector getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Only the first call builds the instance. Later calls return it and ignore both arguments, so
     * a second model is never observed.
     */
    public static KpiCollector initialize(ObservableModel priorityList, RequestConfig request) {
        synchronized (lock) {
            if (instance == null) {
                instance = new KpiCollector(priorityList, request);
            }
            return instance;
        }
    }

    /**
     * Needs the classifier, its latest information and the KPI's GPS part all to be non-null; if
     * any one is missing, the KPI is left as it is.
     */
    private void addIndoorOutdoorInfo(EQKpiBase kpi, KpiProviderService configuration) {
        IndoorOutdoorInformationProvider indoorOutdoorProvider = configuration.getDataSources().getIndoorOutdoorClassifier();
        if (indoorOutdoorProvider != null) {
            IndoorOutdoorInformation indoorOutdoorInfo = indoorOutdoorProvider.getLatestInformation();
            EQGpsKpiPart gpsInfos = kpi.getGpsInfos();
            if (indoorOutdoorInfo != null && gpsInfos != null) {
                locationEnricher.applyIndoorOutdoor(gpsInfos, indoorOutdoorInfo);
            }
        }
    }

    /**
     * Returns null when no config is set, when the "debug_manager" entry is not a
     * DebugConfiguration, or for a normal boot unless the level is below 5. Example: at level 3,
     * lowDebug is true, so a normal boot still yields a KPI; at level 5 it gives null. Other boot
     * types pass at any level.
     */
    public EQBootKpi createBootKpi(BootType bootType, KpiProviderService configuration) {
        if (session != null) {
            Matchable debugConfig = session.find("debug_manager");
            if (debugConfig instanceof DebugConfiguration) {
                boolean lowDebug = ((DebugConfiguration) debugConfig).getLevel() < 5;
                if (bootType.isNormalBoot() && !lowDebug)
                    return null;

                EQBootKpi bootKpi = new EQBootKpi(bootType);
                bootKpi.setSessionId(System.currentTimeMillis());

                configuration.fillKpi2(bootKpi.getDeviceKpiPart());
                configuration.fillKpi2(bootKpi.getSimInfos());

                // The best customer bearer is set only when both the metrics service and its
                // processor exist.
                UserMetricsService userMetricsService = configuration.getKpiSource().getUserMetricsManager();
                if (userMetricsService != null) {
                    MetricsProcessor metrics = userMetricsService.getProcessor();
                    if (metrics != null) {
                        bootKpi.setBestCustomerBearer(metrics.getPriority());
                    }
                }
                return bootKpi;
            }
            return null;
        }
        return null;
    }

    /**
     * Radio, SIM and technology parts are filled for the given SIM slot, while Wi-Fi and battery
     * are filled device-wide. The same snapshot object is returned.
     */
    public EQSnapshotKpi fillSnapshot(EQSnapshotKpi snapshotKpi, int simIndex, KpiProviderService host) {
        snapshotKpi.setTimeStamp(System.currentTimeMillis());
        host.fillKpiForSim(simIndex, snapshotKpi.getRadioInfo());
        host.fillKpi2(snapshotKpi.getWiFiInfo());
        host.fillKpiForSim(simIndex, snapshotKpi.getSimInfo());
        host.fillKpi2(snapshotKpi.getBatteryInfo());
        host.fillKpiForSim(simIndex, snapshotKpi.getTechnologyInfo());
        return snapshotKpi;
    }

    /**
     * No extra radio part is passed, so the APN looked up in addKpiPartsWithIndex is not stored.
     */
    public EQSnapshotKpi fillSnapshotWithoutIndex(EQSnapshotKpi snapshotKpi, KpiProviderService host) {
        snapshotKpi.setTimeStamp(System.currentTimeMillis());
        addKpiParts(host, snapshotKpi.getRadioInfo(), snapshotKpi.getWiFiInfo(), snapshotKpi.getSimInfo(), snapshotKpi.getBatteryInfo(), null, null, snapshotKpi.getTechnologyInfo());
        return snapshotKpi;
    }

    /**
     * The end radio part is passed both as radio and as extra, so it gets the radio values and the
     * current APN. The neighbor part is then replaced by whatever fillKpi2 returns for
     * getNeighbor_2.
     */
    public void fillEndKpi(EQKpiBase kpi, int simIndex, KpiProviderService host) {
        addKpiPartsWithIndex(host, kpi.getRadioInfoEnd(), kpi.getWifiInfoEnd(), kpi.getSimInfos(), kpi.getBatteryInfoEnd(), kpi.getRadioInfoEnd(), kpi.getTechnologyEnd(), kpi
                .getDeviceInformationKpiPart(), simIndex);
        host.fillKpi2(kpi.getCustomKpiPart());
        kpi.setNeighborRadioKpiPart((NeighborRadioKpiPart) host.fillKpi2(kpi.getNeighbor_2()));
        addIndoorOutdoorInfo(kpi, host);
    }

    /**
     * An iteration of -1 leaves the KPI's iteration untouched.
     */
    public void setSessionIds(EQKpiBase kpi, long sessionId, long scenarioId) {
        setSessionInfo(kpi, sessionId, scenarioId, -1);
    }

    /**
     * Campaign id comes from the config's getPriority and group id from getLimit, and only while a
     * config is set.
     */
    public void setSessionInfo(EQKpiBase kpi, long sessionId, long scenarioId, int iteration) {
        kpi.setSessionId(sessionId);
        kpi.setScenarioId(scenarioId);
        if (iteration != -1) {
            kpi.setIteration(iteration);
        }
        if (session != null) {
            kpi.setCampaignId(session.getPriority());
            kpi.setGroupId(session.getLimit());
        }
    }

    /**
     * No extra radio part is given, so start KPIs get no APN.
     */
    public void fillStartKpi(EQKpiBase kpi, long sessionId, long scenarioId, int iteration, int simIndex, KpiProviderService host) {
        setSessionInfo(kpi, sessionId, scenarioId, iteration);
        addKpiPartsWithIndex(host, kpi.getRadioInfoStart(), kpi.getWifiInfoStart(), kpi.getSimInfos(), kpi.getBatteryInfoStart(), null, kpi.getTechnologyStart(), kpi
                .getDeviceInformationKpiPart(), simIndex);
    }

    /**
     * Same as fillStartKpi but without a SIM index, so every part is filled device-wide.
     */
    public void fillPartialStartKpi(EQKpiBase kpi, long sessionId, long scenarioId, int iteration, KpiProviderService host) {
        setSessionInfo(kpi, sessionId, scenarioId, iteration);
        addKpiParts(host, kpi.getRadioInfoStart(), kpi.getWifiInfoStart(), kpi.getSimInfos(), kpi.getBatteryInfoStart(), null, kpi.getDeviceInformationKpiPart(), kpi
                .getTechnologyStart());
    }

    public void fillStartKpiDefault(EQKpiBase kpi, long sessionId, long scenarioId, KpiProviderService host) {
        fillPartialStartKpi(kpi, sessionId, scenarioId, -1, host);
    }

    /**
     * Moves the snapshot's radio, Wi-Fi, battery and technology parts into the KPI's end slots.
     * Unlike setStartSnapshot, SIM infos are not taken over.
     */
    public void setEndSnapshot(EQKpiBase kpi, EQSnapshotKpi snapshotKpi) {
        kpi.setRadioInfoEnd(snapshotKpi.getRadioInfo());
        kpi.setWifiInfoEnd(snapshotKpi.getWiFiInfo());
        kpi.setBatteryInfoEnd(snapshotKpi.getBatteryInfo());
        kpi.setTechnologyEnd(snapshotKpi.getTechnologyInfo());
    }

    /**
     * Start parts are filled device-wide because the SIM index is null. The end radio part is
     * passed as extra, so here it only receives the APN.
     */
    public void fillFullKpi(EQKpiBaseFull baseFull, long sessionId, long scenarioId, int iteration, KpiProviderService host) {
        setSessionInfo(baseFull, sessionId, scenarioId, iteration);
        addKpiPartsWithIndex(host, baseFull.getRadioInfoStart(), baseFull.getWifiInfoStart(), baseFull.getSimInfos(), baseFull.getBatteryInfoStart(), baseFull
                .getRadioInfoEnd(), baseFull.getTechnologyStart(), baseFull.getDeviceInformationKpiPart(), null);
    }

    public void fillFullKpiDefault(EQKpiBaseFull kpiFull, long sessionId, long scenarioId, KpiProviderService host) {
        fillFullKpi(kpiFull, sessionId, scenarioId, -1, host);
    }

    /**
     * Reorders the device and technology arguments into the order addKpiPartsWithIndex expects and
     * passes a null SIM index.
     */
    void addKpiParts(KpiProviderService host, EQRadioKpiPart radio, EQWiFiKpiPart wiFi, EQSimKpiPart sim, EQBatteryKpiPart battery, EQRadioKpiPart extra, DeviceInformationKpiPart deviceInformationKpiPart, EQTechnologyKpiPart technologyKpiPart) {
        addKpiPartsWithIndex(host, radio, wiFi, sim, battery, extra, technologyKpiPart, deviceInformationKpiPart, null);
    }

    /**
     * Each null part is skipped. Radio, SIM and technology use fillKpiForSim when simIndex is
     * non-null and fillKpi2 otherwise. Wi-Fi, battery and device information always use fillKpi2.
     */
    void addKpiPartsWithIndex(KpiProviderService host, EQRadioKpiPart radio, EQWiFiKpiPart wiFi, EQSimKpiPart sim, EQBatteryKpiPart battery, EQRadioKpiPart extra, EQTechnologyKpiPart technologyKpiPart, DeviceInformationKpiPart deviceInformationKpiPart, Integer simIndex) {
        if (radio != null) {
            if (simIndex != null) {
                host.fillKpiForSim(simIndex, radio);
            } else {
                host.fillKpi2(radio);
            }
        }
        if (wiFi != null) {
            host.fillKpi2(wiFi);
        }
        if (sim != null) {
            if (simIndex != null) {
                host.fillKpiForSim(simIndex, sim);
            } else {
                host.fillKpi2(sim);
            }
        }
        if (battery != null) {
            host.fillKpi2(battery);
        }
        if (technologyKpiPart != null) {
            if (simIndex != null) {
                host.fillKpiForSim(simIndex, technologyKpiPart);
            } else {
                host.fillKpi2(technologyKpiPart);
            }
        }
        // A fresh APN part is filled on every call. Its value goes into extra's extended radio
        // part only when both the APN and extra are present.
        EQApnKpiPart apnKpiPart = (EQApnKpiPart) host.fillKpi2(new EQApnKpiPart());
        if (apnKpiPart != null && apnKpiPart.getApn() != null && extra != null) {
            extra.getRadioKpiPartExtended().setApn(apnKpiPart.getApn().getValue());
        }
        if (deviceInformationKpiPart != null) {
            host.fillKpi2(deviceInformationKpiPart);
        }
    }

    public void setStartSnapshot(EQKpiBase kpi, EQSnapshotKpi snapshotKpi) {
        kpi.setRadioInfoStart(snapshotKpi.getRadioInfo());
        kpi.setWifiInfoStart(snapshotKpi.getWiFiInfo());
        kpi.setSimInfos(snapshotKpi.getSimInfo());
        kpi.setBatteryInfoStart(snapshotKpi.getBatteryInfo());
        kpi.setTechnologyStart(snapshotKpi.getTechnologyInfo());
    }

    /**
     * Same steps as fillEndKpi but without a SIM index.
     */
    public void fillEndKpiCustom(EQKpiBase kpi, KpiProviderService host) {
        addKpiParts(host, kpi.getRadioInfoEnd(), kpi.getWifiInfoEnd(), kpi.getSimInfos(), kpi.getBatteryInfoEnd(), kpi.getRadioInfoEnd(), kpi.getDeviceInformationKpiPart(), kpi
                .getTechnologyEnd());
        host.fillKpi2(kpi.getCustomKpiPart());
        kpi.setNeighborRadioKpiPart((NeighborRadioKpiPart) host.fillKpi2(kpi.getNeighbor_2()));
        addIndoorOutdoorInfo(kpi, host);
    }

    /**
     * Only a SourceSlotPair changes state; any other argument is ignored.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof SourceSlotPair) {
            this.session = ((SourceSlotPair) arg).getSource();
        }
    }
}
