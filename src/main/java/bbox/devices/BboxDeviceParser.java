/*
 * Converts one device's JSON object into a BboxDeviceInformation, or returns null when required
 * data is missing or malformed. Required fields are read strictly and normalized, while the
 * optional "wireless" block is read leniently. A missing wireless block does not reject the
 * device.
 */
package bbox.devices;

import util.json.JsonValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bbox : information d'un équipement connecté.
 */
public abstract class BboxDeviceParser {

    /**
     * A missing required key, or an "active" value that cannot be read as an int, raises
     * JSONException. That exception is swallowed, and the method returns null.
     */
    public static BboxDeviceInformation parse(JSONObject deviceInfo) {
        try {
            final String hostname = JsonValues.normalize(deviceInfo.getString("hostname"));
            final String linkType = JsonValues.normalize(deviceInfo.getString("link"));
            final String ipAddress = JsonValues.normalize(deviceInfo.getString("ipaddress"));
            final String macAddress = JsonValues.normalize(deviceInfo.getString("macaddress"));
            final int active = deviceInfo.getInt("active");

            // All four normalized strings must be non-null and active must be zero or more;
            // otherwise the method skips to the null return.
            if ((hostname != null) && (linkType != null) && (ipAddress != null) && (macAddress != null) && (active >= 0)) {
                // Wifi information
                BboxWirelessInformation bboxWirelessInformation = null;
                final JSONObject wirelessJson = deviceInfo.optJSONObject("wireless");
                if (wirelessJson != null) {
                    // Bande de fréquence utilisée
                    String band = JsonValues.normalize(wirelessJson.optString("band", null));
                    // Niveau RSSI
                    Integer rssi = JsonValues.toInteger(wirelessJson.opt("rssi0"));
                    // Débit
                    Integer rate = JsonValues.toInteger(wirelessJson.opt("rate"));
                    // MCS (Modulation and Coding Scheme)
                    Integer mcs = JsonValues.toInteger(wirelessJson.opt("mcs"));
                    // A negative MCS is treated as absent; for example, an mcs of -1 is stored as
                    // null.
                    if (mcs != null && mcs < 0) {
                        mcs = null;
                    }
                    // Wireless details are kept only when a band is present, and rssi, mcs and
                    // rate may each still be null.
                    if (band != null) {
                        bboxWirelessInformation = new BboxWirelessInformation(band, rssi, mcs, rate);
                    }
                }
                return new BboxDeviceInformation(active, hostname, linkType, ipAddress, macAddress, bboxWirelessInformation);
            }
        }
        catch (JSONException e) {
            // nop
        }
        return null;
    }

}
