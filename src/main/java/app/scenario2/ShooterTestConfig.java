/*
 * Configures a shooter test from host URLs, an optional port and URL, and a string-keyed parameter
 * map read afresh by each getter. The getters turn entries into a timeout, thresholds, a channel
 * set, scan flags, a direction check and a CPE list, with defaults or null for missing or
 * malformed values. createStepDetector assembles a best-server selector, a Wi-Fi scanner, a
 * snapshot merger and a KPI post-processor and hands them with this object to a ShooterTest.
 * Equality and hashing use hosts, parameters, port and URL only.
 */
package app.scenario2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.v3d.android.library.core.configuration.RoamingMode;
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
import app.wifiscan.WifiAccessPointScanner;
import cpe.CpeListParser;
import java.util.Collections;
import device.DeviceInfo;
import app.monitor.BestServerSelector;
import app.monitor.ParallelServerProbe;
import app.monitor.BestServerStore;
import app.monitor.CounterRegistry;
import app.monitor.DnsResolver;
import app.monitor.HostResolver;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.PermissionHelper;
import app.monitor.RequestFactory;
import app.monitor.ServerList;
import app.monitor.ShooterKpiBuilder;
import app.monitor.ShooterTest;
import app.monitor.SnapshotMerger;
import app.monitor.StatusMapper;
import logging.Log2;
import measurement.TestType;
import gps.configuration.GpsConfiguration;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import services.ToggleableService;

public class ShooterTestConfig extends AbstractTestConfig implements ToggleableService
{
    /**
     * Entries are read as String under fixed names such as "timeout" or "da_direction"; a
     * non-String value there makes the reading getter throw ClassCastException.
     */
    private final HashMap parameters;
    private final List hosts;
    /**
     * Holds the hosts' external forms, built once in the constructor, so equals and hashCode
     * compare strings instead of URL objects.
     */
    private final List urlStrings;
    private final Integer port;
    private final URL url;
    private int sampleCount;

    private final CpeListParser listParser;

    public ShooterTestConfig(boolean iIsEnabled,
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
        super(iIsEnabled, roamingAllowed, servers, filters, settings, roamingMode);
        
        hosts = iHosts;
        parameters = iParameters;
        port = iPort;
        this.url = url;
        // Must follow the hosts assignment, since toUrlStrings sizes its list from the hosts field
        // and would throw NullPointerException before it.
        urlStrings = toUrlStrings(iHosts);
        this.sampleCount = sampleCount;
        listParser = new CpeListParser();
    }
    
    private int parseIntOr(String iValue, int defaultValue) {
        // Falls back to the default on any parse failure, null included: "-65" gives -65, "abc" or
        // "" give defaultValue.
        int ret = defaultValue;

        try {
            ret = Integer.parseInt(iValue);
        } catch (Exception iExceptionOk) {}

        return ret;
    }

    private List toUrlStrings(List iUrls) {
        // Casts each element to URL, so a non-URL entry throws ClassCastException; a null list
        // throws NullPointerException.
        List ret = new ArrayList(hosts.size());

        for (URL url : (List<URL>) iUrls) {
            ret.add(url.toExternalForm());
        }

        return ret;
    }

