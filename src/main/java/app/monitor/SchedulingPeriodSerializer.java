/*
 * Writes each period as an object with the keys weekday, start and end, and reads such objects
 * back in array order. Both methods must keep the same three key names.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scenario's scheduling periods (a day of the week with its "HH:mm" start and stop) to and from
 * JSON.
 */
public class SchedulingPeriodSerializer {
    public JSONArray toJsonArray(List periods) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : periods) {
            // Any element that is not a MonitoringSchedule throws ClassCastException here, before
            // the array is returned.
            MonitoringSchedule period = (MonitoringSchedule) item;
            array.put(new JSONObject()
                    .put("weekday", period.getDate())
                    .put("start", period.getStartTime())
                    .put("end", period.getStopTime()));
        }
        return array;
    }

    public List parsePeriods(JSONArray array) throws JSONException {
        List periods = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // A missing key, or a weekday that is not a number, throws JSONException and no
            // partial list is returned.
            periods.add(new MonitoringSchedule(json.getInt("weekday"), json.getString("start"), json.getString("end")));
        }
        return periods;
    }
}
