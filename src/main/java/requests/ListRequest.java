package requests;

import org.json.JSONObject;

import session.TopologyInfo;

/**
 * The gateway's topology (the session keeps none of it).
 */
public final class ListRequest extends SpeedTestRequest {

    public ListRequest() {
        super("/topology");
    }

    @Override
    protected Object parse(JSONObject answer) {
        return new TopologyInfo();
    }
}
