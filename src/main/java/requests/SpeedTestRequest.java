package requests;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiRequest;
import okhttp3.Response;
import query.keys.QueryKey;
import query.keys.TimedKey;

/**
 * A request of a BBOX gateway's speed-test API (app/api's SpeedTestMapper): a GET of its path,
 * which ApiUrlBuilder puts under "/api", whose JSON answer gives one part of the session. A refused
 * request (not 2xx), an answer cut off or one that doesn't parse gives null.
 * Each answer's keys are named as the part's fields.
 */
public abstract class SpeedTestRequest extends ApiRequest {

    protected SpeedTestRequest(String path) {
        super(path, ApiRequest.HttpMethod.GET, new HashMap<String, String>(), new HashMap<String, String>());
    }

    protected abstract Object parse(JSONObject answer) throws JSONException;

    @Override
    public final Object parseResponse(Response response) {
        if (!response.isSuccessful()) {
            return null;
        }
        try {
            return parse(new JSONObject(response.body().string()));
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    /**
     * The number at key as a Long, or null when the key is absent or null.
     */
    protected static Long optLong(JSONObject object, String key) throws JSONException {
        return object.isNull(key) ? null : object.getLong(key);
    }

    /**
     * A probe's key: its slot, start and end times, and its parts, each a slot and a time (s).
     */
    protected static QueryKey probeKey(JSONObject answer) throws JSONException {
        JSONArray list = answer.getJSONArray("parts");
        ArrayList<TimedKey> parts = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            parts.add(new TimedKey(list.getJSONObject(i).getInt("slot"), list.getJSONObject(i).getLong("time")));
        }
        Integer slot = answer.isNull("slot") ? null : answer.getInt("slot");
        return new QueryKey(slot, optLong(answer, "startTime"), parts, optLong(answer, "endTime"));
    }
}