    // URL-encoded, comma-separated list of channel numbers
    private Set parseJalveTia(String iChannels) {
        // The TreeSet orders channels and removes repeats: "6,1,6" yields {1, 6}.
        Set channels = new TreeSet();

        try {
            iChannels = URLDecoder.decode(iChannels, "UTF-8");

            String[] tabChannels = iChannels.split(",");

            for (String s : tabChannels) {
                // An empty or non-numeric item throws NumberFormatException, caught as
                // IllegalArgumentException; parsing stops there and only earlier channels are
                // kept, so "1,,3" yields {1}.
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
            // parseBoolean never throws: true only for "true" in any case, false otherwise,
            // including for null.
            ret = Boolean.parseBoolean(iValue);
        } catch (Exception iExceptionOk) {}

        return ret;
    }

    private Long parseLong(String iValue) {
        // Gives null, not 0, when the value is absent or not a valid long.
        Long val = null;

        try {
            val = Long.parseLong(iValue);
        } catch (Exception iExceptionOk) {}

        return val;
    }

    public int getTimeout() {
        // Missing or non-numeric "timeout" yields 3 * 60 * 1000 = 180000.
        return parseIntOr((String) parameters.get("timeout"), 3 * 60 * 1000);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public List getHosts() {
        return hosts;
    }

    // a missing direction counts as direction "2"
    @Override
    public boolean isEnabled3() {
        String direction = (String)parameters.get("da_direction");
        // Any other value, such as "1", returns false; the comparison is case-sensitive and exact.
        return direction == null || direction.equals("2");
    }

    public Set getJalveTia() {
        String channels = (String) parameters.get("jalvetia");
        // A missing or empty "jalvetia" returns the shared Collections.EMPTY_SET instead of
        // parsing.
        Set jalveTia = Collections.EMPTY_SET;

        // Non-empty input can still give an empty set when its first item fails to parse.
        if (channels != null && !channels.isEmpty()) {
            jalveTia = parseJalveTia(channels);
        }

        return jalveTia;
    }

    public boolean isCpeScan() {
        // Only "true", ignoring case, enables it.
        return parseBoolOr((String) parameters.get("cpescan"), false);
    }

    public boolean isWifiScan() {
        String wifiScan = (String) parameters.get("wifiscan");
        // Unlike isCpeScan, "yes" also counts here, but only in lower case; "true" in any case is
        // accepted through parseBoolOr.
        return parseBoolOr(wifiScan, false) || "yes".equals(wifiScan);
    }

    @Override
    public boolean equals(Object iOther) {
        if (this == iOther) {
            return true;
        }

        // getClass() comparison means subclass instances never equal a ShooterTestConfig and vice
        // versa.
        if (iOther != null && this.getClass() == iOther.getClass()) {
            ShooterTestConfig other = (ShooterTestConfig) iOther;

            // Only hosts, parameters, port and URL are compared; sampleCount and the base-class
            // fields are ignored.
            if (!urlStrings.equals(other.urlStrings)) {
                return false;
            }

            if (!parameters.equals(other.parameters)) {
                return false;
            }

            // Two null ports count as equal; null against a value does not.
            if (port != null) {
                if (!port.equals(other.port)) {
                    return false;
                }
            } else if (other.port != null) {
                return false;
            }

            // External forms are compared so equality stays textual; URL.equals can trigger host
            // name resolution.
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

    public int getSampleCount() {
        return sampleCount;
    }

    @Override
    public TestType getService() {
        return TestType.SHOOTER;
    }

    public int getCiRssi24Threshold() {
        // RSSI thresholds default to -70 for both bands.
        return parseIntOr((String) parameters.get("ci_rssi_24ghz_threshold"), -70);
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field with the 31 multiplier, so equal configs hash equally; a
        // null port or URL adds 0.
        int result = this.urlStrings.hashCode();

        result = 31 * result + parameters.hashCode();
        result = 31 * result + (port != null ? port.hashCode() : 0);
        return 31 * result + (url != null ? url.toExternalForm().hashCode() : 0);
    }

    public int getCiRssi5Threshold() {
        return parseIntOr((String) parameters.get("ci_rssi_5ghz_threshold"), -70);
    }

    public int getCiSinr24Threshold() {
        // SINR thresholds default to 15 for both bands.
        return parseIntOr((String) parameters.get("ci_sinr_24ghz_threshold"), 15);
    }

    public int getCiSinr5Threshold() {
        return parseIntOr((String) parameters.get("ci_sinr_5ghz_threshold"), 15);
    }

    public List getCpeList() {
        // Null when "cpelist" is missing or decoding or parsing fails with
        // IllegalArgumentException; a present list comes back as a new ArrayList.
        List ret = null;
        String cpeList = (String) parameters.get("cpelist");

        if (cpeList != null) {
            try {
                cpeList = URLDecoder.decode(cpeList, "UTF-8");

                ret = new ArrayList(listParser.parse(cpeList));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log2.info("V3D-EQ-SCENARIO", e.getMessage());
            }
        }

        return ret;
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
        // hashCode() is passed to the store, so configs that are equal share the same value and
        // any change to hosts, parameters, port or URL alters it.
        BestServerStore bestServerStore = new BestServerStore(context, "com.v3d.equalcore.best_score_server_prefs", hashCode());
        // Requires the hosts list to be an ArrayList; any other List implementation throws
        // ClassCastException at this cast.
        ServerList serverList = new ServerList(bestServerStore, (ArrayList) getHosts());
        DnsResolver dnsResolver = new DnsResolver(new HostResolver());
        ParallelServerProbe selector2 = new ParallelServerProbe();
        
        // The request combines this config's URL, hosts, port, test type and parameters, with null
        // for the first argument.
        BestServerSelector selector = new BestServerSelector(bestServerStore,
                                                             serverList,
                                                             dnsResolver,
                                                             selector2,
                                                             new RequestFactory().createRequest(null,
                                                                                                getUrl(),
                                                                                                getHosts(),
                                                                                                getPort(),
                                                                                                getService(),
                                                                                                getParameters()),
                                                             eventLooper);
        
        StatusMapper statusMapper = new StatusMapper();
        ShooterKpiBuilder kpiBuilder = new ShooterKpiBuilder();
        
        Context appContext = context.getApplicationContext();
        // The WifiManager comes from the application context so it is not bound to a shorter-lived
        // context such as an Activity.
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

        WifiAccessPointScanner wifiScanner = new WifiAccessPointScanner(context, DeviceInfo.getInstance(), wifiManager);
        // The CPE thresholds reach the merger as Long values that are null when unset or invalid.
        SnapshotMerger merger = new SnapshotMerger(getCpeRssi24Threshold(), getCpeRssi5Threshold(), getCpePhyRate24Threshold(), getCpePhyRate5Threshold());
        CounterRegistry counterMgr = new CounterRegistry();
        KpiPostProcessorEngine postProcessor = new KpiPostProcessorEngine(counterMgr.getLambda(), context, anonymousFilter, managerRegistry);
        
        // A new ShooterTest with new collaborators is built on every call; none is reused.
        return new ShooterTest(context,
                               this,
                               anonymousFilter,
                               terminationChecker,
                               managerRegistry,
                               kpiProviderHost,
                               eventListeners,
                               eventLooper,
                               selector,
                               statusMapper,
                               kpiBuilder,
                               wifiScanner,
                               postProcessor,
                               merger);
    }
    
    public Integer getPort() {
        return port;
    }

    public Long getCpePhyRate24Threshold() {
        String value = (String) parameters.get("cpe_phy_rate_24ghz_threshold");
        return parseLong(value);
    }

    public Long getCpePhyRate5Threshold() {
        String value = (String) parameters.get("cpe_phy_rate_5ghz_threshold");
        return parseLong(value);
    }

    public HashMap getParameters() {
        return parameters;
    }

    public URL getUrl() {
        return url;
    }

    public Long getCpeRssi24Threshold() {
        String value = (String) parameters.get("cpe_rssi_24ghz_threshold");
        return parseLong(value);
    }

    public Long getCpeRssi5Threshold() {
        String value = (String) parameters.get("cpe_rssi_5ghz_threshold");
        return parseLong(value);
    }
}
