/*
 * Runs one UDP throughput step through MScoreSDK and turns its output into a ShooterKpi that is
 * sent as the step result. runStep may start a location request, fills the session parameters
 * (sid, uid, multi_srv_list) and encodes a start KPI. It posts an initial progress event and then
 * schedules startTest on the scenario looper. runUdpTest waits for MScoreSDK.start to return;
 * meanwhile it answers the SDK's passive-information callbacks with encoded CPU, memory, data,
 * global and network info and posts progress events to the main thread. It then merges the SDK
 * result into the shared shooterKpi, may save a post-processing follow-up, and always calls
 * sendResult, which can replace end id 2 or 3 with a more precise network cause.
 */
package app.scenario;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.v3d.android.library.mscore.MScoreSDK;
import com.v3d.android.library.mscore.MScoreTestConfiguration;
import com.v3d.android.library.mscore.MScoreTestResult;
import com.v3d.android.library.mscore.PassiveInformationCallback;
import com.v3d.android.library.mscore.passive_information.PassiveInformation;
import com.v3d.equalcore.internal.kpi.DeviceInformationKpiPart;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessor;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.postprocessing.scoring.MSCoreKpiPostProcessorConfiguration;
import com.v3d.equalcore.internal.kpi.proto.adapter.base.ShooterKpiPojoAdapter;
import com.v3d.equalcore.internal.kpi.rawdata.ShooterUDPRawData;

import fr.v3d.model.proto.BoolValue;
import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.StringValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.scenario2.UdpShooterTestConfig;

import app.privacy.AnonymousFilter;

import app.kpi.source.ChangeSource;

import app.events.LocationInformation;

import activity.ActivityInformation;

import app.wifiscan.WifiAccessPointScanner;

import app.monitor.AgentSettingsManager;
import app.monitor.CellContextFactory;
import app.monitor.CellContext;
import app.monitor.FailureReasonFormatter;
import app.monitor.GpsKpiMapper;
import app.monitor.KpiCollector;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.NetworkConditionPriority;
import app.monitor.NetworkConnectivityMonitor;
import app.monitor.NetworkTypeResult;
import app.monitor.ProbeConfig;
import vallelix.ProbeConfigSerializer;
import vallelix.ProtoValues;
import app.monitor.ReasonResolver;
import app.monitor.ReasonResolverFactory;
import app.monitor.RequestFactory;

import location.client.LocationClient;
import location.client.LocationRequest;

import logging.Log2;

import measurement.SessionMode;
import measurement.TestType;

import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;

import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

/**
 * A scenario with a single DATA step; the fields below carry state from runStep through the SDK
 * callbacks to the final result.
 */
public class UdpShooterScenario extends BaseScenario {

    private static final String LOG_TAG = "ACME-EQ-SCENARIO";

    /**
     * Bound to the main looper: every raw-data event and the deferred sendResult calls from
     * createKpi and createStepResult go through it, so they reach listeners on the main thread
     * whichever thread produced them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by runStep only when the step source is active and null otherwise; cancelled both in
     * runUdpTest's finally block and in doRun.
     */
    private LocationRequest activeTask;
    private KpiPostProcessorEngine postProcessorEngine;
    /**
     * Bytes moved in the test direction, summed over getDataInfo calls; used as the result volume
     * when the SDK reports a volume of zero or less.
     */
    private long volume;
    /**
     * Set in runStep; used in the session id and to compute the elapsed time in the final progress
     * event.
     */
    private long stepStartTime;
    /**
     * Sum of the getDataInfo measurement intervals in milliseconds, reported as the last numeric
     * field of each data progress event.
     */
    private long activityTime;
    /**
     * Replaced with a fresh part on each run with an active step source, filled by the location
     * callback and attached to shooterKpi at the end of runUdpTest.
     */
    private EQGpsKpiPart gpsKpiPart = new EQGpsKpiPart();
    /**
     * Static cache shared by all instances; -1 means not yet computed, and any value below 1 is
     * recomputed on the next call.
     */
    private static int cpuCount = -1;
    /**
     * Built once in the constructor; its parameter map is changed on every runStep, so values such
     * as uid persist from one run to the next.
     */
    private final MScoreTestConfiguration testConfiguration;
    /**
     * Created anew by each runStep and read by the SDK callbacks, runUdpTest, doRun and the
     * deferred sendResult calls.
     */
    private ShooterKpi shooterKpi;
    private final WifiAccessPointScanner callback;


