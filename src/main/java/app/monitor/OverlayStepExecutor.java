/*
 * Runs one web or video step in a separately bound service and turns its outcome into a KPI.
 * runStep creates the KPI and binds, and onServiceConnected sends the step and a reply messenger.
 * Progress arrives through onProgress and the result through onFinish, which fills and sends the
 * KPI; doRun ends a running step early instead. Both endings share the bound flag: release clears
 * it first, so whichever of onFinish or doRun runs second returns without sending a second KPI.
 */
package app.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.base.EQDorriRio;
import com.v3d.equalcore.internal.kpi.base.EQVideoKpi;
import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;
import com.v3d.equalcore.internal.kpi.part.EQVideoKpiPart;
import com.v3d.equalcore.internal.kpi.part.KpiPart;
import com.v3d.equalcore.internal.scenario.overlay.OverlayStepService;
import com.v3d.equalcore.internal.scenario.overlay.StepEventHandler;

import java.util.ArrayList;
import java.util.List;

import app.kpi.source.ChangeSource;
import app.privacy.AnonymousFilter;
import app.scenario2.AbstractTestConfig;
import app.scenario2.WebTestStep;
import logging.Log2;
import measurement.SessionMode;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;

/**
 * The web and video steps (WEB, VIDEO_STREAMING): they run in the agent's overlay service
 * (OverlayStepService), bound with the step's test type under "SERVICE_KEY-BINDER". The step goes
 * to it with code 1 and this detector's messenger, which gets the progress (300) and the step's
 * part (200) back through StepEventHandler; code 2 unregisters it. The part ends the step's KPI
 * (EQDorriRio for a web step, EQVideoKpi for a video). A failed step ends with end id 2, a
 * cancelled one with 5.
 */
public class OverlayStepExecutor extends BaseScenario<AbstractTestConfig> implements StepEventHandler.StepListener, ServiceConnection {

    private static final String LOG_TAG = "V3D-EQ-SCENARIO";

    /**
     * Created in runStep, or by finishWithError when the step never started; the same object
     * receives the part and end code and is the one sent.
     */
    private EQKpiBaseFull kpi;

    private Messenger service;

    /**
     * Kept so that the unregister message in release names the same reply messenger the step was
     * registered with.
     */
    private Messenger replyTo;

    /**
     * Set from bindService's return value, so it is false when binding fails; onFinish and doRun
     * then do nothing.
     */
    private boolean bound;

    public OverlayStepExecutor(Context context, AbstractTestConfig config, AnonymousFilter anonymousFilter,
                               KpiTerminationChecker terminationChecker, ManagerRegistry managerRegistry,
                               KpiProviderService kpiProviderHost, List eventListeners, Looper eventLooper) {
        super(context, config, terminationChecker, managerRegistry, kpiProviderHost, anonymousFilter, eventListeners, eventLooper);
    }

