/*
 * Gathers KPI parts for the host by running a set of named KpiProvider objects and a shared
 * InformationProviders bundle, then routing each request to the right source. The constructor
 * builds the fillers and data sources and then registers every provider by name. Registration also
 * maps each supported part class name and each StopReason to its provider. fillKpi2 and
 * fillKpiForSim handle common parts (SIM, radio, Wi-Fi, GPS, activity, IP) directly from the data
 * sources; any other part is passed to the provider that owns its class name. Lifecycle calls
 * start providers in ascending key order and stop them in reverse, and reloadChangedProviders
 * swaps out providers whose config changed.
 */
package app.monitor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation;
import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformationProvider;
import com.v3d.android.library.core.provider.PermissionMonitor;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.BeaconKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioEventKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.MultiSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import activity.ActivityInformation;
import agent.impl.IdentifierManager;
import connection.ConnectionKpiProvider;
import device.DeviceInfo;
import app.exception.CodedException;
import app.callback.GatewayCallback;
import kpi.gateway.GatewayKpiProvider;
import app.events.LocationInformation;
import location.client.LocationClient;
import location.client.LocationRequest;
import logging.Log2;
import app.network.ConnectionState;
import app.privacy.AnonymousFilter;
import lifecycle.StopReason;
import app.activity.ActivityRecognitionProvider;
import sim.SimIdentifier;
import app.probe.SimInformationExtended;
import app.probe.SimInformationManager;
import kpi.KpiSnapshot;
import network.NetworkTechnology;
import usage.AppUsageKpiProvider;
import volume.ApplicationVolumeProvider;
import app.wifi2.WifiInformation;
import wifi.WifiMacSource;
import app.wifiscan.WifiAccessPointScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KpiProviderService extends BaseManager implements Refreshable {
    /**
     * These fillers are static, so every instance of this service shares them. updateFillers
     * changes wifiFiller's thresholds and channels for all of them at once.
     */
    private static final ToggleStateMapper signalCollector = new ToggleStateMapper();
    private static final ActivityCollector activityCollector = new ActivityCollector();
    private static final IpAddressConfigMapper simCollector = new IpAddressConfigMapper();
    private static final GpsKpiMapper gpsFiller = new GpsKpiMapper();
    private static final ActivityKpiMapper activityFiller = new ActivityKpiMapper();
    private static final BeaconKpiPartFiller beaconFiller = new BeaconKpiPartFiller();
    private static final WifiKpiFiller wifiFiller = new WifiKpiFiller();
    private static final WifiAccessPointsKpiCalculator wifiApFiller = new WifiAccessPointsKpiCalculator();
    private final Looper looper;
    private final CellFilter cellFilter;
    /**
     * Maps each registration key, such as "02_NETWORK-PROVIDER", to its provider. Lifecycle,
     * lookup and reload code all read this map. It is concurrent, so reloadChangedProviders can
     * put into it while it iterates the same map.
     */
    private final ConcurrentHashMap<String, KpiProvider> providers = new ConcurrentHashMap();
    private final TaskManager batteryMonitor;
    private final ConfigurationManager netConfig;
    private final ManagerRegistry kpiSource;
    /**
     * Maps a part's full runtime class name to the provider key that owns it. Lookups use the
     * exact class, so a subclass of a registered part does not match.
     */
    private final ConcurrentHashMap<String, String> providerNamesByPartClass = new ConcurrentHashMap();
    /**
     * Despite its name, this maps each StopReason to the provider object that claimed it first,
     * not to a name.
     */
    private final HashMap<StopReason, KpiProvider> providerNamesByEvent = new HashMap();
    /**
     * Holds the live location request for each GPS or activity part started through
     * startCollecting, so stopCollecting can find and cancel it.
     */
    protected final Map<EQKpiInterface, LocationRequest> collectors = new HashMap();
    private final IdentifierManager callbacks;
    private final KpiProviderHost eventDispatcher;
    private final ProbeComponents radioSupport;
    private final PermissionHelper kpiFactory;
    private final AnonymousFilter telephony;
    private final RadioKpiFiller radioFiller;
    private final NeighborRadioKpiMapper neighborFiller;
    private final IpAddressKpiMapper ipFiller;
    private final List providerClasses;
    private final RadioEventCollector radioEventHandler;
    private final LicenseManager connectionInfo;
    private final WifiAccessPointScanner wifiScanner;
    private final InformationProviders dataSources;
    private final SimCardManager scheduler;
    /**
     * Shared singleton state, handed to the event host and the activity provider.
     */
    private final CountrySelectionViewModel sharedState = CountrySelectionViewModel.getInstance();
    private final SimKpiPartBuilder simKpiPartBuilder;

    /**
     * Field order matters here. eventDispatcher and dataSources must exist before initProviders,
     * because createProvider passes the dispatcher to every provider and calls
     * dataSources.getCombinedProvider(). For the same reason, initProviders is the last step.
     */
    public KpiProviderService(Context context, Looper looper, ConditionSet config, ConfigurationManager netConfig, ManagerRegistry kpiSource, TaskManager batteryMonitor, LicenseManager connectionInfo, IdentifierManager callbacks, Broadcaster broadcaster, ProbeComponents radioSupport, PermissionHelper kpiFactory, AnonymousFilter telephony, SimCardManager scheduler, DatabaseRegistry registry, List providers) {
        super(context, config);
        this.looper = looper;
        this.netConfig = netConfig;
        this.callbacks = callbacks;
        this.kpiSource = kpiSource;
        this.batteryMonitor = batteryMonitor;
        this.connectionInfo = connectionInfo;
        this.eventDispatcher = new KpiProviderHost(context, this.sharedState, broadcaster, this);
        this.radioSupport = radioSupport;
        this.kpiFactory = kpiFactory;
        this.telephony = telephony;
        this.scheduler = scheduler;
        // The scanner gets the Wi-Fi system service through ContextCompat. fillWifiAccessPointsKpi
        // uses it only when forceScan is set.
        this.wifiScanner = new WifiAccessPointScanner(this.appContext, DeviceInfo.getInstance(), ContextCompat.getSystemService(this.appContext, WifiManager.class));
        this.cellFilter = new CellFilter(registry.getDataDatabase());
        this.simKpiPartBuilder = new SimKpiPartBuilder(kpiSource.getAgentSettingsManager());
        this.radioFiller = new RadioKpiFiller(providers, true);
        this.neighborFiller = new NeighborRadioKpiMapper(providers);
        this.ipFiller = new IpAddressKpiMapper();
        this.providerClasses = providers;
        // The lambda lets the data sources ask for a full snapshot. It leads to buildSnapshot,
        // which fills the snapshot and sends it on to eventDispatcher.
        this.dataSources = new InformationProviders(context, telephony, (stopReason, kpiEvent, simSlot) -> this.buildSnapshot(stopReason, kpiEvent, simSlot));
        // Needs both dataSources and radioFiller, so it is built after them.
        this.radioEventHandler = new RadioEventCollector(this.dataSources, this.radioFiller);
        // Registration runs inside Log2.measureTime so its duration is measured under the given
        // label.
        initProviders();
    }

    private void initProviders() {
        Log2.measureTime("EQKpiProviderService::initProviders", () -> this.registerProviders());
    }

    /**
     * Adds one provider per fixed key. The order of these calls decides who owns a shared part
     * class or event, as the comment in registerProvider explains. After all the adds, the event
     * host gets the providers and the data-source fillers are configured from the same
     * ConditionSet. The method returns null in every case.
     */
    private Object registerProviders() {
        this.addProvider("02_NETWORK-PROVIDER", this.createProvider(this.getContext(), "02_NETWORK-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("03_BATTERY-PROVIDER", this.createProvider(this.getContext(), "03_BATTERY-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("04_DEVICE-PROVIDER", this.createProvider(this.getContext(), "04_DEVICE-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("05_SIM-PROVIDER", this.createProvider(this.getContext(), "05_SIM-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("06_SCREEN-PROVIDER", this.createProvider(this.getContext(), "06_SCREEN-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("07_CONNECTION-PROVIDER", this.createProvider(this.getContext(), "07_CONNECTION-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("08_ACTIVITY-PROVIDER", this.createProvider(this.getContext(), "08_ACTIVITY-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("22_CUSTOM-PROVIDER", this.createProvider(this.getContext(), "22_CUSTOM-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("11_ISHO-PROVIDER", this.createProvider(this.getContext(), "11_ISHO-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("12_COVERAGE-PROVIDER", this.createProvider(this.getContext(), "12_COVERAGE-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("13_APPLICATION-PROVIDER", this.createProvider(this.getContext(), "13_APPLICATION-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("17_VOICE-PROVIDER", this.createProvider(this.getContext(), "17_VOICE-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("18_APP-STATS-VOL-PROVIDER", this.createProvider(this.getContext(), "18_APP-STATS-VOL-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("19_APP-STATS-USAGE-PROVIDER", this.createProvider(this.getContext(), "19_APP-STATS-USAGE-PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        this.addProvider("21_GATEWAY_PROVIDER", this.createProvider(this.getContext(), "21_GATEWAY_PROVIDER", (ConditionSet) this.getConfig2(), this.eventDispatcher, this.scheduler, this.callbacks));
        // The host gets a new HashMap copied from providers. Later puts into providers, such as
        // replacements from reloadChangedProviders, do not change this copy.
        this.eventDispatcher.addProviders(new HashMap(this.providers));
        this.updateFillers((ConditionSet) this.getConfig2());
        return null;
    }

    static GpsKpiMapper getGpsFiller() {
        return gpsFiller;
    }

    static ActivityKpiMapper getActivityFiller() {
        return activityFiller;
    }

    /**
     * Returns Class.getName(), the binary name, so a nested part class appears with a '$'
     * separator. Every lookup key in providerNamesByPartClass comes from this method.
     */
    private String getClassName(Class<? extends EQKpiInterface> eqKpiInterface) {
        return eqKpiInterface.getName();
    }

    /**
     * Picks a concrete provider by key and gives it the matching config section, found by class in
     * the ConditionSet. If that section is absent, the result is null and addProvider or
     * replaceProvider skips it. So a missing config section quietly leaves that provider out.
     */
    private KpiProvider createProvider(Context context, String name, ConditionSet config, KpiEventCallback eventCallback, SimCardManager scheduler, IdentifierManager callbacks) {
        KpiProvider provider = null;
        // Every provider built below shares this one combined location client from the data
        // sources.
        LocationClient locationProvider = this.dataSources.getCombinedProvider();
        switch (name) {
            case "02_NETWORK-PROVIDER":
                FeatureToggle signalConfig = (FeatureToggle)config.findByClass(FeatureToggle.class);
                if (signalConfig != null) {
                    provider = new NetworkKpiProvider(context, signalConfig, this.telephony, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "22_CUSTOM-PROVIDER":
                ServiceStatus customConfig = (ServiceStatus)config.findByClass(ServiceStatus.class);
                if (customConfig != null) {
                    provider = new CustomKpiProvider(context, customConfig, this.netConfig, this.kpiFactory, eventCallback, new CustomDataSource(context), this, locationProvider, this.looper);
                }
                break;
            case "03_BATTERY-PROVIDER":
                SimpleToggle batteryConfig = (SimpleToggle)config.findByClass(SimpleToggle.class);
                if (batteryConfig != null) {
                    provider = new BatteryMonitor(context, batteryConfig, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "12_COVERAGE-PROVIDER":
                ScanSettings coverageConfig = (ScanSettings)config.findByClass(ScanSettings.class);
                if (coverageConfig != null) {
                    provider = new CoverageKpiProvider(context, coverageConfig, this.netConfig, this.kpiFactory, eventCallback, this.scheduler, this, locationProvider, this.looper);
                }
                break;
            case "17_VOICE-PROVIDER":
                ConditionalSettings systemAppConfig = (ConditionalSettings)config.findByClass(ConditionalSettings.class);
                if (systemAppConfig != null) {
                    // The voice key uses a factory method rather than a constructor. It is also
                    // the only branch that passes kpiSource together with telephony.
                    provider = SystemAppSelector.create(context, this.looper, systemAppConfig, this.netConfig, eventCallback, this.kpiFactory, this, locationProvider, this.kpiSource, this.telephony);
                }
                break;
            case "18_APP-STATS-VOL-PROVIDER":
                MonitorSettings appVolumeConfig = (MonitorSettings)config.findByClass(MonitorSettings.class);
                if (appVolumeConfig != null) {
                    provider = new ApplicationVolumeProvider(context, appVolumeConfig, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "21_GATEWAY_PROVIDER":
                ListBackedRule gatewayKpiConfig = (ListBackedRule)config.findByClass(ListBackedRule.class);
                if (gatewayKpiConfig != null) {
                    provider = new GatewayKpiProvider(context, gatewayKpiConfig, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "04_DEVICE-PROVIDER":
                VersionConfig deviceConfig = (VersionConfig)config.findByClass(VersionConfig.class);
                if (deviceConfig != null) {
                    provider = new DeviceKpiService(context, deviceConfig, this.telephony, this.netConfig, this.kpiFactory, this.kpiSource, eventCallback, callbacks, this, locationProvider, this.looper, new WifiMacSource());
                }
                break;
            case "07_CONNECTION-PROVIDER":
                RoamingSettings connectionConfig = (RoamingSettings)config.findByClass(RoamingSettings.class);
                if (connectionConfig != null) {
                    provider = new ConnectionKpiProvider(context, connectionConfig, this.telephony, this.netConfig, this.kpiFactory, eventCallback, this.connectionInfo, this, locationProvider, this.radioSupport, this.looper);
                }
                break;
            case "06_SCREEN-PROVIDER":
                FeatureToggle2 screenConfig = (FeatureToggle2)config.findByClass(FeatureToggle2.class);
                if (screenConfig != null) {
                    provider = new ScreenStateProvider(context, screenConfig, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "08_ACTIVITY-PROVIDER":
                LocationActivityConfig activityConfig = (LocationActivityConfig)config.findByClass(LocationActivityConfig.class);
                if (activityConfig != null) {
                    provider = new ActivityRecognitionProvider(context, activityConfig, this.netConfig, this.kpiFactory, this.sharedState, eventCallback, this, locationProvider, this.looper);
                }
                break;
            case "13_APPLICATION-PROVIDER":
                ApplicationUsageConfig applicationConfig = (ApplicationUsageConfig)config.findByClass(ApplicationUsageConfig.class);
                if (applicationConfig != null) {
                    provider = new ApplicationKpiProvider(context, applicationConfig, this.netConfig, this.kpiFactory, eventCallback, this, locationProvider, this.looper, this.kpiSource);
                }
                break;
            case "19_APP-STATS-USAGE-PROVIDER":
                ProviderConfig appUsageConfig = (ProviderConfig)config.findByClass(ProviderConfig.class);
                if (appUsageConfig != null) {
                    provider = new AppUsageKpiProvider(context, appUsageConfig, this.netConfig, this.kpiFactory, eventCallback, this.batteryMonitor, this, locationProvider, this.looper);
                }
                break;
            // Any key without a case also gives null. The register methods then ignore it without
            // an error.
            default:
                provider = null;
        }

        return provider;
    }

    /**
     * Builds a snapshot that uses one timestamp taken at the start. The same value goes into the
     * snapshot and into onKpiEvent. With a SIM slot, radio and SIM info come from that slot's
     * subscription; without one, they come through fillKpi2.
     */
    private void buildSnapshot(StopReason stopReason, EQKpiEventInterface kpiEvent, SimIdentifier simSlot) {
        long now = System.currentTimeMillis();
        EQSnapshotKpi snapshot = new EQSnapshotKpi();
        snapshot.setTimeStamp(now);
        if (simSlot != null) {
            this.fillKpiForSim(simSlot.getSlotIndex(), snapshot.getRadioInfo());
        } else {
            this.fillKpi2(snapshot.getRadioInfo());
        }

        if (simSlot != null) {
            this.fillKpiForSim(simSlot.getSlotIndex(), snapshot.getSimInfo());
        } else {
            this.fillKpi2(snapshot.getSimInfo());
        }

        this.fillKpi2(snapshot.getWiFiInfo());
        this.fillKpi2(snapshot.getBatteryInfo());
        // The bearer is WIFI only when the Wi-Fi part reports CONNECTED. Otherwise it copies the
        // radio technology, so for example a device on cellular data with Wi-Fi only scanning
        // reports the radio technology.
        ConnectionState connectionStatus = snapshot.getWiFiInfo().getStatus();
        if (connectionStatus == ConnectionState.CONNECTED) {
            snapshot.getTechnologyInfo().setTechnologyBearer(EQNetworkType.WIFI);
        } else {
            snapshot.getTechnologyInfo().setTechnologyBearer(snapshot.getRadioInfo().getTechnology());
        }

        this.eventDispatcher.onKpiEvent(stopReason, kpiEvent, now, snapshot);
    }

    /**
     * This is the registration used at first setup. It never overwrites existing part or event
     * owners.
     */
    private void addProvider(String name, KpiProvider provider) {
        this.registerProvider(name, provider, false);
    }

    // When replace is set, existing kpi part and event mappings are overwritten by the new provider
    private void registerProvider(String name, KpiProvider provider, boolean replace) {
        if (provider != null) {
            Log2.info("EXAMPLE-EQ-KPI-PROVIDER", "KpiProviderHost::addProvider(" + name + ")");
            this.providers.put(name, provider);
            ArrayList<Class<? extends EQKpiInterface>> mobileClasses = provider.getSupportedKpis();
            if (mobileClasses != null) {
                for(Class<? extends EQKpiInterface> mobile : mobileClasses) {
                    String className = this.getClassName(mobile);
                    // The first provider to register a part class owns it unless replace is set.
                    // This makes the order of the addProvider calls significant: 22_CUSTOM is
                    // added before 11 to 21 and wins any shared part.
                    if (!this.providerNamesByPartClass.containsKey(className) || replace) {
                        this.providerNamesByPartClass.put(className, name);
                    }
                }
            }

            // Each event goes to the first provider that claims it. A later claim only logs a
            // warning unless replace is set.
            HashSet<StopReason> events = provider.getDependencies();
            if (events != null) {
                Log2.info("EXAMPLE-EQ-KPI-PROVIDER", "KpiProviderHost::addProvider() Provider support " + events.size() + " Events");
                Iterator eventIterator = events.iterator();

                while(eventIterator.hasNext()) {
                    StopReason event = (StopReason)eventIterator.next();
                    if (!this.providerNamesByEvent.containsKey(event) || replace) {
                        Log2.info("EXAMPLE-EQ-KPI-PROVIDER", "KpiProviderHost::addProvider() Add event " + event);
                        this.providerNamesByEvent.put(event, provider);
                    } else {
                        Log2.warning("EXAMPLE-EQ-KPI-PROVIDER", "KpiProviderHost::addProvider() event already exist" + event);
                    }
                }
            }
        }

    }

    /**
     * Used only by reload. The key must already be registered, or this throws
     * UnsupportedOperationException. A null replacement is ignored, so the old entry stays in the
     * map.
     */
    private void replaceProvider(String key, KpiProvider provider) {
        if (provider != null) {
            KpiProvider oldMonitor = this.providers.get(key);
            if (oldMonitor != null) {
                this.registerProvider(key, provider, true);
            } else {
                throw new UnsupportedOperationException("[reload provider] Can't reload missing provider " + key);
            }
        }

    }

    /**
     * Passes optional config sections to the shared data sources and fillers. For the status,
     * network, IP and neighbor settings, a missing section keeps the previous setting. A missing
     * WifiSettings section instead resets every Wi-Fi threshold and the channel set to null.
     */
    private void updateFillers(ConditionSet config) {
        ThresholdOption cellConfig = (ThresholdOption)config.findByClass(ThresholdOption.class);
        if (cellConfig != null) {
            this.dataSources.getStatusProvider().setConfig(signalCollector.toState(cellConfig));
        }

        LocationActivityConfig networkConfig = (LocationActivityConfig)config.findByClass(LocationActivityConfig.class);
        if (networkConfig != null) {
            this.dataSources.getNetworkProvider().setConfig(activityCollector.collect(networkConfig));
        }

        IpAddressConfig addressConfig = (IpAddressConfig)config.findByClass(IpAddressConfig.class);
        if (addressConfig != null) {
            this.dataSources.getIpAddressProvider().setConfig(simCollector.toIpConfig(addressConfig));
        }

        ThresholdSetting thresholdConfig = (ThresholdSetting)config.findByClass(ThresholdSetting.class);
        if (thresholdConfig != null) {
            // The neighbor filler's limit comes from the threshold value in the ThresholdSetting
            // section.
            this.neighborFiller.setLimit(thresholdConfig.getThreshold());
        }

        WifiSettings wifiConfig = (WifiSettings)config.findByClass(WifiSettings.class);
        if (wifiConfig != null) {
            wifiFiller.setRssiThreshold(wifiConfig.getRssiThreshold());
            wifiFiller.setSinrThreshold(wifiConfig.getSinrThreshold());
            wifiFiller.setChannels(wifiConfig.getChannels());
        } else {
            wifiFiller.setRssiThreshold(null);
            wifiFiller.setSinrThreshold(null);
            wifiFiller.setChannels((Set)null);
        }

    }

    public ManagerRegistry getKpiSource() {
        return this.kpiSource;
    }

    /**
     * Runs each provider's own onStart first. Then it tells every data-source monitor that
     * permissions have changed, so the monitors re-check what they are allowed to read.
     */
    @Override
    protected void onStart() {
        Log2.debug("EXAMPLE-EQ-KPI-PROVIDER", "alertPermissionsChangedProviders()");

        for (Map.Entry<String, KpiProvider> entry : this.providers.entrySet()) {
            entry.getValue().onStart();
        }

        Iterator monitorIterator = this.dataSources.getProviders().iterator();

        while(monitorIterator.hasNext()) {
            PermissionMonitor monitor = (PermissionMonitor)monitorIterator.next();
            monitor.onPermissionsChanged();
        }

    }

    /**
     * Collects the required permissions of every provider that is both enabled and available. The
     * result is a set, so a permission requested by several providers appears once. A null array
     * is skipped.
     */
    @Override
    public Collection<String> getItems2() {
        Set<String> permissions = new HashSet();
        Iterator entryIterator = this.providers.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, KpiProvider> entry = (Map.Entry)entryIterator.next();
            KpiProvider provider = (KpiProvider)entry.getValue();
            if (provider.isProviderEnabled()) {
                if (!provider.isAvailable()) {
                    continue;
                }

                String[] names = provider.getRequiredPermissions();
                if (names != null) {
                    permissions.addAll(Arrays.asList(names));
                }
            }
        }

        return permissions;
    }

    /**
     * The data sources are registered before any provider starts, so providers can read them from
     * their first start2 call.
     */
    @Override
    protected void doStart() {
        Log2.debug("EXAMPLE-EQ-KPI-PROVIDER", "start()");
        this.dataSources.register();
        ArrayList<String> keyList = new ArrayList(this.providers.keySet());
        // Keys have two-digit numeric prefixes, so text order matches number order. For example,
        // 02_NETWORK-PROVIDER starts before 21_GATEWAY_PROVIDER, and 22_CUSTOM-PROVIDER starts
        // last even though it was added eighth.
        Collections.sort(keyList);
        Iterator keyIterator = keyList.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            KpiProvider monitor = this.providers.get(key);
            if (monitor != null) {
                monitor.start2();
            }
        }

    }

    @Override
    protected void doStop(StopReason stopReason) {
        Log2.debug("EXAMPLE-EQ-KPI-PROVIDER", "stop()");
        ArrayList<String> keyList = new ArrayList(this.providers.keySet());
        // Providers stop in exactly the reverse of the start order. The data sources are
        // unregistered only after every provider has stopped.
        Collections.sort(keyList, Collections.reverseOrder());
        Iterator keyIterator = keyList.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            KpiProvider monitor = this.providers.get(key);
            if (monitor != null) {
                monitor.stop();
            }
        }

        this.dataSources.unregister();
    }

    /**
     * Fills a part for the default SIM. The first instanceof branch that matches wins, so a part
     * type that extends another listed type is handled by whichever branch comes first. Any other
     * part goes to the provider registered for its exact class name, or the method throws
     * UnsupportedOperationException.
     */
    public EQKpiInterface fillKpi2(EQKpiInterface kpi) {
        if (kpi instanceof EQSimKpiPart) {
            EQSimKpiPart simPart = (EQSimKpiPart)kpi;
            // Looks up the SIM with a null id. fillKpiForSim, by contrast, passes the subscription
            // id that belongs to a slot.
            SimInformationExtended simInformation = this.dataSources.getKpiProvider().findSim(null);
            return this.simKpiPartBuilder.fillSimKpiPart(simPart, simInformation);
        } else if (kpi instanceof MultiSimKpiPart) {
            MultiSimKpiPart multiSim = (MultiSimKpiPart)kpi;
            // Adds one newly filled EQSimKpiPart per known SIM to the parts already in the list.
            // If no SIMs are known, the multi-SIM part comes back unchanged.
            List<SimInformationExtended> allSims = this.dataSources.getKpiProvider().getSims();

            for (SimInformationExtended simInformation : allSims) {
                multiSim.getSimKpiParts().add(this.simKpiPartBuilder.fillSimKpiPart(new EQSimKpiPart(), simInformation));
            }

            return multiSim;
        } else if (kpi instanceof EQRadioKpiPart) {
            EQRadioKpiPart radioPart = (EQRadioKpiPart)kpi;
            SimInformationExtended simIdentifier = this.dataSources.getKpiProvider().findSim(null);
            // If no SIM is found, the subscription id passed to radioInformations is null.
            Integer subscriptionId = simIdentifier != null ? simIdentifier.getSubscriptionId() : null;
            List dataStates = this.dataSources.getDataProvider().radioInformations(subscriptionId);
            List cellStates = this.cellFilter.filter(dataStates);
            Log2.verbose("EXAMPLE-EQ-KPI-PROVIDER", "fillKpi(" + kpi + ") with " + dataStates + " to " + cellStates);
            // If the cell filter removes every entry, the radio part comes back unchanged instead
            // of being filled with an empty list.
            if (!cellStates.isEmpty()) {
                kpi = this.radioFiller.fillRadioKpi(radioPart, cellStates);
            } else {
                kpi = radioPart;
            }

            return (EQKpiInterface)kpi;
        } else if (kpi instanceof EQGpsKpiPart) {
            EQGpsKpiPart gpsPart = (EQGpsKpiPart)kpi;
            LocationInformation info = this.dataSources.getStatusProvider().getBestLocation();
            // With no best location yet, the GPS part comes back untouched.
            if (info != null) {
                kpi = gpsFiller.fillGpsKpi(gpsPart, info);
            } else {
                kpi = gpsPart;
            }

            return (EQKpiInterface)kpi;
        } else if (kpi instanceof EQActivityKpiPart) {
            EQActivityKpiPart activityPart = (EQActivityKpiPart)kpi;
            ActivityInformation info = this.dataSources.getNetworkProvider().getActivityState();
            return activityFiller.fillActivityKpi(activityPart, info);
        } else if (kpi instanceof BeaconKpiPart) {
            BeaconKpiPart beaconPart = (BeaconKpiPart)kpi;
            WifiInformation info = this.dataSources.getWifiProvider().getWifiInformation();
            return beaconFiller.fillKpiPart(beaconPart, info);
        } else if (kpi instanceof EQWiFiKpiPart) {
            EQWiFiKpiPart wifiPart = (EQWiFiKpiPart)kpi;
            WifiInformation info = this.dataSources.getWifiProvider().getWifiInformation();
            return wifiFiller.fillKpi(wifiPart, info);
        } else if (kpi instanceof EQIpAddressKpiPart) {
            EQIpAddressKpiPart ipPart = (EQIpAddressKpiPart)kpi;
            IpAddressInformationProvider collector = this.dataSources.getIpAddressProvider();
            // Fills a fresh Wi-Fi part through this same method to pick the IP source. If Wi-Fi is
            // under coverage, the Wi-Fi address is used. Otherwise a fresh SIM part supplies the
            // subscription id for the cellular address.
            EQWiFiKpiPart wifiPart = (EQWiFiKpiPart)this.fillKpi2(new EQWiFiKpiPart());
            IpAddressInformation address;
            if (wifiPart != null && wifiPart.isUnderCoverage()) {
                address = collector.findWifiIpAddress();
            } else {
                EQSimKpiPart simPart = (EQSimKpiPart)this.fillKpi2(new EQSimKpiPart());
                address = collector.findIpAddressBySubscriptionId(simPart.getSubscriptionId());
            }

            return this.ipFiller.fillKpi(ipPart, address);
        } else if (kpi instanceof NeighborRadioKpiPart) {
            NeighborRadioKpiPart radioPart = (NeighborRadioKpiPart)kpi;
            SimInformationExtended simIdentifier = this.dataSources.getKpiProvider().findSim(null);
            Integer subscriptionId = simIdentifier != null ? simIdentifier.getSubscriptionId() : null;
            List dataStates = this.dataSources.getDataProvider().radioInformations(subscriptionId);
            List cellStates = this.cellFilter.filter(dataStates);
            // Unlike the radio branch, the neighbor filler also gets an empty filtered list.
            return this.neighborFiller.fillNeighborRadios(radioPart, cellStates);
        } else {
            // Generic path: the part's class name leads to a provider key, and the key leads to a
            // provider. A break at any step ends in the exception below.
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider != null) {
                        return provider.adaptKpi(kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[fillKpi] No provider found for kpi part: " + partName);
        }
    }

    /**
     * Same as fillWifiAccessPointsKpi, but never requests a new scan.
     */
    public EQKpiInterface fillWifiAccessPoints(EQKpiInterface kpi, Set channels, int rssiThreshold24GHz, int rssiThreshold5GHz, int sinrThreshold24GHz, int sinrThreshold5GHz) {
        return this.fillWifiAccessPointsKpi(kpi, channels, rssiThreshold24GHz, rssiThreshold5GHz, sinrThreshold24GHz, sinrThreshold5GHz, false);
    }

    /**
     * Any part that is not WifiAccessPointsKpiPart comes back as given. The thresholds and
     * channels are built into a new configuration on each call, separate from the shared
     * wifiFiller settings.
     */
    public EQKpiInterface fillWifiAccessPointsKpi(EQKpiInterface kpi, Set channels, int rssiThreshold24GHz, int rssiThreshold5GHz, int sinrThreshold24GHz, int sinrThreshold5GHz, boolean forceScan) {
        EQKpiInterface result = kpi;
        if (kpi instanceof WifiAccessPointsKpiPart) {
            WifiAccessPointsKpiPart wifiPart = (WifiAccessPointsKpiPart)kpi;
            // The Wi-Fi information is read before any scan is requested. So a forced scan does
            // not affect this call's result; it only refreshes data for later calls.
            WifiInformation info = this.dataSources.getWifiProvider().getWifiInformation();
            if (forceScan) {
                this.wifiScanner.startScanIfIdle();
            }

            WifiAccessPointsKpiCalculator.WifiConfiguration config = new WifiAccessPointsKpiCalculator.WifiConfiguration(channels, rssiThreshold24GHz, rssiThreshold5GHz, sinrThreshold24GHz, sinrThreshold5GHz);
            result = wifiApFiller.fillWifiKpi(wifiPart, info, config);
        }

        return result;
    }

    /**
     * Only providers that also implement Refreshable are refreshed. The data sources are refreshed
     * after them.
     */
    @Override
    public void refresh() {
        Iterator providerIterator = this.providers.values().iterator();

        while(providerIterator.hasNext()) {
            KpiProvider provider = (KpiProvider)providerIterator.next();
            if (provider instanceof Refreshable) {
                ((Refreshable)provider).refresh();
            }
        }

        this.dataSources.refresh();
    }

    /**
     * Returns an empty list when the key is unknown or the provider does not store samples.
     */
    public ArrayList getHistory(String providerName, long beginTime, long endTime) {
        KpiProvider provider = this.providers.get(providerName);
        if (provider instanceof SampleStore) {
            return ((SampleStore)provider).getSamples(beginTime, endTime);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Needs the gateway provider to be registered and to implement ResultBuilder. Otherwise it
     * throws UnsupportedOperationException.
     */
    public KpiSnapshot getGatewayKpi(List kpis) {
        if (this.providers.containsKey("21_GATEWAY_PROVIDER")) {
            KpiProvider provider = this.providers.get("21_GATEWAY_PROVIDER");
            if (provider instanceof ResultBuilder) {
                return ((ResultBuilder)provider).buildResult(kpis);
            }
        }

        throw new UnsupportedOperationException("[fillKpi] No provider found for kpi part: 21_GATEWAY_PROVIDER");
    }

    @Override
    public String getName() {
        return "ProviderService";
    }

    /**
     * Does nothing for an unknown key or a provider without sample storage.
     */
    public void resetProvider(String providerName) {
        KpiProvider provider = this.providers.get(providerName);
        if (provider instanceof SampleStore) {
            ((SampleStore)provider).reset();
        }

    }

    /**
     * The result comes back through the callback, not a return value. The provider must be a
     * GatewayKpiProvider, or this throws.
     */
    public void fillGateway(List kpis, GatewayCallback callback) {
        if (this.providers.containsKey("21_GATEWAY_PROVIDER")) {
            KpiProvider provider = this.providers.get("21_GATEWAY_PROVIDER");
            if (provider instanceof GatewayKpiProvider) {
                ((GatewayKpiProvider)provider).requestGatewayScan(kpis, callback);
                return;
            }
        }

        throw new UnsupportedOperationException("[fillKpi] No provider found for kpi part: 21_GATEWAY_PROVIDER");
    }

    /**
     * For each provider, compares its current config with the section of the same class in the new
     * ConditionSet. If they differ, it stops the provider, builds a new one for the same key,
     * registers it with replace, and starts whichever provider the map now holds. The fillers are
     * then updated and the data sources registered again.
     */
    public void reloadChangedProviders(ConditionSet config) {
        Iterator entryIterator = this.providers.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, KpiProvider> entry = (Map.Entry)entryIterator.next();
            KpiProvider monitor = entry.getValue();
            KpiProviderConfig newConfig = monitor.getConfig();
            // The config class of the running provider picks which section of the new ConditionSet
            // to compare against.
            if (!newConfig.isSameConfig(config.findByClass(newConfig.getClass()))) {
                Log2.debug("EXAMPLE-EQ-KPI-PROVIDER", "Reload provider " + (String)entry.getKey() + ", config has changed");
                monitor.stop();
                KpiProvider replacement = this.createProvider(this.getContext(), (String)entry.getKey(), config, this.eventDispatcher, this.scheduler, this.callbacks);
                this.replaceProvider(entry.getKey(), replacement);
                // Reads back the map entry. If the replacement was null, the entry is still the
                // provider that was just stopped, so that one is started again.
                monitor = this.providers.get(entry.getKey());
                if (monitor != null) {
                    monitor.start2();
                }
            } else {
                Log2.debug("EXAMPLE-EQ-KPI-PROVIDER", "No config changes for provider " + (String)entry.getKey());
            }
        }

        this.updateFillers(config);
        this.dataSources.register();
    }

    /**
     * Registers the callback with the event host on this service's looper. Each provider named in
     * the reply then enables the feature under the callback's service name. Returns true when at
     * least one provider was named.
     */
    public boolean notifyProvidersUpdated(CallSessionListener callback) {
        ArrayList<String> providerNames = this.eventDispatcher.registerCallbacks(callback, this.looper);
        Iterator nameIterator = providerNames.iterator();

        while(nameIterator.hasNext()) {
            String providerName = (String)nameIterator.next();
            KpiProvider provider = this.providers.get(providerName);
            if (provider != null) {
                provider.enableFeature(callback.getServiceName());
            }
        }

        return providerNames.size() > 0;
    }

    /**
     * Like fillKpi2, but tied to one SIM slot. The slot is turned into a subscription id once at
     * the start. If no subscription is found for the slot, the SIM, radio and cellular IP parts
     * come back unchanged.
     */
    public EQKpiInterface fillKpiForSim(int slotIndex, EQKpiInterface kpi) {
        SimInformationManager simIdProvider = this.dataSources.getKpiProvider();
        Integer subscriptionId = simIdProvider.getSubscriptionId(slotIndex);
        if (kpi instanceof EQSimKpiPart) {
            EQSimKpiPart simPart = (EQSimKpiPart)kpi;
            if (subscriptionId != null) {
                SimInformationExtended simInformation = simIdProvider.findSim(subscriptionId);
                return this.simKpiPartBuilder.fillSimKpiPart(simPart, simInformation);
            } else {
                return kpi;
            }
        } else if (kpi instanceof EQRadioKpiPart) {
            EQRadioKpiPart radioPart = (EQRadioKpiPart)kpi;
            if (subscriptionId != null) {
                List dataStates = this.dataSources.getDataProvider().radioInformations(subscriptionId);
                List cellStates = this.cellFilter.filter(dataStates);
                Log2.verbose("EXAMPLE-EQ-KPI-PROVIDER", "fillKpi(" + slotIndex + ", " + kpi + ") with " + dataStates + " to " + cellStates);
                if (!cellStates.isEmpty()) {
                    return this.radioFiller.fillRadioKpi(radioPart, cellStates);
                } else {
                    return radioPart;
                }
            } else {
                return kpi;
            }
        } else if (kpi instanceof EQIpAddressKpiPart) {
            EQIpAddressKpiPart ipPart = (EQIpAddressKpiPart)kpi;
            // The technology part has no direct branch here, so this recursion reaches the generic
            // path below. It needs a SimAwareProvider that owns EQTechnologyKpiPart, or it throws.
            EQTechnologyKpiPart technologyPart = (EQTechnologyKpiPart)this.fillKpiForSim(slotIndex, new EQTechnologyKpiPart());
            IpAddressInformation address;
            // A WIFI bearer uses the Wi-Fi address even when the slot has no subscription id.
            if (technologyPart.getTechnologyBearer().getGeneration() == NetworkTechnology.WIFI) {
                address = this.dataSources.getIpAddressProvider().findWifiIpAddress();
                return this.ipFiller.fillKpi(ipPart, address);
            } else if (subscriptionId != null) {
                address = this.dataSources.getIpAddressProvider().findIpAddressBySubscriptionId(subscriptionId);
                return this.ipFiller.fillKpi(ipPart, address);
            } else {
                return kpi;
            }
        } else {
            // Other parts go only to a provider that implements SimAwareProvider. A provider
            // without that interface leads to the exception below.
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider instanceof SimAwareProvider) {
                        return ((SimAwareProvider)provider).fillKpiForSim(slotIndex, kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[fillKpiForSim] No provider found for kpi part: " + partName);
        }
    }

    /**
     * Throws CodedException with code Integer.MAX_VALUE for a null part or an unmapped class. A
     * mapped key that is missing from providers gives null instead.
     */
    public KpiProvider getProviderFor(EQKpiInterface kpi) throws CodedException {
        if (kpi != null) {
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    return this.providers.get(providerName);
                }
            }

            throw new CodedException(Integer.MAX_VALUE, "No provider Found");
        } else {
            throw new CodedException(Integer.MAX_VALUE, "Parameter uninitialized");
        }
    }

    /**
     * Flushes a provider that stores samples. Any other key is ignored.
     */
    public void closeProvider(String providerName) {
        KpiProvider provider = this.providers.get(providerName);
        if (provider instanceof SampleStore) {
            ((SampleStore)provider).flush();
        }

    }

    /**
     * The reverse of notifyProvidersUpdated. It unregisters the callback and disables the feature
     * on each provider the host names. Returns true when at least one provider was named.
     */
    public boolean notifyProvidersChanged(CallSessionListener callback) {
        ArrayList<String> providerNames = this.eventDispatcher.unregisterCallbacks(callback);
        Iterator nameIterator = providerNames.iterator();

        while(nameIterator.hasNext()) {
            String providerName = (String)nameIterator.next();
            KpiProvider provider = this.providers.get(providerName);
            if (provider != null) {
                provider.disableFeature(callback.getServiceName());
            }
        }

        return providerNames.size() > 0;
    }

    /**
     * Radio event parts are tracked per slot by the radio event handler. Other parts need their
     * owning provider to implement KpiChecker, or the method throws.
     */
    public boolean startCollectingForSim(int slotIndex, EQKpiInterface kpi) {
        if (kpi instanceof EQRadioEventKpiPart) {
            this.radioEventHandler.addPart(slotIndex, (EQRadioEventKpiPart)kpi);
            return true;
        } else {
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider instanceof KpiChecker) {
                        return ((KpiChecker)provider).checkKpiAvailable(slotIndex, kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[start collecting] No provider found for kpi part: " + partName);
        }
    }

    /**
     * GPS and activity parts are collected through location requests on this service's looper.
     * Every other part is passed to its owning provider's accepts method.
     */
    public boolean startCollecting(EQKpiInterface kpi) {
        if (!(kpi instanceof EQGpsKpiPart) && !(kpi instanceof EQActivityKpiPart)) {
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider != null) {
                        return provider.accepts(kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[start collecting] No provider found for kpi part: " + partName);
        } else {
            LocationClient locationProvider = this.dataSources.getCombinedProvider();
            LocationRequest locationRequest;
            if (kpi instanceof EQGpsKpiPart) {
                // The GPS callback writes each new location into the same part object, so the
                // caller's part stays current until stopCollecting cancels the request.
                locationRequest = locationProvider.requestWithoutActivity(this.looper, new LocationRequest.RequestCallback() {
                    @Override
                    public void onLocationInformation(LocationInformation previousInfo, LocationInformation newInfo) {
                        super.onLocationInformation(previousInfo, newInfo);
                        EQGpsKpiPart gpsPart = (EQGpsKpiPart)kpi;
                        KpiProviderService.getGpsFiller().fillGpsKpi(gpsPart, newInfo);
                    }

                    @Override
                    public void onRequestFinished(LocationRequest request, LocationInformation info, ActivityInformation activityInformation) {
                    }
                });
            } else {
                // The activity request fills the part on each activity update and ignores location
                // updates.
                locationRequest = locationProvider.requestWithActivity(this.looper, new LocationRequest.RequestCallback() {
                    @Override
                    public void onActivityInformation(ActivityInformation info) {
                        EQActivityKpiPart activityPart = (EQActivityKpiPart)kpi;
                        KpiProviderService.getActivityFiller().fillActivityKpi(activityPart, info);
                    }

                    @Override
                    public void onRequestFinished(LocationRequest request, LocationInformation info, ActivityInformation activityInformation) {
                    }
                });
            }

            // The request is stored before it is added to the client, so stopCollecting can find
            // it as soon as it is live.
            this.collectors.put(kpi, locationRequest);
            locationProvider.addRequest(locationRequest);
            return true;
        }
    }

    /**
     * Radio event parts are removed without using the slot index. Other parts are passed to the
     * owning KpiChecker's checkKpi with the slot.
     */
    public boolean stopCollectingForSim(int slotIndex, EQKpiInterface kpi) {
        if (kpi instanceof EQRadioEventKpiPart) {
            this.radioEventHandler.removePart((EQRadioEventKpiPart)kpi);
            return true;
        } else {
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider instanceof KpiChecker) {
                        return ((KpiChecker)provider).checkKpi(slotIndex, kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[stop collecting] No provider found for kpi part: " + partName);
        }
    }

    public boolean stopCollecting(EQKpiInterface kpi) {
        // This is checked first, so radio event parts never reach the generic provider lookup when
        // they are stopped.
        if (kpi instanceof EQRadioEventKpiPart) {
            this.radioEventHandler.removePart((EQRadioEventKpiPart)kpi);
            return true;
        } else if (!(kpi instanceof EQGpsKpiPart) && !(kpi instanceof EQActivityKpiPart)) {
            String partName = this.getClassName(kpi.getClass());
            if (this.providerNamesByPartClass.containsKey(partName)) {
                String providerName = this.providerNamesByPartClass.get(partName);
                if (providerName != null) {
                    KpiProvider provider = this.providers.get(providerName);
                    if (provider != null) {
                        return provider.matchesKpi(kpi);
                    }
                }
            }

            throw new UnsupportedOperationException("[stop collecting] No provider found for kpi part: " + partName);
        } else {
            // Returns true even when no request was stored for this part. The entry is removed
            // from collectors before cancel.
            LocationRequest request = this.collectors.remove(kpi);
            if (request != null) {
                request.cancel();
            }

            return true;
        }
    }

    /**
     * Gives callers the same InformationProviders instance this service registers and unregisters.
     */
    public InformationProviders getDataSources() {
        return this.dataSources;
    }

    /**
     * Returns the live concurrent map itself, so the caller sees later replacements.
     */
    public ConcurrentHashMap<String, KpiProvider> getProviders() {
        return this.providers;
    }

    /**
     * Implemented by the event host passed to each provider. buildSnapshot calls it with the
     * snapshot's own timestamp as now.
     */
    public interface KpiEventCallback {
        void onKpiEvent(StopReason stopReason, EQKpiEventInterface kpiEvent, long now, EQSnapshotKpi kpi);
    }
}