    /**
     * Stores the scanner and post-processing engine and builds the SDK test configuration from the
     * test name and parameters.
     */
    public UdpShooterScenario(final Context context,
                              final UdpShooterTestConfig testConfig,
                              final KpiTerminationChecker observer,
                              final ManagerRegistry managerRegistry,
                              final KpiProviderService kpiProvider,
                              final AnonymousFilter anonymousFilter,
                              final List steps,
                              final Looper looper,
                              final WifiAccessPointScanner wifiAccessPointScanner,
                              final KpiPostProcessorEngine kpiPostProcessorEngine) {
        super(context, testConfig, observer, managerRegistry, kpiProvider, anonymousFilter, steps, looper);

        callback = wifiAccessPointScanner;
        postProcessorEngine = kpiPostProcessorEngine;
        // The casts assume kpiRequest is a UdpShooterTestConfig; any other type throws
        // ClassCastException here and in every later cast.
        testConfiguration = new MScoreTestConfiguration(((UdpShooterTestConfig) kpiRequest).getTestName(), ((UdpShooterTestConfig) kpiRequest).getParameters());
    }

    /**
     * Prepares one run and returns before the test itself starts; the measurement runs later in
     * startTest on the scenario looper.
     */
    @Override
    protected void runStep(final SessionMode sessionMode, final long measurementNumber, final int currentStep) {

        Log2.d(LOG_TAG, "Shooter UDP : Starting Executor");

        // Location is requested only when the step source is active; otherwise gpsKpiPart keeps
        // whatever it held before.
        if (((UdpShooterTestConfig) kpiRequest).getStepSource().isActive()) {
            gpsKpiPart = new EQGpsKpiPart();

            final LocationClient locationClient = kpiProvider.getDataSources().getCombinedProvider();

            activeTask = locationClient.createRequest(null, ((UdpShooterTestConfig) kpiRequest).getStepSource().getAccuracy()
                    , false, looper, new LocationRequest.RequestCallback() {
                        @Override
                        public void onRequestFinished(LocationRequest requestInfo,
                                                       LocationInformation newLocation,
                                                       ActivityInformation newActivity) {
                            // Each finished request writes the new location into the current
                            // gpsKpiPart, which runUdpTest attaches to shooterKpi.
                            new GpsKpiMapper().fillGpsKpi(gpsKpiPart, newLocation);
                        }
                    });

            locationClient.addRequest(activeTask);
        }

        // Signals readiness before the session parameters are filled and the test is scheduled.
        onScenarioStepReady();

        stepStartTime = System.currentTimeMillis();

        final String currentUser = managerRegistry.getSettings().getCurrentLicense().getIdentifier();
        // The session id joins the license identifier and the start time; identifier "abc" with
        // stepStartTime 1000 gives "abc_1000", so each run gets a new sid.
        testConfiguration.getParameters().put("sid", currentUser + '_' + stepStartTime);
        // uid is written only when absent, so a caller-supplied uid is kept, and the one set here
        // stays for later runs.
        if (testConfiguration.getParameters().get("uid") == null) {
            testConfiguration.getParameters().put("uid", currentUser);
        }
        final StringBuilder vs = new StringBuilder();
        for (URL host : (List<URL>) ((UdpShooterTestConfig) kpiRequest).getHosts()) {
            if (vs.length() > 0) {
                vs.append(",");
            }
            vs.append(host.toString());
            if (host.getPort() == -1) {
                vs.append(":");
                vs.append(((UdpShooterTestConfig) kpiRequest).getServerPort());
            }
        }
        testConfiguration.getParameters().put("multi_srv_list", vs.toString());
        // After this removal the only port information passed to the SDK is inside the
        // multi_srv_list entries.
        testConfiguration.getParameters().remove("port");

        shooterKpi = new ShooterKpi(TestType.UDP_SHOOTER, sessionMode);

        // The start KPI is stamped with GPS status and full start-time data before it is encoded
        // for the SDK.
        gpsStatusUpdater.applyGpsStatus(shooterKpi);

        KpiCollector.getInstance().fillFullKpi(shooterKpi, stepStartTime, measurementNumber, currentStep, kpiProvider);

        final String param = (String) testConfiguration.getParameters().get("test");

        // Direction is set here only when the "test" parameter is non-empty: 2 for download, 1 for
        // upload.
        if (param != null && !param.isEmpty()) {
            if (((UdpShooterTestConfig) kpiRequest).isDownload()) {
                shooterKpi.getShooterKpiPart().setDirection(2);
            } else {
                shooterKpi.getShooterKpiPart().setDirection(1);
            }
        }

        // The encoded start KPI becomes the extended parameter handed to MScoreSDK.start.
        final Kpi pbKpi = new ShooterKpiPojoAdapter().generateProtocolBufferFromKpi(shooterKpi);

        byte[] bytes = Kpi.ADAPTER.encode(pbKpi);

        Log2.d(LOG_TAG, "Kpi Binary Size : " + bytes.length);

        Log2.d(LOG_TAG, "Kpi encoded : " + Base64.encodeToString(bytes, 0));

        // Event 0 with state 200 announces the start with zero measurements and the first host, so
        // the host list must hold at least one entry or get(0) throws.
        postRawData(0, 200,
                new ShooterUDPRawData(
                        stepStartTime,
                        0.0d,
                        0,
                        0,
                        0,
                        shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(),
                        ((UdpShooterTestConfig) kpiRequest).getHosts().get(0).toString(),
                        0
                ));

        // Posting to the scenario looper lets runStep return first; bytes and sessionMode are
        // captured for the deferred call.
        new Handler(super.looper).post(() -> {
            startTest(bytes, sessionMode);
        });
    }

