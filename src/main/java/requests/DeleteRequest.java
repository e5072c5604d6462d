package requests;

import org.json.JSONObject;

import session.DataUsage;

/**
 * The gateway's data usage (the session keeps none of it).
 */
public final class DeleteRequest extends SpeedTestRequest {

    public DeleteRequest() {
        super("/data");
    }

    @Override
    protected Object parse(JSONObject answer) {
        return new DataUsage();
    }
}
