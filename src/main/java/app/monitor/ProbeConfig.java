/*
 * Holds one measurement probe's label, server URL, transitions, version, test type and a
 * string-to-string settings map. Typed getters parse settings on each call and fall back to fixed
 * defaults when a key is missing or unparsable, so nothing is cached and a changed map shows at
 * once. Direction and service number combine into a type name. Equality and hashing cover every
 * field, including the whole settings map.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import measurement.TestType;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ProbeConfig
{
    private final String label;
    private final ArrayList transitions;
    private final HashMap<String, String> settings;

    protected final URL serverUrl;
    private final Integer version;
    private final TestType type;

    public ProbeConfig(final String transitionLabel,
                       final URL serverUrl,
                       final ArrayList transitions,
                       final Integer configVersion,
                       final TestType testType,
                       final HashMap<String, String> settings) {
        label = transitionLabel;
        this.serverUrl = serverUrl;
        version = configVersion;
        type = testType;
        this.settings = settings;
        this.transitions = transitions;
    }

    /**
     * Any parse failure, including a missing key that arrives as null, returns the fallback. For
     * example, "abc" for port gives 80.
     */
    private int parseIntOr(final String raw, final int fallback) {
        try {
            return Integer.parseInt(raw);
        } catch (Exception e) {
            return fallback;
        }
    }
    private long parseLongOr(final String raw, final long fallback) {
        try {
            return Long.parseLong(raw);
        } catch (Exception e) {
            return fallback;
        }
    }
    private boolean parseBoolOr(final String raw, final boolean fallback) {
        // Matching is exact and case-sensitive: only "true" or "yes" give true, so "TRUE" or "1"
        // give false, and null gives the fallback.
        return (raw == null) ? fallback : ("true".equals(raw) || "yes".equals(raw));
    }

    public int getRssi24ghzThreshold() {
        return parseIntOr(settings.get("ci_rssi_24ghz_threshold"), -70);
    }

    public int getRssi5ghzThreshold() {
        return parseIntOr(settings.get("ci_rssi_5ghz_threshold"), -70);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ProbeConfig that = (ProbeConfig) o;

        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (!transitions.equals(that.transitions)) return false;
        if (!settings.equals(that.settings)) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (serverUrl != null ? !serverUrl.equals(that.serverUrl) : that.serverUrl != null)
            return false;
        return type == that.type;
    }

    public EQDirection getDirection() {
        return isDownlink()
                ? EQDirection.INCOMING
                : EQDirection.OUTGOING;
    }

    public int getLogsExtraTime() {
        return parseIntOr(settings.get("logsextratime"), 0);
    }

    public Integer getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + transitions.hashCode();
        result = 31 * result + settings.hashCode();
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (serverUrl != null ? serverUrl.hashCode() : 0);
        result = 31 * result + type.hashCode();
        return result;
    }

    public long getPhyRate24ghzThreshold() {
        return parseLongOr(settings.get("cpe_phy_rate_24ghz_threshold"), 30);
    }

    public long getPhyRate5ghzThreshold() {
        return parseLongOr(settings.get("cpe_phy_rate_5ghz_threshold"), 40);
    }

    /**
     * Returns the same map the object holds. Changing it changes the getters' results and also
     * equals and hashCode.
     */
    public HashMap<String, String> getSettings() {
        return settings;
    }

    public int getPort() {
        return parseIntOr(settings.get("port"),80);
    }

    public URL getServerUrl() {
        return serverUrl;
    }

    public int getPostTimeout() {
        return parseIntOr(settings.get("posttimeout"),30000);
    }

    public ArrayList getTransitions() {
        return transitions;
    }

    public TestType getType() {
        return type;
    }

    public int getDaService()
    {
        return parseIntOr(settings.get("da_service"), 1);
    }

    public int getNbSocket()
    {
        return parseIntOr(settings.get("nbsocket"), 1);
    }

    /**
     * Combines the da_service number with the direction suffix. For example, da_service "2" with
     * da_direction missing gives "flashtestDL". Service 4 gives "score" with no suffix, and an
     * unknown number like 9 with direction "1" gives "unknownUL".
     */
    String buildTypeName() {
        final String suffix = isDownlink() ? "DL" : "UL";
        switch (getDaService()) {
            case 1: return "shooter" + suffix;
            case 2: return "flashtest" + suffix;
            case 3: return "packetloss" + suffix;
            case 4: return "score";
            default: return "unknown" + suffix;
        }
    }

    /**
     * Scoring tests read emodel_duration with a default of 10000. Every other type reads timeout
     * with a default of 180000.
     */
    public int getTimeout()
    {
        switch (type) {
            case SCORING:
                return parseIntOr(settings.get("emodel_duration"), 10000);
            default:
                return parseIntOr(settings.get("timeout"), 180000);
        }
    }

    public String getLabel() {
        return label;
    }

    public long getVolume()
    {
        // The default is Integer.MAX_VALUE widened to long, not Long.MAX_VALUE.
        return parseLongOr(settings.get("volume"), Integer.MAX_VALUE);
    }

    public boolean isDownlink()
    {
        final String raw = settings.get("da_direction");
        // A missing direction counts as downlink. Only "2" otherwise means downlink, so "1" or any
        // other text means uplink.
        return (raw == null) || ("2".equals(raw));
    }

    public boolean isLogsEnabled()
    {
        return parseBoolOr(settings.get("logs"), false);
    }

    public boolean isWifiScanEnabled()
    {
        return parseBoolOr(settings.get("wifiscan"), false);
    }
}
