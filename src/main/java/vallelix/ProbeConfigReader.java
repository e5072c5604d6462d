package vallelix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.monitor.ProbeConfig;
import measurement.TestType;

/**
 * Reads back a probe configuration that ProbeConfigSerializer wrote (the post-processing
 * tracker's configString).
 */
public class ProbeConfigReader {

    /**
     * @throws JSONException         when the text is not such a JSON object
     * @throws MalformedURLException  when its server URL or a host is not a URL
     */
    public ProbeConfig read(String text) throws JSONException, MalformedURLException {
        JSONObject json = new JSONObject(text);
        URL serverUrl = json.has(ProbeConfigSerializer.SERVER_URL) ? new URL(json.getString(ProbeConfigSerializer.SERVER_URL)) : null;
        ArrayList<URL> hosts = new ArrayList<>();
        JSONArray hostsJson = json.getJSONArray(ProbeConfigSerializer.HOSTS);
        for (int i = 0; i < hostsJson.length(); i++) {
            hosts.add(new URL(hostsJson.getString(i)));
        }
        Integer version = json.has(ProbeConfigSerializer.VERSION) ? json.getInt(ProbeConfigSerializer.VERSION) : null;
        TestType type = json.has(ProbeConfigSerializer.TYPE) ? TestType.valueOf(json.getString(ProbeConfigSerializer.TYPE)) : null;
        HashMap<String, String> settings = new HashMap<>();
        JSONObject settingsJson = json.getJSONObject(ProbeConfigSerializer.SETTINGS);
        for (Iterator<String> keys = settingsJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, settingsJson.getString(key));
        }
        return new ProbeConfig(json.optString(ProbeConfigSerializer.LABEL, null), serverUrl, hosts, version, type, settings);
    }
}
