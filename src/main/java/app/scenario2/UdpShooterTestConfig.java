/*
 * Configures a UDP shooter test from host URLs, an optional port and URL, and a string-keyed
 * parameter map. The constructor reads the "test" entry once into a direction code from which
 * isDownload, getDirection and getTestName are derived; the other getters parse entries on each
 * call with defaults for bad values. createStepDetector builds a Wi-Fi scanner and a KPI
 * post-processor and passes them with this object to a UdpShooterScenario, with no server
 * selection step. equals and hashCode use hosts, parameters, port and URL only.
 */
package app.scenario2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.privacy.AnonymousFilter;
import app.scenario.UdpShooterScenario;
import app.wifiscan.WifiAccessPointScanner;
import cpe.CpeListParser;
import java.util.Collections;
import device.DeviceInfo;
import app.monitor.CounterRegistry;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import gps.configuration.GpsConfiguration;
import logging.Log2;
import measurement.TestType;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.ServiceProvider;

public class UdpShooterTestConfig extends AbstractTestConfig implements ServiceProvider
{
    private final HashMap parameters;
    private final List hosts;
    private final List urlStrings;
    private final Integer port;
    private final URL url;
    private int sampleCount;
    private final CpeListParser listParser;
    /**
     * Set only in the constructor from the "test" entry.
     */
    private int direction;

    public UdpShooterTestConfig(boolean isEnabled,
                                boolean roamingAllowed,
                                List servers,
                                List filters,
                                GpsConfiguration settings,
                                List iHosts,
                                HashMap iParameters,
                                Integer iPort,
                                URL url,
                                RoamingMode roamingMode,
                                int sampleCount) {
        super(isEnabled, roamingAllowed, servers, filters, settings, roamingMode);
        
        // Starts at 0 so any "test" value other than the two names below leaves the direction
        // unknown.
        direction = 0;
        hosts = iHosts;
        parameters = iParameters;
        // 2 = download, 1 = upload, 0 = unknown
        String test = (String)iParameters.get("test");
        // Matching ignores case, so "UDPDL" also selects download; a null parameter map throws
        // NullPointerException at the get above.
        if (test != null && test.equalsIgnoreCase("udpdl")) {
            direction = 2;
        } else if (test != null && test.equalsIgnoreCase("udpul")) {
            direction = 1;
        }

        port = iPort;
        this.url = url;
        // Must stay after the hosts assignment: toUrlStrings reads the hosts field for its size.
        urlStrings = toUrlStrings(iHosts);
        this.sampleCount = sampleCount;
        listParser = new CpeListParser();
    }

    private int parseIntOr(String iValue, int defaultValue) {
        // Returns defaultValue whenever parsing fails, null included; "9000" gives 9000, "9k"
        // gives the default.
        int ret = defaultValue;

        try {
            ret = Integer.parseInt(iValue);
        } catch (Exception iExceptionOk) {}

        return ret;
    }

    private List toUrlStrings(List iUrls) {
        // Each element is cast to URL, so a non-URL entry throws ClassCastException; the order of
        // hosts is kept.
        List ret = new ArrayList(hosts.size());

        for (URL url : (List<URL>) iUrls) {
            ret.add(url.toExternalForm());
        }

        return ret;
    }

