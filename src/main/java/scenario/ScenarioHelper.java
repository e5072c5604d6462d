/*
 * Builds Scenario objects for one task and session mode. For OCM, the definition looked up by
 * index is first rebuilt from Bundle options: an iteration count, a sync flag and an interval. A
 * positive interval swaps the last step for a NullServiceTestConfig, and sync then strips every
 * such step. For SSM, the definition looked up by id is used unchanged, and any other mode throws.
 */
package scenario;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.privacy.AnonymousFilter;
import app.scenario2.NullServiceTestConfig;
import app.steps.StepConfig;

import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import app.monitor.RecordFactory;
import app.monitor.ScenarioManagerConfig;
import app.monitor.ScenarioDefinition;

import measurement.SessionMode;

abstract class ScenarioHelper {

	/**
	 * Replaces the last step with a null service test step when a positive interval is given and there is more than
	 * one step.
	 */
	static ArrayList withRoamingMode(ArrayList steps, int kpiFlags, RoamingMode roamingMode) {
		if (kpiFlags > 0 && steps.size() > 1) {
			// Counts down from the list size, so the step seen when it is 1 is the last one.
			// Example: 3 steps with kpiFlags 10 keep steps 1 and 2 and replace step 3 with
			// NullServiceTestConfig(10, roamingMode).
			int counter = steps.size();
			ArrayList stepConfigs = new ArrayList(counter);
			Iterator i = steps.iterator();
			while (i.hasNext()) {
				StepConfig step = (StepConfig)i.next();
				if (counter > 1) {
					stepConfigs.add(step);
				} else {
					stepConfigs.add(new NullServiceTestConfig(kpiFlags, roamingMode));
				}
				counter--;
			}
			return stepConfigs;
		} else {
			// Returns the same list instance, not a copy, when kpiFlags is 0 or less or there are
			// fewer than two steps.
			return steps;
		}
	}

	private static ArrayList filterKpis(ArrayList steps, boolean clear) {
		// Copies first, so removal never changes the caller's list.
		ArrayList filtered = new ArrayList(steps);
		if (clear) {
			Iterator i = filtered.iterator();
			while (i.hasNext()) {
				StepConfig step = (StepConfig)i.next();
				if (step instanceof NullServiceTestConfig) {
					// Removal goes through the iterator to avoid a ConcurrentModificationException
					// during the loop.
					i.remove();
				}
			}
		}
		return filtered;
	}

	/**
	 * Decorates the given ScenarioConfig with given Bundle options. As a result the step is decorated with transient
	 * options such as count, roaming options, etc.
	 */
	private static ScenarioDefinition applyBundleConfig(ScenarioDefinition s, Bundle config, RoamingMode roamingMode) {
		// A null bundle or an invalid definition returns the definition unchanged.
		if (config != null && s.isValid()) {
			boolean sync = config.getBoolean("com.v3d.vallelix.sync", false);
			int count = config.getInt("com.v3d.vallelix.iteration", s.getIteration());
			// The default -1 leaves the steps as they are in withRoamingMode.
			int kpi = config.getInt("com.v3d.vallelix.interval", -1);
			// When sync is true, filterKpis removes the step that withRoamingMode has just added,
			// along with any existing NullServiceTestConfig steps.
			return new ScenarioDefinition(
					s.getId(), s.isValid(),
					count,
					s.getTimeout(), s.getType(),
					sync,
					s.getOrdering(),
					filterKpis(withRoamingMode(s.getSteps(), kpi, roamingMode), sync),
					s.getName(), s.getOwner(), s.getSource(), s.getFlags(), s.getMode());
		} else {
			return s;
		}
	}


	static Scenario createScenario(Context context, ScenarioManagerConfig s, int step, SessionMode mode, Bundle config, RecordFactory record,
							 PermissionHelper listener, AnonymousFilter anonymizer, ManagerRegistry settings, KpiProviderService surveyHelper,
							 List kpiList, Looper looper) {
		Scenario scenario;
		switch (mode) {
		case OCM:
			scenario = new Scenario(context, applyBundleConfig(s.getCellByIndex(step), config, s.getRoamingMode()),
									mode, record, listener, anonymizer, settings, surveyHelper, settings.getSurveyManager(), kpiList, looper);
			break;
		case SSM:
			// SSM looks the definition up by id rather than index and ignores the bundle.
			scenario = new Scenario(context, s.getCellById(step),
									mode, record, listener, anonymizer, settings, surveyHelper, settings.getSurveyManager(), kpiList, looper);
			break;
		default:
			throw new UnsupportedOperationException(
				"Can't get scenario list for unknown service mode (" + mode + ")");
		}

		return scenario;
	}

}
