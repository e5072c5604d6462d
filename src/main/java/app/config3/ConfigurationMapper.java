/*
 * Turns a possibly null server configuration, the client settings, an access policy, device
 * defaults and the activation mode into one RequestConfig that holds a map of per-manager settings
 * keyed by manager name. build() reads the top-level values through the small getters and calls
 * buildManagers, which runs one builder per manager; some of that work goes to helper builders
 * created in the constructor. Most builders copy server values only when serverConfig is non-null
 * and serverMode equals ActivationMode.DISABLED, and otherwise return fixed defaults. Several
 * managers see the server configuration only while the licence is active or the device persists
 * data in idle mode.
 */
package app.config3;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.Configuration;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.Informations;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.Transition;
import com.v3d.equalcore.internal.configuration.server.model.TransitionFilter;
import com.v3d.equalcore.internal.configuration.server.model.Transitions;
import com.v3d.equalcore.internal.configuration.server.model.mscore.Mscore;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatistics;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsParameters;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsRegex;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsServices;
import com.v3d.equalcore.internal.configuration.server.model.survey.Answer;
import com.v3d.equalcore.internal.configuration.server.model.survey.Question;
import com.v3d.equalcore.internal.configuration.server.model.survey.Survey;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.monitor.AccessPolicy;
import app.monitor.AgentInfoConfig;
import app.monitor.AlertingConfig;
import app.monitor.ChainedTestFactory;
import app.monitor.BoolToggle;
import app.monitor.BootConfiguration;
import app.monitor.CellDescriptor;
import app.monitor.CollectionStepConfig;
import app.monitor.ComlinkSettings;
import app.monitor.ConditionMap;
import app.monitor.ConfigEntry;
import app.monitor.ConfigFeatureFlags;
import app.monitor.CouponManagerConfig;
import app.monitor.DataConnectionConfig;
import app.monitor.DataConnectivityManager;
import app.monitor.DebugConfiguration;
import app.monitor.DefaultConfig;
import app.monitor.DefaultStep;
import app.monitor.AlwaysEnabledRule;
import app.monitor.EnabledCondition;
import app.monitor.EnabledFlag;
import app.monitor.FeatureFlags;
import app.monitor.GpsSettingsResolver;
import app.monitor.InformationConfig;
import app.monitor.InformationSource;
import app.monitor.LogUrlConfig;
import app.monitor.NetworkConfig;
import app.monitor.NetworkTaskConfig;
import app.monitor.NoOpCondition;
import app.monitor.ResultStatus;
import app.monitor.RequestConfig;
import app.monitor.RequestInfo;
import app.monitor.SpoolerConfig;
import app.monitor.ScenarioManagerConfig;
import app.monitor.GeocodingConfig;
import app.monitor.SettingsController;
import app.monitor.StatusKey;
import app.monitor.TestScenario;
import app.monitor.ConfigKey;
import app.monitor.ToggleState;
import app.monitor.ConfigTransition;
import app.monitor.TreeSignature;
import gps.configuration.GpsConfiguration;
import measurement.NodeRole;
import monitoring.MonitoringMode;
import activation.ActivationMode;

public class ConfigurationMapper {

    /**
     * When null, only the server configuration's log URL (or none) is used in buildLogUrls.
     */
    private final ConfigurationPlugin plugin;
    /**
     * May be null; each builder checks it before reading, and every getter at the end of the class
     * has a null fallback.
     */
    private final ServerConfiguration serverConfig;
    private final SettingsController clientSettings;
    /**
     * Queried with string manager keys through allowsManager; a manager is enabled only when its
     * key is allowed, in addition to the other conditions.
     */
    private final AccessPolicy featureFlags;
    private final DefaultConfig deviceInfo;
    /**
     * Supplies the server URL fallback for the portal and update URLs, and the identifier passed
     * to the information manager.
     */
    private final InformationSource telemetry;
    /**
     * Most builders read server values only when this equals ActivationMode.DISABLED.
     */
    private final ActivationMode serverMode;
    private final FeatureConfigBuilder utilsHelper;
    private final ChainedTestFactory providerHelper;
    private final ScenarioMapBuilder scenarioHelper;
    private final TbmConfigurator tbmHelper;
    private final TicketConfigurator ticketHelper;

