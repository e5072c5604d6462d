/*
 * Parses the gateway's /packetloss answer into its total and lost packet counts.
 */
package requests;

import org.json.JSONException;
import org.json.JSONObject;

import session.PacketLossStats;

/**
 * The gateway's packet counts: all, and lost.
 */
public final class UploadRequest extends SpeedTestRequest {

    public UploadRequest() {
        super("/packetloss");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // Both counts are required: getLong throws on a missing key, and parseResponse then
        // returns null.
        return new PacketLossStats(answer.getLong("total"), answer.getLong("lost"));
    }
}
