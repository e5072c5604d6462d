/*
 * Turns a possibly null server configuration, the user settings, a default configuration and an
 * activation mode into one RequestConfig through createSettings. The constructor stores its inputs
 * and builds three helpers from the same server configuration and settings, and those helpers are
 * then called from buildManagerMap and buildFeatures. Each builder checks for a missing
 * configuration and otherwise falls back to placeholder values such as -1, 0, false or
 * RoamingMode.OFF. Many builders use real server values only when campaignState equals
 * ActivationMode.DISABLED, and several also need advertising permission or settings readiness
 * first.
 */
package app.monitor;

import app.config3.LocationTracker;
import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import gps.configuration.GpsConfiguration;
import monitoring.MonitoringMode;
import measurement.NodeRole;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AgentManagerRegistry extends FeatureConfigFactory {
    private final DefaultConfig context;
    private final TelemetryConfig scenarioBuilder;
    private final ConfigurationPlugin configurationPlugin;
    /**
     * Many builders compare this with ActivationMode.DISABLED; only that mode lets server values
     * through, and any other mode yields their placeholder configuration.
     */
    private final ActivationMode campaignState;
    private final boolean enabled;
    private final InformationSource infoProvider;
    private final LocationTracker locationTracker;
    private final AccessPolicy featureSet;
    private final SettingsController settings;
    /**
     * May be null; each private getter that reads it checks for null first and returns -1, 0,
     * false, null or MonitoringMode.INACTIVE instead.
     */
    private final ServerConfiguration serverConfiguration;
    private final FilterBuilder filterBuilder;

    /**
     * The three helpers are built here from the same server configuration and settings this object
     * stores, so they work on the same data as the builders below.
     */
    public AgentManagerRegistry(DefaultConfig context, ServerConfiguration serverConfiguration, SettingsController settings,
                                boolean enabled, AccessPolicy featureSet, ActivationMode campaignState, ConfigurationPlugin configurationPlugin,
                                InformationSource infoProvider) {
        this.context = context;
        this.serverConfiguration = serverConfiguration;
        this.settings = settings;
        this.enabled = enabled;
        this.featureSet = featureSet;
        this.campaignState = campaignState;
        this.configurationPlugin = configurationPlugin;
        this.infoProvider = infoProvider;
        this.scenarioBuilder = new TelemetryConfig(serverConfiguration, settings);
        this.filterBuilder = new FilterBuilder(context, serverConfiguration, settings);
        this.locationTracker = new LocationTracker(serverConfiguration, settings, infoProvider);
    }

    /**
     * With no server configuration it returns fixed defaults: interval 3600, the default folder,
     * the portal URL from infoProvider or else the default base URL, no transitions, version and
     * campaign -1, log level 5, license and forced HTTP off, NodeRole.MASTER and roaming off.
     * Otherwise each server field is used, with dqatype and portalurl falling back to the default
     * folder and base URL when null, and the server roaming mode applied only once the settings
     * report ready.
     */
    private CollectionStepConfig buildUpdateConfig(DefaultConfig defaultConfig, SettingsController settingsController, ServerConfiguration serverConfiguration) {
        boolean isAdvertisingAllowed = settingsController.isAdvertisingAllowed();
        if (serverConfiguration == null) {
            return new CollectionStepConfig(isAdvertisingAllowed, 3600, defaultConfig.getFolder(), this.infoProvider.getPortalUrl() != null ? this.infoProvider.getPortalUrl() : defaultConfig.getBaseUrl(), new ArrayList(), -1, -1, 5, false, false, settingsController.isEnabledFlag(), NodeRole.MASTER, RoamingMode.OFF, 0, defaultConfig.getConfigurationVersion());
        }
        return new CollectionStepConfig(isAdvertisingAllowed, serverConfiguration.getConfiguration().getInterval(), serverConfiguration.getConfiguration().getDqatype() == null ? defaultConfig.getFolder() : serverConfiguration.getConfiguration().getDqatype(), serverConfiguration.getConfiguration().getPortalurl() == null ? defaultConfig.getBaseUrl() : serverConfiguration.getConfiguration().getPortalurl(), toTransitionList(serverConfiguration.getConfiguration().getTransitions()), serverConfiguration.getConfiguration().getVersion(), serverConfiguration.getConfiguration().getCampaignid(), serverConfiguration.getConfiguration().getLoglevel(), serverConfiguration.getConfiguration().getLicense().isLicenseActive(), serverConfiguration.getConfiguration().isConfurlforcehttp(), settingsController.isEnabledFlag(), getClusterStatus3(serverConfiguration), settingsController.isReady() ? serverConfiguration.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF, serverConfiguration.getConfiguration().getGroupId(), defaultConfig.getConfigurationVersion());
    }

    /**
     * Returns a disabled boot configuration with interval -1 unless a boot location exists and
     * campaignState is DISABLED. In that case interval and GPS come from the boot location, and
     * the enabled flag is true only when the settings report both opted out and advertising
     * allowed.
     */
    private BootConfiguration buildBootConfig(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        boolean z = true;
        if (serverConfiguration == null || serverConfiguration.getConfiguration().getBoot() == null || serverConfiguration.getConfiguration().getBoot().getLocation() == null || !this.campaignState.equals(ActivationMode.DISABLED)) {
            return new BootConfiguration(false, -1, false, new GpsConfiguration());
        }
        if (serverConfiguration.getConfiguration().getBoot() == null || !settingsController.isOptedOut() || !settingsController.isAdvertisingAllowed()) {
            z = false;
        }
        // Boot GPS goes through GpsSettingsResolver with the boot location's own Gps block, not
        // the top-level one used by buildGpsConfig.
        return new BootConfiguration(z, serverConfiguration.getConfiguration().getBoot().getLocation().getInterval(), false, GpsSettingsResolver.resolveGps(settingsController, serverConfiguration, serverConfiguration.getConfiguration().getBoot().getLocation().getGps()));
    }

    /**
     * KPI compression is read from this.context rather than the parameter; buildManagerMap passes
     * this.context, so both values come from the same object.
     */
    private FeatureFlags buildAgentSettings(DefaultConfig defaultConfig) {
        return new FeatureFlags(defaultConfig.isHttpEncryption(), this.context.isKpiCompression());
    }

    /**
     * Real values only with a configuration and DISABLED mode: advertising permission as the flag,
     * a fixed 14400, and the server log level and log URL; otherwise an empty DebugConfiguration.
     */
    private DebugConfiguration buildDebugConfig(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        return (serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) ? new DebugConfiguration() : new DebugConfiguration(settingsController.isAdvertisingAllowed(), 14400, serverConfiguration.getConfiguration().getLoglevel(), serverConfiguration.getConfiguration().getLogurl());
    }

    /**
     * True only when advertising is allowed, defaultConfig.isBestUserTechno() is true and
     * campaignState is DISABLED.
     */
    private BoolToggle buildUserMetricsConfig(DefaultConfig defaultConfig) {
        return new BoolToggle(this.settings.isAdvertisingAllowed() && defaultConfig.isBestUserTechno() && this.campaignState.equals(ActivationMode.DISABLED));
    }

    private AlertingConfiguration buildAlertingConfig() {
        return new AlertingConfiguration();
    }

    private AlwaysEnabledRule buildDeviceInfoConfig() {
        return new AlwaysEnabledRule();
    }

    /**
     * Returns an empty GeocodingConfig when there is no configuration or no geocoding block.
     * Otherwise geocoding is on only when the server enables it and the settings report opted out;
     * the timeout comes from the geocoding block, the enabled flag from the status key, the
     * interval from the spooler block, and the roaming mode from data collection once the settings
     * are ready.
     */
    private GeocodingConfig buildGeocodingConfig(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        RoamingMode roamingMode;
        if (serverConfiguration == null || serverConfiguration.getConfiguration().getGps().getGeocoding() == null) {
            return new GeocodingConfig();
        }
        boolean z = false;
        StatusKey buildStatusKey = buildStatusKey(serverConfiguration, settingsController);
        if (serverConfiguration.getConfiguration().getGps().getGeocoding().isEnable() && settingsController.isOptedOut()) {
            z = true;
        }
        long timeout = serverConfiguration.getConfiguration().getGps().getGeocoding().getTimeout();
        boolean isEnabled = buildStatusKey.isEnabled();
        int interval = serverConfiguration.getConfiguration().getSpooler().getInterval();
        if (settingsController.isReady()) {
            roamingMode = serverConfiguration.getConfiguration().getDataCollect().getRoamingMode();
        } else {
            roamingMode = RoamingMode.OFF;
        }
        return new GeocodingConfig(z, timeout, isEnabled, interval, roamingMode);
    }

    /**
     * Without a configuration or outside DISABLED mode it reports battery protection off, -1
     * thresholds and versions, MonitoringMode.INACTIVE and the default folder. Otherwise battery,
     * license, versions, DQA fields, GPS enable and roaming come from the server; here the roaming
     * mode is not gated on settings readiness.
     */
    private AgentInfoConfig buildAgentInfoConfig(ServerConfiguration serverConfiguration) {
        return (serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) ? new AgentInfoConfig(false, -1, -1, -1, false, MonitoringMode.INACTIVE, this.context.getFolder(), -1, null, false, RoamingMode.OFF, this.context.getMultiApp(), new ConfigFeatureFlags()) : new AgentInfoConfig(serverConfiguration.getConfiguration().getBatteryProtection().isEnable(), serverConfiguration.getConfiguration().getBatteryProtection().getThreshold(), serverConfiguration.getConfiguration().getVersion(), serverConfiguration.getConfiguration().getCampaignid(), serverConfiguration.getConfiguration().getLicense().isLicenseActive(), serverConfiguration.getConfiguration().getLicenseStateIdle(), serverConfiguration.getConfiguration().getDqatype() != null ? serverConfiguration.getConfiguration().getDqatype() : this.context.getFolder(), serverConfiguration.getConfiguration().getDqalastversion(), serverConfiguration.getConfiguration().getDqaurl(), serverConfiguration.getConfiguration().getGps().isEnable(), serverConfiguration.getConfiguration().getDataCollect().getRoamingMode(), this.context.getMultiApp(), new ConfigFeatureFlags(serverConfiguration.getConfiguration()));
    }

    /**
     * Status is 2 when there is no usable configuration or the server disables GPS, 3 when GPS is
     * on but settings.isOptedOut() is false, and 1 otherwise; for example GPS enabled and opted
     * out gives 1. Activity detection is on only when a location activity type block exists and is
     * enabled.
     */
    private GpsConfiguration buildGpsConfig() {
        if (this.serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) {
            return new GpsConfiguration(2, -1, -1, -1, -1, false);
        }
        Gps gps = this.serverConfiguration.getConfiguration().getGps();
        return new GpsConfiguration(!gps.isEnable() ? 2 : !this.settings.isOptedOut() ? 3 : 1, gps.getSearchtime(), gps.getAccuracy(), gps.getMode(), gps.getLocationtype(), gps.getLocationActivityType() != null && gps.getLocationActivityType().isEnable());
    }

    /**
     * Three outcomes: no configuration or a mode other than DISABLED gives a disabled spooler with
     * interval 900000; DISABLED without advertising permission gives a disabled spooler with
     * interval -1; otherwise the spooler is enabled with the server interval and limits. The first
     * two pass null to buildStatusKey, so their status key uses its fixed defaults.
     */
    private SpoolerConfig buildSpoolerConfig(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        RoamingMode roamingMode;
        if (serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) {
            return new SpoolerConfig(false, 900000, -1, -1, -1, buildStatusKey(null, settingsController), new GeocodingConfig(), RoamingMode.OFF, getGroupId4());
        } else if (!settingsController.isAdvertisingAllowed()) {
            return new SpoolerConfig(false, -1, -1, -1, -1, buildStatusKey(null, settingsController), new GeocodingConfig(), RoamingMode.OFF, getGroupId4());
        } else {
            int interval = serverConfiguration.getConfiguration().getSpooler().getInterval();
            int expirationtime = serverConfiguration.getConfiguration().getSpoolerLimit().getExpirationtime();
            int maxsizeabsolute = serverConfiguration.getConfiguration().getSpoolerLimit().getMaxsizeabsolute();
            int maxsizerelative = serverConfiguration.getConfiguration().getSpoolerLimit().getMaxsizerelative();
            StatusKey buildStatusKey = buildStatusKey(serverConfiguration, settingsController);
            GeocodingConfig geocodingConfig = buildGeocodingConfig(serverConfiguration, settingsController);
            if (settingsController.isReady()) {
                roamingMode = serverConfiguration.getConfiguration().getDataCollect().getRoamingMode();
            } else {
                roamingMode = RoamingMode.OFF;
            }
            return new SpoolerConfig(true, interval, expirationtime, maxsizeabsolute, maxsizerelative, buildStatusKey, geocodingConfig, roamingMode, getGroupId4());
        }
    }

    /**
     * Null yields the fixed size 100000 and time 30; otherwise the server's KPI notification size
     * and time are used. The enabled flag always comes from the settings.
     */
    private StatusKey buildStatusKey(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        return serverConfiguration == null ? new StatusKey(settingsController.isEnabledFlag(), 100000, 30) : new StatusKey(settingsController.isEnabledFlag(), serverConfiguration.getConfiguration().getKpinotificationsize(), serverConfiguration.getConfiguration().getKpinotificationtime());
    }

    private MonitoringMode getLicenseState() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        return serverConfiguration == null ? MonitoringMode.INACTIVE : serverConfiguration.getConfiguration().getLicenseStateIdle();
    }

    /**
     * Comlink is enabled only when the server interval is positive, advertising and data sharing
     * are both allowed, and the access policy allows comlink_manager, so an interval of 0 turns it
     * off even with every permission. ComlinkSettings takes its arguments positionally, so data
     * sharing fills its second slot and the settings' enabled flag its fourth.
     */
    private ComlinkSettings buildComlinkConfig(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy astate) {
        RoamingMode roamingMode;
        if (serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) {
            return new ComlinkSettings(false, false, 0, false, RoamingMode.OFF);
        }
        boolean z = serverConfiguration.getConfiguration().getComlink().getInterval() > 0 && settingsController.isAdvertisingAllowed() && settingsController.isDataSharingAllowed() && astate.allowsManager("comlink_manager");
        boolean isDataSharingAllowed = settingsController.isDataSharingAllowed();
        int interval = serverConfiguration.getConfiguration().getComlink().getInterval();
        boolean isEnabledFlag = settingsController.isEnabledFlag();
        if (settingsController.isReady()) {
            roamingMode = serverConfiguration.getConfiguration().getDataCollect().getRoamingMode();
        } else {
            roamingMode = RoamingMode.OFF;
        }
        return new ComlinkSettings(z, isDataSharingAllowed, interval, isEnabledFlag, roamingMode);
    }

    private boolean isLicenseActive4() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        return serverConfiguration != null && serverConfiguration.getConfiguration().getLicense().isLicenseActive();
    }

    private HashMap buildManagerMap() {
        DefaultEntrance configurationStepConfig;
        RoamingMode roamingMode;
        // Keys are fixed manager names; values are whatever each builder returns, and each call
        // builds a new map.
        HashMap hashMap = new HashMap();
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        hashMap.put("debug_manager", buildDebugConfig(serverConfiguration, this.settings));
        hashMap.put("boot_manager", buildBootConfig(serverConfiguration, this.settings));
        hashMap.put("spooler_manager", buildSpoolerConfig(serverConfiguration, this.settings));
        hashMap.put("device_information_manager", buildDeviceInfoConfig());
        hashMap.put("dao_manager", new DefaultStep());
        hashMap.put("coupon_manager", new CouponManagerConfig());
        hashMap.put("results_manager", buildResultsManager());
        hashMap.put("alerting_manager", buildAlertingConfig());
        hashMap.put("user_interface_data_manager", buildUserInterfaceConfig());
        hashMap.put("data_connectivity_manager", new DataConnectivityManager(false));
        hashMap.put("agent_info_manager", buildAgentInfoConfig(serverConfiguration));
        hashMap.put("agent_settings_manager", buildAgentSettings(this.context));
        hashMap.put("permission_manager", new ToggleState(this.settings.isAdvertisingAllowed()));
        CollectionStepConfig buildUpdateConfig = buildUpdateConfig(this.context, this.settings, serverConfiguration);
        hashMap.put("update_configuration_manager", buildUpdateConfig);
        // From here the local serverConfiguration stays the stored one only when the license is
        // active or idle-mode persistence is on, and is otherwise null. The provider, comlink,
        // survey, application statistics, scenario and information entries use it, so an inactive
        // license without persistence gives them their no-configuration defaults.
        if (isLicenseActive4() || this.context.isPersistDataInIdleMode()) {
            serverConfiguration = this.serverConfiguration;
        } else {
            serverConfiguration = null;
        }
        // Built once and used both inside the provider entry and as survey_manager, so both hold
        // the same ConditionMap.
        ConditionMap buildSurveys = buildSurveys(serverConfiguration, this.campaignState);
        hashMap.put("provider_manager", buildFeatureContainer(this.context, serverConfiguration, this.settings, this.featureSet, buildSurveys, this.campaignState));
        hashMap.put("comlink_manager", buildComlinkConfig(serverConfiguration, this.settings, this.featureSet));
        hashMap.put("survey_manager", buildSurveys);
        // Scenario roaming mode is OFF until settings are ready; once ready it is the server's
        // data-collection mode, or WIFI_ONLY without a stored configuration. This reads
        // this.serverConfiguration, not the filtered local value.
        RoamingMode roamingMode2 = RoamingMode.OFF;
        if (this.settings.isReady()) {
            ServerConfiguration serverConfiguration2 = this.serverConfiguration;
            if (serverConfiguration2 != null) {
                roamingMode = serverConfiguration2.getConfiguration().getDataCollect().getRoamingMode();
            } else {
                roamingMode = RoamingMode.WIFI_ONLY;
            }
        } else {
            roamingMode = roamingMode2;
        }
        hashMap.put("applications_statistics_manager", buildApplicationStatisticsFeature(serverConfiguration, this.settings, this.featureSet, this.campaignState));
        // Enabled only with advertising allowed and campaignState DISABLED; both branches build
        // the same chained tests and differ only in that first flag.
        if (!this.settings.isAdvertisingAllowed() || !this.campaignState.equals(ActivationMode.DISABLED)) {
            configurationStepConfig = new DefaultEntrance(false, this.settings.isEnabledFlag(), roamingMode, this.scenarioBuilder.buildChainedTests(serverConfiguration, this.settings, this.featureSet, this.enabled), new LinkedHashMap());
        } else {
            configurationStepConfig = new DefaultEntrance(true, this.settings.isEnabledFlag(), roamingMode, this.scenarioBuilder.buildChainedTests(serverConfiguration, this.settings, this.featureSet, this.enabled), new LinkedHashMap());
        }
        hashMap.put("scenario_manager", configurationStepConfig);
        hashMap.put("user_metrics_manager", buildUserMetricsConfig(this.context));
        // The same CollectionStepConfig instance is registered under a second key.
        hashMap.put("transition_detection_service", buildUpdateConfig);
        hashMap.put("information_manager", buildInformationFeature(serverConfiguration, this.infoProvider));
        return hashMap;
    }

    private URL getPortalUrl() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        if (serverConfiguration == null) {
            return null;
        }
        return serverConfiguration.getConfiguration().getPortalurl();
    }

    private EnabledCondition buildResultsManager() {
        return new EnabledCondition(true);
    }

    private int getCampaignId() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        return serverConfiguration == null ? -1 : serverConfiguration.getConfiguration().getCampaignid();
    }

    /**
     * SMS enrichment flag and gateway come from the server only in DISABLED mode with a
     * configuration present; otherwise an empty ResultStatus.
     */
    private ResultStatus buildSmsConfig() {
        return (this.serverConfiguration == null || !this.campaignState.equals(ActivationMode.DISABLED)) ? new ResultStatus() : new ResultStatus(this.serverConfiguration.getConfiguration().getSmsEnrichment().isEnable(), this.serverConfiguration.getConfiguration().getSmsEnrichment().getGateway());
    }

    private EnabledFlag buildUserInterfaceConfig() {
        return new EnabledFlag(true);
    }

    private long getVersion3() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        return serverConfiguration == null ? -1 : serverConfiguration.getConfiguration().getVersion();
    }

    /**
     * Server interval whenever a configuration exists, regardless of advertising; without one,
     * 3600 if advertising is allowed and -1 otherwise.
     */
    public int resolveInterval(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        if (serverConfiguration != null) {
            return serverConfiguration.getConfiguration().getInterval();
        }
        if (settingsController.isAdvertisingAllowed()) {
            return 3600;
        }
        return -1;
    }

    public int getGroupId4() {
        ServerConfiguration serverConfiguration = this.serverConfiguration;
        if (serverConfiguration == null) {
            return 0;
        }
        return serverConfiguration.getConfiguration().getGroupId();
    }

    /**
     * Keeps the superclass list and appends the filters from filterBuilder, built with this
     * object's enabled flag.
     */
    @Override // app.monitor.FeatureConfigFactory
    protected ArrayList buildFeatures(DefaultConfig defaultConfig, ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy astate, ConditionMap conditionMap) {
        ArrayList buildFeatures = super.buildFeatures(defaultConfig, serverConfiguration, settingsController, astate, conditionMap);
        buildFeatures.addAll(this.filterBuilder.createFilters(this.enabled));
        return buildFeatures;
    }

    @Override // app.monitor.FeatureConfigFactory
    protected boolean isFeatureAllowed(AccessPolicy astate, Class cls) {
        return true;
    }

    @Override // app.monitor.FeatureConfigFactory
    public RequestConfig createSettings() {
        // Runs all builders again on each call; it passes this.serverConfiguration directly, so
        // resolveInterval and getClusterStatus3 do not see the license filtering done inside
        // buildManagerMap.
        return new RequestConfig(isLicenseActive4(), getLicenseState(), getVersion3(), getCampaignId(), resolveInterval(this.serverConfiguration, this.settings), buildLogUrlConfig(this.serverConfiguration, this.infoProvider, this.context, this.configurationPlugin), buildGpsConfig(), buildSmsConfig(), buildManagerMap(), getPortalUrl(), getClusterStatus3(this.serverConfiguration), getGroupId4());
    }

    @Override // app.monitor.FeatureConfigFactory
    protected boolean isPermitted(AccessPolicy astate, Class cls) {
        return true;
    }
}
