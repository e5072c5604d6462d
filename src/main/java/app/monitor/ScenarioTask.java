package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.List;

import app.exception.CodedException;
import app.privacy.AnonymousFilter;
import app.steps.StepConfig;
import logging.Log2;
import measurement.SessionMode;
import scenario.BaseScenario;
import scenario.Scenario;

/**
 * A scheduled scenario (entity 5) run as a task: the scenario, in the scheduled mode (SSM, as the
 * scenario manager looks scheduled scenarios up), goes on where it stopped, its place kept in the
 * scenario manager's store. Completed, the task is done and runs again when its adaptive or random
 * timer says, inside its scheduling periods (SchedulingTimer); refused or in error, it failed;
 * cancelled, it was interrupted.
 */
public class ScenarioTask implements TaskExecutor {
    private final Context context;
    private final ScenarioDefinition config;
    private final TaskConfig store;
    private final PermissionHelper permissionHelper;
    private final AnonymousFilter anonymousFilter;
    private final ManagerRegistry registry;
    private final KpiProviderService provider;
    private final List plugins;
    private final Looper looper;
    private Scenario scenario;

    public ScenarioTask(Context context, ScenarioDefinition config, TaskConfig store, PermissionHelper permissionHelper,
                        AnonymousFilter anonymousFilter, ManagerRegistry registry, KpiProviderService provider,
                        List plugins, Looper looper) {
        this.context = context;
        this.config = config;
        this.store = store;
        this.permissionHelper = permissionHelper;
        this.anonymousFilter = anonymousFilter;
        this.registry = registry;
        this.provider = provider;
        this.plugins = plugins;
        this.looper = looper;
    }

    @Override
    public void executeTask(final TaskListener listener) {
        scenario = new Scenario(context, config, SessionMode.SSM, new LaunchStatePreferences(store), permissionHelper,
                anonymousFilter, registry, provider, registry.getSurveyManager(), plugins, looper);
        scenario.setListener(new ScenarioListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onError(int error) {
                listener.onStart(ScenarioTask.this);
            }

            @Override
            public void onCancelled(int id) {
                listener.onEnd(ScenarioTask.this);
            }

            @Override
            public void onKpiResult(int i1, int i2, BaseScenario step, EQKpiInterface kpi) {
            }

            @Override
            public void onDetailedResult(int i1, int i2, BaseScenario step, int i3, int i4, EQKpiInterface kpi, int i5, int i6) {
            }

            @Override
            public void onCompleted() {
                // Its next start, as its timers and scheduling periods give it (no stress and no
                // user activity measured).
                long now = System.currentTimeMillis();
                ScheduleCriteria next = new ScheduleCriteria();
                next.setStartTimestamp(now + new SchedulingTimer(config.getName(), config.getOwner(), config.getSource())
                        .calculateDelay(null, 0f, false, now));
                listener.onScheduled(ScenarioTask.this, next);
            }

            @Override
            public void onScenarioDone(int code, int responseCode, BaseScenario step) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean accept(int id, String key) {
                // A scheduled scenario has no user to ask while it runs.
                return true;
            }

            @Override
            public void onStep(int step, StepConfig task) {
            }

            @Override
            public void onReset() {
            }
        });
        try {
            scenario.start();
        } catch (CodedException e) {
            Log2.warning("V3D-EQ-SCENARIO", "Cannot start the scheduled scenario (" + e + ")");
            listener.onStart(this);
        }
    }

    @Override
    public void stop() {
        if (scenario != null) {
            scenario.abort("task stopped");
        }
    }
}