    /**
     * The helper builders are created here with the unfiltered serverConfig, so they keep that
     * reference even when buildManagers later passes them the licence-filtered configuration.
     */
    public ConfigurationMapper(DefaultConfig deviceInfo, ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags, InformationSource telemetry, ActivationMode serverMode,
                               ConfigurationPlugin plugin) {
        this.deviceInfo = deviceInfo;
        this.serverConfig = serverConfig;
        this.clientSettings = clientSettings;
        this.featureFlags = featureFlags;
        this.telemetry = telemetry;
        this.utilsHelper = new FeatureConfigBuilder(serverConfig, clientSettings);
        this.providerHelper = new ChainedTestFactory(serverConfig, clientSettings);
        this.scenarioHelper = new ScenarioMapBuilder(serverConfig, clientSettings);
        this.tbmHelper = new TbmConfigurator(serverConfig, clientSettings);
        this.ticketHelper = new TicketConfigurator(serverConfig, clientSettings, telemetry);
        this.serverMode = serverMode;
        this.plugin = plugin;
    }

    /**
     * Each argument is computed fresh on every call, so calling build twice builds a new manager
     * map each time.
     */
    public RequestConfig build() {
        return new RequestConfig(
                isLicenseActive2(),
                getLicenseState(),
                getVersion(),
                getCampaignId(),
                getInterval(serverConfig, clientSettings, featureFlags),
                buildLogUrls(plugin),
                buildGpsSettingsFromServer(),
                buildSmsEnrichment(),
                buildManagers(), getPortalUrl(),
                getClusterStatus(),
                getGroupId()
        );
    }

