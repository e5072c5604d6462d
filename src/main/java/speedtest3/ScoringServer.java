/*
 * Serves a scoring test on request. onEvent checks that the configured parameters contain every
 * mandatory key, answering 404 at once if not, and otherwise posts message 100 carrying the
 * callback. On the looper, handleRequest calls runScoringTest, which starts the ScoringScenario
 * and reports its final KPI to that same callback. The scenario, best-server selection, Wi-Fi
 * scanning and snapshot merging are built once in the constructor from the ScoringTestConfig, and
 * all share the given looper.
 */
package speedtest3;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;

import java.util.ArrayList;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.scenario2.ScoringTestConfig;
import app.steps.StepConfig;
import app.wifiscan.WifiAccessPointScanner;

import device.DeviceInfo;

import app.monitor.BestServerSelector;
import app.monitor.ParallelServerProbe;
import app.monitor.BestServerStore;
import app.monitor.CounterRegistry;
import app.monitor.DnsResolver;
import app.monitor.HandlerBase;
import app.monitor.HostResolver;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.RequestFactory;
import app.monitor.RouteResponseCallback;
import app.monitor.LocalServerRoute;
import app.monitor.ScoringScenario;
import app.monitor.ServerList;
import app.monitor.ShooterKpiBuilder;
import app.monitor.SnapshotMerger;
import app.monitor.StatusMapper;
import app.monitor.ScenarioCallbacks;

import logging.Log2;

import measurement.SessionMode;

import scenario.KpiTerminationChecker;

import testserver.TestServer;

/**
 * Runs a ScoringScenario on its handler looper when an event arrives. The outcome goes back
 * through RouteResponseCallback as a status code plus text.
 */
public class ScoringServer extends HandlerBase implements LocalServerRoute, TestServer {
    /**
     * Parameter names that must all be present before a test starts; extra keys are allowed, since
     * only containment is checked.
     */
    private final ArrayList mandatoryKeys;
    private final ScoringScenario kpiEngine;
    private final ScoringTestConfig settings;

    public ScoringServer(Context context, ScoringTestConfig scoringServerSettings, ManagerRegistry managerRegistry, KpiProviderService kpiProviderHost, AnonymousFilter settingsChecker, List kpiProdivers, Looper looper) {
        super(context, looper);

        // An anonymous ArrayList subclass fills in the eight required keys at construction.
        this.mandatoryKeys = new ArrayList() {
            {
                this.add("emodel_buffer_jitter");
                this.add("emodel_cbr");
                this.add("emodel_duration");
                this.add("emodel_period");
                this.add("emodel_vbr");
                this.add("emodel_vbr_percent");
                this.add("port");
                this.add("da_service");
            }
        };
        settings = scoringServerSettings;
        // Uses the same preferences name as ShooterServer, and also passes the settings' hashCode.
        BestServerStore bestServerStore = new BestServerStore(context, "com.v3d.equalcore.best_score_server_prefs", scoringServerSettings.hashCode());
        // getHosts() is cast to ArrayList, so a host list of another List type fails here with
        // ClassCastException. The request is built from the settings' URL, hosts, port, service
        // and parameters.
        BestServerSelector bestServerSelector = new BestServerSelector(bestServerStore, new ServerList(bestServerStore, (ArrayList) scoringServerSettings.getHosts()), new DnsResolver(new HostResolver()), new ParallelServerProbe(), new RequestFactory().createRequest(null, scoringServerSettings.getUrl(), scoringServerSettings.getHosts(), scoringServerSettings.getPort(), scoringServerSettings.getService(), scoringServerSettings.getParameters()), looper);
        KpiTerminationChecker requestStatusManager = new KpiTerminationChecker();
        // The Wi-Fi service comes from the application context, not from the context passed in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiAccessPointScanner wifiAccessPointScanner = new WifiAccessPointScanner(context, DeviceInfo.getInstance(), wifiManager);
        SnapshotMerger snapshotMerger = new SnapshotMerger(scoringServerSettings.getCpeRssi24Threshold(), scoringServerSettings.getCpeRssi5Threshold(), scoringServerSettings.getCpePhyRate24Threshold(), scoringServerSettings.getCpePhyRate5Threshold());
        // The scenario is created once and started again for each accepted request.
        this.kpiEngine = new ScoringScenario(context, settings, settingsChecker, requestStatusManager, managerRegistry, kpiProviderHost, kpiProdivers, looper, bestServerSelector, new StatusMapper(), new ShooterKpiBuilder(), wifiAccessPointScanner, new KpiPostProcessorEngine(new CounterRegistry().getLambda(), context, settingsChecker, managerRegistry), snapshotMerger);
    }

    private void runScoringTest(RouteResponseCallback callback) {
        // Repeats onEvent's check when the queued message runs, giving the same 404 if a key is
        // missing.
        if (!this.settings.getParameters().keySet().containsAll(this.mandatoryKeys)) {
            callback.onResult(this, 404, "Missing mandatory fields");
        } else {
            // Starts in OCM session mode with the current time as the start timestamp; only
            // onKpiReady produces the reply.
            this.kpiEngine.start(SessionMode.OCM, new ScenarioCallbacks() {
                @Override
                public void onRawDataCollected(int currentProgress, int total, EQRawDataBase kpi) {
                    Log2.info("ANITE-SERVER", "onStepProgress");
                }

                @Override
                public void onKpiReady(EQKpiBase kpi, long duration) {
                    Log2.info("ANITE-SERVER", "onStepComplete(" + duration + ")");
                    // A null KPI is reported as 500. Otherwise the reply is 200 with getSid() of
                    // the shooter part, which requires the KPI to be a ScoringKpi.
                    if (kpi != null) {
                        callback.onResult(ScoringServer.this, 200, ((ScoringKpi)kpi).getShooterKpiPart().getSid());
                    } else {
                        callback.onResult(ScoringServer.this, 500, "Failed to run ScoringKpi test");
                    }
                }

                @Override
                public void onEventsChanged(int stepId, StepConfig step) {
                }

                @Override
                public void onStepReady() {
                }

                @Override
                public boolean checkPermission(int reasonCode, String reason) {
                    // Every permission request from the scenario is refused.
                    return false;
                }
            }, System.currentTimeMillis(), 1);
        }
    }

    @Override
    public void onEvent(RouteResponseCallback callback) {
        // Validates on the caller's thread. For example, parameters lacking only "port" get 404
        // with "Missing mandatory fields", and nothing is queued.
        if (!this.settings.getParameters().keySet().containsAll(this.mandatoryKeys)) {
            callback.onResult(this, 404, "Missing mandatory fields");
        } else {
            // Queues what 100 with the callback as obj, so the test runs on this handler's looper
            // rather than the caller's thread.
            this.sendMessage(this.obtainMessage(100, callback));
        }
    }

    @Override
    protected void dispatchMessage(Object context, Message msg) {
        // The first argument is cast to Context; any other type throws ClassCastException.
        this.handleRequest((Context)context, msg);
    }

    protected void handleRequest(Context context, Message msg) {
        // Only what 100 is acted on; any other message is ignored.
        if (msg.what == 100) {
            this.runScoringTest((RouteResponseCallback)msg.obj);
        }
    }
}
