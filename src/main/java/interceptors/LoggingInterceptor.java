package interceptors;

import org.json.JSONException;
import org.json.JSONObject;

import requests.SpeedTestRequest;

/**
 * The key of the gateway's last upload probe.
 */
public final class LoggingInterceptor extends SpeedTestRequest {

    public LoggingInterceptor() {
        super("/upload");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        return probeKey(answer);
    }
}
