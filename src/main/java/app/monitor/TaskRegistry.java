package app.monitor;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.ArrayList;

import measurement.SessionMode;
import ordering.Ordering;

/**
 * A manager whose tasks are scenarios (the scenario manager): their configurations, states and
 * runs, by task id and service mode.
 */
public interface TaskRegistry extends KernelManager {

    Ordering getOrdering(int taskId);

    int getStatus(int taskId);

    ArrayList getAllTasks();

    void registerKpi(int taskId, EQKpiInterface kpi);

    ScriptEnvelope getTaskConfig(int taskId);

    ScenarioState getTaskState(int taskId);

    void setTaskState(int taskId, ScenarioState state);

    void startTask(int taskId, SessionMode mode, Bundle config);

    void scheduleTask(int taskId, SessionMode mode, ScenarioListener listener);

    boolean isRunning(int taskId);

    boolean cancelTask(int taskId, SessionMode mode);

    boolean resumeTask(int taskId, SessionMode mode);
}