    // URL-encoded, comma-separated list of channel numbers
    private Set parseJalveTia(String iChannels) {
        // TreeSet sorts and deduplicates, so "3, 1, 3" yields {1, 3} after trimming.
        Set channels = new TreeSet();

        try {
            iChannels = URLDecoder.decode(iChannels, "UTF-8");

            String[] tabChannels = iChannels.split(",");

            for (String s : tabChannels) {
                // The first empty or non-numeric item throws NumberFormatException, caught below
                // as IllegalArgumentException, which keeps only the channels read before it.
                channels.add(Integer.parseInt(s.trim()));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Log2.error("V3D-EQ-CONFIG", e.getMessage());
        }

        return channels;
    }

    private boolean parseBoolOr(String iValue, boolean defaultValue) {
        boolean ret = defaultValue;

        try {
            // parseBoolean never throws; it gives true only for "true" in any case.
            ret = Boolean.parseBoolean(iValue);
        } catch (Exception iExceptionOk) {}

        return ret;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isDownload() {
        // Only an explicit "udpdl" test entry makes this true; unknown direction 0 counts as not
        // downloading.
        return direction == 2;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    @Override
    public boolean equals(Object iOther) {
        if (this == iOther) {
            return true;
        }

        // getClass() comparison keeps subclasses unequal to this class.
        if (iOther != null && this.getClass() == iOther.getClass()) {
            UdpShooterTestConfig other = (UdpShooterTestConfig) iOther;

            // direction is not compared, but it is derived from parameters, which are; sampleCount
            // and base-class fields are ignored.
            if (!urlStrings.equals(other.urlStrings)) {
                return false;
            }

            if (!parameters.equals(other.parameters)) {
                return false;
            }

            if (port != null) {
                if (!port.equals(other.port)) {
                    return false;
                }
            } else if (other.port != null) {
                return false;
            }

            // External forms keep the comparison textual; URL.equals may resolve hosts.
            if (url != null && other.url != null) {
                return url.toExternalForm().equals(other.url.toExternalForm());
            } else if (url == null && other.url == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int getCiRssi24Threshold() {
        String value = (String)parameters.get("ci_rssi_24ghz_threshold");
        // A missing or non-int value falls back to -70.
        return parseIntOr(value, -70);
    }

    @Override
    public TestType getService() {
        return TestType.UDP_SHOOTER;
    }

    public int getCiRssi5Threshold() {
        String value = (String)parameters.get("ci_rssi_5ghz_threshold");
        return parseIntOr(value, -70);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the 31 multiplier; a null port or URL
        // contributes 0.
        int result = urlStrings.hashCode();

        result = 31 * result + parameters.hashCode();
        result = 31 * result + (port != null ? port.hashCode() : 0);
        return 31 * result + (url != null ? url.toExternalForm().hashCode() : 0);
    }

    public int getCiSinr24Threshold() {
        String value = (String)parameters.get("ci_sinr_24ghz_threshold");
        // SINR thresholds default to 15 when unset or invalid.
        return parseIntOr(value, 15);
    }

    public int getCiSinr5Threshold() {
        String value = (String)parameters.get("ci_sinr_5ghz_threshold");
        return parseIntOr(value, 15);
    }

    public EQDirection getDirection()
    {
        // Unknown direction 0 falls to OUTGOING as well, so a config with no valid "test" entry
        // reports upload.
        return isDownload() ? EQDirection.INCOMING : EQDirection.OUTGOING;
    }

    public String getTestName()
    {
        // Also "udpul" for direction 0, matching getDirection.
        return isDownload() ? "udpdl" : "udpul";
    }

    @Override
    public BaseScenario createStepDetector(Context context,
                                           KpiTerminationChecker terminationChecker,
                                           PermissionHelper permissionHelper,
                                           AnonymousFilter anonymousFilter,
                                           ManagerRegistry managerRegistry,
                                           KpiProviderService kpiProviderHost,
                                           List eventListeners,
                                           Looper eventLooper)
    {
        Context appContext = context.getApplicationContext();
        // The WifiManager is taken from the application context, not the context passed in.
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

        WifiAccessPointScanner wifiScanner = new WifiAccessPointScanner(context, DeviceInfo.getInstance(), wifiManager);
        CounterRegistry counterMgr = new CounterRegistry();
        KpiPostProcessorEngine postProcessor = new KpiPostProcessorEngine(counterMgr.getLambda(), context, anonymousFilter, managerRegistry);
        
        // Each call builds a new scenario; unlike the shooter and scoring configs, no best-server
        // selector or snapshot merger is built.
        return new UdpShooterScenario(context,
                                      this,
                                      terminationChecker,
                                      managerRegistry,
                                      kpiProviderHost,
                                      anonymousFilter,
                                      eventListeners,
                                      eventLooper,
                                      wifiScanner,
                                      postProcessor);
    }

    public Integer getPort() {
        return port;
    }

    public HashMap getParameters() {
        return parameters;
    }

    public int getServerPort() {
        // Reads the "port" parameter, separate from the port field returned by getPort; missing or
        // invalid values give 8080.
        String port = (String)parameters.get("port");
        return parseIntOr(port, 8080);
    }

    public URL getUrl() {
        return url;
    }

    public List getHosts() {
        return hosts;
    }

    public Set getJalveTia() {
        String channels = (String)parameters.get("jalvetia");
        // A missing or empty "jalvetia" returns the shared Collections.EMPTY_SET instead of
        // parsing.
        Set jalveTia = Collections.EMPTY_SET;

        // A non-empty value may still give an empty set if its first item does not parse.
        if (channels != null && !channels.isEmpty()) {
            jalveTia = parseJalveTia(channels);
        }

        return jalveTia;
    }

    public boolean isWifiScan() {
        String wifiScan = (String)parameters.get("wifiscan");
        // "yes" counts as on in lower case only, beside "true" in any case.
        return parseBoolOr(wifiScan, false) || "yes".equals(wifiScan);
    }
}
