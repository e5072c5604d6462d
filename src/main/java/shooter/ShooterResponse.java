package shooter;

/**
 * The mSCORE server's answer to a shooter test's result request: its result code (KpiRecord keeps
 * the KPI for post-processing unless the code says the server answered or never will).
 */
public class ShooterResponse {

    public enum ResponseCode {
        OK,
        MISSING_MSCORE_HEADER,
        NO_RESULTS_FOUND,
        WRONG_PARAMETERS
    }

    private final ResponseCode resultCode;

    public ShooterResponse(ResponseCode resultCode) {
        this.resultCode = resultCode;
    }

    public ResponseCode getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "ShooterResponse{" + resultCode + '}';
    }
}
