/*
 * Runs scenarios for tasks and answers questions about them, caching one Scenario per task id and
 * session mode. startTask creates and caches a scenario with its Bundle options without starting
 * it, and scheduleTask attaches a listener and starts the cached one. If startTask was not called
 * first, getScenario creates a scenario without options. State, status, running and
 * KPI-registration calls always use the OCM entry. Task configurations and ordering are read by
 * index from the ScenarioManagerConfig, and permissions are gathered by building a detector for
 * each configured step.
 */
package scenario;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.exception.CodedException;
import app.privacy.AnonymousFilter;
import app.steps.StepConfig;

import lifecycle.StopReason;

import logging.Log2;

import measurement.SessionMode;

import ordering.Ordering;

import app.monitor.BaseManager;
import app.monitor.ConfigurableTask;
import app.monitor.KpiProviderService;
import app.monitor.LaunchStatePreferences;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import app.monitor.ScenarioManagerConfig;
import app.monitor.ScenarioDefinition;
import app.monitor.ScenarioListener;
import app.monitor.ScenarioState;
import app.monitor.ScriptEnvelope;
import app.monitor.TaskConfig;
import app.monitor.TaskRegistry;

/**
 * This manager handles execution of scenarios.
 */
public class ScenarioManager extends BaseManager implements TaskRegistry {
	private final TaskConfig radioInfo;
	private final PermissionHelper listener;
	private final AnonymousFilter eventLogger;
	private final ManagerRegistry settings;
	private final KpiProviderService surveyHelper;
	/**
	 * Maps a Pair of task id and SessionMode to a Scenario. Pair compares both parts, so the same
	 * task id in OCM and SSM gives two separate scenarios.
	 */
	private final HashMap scenarios;
	private final List kpiList;
	private final Looper looper;
	
	/**
	 * Scenario runner constructor.
	 */
	public ScenarioManager(Context context, ScenarioManagerConfig s, TaskConfig radioInfo, PermissionHelper record,
						   AnonymousFilter anonymizer, ManagerRegistry settings, KpiProviderService surveyHelper, List kpiList,
						   Looper looper) {
		super(context, s);
		this.scenarios = new HashMap(8);
		this.radioInfo = radioInfo;
		this.listener = record;
		this.eventLogger = anonymizer;
		this.settings = settings;
		this.surveyHelper = surveyHelper;
		this.kpiList = kpiList;
		this.looper = looper;
	}
	
	/**
	 * Returns names from every step of every given definition, in order. The collection may be
	 * empty but is never null.
	 */
	private Collection collectPermissions(SessionMode mode, List scenarios) {
		Collection permissions = new ArrayList();
		Iterator i = scenarios.iterator();
		while (i.hasNext()) {
			ScenarioDefinition scenarioConfig = (ScenarioDefinition)i.next();
			ArrayList steps = scenarioConfig.getSteps();
			Iterator j = steps.iterator();
			while (j.hasNext()) {
				StepConfig step = (StepConfig)j.next();
				// A detector is built per step only to read its permissions. Null name arrays are
				// skipped and duplicate names are kept.
				String[] stepPermissions = step.createStepDetector(
					getContext(), new KpiTerminationChecker(), listener, eventLogger, settings,
					surveyHelper, kpiList, looper).getRequiredPermissions(mode);
				if (stepPermissions != null) {
					permissions.addAll(Arrays.asList(stepPermissions));
				}
			}
		}
		return permissions;
	}
	
	private Scenario getScenario(Integer taskId, SessionMode mode) {
		Pair key = new Pair(taskId, mode);
		Scenario sc = (Scenario)scenarios.get(key);
		if (sc == null) {
			// A null bundle makes ScenarioHelper use the definition as configured, with no
			// iteration, sync or interval overrides.
			sc = createScenario(taskId, mode, null);
		}
		return sc;
	}
	
	private void startScenario(Scenario scenario, ScenarioListener callback) {
		scenario.setListener(callback);
		try {
			// A CodedException from start is logged and not rethrown. The listener stays attached.
			scenario.start();				
		} catch (CodedException ex) {
			Log2.warning("ACME-EQ-SCENARIO", "Cannot start the scenario (" + ex + ")");
		}
	}
	
	private Scenario createScenario(int taskId, SessionMode mode, Bundle config) {
		Scenario scenario = ScenarioHelper.createScenario(getContext(), (ScenarioManagerConfig)getConfig2(), taskId, mode, config,
								(mode == SessionMode.OCM) ? new ConfigurableTask(radioInfo) : new LaunchStatePreferences(radioInfo),
								listener, eventLogger, settings, surveyHelper, kpiList, looper);
		// Replaces any cached scenario for the same task and mode, so a later startTask discards
		// the earlier one.
		scenarios.put(new Pair(taskId, mode), scenario);
		return scenario;
	}	
	
	/**
	 * Gets allowed ordering rule for a job of a specified type.
	 */
	@Override
	public Ordering getOrdering(int taskId) {
		ScenarioDefinition config = ((ScenarioManagerConfig)getConfig2()).getCellByIndex(taskId);
		if (config.getOrdering() != null) {
			// The channel is used as an index into Ordering.values(). Example: channel 2 returns
			// values()[2], while a negative or too-large channel, or no ordering, falls through to
			// UNKNOWN.
			int index = config.getOrdering().getChannel();
			if (index >= 0 && index < Ordering.values().length) {
				return Ordering.values()[index];
			}
		}
		return Ordering.UNKNOWN;
	}

