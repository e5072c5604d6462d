package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.List;

import app.kpi.source.ChangeSource;
import app.steps.StepConfig;
import app.steps.StepTriggerConfig;
import lifecycle.StopReason;
import measurement.SessionMode;
import scenario.BaseScenario;

/**
 * The rules a scenario step is judged by. The data check alone tells why a network test failed;
 * before the step, its generation filters and, for a screen-off trigger, the screen; at its start,
 * whether a plugin lets its test run and, for a step that needs data, the roaming mode and the
 * data connection.
 */
public class ReasonResolverFactory {

    public ReasonResolver create() {
        List<SessionFactory> rules = new ArrayList<>();
        rules.add(new DataAvailabilityChecker());
        return new ReasonResolver(rules);
    }

    public ReasonResolver createPreProcessingResolver(BaseScenario scenario, List filters, List screenTriggers) {
        List<SessionFactory> rules = new ArrayList<>();
        rules.add(new BearerGenerationFilter(filters));
        for (Object trigger : screenTriggers) {
            if (((StepTriggerConfig) trigger).getEvent() == StopReason.SCREEN_OFF) {
                rules.add(new ScreenOnRule());
                break;
            }
        }
        return new ReasonResolver(rules);
    }

    public ReasonResolver createStepResolver(List steps, SessionMode mode, StepConfig request, List plugins) {
        List<SessionFactory> rules = new ArrayList<>();
        rules.add(new TestStartGate(request.getService(), mode, plugins));
        if (steps.contains(ChangeSource.DATA)) {
            rules.add(new RoamingPolicy(request.getRoamingMode() != RoamingMode.ON));
            rules.add(new DataAvailabilityChecker());
        }
        return new ReasonResolver(rules);
    }
}