    /**
     * Only reached through postRawData, so onRawData always runs on the main thread.
     */
    private void sendRawData(final int event, final int state, ShooterUDPRawData rawData) {
        onRawData(event, state, rawData);
    }

    private static void throwUnchecked(Exception ex) {
        throw new RuntimeException(ex);
    }

    /**
     * The event and state pairs used are 0/200 at start, 10/300 for global info, 50/300 for each
     * data interval and 100/350 for the final result.
     */
    private void postRawData(final int event, final int state, ShooterUDPRawData rawData) {
        handler.post(() -> {
            sendRawData(event, state, rawData);
        });
    }

    // Called asynchronously on the scenario looper
    private void startTest(final byte[] extendedParameter, SessionMode sessionMode) {
        runUdpTest(extendedParameter, sessionMode);
    }

    /**
     * Runs the SDK test, then builds and sends the result; the finally block makes sure a result
     * is sent even when the SDK throws.
     */
    private void runUdpTest(final byte[] extendedParameter, SessionMode sessionMode) {
        MScoreTestResult result = null;
        // Reset per run so totals from a previous run do not carry into this one.
        volume = 0;
        activityTime = 0;

        //Collect network infos
        kpiProvider.startCollecting(shooterKpi.getNetworkInfos());

        ShooterKpi shooterKpiResult = null;

        final String test = testConfiguration.getTest();
        String chartType = null;
        // Only "udpdl" and "udpul" (any case) map to a chart type; any other test name leaves
        // chartType null.
        if (test.equalsIgnoreCase("udpdl")) {
            chartType = "udpDL";
        } else if (test.equalsIgnoreCase("udpul")) {
            chartType = "udpUL";
        }

        try {
            Log2.warn(LOG_TAG, "Starting UDP step : " + testConfiguration.getTest());

            // The SDK pulls device data through the callback below while the test runs; a null
            // result skips all result processing.
            result = MScoreSDK.INSTANCE.start(testConfiguration, extendedParameter, new MScoreTestResult(),
                    new PassiveInformationCallback() {
                        // The parts are taken from the shooterKpi built in runStep, so getNetInfo
                        // refreshes and reads that same KPI.
                        private final DeviceInformationKpiPart deviceInfoKpi = ((ShooterKpi) shooterKpi).getDeviceInformationKpiPart();
                        private final EQIpAddressKpiPart ipAddressKpi = ((ShooterKpi) shooterKpi).getIpAddressKpiPart();
                        private final EQRadioKpiPart radioInfo = ((ShooterKpi) shooterKpi).getRadioInfoStart();

                        // Baselines for the first data interval; each getDataInfo call measures
                        // the change since the previous call and then moves these forward.
                        private long startRxBytes = TrafficStats.getTotalRxBytes();
                        private long startTxBytes = TrafficStats.getTotalTxBytes();
                        private long startDate = System.currentTimeMillis();

                        @Override
                        public byte[] getCpuInfo() {
                            Log2.d(LOG_TAG, "getCpuInfo");
                            final PassiveInformation.CpuInfo.Builder cpuInfo = PassiveInformation.CpuInfo.newBuilder();
                            float avg_max = 0f;
                            float avg_current = 0f;
                            // Sums current and maximum frequency over all cores and takes the
                            // ceiling of their ratio; two cores with max 2000000 each and current
                            // 1000000 and 500000 give 1500000 / 4000000 = 37.5, reported as 38. An
                            // unreadable file adds -1 to a sum.
                            for (int i = 0; i < getCpuCount(); i++) {
                                avg_max += (float) getMaxCpuFreq(i);
                                avg_current += (float) getCurrentCpuFreq(i);
                            }

                            int cpuLoadPercentage = (int) Math.ceil((avg_current / avg_max) * 100);
                            cpuInfo.setCpuLoadPercentage(ProtoValues.ofInt(cpuLoadPercentage));
                            Log2.d(LOG_TAG, String.format("getCpuInfo - load Percentage: %d", cpuLoadPercentage));

                            return cpuInfo.build().toByteArray();
                        }

                        @Override
                        public byte[] getDataInfo() {
                            Log2.d(LOG_TAG, "getDataInfo");
                            final PassiveInformation.DataInfo.Builder dataInfo = PassiveInformation.DataInfo.newBuilder();

                            final long endDate = System.currentTimeMillis();
                            final long endTxBytes = TrafficStats.getTotalTxBytes();
                            final long endRxBytes = TrafficStats.getTotalRxBytes();

                            // Rx going from 1000000 to 1500000 bytes over 1000 ms gives volumeRx
                            // 500000 and intervalRx 500 bytes per ms; a download test then reports
                            // throughput 500 and volume 500000.
                            final long volumeTx = endTxBytes - startTxBytes;
                            final long volumeRx = endRxBytes - startRxBytes;
                            final long interval = (endDate - startDate);

                            final long intervalVolume = ((UdpShooterTestConfig) kpiRequest).isDownload() ? volumeRx : volumeTx;

                            // A zero interval gives rates of 0 instead of dividing by zero.
                            final long intervalTx = interval > 0 ? (volumeTx / interval) : 0;
                            final long intervalRx = interval > 0 ? (volumeRx / interval) : 0;

                            final long intervalThroughput = ((UdpShooterTestConfig) kpiRequest).isDownload() ? intervalRx : intervalTx;

                            // The proto's Rx and Tx fields receive the per-millisecond rates
                            // computed above.
                            dataInfo.setRxVolume(ProtoValues.ofLong(intervalRx));
                            dataInfo.setTxVolume(ProtoValues.ofLong(intervalTx));

                            Log2.d(LOG_TAG, String.format("getDataInfo - ResultRx : %d, - ResultTx : %2d", intervalRx, intervalTx));

                            // Moving the baselines forward makes the next call measure only the
                            // next interval.
                            startTxBytes = endTxBytes;
                            startRxBytes = endRxBytes;
                            startDate = endDate;

                            // These running totals feed the progress events and the volume
                            // fallback after the test.
                            activityTime += interval;
                            volume += ((UdpShooterTestConfig) kpiRequest).isDownload() ? volumeRx : volumeTx;

                            // Progress event 50 carries no host, unlike the start and global-info
                            // events.
                            final ShooterUDPRawData shooterUDPRawData = new ShooterUDPRawData(
                                    System.currentTimeMillis(),
                                    intervalThroughput,
                                    intervalVolume,
                                    interval,
                                    activityTime,
                                    shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(),
                                    null,
                                    0
                            );

                            postRawData(50, 300, shooterUDPRawData);

                            return dataInfo.build().toByteArray();
                        }

                        @Override
                        public byte[] getGlobalInfo() {
                            Log2.d(LOG_TAG, "getGlobalInfo");
                            final PassiveInformation.GlobalInfo.Builder globalInfo = PassiveInformation.GlobalInfo.newBuilder();
                            globalInfo.setManufacturer(ProtoValues.ofString(Build.MANUFACTURER));
                            globalInfo.setModel(ProtoValues.ofString(Build.MODEL));
                            globalInfo.setFirmwareVersion(ProtoValues.ofString(Build.FINGERPRINT));
                            // Access point type is always 0; the technology is set only when the
                            // radio part has a key.
                            globalInfo.setAccessPointType(ProtoValues.ofInt(0));
                            if (radioInfo.getProtoTechnologyKey() != null) {
                                globalInfo.setInternetAccessTechnology(ProtoValues.ofInt(radioInfo.getProtoTechnologyKey()));
                            }

                            // Event 10 reports zero measurements along with the first host.
                            final ShooterUDPRawData shooterUDPRawData = new ShooterUDPRawData(
                                    System.currentTimeMillis(),
                                    0,
                                    0,
                                    0,
                                    0,
                                    shooterKpi.getTechnologyStart().getTechnologyBearer().getNorm(),
                                    ((UdpShooterTestConfig) kpiRequest).getHosts().get(0).toString(),
                                    0
                            );

                            postRawData(10, 300, shooterUDPRawData);

                            return globalInfo.build().toByteArray();
                        }

                        @Override
                        public byte[] getMemInfo() {
                            Log2.d(LOG_TAG, "getMemInfo");
                            final PassiveInformation.MemoryInfo.Builder memInfo = PassiveInformation.MemoryInfo.newBuilder();
                            long memFree;
                            long memMax;
                            float memLoad;
                            final Runtime runtime = Runtime.getRuntime();
                            // These figures describe the app's own Java heap, not device memory; a
                            // 200 MB total with 50 MB free gives a load of 75, truncated to an
                            // int.
                            memFree = runtime.freeMemory();
                            memMax = runtime.totalMemory();
                            memLoad = 100.0F - ((memFree * 100.0F) / memMax);

                            memInfo.setMemoryLoad(ProtoValues.ofInt((int) memLoad));
                            memInfo.setMemoryTotal(ProtoValues.ofLong(memMax));
                            memInfo.setMemoryUsed(ProtoValues.ofLong(memMax - memFree));

                            Log2.d(LOG_TAG, String.format("getMemInfo - free memory : %d - total memory : %2d - memory load : %3f", memFree, memMax, memLoad));
                            return memInfo.build().toByteArray();
                        }

                        @Override
                        public byte[] getNetInfo() {
                            Log2.d(LOG_TAG, "getNetInfo");

                            final PassiveInformation.NetInfo.Builder netInfo = PassiveInformation.NetInfo.newBuilder();
                            // Both parts are refreshed before reading, so each call reports the
                            // current addresses.
                            kpiProvider.fillKpi2(deviceInfoKpi);
                            kpiProvider.fillKpi2(ipAddressKpi);

                            // The MAC address is set only when known, while both IP fields are set
                            // unconditionally.
                            if (deviceInfoKpi.getWifiDeviceMacAddress() != null) {
                                netInfo.setMacAddress(ProtoValues.ofString(deviceInfoKpi.getWifiDeviceMacAddress()));
                            }

                            netInfo.setPublicIp(ProtoValues.ofString(ipAddressKpi.getPublicIpAddress()));
                            netInfo.setPrivateIp(ProtoValues.ofString(ipAddressKpi.getPrivateIpAddress()));

                            Log2.d(LOG_TAG, String.format("getNetInfo - MacAddress : %s - PublicIp : %2s - PrivateIp = %3s", deviceInfoKpi.getWifiDeviceMacAddress(), ipAddressKpi.getPublicIpAddress(), ipAddressKpi.getPrivateIpAddress()));

                            return netInfo.build().toByteArray();
                        }
                    });

            if (result != null) {

                // The SDK output KPI is decoded and copied into a separate result KPI; shooterKpi
                // keeps the start data.
                final Kpi respKpi = Kpi.ADAPTER.decode(result.getOutputKpi());

                ShooterKpi shooterKpi = new ShooterKpiPojoAdapter().generateKpiFromProtocolBuffer(respKpi, null);

                shooterKpiResult = ShooterKpi.newBuilder(shooterKpi).build();

                // Direction and throughput type are taken from the test configuration whatever the
                // SDK reported.
                shooterKpiResult.getShooterKpiPart().setDirection(((UdpShooterTestConfig) kpiRequest).isDownload() ? 2 : 1);
                shooterKpiResult.getShooterKpiPart().setThroughputTypeId(((UdpShooterTestConfig) kpiRequest).getDirection().getKey());

                // The chart URL is built only when the response has both a server value and a
                // session id.
                if (respKpi.mscore.mscore_server != null) {

                    final String sid = ((respKpi.mscore.shooter.sid != null) ? respKpi.mscore.shooter.sid.value : null);

                    if (sid != null) {
                        shooterKpiResult.getShooterKpiPart().setUrlResult(buildChartUrl(respKpi.mscore.mscore_server.value, ((UdpShooterTestConfig) kpiRequest).getUrl(), chartType, sid));
                    }
                }

                // The SDK volume is replaced by the locally counted bytes only when it is zero or
                // negative.
                if (shooterKpiResult.getShooterKpiPart().getVolume() <= 0) {
                    shooterKpiResult.getShooterKpiPart().setVolume(volume);
                }

                if (shooterKpiResult.getShooterKpiPart() != null) {

                    // Final progress event. The last value is the elapsed time since runStep set
                    // stepStartTime.
                    final ShooterUDPRawData shooterUDPRawData = new ShooterUDPRawData(
                            System.currentTimeMillis(),
                            (shooterKpiResult.getShooterUdpKpiPart().getThroughputMax() != null) ? shooterKpiResult.getShooterUdpKpiPart().getThroughputMax() : 0,
                            shooterKpiResult.getVolume(),
                            shooterKpiResult.getDuration(),
                            System.currentTimeMillis() - stepStartTime,
                            ((ShooterKpi) this.shooterKpi).getTechnologyStart().getTechnologyBearer().getNorm(),
                            null,
                            0
                    );

                    // Event 100 with state 350 marks completion.
                    postRawData(100, 350, shooterUDPRawData);
                }

                Log2.d(LOG_TAG, "ShooterKpiResult : " + shooterKpiResult);
            }
        } catch (Exception sdkException) {
            // On an SDK failure the test is stopped and the scenario finished; the finally block
            // still runs and still calls sendResult.
            Log2.errorWithThrowable(LOG_TAG, sdkException, "Exception catched from SDK : " + sdkException.getMessage());
            doRun(sdkException.getMessage());
            finish(null, System.currentTimeMillis());
        } finally {

            // The location request stops here on every outcome.
            if (activeTask != null) {
                activeTask.cancel();
            }

            // Retrieve generic network information
            if (shooterKpiResult != null) {
                // Success path: addresses and beacons are refreshed, collection stops and end data
                // is filled; the Wi-Fi access point list is filled only when the end bearer is
                // Wi-Fi and Wi-Fi scanning is enabled.
                kpiProvider.fillKpi2(shooterKpi.getIpAddressKpiPart());
                kpiProvider.fillKpi2(shooterKpi.getBeaconKpiPart());

                kpiProvider.stopCollecting(shooterKpi.getNetworkInfos());

                KpiCollector.getInstance().fillEndKpiCustom(shooterKpi, kpiProvider);

                if (shooterKpi.getTechnologyEnd().getTechnologyBearer().equals(EQNetworkType.WIFI) && ((UdpShooterTestConfig) kpiRequest).isWifiScan()) {
                    kpiProvider.fillWifiAccessPoints(shooterKpi.getWifiAccessPointsEnd_2(),
                            ((UdpShooterTestConfig) kpiRequest).getJalveTia(),
                            ((UdpShooterTestConfig) kpiRequest).getCiRssi24Threshold(),
                            ((UdpShooterTestConfig) kpiRequest).getCiRssi5Threshold(),
                            ((UdpShooterTestConfig) kpiRequest).getCiSinr24Threshold(),
                            ((UdpShooterTestConfig) kpiRequest).getCiSinr5Threshold());
                }

            } else {
                // Failure path: collection stops and the KPI gets the configured direction and end
                // id 2, one of the two end ids sendResult checks for a more precise network cause.
                kpiProvider.stopCollecting(shooterKpi.getNetworkInfos());
                shooterKpi.getShooterKpiPart().setDirection(((UdpShooterTestConfig) kpiRequest).isDownload() ? 2 : 1);
                shooterKpi.getShooterKpiPart().setEndId(2);
            }

            if (shooterKpiResult != null) {
                // The SDK's shooter parts replace those on shooterKpi, which keeps the start,
                // network and end data collected locally.
                shooterKpi.setShooterKpiPart(shooterKpiResult.getShooterKpiPart());
                shooterKpi.setShooterUdpKpiPart(shooterKpiResult.getShooterUdpKpiPart());
            }
            // GPS data is attached on both paths.
            shooterKpi.setGpsInfos(gpsKpiPart);

            if (result != null) {
                // A follow-up is saved only when the extended termination code qualifies; the file
                // is named from the service name and the current millis, and
                // buildPostProcessingTracker reads shooterKpi after the merge above.
                if (MSCoreKpiPostProcessorConfiguration.shouldKeepForPostProcessing(result.getOutputExtendedTerminationCode())) {
                    IncludedOptionsUiModel postProcessingRequest = this.buildPostProcessingTracker(result);

                    KpiPostProcessingTrackerFile kpiPostProcessingFile = new KpiPostProcessingTrackerFile(new KpiPostProcessingFileUtils(getContext()).getPostProcessingFileForName((shooterKpi.getServiceName() + "_" + System.currentTimeMillis())), postProcessingRequest);
                    postProcessorEngine.saveFollowUp(kpiPostProcessingFile);
                    report(null, false);
                } else {
                    Log2.i(LOG_TAG, " UDP - No need to retry");
                }
            }
            // Sent without retry and after the merges above, so both a failed and a successful run
            // produce exactly one result here.
            sendResult(shooterKpi, false, System.currentTimeMillis());
        }
    }

