package shooter;

/**
 * The mSCORE server's answer to a shooter test's result request: its result code (KpiRecord keeps
 * the KPI for post-processing unless the code says the server answered or never will), with the
 * result record it answered (null unless OK).
 */
public class ShooterResponse {

    public enum ResponseCode {
        OK,
        MISSING_MSCORE_HEADER,
        NO_RESULTS_FOUND,
        WRONG_PARAMETERS
    }

    private final ResponseCode resultCode;
    private final String record;

    public ShooterResponse(ResponseCode resultCode, String record) {
        this.resultCode = resultCode;
        this.record = record;
    }

    public String getRecord() {
        return record;
    }

    public ResponseCode getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "ShooterResponse{" + resultCode + '}';
    }
}
