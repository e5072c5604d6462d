/*
 * Posts a JSON call to the gateway and routes the reply to the subclass hooks. The constructor
 * adds the call's content type and, when the current gateway is a SessionApiFactory holding a
 * status, an Authorization header built from that status. Subclasses then put a media type and a
 * body made by buildCall into the parameters. parseResponse chooses between onSuccess and onError,
 * and returns null when the body cannot be read or parsed.
 */
package app.webservice;

import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.elbedex.ElbedexInfo;
import app.elbedex.ElbedexPhoneStatus;
import util.json.JsonValues;
import gateway2.GatewayManager;
import session.SessionApiFactory;
import app.api.ApiFactoryBase;
import app.api2.ApiRequest;
import session.SessionInfo;

/**
 * Base for JSON calls. Subclasses turn either the success object or an error code and description
 * into a ElbedexInfo.
 */
public abstract class WsCallRequest extends ApiRequest {
    public abstract ElbedexInfo onError(int i, String str);

    public abstract ElbedexInfo onSuccess(JSONObject jSONObject);

    /**
     * The result always has service, method and parameters keys; null parameters become an empty
     * object, so buildCall("NMC", "getWANStatus", null) gives
     * {"service":"NMC","method":"getWANStatus","parameters":{}}.
     */
    public static JSONObject buildCall(String service, String method, JSONObject parameters) {
        JSONObject call = new JSONObject();
        try {
            call.put("service", service);
            call.put("method", method);
            if (parameters == null) {
                parameters = new JSONObject();
            }
            call.put("parameters", parameters);
        } catch (JSONException e) {
        }
        return call;
    }

    public WsCallRequest() {
        this(new HashMap(), new HashMap());
    }

    public WsCallRequest(HashMap bodyParams, HashMap headers) {
        super("", ApiRequest.HttpMethod.POST_BODY, bodyParams, headers);
        getHeaders().put("Content-Type", "application/x-sah-ws-4-call+json");
        // The gateway is read only here, so a status stored after construction never reaches this
        // request's headers.
        ApiFactoryBase factory = GatewayManager.getInstance().getCurrentGateway();
        if (factory instanceof SessionApiFactory) {
            // The cast requires the stored status to be an ElbedexPhoneStatus; any other type
            // makes the constructor throw ClassCastException.
            ElbedexPhoneStatus info = (ElbedexPhoneStatus) ((SessionApiFactory) factory).getElbedexStatus();
            if (info != null) {
                getHeaders().put("Authorization", "X-Sah " + info.mPhoneNumber);
            }
        }
    }

    @Override // app.api2.ApiRequest
    public final SessionInfo parseResponse(Response response) {
        try {
            JSONObject responseObject = new JSONObject(response.body().string());
            Integer errorCode = JsonValues.toInteger(responseObject.opt("error"));
            JSONArray errors = responseObject.optJSONArray("errors");
            if (errorCode == null && errors == null) {
                return onSuccess(responseObject);
            }
            String errorDescription = responseObject.optString("description", null);
            if (errorCode != null) {
                return onError(errorCode.intValue(), errorDescription);
            }
            JSONObject errorObject;
            if (errors.length() > 0) {
                errorObject = errors.getJSONObject(0);
                errorCode = JsonValues.toInteger(errorObject.opt("error"));
            } else {
                errorObject = null;
            }
            if (errorCode != null) {
                String errorDescription2 = errorObject.optString("description", null);
                return onError(errorCode.intValue(), errorDescription2);
            }
            return onError(-1, "Unknown error");
        } catch (JSONException | IOException | IllegalCharsetNameException e) {
            return null;
        }
    }
}
