package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * The network connectivity (netstat) manager's configuration ("network_connectivity_manager"):
 * whether it runs, the campaign its sessions belong to and the GPS settings of its location scans.
 */
public class NetworkConfig implements Matchable {
    private final boolean enabled;
    private final int campaignId;
    private final GpsConfiguration locationSettings;

    public NetworkConfig(boolean enabled, int campaignId, GpsConfiguration locationSettings) {
        this.enabled = enabled;
        this.campaignId = campaignId;
        this.locationSettings = locationSettings;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public GpsConfiguration getLocationSettings() {
        return locationSettings;
    }

    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof NetworkConfig)) {
            return false;
        }
        NetworkConfig config = (NetworkConfig) other;
        return enabled == config.enabled && campaignId == config.campaignId && locationSettings.equals(config.locationSettings);
    }
}
