/*
 * Builds an NMC getWANStatus call and turns data.LinkState into an ElbedexInternetStatus flag that
 * is true only when the state equals "up" ignoring case, so "UP" counts. A missing data object or
 * LinkState gives null, and an error reply gives an ElbedexInternetStatus from its no-argument
 * constructor.
 */
package app.webservice;

import org.json.JSONException;
import org.json.JSONObject;

import app.elbedex.ElbedexInfo;
import app.elbedex.ElbedexInternetStatus;

public final class WanStatusRequest extends WsCallRequest {
    public WanStatusRequest() {
        getParameters().put("media_type", "application/x-sah-ws-4-call+json");
        getParameters().put("body", buildCall("NMC", "getWANStatus", null).toString());
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onSuccess(JSONObject responseObject) {
        try {
            JSONObject dataObject = responseObject.getJSONObject("data");
            String linkState = dataObject.getString("LinkState");
            return new ElbedexInternetStatus(linkState.equalsIgnoreCase("up"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onError(int errorCode, String errorDescription) {
        return new ElbedexInternetStatus();
    }
}
