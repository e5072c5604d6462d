/*
 * Turns a server configuration, the agent's defaults, a settings controller and an access policy
 * into a ConditionSet of per-feature KPI settings. createFeatureSet is the entry point. It calls
 * buildFeatures, which runs one private builder per feature and collects the results in a fixed
 * order. Most builders follow one pattern. A null server configuration yields the type's
 * no-argument form. Otherwise the feature is enabled only when advertising is allowed, the access
 * policy admits a given provider class and, for several builders, at least one server service is
 * enabled. The voice builder also turns the server's status-calculation rules and survey tests
 * into lookup maps through buildStatusCalculation and buildSurveyTests.
 */
package app.config3;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.configuration.server.model.DeviceCapabilities;
import com.v3d.equalcore.internal.configuration.server.model.RssiDegradation;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.SurveyTest;
import com.v3d.equalcore.internal.configuration.server.model.slm.SlmApplicationStatistics;
import com.v3d.equalcore.internal.configuration.server.model.slm.SlmApplicationUsage;
import com.v3d.equalcore.internal.configuration.server.model.slm.SlmCoverage;
import com.v3d.equalcore.internal.configuration.server.model.slm.SlmVoice;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsUsage;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.ApplicationParams;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.MonitoredApplication;
import com.v3d.equalcore.internal.configuration.server.model.slm.coverage.CoverageParams;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rule;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.RuleArg;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rules;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.StatusCalculation;

import app.carrier.aggregation.RadioInformationProvider;
import app.activity.ActivityRecognitionProvider;
import app.probe.SimInformationManager;
import app.events.LocationProvider;

import activation.ActivationMode;
import identity2.DeviceIdType;
import app.rules.UnknownRuleException;
import logging.Log2;
import connection.ConnectionKpiProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.monitor.AccessPolicy;
import app.monitor.DefaultConfig;
import app.monitor.ServiceStatus;
import app.monitor.SettingsController;
import app.monitor.RoamingSettings;
import app.monitor.FeatureToggle;
import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider;
import app.monitor.ApplicationKpiProvider;
import app.monitor.FeatureToggle2;
import app.monitor.ListBackedRule;
import app.monitor.NetworkKpiProvider;
import app.monitor.SimpleToggle;
import app.monitor.ConfigRule;
import vallelix.RuleIdLookup;
import app.monitor.VoiceCallClassifier;
import vallelix.MonitoredAppConfig;
import app.monitor.ScanSettings;
import app.monitor.ScreenStateProvider;
import app.monitor.MonitorSettings;
import app.monitor.ConditionSet;
import app.monitor.FeatureConfigFactory;
import app.monitor.ThresholdOption;
import app.monitor.BoolOption;
import app.monitor.BoolFlag;
import app.monitor.KpiProviderConfig;
import app.monitor.DeviceKpiService;
import app.monitor.CellDescriptor;
import app.monitor.LocationActivityConfig;
import app.monitor.BatteryMonitor;
import app.monitor.ConditionalSettings;
import app.monitor.VersionConfig;
import app.monitor.LookupTable;
import app.monitor.ConditionMap;
import app.monitor.ProviderConfig;
import app.monitor.ThresholdSetting;
import app.monitor.ApplicationUsageConfig;
import app.monitor.VoiceKpiProvider2;
import app.monitor.CoverageKpiProvider;
import vallelix.WifiFeatureConfig;

/**
 * The constructor hands both inputs to StepFactory, yet each builder method here works from the
 * arguments it is given.
 */
class FeatureConfigBuilder extends StepFactory {

    FeatureConfigBuilder(ServerConfiguration serverConfiguration, SettingsController settingsController) {
        super(serverConfiguration, settingsController);
    }

    /**
     * Always enabled and takes no input; it fills the eighth slot of the feature list.
     */
    private BoolFlag enabledFeature() {
        return new BoolFlag(true);
    }

