package app.monitor;

import android.os.Bundle;
import android.os.RemoteException;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.List;

import app.steps.StepConfig;
import logging.Log2;
import measurement.SessionMode;
import scenario.BaseScenario;

/**
 * Exposes the kernel's scenario manager (a TaskRegistry) over OcmStub to the app's OcmManager: the
 * scenarios configured (its tasks), whether one runs, its stop and its start, whose events the
 * app's RemoteCallback hears (a step's config and KPI each in a bundle under "DATA", as KPIs put
 * themselves), and a KPI that the app hands back for a scenario (registered with its task). A
 * scenario the user started asks no one for its permissions while it runs.
 */
public class OcmBinder extends AbstractProxyHolder {

    public OcmBinder() {
        binder = new OcmStub.Stub() {
            @Override
            public ScriptEnvelope[] listScenarios() {
                List tasks = getManager().getAllTasks();
                return (ScriptEnvelope[]) tasks.toArray(new ScriptEnvelope[0]);
            }

            @Override
            public boolean queryRunning(int id, int mode) {
                return getManager().resumeTask(id, SessionMode.values()[mode]);
            }

            @Override
            public boolean queryStop(int id, int mode) {
                return getManager().cancelTask(id, SessionMode.values()[mode]);
            }

            @Override
            public void startScenario(int id, int mode, RemoteCallback callback) {
                getManager().scheduleTask(id, SessionMode.values()[mode], new ScenarioEvents(callback));
            }

            @Override
            public void delegateTask(int id, Bundle kpi) {
                getManager().registerKpi(id, (EQKpiInterface) kpi.getSerializable("DATA"));
            }
        };
    }

    @Override
    protected Object getBinder() {
        return binder;
    }

    private static TaskRegistry getManager() {
        return (TaskRegistry) KernelApi.getManager("scenario_manager");
    }

    private static Bundle bundle(BaseScenario step) {
        Bundle data = new Bundle();
        data.putSerializable("DATA", step.getRequest());
        return data;
    }

    private static Bundle bundle(EQKpiInterface kpi) {
        return kpi == null ? new Bundle() : kpi.generateBundle();
    }

    /** A scenario's events, told to the app; an app that is gone hears nothing. */
    private static final class ScenarioEvents implements ScenarioListener {
        private final RemoteCallback callback;

        ScenarioEvents(RemoteCallback callback) {
            this.callback = callback;
        }

        private void tell(Event event) {
            try {
                event.send();
            } catch (RemoteException e) {
                Log2.warning("V3D-EQ-OCM", "The app hears no scenario event (" + e + ")");
            }
        }

        @Override
        public void onStarted() {
            tell(callback::onScenarioStart);
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onCancelled(int id) {
            tell(callback::onScenarioAborted);
        }

        @Override
        public void onKpiResult(int stepIndex, int iteration, BaseScenario step, EQKpiInterface kpi) {
            tell(() -> callback.onScenarioStepComplete(iteration, stepIndex, bundle(step), bundle(kpi)));
        }

        @Override
        public void onDetailedResult(int iteration, int stepIndex, BaseScenario step, int progress, int progressStep,
                                     EQKpiInterface kpi, int totalProgress, int totalStepProgress) {
            tell(() -> callback.onScenarioStepProgress(iteration, stepIndex, bundle(step), progress, progressStep,
                    bundle(kpi), totalProgress, totalStepProgress));
        }

        @Override
        public void onCompleted() {
            tell(callback::onScenarioComplete);
        }

        @Override
        public void onScenarioDone(int code, int responseCode, BaseScenario step) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public boolean accept(int id, String key) {
            return true;
        }

        @Override
        public void onStep(int step, StepConfig task) {
        }

        @Override
        public void onReset() {
        }
    }

    private interface Event {
        void send() throws RemoteException;
    }
}
