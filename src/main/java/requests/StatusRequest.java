package requests;

import org.json.JSONObject;

import session.ConnectionInfo;
import util.json.JsonValues;

/**
 * The gateway's connection (its default request: the gateway is there when it answers).
 */
public final class StatusRequest extends SpeedTestRequest {

    public StatusRequest() {
        super("/connection");
    }

    @Override
    protected Object parse(JSONObject answer) {
        return new ConnectionInfo(answer.optString("provider", null), answer.optString("offer", null),
                answer.optString("plan", null), answer.optString("status", null), JsonValues.toInteger(answer.opt("accessCode")));
    }
}
