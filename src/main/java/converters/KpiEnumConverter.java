package converters;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The codes a KPI line (the survey KPI's) gives its session mode and its test type. A test type's
 * code is its own value ({@link TestType#getValue()}). A session mode's code is its ordinal, as
 * wherever the agent keeps or hands on a mode as a number (the survey KPI's ENUM_INTEGER column,
 * the mode OcmManager sends and ResultsService reads back): OCM 0, SLM 1, SSM 2.
 */
public final class KpiEnumConverter {

    /** A session mode as a KPI line writes it. */
    public enum ServiceMode {
        OCM, SLM, SSM;

        public int getCode() {
            return ordinal();
        }
    }

    private KpiEnumConverter() {
    }

    public static ServiceMode convertServiceMode(SessionMode mode) {
        return ServiceMode.valueOf(mode.name());
    }

    public static TestType convertService(TestType service) {
        return service;
    }
}
