/*
 * Reads the gateway's /line answer into an AccessInfo of four texts.
 */
package requests;

import org.json.JSONObject;

import session.AccessInfo;

/**
 * The gateway's line.
 */
public final class DetailRequest extends SpeedTestRequest {

    public DetailRequest() {
        super("/line");
    }

    @Override
    protected Object parse(JSONObject answer) {
        // An absent key gives null for that field instead of failing the whole answer.
        return new AccessInfo(answer.optString("lineType", null), answer.optString("lineNumber", null),
                answer.optString("lineStatus", null), answer.optString("lineName", null));
    }
}
