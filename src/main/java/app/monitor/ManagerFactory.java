/*
 * Builds managers from a RequestConfig, one per configuration key, plus ticket and information
 * managers through public methods that take an ApiClient. Most builders read their own section
 * with find and return a new manager, or null when that section is absent or a required dependency
 * such as the provider manager or engineConfig is null. createManager maps keys to builders and
 * reads the provider manager from the registry on each call, so a manager built before the
 * registry holds one receives null. One anonymity filter, permission helper and SIM card manager
 * are built in the constructor and handed to the managers that take them.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import agent.impl.AgentInformationService;
import agent.impl.IdentifierManager;
import agreement.AgreementManager;
import app.alerting.AlertingController;
import app.api2.ApiClient;
import app.kpi.tbm.TbmDataService;
import app.privacy.AnonymousFilter;
import app.statistics.ApplicationStatisticsService;
import app.tbm.TbmRatService;
import battery.BatteryTbmManager;
import connection.DataConnection;
import dao.TechnicalDao;
import debug.logging.LogFeature;
import location.client.LocationClient;
import scenario.ScenarioManager;
import survey.SurveyService;
import ticket.TicketManager;

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin;
import com.v3d.equalcore.internal.plugin.RadioBandPlugin;
import com.v3d.equalcore.internal.services.information.InformationManager;
import com.v3d.equalcore.internal.services.netstat.NetworkConnectivityManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class is used to create managers when a resource configuration is updated (see {@link RequestConfig})
 */
public class ManagerFactory {

    /**
     * Passed as the context of every manager built here; only the permission helper uses its
     * application context.
     */
    private final Context context;
    /**
     * Needed by the provider manager, spooler and agent info builders, which all return null while
     * it is null.
     */
    private final IdentifierManager engineConfig;
    private final ProbeComponents probeComponents;
    /**
     * The single looper passed to every builder that takes one.
     */
    private final Looper looper;
    /**
     * The same Broadcaster instance goes to the permission, alerting, comlink, survey, ticket,
     * results, agent info and provider managers.
     */
    private final Broadcaster netStatusHandler;
    private final DefaultConfig config;
    private final AnonymousFilter anonymousFilter;

    /**
     * Held weakly so this factory does not keep the gateway provider alive; the reference object
     * itself is passed only to the agent info manager.
     */
    private final WeakReference weakGateway;
    /**
     * A weak reference to the device config, passed unchanged to the debug manager.
     */
    private final WeakReference weakServiceConfig;

    private final TaskManager taskManager;

    private final PermissionHelper permissionHelper;
    /**
     * A weak reference to the kernel, shared by the permission and agent info managers.
     */
    private final WeakReference weakKernel;
    /**
     * Set from the providerManager constructor argument. createManager reads getProviderManager()
     * from it on every call and also passes it on as the manager registry.
     */
    private final ManagerRegistry registry;
    /**
     * Used by the alerting manager through getRunner, by the configuration update task and by the
     * provider manager.
     */
    private final ConfigurationManager sensorCollector;
    private final ProtectionEngine dataStore;
    /**
     * Only the agent info manager receives it.
     */
    private final RetryPolicy2 retryPolicy;
    private final ValleLixContextWrapper contextWrapper;

    /**
     * The source of plugins: the first ConfigurationPlugin, every KpiEnrichmentPlugin and every
     * RadioBandPlugin element.
     */
    private final RadioPlugins radioPlugins;
    /**
     * Supplies objects chosen per manager. createManager takes getAlpha, getBeta, getDelta,
     * getZeta and getGamma as executors, the spooler uses getLambda, and the TBM and statistics
     * builders take getTheta, getKappa, getIota and getEpsilon.
     */
    private final CounterRegistry platformServices;
    /**
     * Read only by the scenario builder, through getOrCreate("scenario_manager").
     */
    private final ServiceCache featureRegistry;
    private final LicenseManager licenseManager;
    private final ClientSession clientSession;
    /**
     * Built in the constructor from the shared anonymity filter.
     */
    private final SimCardManager simCardManager;

