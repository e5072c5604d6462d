/*
 * Builds the runtime RequestConfig from the agent defaults, an optional server configuration, the
 * current settings state and the activation mode. createSettings collects license, version,
 * campaign, interval, GPS, SMS enrichment, portal URL and group values. It also adds a
 * string-keyed map of per-manager settings built by buildManagers. Many builders return disabled
 * or placeholder values when the server configuration is null. Many also do so unless
 * activationMode equals ActivationMode.DISABLED. The chained-test, scenario, alert-filter and
 * ticket factories are created once in the constructor from the same configuration and state.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.Configuration;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import vallelix.Activation.ActivationMode;
import vallelix.GpsSettings.GpsConfiguration;
import vallelix.Licensing.MonitoringMode;
import vallelix.Measurement.NodeRole;
import vallelix.Tickets.TicketFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ManagerFactory2 extends FeatureConfigFactory {

   private final DefaultConfig agentInfo;
   private final ServerConfiguration serverConfiguration;
   private final SettingsController serverState;
   private final boolean forceEnabled;
   private final ActivationMode activationMode;
   private final ConfigurationPlugin configurationPlugin;
   private final InformationSource sessionInfo;
   private final ChainedTestFactory telemetryConfig;
   private final ChainedScenarioMapper scenarioConfig;
   private final FilterBuilder alertConfig;
   private final TicketFactory ticketFactory;

   /**
    * serverConf may be null. The builders in this class test for null before reading it, and the
    * helper factories below receive it as it was given.
    */
   public ManagerFactory2(DefaultConfig agentInfo, ServerConfiguration serverConf, SettingsController serverState, boolean isEnabled, ActivationMode activationMode,
                          ConfigurationPlugin configurationPlugin, InformationSource sessionInformationProvider) {
      this.agentInfo = agentInfo;
      this.serverConfiguration = serverConf;
      this.serverState = serverState;
      this.forceEnabled = isEnabled;
      this.activationMode = activationMode;
      this.configurationPlugin = configurationPlugin;
      this.sessionInfo = sessionInformationProvider;

      this.telemetryConfig = new ChainedTestFactory(serverConf, serverState);
      this.scenarioConfig = new ChainedScenarioMapper(serverConf, serverState);
      this.alertConfig = new FilterBuilder(agentInfo, serverConf, serverState);
      this.ticketFactory = new TicketFactory(serverConf, serverState, sessionInformationProvider);
   }

   /**
    * The activation mode is not checked here. With no server configuration the defaults are:
    * interval 3600, folder from the agent, configuration URL from the session provider (or else
    * the agent base URL), no transitions, version and campaign -1, log level 5, license and
    * force-http false, MASTER role, roaming OFF and group 0. Otherwise the server values are used,
    * and dqatype and portal URL fall back to agent values when null. Roaming comes from the server
    * only when the state is ready; if not, it is OFF.
    */
   private CollectionStepConfig buildUpdateConfig(DefaultConfig agentInfo, SettingsController serverState, ServerConfiguration serverConf) {
      boolean allowed = serverState.isAdvertisingAllowed();
      if (serverConf == null) {
         return new CollectionStepConfig(allowed, 3600, agentInfo.getFolder(), sessionInfo.getConfigurationUrl() != null ? sessionInfo.getConfigurationUrl() : agentInfo.getBaseUrl(),
               new ArrayList<>(), -1, -1, 5, false, false, serverState.isEnabledFlag(), NodeRole.MASTER, RoamingMode.OFF, 0, agentInfo.getConfigurationVersion());
      }
      String dqatype = serverConf.getConfiguration().getDqatype() == null ? agentInfo.getFolder() : serverConf.getConfiguration().getDqatype();
      URL dqaurl = serverConf.getConfiguration().getPortalurl() == null ? agentInfo.getBaseUrl() : serverConf.getConfiguration().getPortalurl();
      return new CollectionStepConfig(allowed,
            serverConf.getConfiguration().getInterval(),
            dqatype,
            dqaurl,
            toTransitionList(serverConf.getConfiguration().getTransitions()),
            serverConf.getConfiguration().getVersion(),
            serverConf.getConfiguration().getCampaignid(),
            serverConf.getConfiguration().getLoglevel(),
            serverConf.getConfiguration().getLicense().isLicenseActive(),
            serverConf.getConfiguration().isConfurlforcehttp(),
            serverState.isEnabledFlag(),
            getClusterStatus3(serverConf),
            serverState.isReady() ? serverConf.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF,
            serverConf.getConfiguration().getGroupId(),
            agentInfo.getConfigurationVersion()
      );
   }

   /**
    * The disabled result, with interval -1, is returned unless a boot location exists and
    * activationMode equals DISABLED. When built, it is enabled only if the user has opted out and
    * advertising is allowed. The third argument is false in both cases.
    */
   private BootConfiguration buildBootManager(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null || serverConf.getConfiguration().getBoot() == null
            || serverConf.getConfiguration().getBoot().getLocation() == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new BootConfiguration(false, -1, false, new GpsConfiguration());
      }
      boolean enabled = serverConf.getConfiguration().getBoot() != null
            && serverState.isOptedOut()
            && serverState.isAdvertisingAllowed();
      return new BootConfiguration(enabled,
            serverConf.getConfiguration().getBoot().getLocation().getInterval(),
            false,
            GpsSettingsResolver.resolveGps(serverState, serverConf, serverConf.getConfiguration().getBoot().getLocation().getGps())
      );
   }

   /**
    * buildManagers passes the agentInfo field here, so encryption and compression both come from
    * the same defaults.
    */
   private FeatureFlags buildDataManager(DefaultConfig agentInfo) {
      return new FeatureFlags(agentInfo.isHttpEncryption(), this.agentInfo.isKpiCompression()
      );
   }

   /**
    * The real values apply only with a server configuration and DISABLED activation mode.
    * Otherwise the no-argument default is used. Enablement follows the advertising permission,
    * with the fixed value 14400 passed alongside the server log level and log URL.
    */
   private DebugConfiguration buildDebugManager(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new DebugConfiguration();
      }
      boolean enabled = serverState.isAdvertisingAllowed();
      return new DebugConfiguration(enabled,
            14400,
            serverConf.getConfiguration().getLoglevel(),
            serverConf.getConfiguration().getLogurl()
      );
   }

   /**
    * The activation test is the reverse of the other builders: this toggle requires a mode other
    * than DISABLED, as well as advertising allowed and the agent's best-user-techno flag.
    */
   private BoolToggle buildUserMetricsManager(DefaultConfig agentInfo) {
      boolean flag = serverState.isAdvertisingAllowed() && agentInfo.isBestUserTechno()
            && !activationMode.equals(ActivationMode.DISABLED);
      return new BoolToggle(flag);
   }

   private AlertingConfig buildAlertingManager() {
      return new AlertingConfig();
   }

   private AlwaysEnabledRule buildDeviceInformationManager() {
      return new AlwaysEnabledRule();
   }

   /**
    * The fallback marks the agent inactive, with -1 for threshold, version, campaign and last
    * version, a null URL and roaming OFF. With a server configuration and DISABLED mode, each
    * value comes from the server, and dqatype falls back to the agent folder.
    */
   private AgentInfoConfig buildAgentInfoManager(ServerConfiguration serverConf) {
      if (serverConf == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new AgentInfoConfig(false, -1, -1, -1, false,
               MonitoringMode.INACTIVE,
               agentInfo.getFolder(),
               -1, null, false,
               RoamingMode.OFF, agentInfo.getMultiApp(), new ConfigFeatureFlags());
      }
      Configuration config = serverConf.getConfiguration();
      return new AgentInfoConfig(config.getBatteryProtection().isEnable(),
            config.getBatteryProtection().getThreshold(),
            config.getVersion(),
            config.getCampaignid(),
            config.getLicense().isLicenseActive(),
            config.getLicenseStateIdle(),
            config.getDqatype() != null ? config.getDqatype() : agentInfo.getFolder(),
            config.getDqalastversion(),
            config.getDqaurl(),
            config.getGps().isEnable(),
            config.getDataCollect().getRoamingMode(),
            agentInfo.getMultiApp(), new ConfigFeatureFlags(serverConf.getConfiguration())
      );
   }

   /**
    * Enablement needs a positive comlink interval plus advertising and data-sharing permission.
    * For example, interval 0 gives a disabled manager even when both permissions are granted. The
    * interval is still passed on unchanged.
    */
   private ComlinkSettings buildComlinkManager(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new ComlinkSettings(false, false, 0, false, RoamingMode.OFF);
      }
      boolean enabled = serverConf.getConfiguration().getComlink().getInterval() > 0
            && serverState.isAdvertisingAllowed()
            && serverState.isDataSharingAllowed();
      return new ComlinkSettings(
            enabled,
            serverState.isDataSharingAllowed(),
            serverConf.getConfiguration().getComlink().getInterval(),
            serverState.isEnabledFlag(),
            serverState.isReady() ? serverConf.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF
      );
   }

   /**
    * The first argument is 2 when server GPS is disabled, 3 when GPS is enabled but the user has
    * not opted out, and 1 when it is enabled and opted out. The fallback also uses 2. A missing
    * location activity type counts as disabled.
    */
   private GpsConfiguration buildGpsConfig() {
      if (serverConfiguration == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new GpsConfiguration(2, -1, -1, -1, -1, false);
      }
      Gps gps = serverConfiguration.getConfiguration().getGps();
      return new GpsConfiguration(
            !gps.isEnable() ? 2 :
                  !serverState.isOptedOut() ? 3 :
                        1,
            gps.getSearchtime(),
            gps.getAccuracy(),
            gps.getMode(),
            gps.getLocationtype(),
            gps.getLocationActivityType() == null ? false : gps.getLocationActivityType().isEnable());
   }

   /**
    * Not gated by activation mode. Geocoding is enabled only if the server enables it and the user
    * has opted out. It reuses the enabled flag of the KPI notification config built from the same
    * inputs, as well as the spooler interval.
    */
   private GeocodingConfig buildGeocodingManager(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null || serverConf.getConfiguration().getGps().getGeocoding() == null) {
         return new GeocodingConfig();
      }
      return new GeocodingConfig(
            serverConf.getConfiguration().getGps().getGeocoding().isEnable() && serverState.isOptedOut(),
            serverConf.getConfiguration().getGps().getGeocoding().getTimeout(),
            buildKpiNotificationConfig(serverConf, serverState).isEnabled(),
            serverConf.getConfiguration().getSpooler().getInterval(),
            serverState.isReady() ? serverConf.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF
      );
   }

   /**
    * There are three outcomes. Without a server configuration, or with a mode other than DISABLED,
    * the spooler is disabled with interval 900000 and limits -1. With advertising allowed, the
    * server's interval, expiration and size limits, notification and geocoding settings are used.
    * Otherwise it is disabled with all limits -1. Only the enabled case passes a server-based
    * notification config; the other two pass null to get the defaults.
    */
   private SpoolerConfig buildSpoolerManager(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new SpoolerConfig(false, 900000, -1, -1, -1,
               buildKpiNotificationConfig(null, serverState), new GeocodingConfig(), RoamingMode.OFF, getGroupId3());
      }
      if (serverState.isAdvertisingAllowed()) {
         return new SpoolerConfig(true,
               serverConf.getConfiguration().getSpooler().getInterval(),
               serverConf.getConfiguration().getSpoolerLimit().getExpirationtime(),
               serverConf.getConfiguration().getSpoolerLimit().getMaxsizeabsolute(),
               serverConf.getConfiguration().getSpoolerLimit().getMaxsizerelative(),
               buildKpiNotificationConfig(serverConf, serverState),
               buildGeocodingManager(serverConf, serverState),
               serverState.isReady() ? serverConf.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF,
               getGroupId3());
      }
      return new SpoolerConfig(false,
            -1, -1, -1, -1,
            buildKpiNotificationConfig(null, serverState),
            new GeocodingConfig(),
            RoamingMode.OFF, getGroupId3());
   }

   /**
    * A null configuration yields the defaults 100000 and 30, whatever server values exist. The
    * enabled flag always follows the state's enabled flag.
    */
   private StatusKey buildKpiNotificationConfig(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf == null) {
         return new StatusKey(serverState.isEnabledFlag(), 100000, 30);
      }
      return new StatusKey(serverState.isEnabledFlag(), serverConf.getConfiguration().getKpinotificationsize(),
            serverConf.getConfiguration().getKpinotificationtime());
   }

   /**
    * No server configuration means INACTIVE; otherwise the server's idle license state is used,
    * not the active flag.
    */
   private MonitoringMode getLicenseState() {
      if (serverConfiguration == null) {
         return MonitoringMode.INACTIVE;
      }
      return serverConfiguration.getConfiguration().getLicenseStateIdle();
   }

   private boolean isLicenseActive3() {
      return serverConfiguration != null
            && serverConfiguration.getConfiguration().getLicense().isLicenseActive();
   }

   /**
    * Builds a fresh map on each call. The same updateConfig object is stored under both
    * update_configuration_manager and transition_detection_service. Surveys are built once and
    * shared by the provider, scenario and ticket configs, as well as being stored themselves.
    */
   private HashMap buildManagers() {
      HashMap managers = new HashMap<>();
      managers.put("debug_manager", buildDebugManager(serverConfiguration, serverState));
      managers.put("boot_manager", buildBootManager(serverConfiguration, serverState));
      managers.put("spooler_manager", buildSpoolerManager(serverConfiguration, serverState));
      managers.put("device_information_manager", buildDeviceInformationManager());
      managers.put("dao_manager", new DefaultStep());
      managers.put("coupon_manager", new CouponManagerConfig());
      managers.put("results_manager", buildResultsManager());
      managers.put("alerting_manager", buildAlertingManager());
      managers.put("user_interface_data_manager", buildUserInterfaceManager());
      managers.put("data_connectivity_manager", new DataConnectivityManager(false));
      managers.put("agent_info_manager", buildAgentInfoManager(serverConfiguration));
      managers.put("agent_settings_manager", buildDataManager(agentInfo));
      managers.put("permission_manager", new ToggleState(serverState.isAdvertisingAllowed()));
      CollectionStepConfig updateConfig = buildUpdateConfig(agentInfo, serverState, serverConfiguration);
      managers.put("update_configuration_manager", updateConfig);
      managers.put("user_metrics_manager", buildUserMetricsManager(agentInfo));
      managers.put("transition_detection_service", updateConfig);
      ConditionMap surveys = buildSurveys(serverConfiguration, activationMode);
      managers.put("provider_manager", buildFeatureContainer(agentInfo, serverConfiguration, serverState, null, surveys, activationMode));
      managers.put("comlink_manager", buildComlinkManager(serverConfiguration, serverState));
      managers.put("survey_manager", surveys);
      // Scenario roaming is OFF unless the state is ready. When ready but no server configuration
      // exists it becomes WIFI_ONLY, while the other builders use OFF in that case.
      RoamingMode roamingMode = RoamingMode.OFF;
      if (serverState.isReady()) {
         roamingMode = serverConfiguration != null ?
               serverConfiguration.getConfiguration().getDataCollect().getRoamingMode() :
               RoamingMode.WIFI_ONLY;
      }
      managers.put("scenario_manager",
            new ScenarioManagerConfig(
                  serverState.isAdvertisingAllowed() && activationMode.equals(ActivationMode.DISABLED),
                  serverState.isEnabledFlag(), roamingMode,
                  telemetryConfig.buildChainedTests(serverConfiguration, serverState, null, forceEnabled),
                  scenarioConfig.buildScenarioMap(serverConfiguration, serverState, surveys))
      );
      // ticket_manager is left out of the map whenever the factory returns null.
      ConfigKey config = ticketFactory.createTicketConfig(null, activationMode, surveys);
      if (config != null) {
         managers.put("ticket_manager", config);
      }
      managers.put("applications_statistics_manager", buildApplicationStatisticsFeature(serverConfiguration, serverState, null, activationMode));
      managers.put("information_manager", buildInformationFeature(serverConfiguration, sessionInfo));
      return managers;
   }

   private URL getPortalUrl() {
      return serverConfiguration == null ? null :
            serverConfiguration.getConfiguration().getPortalurl();
   }

   // Ce manager est toujours enable
   private EnabledCondition buildResultsManager() {
      return new EnabledCondition(true);
   }

   private int getCampaignId() {
      return serverConfiguration == null ? -1 :
            serverConfiguration.getConfiguration().getCampaignid();
   }

   private ResultStatus buildSmsEnrichment() {
      if (serverConfiguration == null || !activationMode.equals(ActivationMode.DISABLED)) {
         return new ResultStatus();
      }
      return new ResultStatus(serverConfiguration.getConfiguration().getSmsEnrichment().isEnable(),
            serverConfiguration.getConfiguration().getSmsEnrichment().getGateway());
   }

   private EnabledFlag buildUserInterfaceManager() {
      return new EnabledFlag(true);
   }

   private long getConfigVersion() {
      return serverConfiguration == null ? -1 :
            serverConfiguration.getConfiguration().getVersion();
   }

   /**
    * Not gated by activation mode. The server interval wins; with no configuration it is 3600 if
    * advertising is allowed, and -1 if not.
    */
   public int getInterval3(ServerConfiguration serverConf, SettingsController serverState) {
      if (serverConf != null) {
         return serverConf.getConfiguration().getInterval();
      }
      if (serverState.isAdvertisingAllowed()) {
         return 3600;
      }
      return -1;
   }

   /**
    * Group 0 stands in when there is no server configuration.
    */
   public int getGroupId3() {
      return serverConfiguration == null ? 0 :
            serverConfiguration.getConfiguration().getGroupId();
   }

   /**
    * Alert-filter features, built with the forceEnabled flag, are appended after the base class's
    * feature list.
    */
   @Override
   protected ArrayList buildFeatures(DefaultConfig agentInfo, ServerConfiguration serverConf, SettingsController serverState,
                                     AccessPolicy accessPolicy, ConditionMap surveys) {
      ArrayList features = super.buildFeatures(agentInfo, serverConf, serverState, accessPolicy, surveys);
      features.addAll(alertConfig.createFeatures(forceEnabled));
      return features;
   }

   /**
    * Every KPI type passes, whatever the access policy.
    */
   @Override
   protected boolean isFeatureAllowed(AccessPolicy accessPolicy, Class kpiType) {
      return true;
   }

   /**
    * Each call queries serverState again and rebuilds every manager config, so state changes are
    * reflected. The helper factories made in the constructor are reused.
    */
   @Override
   public RequestConfig createSettings() {
      return new RequestConfig(isLicenseActive3(),
            getLicenseState(),
            getConfigVersion(),
            getCampaignId(),
            getInterval3(serverConfiguration, serverState),
            buildLogUrlConfig(serverConfiguration, sessionInfo, agentInfo, configurationPlugin),
            buildGpsConfig(),
            buildSmsEnrichment(),
            buildManagers(),
            getPortalUrl(),
            getClusterStatus3(serverConfiguration),
            getGroupId3()
      );
   }

   /**
    * As with isFeatureAllowed, permission is granted for any policy and KPI type.
    */
   @Override
   protected boolean isPermitted(AccessPolicy accessPolicy, Class kpiType) {
      return true;
   }
}
