/*
 * Parses the gateway's /throughput answer into its sent and received byte counts.
 */
package requests;

import org.json.JSONException;
import org.json.JSONObject;

import session.ThroughputStats;

/**
 * The gateway's byte counters.
 */
public final class ProfileRequest extends SpeedTestRequest {

    public ProfileRequest() {
        super("/throughput");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // optLong keeps an absent or null counter as null, so the rest still parses.
        return new ThroughputStats(optLong(answer, "sentBytes"), optLong(answer, "receivedBytes"));
    }
}