    /**
     * Constructor
     */
    ManagerFactory(Context context,
            DefaultConfig config,
            Looper looper,
            CounterRegistry platformServices,
            ProtectionEngine dataStore,
            ConfigurationManager sensorCollector,
            ServiceCache featureRegistry,
            IdentifierManager engineConfig,
            BaseKernel kernelProvider,
            DeviceConfig mServiceConfig,
            ConfigUpdateRequester gatewayProvider,
            Broadcaster netStatusHandler,
            TaskManager taskManager,
            ProbeComponents probeComponents,
            LicenseManager licenseManager,
            RetryPolicy2 retryPolicy,
            ClientSession clientSession,
            ValleLixContextWrapper contextWrapper,
            RadioPlugins radioPlugins,
            ManagerRegistry providerManager) {
        this.context = context;
        this.config = config;
        this.looper = looper;
        this.platformServices = platformServices;
        this.dataStore = dataStore;
        this.sensorCollector = sensorCollector;
        this.featureRegistry = featureRegistry;
        this.engineConfig = engineConfig;
        // The kernel is wrapped once here, so every manager given weakKernel shares the same
        // reference object.
        this.weakKernel = new WeakReference<BaseKernel>(kernelProvider);
        this.weakServiceConfig = new WeakReference(mServiceConfig);
        this.weakGateway = new WeakReference(gatewayProvider);
        this.netStatusHandler = netStatusHandler;

        this.taskManager = taskManager;
        this.probeComponents = probeComponents;
        this.licenseManager = licenseManager;
        this.registry = providerManager;
        this.retryPolicy = retryPolicy;
        this.clientSession = clientSession;

        this.contextWrapper = contextWrapper;

        this.radioPlugins = radioPlugins;

        // The anonymity flag and the list of non-anonymised fields are read from config once, at
        // construction, and every builder reuses this filter.
        anonymousFilter = new AnonymousFilter(config.isAnonymous(), config.getNonAnonymizedFields());

        // Init helper
        permissionHelper = new PermissionHelper(context.getApplicationContext());
        // Created after the filter because it takes the filter as an argument.
        simCardManager = new SimCardManager(context, anonymousFilter);
    }

    /**
     * Create a new scenario manager
     */
    private ScenarioManager createScenarioManager(RequestConfig map, KpiProviderService provider) {

        // Looked up with the same key that createManager switched on; a missing section means no
        // scenario manager is built.
        ScenarioManagerConfig scenarioManagerConfig = map.find("scenario_manager");

        if (scenarioManagerConfig != null) {

            // The step config comes from featureRegistry rather than from the request map, and it
            // is fetched only when the scenario section exists.
            TaskConfig scenarioStepManagerConfig = featureRegistry.getOrCreate("scenario_manager");

            return new ScenarioManager(context,
                    scenarioManagerConfig,
                    scenarioStepManagerConfig,
                    permissionHelper,
                    anonymousFilter,
                    registry,
                    provider,
                    radioPlugins.getElementsOfType(KpiEnrichmentPlugin.class),
                    looper);
        }

        return null;
    }

    /**
     * Create a new battery TBM manager
     */
    private BatteryTbmManager createBatteryTbmManager(RequestConfig map, KpiProviderService provider) {

        // Find tbm information
        ServiceGroupMap tbmServiceConfig = map.find("tbm_manager_battery");

        // If tbm information update
        if (tbmServiceConfig != null) {

            // Create or reconfigure tbm manager
            return new BatteryTbmManager(context, tbmServiceConfig, provider, simCardManager, looper, platformServices.getTheta());
        }

        // Null when the battery section is absent; createManager returns that null unchanged.
        return null;
    }

    /**
     * Create a new dat tbm manager
     */
    private TbmDataService createDatTbmManager(RequestConfig map, KpiProviderService provider) {

        // Find dat tbm information update
        MeasurementTask dataTbmServiceConfig = map.find("tbm_manager_dat");

        // If tbm information update
        if (dataTbmServiceConfig != null) {

            // Create or reconfigure tbm manager
            return new TbmDataService(context, dataTbmServiceConfig, provider, simCardManager, looper, platformServices.getKappa());
        }

        // The data TBM builder differs from the battery one only in its section key, its manager
        // class and the getKappa object.
        return null;
    }

