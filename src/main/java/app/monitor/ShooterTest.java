/*
 * Runs one Shooter measurement step and turns its outcome into a ShooterKpi for the base scenario.
 * runStep creates the shared shooterKpi, fills its start values and asks BestServerSelector for a
 * server. The chosen URL leads to runShooterTest, which builds the probe request and URL, starts
 * collection and launches a ScoringTestRunner. Runner callbacks reach onRawData and sendResult
 * through ShooterHandler, while selection failures and a missing URL call sendResult directly on
 * their own thread. sendResult refines failed end ids. finishWithError builds the error KPI used
 * by createKpi and createStepResult, and doRun cancels the running task.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.proto.adapter.base.ShooterKpiPojoAdapter;
import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;
import com.v3d.equalcore.internal.kpi.rawdata.ShooterRawData;

import fr.v3d.model.proto.BoolValue;
import fr.v3d.model.proto.StringValue;

import app.scenario2.ShooterTestConfig;
import app.privacy.AnonymousFilter;
import app.wifiscan.ScanCallback;
import app.wifiscan.WifiAccessPointScanner;
import app.network.ConnectionState;
import app.kpi.source.ChangeSource;
import measurement.SessionMode;
import logging.Log2;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;
import vallelix.ProbeConfigSerializer;
import vallelix.ProbeRunner;
import kpi.KpiSnapshot;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Scénario Shooter
 *
 *
 */
public final class ShooterTest extends BaseScenario<ShooterTestConfig> implements TestHandle {


    /**
     * Runs one Shooter step. runStep posts progress 50 and starts server selection. On success
     * runShooterTest posts progress 100 and starts the task. The task's results come back through
     * the handler, which calls sendResult.
     */
    private final ShooterKpiBuilder kpiPartBuilder;
    /**
     * Maps a server-selection termination code to a cause id. A result of 0 sends the failure
     * through createStepResult; any other value sends it through createKpi.
     */
    private final StatusMapper kpiFactory;
    /**
     * Merges a gateway snapshot with the device's private IP when a CPE scan is on; it is also
     * handed to the ScoringTestRunner.
     */
    private final SnapshotMerger gatewayResolver;
    /**
     * Passed both to the base scenario and to each ScoringTestRunner.
     */
    private final AnonymousFilter listener;

    /**
     * Replaced at each runStep and read by the runner callbacks, so a callback from an earlier run
     * writes into the current object. finishWithError creates it if no step has run.
     */
    private ShooterKpi shooterKpi;
    private final WifiAccessPointScanner wifiScanner;

    /**
     * Built in runShooterTest and serialized into the follow-up result, so buildFollowUpResult
     * needs a prior runShooterTest.
     */
    private ProbeConfig requestKpi;
    /**
     * Null until the first server selection succeeds; until then doRun has nothing to cancel and
     * returns false.
     */
    private ScoringTestRunner currentTask;

    private final ShooterHandler handler;

    private final BestServerSelector testRunner;
    /**
     * Set when runStep starts. Gateway snapshots older than this are ignored, so data from an
     * earlier step is not attached.
     */
    private long startTime3;
    /**
     * Construction time of this scenario. Service access is measured from it, e.g. servicesTime
     * 1500 with createdTime 1000 gives 500.
     */
    private final long createdTime = System.currentTimeMillis();

    private final KpiPostProcessorEngine postProcessingEngine;

    public ShooterTest(Context context, ShooterTestConfig kpiRequest, AnonymousFilter listener, KpiTerminationChecker checker,
                ManagerRegistry managerRegistry, KpiProviderService kpiProviderFacade,
                List supportedEvents, Looper looper, BestServerSelector testRunner,
                StatusMapper statusMapper, ShooterKpiBuilder shooterKpiPart, WifiAccessPointScanner scanner,
                KpiPostProcessorEngine postProcessingEngine, SnapshotMerger gatewayResolver) {
        super(context, kpiRequest, checker, managerRegistry, kpiProviderFacade, listener, supportedEvents, looper);

        // Task callbacks post here instead of calling sendResult or onRawData directly, so both run
        // from the looper passed to the constructor.
        this.handler = new ShooterHandler(this, looper);
        this.testRunner = testRunner;
        this.kpiFactory = statusMapper;
        this.kpiPartBuilder = shooterKpiPart;
        this.listener = listener;
        this.wifiScanner = scanner;

        this.postProcessingEngine = postProcessingEngine;
        this.gatewayResolver = gatewayResolver;
    }

