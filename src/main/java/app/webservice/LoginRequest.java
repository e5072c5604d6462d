/*
 * Builds a sah.Device.Information createContext call that carries applicationName webui and the
 * given login and password. On success the reply's data.contextID becomes an ElbedexPhoneStatus; a
 * missing data object gives null, and an error reply gives an ElbedexPhoneStatus from its
 * no-argument constructor.
 */
package app.webservice;

import java.util.Arrays;
import java.util.HashMap;

import app.elbedex.ElbedexInfo;
import app.elbedex.ElbedexPhoneStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends WsCallRequest {
    public LoginRequest(String login, String password) {
        // Unlike the other calls, the headers start from LoginHeaders instead of an empty map.
        super(new HashMap(), new LoginHeaders());
        getParameters().put("media_type", "application/x-sah-ws-4-call+json");
        JSONObject parameters = new JSONObject();
        try {
            // If login or password is null, JSONObject.put removes that key instead of storing it,
            // so the call goes out without it.
            parameters.put("applicationName", "webui");
            parameters.put("username", login);
            parameters.put("password", password);
        } catch (JSONException e) {
        }
        getParameters().put("body", buildCall("sah.Device.Information", "createContext", parameters).toString());
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onSuccess(JSONObject responseObject) {
        try {
            JSONObject dataObject = responseObject.getJSONObject("data");
            // contextID is optional: when it is absent, null is passed to ElbedexPhoneStatus
            // rather than throwing.
            String contextId = dataObject.optString("contextID", null);
            Arrays.asList(dataObject.optString("groups", "").split(","));
            return new ElbedexPhoneStatus(contextId);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onError(int errorCode, String errorDescription) {
        return new ElbedexPhoneStatus();
    }
}