    /**
     * Enabled only when all of these hold: advertising is allowed, isOptedOut is true, the policy
     * admits ActivityRecognitionProvider as a secure class, at least one service is enabled, and
     * the location activity type is non-null and reports enabled. The null check on the type runs
     * before isEnable, so a server without that section gives false instead of failing. A null
     * configuration also gives false.
     */
    private LocationActivityConfig locationActivityFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = false;
            if (settingsController.isAdvertisingAllowed()
                    && settingsController.isOptedOut()
                    && this.hasCapability(accessPolicy, ActivityRecognitionProvider.class)
                    && this.isAnyServiceEnabled(serverConfiguration)
                    && serverConfiguration.getConfiguration().getGps().getLocationActivityType() != null
                    && serverConfiguration.getConfiguration().getGps().getLocationActivityType().isEnable())
            {
                enabled = true;
            }
            return new LocationActivityConfig(enabled);
        } else {
            return new LocationActivityConfig(false);
        }
    }

    /**
     * Returns the empty ConditionalSettings when there is no server configuration or no voice
     * section. Otherwise slmVoice, its voice params and its status calculation are read without
     * null checks, so a voice section must carry them. The lookup table and survey map are built
     * whether or not the feature ends up enabled.
     */
    private ConditionalSettings voiceFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy, ConditionMap conditionMap) {
        if (serverConfiguration != null) {
            if (serverConfiguration.getConfiguration().getVoice() != null) {
                SlmVoice slmVoice = serverConfiguration.getConfiguration().getVoice().getSlmVoice();
                boolean enabled = slmVoice.isEnable()
                        && settingsController.isAdvertisingAllowed()
                        && this.hasCapability(accessPolicy, VoiceKpiProvider2.class);
                LookupTable lookupTable = this.buildStatusCalculation(slmVoice.getVoiceparams().getStatusCalculation());
                // Survey tests get -1 as the index handed to copyWithIndex, while chained
                // scenarios pass their survey mode.
                return new ConditionalSettings(enabled, lookupTable, this.buildSurveyTests(slmVoice.getSurveyTest(), -1, conditionMap), this.buildGpsConfig(slmVoice.getGps()));
            } else {
                return new ConditionalSettings();
            }
        } else {
            return new ConditionalSettings();
        }
    }

    /**
     * Needs the whole chain down to the usage node to be non-null. Any gap, a null configuration
     * or advertising not being allowed gives the no-argument ProviderConfig. No capability check
     * is made, so the result is enabled whenever the chain is present. The parameters node is
     * checked but not read.
     */
    private ProviderConfig applicationStatisticsUsageFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, DefaultConfig agentConfig) {
        if (serverConfiguration != null
                && settingsController.isAdvertisingAllowed()
                && serverConfiguration.getConfiguration().getApplicationStatistics() != null
                && serverConfiguration.getConfiguration().getApplicationStatistics().getSlm() != null
                && serverConfiguration.getConfiguration().getApplicationStatistics().getSlm().getApplicationStatisticsParameters() != null
                && serverConfiguration.getConfiguration().getApplicationStatistics().getSlm().getApplicationStatisticsServices() != null
                && serverConfiguration.getConfiguration().getApplicationStatistics().getSlm().getApplicationStatisticsServices().getApplicationStatisticsUsage() != null) {
            ApplicationStatisticsUsage applicationStatisticsUsage = serverConfiguration.getConfiguration().getApplicationStatistics().getSlm().getApplicationStatisticsServices().getApplicationStatisticsUsage();
            // Full and idle refresh are passed in that order, the reverse of the idle-then-full
            // order used in applicationUsageFeature.
            return new ProviderConfig(true, agentConfig.isUserInterfaceCube(), applicationStatisticsUsage.getRefreshFull(), applicationStatisticsUsage.getRefreshIdle());
        } else {
            return new ProviderConfig();
        }
    }

    /**
     * Depends only on the agent defaults and wraps its gateways list, whatever the server sends.
     */
    private ListBackedRule deviceInfoFeature(DefaultConfig agentConfig) {
        return new ListBackedRule(agentConfig.getGateways());
    }

    private boolean isAnyServiceEnabled(ServerConfiguration serverConfiguration) {
        return serverConfiguration.hasOneServiceEnabled();
    }

    /**
     * Asks about the policy's secure class set, while hasAnyCapability below asks about the core
     * set. Each feature builder picks one of the two.
     */
    private boolean hasCapability(AccessPolicy accessPolicy, Class cls) {
        return accessPolicy.allowsSecureClass(cls);
    }

    /**
     * Maps each rule's priority to its raw id, so a priority lookup gives a key into the map from
     * buildRuleConfigs. That key can be absent there when the rule's id could not be resolved. Two
     * rules with the same priority leave only the later one.
     */
    private HashMap<Integer, Integer> buildPriorityMap(Rules rules) {
        HashMap<Integer, Integer> hashMap = new HashMap<>(rules.getRule().size());
        for (Rule rule : rules.getRule()) {
            hashMap.put(rule.getPriority(), rule.getId());
        }
        return hashMap;
    }

    /**
     * dqaType starts as the agent folder and is replaced by the server's dqatype only when that is
     * non-null. With no server configuration, the version is -1 and the folder is kept. The
     * multi-app type always comes from the agent defaults. The advertising flag is used in the
     * enabled test and is also passed on its own.
     */
    private VersionConfig versionFeature(DefaultConfig agentConfig, ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        String dqaType = agentConfig.getFolder();
        if (serverConfiguration != null) {

            boolean enabled = settingsController.isAdvertisingAllowed()
                    && this.hasCapability(accessPolicy, DeviceKpiService.class)
                    && this.isAnyServiceEnabled(serverConfiguration);


            DeviceIdType multiApp = agentConfig.getMultiApp();
            long version = serverConfiguration.getConfiguration().getVersion();
            if (serverConfiguration.getConfiguration().getDqatype() != null) {
                dqaType = serverConfiguration.getConfiguration().getDqatype();
            }
            return new VersionConfig(enabled, version, dqaType, multiApp, settingsController.isAdvertisingAllowed());
        } else {
            return new VersionConfig(false, -1, dqaType, agentConfig.getMultiApp(), settingsController.isAdvertisingAllowed());
        }
    }

    /**
     * Returns the no-argument config when the server configuration or the application section is
     * missing. It does the same when the monitored list is empty, even if the feature would be
     * enabled. The slm node and its application params are read without null checks.
     */
    private ApplicationUsageConfig applicationUsageFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            if (serverConfiguration.getConfiguration().getApplication() != null) {
                SlmApplicationUsage monitoredApplication = serverConfiguration.getConfiguration().getApplication().getSlm();

                boolean enabled = monitoredApplication.isEnable()
                        && settingsController.isAdvertisingAllowed()
                        && hasCapability(accessPolicy, ApplicationKpiProvider.class);

                ApplicationParams applicationParams = monitoredApplication.getApplicationParams();
                if (applicationParams.getMonitoredApplication().size() > 0) {
                    return new ApplicationUsageConfig(enabled, applicationParams.getRefreshidle(), applicationParams.getRefreshfull(), this.toMonitoredApps(applicationParams.getMonitoredApplication()), this.buildGpsConfig(monitoredApplication.getGps()));
                } else {
                    return new ApplicationUsageConfig();
                }
            } else {
                return new ApplicationUsageConfig();
            }
        } else {
            return new ApplicationUsageConfig();
        }
    }

    /**
     * Like the usage builder, this checks advertising but no capability. A missing slm node or
     * parameters node gives the no-argument MonitorSettings.
     */
    private MonitorSettings applicationStatisticsFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, DefaultConfig agentConfig) {
        if (serverConfiguration != null
                && settingsController.isAdvertisingAllowed()
                && serverConfiguration.getConfiguration().getApplicationStatistics() != null) {
            SlmApplicationStatistics applicationStatistics = serverConfiguration.getConfiguration().getApplicationStatistics().getSlm();
            if (applicationStatistics != null && applicationStatistics.getApplicationStatisticsParameters() != null) {
                // Background collection is on only when technologyDetail is exactly 0; 1 or any
                // other value turns it off.
                boolean enableBackground = applicationStatistics.getApplicationStatisticsParameters().getTechnologyDetail() == 0;
                return new MonitorSettings(true, agentConfig.isUserInterfaceCube(), enableBackground, this.throughputMode(applicationStatistics));
            }
            return new MonitorSettings();
        } else {
            return new MonitorSettings();
        }
    }

    private boolean hasAnyCapability(AccessPolicy accessPolicy, Class cls) {
        return accessPolicy.allowsCoreClass(cls);
    }

    /**
     * Uses the usual three checks, with BatteryMonitor as the secure class tested.
     */
    private SimpleToggle scanFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && this.hasCapability(accessPolicy, BatteryMonitor.class)
                    && this.isAnyServiceEnabled(serverConfiguration);
            return new SimpleToggle(enabled);
        } else {
            return new SimpleToggle();
        }
    }

    /**
     * Once the server configuration is present, the wifi section is read without a null check,
     * while its device capabilities may be null. In that case spatial streams and bandwidth stay
     * null and the RSSI degradation values become an empty list.
     */
    private WifiFeatureConfig wifiFeature(DefaultConfig agentConfig, ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && this.hasCapability(accessPolicy, WifiInformationProvider.class)
                    && this.isAnyServiceEnabled(serverConfiguration);

            DeviceCapabilities deviceCapabilities = serverConfiguration.getConfiguration().getWifi().getDeviceCapabilities();

            Integer bandwidth = null;
            Integer spatialStreams = (deviceCapabilities != null) ? deviceCapabilities.getSpatialStreams() : null;
            if (deviceCapabilities != null) {
                bandwidth = deviceCapabilities.getMaximumBandwidth();
            }
            RssiDegradation rssiDegradation = null;
            if (deviceCapabilities != null) {
                rssiDegradation = deviceCapabilities.getRssiDegradation();
            }
            List arrayList = (rssiDegradation != null) ? rssiDegradation.getValues() : new ArrayList<>();
            // The ISP flag needs the server to report an internet service provider and the agent
            // not to hide IP disabling. The roaming mode comes from the data-collect section only
            // while isReady is true. Otherwise OFF is passed and the data-collect section is not
            // read.
            return new WifiFeatureConfig(enabled, serverConfiguration.getConfiguration().getWifi().hasInternetServiceProvider() && !agentConfig.isHiddenDisableIp(), settingsController.isEnabledFlag(), settingsController.isReady() ? serverConfiguration.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF, spatialStreams, bandwidth, arrayList);
        } else {
            return new WifiFeatureConfig();
        }
    }

    /**
     * A null configuration and a missing coverage section both return the default ScanSettings
     * early. Past that point, slm and its params are assumed present, and every coverage param is
     * copied as it comes.
     */
    private ScanSettings coverageFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration == null || serverConfiguration.getConfiguration().getCoverage() == null) {
            return new ScanSettings();
        }
        SlmCoverage slm = serverConfiguration.getConfiguration().getCoverage().getSlm();
        CoverageParams coverageParams = slm.getCoverageParams();

        boolean enabled = slm.isEnable()
                && settingsController.isAdvertisingAllowed()
                && this.hasCapability(accessPolicy, CoverageKpiProvider.class);

        return new ScanSettings(enabled, coverageParams.getTechnomonitored(), coverageParams.getRssimax(), coverageParams.getRssimin(), coverageParams.getRssioffset(), coverageParams.isLostcoverage(), coverageParams.getLocationspeed(), coverageParams.getVariationtime(), this.buildGpsConfig(slm.getGps()));
    }

    /**
     * Checks LocationProvider as a core class. On top of advertising and isOptedOut, it accepts
     * either the GPS section's own enable flag or a gps status of exactly 1. The mode is read and
     * passed even when the feature ends up disabled, so the GPS section must exist whenever the
     * server configuration does.
     */
    private ThresholdOption gpsLocationFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = false;
            if (settingsController.isAdvertisingAllowed()
                    && settingsController.isOptedOut()
                    && this.hasAnyCapability(accessPolicy, LocationProvider.class)) {
                if (serverConfiguration.getConfiguration().getGps().isEnable()
                        || serverConfiguration.getConfiguration().getGpsStatus() == 1) {
                    enabled = true;
                }
            }
            int mode = serverConfiguration.getConfiguration().getGps().getMode();
            return new ThresholdOption(enabled, mode);
        } else {
            return new ThresholdOption();
        }
    }

    /**
     * Uses the usual three checks, with NetworkKpiProvider as the secure class.
     */
    private FeatureToggle networkKpiFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && this.hasCapability(accessPolicy, NetworkKpiProvider.class)
                    && this.isAnyServiceEnabled(serverConfiguration);

            return new FeatureToggle(enabled);
        } else {
            return new FeatureToggle();
        }
    }

    /**
     * Declared as the KpiProviderConfig supertype but returns a ThresholdSetting. It carries the
     * server's neighbor-cell value even when disabled, and RadioInformationProvider is checked as
     * a core class.
     */
    private KpiProviderConfig neighborCellFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && hasAnyCapability(accessPolicy, RadioInformationProvider.class)
                    && this.isAnyServiceEnabled(serverConfiguration);

            return new ThresholdSetting(enabled, serverConfiguration.getConfiguration().getDataCollect().getNeighborCells());
        } else {
            return new ThresholdSetting();
        }
    }

    /**
     * Uses the usual three checks, with ScreenStateProvider as the secure class.
     */
    private FeatureToggle2 timeFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && hasCapability(accessPolicy, ScreenStateProvider.class)
                    && this.isAnyServiceEnabled(serverConfiguration);

            return new FeatureToggle2(enabled);
        } else {
            return new FeatureToggle2();
        }
    }

    /**
     * Checks SimInformationManager as a core class rather than a secure one.
     */
    private BoolOption batteryFeature(ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = settingsController.isAdvertisingAllowed()
                    && hasAnyCapability(accessPolicy, SimInformationManager.class)
                    && this.isAnyServiceEnabled(serverConfiguration);

            return new BoolOption(enabled);
        } else {
            return new BoolOption();
        }
    }

    /**
     * Yields one of three values. A missing services node or throughput node gives -1, a
     * throughput screen equal to 1 gives 2, and any other screen value gives 1. For example,
     * screen 0 gives 1.
     */
    private int throughputMode(SlmApplicationStatistics statistic) {
        if (statistic.getApplicationStatisticsServices() != null && statistic.getApplicationStatisticsServices().getApplicationStatisticsThroughput() != null) {
            if (statistic.getApplicationStatisticsServices().getApplicationStatisticsThroughput().getScreen() == 1) {
                return 2;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Copies each monitored application's regex, activity and survey id into a new list, keeping
     * the input order.
     */
    private ArrayList<MonitoredAppConfig> toMonitoredApps(ArrayList<MonitoredApplication> monitoredApplications) {
        ArrayList<MonitoredAppConfig> arrayList = new ArrayList<>();
        int i = 0;
        int size = monitoredApplications.size();
        while (i < size) {
            MonitoredApplication monitoredApplication = monitoredApplications.get(i);
            arrayList.add(new MonitoredAppConfig(monitoredApplication.getRegex(), monitoredApplication.getActivity(), monitoredApplication.getSurveyid()));
            i++;
        }
        return arrayList;
    }

    /**
     * Always returns nineteen entries in this fixed order. Disabled or unconfigured features are
     * included in their default form, not left out.
     */
    private ArrayList<KpiProviderConfig> buildFeatures(DefaultConfig agentConfig,
                                           ServerConfiguration serverConfiguration,
                                           SettingsController settingsController,
                                           AccessPolicy accessPolicy,
                                           ConditionMap conditionMap) {

        // Each builder runs against the same inputs and adds exactly one entry, so consumers can
        // rely on position. Inserting or reordering a call here shifts every later slot.
        ArrayList<KpiProviderConfig> arrayList = new ArrayList<>();

        arrayList.add(neighborCellFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(wifiFeature(agentConfig, serverConfiguration, settingsController, accessPolicy));
        arrayList.add(networkKpiFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(scanFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(this.versionFeature(agentConfig, serverConfiguration, settingsController, accessPolicy));
        arrayList.add(batteryFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(timeFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(enabledFeature());
        arrayList.add(connectivityFeature(agentConfig, serverConfiguration, settingsController, accessPolicy));
        arrayList.add(locationActivityFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(gpsLocationFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(coverageFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(applicationUsageFeature(serverConfiguration, settingsController, accessPolicy));
        arrayList.add(voiceFeature(serverConfiguration, settingsController,accessPolicy, conditionMap));
        arrayList.add(applicationStatisticsUsageFeature(serverConfiguration, settingsController, agentConfig));
        arrayList.add(applicationStatisticsFeature(serverConfiguration, settingsController, agentConfig));
        arrayList.add(deviceInfoFeature(agentConfig));
        // The custom provider's section: KpiCollector fills every KPI's custom part at its end.
        arrayList.add(new ServiceStatus(true));
        // The last slot comes from FeatureConfigFactory, which gets the agent defaults, server
        // configuration and settings controller but not the access policy or condition map.
        arrayList.add(FeatureConfigFactory.createPortalFeature(agentConfig, serverConfiguration, settingsController));
        return arrayList;
    }

    // Rules whose id cannot be resolved are logged and skipped
    private HashMap<Integer, ConfigRule> buildRuleConfigs(Rules rules) {
        HashMap<Integer, ConfigRule> hashMap = new HashMap<>();

        RuleIdLookup ruleIdLookup = new RuleIdLookup();

        for (Rule rule : rules.getRule()) {
            try {
                // The result is keyed by the rule's raw id, while the ConfigRule holds the id as
                // resolved by RuleIdLookup. An UnknownRuleException here skips the argument
                // copying for that rule.
                int resolveId = ruleIdLookup.resolveId(rule.getId());
                // Argument ids map to their values; a repeated argument id keeps the last value.
                HashMap args = new HashMap();
                Iterator<RuleArg> argIterator = rule.getRuleArg().iterator();
                while (argIterator.hasNext()) {
                    RuleArg ruleArg = argIterator.next();
                    args.put(ruleArg.getId(), ruleArg.getValue());
                }
                // Each rule gets its own VoiceCallClassifier instance, and a rule id seen twice
                // replaces the earlier entry.
                hashMap.put(rule.getId(), new ConfigRule(resolveId, args, new VoiceCallClassifier()));
            } catch (UnknownRuleException ex) {
                Log2.warning("SLM-CONFIG-MERGER", ex.getMessage());
            }
        }
        return hashMap;
    }

    /**
     * Looks each survey test up in the condition map by id and skips those with no condition. The
     * rest are keyed by status, so two tests sharing a status leave only the later one.
     */
    private HashMap<String, CellDescriptor> buildSurveyTests(List<SurveyTest> list, int i, ConditionMap conditionAggregator) {
        HashMap<String, CellDescriptor> hashMap = new HashMap();
        for (SurveyTest surveyTest : list) {
            CellDescriptor condition = conditionAggregator.getCondition(surveyTest.getId());

            if (condition != null) {
                hashMap.put(surveyTest.getStatus(), this.copyWithIndex(condition, i));
            }
        }
        return hashMap;
    }

    /**
     * Both maps come from the same Rules object, so the priority map can name ids the rule map
     * lacks when they could not be resolved. Radio extra time, force success and the enable flag
     * pass through unchanged.
     */
    private LookupTable buildStatusCalculation(StatusCalculation statusCalculation) {
        HashMap<Integer, ConfigRule> hashMap = this.buildRuleConfigs(statusCalculation.getRules());
        HashMap<Integer, Integer> hashMap2 = this.buildPriorityMap(statusCalculation.getRules());
        return new LookupTable(hashMap, hashMap2, statusCalculation.getRadioextratime(), statusCalculation.isForcesuccess(), statusCalculation.isEnable());
    }

    /**
     * Shares the ISP and roaming logic of wifiFeature. It also passes settingsController's enabled
     * flag before the ISP flag, and passes the inverse of the agent's hidden IP-disable flag on
     * its own.
     */
    private RoamingSettings connectivityFeature(DefaultConfig agentConfig, ServerConfiguration serverConfiguration, SettingsController settingsController, AccessPolicy accessPolicy) {
        if (serverConfiguration != null) {
            boolean enabled = false;
            if (settingsController.isAdvertisingAllowed() && this.hasCapability(accessPolicy, ConnectionKpiProvider.class) && this.isAnyServiceEnabled(serverConfiguration)) {
                enabled = true;
            }
            return new RoamingSettings(enabled, settingsController.isEnabledFlag(), serverConfiguration.getConfiguration().getWifi().hasInternetServiceProvider() && !agentConfig.isHiddenDisableIp(), !agentConfig.isHiddenDisableIp(), settingsController.isReady() ? serverConfiguration.getConfiguration().getDataCollect().getRoamingMode() : RoamingMode.OFF);
        } else {
            return new RoamingSettings();
        }
    }

    ConditionSet createFeatureSet(DefaultConfig agentConfig,
                                  ServerConfiguration serverConfiguration,
                                  SettingsController settingsController,
                                  AccessPolicy accessPolicy,
                                  ConditionMap conditionMap,
                                  ActivationMode activationMode) {
        // The first ConditionSet flag is true only when advertising is allowed and the activation
        // mode equals DISABLED. The full feature list is built whatever that flag is.
        // activationMode must be non-null, since equals is called on it.
        return new ConditionSet(settingsController.isAdvertisingAllowed() && activationMode.equals(ActivationMode.DISABLED), this.buildFeatures(agentConfig, serverConfiguration, settingsController, accessPolicy, conditionMap));
    }
}