    /**
     * Without a server configuration, or when serverMode is not DISABLED, the empty ResultStatus
     * constructor supplies the defaults.
     */
    private ResultStatus buildSmsEnrichment() {
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED))
            return new ResultStatus(
                    serverConfig.getConfiguration().getSmsEnrichment().isEnable(),
                    serverConfig.getConfiguration().getSmsEnrichment().getGateway()
            );
        else
            return new ResultStatus();
    }

    private EnabledCondition buildResultsManager() {
        return new EnabledCondition(true);
    }

    /**
     * Picks the log URL first: the plugin's URL wins when the plugin exists and returns a non-null
     * URL, otherwise the server configuration's log URL, otherwise null.
     */
    private LogUrlConfig buildLogUrls(ConfigurationPlugin plugin) {
        URL urlPlugin = (plugin == null) ? null : plugin.getLogsURL();
        URL urlSettings = (urlPlugin != null) ? urlPlugin : serverConfig == null ? null : serverConfig.getConfiguration().getLogurl();

        // The base URL falls through three sources in order: the server portal URL, then the
        // telemetry server URL, then the device's base URL. For example, with no server
        // configuration and a null telemetry URL, deviceInfo.getBaseUrl() is used.
        if (serverConfig != null && serverConfig.getConfiguration().getPortalurl() != null)
            return new LogUrlConfig(serverConfig.getConfiguration().getPortalurl(), urlSettings);
        else if (telemetry.getServerUrl() != null)
            return new LogUrlConfig(telemetry.getServerUrl(), urlSettings);
        else
            return new LogUrlConfig(deviceInfo.getBaseUrl(), urlSettings);
    }

    private AlwaysEnabledRule buildDeviceInformationManager() {
        return new AlwaysEnabledRule();
    }

    private EnabledFlag buildUserInterfaceManager() {
        return new EnabledFlag(true);
    }

    /**
     * Enabled comes only from clientSettings.isAdvertisingAllowed(), whether or not a server
     * configuration exists.
     */
    private CollectionStepConfig buildUpdateConfigurationManager(DefaultConfig deviceInfo, SettingsController clientSettings, ServerConfiguration serverConfig) {
        boolean enabled = clientSettings.isAdvertisingAllowed();
        if (serverConfig != null) {

            // A null dqatype from the server falls back to the device folder, and a null portal
            // URL falls back to the device base URL.
            String folderName = (serverConfig.getConfiguration().getDqatype() == null) ?
                    deviceInfo.getFolder() : serverConfig.getConfiguration().getDqatype();

            URL updateConfUrl = (serverConfig.getConfiguration().getPortalurl() == null) ?
                    deviceInfo.getBaseUrl() : serverConfig.getConfiguration().getPortalurl();

            // Sorts the server's transition list in place as a side effect.
            List<ConfigTransition> transitions = buildTransitions(serverConfig.getConfiguration().getTransitions());

            // Roaming mode is taken from the server only when clientSettings.isReady() is true;
            // otherwise it is forced to RoamingMode.OFF.
            return new CollectionStepConfig(enabled,
                    serverConfig.getConfiguration().getInterval(),
                    folderName,
                    updateConfUrl,
                    transitions,
                    serverConfig.getConfiguration().getVersion(),
                    serverConfig.getConfiguration().getCampaignid(),
                    serverConfig.getConfiguration().getLoglevel(),
                    serverConfig.getConfiguration().getLicense().isLicenseActive(),
                    serverConfig.getConfiguration().isConfurlforcehttp(),
                    clientSettings.isEnabledFlag(),
                    getClusterStatus(),
                    clientSettings.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF,
                    serverConfig.getConfiguration().getGroupId(),
                    deviceInfo.getConfigurationVersion());
        } else {
            // Defaults without a server configuration: a 3600 interval, no transitions, version
            // -1L, campaign -1, log level 5, licence inactive, no forced HTTP, MASTER cluster
            // role, roaming OFF and group 0. The update URL prefers the telemetry server URL over
            // the device base URL.
            return new CollectionStepConfig(enabled,
                    3600,
                    deviceInfo.getFolder(),
                    telemetry.getServerUrl() != null ? telemetry.getServerUrl() : deviceInfo.getBaseUrl(),
                    new ArrayList<>(),
                    -1L,
                    -1,
                    5,
                    false,
                    false,
                    clientSettings.isEnabledFlag(),
                    NodeRole.MASTER,
                    RoamingMode.OFF,
                    0,
                    deviceInfo.getConfigurationVersion());
        }
    }

    /**
     * The update's settings read from a received configuration alone, as ConfigUpdater asks the
     * portal again with them: its portal, folder, transitions, version, campaign, log level,
     * licence, forced HTTP, cluster role, roaming mode and group.
     */
    public static CollectionStepConfig buildConfig(ServerConfiguration serverConfig) {
        // Unlike the instance builder, this applies no fallbacks: a null dqatype or portal URL is
        // passed through as null. Enabled is fixed to true, the client flag to false, and the
        // configuration version to -1. A null serverConfig throws NullPointerException on this
        // line.
        Configuration configuration = serverConfig.getConfiguration();
        return new CollectionStepConfig(true, configuration.getInterval(), configuration.getDqatype(), configuration.getPortalurl(),
                buildTransitions(configuration.getTransitions()), configuration.getVersion(), configuration.getCampaignid(),
                configuration.getLoglevel(), configuration.getLicense().isLicenseActive(), configuration.isConfurlforcehttp(), false,
                configuration.getClusterStatus(), configuration.getDataCollect().getRoamingMode(), configuration.getGroupId(), -1);
    }

    /**
     * Collections.sort reorders the model's own list by the natural ordering of Transition, so
     * callers see the Transitions object changed. The output keeps that sorted order, one
     * ConfigTransition for each Transition.
     */
    public static List<ConfigTransition> buildTransitions(Transitions transitions) {
        Collections.sort(transitions.getTransitionsList());
        List<ConfigTransition> transitionList = new ArrayList<>(transitions.getTransitionsList().size());
        for (Transition transition : transitions.getTransitionsList()) {
            transitionList.add(buildTransition(transition));
        }
        return transitionList;
    }

    private static ConfigTransition buildTransition(Transition model) {
        int id = model.getId();
        List<RequestInfo> filters = buildTransitionFilters(model.getTransitionFilters());
        return new ConfigTransition(id, filters);
    }

    private static List<RequestInfo> buildTransitionFilters(List<TransitionFilter> model) {
        // Null filter entries are skipped, so the result can be shorter than the input: three
        // filters with one null yield two RequestInfo entries.
        List<RequestInfo> list = new ArrayList<>(model.size());
        for (TransitionFilter filter : model) {
            if (filter != null) {
                list.add(new RequestInfo(filter.getType(), filter.getValues(), filter.getOperator(), filter.isReverseFilter()));
            }
        }
        return list;
    }

    /**
     * When server data applies, the battery protection flag and threshold, licence, idle licence
     * state, GPS flag, roaming mode and feature flags come from the server configuration, and the
     * folder falls back to the device folder. Roaming here is not gated on
     * clientSettings.isReady().
     */
    private AgentInfoConfig buildBatteryManager(ServerConfiguration serverConfig) {
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {
            Configuration config = serverConfig.getConfiguration();
            return new AgentInfoConfig(
                    config.getBatteryProtection().isEnable(),
                    config.getBatteryProtection().getThreshold(),
                    config.getVersion(),
                    config.getCampaignid(),
                    config.getLicense().isLicenseActive(),
                    config.getLicenseStateIdle(),
                    (config.getDqatype() != null) ? config.getDqatype() : deviceInfo.getFolder(),
                    config.getDqalastversion(),
                    config.getDqaurl(),
                    config.getGps().isEnable(),
                    config.getDataCollect().getRoamingMode(),
                    deviceInfo.getMultiApp(),
                    new ConfigFeatureFlags(serverConfig.getConfiguration()));
        } else
            return new AgentInfoConfig(false, -1, -1L, -1, false, MonitoringMode.INACTIVE, deviceInfo.getFolder(), -1, null, false, RoamingMode.OFF, deviceInfo.getMultiApp(), new ConfigFeatureFlags());
    }

    private AlertingConfig buildAlertingManager() {
        return new AlertingConfig();
    }

    /**
     * buildManagers passes the licence-filtered configuration here, so an inactive licence without
     * idle persistence gives an empty survey map.
     */
    private ConditionMap buildSurveyManager(ServerConfiguration serverConfig) {
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {
            HashMap<Integer, CellDescriptor> surveyMap = buildSurveys(serverConfig.getConfiguration().getSurveys().getSurvey());

            return new ConditionMap(surveyMap);
        } else {
            return new ConditionMap(new HashMap<>(0));
        }
    }

    private HashMap<Integer, CellDescriptor> buildSurveys(List<Survey> surveys) {
        // Keyed by survey id; if two surveys share an id, the later one replaces the earlier.
        HashMap<Integer, CellDescriptor> surveyMap = new HashMap<>(surveys.size());
        for (Survey survey : surveys) {
            surveyMap.put(survey.getId(), buildSurvey(survey));
        }
        return surveyMap;
    }

    private CellDescriptor buildSurvey(Survey model) {
        // Questions are keyed by question id, so a duplicate question id keeps only the last
        // question; answers keep their list order.
        HashMap<Integer, TreeSignature> questionMap = new HashMap<>();
        for (Question question : model.getQuestion()) {
            ArrayList<ConfigEntry> answerList = new ArrayList<>();
            for (Answer answer : question.getAnswer()) {
                answerList.add(new ConfigEntry(answer.getId(), answer.getLabel(), answer.isFreetext(), answer.getNextquestionid(), answer.getFreeSize(), answer.getExitMessage()));
            }
            questionMap.put(question.getId(), new TreeSignature(question.getId(), question.getLabel(), answerList));
        }

        // The -1 is passed to CellDescriptor as a fixed value, not taken from the survey model.
        return new CellDescriptor(model.getId(), model.getLabel(), model.getDescription(), model.getFirstquestionid(), model.getTimeOut(), -1, questionMap);
    }

    private TestScenario buildApplicationStatistics(ServerConfiguration serverConfig) {
        // Requires a server configuration that contains an application statistics section as well
        // as the DISABLED mode; otherwise the no-argument TestScenario is returned.
        if (serverConfig != null && serverConfig.getConfiguration().getApplicationStatistics() != null && serverMode.equals(ActivationMode.DISABLED)) {

            // These defaults apply whenever the parameters or services subsections are missing,
            // for example an interval of 3600 and no regex list when
            // getApplicationStatisticsParameters() returns null.
            int interval = 3600;
            int monitoringConditionsUsed = 0;
            ArrayList<String> applicationsRegex = new ArrayList<>();
            boolean hasVolumeSection = false, hasUsageSection = false, hasThroughputSection = false;
            int volumeSamplingSize = 0, usageSamplingSize = 0, throughputSamplingSize = 0;

            // Enabled needs advertising allowed and the policy to allow
            // "applications_statistics_manager"; server content does not affect it.
            boolean isEnabled = clientSettings.isAdvertisingAllowed() && featureFlags.allowsManager("applications_statistics_manager");

            ApplicationStatistics appStats = serverConfig.getConfiguration().getApplicationStatistics();

            ApplicationStatisticsParameters appStatsParam = appStats.getSlm().getApplicationStatisticsParameters();
            if (appStatsParam != null) {
                interval = appStatsParam.getInterval();
                monitoringConditionsUsed = appStatsParam.getMonitoringConditions();
                for (ApplicationStatisticsRegex regex : appStatsParam.getApplicationStatisticsRegex()) applicationsRegex.add(regex.getRegex());
            }

            ApplicationStatisticsServices appServices = appStats.getSlm().getApplicationStatisticsServices();
            if (appServices != null) {
                // Each of volume, usage and throughput is handled on its own: its presence flag is
                // whether the section exists, and its sampling size is that section's getOthers()
                // value, or 0 when it is missing.
                hasVolumeSection = appServices.getApplicationStatisticsVolume() != null;
                volumeSamplingSize = (appServices.getApplicationStatisticsVolume() != null) ? appServices.getApplicationStatisticsVolume().getOthers() : 0;

                hasUsageSection = appServices.getApplicationStatisticsUsage() != null;
                usageSamplingSize = (appServices.getApplicationStatisticsUsage() != null) ? appServices.getApplicationStatisticsUsage().getOthers() : 0;

                hasThroughputSection = appServices.getApplicationStatisticsThroughput() != null;
                throughputSamplingSize = (appServices.getApplicationStatisticsThroughput() != null) ? appServices.getApplicationStatisticsThroughput().getOthers() : 0;
            }

            // The monitoring conditions number from the parameters goes through
            // TestScenario.toMode; with no parameters section, toMode receives 0.
            return new TestScenario(isEnabled, interval, TestScenario.toMode(monitoringConditionsUsed), volumeSamplingSize, usageSamplingSize, throughputSamplingSize, hasVolumeSection, hasUsageSection,
                    hasThroughputSection, applicationsRegex, serverConfig.getConfiguration().getCampaignid());
        } else {
            return new TestScenario();
        }
    }

    private BoolToggle buildUserMetricsManager(DefaultConfig deviceInfo) {
        // Needs advertising allowed, deviceInfo.isBestUserTechno() and the DISABLED mode; it never
        // reads the server configuration.
        boolean enabled = clientSettings.isAdvertisingAllowed() && deviceInfo.isBestUserTechno() && serverMode.equals(ActivationMode.DISABLED);
        return new BoolToggle(enabled);
    }

    private SpoolerConfig buildSpoolerManager(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {
            // When the manager is not allowed, the second branch still builds a KPI notification,
            // but from the null-config defaults.
            boolean isEnabled = clientSettings.isAdvertisingAllowed() && featureFlags.allowsManager("spooler_manager");
            if (isEnabled) {
                return new SpoolerConfig(isEnabled,
                        serverConfig.getConfiguration().getSpooler().getInterval(),
                        serverConfig.getConfiguration().getSpoolerLimit().getExpirationtime(),
                        serverConfig.getConfiguration().getSpoolerLimit().getMaxsizeabsolute(),
                        serverConfig.getConfiguration().getSpoolerLimit().getMaxsizerelative(),
                        buildKpiNotification(serverConfig, clientSettings),
                        buildGpsSettings(serverConfig, clientSettings),
                        clientSettings.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF,
                        getGroupId()
                        );
            } else {
                // Disabled with a server present: interval -1, while the no-server branch below
                // uses 900.
                return new SpoolerConfig(isEnabled, -1, -1, -1, -1, buildKpiNotification(null, clientSettings), new GeocodingConfig(), RoamingMode.OFF, getGroupId());
            }
        } else {
            return new SpoolerConfig(false, 900, -1, -1, -1, buildKpiNotification(null, clientSettings), new GeocodingConfig(), RoamingMode.OFF, getGroupId());
        }
    }

    /**
     * The enabled flag always comes from clientSettings.isEnabledFlag(); only size and time depend
     * on the server. Without a configuration they default to 100000 and 30.
     */
    private StatusKey buildKpiNotification(ServerConfiguration serverConfiguration, SettingsController clientSettings) {

        if (serverConfiguration != null) {
            return new StatusKey(
                    clientSettings.isEnabledFlag(),
                    serverConfiguration.getConfiguration().getKpinotificationsize(),
                    serverConfiguration.getConfiguration().getKpinotificationtime()
            );
        } else {
            return new StatusKey(
                    clientSettings.isEnabledFlag(),
                    100000,
                    30
            );
        }

    }

    /**
     * Geocoding is on only when the server enables it and clientSettings.isOptedOut() is true. The
     * third argument builds a StatusKey from the same inputs just to read its isEnabled(). The
     * interval reuses the spooler interval.
     */
    private GeocodingConfig buildGpsSettings(ServerConfiguration serverConfiguration, SettingsController clientSettings) {

        if (serverConfiguration == null || serverConfiguration.getConfiguration().getGps().getGeocoding() == null)
            return new GeocodingConfig();
        else
            return new GeocodingConfig(serverConfiguration.getConfiguration().getGps().getGeocoding().isEnable() && clientSettings.isOptedOut(),
                    serverConfiguration.getConfiguration().getGps().getGeocoding().getTimeout(),
                    buildKpiNotification(serverConfiguration, clientSettings).isEnabled(),
                    serverConfiguration.getConfiguration().getSpooler().getInterval(),
                    clientSettings.isReady() ? serverConfiguration.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF
            );

    }

    private NetworkTaskConfig buildAniteClient(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {

        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {

            Configuration config = serverConfig.getConfiguration();
            Mscore mscore = config.getMscore();
            // Roaming is resolved before the mscore check, so even the mscore-less result carries
            // the server's roaming mode when the client is ready.
            RoamingMode roaming = clientSettings.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF;

            if (mscore == null) {
                return new NetworkTaskConfig(false, -1,
                        -1, new GpsConfiguration(), null,
                        roaming, -1);
            } else {
                // Enabled needs the launcher flag on mscore, advertising allowed and
                // "anite_client_manager" allowed; port, post timeout, portal and campaign are
                // copied even when it is disabled.
                boolean enabled = mscore.isLauncher() && clientSettings.isAdvertisingAllowed() && featureFlags.allowsManager("anite_client_manager");
                return new NetworkTaskConfig(enabled, mscore.getLaunchport(),
                        mscore.getPosttimeout(), buildGpsSettingsFromServer(), config.getPortalurl(), roaming, config.getCampaignid());
            }
        } else {
            return new NetworkTaskConfig(false, -1,
                    -1, new GpsConfiguration(), null, RoamingMode.OFF, -1);
        }
    }

    /**
     * Reads the member serverConfig rather than a parameter, so callers given the licence-filtered
     * configuration still get GPS values from the unfiltered one.
     */
    private GpsConfiguration buildGpsSettingsFromServer() {
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {
            Gps gps = serverConfig.getConfiguration().getGps();
            // Mode is chosen as follows: GPS disabled gives 2; GPS enabled and not opted out gives
            // 3; GPS enabled and opted out gives 1. The fallback below also uses 2.
            int mode = !gps.isEnable() ? 2 : !clientSettings.isOptedOut() ? 3 : 1;

            return new GpsConfiguration(
                    mode,
                    gps.getSearchtime(),
                    gps.getAccuracy(),
                    gps.getMode(),
                    gps.getLocationtype(),
                    (gps.getLocationActivityType() == null) ? false : gps.getLocationActivityType().isEnable()
            );
        } else {
            return new GpsConfiguration(2, -1L, -1, -1, -1, false);
        }
    }

    /**
     * Built only from device settings, whatever the server configuration or mode.
     */
    private FeatureFlags buildAgentSettingsManager(DefaultConfig deviceInfo) {
        return new FeatureFlags(deviceInfo.isHttpEncryption(), deviceInfo.isKpiCompression());
    }

    /**
     * Unlike most builders, this does not check serverMode: any non-null configuration with an
     * informations section gives an enabled InformationConfig carrying the telemetry identifier.
     */
    private InformationConfig buildInformation(ServerConfiguration serverConfig) {

        if (serverConfig != null) {
            Informations informations = serverConfig.getConfiguration().getInformations();

            if (informations != null) {
                return new InformationConfig(true, this.telemetry.getIdentifier(), informations.getInformation());
            }
        }

        // Fallback: disabled, an empty identifier and an empty list.
        return new InformationConfig(false, "", new ArrayList<>());
    }

    private NetworkConfig buildNetstatManager(ServerConfiguration serverConfig) {

        if (serverConfig != null && serverConfig.getConfiguration().getNetstat() != null && serverMode.equals(ActivationMode.DISABLED)) {
            boolean enabled = false;
            // Enabled needs advertising allowed, the netstat SLM section enabled and
            // "network_connectivity_manager" allowed; the campaign and GPS parameters are filled
            // whenever the netstat section exists.
            if (clientSettings.isAdvertisingAllowed() && serverConfig.getConfiguration().getNetstat().getSlm().isEnable() && featureFlags.allowsManager("network_connectivity_manager")) {
                enabled = true;
            }

            return new NetworkConfig(enabled,
                    serverConfig.getConfiguration().getCampaignid(), StepFactory.buildGpsParams(clientSettings, serverConfig, serverConfig.getConfiguration().getNetstat().getSlm().getGps()));
        } else {
            return new NetworkConfig(false, -1, new GpsConfiguration());
        }
    }

    private ComlinkSettings buildComlink(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {

        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED)) {
            boolean enabled = false;

            // Enabled needs a positive comlink interval, advertising and data sharing both
            // allowed, and "comlink_manager" allowed; an interval of 0 leaves it disabled but
            // still copied.
            if (serverConfig.getConfiguration().getComlink().getInterval() > 0
                    && clientSettings.isAdvertisingAllowed() && clientSettings.isDataSharingAllowed() && featureFlags.allowsManager("comlink_manager")) {
                enabled = true;
            }
            return new ComlinkSettings(enabled,
                    clientSettings.isDataSharingAllowed(),
                    serverConfig.getConfiguration().getComlink().getInterval(),
                    clientSettings.isEnabledFlag(),
                    clientSettings.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF
            );
        } else {
            return new ComlinkSettings(false, false, 0, false, RoamingMode.OFF);
        }
    }

    private DataConnectionConfig buildDataConnection(ServerConfiguration serverConfig) {
        if (serverConfig != null && serverConfig.getConfiguration().getPdp() != null && serverMode.equals(ActivationMode.DISABLED)) {
            boolean enabled = false;
            // Same pattern as netstat: enabled needs advertising, the PDP SLM enabled flag and the
            // "data_connection" policy key.
            if (clientSettings.isAdvertisingAllowed() && serverConfig.getConfiguration().getPdp().getSlm().isEnable() && featureFlags.allowsManager("data_connection")) {
                enabled = true;
            }
            return new DataConnectionConfig(
                    enabled,
                    StepFactory.buildGpsParams(clientSettings, serverConfig, serverConfig.getConfiguration().getPdp().getSlm().getGps())
            );
        } else {
            return new DataConnectionConfig();
        }
    }

    private BootConfiguration buildBootManager(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {
        // Server values are used only when both the boot section and its location subsection
        // exist; otherwise the interval is -1 with an empty GPS configuration.
        if (serverConfig != null && serverConfig.getConfiguration().getBoot() != null &&
                serverConfig.getConfiguration().getBoot().getLocation() != null && serverMode.equals(ActivationMode.DISABLED)) {

            // Enabled needs clientSettings.isOptedOut(), advertising allowed and "boot_manager"
            // allowed; featureFlags.isLimited() is passed through in both branches.
            boolean isEnable = (serverConfig.getConfiguration().getBoot() != null && clientSettings.isOptedOut() && clientSettings.isAdvertisingAllowed() && featureFlags.allowsManager("boot_manager"));

            return new BootConfiguration(
                    isEnable,
                    serverConfig.getConfiguration().getBoot().getLocation().getInterval(),
                    featureFlags.isLimited(),
                    GpsSettingsResolver.resolveGps(clientSettings, serverConfig, serverConfig.getConfiguration().getBoot().getLocation().getGps()));
        } else
            return new BootConfiguration(false, -1, featureFlags.isLimited(), new GpsConfiguration());
    }

    /**
     * The raw HashMap mixes value types, so consumers must know which class belongs to each key.
     * Debug, boot, spooler, agent info, update configuration and user metrics read the unfiltered
     * serverConfig, while the later entries get persistentSurveyConfig.
     */
    private HashMap buildManagers() {
        HashMap managerMap = new HashMap<>();

        managerMap.put("debug_manager", buildDebugManager(serverConfig, clientSettings, featureFlags));
        managerMap.put("boot_manager", buildBootManager(serverConfig, clientSettings, featureFlags));
        managerMap.put("spooler_manager", buildSpoolerManager(serverConfig, clientSettings, featureFlags));
        managerMap.put("agent_info_manager", buildBatteryManager(serverConfig));
        managerMap.put("device_information_manager", buildDeviceInformationManager());
        managerMap.put("dao_manager", new DefaultStep());
        managerMap.put("coupon_manager", new CouponManagerConfig());
        managerMap.put("results_manager", buildResultsManager());
        managerMap.put("alerting_manager", buildAlertingManager());
        managerMap.put("user_interface_data_manager", buildUserInterfaceManager());
        managerMap.put("agent_settings_manager", buildAgentSettingsManager(deviceInfo));
        managerMap.put("counter_manager", new NoOpCondition());
        managerMap.put("permission_manager", new ToggleState(clientSettings.isAdvertisingAllowed()));
        // This one object is stored under both "update_configuration_manager" and
        // "transition_detection_service", so a change made through either key shows under the
        // other.
        CollectionStepConfig updateConfigurationManager = buildUpdateConfigurationManager(deviceInfo, clientSettings, serverConfig);
        managerMap.put("update_configuration_manager", updateConfigurationManager);

        // The server configuration only applies while the license is active or data persists in idle mode
        ServerConfiguration persistentSurveyConfig = (isLicenseActive2() == true || deviceInfo.isPersistDataInIdleMode() == true) ? serverConfig : null;
        // The same survey result is given to the scenario builder, the ticket manager and the
        // provider manager, so all three see the same survey map.
        ConditionMap smartSurveyManager = buildSurveyManager(persistentSurveyConfig);
        managerMap.put("survey_manager", smartSurveyManager);

        managerMap.put("data_connectivity_manager", new DataConnectivityManager());

        // Roaming for the scenario manager differs from the other builders: a ready client without
        // a server configuration gets WIFI_ONLY, a ready client with one gets the server's mode,
        // and a client that is not ready gets OFF.
        RoamingMode roamingMode = RoamingMode.OFF;
        if (clientSettings.isReady())
            roamingMode = (serverConfig == null) ? RoamingMode.WIFI_ONLY : serverConfig.getConfiguration().getDataCollect().getRoamingMode();
        managerMap.put("scenario_manager", new ScenarioManagerConfig(
                clientSettings.isAdvertisingAllowed() && serverMode.equals(ActivationMode.DISABLED),
                clientSettings.isEnabledFlag(),
                roamingMode,
                providerHelper.buildChainedTests(persistentSurveyConfig, clientSettings, featureFlags, true),
                scenarioHelper.buildScenarios(persistentSurveyConfig, clientSettings, featureFlags, smartSurveyManager)));

        managerMap.put("comlink_manager", buildComlink(persistentSurveyConfig, clientSettings, featureFlags));
        // Gets no configuration argument here and uses what it was constructed with; when it
        // returns null, the "ticket_manager" key is left out of the map rather than stored as
        // null.
        ConfigKey ticketManager = this.ticketHelper.buildTicketManager(featureFlags, serverMode, smartSurveyManager);
        if (ticketManager != null) {
            managerMap.put("ticket_manager", ticketManager);
        }
        managerMap.put("anite_client_manager", buildAniteClient(persistentSurveyConfig, clientSettings, featureFlags));
        // These three TBM entries come from the helper built with the unfiltered serverConfig, so
        // the licence filter above does not reach them.
        managerMap.put("tbm_manager_rat", this.tbmHelper.createRadioBearerKpi(featureFlags, serverMode));
        managerMap.put("tbm_manager_dat", this.tbmHelper.createBearerAggKpi(featureFlags, serverMode));
        managerMap.put("tbm_manager_battery", this.tbmHelper.createBatteryKpi(featureFlags, serverMode));
        managerMap.put("provider_manager", this.utilsHelper.createFeatureSet(this.deviceInfo, persistentSurveyConfig, clientSettings, featureFlags, smartSurveyManager, this.serverMode));
        managerMap.put("applications_statistics_manager", buildApplicationStatistics(persistentSurveyConfig));
        managerMap.put("network_connectivity_manager", buildNetstatManager(persistentSurveyConfig));
        managerMap.put("data_connection", buildDataConnection(persistentSurveyConfig));
        managerMap.put("transition_detection_service", updateConfigurationManager);
        managerMap.put("user_metrics_manager", buildUserMetricsManager(deviceInfo));
        managerMap.put("information_manager", buildInformation(persistentSurveyConfig));

        return managerMap;
    }

    private DebugConfiguration buildDebugManager(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {

        // The 14400 interval is fixed; only the log level and log URL come from the server.
        if (serverConfig != null && serverMode.equals(ActivationMode.DISABLED))
            return new DebugConfiguration(
                    clientSettings.isAdvertisingAllowed() && featureFlags.allowsManager("debug_manager"),
                    14400,
                    serverConfig.getConfiguration().getLoglevel(),
                    serverConfig.getConfiguration().getLogurl());
        else
            return new DebugConfiguration();
    }

    private URL getPortalUrl() {
        return serverConfig == null ? null : serverConfig.getConfiguration().getPortalurl();
    }

    private MonitoringMode getLicenseState() {
        return (serverConfig == null) ? MonitoringMode.INACTIVE : serverConfig.getConfiguration().getLicenseStateIdle();
    }

    private int getCampaignId() {
        return (serverConfig == null) ? -1 : serverConfig.getConfiguration().getCampaignid();
    }

    private long getVersion() {
        return (serverConfig == null) ? -1L : serverConfig.getConfiguration().getVersion();
    }

    /**
     * With a server configuration the server interval is returned directly. Without one, 3600 is
     * returned only when advertising is allowed and "update_configuration_manager" is not allowed;
     * every other case returns -1.
     */
    public int getInterval(ServerConfiguration serverConfig, SettingsController clientSettings, AccessPolicy featureFlags) {
        if (serverConfig != null)
            return serverConfig.getConfiguration().getInterval();
        else {
            if (clientSettings.isAdvertisingAllowed() && !featureFlags.allowsManager("update_configuration_manager"))
                return 3600;
            else
                return -1;
        }
    }

    /**
     * False when no server configuration exists; buildManagers also uses this to decide whether
     * the later managers see the server configuration.
     */
    private boolean isLicenseActive2() {
        return serverConfig != null && serverConfig.getConfiguration().getLicense().isLicenseActive();
    }

    /**
     * Without a server configuration the group is 0 and the cluster role below is NodeRole.MASTER,
     * the same values the update builder's fallback uses.
     */
    public int getGroupId() {
        return serverConfig == null ? 0 : serverConfig.getConfiguration().getGroupId();
    }

    private NodeRole getClusterStatus() {
        return serverConfig == null ? NodeRole.MASTER : serverConfig.getConfiguration().getClusterStatus();
    }


}