	/**
	 * Gets the location source status of the first step of a task, or -1 if the task has no steps.
	 */
	@Override
	public int getStatus(int taskId) {
		// May create and cache an OCM scenario if none exists yet.
		ArrayList steps = getScenario(taskId, SessionMode.OCM).getScenarioConfig().getSteps();
		return steps.isEmpty() ? -1 : ((StepConfig)steps.get(0)).getStepSource().getStatus();
	}

	/**
	 * Gets all tasks belonging to this manager.
	 */
	@Override
	public ArrayList getAllTasks() {
		ArrayList tasks = new ArrayList();
		// A disabled configuration yields an empty list. Invalid definitions are left out because
		// getTaskConfig returns null for them.
		if (((ScenarioManagerConfig)getConfig2()).isEnabled()) {
			Iterator i = ((ScenarioManagerConfig)getConfig2()).getIndexedCells().keySet().iterator();
			while (i.hasNext()) {
				ScriptEnvelope task = getTaskConfig((Integer)i.next());
				if (task != null) {
					tasks.add(task);
				}
			}
		}
		return tasks;
	}

	/**
	 * Registers KPI with the task specified.
	 */
	@Override
	public void registerKpi(int taskId, EQKpiInterface kpi) {
		Scenario scenario = getScenario(taskId, SessionMode.OCM);	
		// Always goes to the OCM scenario for the task, creating it if needed.
		scenario.getKpiCollector().add(kpi);
	}

	/**
	 * Gets the permissions the steps of all configured scenarios require.
	 */
	@Override
	public Collection getItems2() {
		ScenarioManagerConfig config = (ScenarioManagerConfig)getConfig2();
		Collection permissions = new ArrayList();
		// SSM permissions come from the id-based cell list and OCM permissions from the indexed
		// list. The two are concatenated with duplicates kept.
		permissions.addAll(collectPermissions(SessionMode.SSM, config.getCellList()));
		permissions.addAll(collectPermissions(SessionMode.OCM, config.getIndexedCellList()));
		return permissions;
	}

	/**
	 * Gets task configuration for a given number/ID.
	 */
	@Override
	public ScriptEnvelope getTaskConfig(int taskId) {
		ScenarioDefinition scenarioConfig = ((ScenarioManagerConfig)getConfig2()).getCellByIndex(taskId);
		if (scenarioConfig.isValid()) {
			ArrayList events = scenarioConfig.getSteps();
			// The envelope gets its own list of step references, so changing that list does not
			// change the definition's steps.
			ArrayList stepsCopy = new ArrayList(events.size());
			stepsCopy.addAll(events);
			return new ScriptEnvelope(taskId, scenarioConfig.getIteration(), scenarioConfig.getType(), scenarioConfig.getMode(), scenarioConfig.getFlags(), stepsCopy);
		} else {
			Log2.warning("ACME-EQ-SCENARIO", "Failed to get ScenarioConfig");				
			return null;
		}
	}

	@Override
	public void doStart() {
		// Empty
	}
	
	@Override
	public void doStop(StopReason reason) {
		// Empty
	}
	
	/**
	 * Returns task state.
	 */
	@Override
	public ScenarioState getTaskState(int taskId) {
		Scenario scenario = getScenario(taskId, SessionMode.OCM);	
		return scenario.getSurvey();
	}
	
	/**
	 * Sets state for a certain task numbered by taskId.
	 */
	@Override
	public void setTaskState(int taskId, ScenarioState survey) {
		// Null is rejected.
		if (survey != null) {
			Scenario scenario = getScenario(taskId, SessionMode.OCM);			
			// Attaches the given state to the cached OCM scenario, creating the scenario first if
			// needed.
			scenario.attachSurvey(survey, true);
		} else {
			throw new IllegalArgumentException("Survey must not be different from the one in this instance.");
		}	
	}

	/*
	 * Creates scenario but doesn't launch it.
	 */
	@Override
	public void startTask(int taskId, SessionMode mode, Bundle config) {
		// The scenario created here, with its bundle options, is the one a later scheduleTask with
		// the same id and mode finds and starts.
		createScenario(taskId, mode, config);	
	}

	/**
	 * Runs the scheduled task.
	 */
	@Override
	public void scheduleTask(int taskId, SessionMode mode, ScenarioListener listener) {
		Scenario scenario = getScenario(taskId, mode);
		startScenario(scenario, listener);
	}
	
	/**
	 * Gets the manager name.
	 */
	@Override
	public String getName() {
		return "ScenarioManager";
	}

	/**
	 * Checks whether the source of the task's first step is enabled.
	 */
	@Override
	public boolean isRunning(int taskId) {
		Scenario scenario = getScenario(taskId, SessionMode.OCM);
		ArrayList steps = scenario.getScenarioConfig().getSteps();
		// False when the task has no steps. Otherwise it reflects only the first step's source.
		return !steps.isEmpty() && ((StepConfig)steps.get(0)).getStepSource().isActive();
	}
	
	/*
	 * Aborts the scenario if it is running.
	 */
	@Override
	public boolean cancelTask(int taskId, SessionMode mode) {
		Log2.debug("ACME-EQ-SCENARIO", "Scenario stopped (" + taskId + " , " + mode + ")");
		Scenario scenario = getScenario(taskId, mode);
		// Only a RUNNING scenario is aborted. A lookup for an uncached key creates a new scenario
		// just to find that it is not running.
		if (scenario.getStatus() == Scenario.State.RUNNING) {
			scenario.abort("Abort by user");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the scenario is running.
	 */
	@Override
	public boolean resumeTask(int taskId, SessionMode mode) {
		Scenario scenario = getScenario(taskId, mode);
		// Reports status only: no scenario is restarted, and a missing one is created and cached
		// by the lookup.
		return scenario.getStatus() == Scenario.State.RUNNING;
	}
	
}