    @Override
    protected void runStep(SessionMode mode, long stepId, int stepRunId) {
        Log2.verbose(LOG_TAG, "Start overlay step (" + kpiRequest.getService() + ")");
        onScenarioStepReady();
        kpi = newKpi(mode, stepId, stepRunId);
        gpsStatusUpdater.applyGpsStatus(kpi);
        Intent intent = new Intent(getContext(), OverlayStepService.class);
        intent.putExtra("SERVICE_KEY-BINDER", kpiRequest.getService());
        // If binding succeeds, onServiceConnected continues the step once the service is up.
        bound = getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        replyTo = new Messenger(new StepEventHandler(this, looper));
        // Code 1 carries the step's config itself as the message's object.
        Message message = Message.obtain(null, 1, kpiRequest);
        message.replyTo = replyTo;
        try {
            service.send(message);
        } catch (RemoteException e) {
            Log2.error(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the messenger is dropped; bound stays set, so release still unbinds later.
        service = null;
    }

    @Override
    public void onProgress(int currentProgress, int progressToAdd, EQRawDataBase rawData) {
        // Progress from the service goes straight to the base class's raw-data handling.
        onRawData(currentProgress, progressToAdd, rawData);
    }

    /**
     * The overlay's result: a web step's part is the KPI's page part, a video step's its video part.
     * A step already cancelled has sent its KPI.
     */
    @Override
    public void onFinish(KpiPart part) {
        if (!bound) {
            return;
        }
        // Released before the part is applied, which clears bound so that a later doRun returns
        // false.
        release();
        // A part whose type does not fit the KPI is ignored, and the KPI is sent without it.
        if (kpi instanceof EQDorriRio && part instanceof EQDorriRioPart) {
            ((EQDorriRio) kpi).setDorriRioPart((EQDorriRioPart) part);
        } else if (kpi instanceof EQVideoKpi && part instanceof EQVideoKpiPart) {
            ((EQVideoKpi) kpi).setVideoPart((EQVideoKpiPart) part);
        }
        KpiCollector.getInstance().fillEndKpiCustom(kpi, kpiProvider);
        sendResult(kpi, false, System.currentTimeMillis());
    }

    /**
     * Leaves the overlay (its views go with the service) and ends the KPI as cancelled; false when
     * no step is running.
     */
    @Override
    protected boolean doRun(String reason) {
        if (!bound) {
            return false;
        }
        release();
        // The reason is stored as a web step's termination code, while a video KPI keeps only the
        // end id.
        setEnd(kpi, 5, reason);
        KpiCollector.getInstance().fillEndKpiCustom(kpi, kpiProvider);
        sendResult(kpi, false, System.currentTimeMillis());
        return true;
    }

    private void release() {
        // Each half runs at most once because service and bound are cleared, so calling release
        // again does nothing.
        if (service != null) {
            Message message = Message.obtain(null, 2);
            message.replyTo = replyTo;
            try {
                service.send(message);
            } catch (RemoteException e) {
                Log2.error(LOG_TAG, e.getMessage());
            }
            service = null;
        }
        if (bound) {
            bound = false;
            getContext().unbindService(this);
        }
    }

    @Override
    public EQKpiBase createStepResult(SessionMode mode, long stepId, int stepRunId, String reason) {
        // Both error paths share finishWithError and differ only in end id; neither sends the KPI,
        // and each returns it to the caller.
        return finishWithError(mode, stepId, stepRunId, reason, 2);
    }

    @Override
    public EQKpiBase createKpi(SessionMode mode, long stepId, int stepRunId, String reason) {
        return finishWithError(mode, stepId, stepRunId, reason, 5);
    }

    private EQKpiBase finishWithError(SessionMode mode, long stepId, int stepRunId, String reason, int endId) {
        if (kpi == null) {
            kpi = newKpi(mode, stepId, stepRunId);
        }
        setEnd(kpi, endId, reason);
        KpiCollector.getInstance().fillEndKpiCustom(kpi, kpiProvider);
        return kpi;
    }

    private EQKpiBaseFull newKpi(SessionMode mode, long stepId, int stepRunId) {
        // Any test type other than WEB gets a video KPI.
        EQKpiBaseFull created = kpiRequest.getService() == TestType.WEB ? new EQDorriRio(mode) : new EQVideoKpi(mode);
        KpiCollector.getInstance().fillFullKpi(created, System.currentTimeMillis(), stepId, stepRunId, kpiProvider);
        return created;
    }

    private void setEnd(EQKpiBaseFull target, int endId, String reason) {
        if (target instanceof EQDorriRio) {
            EQDorriRioPart part = ((EQDorriRio) target).getDorriRioPart();
            // A web KPI reads its URL and timeout from the config as a WebTestStep.
            part.setHttpUrl(((WebTestStep) kpiRequest).getUrl());
            part.setTimeout(((WebTestStep) kpiRequest).getTimeout());
            part.setEndId(endId);
            part.setTerminationCode(reason);
        } else if (target instanceof EQVideoKpi) {
            ((EQVideoKpi) target).setTerminationCode(endId);
        }
    }

    @Override
    protected ArrayList getSteps() {
        // The step's only change source is DATA.
        ArrayList<ChangeSource> steps = new ArrayList<>();
        steps.add(ChangeSource.DATA);
        return steps;
    }
}