    /**
     * Create a new RAT tbm manager
     */
    private TbmRatService createRatTbmManager(RequestConfig map, KpiProviderService provider) {

        // Find rat tbm information update
        RatProbeConfig ratTbmServiceConfig = map.find("tbm_manager_rat");

        // If tbm information update
        if (ratTbmServiceConfig != null) {

            // Create or reconfigure tbm manager
            return new TbmRatService(context, ratTbmServiceConfig, provider, simCardManager, looper, platformServices.getIota());
        }

        // Reached when the RAT section is absent; none of the three TBM builders checks the
        // provider for null.
        return null;
    }

    /**
     * Create a new user metrics manager
     */
    private UserMetricsService createUserMetricsManager(RequestConfig map, KpiProviderService provider) {

        BoolToggle userMetricsConfig = map.find("user_metrics_manager");

        // The provider is also required, so this manager cannot be built before the registry holds
        // a provider manager.
        if (userMetricsConfig != null && provider != null) {

            // Create or reconfigure user metrics manager
            return new UserMetricsService(context, userMetricsConfig, provider);
        }

        return null;
    }

    private ConfigurationPlugin getConfigurationPlugin() {
        List<ConfigurationPlugin> configPlugins = radioPlugins.getElementsOfType(ConfigurationPlugin.class);
        // Takes the first ConfigurationPlugin in radioPlugins order; with none registered, the
        // configuration updater receives null.
        if (!configPlugins.isEmpty()) {
            return configPlugins.get(0);
        }
        return null;
    }

    /**
     * Create a new agreement manager
     */
    private AgreementManager createAgreementManager(KpiProviderService provider) {

        // Reads no configuration section and checks nothing, so the agreement_manager key always
        // yields a new manager.
        return new AgreementManager(context, provider);
    }

    /**
     * Create a new alerting manager
     */
    private AlertingController createAlertingManager(RequestConfig map, ConfigurationManager sensorCollector, KpiProviderService provider) {

        AlertingConfig alertingConfig = map.find("alerting_manager");

        if (alertingConfig != null) {

            // Both databases and the clock come from process-wide singletons, not from this
            // factory's fields.
            DatabaseRegistry databaseRegistry = DatabaseRegistry.getInstance();

            ClockProvider clockProvider = ClockProvider.getInstance();

            // The runner comes from the sensorCollector argument, which createManager fills with
            // the factory's own field.
            return new AlertingController(context,
                    alertingConfig,
                    databaseRegistry.getWifiDatabase(),
                    provider,
                    sensorCollector.getRunner(),
                    databaseRegistry.getStatsDatabase(),
                    registry,
                    netStatusHandler,
                    clockProvider);
        }

        return null;
    }

    /**
     * Create a new configuration manager
     */
    private ConfigurationUpdateTask createUpdateConfigurationManager(RequestConfig map, ConfigurationManager sensorCollector, KpiProviderService provider, ManagerRegistry registry, ExtendedThreadPoolExecutor ioExecutor) {

        // Find configuration if the information is available
        CollectionStepConfig collectionStepConfig = map.find("update_configuration_manager");

        // Check if configuration exists
        if (collectionStepConfig != null) {
            // Create step manager
            KpiRecordBuilder kpiList = new KpiRecordBuilder(context, provider, registry);

            // The evaluator combines a KPI record builder for this provider and registry with the
            // GpsKpiHolder singleton.
            TransitionEvaluator transitionEvaluator = new TransitionEvaluator(kpiList, GpsKpiHolder.getInstance());

            // The updater gets the io executor, which createManager takes from getDelta, and the
            // first ConfigurationPlugin, which may be null.
            ConfigUpdater configUpdater = new ConfigUpdater(context, ioExecutor, collectionStepConfig, transitionEvaluator, config, provider, licenseManager, clientSession, anonymousFilter, getConfigurationPlugin());

            // Create or reconfigure local config manager
            return new ConfigurationUpdateTask(context,
                    collectionStepConfig,
                    sensorCollector,
                    configUpdater,
                    registry);
        }

        return null;
    }

