package interceptors;

import org.json.JSONException;
import org.json.JSONObject;

import requests.SpeedTestRequest;

/**
 * The key of the gateway's last download probe.
 */
public final class RetryInterceptor extends SpeedTestRequest {

    public RetryInterceptor() {
        super("/download");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        return probeKey(answer);
    }
}
