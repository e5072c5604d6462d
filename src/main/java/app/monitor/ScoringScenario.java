/*
 * Runs one scoring test step. runStep creates a fresh ScoringKpi, may select a CPE gateway, then
 * asks the server selector for a server. On success runScoring fills the start KPIs, builds the
 * probe request and URL, starts collection and launches a ScoringTestRunner. The runner's listener
 * fills the end KPIs and then either saves a post-processing file or sends the KPI. Listener raw
 * data and follow-up results pass through ScenarioHandler, so onRawData and sendResult run on the
 * scenario's looper. The scoringKpi, kpiRequest2 and scenarioRunner fields are shared by all these
 * callbacks.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.proto.adapter.base.ScoringKpiPojoAdapter;
import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;
import com.v3d.equalcore.internal.kpi.rawdata.ScoringRawData;

import fr.v3d.model.proto.BoolValue;
import fr.v3d.model.proto.StringValue;

import app.privacy.AnonymousFilter;
import app.scenario2.ScoringTestConfig;
import app.wifiscan.ScanCallback;
import app.wifiscan.WifiAccessPointScanner;
import app.network.ConnectionState;
import app.kpi.source.ChangeSource;
import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;
import vallelix.ProbeConfigSerializer;
import vallelix.ProbeRunner;
import kpi.KpiSnapshot;
import measurement.SessionMode;
import logging.Log2;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ScoringScenario extends BaseScenario implements StepKpiProvider {
    private final WifiAccessPointScanner wifiScanner;
    private final KpiPostProcessorEngine postProcessingEngine;
    private final SnapshotMerger gatewayKpiBuilder;
    private final ShooterKpiBuilder shooterKpiFactory;
    private final StatusMapper kpiFactory;
    /**
     * Posts raw-data updates (what 1) and follow-up results (what 2) onto the scenario looper;
     * dispatch decodes them.
     */
    private final ScenarioHandler handler;
    private final BestServerSelector stepScheduler;
    private final AnonymousFilter scenarioListener;

    /**
     * Probe request rebuilt for the selected server in runScoring; it also goes to the runner and
     * the ProbeRunner, and is serialized into the post-processing payload.
     */
    private ProbeConfig kpiRequest2;

    /**
     * KPI of the current step, replaced at each runStep; createFailureKpi creates one itself if a
     * failure arrives before any step has set it.
     */
    private ScoringKpi scoringKpi;
    /**
     * Set only when runScoring builds a non-empty URL; while it is still null, doRun returns
     * false.
     */
    private ScoringTestRunner scenarioRunner;

    /**
     * Wall time at the start of runStep; onResult uses it as the start time when refilling the KPI
     * and as the oldest gateway snapshot it accepts.
     */
    private long scoringStartTime;

    /**
     * Fixed once at construction, not per step; service access is measured from it, e.g.
     * selectionEnd 1500 and startTime5 1000 give 500.
     */
    private final long startTime5 = System.currentTimeMillis();

    public ScoringScenario(Context context, ScoringTestConfig config,
                           AnonymousFilter listener, KpiTerminationChecker terminationChecker, ManagerRegistry managerRegistry,
                           KpiProviderService providerHost, List checks, Looper looper,
                           BestServerSelector serverSelector, StatusMapper statusMapper, ShooterKpiBuilder shooterKpiBuilder,
                           WifiAccessPointScanner wifiAccessPointScanner, KpiPostProcessorEngine postProcessingEngine, SnapshotMerger gatewayKpiBuilder) {
        super(context, config, terminationChecker, managerRegistry, providerHost, listener, checks, looper);

        this.handler = new ScenarioHandler(this, looper);
        this.stepScheduler = serverSelector;
        this.kpiFactory = statusMapper;
        this.shooterKpiFactory = shooterKpiBuilder;
        this.scenarioListener = listener;
        this.wifiScanner = wifiAccessPointScanner;
        this.postProcessingEngine = postProcessingEngine;
        this.gatewayKpiBuilder = gatewayKpiBuilder;
    }

    /**
     * Stops the access-point scan that failNotOverridden may have started; nothing happens unless
     * the config enables WiFi scanning.
     */
    private void triggerWifiScan() {
        if (((ScoringTestConfig) kpiRequest).isWifiScan()) {
            wifiScanner.stopScan();
        }
    }

    /**
     * Builds the post-processing payload: the KPI as a protocol buffer, the record's description
     * and unique id, and the serialized probe request. It also sets a retry count of 0 with at
     * most 5 retries, a 10000 ms timeout, and a gpsEnabled flag copied from the step source's
     * active state.
     */
    private IncludedOptionsUiModel buildScoringPayload(KpiRecord record) {
        return new IncludedOptionsUiModel.Builder()
                .kpi(new ScoringKpiPojoAdapter().generateProtocolBufferFromKpi(this.scoringKpi))
                .mscore(new MscoreConfiguration.Builder()
                        .samples(new StringValue.Builder().value(record.getDescription()).build())
                        .configString(new StringValue.Builder().value(new ProbeConfigSerializer().serialize(this.kpiRequest2)).build())
                        .retryCount(0)
                        .url(record.getUniqueId())
                        .timeoutMs(10000)
                        .maxRetries(5)
                        .gpsEnabled(new BoolValue.Builder().value(((ScoringTestConfig) this.kpiRequest).getStepSource().isActive()).build())
                        .build())
                .active(new BoolValue.Builder().value(!AgentSettingsManager.getName()).build())
                .build();
    }

    /**
     * Every raw data update goes through the handler, so onRawData runs on the scenario's
     * looper. The data must be a ScoringRawData, or the cast throws.
     */
    private void postRawData(int step, int status, MScoreRawData data) {
        MScoreRawData rawData = (ScoringRawData) data;
        // With status 200 the incoming data is discarded and replaced by a zeroed ScoringRawData
        // holding only the start bearer's norm; other statuses pass the runner's data through
        // unchanged.
        if (status == 200) {
            rawData = new ScoringRawData(0L, 0.0, 0L, 0L, 0L, this.scoringKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, 0);
        }

        this.handler.sendRawData(step, status, rawData);
    }

    /**
     * Fills the start KPIs at the current time, then builds kpiRequest2 and the URL. If the URL is
     * usable it launches the runner; otherwise it sends createKpi's status-5 failure KPI with the
     * reason "NO URL DEFINED".
     */
    private synchronized void runScoring(SessionMode mode, long timestamp, int index, String server,
                                         long selectionEnd) {
        final long now = System.currentTimeMillis();
        KpiCollector.getInstance().fillFullKpi(this.scoringKpi, now, timestamp, index, this.kpiProvider);
        // Start access points are read only when the start bearer is WiFi and scanning is enabled,
        // using the config's RSSI and SINR thresholds.
        if (this.scoringKpi.getTechnologyStart().getTechnologyBearer().equals(EQNetworkType.WIFI) && ((ScoringTestConfig) this.kpiRequest).isWifiScan()) {
            this.kpiProvider.fillWifiAccessPoints(this.scoringKpi.getWifiAccessPointsBegin_2(), ((ScoringTestConfig) this.kpiRequest).getJalveTia(), ((ScoringTestConfig) this.kpiRequest).getCiRssi24Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiRssi5Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiSinr24Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiSinr5Threshold());
        }

        // The selected server becomes the request's server; every other request field comes from
        // the config.
        this.kpiRequest2 = (new RequestFactory()).createRequest(server, ((ScoringTestConfig) this.kpiRequest).getUrl(), ((ScoringTestConfig) this.kpiRequest).getHosts(), ((ScoringTestConfig) this.kpiRequest).getPort(), ((ScoringTestConfig) this.kpiRequest).getService(), ((ScoringTestConfig) this.kpiRequest).getParameters());

        // Build URL
        MscoreUrlBuilder urlBuilder = new MscoreUrlBuilder(managerRegistry.getAgentInfoManager().getDqaId(), ((ScoringTestConfig) this.kpiRequest).getSampleCount(), this.kpiRequest2, this.scoringKpi.getTechnologyStart().getTechnologyBearer(), this.scoringKpi.getRadioInfoStart().getProtoCid(), this.scoringKpi.getWifiInfoStart().getProtoBssid());
        String operationUrl = urlBuilder.buildOperationUrl();
        // A null or empty operation URL skips the whole test and goes to the else branch below.
        if (operationUrl != null && !operationUrl.isEmpty()) {
            // Status 100 announces the chosen server before any collection starts, after the
            // status 50 posted in runStep.
            this.postRawData(0, 100, new ScoringRawData(0L, 0.0, 0L, 0L, 0L, this.scoringKpi.getTechnologyStart().getTechnologyBearer().getNorm(), server, 0));
            // Collect network infos
            this.kpiProvider.startCollecting(this.scoringKpi.getNetworkInfos());

            // With an active step source, SSM mode gathers location through collectResults and
            // other modes start GPS and activity collection directly; d() in the listener undoes
            // whichever was started.
            if (((ScoringTestConfig) this.kpiRequest).getStepSource().isActive()) {
                if (mode == SessionMode.SSM) {
                    this.collectResults(this.scoringKpi);
                } else {
                    this.kpiProvider.startCollecting(this.scoringKpi.getGpsInfos());
                    this.kpiProvider.startCollecting(this.scoringKpi.getActivity());
                }
            }

            this.scenarioRunner = new ScoringTestRunner(
                    this.getContext(),
                    this.kpiRequest2,
                    urlBuilder,
                    ((ScoringTestConfig) this.kpiRequest).getStepSource().isActive(),
                    this.scenarioListener,
                    this.kpiProvider,
                    this.gatewayKpiBuilder,
                    startTime5,
                    this.stepEvents,
                    mode,
                    new ScoringListener() {
                        // Undoes the location collection started in runScoring, choosing by the
                        // KPI's own mode: cancelRequest for SSM, stopCollecting of GPS and
                        // activity otherwise.
                        private void d() {
                            if (((ScoringTestConfig) ScoringScenario.this.kpiRequest).getStepSource().isActive()) {

                                if (ScoringScenario.this.scoringKpi.getMode() == SessionMode.SSM) {
                                    ScoringScenario.this.cancelRequest(ScoringScenario.this.scoringKpi);
                                } else {
                                    // Stop GPS/activity collection
                                    ScoringScenario.this.kpiProvider.stopCollecting(ScoringScenario.this.scoringKpi.getGpsInfos());
                                    ScoringScenario.this.kpiProvider.stopCollecting(ScoringScenario.this.scoringKpi.getActivity());
                                }
                            }

                        }

                        @Override
                        public void onRawData(int step, int status, MScoreRawData data) {
                            // Goes through postRawData, so the ScoringRawData cast and the
                            // status-200 replacement apply to runner updates as well.
                            ScoringScenario.this.postRawData(step, status, data);
                        }

                        @Override
                        public void onResult(KpiRecord record, boolean cancelled) {
                            Runnable runnable = this::d;
                            // A cancelled run skips all end-KPI filling: collection is stopped,
                            // and a null follow-up is sent, which dispatch passes to sendResult
                            // with location off.
                            if (cancelled) {
                                runnable.run();
                                ScoringScenario.this.kpiProvider.stopCollecting(ScoringScenario.this.scoringKpi.getNetworkInfos());
                                ScoringScenario.this.handler.sendFollowUp(null, false);
                            } else {
                                ShooterKpiPart part = record.getShooterKpi();
                                ScoringScenario.this.scoringKpi.setShooterKpiPart(part);
                                // Service access is set only when a selection end time is present
                                // and the shooter part's end id is not 2, e.g. 1500 - 1000 = 500
                                // with startTime5 at 1000.
                                if (selectionEnd > 0L && part.getEndId() != 2) {
                                    ScoringScenario.this.scoringKpi.getShooterKpiPart().setServiceAccess(selectionEnd - ScoringScenario.this.startTime5);
                                }

                                // Refills the full KPI with scoringStartTime rather than
                                // runScoring's earlier now, then adds the IP and beacon parts.
                                KpiCollector.getInstance().fillFullKpi(ScoringScenario.this.scoringKpi, ScoringScenario.this.scoringStartTime, timestamp, index, ScoringScenario.this.kpiProvider);
                                ScoringScenario.this.kpiProvider.fillKpi2(ScoringScenario.this.scoringKpi.getIpAddressKpiPart());
                                ScoringScenario.this.kpiProvider.fillKpi2(ScoringScenario.this.scoringKpi.getBeaconKpiPart());
                                if (((ScoringTestConfig) ScoringScenario.this.kpiRequest).isCpeScan()) {
                                    KpiSnapshot snapshot = ScoringScenario.this.kpiProvider.getGatewayKpi(((ScoringTestConfig) ScoringScenario.this.kpiRequest).getCpeList());
                                    EQWiFiKpiPart wifiPart = new EQWiFiKpiPart();
                                    ScoringScenario.this.kpiProvider.fillKpi2(wifiPart);
                                    // Only a snapshot taken at or after this step's start is
                                    // merged with the private IP read from a fresh WiFi part; a
                                    // null or older snapshot leaves the gateway part unset.
                                    if (snapshot != null && snapshot.getTimestamp() >= ScoringScenario.this.scoringStartTime) {
                                        ScoringScenario.this.scoringKpi.setGatewayKpiPart(ScoringScenario.this.gatewayKpiBuilder.merge(snapshot, IpAddresses.getAddressString((wifiPart.getPrivateIp()))));
                                    }
                                }

                                // Network-info collection stops before the end KPIs are filled.
                                ScoringScenario.this.kpiProvider.stopCollecting(ScoringScenario.this.scoringKpi.getNetworkInfos());
                                KpiCollector.getInstance().fillEndKpiCustom(ScoringScenario.this.scoringKpi, ScoringScenario.this.kpiProvider);
                                // Same access-point rule as at the start, but keyed on the end
                                // bearer and written to the end part.
                                if (ScoringScenario.this.scoringKpi.getTechnologyEnd().getTechnologyBearer().equals(EQNetworkType.WIFI) && ((ScoringTestConfig) ScoringScenario.this.kpiRequest).isWifiScan()) {
                                    ScoringScenario.this.kpiProvider.fillWifiAccessPoints(ScoringScenario.this.scoringKpi.getWifiAccessPointsEnd_2(), ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getJalveTia(), ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getCiRssi24Threshold(), ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getCiRssi5Threshold(), ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getCiSinr24Threshold(), ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getCiSinr5Threshold());
                                }

                                ScoringScenario.this.triggerWifiScan();
                                // Records kept for post-processing are written to a file named
                                // from the service name and the current time in milliseconds, e.g.
                                // "SCORING_12345", and the follow-up then carries null. Otherwise
                                // the KPI itself is sent, with the step source's active flag as
                                // the location flag.
                                if (record.shouldKeepForPostProcessing()) {
                                    IncludedOptionsUiModel payload = ScoringScenario.this.buildScoringPayload(record);
                                    ScoringScenario.this.scoringKpi.setEventId(ScoringScenario.this.eventId);
                                    KpiPostProcessingTrackerFile trackerFile = new KpiPostProcessingTrackerFile((new KpiPostProcessingFileUtils(ScoringScenario.this.getContext())).getPostProcessingFileForName(ScoringScenario.this.scoringKpi.getServiceName() + "_" + System.currentTimeMillis()), payload);
                                    ScoringScenario.this.postProcessingEngine.saveFollowUp(trackerFile);
                                    runnable.run();
                                    ScoringScenario.this.handler.sendFollowUp(null, false);
                                } else {
                                    ScoringScenario.this.handler.sendFollowUp(ScoringScenario.this.scoringKpi, ((ScoringTestConfig) ScoringScenario.this.kpiRequest).getStepSource().isActive());
                                }
                            }
                        }
                    },
                    ((ScoringTestConfig) this.kpiRequest).getJalveTia(),
                    ((ScoringTestConfig) this.kpiRequest).isWifiScan(),
                    new ProbeRunner(new ProbeConnection(this.kpiRequest2), this.kpiRequest2),
                    ((ScoringTestConfig) this.kpiRequest).getCpeList());
            if (mode == SessionMode.OCM) {
                Log2.debug("V3D-EQ-SCENARIO", "Run latency test on SCORING :false");
            }

            this.scenarioRunner.start();
        } else {
            this.triggerWifiScan();
            // Uses the same createKpi path as a cancel: a failure KPI with execution status 5 and
            // this message.
            this.sendResult(this.createKpi(mode, timestamp, index, "NO URL DEFINED"), false, now);
        }
    }

    /**
     * Stops GPS and activity collection for an active step source, then cancels the runner with
     * the reason; the return value tells whether a runner existed to cancel.
     */
    @Override
    protected boolean doRun(String reason) {
        Log2.debug("V3D-EQ-SCENARIO", "stop");
        if (this.scoringKpi != null && ((ScoringTestConfig) this.kpiRequest).getStepSource().isActive()) {
            // Stop GPS/activity collection
            this.kpiProvider.stopCollecting(this.scoringKpi.getGpsInfos());
            this.kpiProvider.stopCollecting(this.scoringKpi.getActivity());
        }

        if (this.scenarioRunner != null) {
            this.scenarioRunner.cancel(reason);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void failNotOverridden(CellContext cellContext, ScanCallback callback) {
        // A scan starts only when connected, the bearer read now from the provider is WiFi, and
        // scanning is enabled; every other case reports onScanFailed with a reason string.
        if (cellContext.getConnectionState() == ConnectionState.CONNECTED) {
            EQTechnologyKpiPart technologyPart = (EQTechnologyKpiPart) this.kpiProvider.fillKpi2(new EQTechnologyKpiPart());
            EQNetworkType technologyBearer = technologyPart.getTechnologyBearer();
            if (technologyBearer == EQNetworkType.WIFI && ((ScoringTestConfig) this.kpiRequest).isWifiScan()) {
                this.wifiScanner.startScan(callback);
            } else {
                callback.onScanFailed("Won't launch scan, techno bearer = " + technologyBearer.name() + ", config enabled = " + ((ScoringTestConfig) this.kpiRequest).isWifiScan());
            }
        } else {
            callback.onScanFailed("Not connected to WiFi");
        }
    }

    @Override
    public EQKpiBase createStepResult(SessionMode mode, long timestamp, int i, String s) {
        Log2.verbose("V3D-EQ-HTTP-SSM", "Failed step : " + s);
        return createFailureKpi(mode, timestamp, i, s, 2);
    }

    @Override
    protected void runStep(final SessionMode mode, final long timestamp, final int i) {
        Log2.info("V3D-EQ-HTTP-SSM", "Start SCORING step (" + this.kpiRequest + ')');
        this.onScenarioStepReady();
        ScoringKpi kpi = new ScoringKpi(mode);
        gpsStatusUpdater.applyGpsStatus(kpi);
        this.scoringKpi = kpi;

        this.scoringStartTime = System.currentTimeMillis();
        if (((ScoringTestConfig) kpiRequest).isCpeScan()) {
            RetryGatewaySelector rgs = new RetryGatewaySelector((ScoringTestConfig) kpiRequest, 3);
            rgs.selectGateway(kpiProvider);
        }
        // Setter names do not match the values passed: the cell id goes to setLimit, the BSSID to
        // setHost, and the sample count to setTimeout.
        SelectionParams params = SelectionParams.builder()
                .setNetworkType(scoringKpi.getTechnologyStart().getTechnologyBearer())
                .setLimit(scoringKpi.getRadioInfoStart().getProtoCid())
                .setHost(scoringKpi.getWifiInfoStart().getBssid())
                .setOperator(managerRegistry.getAgentInfoManager().getDqaId())
                .setTimeout(((ScoringTestConfig) kpiRequest).getSampleCount()).build();

        // Status 50 is posted before server selection. onSelectionFailed posts 50 again, this time with the
        // error code.
        postRawData(0, 50, new ScoringRawData(0L, 0.0, 0L, 0L, 0L, this.scoringKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, 0));

        // The step continues in exactly one of the two listener callbacks below.
        stepScheduler.startSelection(new ServerListener() {

            @Override
            public void onServerSelected(String url, long startTime) {
                runScoring(mode, timestamp, i, url, startTime);
            }

            @Override
            public void onSelectionFailed(int errorCode, String errorMessage) {
                MScoreRawData data = new ScoringRawData(0L, 0.0, 0L, 0L, 0L, scoringKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, errorCode);
                triggerWifiScan();
                postRawData(0, 50, data);

                // mapStatus decides the outcome: 0 sends a failed-step KPI (status 2), 2 sends
                // nothing, and any other value, e.g. 1, sends a cancel KPI (status 5).
                int result = kpiFactory.mapStatus(errorCode);
                if (result == 0) {
                    ScoringScenario.this.sendResult(ScoringScenario.this.createStepResult(mode, timestamp, i, errorMessage), false, System.currentTimeMillis());
                } else if (result != 2) {
                    ScoringScenario.this.sendResult(ScoringScenario.this.createKpi(mode, timestamp, i, errorMessage), false, System.currentTimeMillis());
                }
            }

        }, params);
    }

    @Override
    protected ArrayList getSteps() {
        ArrayList steps = new ArrayList();
        steps.add(ChangeSource.DATA);
        return steps;
    }

    @Override
    public int getDuration() {
        return ((ScoringTestConfig) this.kpiRequest).getEmodelDuration();
    }

    @Override
    public EQKpiBase createKpi(SessionMode mode, long timestamp, int i, String s) {
        Log2.verbose("V3D-EQ-HTTP-SSM", "Cancel step : " + s);
        return this.createFailureKpi(mode, timestamp, i, s, 5);
    }

    /**
     * Completes the shared scoringKpi as a failure, creating and filling it at the current time if
     * no step has set it. It then adds the beacon and IP parts, and with a config present builds a
     * shooter part from a fresh request, this message and the status, fills the end KPIs and, on
     * WiFi with scanning enabled, the end access points.
     */
    EQKpiBase createFailureKpi(SessionMode mode, long timestamp, int i, String message,
                               int executionStatus) {
        if (this.scoringKpi == null) {
            this.scoringKpi = new ScoringKpi(mode);
            KpiCollector.getInstance().fillFullKpi(this.scoringKpi, System.currentTimeMillis(), timestamp, i, this.kpiProvider);
        }

        this.kpiProvider.fillKpi2(this.scoringKpi.getBeaconKpiPart());
        this.kpiProvider.fillKpi2(this.scoringKpi.getIpAddressKpiPart());

        if (this.kpiRequest != null) {
            List hosts = ((ScoringTestConfig) this.kpiRequest).getHosts();
            String host = null;
            // A server host is used only when exactly one host is configured; with zero or several
            // hosts the request gets a null server.
            if (hosts.size() == 1) {
                host = ((URL) hosts.get(0)).toString();
            }
            ProbeConfig request = (new RequestFactory()).createRequest(host, ((ScoringTestConfig) this.kpiRequest).getUrl(), ((ScoringTestConfig) this.kpiRequest).getHosts(), ((ScoringTestConfig) this.kpiRequest).getPort(), ((ScoringTestConfig) this.kpiRequest).getService(), ((ScoringTestConfig) this.kpiRequest).getParameters());
            scoringKpi.setShooterKpiPart(
                    shooterKpiFactory.buildPart(request, message, executionStatus)
            );

            KpiCollector.getInstance().fillEndKpiCustom(this.scoringKpi, this.kpiProvider);
            // Unlike onResult, the bearer here is read fresh from the provider rather than from
            // the KPI's end technology.
            if (((EQTechnologyKpiPart) this.kpiProvider.fillKpi2(new EQTechnologyKpiPart())).getTechnologyBearer().equals(EQNetworkType.WIFI) && ((ScoringTestConfig) this.kpiRequest).isWifiScan()) {
                WifiAccessPointsKpiPart accessPointsPart = this.scoringKpi.getWifiAccessPointsEnd_2();
                this.kpiProvider.fillWifiAccessPoints(accessPointsPart, ((ScoringTestConfig) this.kpiRequest).getJalveTia(), ((ScoringTestConfig) this.kpiRequest).getCiRssi24Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiRssi5Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiSinr24Threshold(), ((ScoringTestConfig) this.kpiRequest).getCiSinr5Threshold());
            }
        }

        return this.scoringKpi;
    }

    /**
     * Message codes: 1 carries raw data with the step in arg1 and the status in arg2. 2 carries a
     * follow-up KPI, possibly null, with the location flag as arg1 1 or 0. Any other code is
     * ignored.
     */
    private static class ScenarioHandler extends HandlerBase {
        ScenarioHandler(ScoringScenario scoringScenario, Looper looper) {
            super(scoringScenario, looper);
        }

        @Override
        protected void dispatchMessage(Object owner, Message message) {
            dispatch((ScoringScenario) owner, message);
        }

        void sendRawData(int step, int status, MScoreRawData data) {
            sendMessage(obtainMessage(1, step, status, data));
        }

        void sendFollowUp(EQKpiInterface kpi, boolean locationEnabled) {
            sendMessage(obtainMessage(2, locationEnabled ? 1 : 0, -1, kpi));
        }

        protected void dispatch(ScoringScenario scoringScenario, Message message) {
            int what = message.what;
            if (what != 1) {
                if (what != 2) {
                    return;
                }
                // arg1 == 1 restores the boolean packed by sendFollowUp.
                scoringScenario.sendResult((EQKpiInterface) message.obj, message.arg1 == 1, System.currentTimeMillis());
                return;
            }
            scoringScenario.onRawData(message.arg1, message.arg2, (MScoreRawData) message.obj);
        }
    }
}