    /**
     * Create a boot service
     */
    private BootService createBootManager(RequestConfig map, ManagerRegistry provider, KpiProviderService gatewayRouterProvider) {

        // createManager passes the registry as provider and the provider manager as
        // gatewayRouterProvider.
        BootConfiguration bootConfig = map.find("boot_manager");

        if (bootConfig != null) {

            return new BootService(context,
                    bootConfig,
                    provider,
                    gatewayRouterProvider);
        }

        return null;
    }

    private MessageEventSink createComlinkManager(RequestConfig requestConfig, KpiProviderService gatewayRouterProvider, ManagerRegistry provider, ExtendedThreadPoolExecutor ioExecutor2) {

        ComlinkSettings comlinkConfig = requestConfig.find("comlink_manager");
        if (comlinkConfig != null) {
            // The comlink message manager is built first and wrapped in the MessageEventSink that
            // is returned; both take the same section, and the io executor comes from getZeta.
            ComlinkMessageManager comlinkManager = new ComlinkMessageManager(context, comlinkConfig, probeComponents.getTaskB(), gatewayRouterProvider, provider, ioExecutor2, looper, netStatusHandler);
            return new MessageEventSink(context, comlinkConfig, comlinkManager, provider);
        }
        return null;
    }

    /**
     * Create or reconfigure spooler
     */
    private KpiSpooler createSpoolerManager(RequestConfig map, ManagerRegistry registry, ExtendedThreadPoolExecutor ioExecutor, ExtendedThreadPoolExecutor serialExecutor, KpiProviderService provider, IdentifierManager engineConfig) {

        SpoolerConfig spoolerConfig = map.find("spooler_manager");
        // The post-processor engine is built on every call, before the section and engineConfig
        // checks, using getLambda and the factory's registry field.
        KpiPostProcessorEngine kpiPostProcessorEngine = new KpiPostProcessorEngine(platformServices.getLambda(), context, anonymousFilter, this.registry);
        // Check if spooler is required
        if (spoolerConfig != null && engineConfig != null) {
            // createManager passes getAlpha as ioExecutor and getBeta as serialExecutor, in that
            // order.
            return new KpiSpooler(context,
                    spoolerConfig,
                    ioExecutor,
                    serialExecutor,
                    probeComponents,
                    registry,
                    provider,
                    licenseManager,
                    engineConfig,
                    looper,
                    kpiPostProcessorEngine,
                    anonymousFilter,
                    radioPlugins.getElementsOfType(KpiEnrichmentPlugin.class));
        }

        // Null when either the spooler section or engineConfig is missing.
        return null;
    }

    /**
     * Create the anite client manager
     */
    private LocalServerManager createAniteClientManager(RequestConfig map, KpiProviderService provider) {

        // Find configuration if the information is available
        NetworkTaskConfig networkTaskConfig = map.find("anite_client_manager");

        // If network information update
        if (networkTaskConfig != null) {

            // Create or reconfigure anite client provider
            return new LocalServerManager(context, networkTaskConfig, registry, provider, anonymousFilter, radioPlugins.getElementsOfType(KpiEnrichmentPlugin.class), looper);
        }

        // Null when the anite_client_manager section is absent.
        return null;
    }

    /**
     * Create the provider responsible of get permission allow but the system
     */
    private PermissionManager createPermissionManager(RequestConfig map, ObservableModel mObservablePropertyBundle) {

        // Find configuration if the information is available
        ToggleState permissionConfig = map.find("permission_manager");

        // If permission information update
        if (permissionConfig != null) {

            // Create or reconfigure permission client provider
            return new PermissionManager(context,
                    permissionConfig,
                    netStatusHandler,
                    permissionHelper,
                    weakKernel,
                    registry,
                    mObservablePropertyBundle);
        }

        // mObservablePropertyBundle is whatever createManager received as kernelProvider.
        return null;
    }

