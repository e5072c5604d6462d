/*
 * Declares the callbacks a scenario run reports through, from onStarted to onFinished and onReset.
 * Only accept returns a value: a boolean for an id and a key.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import scenario.BaseScenario;
import app.steps.StepConfig;

public interface ScenarioListener {
    void onStarted();

    void onError(int error);

    void onCancelled(int id);

    void onKpiResult(int i1, int i2, BaseScenario scenario, EQKpiInterface kpi);

    void onDetailedResult(int i1, int i2, BaseScenario scenario, int i3, int i4, EQKpiInterface kpi, int i5, int i6);

    void onCompleted();

    void onScenarioDone(int code, int responseCode, BaseScenario json);

    void onFinished();

    boolean accept(int id, String key);

    void onStep(int step, StepConfig task);

    void onReset();
}
