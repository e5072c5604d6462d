/*
 * Converts the chained tests and field tests of a server configuration into ScenarioDefinition
 * objects held in one LinkedHashMap under consecutive integer keys. buildScenarioMap drives the
 * work, calling buildChainedTest for each chained scenario and buildFieldTest for each field
 * scenario, both of which get their steps from the inherited createSteps. Chained tests may be
 * skipped and may gain or lose pauses; field tests are always kept with their steps as created.
 */
package app.monitor;

import app.scenario2.NullServiceTestConfig;
import app.scenario2.Pause;
import app.steps.StepConfig;
import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.OcmFieldtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

class ChainedScenarioMapper extends TestStepBuilder {
    ChainedScenarioMapper(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        super(serverConfiguration, settingsController);
    }

    /**
     * Returns a new list, so the caller's list is never modified. When z is true, every
     * Pause is dropped from the copy. When z is false, the copy holds the same steps in the
     * same order.
     */
    private ArrayList removeRoamingSteps(ArrayList steps, boolean z) {
        ArrayList arrayList = new ArrayList(steps);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            StepConfig stepConfig = (StepConfig) it.next();
            if (z && (stepConfig instanceof Pause)) {
                it.remove();
            }
        }
        return arrayList;
    }

    /**
     * Returns null when the scenario has no step block, which makes buildScenarioMap skip it. A
     * survey condition is looked up by survey test id only when both a ConditionMap and a survey
     * test exist, and is then copied with the scenario's survey mode. The location permission is
     * also stored in the definition itself, and the final argument is 0 here but 1 for field
     * tests.
     */
    private ScenarioDefinition buildChainedTest(ServerConfiguration serverConfiguration, SettingsController settingsController, OcmChainedtestScenario ocmChainedtestScenario, ConditionMap conditionMap) {
        CellDescriptor condition;
        if (ocmChainedtestScenario.getSteps() == null) {
            return null;
        }
        if (conditionMap == null || ocmChainedtestScenario.getSurveyTest() == null) {
            condition = null;
        } else {
            condition = conditionMap.getCondition(ocmChainedtestScenario.getSurveyTest().getId());
        }
        ArrayList createSteps = createSteps(serverConfiguration, settingsController, ocmChainedtestScenario.getGps(), ocmChainedtestScenario.getSteps().getSteps(), new ArrayList(), new ArrayList(), true);
        // Spool mode 1 adds one Pause. If the last step is a NullServiceTestConfig, the
        // pause goes just before it so that step stays last: [A, Null] becomes [A, Pause,
        // Null]. Otherwise it is appended: [A, B] becomes [A, B, Pause].
        if (createSteps.size() > 0 && ocmChainedtestScenario.getSpoolmode() == 1) {
            StepConfig stepConfig = (StepConfig) createSteps.get(createSteps.size() - 1);
            RoamingMode roamingMode = serverConfiguration.getConfiguration().getDataCollect().getRoamingMode();
            if (stepConfig instanceof NullServiceTestConfig) {
                createSteps.add(createSteps.size() - 1, new Pause(roamingMode));
            } else {
                createSteps.add(new Pause(roamingMode));
            }
        }
        // The pauses are filtered out again whenever location is allowed. That includes the
        // one just inserted for spool mode 1.
        return new ScenarioDefinition(-1, true, ocmChainedtestScenario.getIteration(), true, ocmChainedtestScenario.getDuration(), settingsController.isLocationAllowed(), condition != null ? copyWithVersion(condition, ocmChainedtestScenario.getSurveymode()) : null, removeRoamingSteps(createSteps, settingsController.isLocationAllowed()), new SignalConfig(), new RetryPolicy(), new ArrayList(), ocmChainedtestScenario.getLabel(), 0);
    }

    /**
     * A field test always yields a definition, with duration -1, no survey condition and location
     * flag false, and its steps go in with no pause added or removed.
     */
    private ScenarioDefinition buildFieldTest(ServerConfiguration serverConfiguration, SettingsController settingsController, OcmFieldtestScenario ocmFieldtestScenario) {
        ArrayList createSteps = createSteps(serverConfiguration, settingsController, ocmFieldtestScenario.getGps(), ocmFieldtestScenario.getSteps().getSteps(), new ArrayList(), new ArrayList(), true);
        SignalConfig signalConfig = new SignalConfig();
        RetryPolicy retryPolicy = new RetryPolicy();
        return new ScenarioDefinition(-1, true, ocmFieldtestScenario.getIteration(), true, -1, false, null, createSteps, signalConfig, retryPolicy, new ArrayList(), ocmFieldtestScenario.getLabel(), 1);
    }

    /**
     * Returns an empty map without a configuration. Chained tests take keys from 0 and advance
     * only when a definition is built, so skipped ones leave no gap; field tests continue from the
     * next key. For example, three chained tests with one skipped get keys 0 and 1, and two field
     * tests then get 2 and 3.
     */
    LinkedHashMap buildScenarioMap(ServerConfiguration serverConfiguration, SettingsController settingsController, ConditionMap conditionMap) {
        int i;
        if (serverConfiguration == null) {
            return new LinkedHashMap();
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i2 = 0;
        if (serverConfiguration.getConfiguration().getChainedTests() != null) {
            i = 0;
            for (OcmChainedtestScenario ocmChainedtestScenario : serverConfiguration.getConfiguration().getChainedTests().getOcm().getOcmChainedtestScenario()) {
                ScenarioDefinition buildChainedTest = buildChainedTest(serverConfiguration, settingsController, ocmChainedtestScenario, conditionMap);
                if (buildChainedTest != null) {
                    linkedHashMap.put(Integer.valueOf(i), buildChainedTest);
                    i++;
                }
            }
        } else {
            i = 0;
        }
        if (serverConfiguration.getConfiguration().getFieldTests() != null) {
            for (OcmFieldtestScenario ocmFieldtestScenario : serverConfiguration.getConfiguration().getFieldTests().getOcm().getOcmFieldtestScenario()) {
                // i2 holds the next key while i is used for this entry, so each field test takes i
                // and then i advances by one.
                i2 = i + 1;
                linkedHashMap.put(Integer.valueOf(i), buildFieldTest(serverConfiguration, settingsController, ocmFieldtestScenario));
                i = i2;
            }
        }
        return linkedHashMap;
    }
}
