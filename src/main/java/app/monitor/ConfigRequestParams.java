package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import java.net.MalformedURLException;
import java.net.URL;

import measurement.NodeRole;

/**
 * What a configuration request is made of (ConfigUpdater builds it from the update's settings,
 * NetworkConfigLoader reads it): the portal to ask, the configuration the agent has (-1 for none),
 * the device and software asking, and the last GPS fix. The configuration's "confurlforcehttp"
 * asks the portal over HTTP. Nothing forces a fetch of a configuration the agent has: the portal
 * answers 304 to it.
 */
public class ConfigRequestParams {
    private final URL url;
    private final boolean forceHttp;
    private final DeviceIdentity identity;
    private final EQGpsKpiPart gpsKpi;
    private final long configurationId;
    private final String manufacturer;
    private final String model;

    public ConfigRequestParams(URL url, String folder, DeviceIdentity identity, EQGpsKpiPart gpsKpi, long configurationId, int campaignId, int logLevel, boolean licenceActive, boolean forceHttp, NodeRole role, int groupId, String manufacturer, String model) {
        this.url = url;
        this.forceHttp = forceHttp;
        this.identity = identity;
        this.gpsKpi = gpsKpi;
        this.configurationId = configurationId;
        this.manufacturer = manufacturer;
        this.model = model;
    }

    public URL getServerAddress() {
        if (forceHttp && !"http".equalsIgnoreCase(url.getProtocol())) {
            try {
                return new URL("http", url.getHost(), url.getPort(), url.getFile());
            } catch (MalformedURLException e) {
                return url;
            }
        }
        return url;
    }

    public String getDeviceId() {
        return identity.getDeviceId();
    }

    public long getConfigurationId() {
        return configurationId;
    }

    public String getApplicationVersion() {
        return identity.getApplicationVersion();
    }

    public String getLibraryVersion() {
        return identity.getLibraryVersion();
    }

    public String getLanguage() {
        return identity.getLanguage();
    }

    public String getOsVersion() {
        return identity.getOsVersion();
    }

    public String getDeviceModel() {
        return model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public EQGpsKpiPart getLastGpsKpiPart() {
        return gpsKpi;
    }

    /** The request names no Wi-Fi location of its own (a transition's snapshot may give one). */
    public String getWifiLocation() {
        return null;
    }

    /** The request names no Wi-Fi digest of its own (a transition's snapshot may give one). */
    public String getWifiDigest() {
        return null;
    }

    public boolean isForceUpdate() {
        return false;
    }
}
