/*
 * Parses the gateway's /wan/ip/stats answer into a WanIpStats built from its "rx" and "tx" sides.
 */
package requests;

import org.json.JSONException;
import org.json.JSONObject;

import network.stats.IpStats;
import network.stats.WanIpStats;

/**
 * The WAN's IP statistics, received ("rx") and sent ("tx").
 */
public final class SearchRequest extends SpeedTestRequest {

    public SearchRequest() {
        super("/wan/ip/stats");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // If either side is missing, the answer throws and parseResponse returns null.
        return new WanIpStats(ipStats(answer.getJSONObject("rx")), ipStats(answer.getJSONObject("tx")));
    }

    private static IpStats ipStats(JSONObject side) throws JSONException {
        // The four counters may be absent and then become null. The two bandwidths use getInt, so
        // if either is absent the whole answer fails.
        return new IpStats(optLong(side, "packets"), optLong(side, "bytes"), optLong(side, "packetsErrors"),
                optLong(side, "packetsDiscards"), side.getInt("availableBandwidth"), side.getInt("maxBandwidth"));
    }
}
