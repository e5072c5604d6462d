package app.monitor;

import activation.ActivationMode;
import app.activity.ActivityRecognitionProvider;
import app.carrier.aggregation.RadioInformationProvider;
import app.events.LocationProvider;
import app.probe.SimInformationManager;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import connection.ConnectionKpiProvider;
import identity2.DeviceIdType;
import measurement.NodeRole;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.DeviceCapabilities;
import com.v3d.equalcore.internal.configuration.server.model.Informations;
import com.v3d.equalcore.internal.configuration.server.model.RssiDegradation;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.Transition;
import com.v3d.equalcore.internal.configuration.server.model.TransitionFilter;
import com.v3d.equalcore.internal.configuration.server.model.Transitions;
import com.v3d.equalcore.internal.configuration.server.model.Wifi;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatistics;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsParameters;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsRegex;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsServices;
import com.v3d.equalcore.internal.configuration.server.model.survey.Answer;
import com.v3d.equalcore.internal.configuration.server.model.survey.Question;
import com.v3d.equalcore.internal.configuration.server.model.survey.Survey;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;

import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider;
import vallelix.WifiFeatureConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to create the different settings according to configuration and permission.
 */
public abstract class FeatureConfigFactory {
    /**
     * Checks if is permitted.
     *
     * @param permissionInformer PermissionInformer
     * @param clazz              class to check permission
     * @return true, if is permitted
     */
    protected abstract boolean isPermitted(AccessPolicy permissionInformer, Class clazz);

    /**
     * Checks if is feature allowed.
     *
     * @param permissionInformer PermissionInformer
     * @param clazz              class to check permission
     * @return true, if is feature allowed
     */
    protected abstract boolean isFeatureAllowed(AccessPolicy permissionInformer, Class clazz);

    /**
     * Creates the neighbor cells feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the neighbor cells feature
     */
    private KpiProviderConfig createNeighborCellsFeature(final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        // Every create method below follows one rule: a null server config yields the
        // default-constructed object, never null. The && chain short-circuits, so the permission
        // check runs only when advertising is allowed.
        if (serverConfig != null) {
            boolean isEnable = settingsController.isAdvertisingAllowed() && isPermitted(permissionInformer, RadioInformationProvider.class) && hasAnyServiceEnabled(serverConfig);
            // With a server config present, its configuration and data collect sections are
            // expected to be non-null.
            return new ThresholdSetting(isEnable, serverConfig.getConfiguration().getDataCollect().getNeighborCells());
        }
        return new ThresholdSetting();
    }

    /**
     * Creates the wifi capabilities feature.
     *
     * @param defaultConfig       DefaultConfig
     * @param pServerConfig       the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the wifi capabilities feature
     */
    private WifiFeatureConfig createWifiCapabilitiesFeature(DefaultConfig defaultConfig, final ServerConfiguration pServerConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        if (pServerConfig != null) {
            // Uses the same gates as the neighbor cells feature, but checks through
            // isFeatureAllowed rather than isPermitted.
            boolean isEnable = settingsController.isAdvertisingAllowed()
                    && isFeatureAllowed(permissionInformer, WifiInformationProvider.class)
                    && hasAnyServiceEnabled(pServerConfig);
            // The wifi section must exist. Device capabilities may be absent, and then each value
            // below is null.
            DeviceCapabilities capabilities = pServerConfig.getConfiguration().getWifi().getDeviceCapabilities();
            Integer spatialStreams = capabilities != null ? capabilities.getSpatialStreams() : null;
            Integer maximumBandwidth = capabilities != null ? capabilities.getMaximumBandwidth() : null;
            RssiDegradation pRssiDegradation = capabilities != null ? capabilities.getRssiDegradation() : null;
            // Falls back to an empty list, so the feature never receives a null degradation list.
            List pRssiDegradationList = pRssiDegradation != null ? pRssiDegradation.getValues() : new ArrayList<>();
            // The internet provider flag needs both the server's provider flag and a default
            // config that does not hide IP. Roaming mode comes from the server only once settings
            // are ready, and is OFF otherwise.
            return new WifiFeatureConfig(isEnable,
                    pServerConfig.getConfiguration().getWifi().hasInternetServiceProvider() && !defaultConfig.isHiddenDisableIp(),
                    settingsController.isEnabledFlag(),
                    settingsController.isReady() ? pServerConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF,
                    spatialStreams,
                    maximumBandwidth,
                    pRssiDegradationList);
        }
        return new WifiFeatureConfig();
    }