    /**
     * Create a new coupon manager
     */
    private CouponManager createCouponManager(RequestConfig map) {

        // Get coupon configuration
        CouponManagerConfig couponConfig = map.find("coupon_manager");

        if (couponConfig != null) {

            return new CouponManager(context,
                    couponConfig,
                    looper,
                    probeComponents);
        }

        // Null when the coupon section is absent; this builder needs no provider.
        return null;
    }

    /**
     * Create new provider manager
     */
    private KpiProviderService createProviderManager(RequestConfig requestConfig, ManagerRegistry registry, IdentifierManager engineConfig, DatabaseRegistry databaseRegistry) {

        // Find configuration if the information is available
        ConditionSet providerConfig = requestConfig.find("provider_manager");

        // If provider information update
        if (providerConfig != null && engineConfig != null) {

            // Create or reconfigure provider manager
            return new KpiProviderService(context,
                    looper,
                    providerConfig,
                    sensorCollector,
                    registry,
                    taskManager,
                    licenseManager,
                    engineConfig,
                    netStatusHandler,
                    probeComponents,
                    permissionHelper,
                    anonymousFilter,
                    simCardManager,
                    databaseRegistry,
                    radioPlugins.getElementsOfType(RadioBandPlugin.class));
        }

        // The KpiProviderService is created only when engineConfig is non-null. It is built from this
        // factory's own sensorCollector and taskManager fields.
        return null;
    }

    /**
     * This method will create a new agent setting manager
     */
    private AgentSettingsManager2 createAgentSettingsManager(RequestConfig map, ManagerRegistry provider) {

        FeatureFlags agentSettingsConfig = map.find("agent_settings_manager");

        if (agentSettingsConfig != null) {

            return new AgentSettingsManager2(context,
                    agentSettingsConfig,
                    permissionHelper,
                    anonymousFilter,
                    provider);
        }

        // Null when the agent settings section is absent; the registry, not the provider manager,
        // is passed as provider.
        return null;
    }

    /**
     * This method will create a new manager
     *
     * @param requestConfig the new configuration
     * @param kernelProvider the kernel provider
     */
    public BaseManager createManager(String key, RequestConfig requestConfig, ObservableModel kernelProvider) {
        // Each case key is also the section key its builder reads, so a key yields a manager only
        // when the map holds that section; unknown keys return null.
        switch (key) {
            case "network_connectivity_manager":
                // Provider-dependent cases read getProviderManager() at this moment. Only the user
                // metrics, statistics, data connection and network connectivity builders turn a
                // null provider into a null result; the rest pass it on.
                return createNetworkConnectivityManager(requestConfig, registry.getProviderManager());
            case "tbm_manager_battery":
                return createBatteryTbmManager(requestConfig, registry.getProviderManager());
            case "tbm_manager_dat":
                return createDatTbmManager(requestConfig, registry.getProviderManager());
            case "tbm_manager_rat":
                return createRatTbmManager(requestConfig, registry.getProviderManager());
            case "alerting_manager":
                return createAlertingManager(requestConfig, sensorCollector, registry.getProviderManager());
            case "results_manager":
                return createResultsManager(requestConfig, registry.getProviderManager());
            case "device_information_manager":
                return createDeviceInformationManager(requestConfig, registry.getProviderManager());
            case "survey_manager":
                return createSurveyManager(requestConfig, registry);
            case "data_connection":
                return createDataConnection(requestConfig, registry.getProviderManager());
            case "dao_manager":
                return createDaoManager(requestConfig);
            case "agent_settings_manager":
                return createAgentSettingsManager(requestConfig, registry);
            case "coupon_manager":
                return createCouponManager(requestConfig);
            case "agent_info_manager":
                return createAgentInfoManager(requestConfig, registry, engineConfig, registry.getProviderManager());
            case "spooler_manager":
                return createSpoolerManager(requestConfig, registry, platformServices.getAlpha(), platformServices.getBeta(), registry.getProviderManager(), engineConfig);
            case "provider_manager":
                // The new provider manager is returned and not stored in this factory.
                return createProviderManager(requestConfig, registry, engineConfig, DatabaseRegistry.getInstance());
            case "update_configuration_manager":
                return createUpdateConfigurationManager(requestConfig, sensorCollector, registry.getProviderManager(), registry, platformServices.getDelta());
            case "scenario_manager":
                return createScenarioManager(requestConfig, registry.getProviderManager());
            case "applications_statistics_manager":
                return createApplicationsStatisticsManager(requestConfig, registry.getProviderManager());
            case "user_interface_data_manager":
                return createUserInterfaceDataManager(requestConfig);
            case "user_metrics_manager":
                return createUserMetricsManager(requestConfig, registry.getProviderManager());
            case "permission_manager":
                // kernelProvider is used only by the permission manager.
                return createPermissionManager(requestConfig, kernelProvider);
            case "comlink_manager":
                return createComlinkManager(requestConfig, registry.getProviderManager(), registry, platformServices.getZeta());
            case "debug_manager":
                return createDebugManager(requestConfig, registry, platformServices.getGamma());
            case "data_connectivity_manager":
                return createDataConnectivityManager(requestConfig);
            case "boot_manager":
                return createBootManager(requestConfig, registry, registry.getProviderManager());
            case "anite_client_manager":
                return createAniteClientManager(requestConfig, registry.getProviderManager());
            case "agreement_manager":
                // The only case that ignores requestConfig.
                return createAgreementManager(registry.getProviderManager());
            default:
                return null;
        }

    }

