package location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's shared location: a named point, the map image the server made of it
 * and its downloaded thumbnail.
 */
public class MessageLocation {
    public double latitude;
    public double longitude;
    public String name;
    public String mapImageUrl;
    public String thumbnailUrl;

    public MessageLocation(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    /** A location as the server sends it (latitude, longitude, name, map_image_url). */
    public static MessageLocation fromJson(JSONObject json) {
        MessageLocation location = new MessageLocation(json.optDouble("latitude"), json.optDouble("longitude"), json.optString("name", null));
        location.mapImageUrl = json.optString("map_image_url", null);
        return location;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        if (name != null) {
            json.put("name", name);
        }
        return json;
    }

    /** The name, or else the coordinates ("48.85,2.35"). */
    @Override
    public String toString() {
        return name != null ? name : latitude + "," + longitude;
    }
}