    /**
     * Creates the monitor feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the bool option
     */
    private BoolOption createMonitorFeature(ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        if (serverConfig != null) {
            boolean isEnable = settingsController.isAdvertisingAllowed() && isPermitted(permissionInformer, SimInformationManager.class) && hasAnyServiceEnabled(serverConfig);
            return new BoolOption(isEnable);
        }
        return new BoolOption();
    }

    /**
     * Creates the device feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @return the boolean flag
     */
    private FeatureToggle createDeviceFeature(ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        FeatureToggle flag = null;
        if (serverConfig != null) {
            boolean isEnable = settingsController.isAdvertisingAllowed() && isFeatureAllowed(permissionInformer, NetworkKpiProvider.class) && hasAnyServiceEnabled(serverConfig);
            flag = new FeatureToggle(isEnable);
        } else {
            flag = new FeatureToggle();
        }
        return flag;
    }

    /**
     * Creates the service feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @return the boolean flag
     */
    private FeatureToggle2 createServiceFeature(ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        FeatureToggle2 flag = null;
        if (serverConfig != null) {
            boolean isEnable = settingsController.isAdvertisingAllowed() && isFeatureAllowed(permissionInformer, ScreenStateProvider.class) && hasAnyServiceEnabled(serverConfig);
            flag = new FeatureToggle2(isEnable);
        } else {
            flag = new FeatureToggle2();
        }
        return flag;
    }

    /**
     * Creates the call feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @return the simple toggle
     */
    private SimpleToggle createCallFeature(ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        if (serverConfig != null) {
            boolean isEnabled = settingsController.isAdvertisingAllowed()
                    && isFeatureAllowed(permissionInformer, BatteryMonitor.class) && hasAnyServiceEnabled(serverConfig);
            return new SimpleToggle(isEnabled);
        }
        return new SimpleToggle();
    }

    /**
     * Creates the version feature.
     *
     * @param defaultConfig       DefaultConfig
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the version feature
     */
    private VersionConfig createVersionFeature(DefaultConfig defaultConfig, final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        VersionConfig versionFeature = null;
        // The default config folder is the fallback dqa type. It is used as is when there is no
        // server config.
        String dqaType = defaultConfig.getFolder();
        if (serverConfig != null) {
            boolean isEnabled = settingsController.isAdvertisingAllowed()
                    && isFeatureAllowed(permissionInformer, DeviceKpiService.class) && hasAnyServiceEnabled(serverConfig);
            DeviceIdType deviceIdType = defaultConfig.getMultiApp();
            long version = serverConfig.getConfiguration().getVersion();
            // A non-null server dqa type overrides the folder value.
            if (serverConfig.getConfiguration().getDqatype() != null) {
                dqaType = serverConfig.getConfiguration().getDqatype();
            }
            // The advertising flag is passed separately, so it can be true while isEnabled is
            // false because of permissions or services.
            versionFeature = new VersionConfig(isEnabled, version, dqaType, deviceIdType, settingsController.isAdvertisingAllowed());
        } else {
            // Without a server config the feature is disabled and carries version -1.
            versionFeature = new VersionConfig(false,
                    -1, dqaType, defaultConfig.getMultiApp(), settingsController.isAdvertisingAllowed());
        }
        return versionFeature;
    }

    /**
     * Creates the default feature.
     *
     * @return BoolFlag true
     */
    private BoolFlag createDefaultFeature() {
        // Always enabled, whatever the configuration or permissions.
        return new BoolFlag(true);
    }