    /**
     * ticket_manager is not handled by createManager, because this public builder needs an
     * ApiClient.
     */
    public TicketManager createTicketManager(RequestConfig requestConfig, ApiClient apiClient, KpiProviderService provider) {
        ConfigKey ticketConfig = requestConfig.find("ticket_manager");
        if (ticketConfig != null) {
            // The ticket folder sits under contextWrapper's files directory rather than context's;
            // new File does not create it on disk.
            File folder = new File(contextWrapper.getFilesDir(), "ticket");
            // The library ticket manager receives only the inner configuration from
            // getConfiguration and is wrapped by the app-level TicketManager returned below.
            com.v3d.android.library.ticket.TicketManager ticketManager
                    = new com.v3d.android.library.ticket.TicketManager(context, ticketConfig.getConfiguration(), apiClient, folder);
            return new TicketManager(context, ticketManager, ticketConfig, netStatusHandler, provider);
        }
        return null;
    }

    private LogFeature createDebugManager(RequestConfig map, ManagerRegistry registry, ExtendedThreadPoolExecutor ioExecutor) {

        // This local config hides the DefaultConfig field for the rest of the method.
        DebugConfiguration config = map.find("debug_manager");
        if (config != null) {
            // The device config reaches the debug manager only through the weak reference in
            // weakServiceConfig.
            return new LogFeature(context, config, ioExecutor, probeComponents, registry, weakServiceConfig, looper);
        }

        return null;
    }

    private AgentInformationService createAgentInfoManager(RequestConfig map, ManagerRegistry registry, IdentifierManager engineConfig, KpiProviderService provider) {

        AgentInfoConfig agentInfoConfig = map.find("agent_info_manager");
        // engineConfig is also required; the whole request map is passed as well, together with
        // both weak references.
        if (agentInfoConfig != null && engineConfig != null) {
            return new AgentInformationService(context,
                    agentInfoConfig,
                    map,
                    engineConfig,
                    anonymousFilter,
                    licenseManager,
                    dataStore,
                    provider,
                    registry,
                    weakKernel,
                    weakGateway,
                    netStatusHandler,
                    retryPolicy);
        }

        return null;
    }

    /**
     * Create a new application statistics service
     */
    private ApplicationStatisticsService createApplicationsStatisticsManager(RequestConfig map, KpiProviderService provider) {

        TestScenario appStatsConfig = map.find("applications_statistics_manager");

        // The statistics manager also requires the provider and takes getEpsilon.
        if (appStatsConfig != null && provider != null) {

            return new ApplicationStatisticsService(context, appStatsConfig, provider,
                    simCardManager, platformServices.getEpsilon());
        }

        return null;
    }

