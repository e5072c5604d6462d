/*
 * Builds the check, operation and update_result URLs that Mscore expects. The constructor fixes a
 * session id, a temporary id and the cell or Wi-Fi identity. As a result, every operation and
 * update_result URL from one builder carries the same sid, and the same tmpid when multithreading
 * applies. Each URL takes its scheme and host from a URL (the argument for check,
 * config.getLabel() for the others) and its port from the config. buildOperationUrl and
 * buildUpdateResultUrl return null when the label is null or does not parse as a URL.
 */
package app.monitor;

import android.net.Uri;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

import logging.Log2;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The {@link MscoreUrlBuilder} is a class that allow to build an url and append the good parameter.
 * It does not the registering, but repect the Mscore parameters for the get check, the operation and the update_result.
 */
public class MscoreUrlBuilder {

    private final String uid;
    private final int group;
    private final ProbeConfig config;
    private final String sessionId;
    private final String tmpId;
    private final EQNetworkType networkType;
    private final String cellIndex;
    private final String wifiId;

    public MscoreUrlBuilder(String uid, int group, ProbeConfig config, EQNetworkType networkType, Integer cellIndex, String wifiId) {
        this.uid = uid;
        this.group = group;
        this.config = config;
        // Fixed at construction; for uid "u1" created at millisecond 12345 it is "u1_12345".
        sessionId = uid + "_" + System.currentTimeMillis();
        tmpId = String.valueOf(generateRandomId());
        this.networkType = networkType;
        // Null becomes an empty string, so da_cell reads "K:" rather than "K:null".
        this.cellIndex = cellIndex != null ? String.valueOf(cellIndex) : "";
        this.wifiId = wifiId == null ? "" : wifiId;
    }

    public Uri buildCheckUrl(URL url) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(url.getProtocol());
        // The port comes from the config, not from the URL; host "h" with port 8080 gives
        // authority "h:8080".
        builder.encodedAuthority(url.getHost() + ":" + config.getPort());
        builder.path("check");
        appendParams(builder, buildCheckParams());

