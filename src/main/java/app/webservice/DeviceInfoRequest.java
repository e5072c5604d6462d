/*
 * Builds a DeviceInfo.get call with empty parameters and reads the serial number from the reply's
 * status object. If status or SerialNumber is missing, onSuccess returns null. An error reply
 * gives an ElbedexDeviceInfo from its no-argument constructor.
 */
package app.webservice;

import org.json.JSONException;
import org.json.JSONObject;

import app.elbedex.ElbedexDeviceInfo;
import app.elbedex.ElbedexInfo;

public final class DeviceInfoRequest extends WsCallRequest {
    public DeviceInfoRequest() {
        getParameters().put("media_type", "application/x-sah-ws-4-call+json");
        getParameters().put("body", buildCall("DeviceInfo", "get", null).toString());
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onSuccess(JSONObject responseObject) {
        try {
            JSONObject statusObject = responseObject.getJSONObject("status");
            String serialNumber = statusObject.getString("SerialNumber");
            return new ElbedexDeviceInfo(serialNumber);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // app.webservice.WsCallRequest
    public final ElbedexInfo onError(int errorCode, String errorDescription) {
        return new ElbedexDeviceInfo();
    }
}
