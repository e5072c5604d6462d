/*
 * Builds, owns and drives the agent's managers. At construction every manager key is offered to
 * ManagerFactory, and each non-null result is kept in an insertion-ordered map. The ticket and
 * information managers are also built separately against an ApiClient for the store's portal URL.
 * The registry observes ObservableModel: a SourceSlotPair triggers reloadManagers, which rebuilds
 * only the managers that refuse the new config and updates the provider manager in place.
 * startServices, pauseServices and stopServices walk the map in registration order, and release
 * detaches the observer.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.services.information.InformationManager;

import agent.impl.AgentInformationService;
import agent.impl.IdentifierManager;
import agreement.AgreementManager;
import app.alerting.AlertingController;
import app.api2.ApiClient;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import dao.TechnicalDao;
import debug.logging.LogFeature;
import lifecycle.StopReason;
import logging.Log2;
import scenario.ScenarioManager;
import survey.SurveyService;
import ticket.TicketManager;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import okhttp3.OkHttpClient;

public class ManagerRegistry implements Observer {

    private static final String LOG_TAG = "V3D-EQ-MANAGER";
    private final ServiceCache clientCache;
    private final ProbeComponents configStore;
    private final ApiClient endpoint;
    /**
     * Keys are the names passed to createManager. The insertion order set by registerAllManagers
     * is the order in which managers are started, paused, stopped and reloaded. A key whose
     * factory result was null is absent from the map, so its getter returns null.
     */
    private final LinkedHashMap managers = new LinkedHashMap();
    private final ObservableModel observable;
    private final ManagerFactory managerFactory;
    private final LicenseManager settings;
    private InformationManager informationManager;
    private TicketManager ticketManager;

    /**
     * Managers are registered before the ticket and information managers are built, because the
     * ticket manager reads the provider manager from the map. The ApiClient is built once here and
     * reused by every later rebuild in reloadManagers, so a changed portal URL never reaches it.
     */
    public ManagerRegistry(Context ctx, DefaultConfig config, Looper refresher, CounterRegistry counters, ServiceCache clientCache, LicenseManager settings, ConfigurationManager configManager, IdentifierManager idInfoManager, TaskManager taskManager, ProbeComponents configStore, ProtectionEngine protectionMgr, BaseKernel kernel, DeviceConfig deviceConfig, ConfigUpdateRequester listener, Broadcaster broadcaster, RetryPolicy2 retryListener, ObservableModel observable, ClientSession eventsQueue, ValleLixContextWrapper contextWrapper, RadioPlugins radio) {
        this.settings = settings;
        this.clientCache = clientCache;
        this.configStore = configStore;
        this.observable = observable;
        observable.addObserver(this);
        this.managerFactory = new ManagerFactory(ctx, config, refresher, counters, protectionMgr, configManager, clientCache, idInfoManager, kernel, deviceConfig, listener, broadcaster, taskManager, configStore, settings, retryListener, eventsQueue, contextWrapper, radio, this);
        registerAllManagers(configManager);
        RequestConfig rc = configManager.getState();
        URL url = rc.getStore().getPortalUrl();
        // The protocol, host and port of the store URL are passed on. Its path is not.
        this.endpoint = new ApiClient(url.getProtocol(), url.getAuthority(), new OkHttpClient());
        // If the factory returned null for provider_manager, null is passed on here.
        this.ticketManager = createTicketManager(rc, this.endpoint, getProviderManager());
        this.informationManager = createInformationManager(rc, this.endpoint);
    }

    private void alertNewConfig(int source, RequestConfig requestConfig) {
        Log2.measureTime("ManagerRegistry::alertNewConfig(" + source + ")", () -> reloadManagers(requestConfig, source));
    }

    private void createManager(String key, RequestConfig newConfig) {
        // The same factory path serves initial registration and reloads. A null result registers
        // nothing.
        BaseManager manager = managerFactory.createManager(key, newConfig, observable);
        if (manager != null) {
            registerManager(key, manager);
        }
    }

    private TicketManager createTicketManager(RequestConfig newConfig, ApiClient apiClient, KpiProviderService kpiProviderHost2) {
        return managerFactory.createTicketManager(newConfig, apiClient, kpiProviderHost2);
    }

    private InformationManager createInformationManager(RequestConfig newConfig, ApiClient apiClient) {
        return managerFactory.createInformationManager(newConfig, apiClient);
    }

    /**
     * Registers all base managers
     */
    private void registerAllManagers(ConfigurationManager configManager) {

        // Every manager is built from one RequestConfig snapshot. The ticket_manager and
        // information_manager keys also put factory results into the map. Those entries are
        // separate from the ticketManager and informationManager fields, which are what
        // getTicketManager and getInformationManager return.
        RequestConfig rc = configManager.getState();
        this.createManager("permission_manager", rc);
        this.createManager("agent_settings_manager", rc);
        this.createManager("provider_manager", rc);
        this.createManager("coupon_manager", rc);
        this.createManager("agent_info_manager", rc);
        this.createManager("device_information_manager", rc);
        this.createManager("update_configuration_manager", rc);
        this.createManager("transition_detection_service", rc);
        this.createManager("results_manager", rc);
        this.createManager("user_interface_data_manager", rc);
        this.createManager("spooler_manager", rc);
        this.createManager("boot_manager", rc);
        this.createManager("debug_manager", rc);
        this.createManager("dao_manager", rc);
        this.createManager("survey_manager", rc);
        this.createManager("scenario_manager", rc);
        this.createManager("comlink_manager", rc);
        this.createManager("ticket_manager", rc);
        this.createManager("anite_client_manager", rc);
        this.createManager("tbm_manager_rat", rc);
        this.createManager("tbm_manager_dat", rc);
        this.createManager("tbm_manager_battery", rc);
        this.createManager("data_connectivity_manager", rc);
        this.createManager("applications_statistics_manager", rc);
        this.createManager("network_connectivity_manager", rc);
        this.createManager("data_connection", rc);
        this.createManager("user_metrics_manager", rc);
        this.createManager("alerting_manager", rc);
        this.createManager("agreement_manager", rc);
        this.createManager("information_manager", rc);
    }

    private void registerManager(String key, BaseManager manager) {
        if (manager != null) {
            this.managers.put(key, manager);
        }
    }

    private void sendPendingKpis() {
        // The four callbacks only log the outcome, and nothing is retried here. If no spooler
        // manager is registered, getSpoolerManager returns null and this call throws
        // NullPointerException.
        getSpoolerManager().sendAllKpis(new KpiSendListener() {
            @Override
            public void onWrappedFailure(CodedWrappedException exception) {
                Log2.verbose(LOG_TAG, "OnAppCare:: send KPIs onFailed() : " + exception);
            }

            @Override
            public void onFailure(CodedException exception) {
                Log2.verbose(LOG_TAG, "OnAppCare:: send KPIs onFailed() : " + exception);
            }

            @Override
            public void onSuccess() {
                Log2.verbose(LOG_TAG, "OnAppCare:: send KPIs onSuccess()");
            }

            @Override
            public void onNoDataToSend() {
                Log2.verbose(LOG_TAG, "OnAppCare:: send KPIs onNoDataToSend()");
            }
        }, true);
    }

    public TechnicalDao getDaoManager() {
        return (TechnicalDao) this.managers.get("dao_manager");
    }

    public LogFeature getDebugManager() {
        return (LogFeature) this.managers.get("debug_manager");
    }

    public DeviceInfoManager getDeviceInformationManager() {
        return (DeviceInfoManager) this.managers.get("device_information_manager");
    }

    public InformationManager getInformationManager() {
        return this.informationManager;
    }

    public LicenseManager getSettings() {
        return this.settings;
    }

    /**
     * Returns the live map typed as HashMap, not a copy. Changes made through it alter what start,
     * pause, stop and reload iterate.
     */
    public HashMap getManagers() {
        return this.managers;
    }

    public NetworkConnectivityMonitor getDataConnectivityManager() {
        return (NetworkConnectivityMonitor) this.managers.get("data_connectivity_manager");
    }

    public PermissionManager getPermissionManager() {
        return (PermissionManager) this.managers.get("permission_manager");
    }

    public KpiProviderService getProviderManager() {
        return (KpiProviderService) this.managers.get("provider_manager");
    }

    public ResultManager getResultsManager() {
        return (ResultManager) this.managers.get("results_manager");
    }

    public ScenarioManager getScenarioManager() {
        return (ScenarioManager) this.managers.get("scenario_manager");
    }

    public AgentSettingsManager2 getAgentSettingsManager() {
        return (AgentSettingsManager2) this.managers.get("agent_settings_manager");
    }

    public KpiSpooler getSpoolerManager() {
        return (KpiSpooler) this.managers.get("spooler_manager");
    }

    public SurveyService getSurveyManager() {
        return (SurveyService) this.managers.get("survey_manager");
    }

    public TicketManager getTicketManager() {
        return this.ticketManager;
    }

    public UserInterfaceDataManager getUserInterfaceDataManager() {
        return (UserInterfaceDataManager) this.managers.get("user_interface_data_manager");
    }

    public UserMetricsService getUserMetricsManager() {
        return (UserMetricsService) this.managers.get("user_metrics_manager");
    }

    /**
     * Only managers that implement Refreshable are touched, and they get refresh(), not
     * stopManager. The map keeps every manager.
     */
    public void release() {
        this.observable.deleteObserver(this);
        Collection<BaseManager> vals = this.managers.values();
        for (BaseManager value : vals) {
            if (value instanceof Refreshable) {
                Log2.info(LOG_TAG, "Will release manager " + value);
                ((Refreshable) value).refresh();
            }
        }
    }

    @Override
    public void update(Observable observable2, Object newState) {
        // Any other state object is ignored.
        if (newState instanceof SourceSlotPair) {
            SourceSlotPair change = (SourceSlotPair) newState;
            // The slot id goes in as the int that reloadManagers compares with the ChangeDetector
            // constants. getSource() supplies the new RequestConfig.
            alertNewConfig(change.getSlotId(), change.getSource());
        }
    }

    public LocalServerManager getAniteClientManager() {
        return (LocalServerManager) this.managers.get("anite_client_manager");
    }

    public ApplicationsStatisticsManager getApplicationsStatisticsManager() {
        return (ApplicationsStatisticsManager) this.managers.get("applications_statistics_manager");
    }

    public MessageEventSink getComlinkManager() {
        return (MessageEventSink) this.managers.get("comlink_manager");
    }

    public ConfigurationUpdateTask getUpdateConfigurationManager() {
        return (ConfigurationUpdateTask) this.managers.get("update_configuration_manager");
    }

    public CouponManager getCouponManager() {
        return (CouponManager) this.managers.get("coupon_manager");
    }

    public AgentInformationService getAgentInfoManager() {
        return (AgentInformationService) this.managers.get("agent_info_manager");
    }

    public AgreementManager getAgreementManager() {
        return (AgreementManager) this.managers.get("agreement_manager");
    }

    public AlertingController getAlertingManager() {
        return (AlertingController) this.managers.get("alerting_manager");
    }

    private Object startManagers() {
        for (Map.Entry<String, BaseManager> entry : (Set<Map.Entry<String, BaseManager>>) managers.entrySet()) {
            // Starts managers in registration order. An exception from one manager ends the loop
            // and leaves the later managers unstarted.
            entry.getValue().startManager();
        }
        return null;
    }

    public void startServices() {
        Log2.measureTime("ManagerRegistry::startServices", () -> startManagers());
    }

    /**
     * Calls init() on every registered manager in registration order. No manager is stopped or
     * removed here.
     */
    public void pauseServices() {
        for (Map.Entry<String, BaseManager> entry : (Set<Map.Entry<String, BaseManager>>) managers.entrySet()) {
            // "provider_manager" is called through its KpiProviderService type. Every other manager
            // is called through BaseManager.
            if ("provider_manager".equals(entry.getKey())) {
                ((KpiProviderService) entry.getValue()).init();
            } else {
                entry.getValue().init();
            }
        }
    }

    private Object stopManagers(StopReason reason) {
        // Taken once before the loop, so each logged delta is cumulative. If the first two
        // managers take 2 ms and 3 ms to stop, the log shows 2.0 and then 5.0.
        long baseTimeNs = System.nanoTime();
        for (Map.Entry<String, BaseManager> entry : (Set<Map.Entry<String, BaseManager>>) managers.entrySet()) {
            BaseManager manager = entry.getValue();
            if (manager != null) {
                manager.stopManager(reason);
                // Nanoseconds divided by 1E06 give milliseconds as a double; for example,
                // 2,500,000 ns becomes 2.5.
                double deltaTimeMs = (System.nanoTime() - baseTimeNs) / 1E06;
                Log2.verbose(LOG_TAG, "STOP::Step " + entry.getKey() + " : " + deltaTimeMs);
            }
        }
        return null;
    }

    public void stopServices(StopReason reason) {
        Log2.measureTime("ManagerRegistry::stopServices " + reason, () -> stopManagers(reason));
    }

    private Object reloadManagers(RequestConfig newConfig, int reason) {
        // The config store takes the new store settings before any manager is stopped or rebuilt.
        this.configStore.init(newConfig.getStore());
        // The loop iterates this copy because it may remove keys from this.managers. Removing from
        // the live map while iterating it would throw ConcurrentModificationException.
        LinkedHashMap oldManagers = new LinkedHashMap(this.managers);
        AgentInformationService agentInfoManager = getAgentInfoManager();
        // Captured before the loop, because the agent info manager itself may be replaced below. A
        // missing manager counts as inactive.
        boolean oldAgentState = agentInfoManager != null && agentInfoManager.isValid();
        Set<Map.Entry<String, BaseManager>> entries = oldManagers.entrySet();
        for (Map.Entry<String, BaseManager> entry : entries) {
            // Each key has its own try, so an exception ends only that key's step and the
            // remaining managers are still checked. The exception is dropped without logging.
            try {
                String key = entry.getKey();
                BaseManager oldManager = entry.getValue();
                Matchable config = newConfig.find(key);
                // The provider manager is never stopped or replaced. Its providers are reloaded in
                // place, and only when the new config has a provider_manager entry.
                if ("provider_manager".equals(key)) {
                    Log2.info(LOG_TAG, "Alert all KPI providers with the new config");
                    KpiProviderService host = (KpiProviderService) oldManager;
                    ConditionSet providerConditionSet = (ConditionSet) newConfig.find("provider_manager");
                    if (providerConditionSet != null) {
                        host.reloadChangedProviders(providerConditionSet);
                    }
                } else if (!oldManager.accepts(config)) {
                    // When accepts returns false for the new entry found by this key, the old
                    // manager is stopped and replaced by one built from newConfig.
                    Log2.info(LOG_TAG, "Reload manager " + key + " with new config");
                    oldManager.stopManager(StopReason.DQA_CONFIGURATION_HAS_CHANGED);
                    // The cached client for this key is released only when the reason is
                    // CONFIGURATION or POLICY_LIMITED. For other reasons the cache entry is kept.
                    if (reason == ConfigurationManager.ChangeDetector.CONFIGURATION || reason == ConfigurationManager.ChangeDetector.POLICY_LIMITED) {
                        this.clientCache.release(key);
                    }
                    BaseManager newManager = this.managerFactory.createManager(key, newConfig, this.observable);
                    if (newManager != null) {
                        // A put on an existing key keeps that key's original position, so the map
                        // order survives a rebuild. The replacement is started right here, because
                        // the reload does not call startServices.
                        this.managers.put(key, newManager);
                        newManager.startManager();
                    } else {
                        // A null factory result drops the key. From then on its getter returns
                        // null, and later start, pause and stop calls skip it.
                        this.managers.remove(key);
                    }
                } else {
                    Log2.info(LOG_TAG, "No config changes for " + key);
                }
            } catch (Exception e) {
            }
        }
        ConfigKey newTicketConfig = (ConfigKey) newConfig.find("ticket_manager");
        TicketManager currentTicketManager = this.ticketManager;
        ConfigKey oldTicketConfig = currentTicketManager != null ? currentTicketManager.getDataStore() : null;
        // Rebuilt when there is no ticket manager yet, or when the ticket entry differs by
        // Objects.equals. Objects.equals counts two nulls as equal, so a null new entry against a
        // null stored entry keeps the current manager.
        if (this.ticketManager == null || !Objects.equals(newTicketConfig, oldTicketConfig)) {
            this.ticketManager = createTicketManager(newConfig, this.endpoint, getProviderManager());
        }
        InformationConfig newInformationConfig = (InformationConfig) newConfig.find("information_manager");
        InformationManager currentInformationManager = this.informationManager;
        InformationConfig oldInformationConfig = currentInformationManager != null ? currentInformationManager.getConfiguration() : null;
        // Same rule as for the ticket manager, compared against the stored manager's
        // configuration.
        if (this.informationManager == null || !Objects.equals(newInformationConfig, oldInformationConfig)) {
            this.informationManager = createInformationManager(newConfig, this.endpoint);
        }
        boolean newAgentState = newConfig.isEnabled();
        Log2.debug(LOG_TAG, "State of license : OLD is active :" + oldAgentState + ", NEW is active:" + newAgentState);
        // Pending KPIs are sent only on a change from inactive to active. Old false and new true
        // sends them; true to true, or any change to false, does not.
        if (!oldAgentState && newAgentState) {
            sendPendingKpis();
        }
        return null;
    }
}
