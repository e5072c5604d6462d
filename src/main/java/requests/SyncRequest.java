/*
 * Parses the gateway's /ping answer into its min, max, average and median times.
 */
package requests;

import org.json.JSONObject;

import session.PingStats;

/**
 * The gateway's ping times.
 */
public final class SyncRequest extends SpeedTestRequest {

    public SyncRequest() {
        super("/ping");
    }

    @Override
    protected Object parse(JSONObject answer) {
        return new PingStats(optDouble(answer, "min"), optDouble(answer, "max"), optDouble(answer, "avg"), optDouble(answer, "median"));
    }

    private static Double optDouble(JSONObject object, String key) {
        // isNull is checked first because optDouble gives NaN for an absent key. This way an
        // absent or null time becomes null rather than NaN.
        return object.isNull(key) ? null : object.optDouble(key);
    }
}