    private SurveyService createSurveyManager(RequestConfig map, ManagerRegistry provider) {
        ConditionMap surveyConfig = map.find("survey_manager");

        if (surveyConfig != null) {
            // Takes the registry instead of the provider manager, so it can be built before
            // provider_manager.
            return new SurveyService(context, provider, surveyConfig, netStatusHandler, looper, licenseManager);
        }

        return null;
    }

    /**
     * Create dao manager
     */
    private TechnicalDao createDaoManager(RequestConfig map) {
        DefaultStep daoConfig = map.find("dao_manager");
        if (daoConfig != null) {
            // Needs only the context and its section, with no provider or shared helper.
            return new TechnicalDao(context, daoConfig);
        }
        return null;
    }

    /**
     * Create data connection
     */
    private DataConnection createDataConnection(RequestConfig map, KpiProviderService provider) {
        DataConnectionConfig connectionConfig = map.find("data_connection");
        // Null when the provider manager is missing, even if the section exists.
        if (connectionConfig != null && provider != null) {
            return new DataConnection(context, connectionConfig, provider, looper);
        }
        return null;
    }

    /**
     * Create network connectivity monitor
     */
    private NetworkConnectivityMonitor createDataConnectivityManager(RequestConfig requestConfig) {
        DataConnectivityManager connectivityConfig = requestConfig.find("data_connectivity_manager");
        if (connectivityConfig != null) {
            // Shares the permission helper built in the constructor.
            return new NetworkConnectivityMonitor(context, connectivityConfig, permissionHelper);
        }
        return null;
    }

    /**
     * Create a new user interface data manager
     */
    private UserInterfaceDataManager createUserInterfaceDataManager(RequestConfig map) {

        EnabledFlag uiServiceConfig = map.find("user_interface_data_manager");

        if (uiServiceConfig != null) {

            // The event database comes from the DatabaseRegistry singleton.
            UserInterfaceDataManager uiService = new UserInterfaceDataManager(context, uiServiceConfig, DatabaseRegistry.getInstance().getEventDatabase());

            return uiService;
        }

        return null;
    }

    /**
     * Create a new device information manager
     */
    private DeviceInfoManager createDeviceInformationManager(RequestConfig map, KpiProviderService provider) {

        AlwaysEnabledRule deviceInfoConfig = map.find("device_information_manager");

        if (deviceInfoConfig != null) {

            // The provider is passed even when it is null; only the section is checked.
            return new DeviceInfoManager(context, deviceInfoConfig, provider);
        }

        return null;
    }

    /**
     * Create or reconfigure network connectivity manager
     */
    private NetworkConnectivityManager createNetworkConnectivityManager(RequestConfig map, KpiProviderService provider) {

        NetworkConfig netCoConfig = map.find("network_connectivity_manager");

        if (netCoConfig != null && provider != null) {

            // The location client is the provider's combined data source, which is why the
            // provider null check above is needed.
            LocationClient locationClient = provider.getDataSources().getCombinedProvider();

            return new NetworkConnectivityManager(context,
                    netCoConfig,
                    provider,
                    locationClient,
                    simCardManager,
                    looper);
        }

        return null;
    }

    /**
     * Creates or reconfigure result manager
     *
     * @param requestConfig the new configuration
     * @return an instance of result manager or null if configuration is not set
     */
    private ResultManager createResultsManager(RequestConfig requestConfig, KpiProviderService provider) {

        EnabledCondition configuration = requestConfig.find("results_manager");
        if (configuration != null) {
            ClockProvider clockProvider = ClockProvider.getInstance();
            // Receives the factory's DefaultConfig and the ClockProvider singleton, in addition to
            // the broadcaster and the provider.
            return new ResultManager(context, configuration, netStatusHandler, provider, config, clockProvider);
        }

        return null;
    }

    /**
     * Like createTicketManager, this builder is not reachable through createManager; it returns
     * null when information_manager is absent.
     */
    public InformationManager createInformationManager(RequestConfig requestConfig, ApiClient apiClient) {

        InformationConfig configuration = requestConfig.find("information_manager");
        if (configuration != null) {
            return new InformationManager(context, configuration, apiClient);
        }

        return null;
    }
}
