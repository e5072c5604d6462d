package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;

import app.steps.StepConfig;

/**
 * What a step's runner ({@code scenario.BaseScenario}) reports to the scenario that started it:
 * the step's KPI once finished (null when none is kept), its raw data, a change of its events,
 * that it is ready, and the permission checks it asks for.
 */
public interface ScenarioCallbacks {

    void onKpiReady(EQKpiBase kpi, long finishDate);

    void onRawDataCollected(int progress, int type, EQRawDataBase rawData);

    void onEventsChanged(int event, StepConfig step);

    void onStepReady();

    boolean checkPermission(int permission, String name);
}