        Log2.debug("SHOOTER_MSCORE", "URL final: " + builder.build().toString());
        try {
            return builder.build();
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Entries come out in HashMap order, so the order of query parameters is not fixed; each value
     * must be a String or the loop throws ClassCastException.
     */
    private Uri.Builder appendParams(Uri.Builder builder, HashMap params) {
        for (Map.Entry<String, String> paramEntry : ((HashMap<String, String>) params).entrySet()) {
            builder.appendQueryParameter(paramEntry.getKey(), paramEntry.getValue());
        }
        return builder;
    }

    private HashMap buildCheckParams() {
        HashMap<String, String> params = new HashMap<>();
        String da_cell = null;
        // Cellular norms pair the network key with the cell index, WIFI pairs it with the Wi-Fi
        // id, and any other norm sends no da_cell; key K with cell index 5 gives "K:5".
        switch (networkType.getNorm()) {
            case NORM_2G:
            case NORM_2GP:
            case NORM_3G:
            case NORM_3GP:
            case NORM_4G:
            case NORM_4GP:
            case NORM_GSM:
                da_cell = networkType.getKey() + ":" + cellIndex;
                break;
            case WIFI:
                da_cell = networkType.getKey() + ":" + wifiId;
                break;
            default:
                break;
        }
        if (da_cell != null) {
            params.put("da_cell", da_cell);
        }
        params.put("uid", uid);
        // An absent server URL is sent as an empty da_server, not left out.
        params.put("da_server", config.getServerUrl() != null ? config.getServerUrl().toExternalForm() : "");
        return params;
    }

    /**
     * Unlike the operation URL, "multithreading" and "tmpid" are added only when the socket count
     * is above 1, and nothing is sent otherwise.
     */
    String buildUpdateResultUrl() {
        Uri.Builder builder = new Uri.Builder();

        if (config.getLabel() != null) {
            try {
                URL url = new URL(config.getLabel());
                builder.scheme(url.getProtocol());
                builder.encodedAuthority(url.getHost() + ":" + config.getPort());
                builder.path("update_result");
                builder.appendQueryParameter("uid", uid);
                builder.appendQueryParameter("sid", sessionId);
                // A new random value is drawn on each call, while sid stays the same.
                builder.appendQueryParameter("random", String.valueOf(generateRandomId()));
                if (config.getNbSocket() > 1) {
                    builder.appendQueryParameter("multithreading", "yes");
                    builder.appendQueryParameter("tmpid", tmpId);
                }

                Log2.debug("SHOOTER_MSCORE", "URL final: " + builder.build().toString());
                try {
                    return builder.build().toString();
                } catch (UnsupportedOperationException e) {
                    return null;
                }
            } catch (MalformedURLException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Get session id for the urls
     *
     * @return String representing the sessionid
     */
    String getSessionId() {
        return sessionId;
    }

    String buildOperationUrl() {
        Uri.Builder builder = new Uri.Builder();

        if (config.getLabel() != null) {
            try {
                URL url = new URL(config.getLabel());
                builder.scheme(url.getProtocol());
                builder.encodedAuthority(url.getHost() + ":" + config.getPort());
                builder.path("operation");

                appendParams(builder, buildOperationParams());
                // The config's settings are appended after the built parameters, filtered first so
                // keys listed in ReservedParams.KEYS are not sent again.
                appendParams(builder, filterParams(config.getSettings()));

                Log2.debug("SHOOTER_MSCORE", "URL final: " + builder.build().toString());
                try {
                    return builder.build().toString();
                } catch (UnsupportedOperationException e) {
                    return null;
                }
            } catch (MalformedURLException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private HashMap filterParams(HashMap params) {
        // The copy leaves the config's own map untouched by the removals below.
        HashMap<String, String> clone = new HashMap<>(params);
        clone.keySet().removeAll(ReservedParams.KEYS);

        // "volume" is kept only for downlink, and "timeout" is dropped when getDaService() equals
        // 4.
        if (!config.isDownlink()) {
            clone.remove("volume");
        }

        if (config.getDaService() == 4) {
            clone.remove("timeout");
        }

        return clone;
    }

    private HashMap buildOperationParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("test", config.buildTypeName());
        params.put("sid", sessionId);
        params.put("uid", uid);
        params.put("nbi", "no");
        params.put("group", String.valueOf(group));
        params.put("da_date", TimeUtils.formatIso8601Utc(System.currentTimeMillis(), Locale.getDefault()));
        params.put("da_server", config.getServerUrl() != null ? config.getServerUrl().toExternalForm() : "");

        String da_cell = null;
        switch (networkType.getNorm()) {
            case NORM_2G:
            case NORM_2GP:
            case NORM_3G:
            case NORM_3GP:
            case NORM_4G:
            case NORM_4GP:
            case NORM_GSM:
                da_cell = networkType.getKey() + ":" + cellIndex;
                break;
            case WIFI:
                da_cell = networkType.getKey() + ":" + wifiId;
                break;
            default:
                break;
        }
        if (da_cell != null) {
            params.put("da_cell", da_cell);
        }

        // With more than one socket it sends "yes" plus tmpid; otherwise "no" and no tmpid.
        if (config.getNbSocket() > 1) {
            params.put("multithreading", "yes");
            params.put("tmpid", tmpId);
        } else {
            params.put("multithreading", "no");
        }

        return params;
    }

    // Random id, never below 1024
    private String generateRandomId() {
        // Math.random() * 100000000 truncates to 0..99999999, and any draw below 1024 is redrawn;
        // a draw of 0.00001 gives 1000, so the loop runs again.
        long id = 0;
        while (id < 1024) {
            id = (long) (Math.random() * 100000000);
        }
        return String.valueOf(id);
    }

}
