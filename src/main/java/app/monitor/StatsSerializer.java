package app.monitor;

import com.google.gson.Gson;

/**
 * The body of the local server's answer to a request it runs no test for (LocationRequestHandler):
 * the device's current snapshot, location, radio, Wi-Fi, private IP address, SDK version, IMEI and
 * IMSI, as JSON: each part's fields under their own names, as Gson writes them, absent values left
 * out.
 */
class StatsSerializer {
    private final Gson gson = new Gson();

    String serialize(KpiParts parts) {
        return gson.toJson(parts);
    }
}