    /**
     * Routes message 1 to onRawData and message 2 to sendResult; any other what is ignored.
     */
    private static class ShooterHandler extends HandlerBase {

        ShooterHandler(ShooterTest model, Looper looper) {
            super(model, looper);
        }

        @Override
        protected void dispatchMessage(Object model, Message message1) {
            this.processMessage((ShooterTest)(model), message1);
        }

        /**
         * Message 1 carries the score in arg1, the status in arg2 and the raw data as obj.
         */
        void postScore(final int score, final int status, final MScoreRawData rawData) {
            this.sendMessage(this.obtainMessage(1, score, status, rawData));
        }
        /**
         * Message 2 carries the reuse flag as 1 or 0 in arg1; arg2 is unused. kpiPart is null on
         * the fault and post-processing paths, so sendResult then receives null.
         */
        void postResult(final EQKpiInterface kpiPart, final boolean reuseStartEqKpiPart) {
            this.sendMessage(this.obtainMessage(2, reuseStartEqKpiPart ? 1 : 0, -1, kpiPart));
        }

        protected void processMessage(ShooterTest test, Message message) {

            switch (message.what) {
                // raw data score
                case 1:

                    test.onRawData(message.arg1, message.arg2, (MScoreRawData) message.obj);
                    break;
                // kpi result
                case 2:
                    test.sendResult((EQKpiInterface) message.obj, message.arg1 == 1, System.currentTimeMillis());
                    break;
                default:
                    break;


            }
        }
    }

    // Stops the wifi scan when it is enabled in the configuration
    private void scheduleWifiScan() {
        if (kpiRequest.isWifiScan())
            this.wifiScanner.stopScan();
    }

    /**
     * Packs the KPI as protobuf, the request configuration and the active flag. The description
     * goes into samples, the serialized requestKpi into configString and the unique id into url.
     */
    private IncludedOptionsUiModel buildFollowUpResult(final KpiRecord kpiRecord) {

        IncludedOptionsUiModel.Builder followUpBuilder = new IncludedOptionsUiModel.Builder();

        //Add shooter KPI
        followUpBuilder.kpi(new ShooterKpiPojoAdapter().generateProtocolBufferFromKpi(shooterKpi));

        //Add request
        MscoreConfiguration requestPart = new MscoreConfiguration.Builder()
                .samples(new StringValue.Builder().value(kpiRecord.getDescription()).build())
                .configString(new StringValue.Builder().value(new ProbeConfigSerializer().serialize(this.requestKpi)).build())
                .retryCount(0)
                .url(kpiRecord.getUniqueId())
                .timeoutMs(10000)
                .maxRetries(5)
                .gpsEnabled(new BoolValue.Builder().value(kpiRequest.getStepSource().isActive()).build())
                .timeoutMs(10000)
                .build();
        followUpBuilder.mscore(requestPart);

        //Add is anonymous;
        followUpBuilder.active(new BoolValue.Builder().value(!AgentSettingsManager.getName()).build());

        return followUpBuilder.build();
    }

    /**
     * finalScore must be a ShooterRawData, or the cast throws. For status 200 the incoming data is
     * replaced by an all-zero record that keeps only the start bearer's norm; any other status
     * passes the data through unchanged. Posting through the handler makes onRawData run on the
     * looper.
     */
    private void postRawData(int score, int status, MScoreRawData finalScore) {
        ShooterRawData data = (ShooterRawData) finalScore;
        if (status == 200) {
            data = new ShooterRawData(0, 0, 0, 0, 0,
                    shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, 0);
        }

        this.handler.postScore(score, status, data);
    }

