/*
 * Serves a shooter test on request. onEvent checks that the configured parameters contain every
 * mandatory key, replying 404 straight away if one is absent, and otherwise queues message 100
 * with the callback. When the looper handles it, runShooterTest starts the ShooterTest and sends
 * its final KPI result to that callback. The test and its collaborators, including best-server
 * selection, Wi-Fi scanning and snapshot merging, are assembled once in the constructor from the
 * ShooterTestConfig and bound to the given looper.
 */
package speedtest3;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;

import java.util.ArrayList;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.scenario2.ShooterTestConfig;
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
import app.monitor.ServerList;
import app.monitor.ShooterKpiBuilder;
import app.monitor.ShooterTest;
import app.monitor.SnapshotMerger;
import app.monitor.StatusMapper;
import app.monitor.ScenarioCallbacks;

import logging.Log2;

import measurement.SessionMode;

import scenario.KpiTerminationChecker;

import testserver.TestServer;

/**
 * Runs a ShooterTest on its handler looper when an event arrives. The outcome goes back through
 * RouteResponseCallback as a status code plus text.
 */
public class ShooterServer extends HandlerBase implements LocalServerRoute, TestServer {
    /**
     * Names that the settings' parameters must all contain; additional keys do no harm, since only
     * containAll is checked.
     */
    private final ArrayList mandatoryKeys;
    private final ShooterTest kpiEngine;
    private final ShooterTestConfig settings;


    public ShooterServer(Context context, ShooterTestConfig shooterServerSettings, ManagerRegistry manager, KpiProviderService kpiProvider, AnonymousFilter property, List plugins, Looper looper) {
        super(context, looper);

        // An anonymous ArrayList subclass adds the five required keys when the server is built.
        this.mandatoryKeys = new ArrayList() {
            {
                this.add("da_direction");
                this.add("da_service");
                this.add("port");
                this.add("timeout");
                this.add("volume");
            }
        };
        settings = shooterServerSettings;
        // Shares its preferences name with ScoringServer and receives the settings' hashCode as
        // well.
        BestServerStore bestServerStore = new BestServerStore(context, "com.v3d.equalcore.best_score_server_prefs", settings.hashCode());
        // The cast of getHosts() to ArrayList throws ClassCastException for any other List type.
        // The request is built from the settings' URL, hosts, port, service and parameters.
        BestServerSelector bestServerSelector = new BestServerSelector(bestServerStore, new ServerList(bestServerStore, (ArrayList) settings.getHosts()), new DnsResolver(new HostResolver()), new ParallelServerProbe(), new RequestFactory().createRequest(null, settings.getUrl(), settings.getHosts(), settings.getPort(), settings.getService(), settings.getParameters()), looper);
        KpiTerminationChecker requestStatusManager = new KpiTerminationChecker();
        // Looked up through the application context rather than the supplied one.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiAccessPointScanner wifiAccessPointScanner = new WifiAccessPointScanner(context, DeviceInfo.getInstance(), wifiManager);
        // Only its getLambda() is used, to feed the post-processor engine.
        CounterRegistry counterRegistry = new CounterRegistry();
        SnapshotMerger snapshotMerger = new SnapshotMerger(
                settings.getCpeRssi24Threshold(),
                settings.getCpeRssi5Threshold(),
                settings.getCpePhyRate24Threshold(),
                settings.getCpePhyRate5Threshold());
        // Built once and started afresh for every accepted request, with all collaborators sharing
        // one looper.
        this.kpiEngine = new ShooterTest(
                context,
                settings,
                property,
                requestStatusManager,
                manager,
                kpiProvider,
                plugins,
                looper,
                bestServerSelector,
                new StatusMapper(),
                new ShooterKpiBuilder(),
                wifiAccessPointScanner,
                new KpiPostProcessorEngine(counterRegistry.getLambda(), context, property, manager),
                snapshotMerger);
    }

    private void runShooterTest(RouteResponseCallback callback) {
        // Checks the keys again when the queued message is handled, replying 404 if any is still
        // missing.
        if (!this.settings.getParameters().keySet().containsAll(this.mandatoryKeys)) {
            callback.onResult(this, 404, "Missing mandatory fields");
        } else {
            // Runs in OCM session mode with the current time as the start; only onKpiReady answers
            // the caller.
            this.kpiEngine.start(SessionMode.OCM, new ScenarioCallbacks() {
                @Override
                public void onRawDataCollected(int currentProgress, int total, EQRawDataBase kpi) {
                    Log2.info("ANITE-SERVER", "onStepProgress");
                }

                @Override
                public void onKpiReady(EQKpiBase kpi, long duration) {
                    Log2.info("ANITE-SERVER", "onStepComplete(" + duration + ")");
                    // A null KPI yields 500 with "Failed to run shooter test". Otherwise the reply
                    // is 200 with getSid() of the shooter part, so the KPI must be a ShooterKpi.
                    if (kpi != null) {
                        callback.onResult(ShooterServer.this, 200, ((ShooterKpi)kpi).getShooterKpiPart().getSid());
                    } else {
                        callback.onResult(ShooterServer.this, 500, "Failed to run shooter test");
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
                    // Denies every permission request the test makes.
                    return false;
                }
            }, System.currentTimeMillis(), 1);
        }
    }

    @Override
    public void onEvent(RouteResponseCallback callback) {
        // Runs on the calling thread. For example, parameters without "volume" get 404
        // immediately, and no message is sent.
        if (!this.settings.getParameters().keySet().containsAll(this.mandatoryKeys)) {
            callback.onResult(this, 404, "Missing mandatory fields");
        } else {
            // Posts what 100 with the callback as obj, so the test runs on the handler's looper.
            this.sendMessage(this.obtainMessage(100, callback));
        }
    }

    @Override
    protected void dispatchMessage(Object context, Message msg) {
        // Casts its first argument to Context; a value of another type throws ClassCastException.
        this.handleRequest((Context)context, msg);
    }

    protected void handleRequest(Context context, Message msg) {
        // Messages with any what other than 100 are dropped.
        if (msg.what == 100) {
            this.runShooterTest((RouteResponseCallback)msg.obj);
        }
    }
}
