package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQPingKpi;

import java.util.ArrayList;
import java.util.List;

import app.kpi.source.ChangeSource;
import app.privacy.AnonymousFilter;
import app.scenario2.PingTestConfig;
import logging.Log2;
import measurement.SessionMode;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

/**
 * The ping step (PING): one timed TCP connect to the step's host (PingTask, on its own thread,
 * bounded by the step's count in seconds); its KPI is sent on the step's looper once the task is
 * done. A failed step ends with end id 2, a cancelled one with 5, the reason as its code.
 */
public class PingExecutor extends BaseScenario<PingTestConfig> implements TaskHandler {

    private static final String LOG_TAG = "ACME-EQ-PING-SSM";

    private EQPingKpi pingKpi;

    private PingTask task;

    public PingExecutor(Context context, PingTestConfig config, AnonymousFilter anonymousFilter,
                        KpiTerminationChecker terminationChecker, ManagerRegistry managerRegistry,
                        KpiProviderService kpiProviderHost, List eventListeners, Looper eventLooper) {
        super(context, config, terminationChecker, managerRegistry, kpiProviderHost, anonymousFilter, eventListeners, eventLooper);
    }

    @Override
    protected void runStep(SessionMode mode, long stepId, int stepRunId) {
        Log2.verbose(LOG_TAG, "Start PING step (" + kpiRequest.getHost() + ")");
        onScenarioStepReady();
        pingKpi = new EQPingKpi(mode);
        gpsStatusUpdater.applyGpsStatus(pingKpi);
        KpiCollector.getInstance().fillFullKpi(pingKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        task = new PingTask(this, pingKpi, kpiRequest);
        task.start();
    }

    /**
     * Called by the task's thread when it is done.
     */
    @Override
    public void scheduleTick() {
        new Handler(looper).post(() -> {
            KpiCollector.getInstance().fillEndKpiCustom(pingKpi, kpiProvider);
            sendResult(pingKpi, false, System.currentTimeMillis());
        });
    }

    /**
     * Aborts a running task (it then reports as done); false when none was started.
     */
    @Override
    protected boolean doRun(String reason) {
        if (task == null) {
            return false;
        }
        task.abort(5, reason);
        return true;
    }

    @Override
    public EQKpiBase createStepResult(SessionMode mode, long stepId, int stepRunId, String reason) {
        return finishWithError(mode, stepId, stepRunId, reason, 2);
    }

    @Override
    public EQKpiBase createKpi(SessionMode mode, long stepId, int stepRunId, String reason) {
        return finishWithError(mode, stepId, stepRunId, reason, 5);
    }

    private EQKpiBase finishWithError(SessionMode mode, long stepId, int stepRunId, String reason, int endId) {
        // Covers an error before runStep has created the KPI.
        if (pingKpi == null) {
            pingKpi = new EQPingKpi(mode);
            KpiCollector.getInstance().fillFullKpi(pingKpi, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        }
        pingKpi.getPingKpiPart().setUrl(kpiRequest.getHost());
        pingKpi.getPingKpiPart().setTimeout(kpiRequest.getCount());
        pingKpi.getPingKpiPart().setEndId(endId);
        pingKpi.getPingKpiPart().setTerminaisonCode(reason);
        KpiCollector.getInstance().fillEndKpiCustom(pingKpi, kpiProvider);
        return pingKpi;
    }

    @Override
    protected ArrayList getSteps() {
        ArrayList<ChangeSource> steps = new ArrayList<>();
        steps.add(ChangeSource.DATA);
        return steps;
    }
}