    /**
     * Synchronized because it runs from the selector's callback. It refills the start values with
     * a fresh timestamp, overwriting those written by runStep.
     */
    private synchronized void runShooterTest(SessionMode sessionMode, long stepId, int stepRunId, final String compatibleUrl, long servicesTime) {
        KpiCollector.getInstance().fillFullKpi(this.shooterKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);

        // Start access points are collected only when the start bearer is WIFI and the
        // configuration enables the wifi scan.
        if (this.shooterKpi.getTechnologyStart().getTechnologyBearer().equals(EQNetworkType.WIFI) && kpiRequest.isWifiScan()) {
            kpiProvider.fillWifiAccessPoints(this.shooterKpi.getWifiAccessPointsBegin_2(),
                    kpiRequest.getJalveTia(),
                    kpiRequest.getCiRssi24Threshold(),
                    kpiRequest.getCiRssi5Threshold(),
                    kpiRequest.getCiSinr24Threshold(),
                    kpiRequest.getCiSinr5Threshold());
        }

        // The selected URL is combined with the configured url, hosts, port, service and
        // parameters; finishWithError rebuilds the same request independently.
        requestKpi = new RequestFactory().createRequest(
                compatibleUrl,
                kpiRequest.getUrl(),
                kpiRequest.getHosts(),
                kpiRequest.getPort(),
                kpiRequest.getService(),
                kpiRequest.getParameters());

        // Build url and emit raw data
        MscoreUrlBuilder urlBuilder = new MscoreUrlBuilder(
                managerRegistry.getAgentInfoManager().getDqaId(), kpiRequest.getSampleCount(),
                requestKpi, this.shooterKpi.getTechnologyStart().getTechnologyBearer(),
                this.shooterKpi.getRadioInfoStart().getProtoCid(),
                this.shooterKpi.getWifiInfoStart().getProtoBssid());

        String protoUrl = urlBuilder.buildOperationUrl();
        // Without a URL no raw data at 100 is posted and no task starts. The step ends at once
        // through createKpi, i.e. finishWithError with code 5.
        if (protoUrl == null || protoUrl.isEmpty()) {
            this.scheduleWifiScan();
            this.sendResult(createKpi(sessionMode, stepId, stepRunId, "NO URL DEFINED"), false, System.currentTimeMillis());
            return;
        }

        // Raw data at 100 now carries the selected URL.
        this.postRawData(0, 100, new ShooterRawData(0, 0, 0, 0, 0,
                shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(), compatibleUrl, 0));

        // Network-info collection always starts here; both the fault path and the success path of
        // onResult stop it.
        kpiProvider.startCollecting(this.shooterKpi.getNetworkInfos());
        // With an active step source, SSM mode uses collectResults, and other modes collect GPS
        // and activity. stopSsmCollecting undoes whichever branch ran.
        if (this.kpiRequest.getStepSource().isActive()) {
            if (sessionMode == SessionMode.SSM) {
                collectResults(this.shooterKpi);
            }
            else {
                kpiProvider.startCollecting(this.shooterKpi.getGpsInfos());
                kpiProvider.startCollecting(this.shooterKpi.getActivity());
            }
        }

        //Execute
        this.currentTask = new ScoringTestRunner(this.getContext(),
                requestKpi,
                urlBuilder,
                kpiRequest.getStepSource().isActive(),
                listener,
                kpiProvider,
                gatewayResolver,
                createdTime,
                stepEvents, sessionMode,
                new ScoringListener() {
                    @Override
                    public void onRawData(int score, int status, MScoreRawData finalScore) {
                        ShooterTest.this.postRawData(score, status, finalScore);
                    }

                    @Override
                    public void onResult(KpiRecord data, boolean fault) {
                        // used to stop location and activity collection, or the SSM collection
                        Runnable stopSsmCollecting = ()->{
                            if (kpiRequest.getStepSource().isActive())
                            {
                                if (shooterKpi.getMode() == SessionMode.SSM) {
                                    cancelRequest(shooterKpi);
                                }
                                else {
                                    kpiProvider.stopCollecting(shooterKpi.getGpsInfos());
                                    kpiProvider.stopCollecting(shooterKpi.getActivity());

                                }
                            }
                        };

                        //Something went wrong
                        if (fault) {
                            stopSsmCollecting.run();
                            kpiProvider.stopCollecting(shooterKpi.getNetworkInfos());
                            handler.postResult(null, false);
                            return;
                        }

                        ShooterKpiPart kpis = data.getShooterKpi();
                        shooterKpi.setShooterKpiPart(kpis);

                        //Set sdk service access time
                        if (servicesTime > 0 && kpis.getEndId() != 2) {
                            shooterKpi.getShooterKpiPart().setServiceAccess(servicesTime - createdTime);
                        }

                        //fill internal kpis
                        kpiProvider.fillKpi2(shooterKpi.getIpAddressKpiPart());
                        kpiProvider.fillKpi2(shooterKpi.getBeaconKpiPart());

                        if (kpiRequest.isCpeScan()) {
                            KpiSnapshot snapshot = kpiProvider.getGatewayKpi(kpiRequest.getCpeList());
                            EQWiFiKpiPart wiFiKpiPart = new EQWiFiKpiPart();
                            kpiProvider.fillKpi2(wiFiKpiPart);
                            // The gateway part is set only if a snapshot exists and was taken at
                            // or after startTime3; otherwise the KPI keeps no gateway part.
                            if (snapshot != null && snapshot.getTimestamp() >= startTime3)
                                shooterKpi.setGatewayKpiPart(
                                    gatewayResolver.merge(snapshot,
                                            IpAddresses.getAddressString(wiFiKpiPart.getPrivateIp())
                                    ));
                        }
                        kpiProvider.stopCollecting(shooterKpi.getNetworkInfos());

                        //Set cell information at END of the scenario
                        KpiCollector.getInstance().fillEndKpiCustom(shooterKpi, kpiProvider);
                        if (shooterKpi.getTechnologyEnd().getTechnologyBearer().equals(EQNetworkType.WIFI) && kpiRequest.isWifiScan()) {
                            kpiProvider.fillWifiAccessPoints(shooterKpi.getWifiAccessPointsEnd_2(),
                                    kpiRequest.getJalveTia(),
                                    kpiRequest.getCiRssi24Threshold(),
                                    kpiRequest.getCiRssi5Threshold(),
                                    kpiRequest.getCiSinr24Threshold(),
                                    kpiRequest.getCiSinr5Threshold());
                        }

                        ShooterTest.this.scheduleWifiScan();

                        // Here the KPI goes to a follow-up file named after the service and the
                        // current millis, not through sendResult. The handler still gets null so the
                        // step ends.
                        if (data.shouldKeepForPostProcessing()) {
                            IncludedOptionsUiModel followUp = buildFollowUpResult(data);

                            //Add event ID
                            shooterKpi.setEventId(eventId);

                            KpiPostProcessingTrackerFile pp = new KpiPostProcessingTrackerFile(
                                    new KpiPostProcessingFileUtils(ShooterTest.this.getContext()).getPostProcessingFileForName(shooterKpi.getServiceName() + "_" + System.currentTimeMillis()),
                                    followUp);
                            postProcessingEngine.saveFollowUp(pp);
                            stopSsmCollecting.run();
                            handler.postResult(null, false);
                            return;
                        }


                        // The reuse flag follows whether the step source is active.
                        handler.postResult(shooterKpi, kpiRequest.getStepSource().isActive());
                    }

                },
                this.kpiRequest.getJalveTia(),
                this.kpiRequest.isWifiScan(),
                new ProbeRunner(new ProbeConnection(this.requestKpi), this.requestKpi), this.kpiRequest.getCpeList());

        if (sessionMode == SessionMode.OCM) {
            Log2.debug("V3D-EQ-SCENARIO", "Run latency test on SHOOTER :false");
        }
        this.currentTask.start();

    }

