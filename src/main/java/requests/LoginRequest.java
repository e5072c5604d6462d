/*
 * Parses the gateway's /devices answer into a BboxDevicesInformation that holds, in the answer's
 * order, each entry that BboxDeviceParser accepts.
 */
package requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bbox.devices.BboxDeviceInformation;
import bbox.devices.BboxDeviceParser;
import bbox.devices.BboxDevicesInformation;

/**
 * The devices connected to the gateway ("devices"); one that BboxDeviceParser refuses is left out.
 */
public final class LoginRequest extends SpeedTestRequest {

    public LoginRequest() {
        super("/devices");
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // A missing "devices" array throws, and parseResponse then returns null. An empty array
        // gives an empty list.
        JSONArray list = answer.getJSONArray("devices");
        ArrayList<BboxDeviceInformation> devices = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            BboxDeviceInformation device = BboxDeviceParser.parse(list.getJSONObject(i));
            // A null from the parser drops only that entry: three entries with one refused give
            // two devices.
            if (device != null) {
                devices.add(device);
            }
        }
        return new BboxDevicesInformation(devices);
    }
}
