package scenario;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;

import java.util.ArrayList;
import java.util.List;

import app.exception.CodedException;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import app.monitor.RecordFactory;
import app.monitor.ScenarioCallbacks;
import app.monitor.ScenarioDefinition;
import app.monitor.ScenarioListener;
import app.monitor.ScenarioState;
import app.privacy.AnonymousFilter;
import app.steps.StepConfig;
import logging.Log2;
import measurement.SessionMode;
import survey.SurveyService;

/**
 * One scenario as the scenario manager runs it: its steps in order, each by the runner its step
 * configuration creates, as many times as its iteration count. Where it stands (step, iteration,
 * retry) is its {@link ScenarioState}, read from and saved to its record, so that a scheduled
 * scenario goes on where it stopped. The listener hears the start, each step's events and KPI,
 * the permission checks, a cancel, and the end.
 */
public class Scenario implements ScenarioCallbacks {

    public enum State {
        IDLE,
        RUNNING
    }

    private final Context context;
    private final ScenarioDefinition config;
    private final SessionMode mode;
    private final RecordFactory record;
    private final PermissionHelper permissionHelper;
    private final AnonymousFilter anonymousFilter;
    private final ManagerRegistry registry;
    private final KpiProviderService provider;
    private final List kpiList;
    private final Looper looper;
    private final List kpis = new ArrayList();
    private ScenarioListener listener;
    private ScenarioState state;
    private State status = State.IDLE;
    private BaseScenario current;

    public Scenario(Context context, ScenarioDefinition config, SessionMode mode, RecordFactory record,
                    PermissionHelper permissionHelper, AnonymousFilter anonymousFilter, ManagerRegistry registry,
                    KpiProviderService provider, SurveyService surveyService, List kpiList, Looper looper) {
        this.context = context;
        this.config = config;
        this.mode = mode;
        this.record = record;
        this.permissionHelper = permissionHelper;
        this.anonymousFilter = anonymousFilter;
        this.registry = registry;
        this.provider = provider;
        this.kpiList = kpiList;
        this.looper = looper;
        this.state = record.createRecord(config.getId());
    }

    public void setListener(ScenarioListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the step where the scenario stands. An invalid scenario, one without steps or one
     * already running is refused.
     */
    public synchronized void start() throws CodedException {
        if (!config.isValid() || config.getSteps().isEmpty()) {
            throw new CodedException(1, "Scenario " + config.getId() + " is not valid or has no step");
        }
        if (status == State.RUNNING) {
            throw new CodedException(2, "Scenario " + config.getId() + " is already running");
        }
        status = State.RUNNING;
        if (state.getNextLaunch() >= config.getSteps().size()) {
            state = new ScenarioState(config.getId(), 0, state.getStepIndex(), state.getScenarioId(), -1, 0);
        }
        if (listener != null) {
            listener.onStarted();
        }
        runCurrentStep();
    }

    private void runCurrentStep() {
        StepConfig step = (StepConfig) config.getSteps().get(state.getNextLaunch());
        Log2.verbose("V3D-EQ-SCENARIO", "Scenario " + config.getId() + " runs step " + state.getNextLaunch() + " (" + step + ")");
        current = step.createStepDetector(context, new KpiTerminationChecker(), permissionHelper, anonymousFilter,
                registry, provider, kpiList, looper);
        current.start(mode, this, System.currentTimeMillis(), state.getRetry());
    }

    /**
     * The step's KPI is handed on, then the next step runs, or the next iteration from the first
     * step, until the iteration count is reached.
     */
    @Override
    public synchronized void onKpiReady(EQKpiBase kpi, long finishDate) {
        if (status != State.RUNNING) {
            return;
        }
        if (listener != null) {
            listener.onKpiResult(state.getNextLaunch(), state.getStepIndex(), current, kpi);
        }
        int step = state.getNextLaunch() + 1;
        int iteration = state.getStepIndex();
        if (step >= config.getSteps().size()) {
            step = 0;
            iteration++;
        }
        if (iteration > config.getIteration()) {
            attachSurvey(new ScenarioState(config.getId(), 0, 1, System.currentTimeMillis(), -1, 0), true);
            status = State.IDLE;
            current = null;
            if (listener != null) {
                listener.onCompleted();
                listener.onFinished();
            }
        } else {
            attachSurvey(new ScenarioState(config.getId(), step, iteration, state.getScenarioId(), -1, 0), true);
            runCurrentStep();
        }
    }

    /**
     * The step's progress: the listener hears it with the step where the scenario stands; no KPI
     * and no totals go with it (-1, as the app's own steps leave an unknown slot).
     */
    @Override
    public void onRawDataCollected(int progress, int type, EQRawDataBase rawData) {
        Log2.verbose("V3D-EQ-SCENARIO", "Scenario " + config.getId() + " step progress " + progress + " (" + type + ")");
        BaseScenario step = current;
        // a sample that comes after its step's KPI (the scenario ended) tells no step's progress
        if (listener != null && step != null) {
            listener.onDetailedResult(state.getStepIndex(), state.getNextLaunch(), step, progress, type, null, -1, -1);
        }
    }

    @Override
    public void onEventsChanged(int event, StepConfig step) {
        if (listener != null) {
            listener.onStep(event, step);
        }
    }

    @Override
    public void onStepReady() {
        Log2.verbose("V3D-EQ-SCENARIO", "Scenario " + config.getId() + " step " + state.getNextLaunch() + " ready");
    }

    @Override
    public boolean checkPermission(int permission, String name) {
        return listener != null && listener.accept(permission, name);
    }

    /**
     * Cancels the running step; the scenario keeps where it stands.
     */
    public synchronized void abort(String reason) {
        if (status != State.RUNNING) {
            return;
        }
        status = State.IDLE;
        BaseScenario step = current;
        current = null;
        if (step != null) {
            step.cancelTest(reason);
        }
        if (listener != null) {
            listener.onCancelled(config.getId());
            listener.onFinished();
        }
    }

    public State getStatus() {
        return status;
    }

    public ScenarioDefinition getScenarioConfig() {
        return config;
    }

    /**
     * The KPIs registered with this scenario's task.
     */
    public List getKpiCollector() {
        return kpis;
    }

    public ScenarioState getSurvey() {
        return state;
    }

    /**
     * Sets where the scenario stands, saved to its record when asked.
     */
    public void attachSurvey(ScenarioState state, boolean save) {
        this.state = state;
        if (save) {
            record.validate(state);
        }
    }
}