    /**
     * Any other KPI type, including null, goes straight to the base class. A ShooterKpi with end
     * id 2 or 3 is checked with a connectivity diagnostic; the end id and termination text change
     * only if the result is not default and its priority value is 5. For example, end id 3 with a
     * type whose value is 5 becomes 5, and any other value leaves 3.
     */
    @Override
    public void sendResult(EQKpiInterface kpiInterface, boolean reuseStartEqKpiPart, long timestamp) {
        if (kpiInterface instanceof ShooterKpi) {
            ShooterKpi kpi = (ShooterKpi) kpiInterface;
            // Failed or cancelled tests get their end id refined by a connectivity diagnostic
            if (kpi.getShooterKpiPart().getEndId() == 2 || kpi.getShooterKpiPart().getEndId() == 3) {
                NetworkConnectivityMonitor networkStateManager = managerRegistry.getDataConnectivityManager();
                ReasonResolver diagnostic = new ReasonResolverFactory().create();
                CellContext cellContext = new CellContextFactory().create(kpiProvider, networkStateManager);
                NetworkTypeResult result = diagnostic.resolveReason(cellContext);
                if (!result.isDefault()) {
                    int endId = new NetworkConditionPriority().getValue(result.getType());
                    if (endId == 5) {
                        kpi.getShooterKpiPart().setEndId(endId);
                        kpi.getShooterKpiPart().setTerminaisonCode(new FailureReasonFormatter().describeReason(result, cellContext));
                    }
                }
            }
            super.sendResult(kpi, reuseStartEqKpiPart, timestamp);
            return;
        }
        super.sendResult(kpiInterface, reuseStartEqKpiPart, timestamp);
    }

