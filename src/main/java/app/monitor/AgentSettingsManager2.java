package app.monitor;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import agent.api.PropertyLookup;
import app.privacy.AnonymousFilter;
import lifecycle.StopReason;

/**
 * The agent's settings manager ("agent_settings_manager"), the server side of SettingsAidl. Its
 * configuration holds the uploader's two switches; a setting (a KPI field such as INF305, the
 * IMEI, or SIM006, the MSISDN) is the value that a KPI overload put by the client gives for it,
 * absent when none is put.
 */
public class AgentSettingsManager2 extends BaseManager implements TelephonyStateStore {

    private final FeatureFlags config;

    /** The KPI overloads put by the client, by namespace, in the order put. */
    private final Map<String, PropertyLookup> overloads = new LinkedHashMap<>();

    /** Each key put with its value (null when put without one). */
    private final Set<List<Object>> subscriptions = new HashSet<>();

    /** The Lambert KPI filter, switched by the client; off until it is. */
    private boolean kpiFilterEnabled;

    private boolean ready;

    public AgentSettingsManager2(Context context, FeatureFlags config, PermissionHelper permissionHelper,
                                 AnonymousFilter anonymousFilter, ManagerRegistry registry) {
        super(context, config);
        this.config = config;
    }

    @Override
    public String getName() {
        return "agent_settings_manager";
    }

    @Override
    protected void doStart() {
        ready = true;
    }

    @Override
    protected void doStop(StopReason reason) {
        ready = false;
    }

    public boolean isAutoSendEnabled() {
        return config.isFlagA();
    }

    public boolean isCompressionEnabled() {
        return config.isFlagB();
    }

    public boolean isKpiFilterEnabled() {
        return kpiFilterEnabled;
    }

    public boolean hasSetting(String name) {
        return getSetting(name) != null;
    }

    /**
     * The first overload, in the order put, that gives a value for the field; null when none does.
     */
    public String getSetting(String name) {
        for (Map.Entry<String, PropertyLookup> overload : overloads.entrySet()) {
            String value = overload.getValue().resolve(overload.getKey(), name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public String getStringSetting(String name) {
        return getSetting(name);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean hasSubscription(String key, Integer value) {
        return subscriptions.contains(Arrays.asList(key, value));
    }

    @Override
    public String getStringValue(String key, int defaultValue) {
        return getSetting(key);
    }

    @Override
    public void setEnabled(boolean enabled) {
        kpiFilterEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return kpiFilterEnabled;
    }

    @Override
    public boolean hasIntValue(String key, int value) {
        return hasSubscription(key, value);
    }

    @Override
    public boolean hasTriple(String key, int value, String text) {
        PropertyLookup overload = overloads.get(key);
        return hasSubscription(key, value) && overload != null && overload.resolve(key, text) != null;
    }

    @Override
    public boolean putSubscription(String key, Integer value) {
        return subscriptions.add(Arrays.asList(key, value));
    }

    @Override
    public boolean putOption(String category, PropertyLookup key, boolean internal, Integer id) {
        overloads.put(category, key);
        return true;
    }
}
