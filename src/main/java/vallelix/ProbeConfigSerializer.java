package vallelix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.monitor.ProbeConfig;
import logging.Log2;

/**
 * Writes a probe configuration as JSON, as the post-processing tracker keeps it
 * (MscoreConfiguration's configString) until ProbeConfigReader reads it back: its label, server
 * URL, hosts (their URLs' text), version, test type (its name) and settings.
 */
public class ProbeConfigSerializer {

    static final String LABEL = "label";
    static final String SERVER_URL = "server_url";
    static final String HOSTS = "hosts";
    static final String VERSION = "version";
    static final String TYPE = "type";
    static final String SETTINGS = "settings";

    public String serialize(ProbeConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put(LABEL, config.getLabel());
            if (config.getServerUrl() != null) {
                json.put(SERVER_URL, config.getServerUrl().toExternalForm());
            }
            JSONArray hosts = new JSONArray();
            for (Object host : config.getTransitions()) {
                hosts.put(host.toString());
            }
            json.put(HOSTS, hosts);
            json.put(VERSION, config.getVersion());
            if (config.getType() != null) {
                json.put(TYPE, config.getType().name());
            }
            JSONObject settings = new JSONObject();
            for (Map.Entry<String, String> setting : config.getSettings().entrySet()) {
                settings.put(setting.getKey(), setting.getValue());
            }
            json.put(SETTINGS, settings);
        } catch (JSONException e) {
            Log2.warning("V3D-EQ-SCENARIO", e.getMessage());
        }
        return json.toString();
    }
}