    @Override
    protected void failNotOverridden(CellContext cellContext, ScanCallback scanCallback) {
        // A scan starts only when connected, the current bearer is WIFI and the configuration
        // enables it. Every other case reports onScanFailed, and any state other than CONNECTED
        // gets the "Not connected to WiFi" message.
        if (cellContext.getConnectionState() == ConnectionState.CONNECTED) {
            EQTechnologyKpiPart tech = (EQTechnologyKpiPart) kpiProvider.fillKpi2(new EQTechnologyKpiPart());
            final EQNetworkType techno = tech.getTechnologyBearer();
            if (techno != EQNetworkType.WIFI || !kpiRequest.isWifiScan()) {
                scanCallback.onScanFailed("Won't launch scan, techno bearer = " + techno.name() + ", config enabled = " + kpiRequest.isWifiScan());
                return;
            }
            else
            {
                this.wifiScanner.startScan(scanCallback);
            }

        } else {
            scanCallback.onScanFailed("Not connected to WiFi");
        }
    }


    /**
     * Stops GPS and activity collection whatever the session mode, without cancelRequest and
     * without stopping network-info collection. Returns true only when a task existed and was told
     * to cancel testId.
     */
    @Override
    public boolean doRun(String testId) {
        Log2.debug("V3D-EQ-SCENARIO", "stop");
        if (this.shooterKpi != null && kpiRequest.getStepSource().isActive()) {
            kpiProvider.stopCollecting(this.shooterKpi.getGpsInfos());
            kpiProvider.stopCollecting(this.shooterKpi.getActivity());
        }

        if (this.currentTask != null) {
            this.currentTask.cancel(testId);
        }
        else // The task does not receive cancel order,
        {
            return false;
        }
        return true;
    }

    /**
     * Ends the step with termination code 2; runStep uses it when the selection failure maps to
     * cause 0.
     */
    @Override
    public EQKpiBase createStepResult(SessionMode mode, long stepId, int stepRunId, String testId) {
        Log2.info("V3D-EQ-HTTP-SSM", "Failed step : " + testId);
        return finishWithError(mode, stepId, stepRunId, testId, 2);
    }

    /**
     * This step declares only the DATA change source.
     */
    @Override
    protected ArrayList getSteps() {
        ArrayList<ChangeSource> arrayList = new ArrayList<>();
        arrayList.add(ChangeSource.DATA);
        return arrayList;
    }

