/*
 * Builds an ordered map of test scenarios from the server's chained and field test sections.
 * buildScenarios hands each chained scenario to createChainedScenario and each field scenario to
 * createFieldScenario. Both get their steps from buildSteps in StepFactory and wrap them in a
 * ScenarioDefinition. Chained scenarios also take a condition from the condition map, may gain a
 * spool-mode pause, and then pass through filterFlagged.
 */
package app.config3;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.OcmFieldtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.Steps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.scenario2.Pause;
import app.scenario2.NullServiceTestConfig;
import app.steps.StepConfig;

import app.monitor.SettingsController;
import app.monitor.RetryPolicy;
import app.monitor.CellDescriptor;
import app.monitor.SignalConfig;
import app.monitor.ConditionMap;
import app.monitor.ScenarioDefinition;
import app.monitor.AccessPolicy;

class ScenarioMapBuilder extends StepFactory {

    ScenarioMapBuilder(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        super(serverConfiguration, settingsController);
    }

    // Returns a copy of the steps, without the pauses when the flag is set
    private ArrayList<StepConfig> filterFlagged(ArrayList<StepConfig> stepConfigArrayList, boolean geolocalize) {
        // The copy is made first so that removal through the iterator leaves the caller's list
        // untouched. With the flag false, every step is kept.
        ArrayList<StepConfig> filteredSteps = new ArrayList<>(stepConfigArrayList);
        Iterator<StepConfig> iterator = filteredSteps.iterator();

        while(iterator.hasNext()) {
            StepConfig stepConfig = iterator.next();
            if (geolocalize && stepConfig instanceof Pause) {
                iterator.remove();
            }
        }

        return filteredSteps;
    }

    /**
     * Returns null when the scenario has no steps object, and buildScenarios skips such scenarios.
     * The condition is looked up only when both a condition map and a survey test are present.
     * Without a match, the descriptor passed stays null.
     */
    private ScenarioDefinition createChainedScenario(ServerConfiguration serverConfiguration, SettingsController settingsController, OcmChainedtestScenario testScenario, ConditionMap conditionAggregator) {
        Steps steps = testScenario.getSteps();
        if (steps == null) {
            return null;
        } else {
            CellDescriptor cellDescriptor = null;
            CellDescriptor cellDescriptor1 = null;
            if (conditionAggregator != null && testScenario.getSurveyTest() != null) {
                cellDescriptor1 = conditionAggregator.getCondition(testScenario.getSurveyTest().getId());
            }
            ArrayList<StepConfig> stepList = this.buildSteps(serverConfiguration, settingsController, testScenario.getGps(), testScenario.getSteps().getSteps(), new ArrayList<>(), new ArrayList<>() , true);
            if(stepList.size() > 0) {
                // Only a spool mode of exactly 1 adds the pause, and only when buildSteps returned
                // at least one step. The pause carries the server's roaming mode.
                if (testScenario.getSpoolmode() == 1) {
                    // In spool mode a pause is added, placed before a trailing null-service step
                    StepConfig nullServiceTestConfig = stepList.get(stepList.size() - 1);
                    RoamingMode roamingMode = serverConfiguration.getConfiguration().getDataCollect().getRoamingMode();
                    if (nullServiceTestConfig instanceof NullServiceTestConfig) {
                        stepList.add(stepList.size() - 1, new Pause(roamingMode));
                    } else {
                        stepList.add(new Pause(roamingMode));
                    }
                }
            }

            // When location is allowed, filterFlagged removes every Pause, including one added for
            // spool mode. The same flag is also passed into the definition.
            return new ScenarioDefinition(-1, true, testScenario.getIteration(), true, testScenario.getDuration(), settingsController.isLocationAllowed(), (cellDescriptor1 != null) ? this.copyWithIndex(cellDescriptor1, testScenario.getSurveymode()) : cellDescriptor, this.filterFlagged(stepList, settingsController.isLocationAllowed()), new SignalConfig(), new RetryPolicy(), new ArrayList<>(), testScenario.getLabel(), 0);
        }
    }

    /**
     * Field scenarios keep their steps unfiltered and get a duration of -1, location off and no
     * condition. They must carry a steps object, since getSteps is read directly.
     */
    private ScenarioDefinition createFieldScenario(ServerConfiguration serverConfiguration, SettingsController settingsController, OcmFieldtestScenario testScenario) {
        ArrayList<StepConfig> stepList = this.buildSteps(serverConfiguration, settingsController, testScenario.getGps(), testScenario.getSteps().getSteps(), new ArrayList<>(), new ArrayList<>() , true);
        SignalConfig signalConfig = new SignalConfig();
        RetryPolicy retryConfig = new RetryPolicy();
        ArrayList emptyList = new ArrayList();
        return new ScenarioDefinition(-1, true, testScenario.getIteration(), true, -1, false, null, stepList, signalConfig, retryConfig, emptyList, testScenario.getLabel(), 1);
    }

    /**
     * Returns an empty map when the configuration is null or the policy is not permissive. Keys
     * run from 0 without gaps: chained scenarios come first, and one skipped for lacking steps
     * uses no key. For example, two chained scenarios, one without steps, plus three field
     * scenarios give keys 0 to 3, with the field scenarios at 1, 2 and 3.
     */
    LinkedHashMap<Integer, ScenarioDefinition> buildScenarios(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy, ConditionMap conditionMap) {
        if (serverConfiguration != null && accessPolicy.isPermissive()) {
            LinkedHashMap<Integer, ScenarioDefinition> scenarios = new LinkedHashMap<>();
            int index = 0;

            if (serverConfiguration.getConfiguration().getChainedTests() != null) {
                ArrayList<OcmChainedtestScenario> chainedtestScenarios = serverConfiguration.getConfiguration().getChainedTests().getOcm().getOcmChainedtestScenario();
                int j = chainedtestScenarios.size();
                for (int k = 0; k < j; ++k) {
                    ScenarioDefinition chainedScenario = this.createChainedScenario(serverConfiguration, settingsController, chainedtestScenarios.get(k), conditionMap);
                    if (chainedScenario != null) {
                        scenarios.put(index, chainedScenario);
                        ++index;
                    }
                }
            }
            if (serverConfiguration.getConfiguration().getFieldTests() != null) {
                ArrayList<OcmFieldtestScenario> fieldTestScenarios = serverConfiguration.getConfiguration().getFieldTests().getOcm().getOcmFieldtestScenario();
                int k = fieldTestScenarios.size();
                for (int i = 0; i < k; ++i) {
                    scenarios.put(index, this.createFieldScenario(serverConfiguration, settingsController, fieldTestScenarios.get(i)));
                    ++index;
                }
            }
            return scenarios;
        } else {
            return new LinkedHashMap<>();
        }
    }
}