    /**
     * Creates the application statistics feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the application statistics settings
     */
    protected TestScenario createApplicationStatisticsFeature(final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer, ActivationMode activationMode) {
        // Built only when the server sends application statistics and the mode equals DISABLED.
        // activationMode is read only after both earlier checks pass, so it may be null when they
        // fail.
        if (serverConfig != null && serverConfig.getConfiguration().getApplicationStatistics() != null && activationMode.equals(ActivationMode.DISABLED)) {
            // A null permission informer counts as allowed. Otherwise the check is by manager
            // name, not by class.
            boolean isEnabled = settingsController.isAdvertisingAllowed() && (permissionInformer == null || permissionInformer.allowsManager("applications_statistics_manager"));
            ArrayList regex = new ArrayList<>();
            // These defaults apply when the server sends no parameters: interval 3600, mode from
            // 0, no regexes, and every measure off with an others maximum of 0.
            int interval = 3600;
            int monitoringConditions = 0;
            int generalVolumeOthersMax = 0;
            int generalDurationOthersMax = 0;
            int generalThroughputOthersMax = 0;
            boolean generalVolumeEnabled = false;
            boolean generalDurationEnabled = false;
            boolean generalThroughputEnabled = false;

            ApplicationStatistics statistics = serverConfig.getConfiguration().getApplicationStatistics();
            // The slm section is expected to be present whenever statistics are.
            ApplicationStatisticsParameters applicationStatisticsParameters = statistics.getSlm().getApplicationStatisticsParameters();
            if (applicationStatisticsParameters != null) {
                interval = applicationStatisticsParameters.getInterval();
                monitoringConditions = applicationStatisticsParameters.getMonitoringConditions();
                // The regex list is expected to be non-null when parameters exist. Regexes keep
                // the server's order.
                ArrayList<ApplicationStatisticsRegex> regexes = applicationStatisticsParameters.getApplicationStatisticsRegex();
                for (ApplicationStatisticsRegex applicationStatisticRegex : regexes) {
                    regex.add(applicationStatisticRegex.getRegex());
                }
            }

            ApplicationStatisticsServices services = statistics.getSlm().getApplicationStatisticsServices();
            if (services != null) {
                // Each measure is on exactly when its block exists, and only then is its others
                // maximum read. For example, no usage block gives duration off with a maximum of
                // 0.
                generalVolumeEnabled = services.getApplicationStatisticsVolume() != null;
                generalVolumeOthersMax = services.getApplicationStatisticsVolume() != null ? services.getApplicationStatisticsVolume().getOthers() : 0;
                generalDurationEnabled = services.getApplicationStatisticsUsage() != null;
                generalDurationOthersMax = services.getApplicationStatisticsUsage() != null ? services.getApplicationStatisticsUsage().getOthers() : 0;
                generalThroughputEnabled = services.getApplicationStatisticsThroughput() != null;
                generalThroughputOthersMax = services.getApplicationStatisticsThroughput() != null ? services.getApplicationStatisticsThroughput().getOthers() : 0;
            }

            // The campaign id comes from the configuration itself, not from the statistics block.
            return new TestScenario(isEnabled,
                    interval,
                    TestScenario.toMode(monitoringConditions),
                    generalVolumeOthersMax,
                    generalDurationOthersMax,
                    generalThroughputOthersMax,
                    generalVolumeEnabled,
                    generalDurationEnabled,
                    generalThroughputEnabled,
                    regex,
                    serverConfig.getConfiguration().getCampaignid());

        }
        return new TestScenario();
    }

    /**
     * Creates the wifi state feature.
     *
     * @param defaultConfig       DefaultConfig
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the wifi state configuration
     */
    private RoamingSettings createWifiStateFeature(DefaultConfig defaultConfig, final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        RoamingSettings wifiStateConfiguration = null;
        if (serverConfig != null) {
            boolean isEnabled = settingsController.isAdvertisingAllowed()
                    && isFeatureAllowed(permissionInformer, ConnectionKpiProvider.class) && hasAnyServiceEnabled(serverConfig);
            // Argument order differs from the wifi capabilities feature: the enabled flag comes
            // second. The fourth flag depends only on hidden-disable-ip, without the server
            // provider flag.
            wifiStateConfiguration = new RoamingSettings(isEnabled,
                    settingsController.isEnabledFlag(),
                    serverConfig.getConfiguration().getWifi().hasInternetServiceProvider() && !defaultConfig.isHiddenDisableIp(),
                    !defaultConfig.isHiddenDisableIp(),
                    settingsController.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF);
        } else {
            wifiStateConfiguration = new RoamingSettings();
        }
        return wifiStateConfiguration;
    }

    /**
     * Creates the gps activity feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the gps activity feature
     */
    private LocationActivityConfig createGpsActivityFeature(final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        if (serverConfig != null) {
            // Also needs isOptedOut to be true and a location activity type that is present and
            // enabled. A missing type disables the feature instead of throwing.
            boolean isEnabled = settingsController.isAdvertisingAllowed() && settingsController.isOptedOut() && isFeatureAllowed(permissionInformer, ActivityRecognitionProvider.class) && hasAnyServiceEnabled(serverConfig)
                    && serverConfig.getConfiguration().getGps().getLocationActivityType() != null
                    && serverConfig.getConfiguration().getGps().getLocationActivityType().isEnable();
            return new LocationActivityConfig(isEnabled);
        }
        // Explicitly disabled rather than default-constructed.
        return new LocationActivityConfig(false);
    }

