package identity;

import measurement.TestType;

/**
 * The name a measurement goes by where the agent keys something by test type: the voice providers
 * register, ask for and take back their surveys from the survey service under it.
 */
public class KpiIdentity {

    private final TestType testType;

    private KpiIdentity(TestType testType) {
        this.testType = testType;
    }

    public static KpiIdentity of(TestType testType) {
        return new KpiIdentity(testType);
    }

    public String getId() {
        return testType.name();
    }
}