    /**
     * Each call replaces shooterKpi and resets startTime3 before the start values are filled, so
     * those values and the gateway filter share one timestamp.
     */
    @Override
    public void runStep(SessionMode mode, long stepId, int stepRunId) {
        Log2.verbose("V3D-EQ-HTTP-SSM", "Start SHOOTER step (" +
                kpiRequest + ')');


        this.onScenarioStepReady();
        this.shooterKpi = new ShooterKpi(mode);
        this.gpsStatusUpdater.applyGpsStatus(this.shooterKpi);

        this.startTime3 = System.currentTimeMillis();
        KpiCollector.getInstance().fillFullKpi(this.shooterKpi, this.startTime3, stepId, stepRunId, kpiProvider);

        if (kpiRequest.isCpeScan()) {
            // Gateway selection runs before server selection, with 3 passed to the selector, and
            // only when the CPE scan is enabled.
            RetryGatewaySelector retryGatewaySelector = new RetryGatewaySelector(kpiRequest, 3);
            retryGatewaySelector.selectGateway(kpiProvider);
        }

        SelectionParams params = SelectionParams.builder()
                .setNetworkType(this.shooterKpi.getTechnologyStart().getTechnologyBearer())
                .setLimit(this.shooterKpi.getRadioInfoStart().getProtoCid())
                .setHost(this.shooterKpi.getWifiInfoStart().getBssid())
                .setOperator(managerRegistry.getAgentInfoManager().getDqaId())
                .setTimeout(kpiRequest.getSampleCount())
                .build();


        // Raw data at 50 is posted before selection starts, with no URL yet.
        this.postRawData(0, 50, new ShooterRawData(0, 0, 0, 0, 0,
                shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, 0));

        testRunner.startSelection(new ServerListener() {
            @Override
            public void onServerSelected(String recommendedUrl, long servicesTime) {
                runShooterTest(mode, stepId, stepRunId, recommendedUrl, servicesTime);
            }

            @Override
            public void onSelectionFailed(int terminationCode, String reason) {
                ShooterRawData rawData = new ShooterRawData(0, 0, 0, 0, 0,
                        shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(), null, terminationCode);

                ShooterTest.this.scheduleWifiScan();

                postRawData(0, 100, rawData);

                int testTerminaisonCauseId = kpiFactory.mapStatus(terminationCode);

                if (testTerminaisonCauseId == 0) {
                    sendResult(createStepResult(mode, stepId, stepRunId, reason), false, System.currentTimeMillis());
                    return;
                }

                sendResult(ShooterTest.this.createKpi(mode, stepId, stepRunId, reason), false, System.currentTimeMillis());
            }
        }, params);
    }



    @Override
    public int getTimeout() {
        return kpiRequest.getTimeout();
    }

    /**
     * Ends the step with termination code 5; it also serves the missing-URL case and selection
     * failures with a non-zero cause.
     */
    @Override
    public EQKpiBase createKpi(SessionMode mode, long stepId, int stepRunId, String testId) {
        Log2.info("V3D-EQ-HTTP-SSM", "Cancel step : " + testId);
        return finishWithError(mode, stepId, stepRunId, testId, 5);
    }

    /**
     * Writes into the shared shooterKpi and returns it, creating and filling it first only when no
     * step has created one. Start values come from the live providers at call time.
     */
    EQKpiBase finishWithError(SessionMode mode, long stepId, int stepRunId, String testId, int terminationCode) {

        if (shooterKpi == null) {
            this.shooterKpi = new ShooterKpi(mode);
            KpiCollector.getInstance().fillFullKpi(this.shooterKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        }

        List<URL> hosts = kpiRequest.getHosts();
        // A URL is derived only from exactly one host, e.g. one host gives its string, while zero
        // or two hosts give null.
        String compatibleUrl = hosts.size() == 1 ? hosts.get(0).toString() : null;
        ProbeConfig prob = new RequestFactory().createRequest(
                compatibleUrl,
                kpiRequest.getUrl(),
                hosts,
                kpiRequest.getPort(),
                kpiRequest.getService(),
                kpiRequest.getParameters());

        // The part records the test id and the termination code, so callers pick 2 or 5 to mark
        // the kind of end.
        this.shooterKpi.setShooterKpiPart(kpiPartBuilder.buildPart(prob, testId, terminationCode));

        KpiCollector.getInstance().fillEndKpiCustom(this.shooterKpi, kpiProvider);
        kpiProvider.fillKpi2(this.shooterKpi.getBeaconKpiPart());
        if (this.shooterKpi.getTechnologyEnd().getTechnologyBearer().equals(EQNetworkType.WIFI) && kpiRequest.isWifiScan()) {
            kpiProvider.fillWifiAccessPoints(this.shooterKpi.getWifiAccessPointsEnd_2(),
                    kpiRequest.getJalveTia(),
                    kpiRequest.getCiRssi24Threshold(),
                    kpiRequest.getCiRssi5Threshold(),
                    kpiRequest.getCiSinr24Threshold(),
                    kpiRequest.getCiSinr5Threshold());
        }

        return this.shooterKpi;
    }

}