    /**
     * Reads the core's maximum frequency from sysfs; -1 when the file cannot be read or parsed.
     */
    private static int getMaxCpuFreq(int i) {
        int result = 0;
        final String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
        result = readIntFromFile(filename);
        return result;
    }


    /**
     * Reads the core's current scaling frequency from sysfs; -1 when the file cannot be read or
     * parsed.
     */
    private static int getCurrentCpuFreq(int i) {
        int result = 0;
        final String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq";
        result = readIntFromFile(filename);
        return result;
    }


    @SuppressWarnings("ConstantConditions")
    private static int readIntFromFile(String filename) {
        int result = 0;
        try (BufferedReader input = new BufferedReader(
                new InputStreamReader(new FileInputStream(filename)),
                1000);) {
            String line = input.readLine();
            result = Integer.parseInt(line);
        } catch (Exception e) {
            result = -1;
        }
        return result;

    }

    /**
     * Counts sysfs entries named cpu plus digits and falls back to availableProcessors when
     * listing returns null or throws; a count of 0 is stored but recomputed on the next call.
     */
    private static int getCpuCount() {
        if (cpuCount < 1) {
            try {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(new FileFilter() {
                    public boolean accept(File pathname) {
                        // Only "cpu" followed by one or more digits matches. Entries such as
                        // cpufreq or cpuidle are excluded.
                        if (pathname != null && Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                if (files != null) {
                    cpuCount = files.length;
                } else {
                    cpuCount = Runtime.getRuntime().availableProcessors();
                }
            } catch (Exception e) {
                cpuCount = Runtime.getRuntime().availableProcessors();
            }
        }
        return cpuCount;
    }


    @Override
    protected ArrayList getSteps() {
        return new ArrayList<ChangeSource>() {
            {
                add(ChangeSource.DATA);
            }
        };
    }

    @Override
    public EQKpiBase createKpi(final SessionMode sessionMode, final long measurementNumber, final int currentStep, final String reason) {
        handler.post(() -> {
            sendResult(shooterKpi, ((UdpShooterTestConfig) kpiRequest).getStepSource().isActive(), System.currentTimeMillis());
        });
        return null;
    }

    @Override
    public EQKpiBase createStepResult(final SessionMode sessionMode, final long measurementNumber, final int currentStep, final String reason) {
        handler.post(() -> {
            sendResult(shooterKpi, false, System.currentTimeMillis());
        });
        return null;
    }


    @Override
    public boolean doRun(final String reason) {
        Log2.v(LOG_TAG, "stop");
        if (activeTask != null) {
            activeTask.cancel();
        }

        if (shooterKpi != null && ((UdpShooterTestConfig) kpiRequest).getStepSource().isActive()) {
            if (shooterKpi.getGpsInfos() != null) {
                kpiProvider.stopCollecting(shooterKpi.getGpsInfos());
            }

            kpiProvider.stopCollecting(shooterKpi.getActivity());
        }

        MScoreSDK.INSTANCE.stop();

        return true;
    }

    /**
     * This method build chart url
     *
     * @param chartHost host
     * @param testHost  test host
     * @param testType  test Type
     * @return the chart url, or null if the chart host is malformed
     */
    private String buildChartUrl(String chartHost, URL testHost, String testType, String sid) {

        String url = null;
        try {
            // The chart host is parsed only to validate it and put it into the query; scheme,
            // authority and path come from the test host.
            final URL chart = new URL(chartHost);
            final Uri.Builder builder = new Uri.Builder();
            builder.scheme(testHost.getProtocol()).encodedAuthority(testHost.getPort() == -1 ? testHost.getHost()
                    : testHost.getHost() + ":" + testHost.getPort());
            if (testHost.getPath() != null && !testHost.getPath().isEmpty()) {
                // substring(1) drops the leading slash of the path, so "/api" is appended as
                // "api".
                builder.appendEncodedPath(testHost.getPath().substring(1));
            }
            builder.appendPath("ws").appendPath(String.valueOf(6)).appendPath("mScoreChart").appendPath(testType)
                    .appendPath(sid);

            builder.appendQueryParameter("server", chart.toString());
            url = builder.toString();
        } catch (MalformedURLException e) {
            Log2.warn(LOG_TAG, e.getMessage());
        }
        return url;
    }

    @Override
    public void sendResult(EQKpiInterface aKpi, boolean aIsRetriable, long finishDate) {

        if (aKpi instanceof ShooterKpi) {
            ShooterKpi lShooterKpi = (ShooterKpi) aKpi;
            if (lShooterKpi.getShooterKpiPart().getEndId() == 2
                || lShooterKpi.getShooterKpiPart().getEndId() == 3) {

                NetworkConnectivityMonitor lConnectivityMonitor = managerRegistry.getDataConnectivityManager();
                ReasonResolver lReasonResolver = new ReasonResolverFactory().create();
                // Without a connectivity monitor no reason is resolved and the KPI is forwarded as
                // it is.
                if (lConnectivityMonitor != null) {
                    CellContext lCellContext = new CellContextFactory().create(kpiProvider, lConnectivityMonitor);
                    NetworkTypeResult lNetworkTypeResult = lReasonResolver.resolveReason(lCellContext);
                    if (!lNetworkTypeResult.isDefault()) {
                        // Check if there is a more accurate error than online data connectivity
                        int lResultEndId = new NetworkConditionPriority().getValue(lNetworkTypeResult.getType());
                        if (lResultEndId == 5) {
                            // A more precise error is available: use it as end id
                            lShooterKpi.getShooterKpiPart().setEndId(lResultEndId);
                            lShooterKpi.getShooterKpiPart().setTerminaisonCode(new FailureReasonFormatter().describeReason(lNetworkTypeResult, lCellContext));
                        }
                    }
                }
            }

            // Forward to the base implementation
            super.sendResult(lShooterKpi, aIsRetriable, finishDate);
        } else {
            super.sendResult(aKpi, aIsRetriable, finishDate);
        }
    }

    /**
     * Packs the current shooterKpi, the SDK samples and a probe config built from the test
     * configuration into the follow-up saved for later scoring.
     */
    IncludedOptionsUiModel buildPostProcessingTracker(MScoreTestResult scoreTestResult) {
        Log2.i(LOG_TAG, " UDP - initPostProcessingTracker");


        Kpi pbKpi = new ShooterKpiPojoAdapter().generateProtocolBufferFromKpi(shooterKpi);

        // Only the first finalSamplesSize bytes of the sample buffer are Base64-encoded.
        byte[] finalSamples = scoreTestResult.getOutputSamples();
        int finalSamplesSize = scoreTestResult.getOutputSamplesSize();

        ProbeConfig probeConfig = new RequestFactory().createRequest(null, ((UdpShooterTestConfig) kpiRequest).getUrl(), ((UdpShooterTestConfig) kpiRequest).getHosts(), ((UdpShooterTestConfig) kpiRequest).getPort(), ((UdpShooterTestConfig) kpiRequest).getService(), ((UdpShooterTestConfig) kpiRequest).getParameters());

        String encodedSamples = Base64.encodeToString(finalSamples, 0, finalSamplesSize, Base64.DEFAULT);

        // The query URL and selected server port come from the SDK result; the retry count starts
        // at 0 with at most 5 retries, a 10000 ms timeout and API version 2, and GPS is marked
        // enabled when the step source is active.
        MscoreConfiguration scoringConfig = new MscoreConfiguration.Builder().samples(new StringValue.Builder().value(encodedSamples).build())
                .configString(new StringValue.Builder().value(new ProbeConfigSerializer().serialize(probeConfig)).build())
                .retryCount(0)
                .url(scoreTestResult.getQuery_url())
                .port(scoreTestResult.getSelected_server_port())
                .timeoutMs(10000)
                .maxRetries(5)
                .gpsEnabled(new BoolValue.Builder().value(((UdpShooterTestConfig) kpiRequest).getStepSource().isActive()).build())
                .timeoutMs(10000)
                .apiVersion(2)
                .build();

        Log2.i(LOG_TAG, "Scoring task configuration : " + KpiPostProcessor.printMScoreConfiguration(scoringConfig));

        // The follow-up is marked anonymous unless the agent's user is named.
        return new IncludedOptionsUiModel.Builder()
                .kpi(pbKpi)
                .mscore(scoringConfig)
                .active(new BoolValue.Builder().value(!AgentSettingsManager.getName()).build())
                .build();

    }
}
