/*
 * Turns the chained-test scenarios of a server configuration into ScenarioDefinition objects,
 * keyed by each scenario's position in the server list. buildChainedTests first checks the
 * configuration, the access policy and the runner's advertising flag for the whole set. It then
 * calls buildScenario for each entry, which parses filters, triggers and scheduling periods,
 * builds the steps through the inherited buildSteps, and converts the two optional timers. A
 * scenario that is missing, fails to parse or yields no steps is left out of the map, and the keys
 * of the other scenarios do not shift.
 */
package app.monitor;

import app.config3.StepFactory;
import app.steps.StepFilterConfig;
import app.steps.StepTriggerConfig;
import com.v3d.equalcore.internal.configuration.server.model.AdaptiveTimer;
import com.v3d.equalcore.internal.configuration.server.model.Period;
import com.v3d.equalcore.internal.configuration.server.model.RandomTimer;
import com.v3d.equalcore.internal.configuration.server.model.Scheduling;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.SsmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.steps.TestFilter;
import com.v3d.equalcore.internal.configuration.server.model.steps.TestTrigger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import logging.Log2;
import network.NetworkTechnology;
import lifecycle.StopReason;

public class ChainedTestFactory extends StepFactory {
    public ChainedTestFactory(ServerConfiguration configuration, SettingsController runner) {
        super(configuration, runner);
    }

    /**
     * Each period's start and end must parse as HH:mm. A value that doesn't parse throws
     * ParseException, which ends the loop and makes buildScenario drop the whole scenario. The
     * stored schedule keeps the original strings, not the parsed dates.
     */
    private static List parsePeriods(Scheduling scheduling) throws ParseException {
        List periods = new ArrayList();
        for (Period period : scheduling.getPeriod()) {
            String startAt = period.getStart();
            String endAt = period.getEnd();
            DateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            if (sdf.parse(startAt) != null && sdf.parse(endAt) != null) {
                periods.add(new MonitoringSchedule(period.getWeekday(), period.getStart(), period.getEnd()));
            }
        }
        return periods;
    }

    /**
     * A missing adaptive timer becomes the no-argument SignalConfig. A present one becomes an
     * enabled config carrying its min, max, distance, iteration cap and default.
     */
    private static SignalConfig toAdaptiveTimer(AdaptiveTimer timer) {
        if (timer == null) {
            return new SignalConfig();
        }
        return new SignalConfig(true, timer.getMin(), timer.getMax(), timer.getDistance(), timer.getMaxiteration(), timer.getDefault());
    }

    /**
     * Same pattern as the adaptive timer: null gives the no-argument RetryPolicy, and a present
     * timer gives an enabled one with its tests-per-week count.
     */
    private static RetryPolicy toRandomTimer(RandomTimer timer) {
        if (timer == null) {
            return new RetryPolicy();
        }
        return new RetryPolicy(true, timer.getTestsPerWeek());
    }

    private ScenarioDefinition buildScenario(int index, ServerConfiguration config, SettingsController runner, SsmChainedtestScenario scenario, boolean foreground) {
        if (scenario == null || scenario.getSteps() == null) {
            return null;
        }
        if (!runner.isAdvertisingAllowed()) {
            return null;
        }
        try {
            List filters = parseFilters(scenario.getFilters());
            List triggers = parseTriggers((List) scenario.getTriggers());
            List steps = buildSteps(config, runner, scenario.getGps(), scenario.getSteps().getSteps(), triggers, filters, foreground);
            return new ScenarioDefinition(index, true, scenario.getIteration(), scenario.getIgnoreCancelMode(), -1, false, null,
                    steps, toAdaptiveTimer(scenario.getAdaptiveTimer()), toRandomTimer(scenario.getRandomTimer()), parsePeriods(scenario.getScheduling()),
                    scenario.getLabel(), scenario.getMode());
        } catch (ParseException ex) {
            Log2.error("V3D-EQ-CONFIG", "Failed to parse scheduling. " + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Filter ids that the generation mapper reports as UNKNOWN are skipped, so the result can be
     * shorter than the input; the order of the kept filters follows the input.
     */
    private List parseFilters(List list) {
        List filters = new ArrayList();
        for (TestFilter f : (List<TestFilter>) list) {
            NetworkTechnology technology = NetworkMappers.GenerationMapper.mapCodeToGeneration(f.getId());
            if (technology != NetworkTechnology.UNKNOWN) {
                filters.add(new StepFilterConfig(technology));
            }
        }
        return filters;
    }

    /**
     * Trigger ids that StopReason.fromId does not recognise (it returns null) are skipped. Each
     * recognised one is passed through normalizeEvent before it is wrapped.
     */
    private List parseTriggers(List list) {
        List triggers = new ArrayList();
        for (TestTrigger t : (List<TestTrigger>) list) {
            StopReason type = StopReason.fromId(t.getId());
            if (type != null) {
                triggers.add(new StepTriggerConfig(normalizeEvent(type)));
            }
        }
        return triggers;
    }

    /**
     * Returns an empty map, never null, in three cases: the configuration or its chained tests are
     * absent; a policy is given but is not unrestricted (a null policy passes); or advertising is
     * not allowed. Keys are list positions: with three scenarios where the second fails, the map
     * holds keys 0 and 2, in that order.
     */
    public LinkedHashMap buildChainedTests(ServerConfiguration config, SettingsController runner, AccessPolicy profile, boolean foreground) {
        LinkedHashMap scenarios = new LinkedHashMap();
        if (config == null || config.getConfiguration().getChainedTests() == null) {
            return scenarios;
        }
        if (profile != null && !profile.isUnrestricted()) {
            return scenarios;
        }
        if (!runner.isAdvertisingAllowed()) {
            return scenarios;
        }
        if (config.getConfiguration().getChainedTests() != null) {
            List<SsmChainedtestScenario> list = config.getConfiguration().getChainedTests().getSsm().getSsmChainedtestScenarios();
            int i = 0;
            for (SsmChainedtestScenario scenario : list) {
                ScenarioDefinition scenarioConfig2 = buildScenario(i, config, runner, scenario,  foreground);
                if (scenarioConfig2 != null && scenarioConfig2.getSteps().size() > 0) {
                    scenarios.put(i, scenarioConfig2);
                }
                i++;
            }
        }
        return scenarios;
    }
}
