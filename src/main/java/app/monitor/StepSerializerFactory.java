package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import app.scenario2.CoverageTestConfig;
import app.scenario2.FtpTestConfig;
import app.scenario2.HttpTestConfig;
import app.scenario2.PingTestConfig;
import app.scenario2.ScoringTestConfig;
import app.scenario2.ShooterTestConfig;
import app.scenario2.UdpShooterTestConfig;
import app.scenario2.WebTestStep;
import app.steps.StepConfig;

/**
 * The serializer of a scenario step: by the step's kind when it is written, by the "step_type" its
 * JSON names when it is read back (1 coverage, 2 HTTP, 3 FTP, 6 shooter, 7 scoring, 8 ping, 12 web, 14 UDP
 * shooter, as each serializer writes it). A kind that no serializer writes gives null.
 */
public class StepSerializerFactory {

    public EntitySerializer forStep(StepConfig step) {
        if (step instanceof CoverageTestConfig) {
            return new CoverageStepSerializer();
        } else if (step instanceof HttpTestConfig) {
            return new HttpStepSerializer();
        } else if (step instanceof FtpTestConfig) {
            return new SsmStepSerializer();
        } else if (step instanceof ShooterTestConfig) {
            return new SsmStepEntitySerializer();
        } else if (step instanceof ScoringTestConfig) {
            return new ScoringStepSerializer();
        } else if (step instanceof PingTestConfig) {
            return new StepSerializer();
        } else if (step instanceof WebTestStep) {
            return new WebStepSerializer();
        } else if (step instanceof UdpShooterTestConfig) {
            return new StepEntitySerializer();
        }
        return null;
    }

    public EntitySerializer forJson(String json) {
        try {
            switch (new JSONObject(json).getInt("step_type")) {
                case 1:
                    return new CoverageStepSerializer();
                case 2:
                    return new HttpStepSerializer();
                case 3:
                    return new SsmStepSerializer();
                case 6:
                    return new SsmStepEntitySerializer();
                case 7:
                    return new ScoringStepSerializer();
                case 8:
                    return new StepSerializer();
                case 12:
                    return new WebStepSerializer();
                case 14:
                    return new StepEntitySerializer();
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }
}
