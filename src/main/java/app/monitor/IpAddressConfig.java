/*
 * Immutable settings for an IP address lookup: whether it runs, the server asked, which values are
 * read (public address, internet service provider, private address), how long an answer is cached,
 * and the roaming mode. isSameConfig compares every field, so a caller can tell when a new
 * configuration differs from the running one.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import gps.configuration.GpsConfiguration;

/**
 * The IP address provider's configuration: the lookup server (the Wi-Fi section's URL, else the
 * portal's "ip" service), which addresses and the internet service provider it reads, how long an
 * answer is kept, and the roaming mode (FeatureConfigFactory named it PortalFeature).
 */
public class IpAddressConfig implements KpiProviderConfig {
    private final boolean enabled;
    private final String server;
    private final boolean publicIpAddress;
    private final boolean internetServiceProvider;
    private final boolean privateIpAddress;
    private final long cacheDuration;
    private final RoamingMode roamingMode;

    public IpAddressConfig(boolean enabled, String server, boolean publicIpAddress, boolean internetServiceProvider, boolean privateIpAddress, long cacheDuration, RoamingMode roamingMode) {
        this.enabled = enabled;
        this.server = server;
        this.publicIpAddress = publicIpAddress;
        this.internetServiceProvider = internetServiceProvider;
        this.privateIpAddress = privateIpAddress;
        this.cacheDuration = cacheDuration;
        this.roamingMode = roamingMode;
    }

    public String getServer() {
        return server;
    }

    public boolean getPublicIpAddress() {
        return publicIpAddress;
    }

    public boolean getInternetServiceProvider() {
        return internetServiceProvider;
    }

    public boolean getPrivateIpAddress() {
        return privateIpAddress;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns a new default GpsConfiguration on each call; none of this configuration's fields
     * feed into it.
     */
    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        // Null or any other provider's configuration is never the same, since instanceof is false
        // for both.
        if (!(other instanceof IpAddressConfig)) {
            return false;
        }
        IpAddressConfig config = (IpAddressConfig) other;
        // Precondition: this configuration's server is non-null, because it is compared with
        // equals. The other's server may be null, and then the result is false. All seven fields
        // must agree for true.
        return enabled == config.enabled && server.equals(config.server) && publicIpAddress == config.publicIpAddress
                && internetServiceProvider == config.internetServiceProvider && privateIpAddress == config.privateIpAddress
                && cacheDuration == config.cacheDuration && roamingMode == config.roamingMode;
    }
}