    /**
     * Creates the gps feature.
     *
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @return the threshold option
     */
    private ThresholdOption createGpsFeature(ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer) {
        if (serverConfig != null) {
            boolean isEnable =  false;
            // When any gate fails the result is false. Otherwise either the gps enable flag or a
            // gps status of 1 turns the feature on.
            isEnable = settingsController.isAdvertisingAllowed() && settingsController.isOptedOut() && isPermitted(permissionInformer, LocationProvider.class) ?
                    serverConfig.getConfiguration().getGps().isEnable() || serverConfig.getConfiguration().getGpsStatus() == 1 : false;
            // The mode is read even when the feature is disabled, so the gps section must be
            // present.
            int mode = serverConfig.getConfiguration().getGps().getMode();
            return new ThresholdOption(isEnable, mode);
        }
        return new ThresholdOption();
    }

    /**
     * Callers reach this only inside a null check; a null config would throw here.
     */
    private boolean hasAnyServiceEnabled(final ServerConfiguration serverConfig) {
        return serverConfig.hasOneServiceEnabled();
    }

    /**
     * Creates the phone feature.
     *
     * @param defaultConfig DefaultConfig
     * @return the phone feature
     */
    private ListBackedRule createPhoneFeature(final DefaultConfig defaultConfig) {
        // Depends only on the default config, so the gateways are passed even without a server
        // config.
        return new ListBackedRule(defaultConfig.getGateways());
    }

    /**
     * Creates the portal feature.
     *
     * @param defaultConfig       the default config
     * @param serverConfig        the server configuration
     * @param settingsController the settings info
     * @return the portal feature
     */
    public static IpAddressConfig createPortalFeature(DefaultConfig defaultConfig, final ServerConfiguration serverConfig, SettingsController settingsController) {

        AnonymousFilter anonymousInformer = null;
        // Without a server config, or without any URL, the result is the disabled feature with an
        // empty URL and a cache of 0.
        if (serverConfig != null) {
            anonymousInformer = new AnonymousFilter(defaultConfig.isAnonymous(), defaultConfig.getNonAnonymizedFields());
            Wifi wifi = serverConfig.getConfiguration().getWifi();
            boolean isIpEnable = false;
            boolean isIpv6Enable = false;
            if (wifi.hasIpAddress()) {
                // Considered only when the wifi section has an IP address; otherwise it stays
                // false.
                isIpEnable = !anonymousInformer.allows(PersonalDataType.IP_PUBLIC);
            }
            // Set regardless of hasIpAddress, from the IP_PRIVATE type.
            isIpv6Enable = !anonymousInformer.allows(PersonalDataType.IP_PRIVATE);
            boolean isida = wifi.hasInternetServiceProvider();
            String curl = wifi.getUrl();
            // The wifi URL wins. Failing that, the portal URL gets "/ws/6/ip" appended, so a
            // portal P becomes P followed by that path.
            if (curl == null) {
                URL url = serverConfig.getConfiguration().getPortalurl();
                if (url != null) {
                    curl = url + "/ws/6/ip";
                }
            }
            // Same readiness gate as the other roaming modes: OFF until settings are ready.
            RoamingMode roamingMode = settingsController.isReady() ? serverConfig.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF;
            // A missing cache duration defaults to 15 * 60 = 900.
            long wificache = wifi.getCacheDuration() != null ? wifi.getCacheDuration() : 15 * 60;
            // Either the IP flag or the provider flag enables the feature; the IPv6 flag alone
            // does not.
            boolean isEnabled = isIpEnable || isida;
            if (curl != null) {
                return new IpAddressConfig(isEnabled, curl, isIpEnable, isida, isIpv6Enable, wificache, roamingMode);
            }
        }
        return new IpAddressConfig(false, "", false, false, false, 0, RoamingMode.OFF);
    }

    /**
     * Creates the campaign settings from the server configuration.
     *
     * @param serverConfig the server config
     * @return the campaign settings
     */
    public static CollectionStepConfig createCampaignSettings(ServerConfiguration serverConfig) {
        // Expects a non-null server config with license and data collect sections. Unlike the
        // features above, the roaming mode is not gated on readiness, and the enabled flag is
        // always true. Sorting the transitions reorders the configuration's own list.
        return new CollectionStepConfig(true, serverConfig.getConfiguration().getInterval(),
                serverConfig.getConfiguration().getDqatype(), serverConfig.getConfiguration().getPortalurl(),
                toTransitionList(serverConfig.getConfiguration().getTransitions()), serverConfig.getConfiguration().getVersion(),
                serverConfig.getConfiguration().getCampaignid(), serverConfig.getConfiguration().getLoglevel(),
                serverConfig.getConfiguration().getLicense().isLicenseActive(),
                serverConfig.getConfiguration().isConfurlforcehttp(), false,
                serverConfig.getConfiguration().getClusterStatus(),
                serverConfig.getConfiguration().getDataCollect().getRoamingMode(),
                serverConfig.getConfiguration().getGroupId(), -1);
    }

    /**
     * Builds the features.
     *
     * @param defaultConfig       DefaultConfig
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @param pSurveys            the surveys
     * @return features.
     */
    protected ArrayList buildFeatures(DefaultConfig defaultConfig, final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer, ConditionMap pSurveys) {

        // Builds thirteen entries in a fixed order. Every create method returns a non-null value,
        // so the list always has thirteen elements, with defaults when there is no server config.
        ArrayList features = new ArrayList<>();

        features.add(createNeighborCellsFeature(serverConfig, settingsController, permissionInformer));
        features.add(createWifiCapabilitiesFeature(defaultConfig, serverConfig, settingsController, permissionInformer));
        features.add(createDeviceFeature(serverConfig, settingsController, permissionInformer));
        features.add(createCallFeature(serverConfig, settingsController, permissionInformer));
        features.add(createVersionFeature(defaultConfig, serverConfig, settingsController, permissionInformer));
        features.add(createMonitorFeature(serverConfig, settingsController, permissionInformer));
        features.add(createServiceFeature(serverConfig, settingsController, permissionInformer));
        features.add(createDefaultFeature());
        features.add(createWifiStateFeature(defaultConfig, serverConfig, settingsController, permissionInformer));
        features.add(createGpsActivityFeature(serverConfig, settingsController, permissionInformer));
        features.add(createGpsFeature(serverConfig, settingsController, permissionInformer));
        features.add(createPhoneFeature(defaultConfig));
        features.add(createPortalFeature(defaultConfig, serverConfig, settingsController));
        return features;
    }

    /**
     * Builds the information.
     *
     * @param serverConfig        the server config
     * @param infoProvider InformationSource
     * @return the InformationConfig
     */
    protected InformationConfig buildInformationFeature(final ServerConfiguration serverConfig,
                                                        InformationSource infoProvider) {
        // Enabled only when the server config carries an informations section; otherwise disabled
        // with an empty label and list.
        if (serverConfig != null) {
            Informations informations = serverConfig.getConfiguration().getInformations();
            if (informations != null)
                return new InformationConfig(true, infoProvider.getIdentifier(), informations.getInformation());
        }
        return new InformationConfig(false, "", new ArrayList<>());
    }

    /**
     * Builds the log url config.
     *
     * @param serverConfig         the server config
     * @param informationSource    InformationSource
     * @param defaultConfig        DefaultConfig
     * @param configurationPlugin ConfigurationPlugin
     * @return the log url config
     */
    protected LogUrlConfig buildLogUrlConfig(final ServerConfiguration serverConfig, InformationSource informationSource, DefaultConfig defaultConfig, ConfigurationPlugin configurationPlugin) {

        // A plugin log URL overrides the server one. With neither, the log URL is null.
        final URL logsUrlOverloaded = (configurationPlugin == null ? null : configurationPlugin.getLogsURL());
        URL logUrl = (logsUrlOverloaded != null ? logsUrlOverloaded : (serverConfig == null ? null : serverConfig.getConfiguration().getLogurl()));

        // Portal base order is the server portal URL, then the information source fallback, then
        // the default base URL. informationSource must be non-null unless the server portal is
        // set.
        if (serverConfig != null && serverConfig.getConfiguration().getPortalurl() != null) {
            return new LogUrlConfig(serverConfig.getConfiguration().getPortalurl(), logUrl);
        } else if (informationSource.getServerUrl() != null) {
            return new LogUrlConfig(informationSource.getServerUrl(), logUrl);
        } else {
            return new LogUrlConfig(defaultConfig.getBaseUrl(), logUrl);
        }

    }

    /**
     * Builds the feature container.
     *
     * @param defaultConfig       DefaultConfig
     * @param serverConfig        the server config
     * @param settingsController the settings info
     * @param permissionInformer  the permission informer
     * @param pSurveys            the surveys
     * @param activationMode      ActivationMode
     * @return the condition set
     */
    protected ConditionSet buildFeatureContainer(DefaultConfig defaultConfig, final ServerConfiguration serverConfig, SettingsController settingsController, AccessPolicy permissionInformer, ConditionMap pSurveys, ActivationMode activationMode) {
        // The feature list is built even when the container is disabled, so consumers get the
        // defaults either way.
        return new ConditionSet(serverConfig != null && settingsController.isAdvertisingAllowed() && activationMode.equals(ActivationMode.DISABLED),
                buildFeatures(defaultConfig, serverConfig, settingsController, permissionInformer, pSurveys));
    }

    /**
     * Builds the surveys.
     *
     * @param pServerConfig the server config
     * @param pActivationMode ActivationMode
     * @return all surveys
     */
    protected ConditionMap buildSurveys(final ServerConfiguration pServerConfig, ActivationMode pActivationMode) {
        // The surveys section is expected to be non-null here. Any other case gives an empty map.
        if (pServerConfig != null && pActivationMode.equals(ActivationMode.DISABLED)) {
            return new ConditionMap(buildSurveyMap(pServerConfig.getConfiguration().getSurveys().getSurvey()));
        }
        return new ConditionMap(new HashMap<>(0));
    }

    /**
     * Gets the cluster status
     *
     * @param pServerConfig the server config
     * @return cluster status
     */
    protected NodeRole getClusterStatus3(final ServerConfiguration pServerConfig) {
        if (pServerConfig != null) {
            return pServerConfig.getConfiguration().getClusterStatus();
        }
        // With no server config the node is treated as MASTER.
        return NodeRole.MASTER;
    }


    private HashMap buildSurveyMap(List<Survey> surveyList) {
        // Keyed by survey id, so a duplicate id replaces the earlier survey.
        HashMap surveyMap = new HashMap<>(surveyList.size());
        for (Survey s : surveyList) {
            surveyMap.put(s.getId(), toSurvey(s));
        }
        return surveyMap;
    }

    /**
     * Transforms the {@link Survey} object to a {@link CellDescriptor} object.
     *
     * @param survey {@link Survey}
     * @return {@link CellDescriptor}
     */
    private CellDescriptor toSurvey(Survey survey) {
        HashMap questions = new HashMap<>();
        // Questions are keyed by id, so a duplicate id keeps the last one. Answers keep the
        // server's order.
        for (Question q : survey.getQuestion()) {
            ArrayList answers = new ArrayList<>();
            for (Answer answer : q.getAnswer()) {
                answers.add(new ConfigEntry(answer.getId(), answer.getLabel(), answer.isFreetext(), answer.getNextquestionid(), answer.getFreeSize(), answer.getExitMessage()));
            }
            questions.put(q.getId(), new TreeSignature(q.getId(), q.getLabel(), answers));
        }
        // The sixth argument is fixed at -1.
        return new CellDescriptor(survey.getId(), survey.getLabel(), survey.getDescription(), survey.getFirstquestionid(), survey.getTimeOut(), -1, questions);
    }

    /**
     * Transforms the {@link Transitions} object to a {@link ConfigTransition} list.
     *
     * @param transitions {@link Transitions}
     * @return ConfigTransition list.
     */
    public static List<ConfigTransition> toTransitionList(Transitions transitions) {
        // Sorts the caller's list in place by Transition's natural order, so both the result and
        // the configuration follow that order.
        Collections.sort(transitions.getTransitionsList());
        List<ConfigTransition> list = new ArrayList<>(transitions.getTransitionsList().size());
        for (Transition transition : transitions.getTransitionsList()) {
            list.add(toTransition(transition));
        }
        return list;
    }

    protected static ConfigTransition toTransition(Transition transition) {
        List transitionFilters = toTransitionFilters(transition.getTransitionFilters());
        return new ConfigTransition(transition.getId(), transitionFilters);
    }

    protected static List toTransitionFilters(List<TransitionFilter> transitionFilters) {
        List listFilter = new ArrayList<>(transitionFilters.size());
        for (TransitionFilter f : transitionFilters) {
            // Null filters are skipped, so the result can be shorter than the input.
            if (f != null)
                listFilter.add(new RequestInfo(f.getType(), f.getValues(), f.getOperator(), f.isReverseFilter()));
        }
        return listFilter;
    }

    public abstract RequestConfig createSettings();
}
