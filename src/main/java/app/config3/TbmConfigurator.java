/*
 * Builds the time-based monitoring collectors for battery, aggregated bearer and radio bearer from
 * the server configuration. Each create method checks the same gates, then uses the first service
 * whose KPI service name matches its tag, filling the collector with that service's GPS block,
 * timer and, for the two bearer collectors, mode and campaign id. If a gate fails or no service
 * matches, it returns the collector made by the no-argument constructor. The private map builders
 * supply the events each collector reacts to, and they build a new map on every call.
 */
package app.config3;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.configuration.server.model.tbm.Service;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import activation.ActivationMode;
import lifecycle.StopReason;
import data.aggregation.AggregationMode;

import app.monitor.AccessPolicy;
import app.monitor.CategoryMatcher;
import app.monitor.KpiEventExtractor;
import app.monitor.MeasurementTask;
import vallelix.NetworkTypeGroup;
import app.monitor.RatProbeConfig;
import app.monitor.ServiceGroupMap;
import app.monitor.SettingsController;

class TbmConfigurator extends StepFactory {
    /**
     * GPS settings come from the inherited buildGpsConfig, so the configuration and context given
     * here also decide them.
     */
    TbmConfigurator(ServerConfiguration configuration, SettingsController context) {
        super(configuration, context);
    }

    /**
     * Registers a single extractor for BATTERY_STATE_CHANGED whose attribute set holds only
     * BATTERY_POWER_MODE_CHANGE; the map key is the same reason the extractor is built with.
     */
    private HashMap buildBatteryEventMap() {
        HashMap wantedBatteryCallbacks = new HashMap();
        HashSet<StopReason> wantedPowerChangeAttributes = new HashSet<>();
        wantedPowerChangeAttributes.add(StopReason.BATTERY_POWER_MODE_CHANGE);
        StopReason stateChangedCallback = StopReason.BATTERY_STATE_CHANGED;
        wantedBatteryCallbacks.put(stateChangedCallback, new KpiEventExtractor(stateChangedCallback, wantedPowerChangeAttributes));
        return wantedBatteryCallbacks;
    }

    /**
     * Maps AGGREGATE_DATA_STATE_CHANGED to an extractor with no attribute set, and
     * AGGREGATE_BEARER_CHANGED to a CategoryMatcher over six network type groups. Each group has
     * an id, a label and a list of member codes, and its own id is also in its list, for example
     * 103 under 2G. The UNKNOWN group also holds EQNetworkType.UNSUPPORTED's key.
     */
    private HashMap buildBearerAggMap() {
        HashMap wantedDataCallbacks = new HashMap();
        StopReason stateChangedCallback = StopReason.AGGREGATE_DATA_STATE_CHANGED;
        wantedDataCallbacks.put(stateChangedCallback, new KpiEventExtractor(stateChangedCallback, (HashSet) null));
        ArrayList<NetworkTypeGroup> mapping = new ArrayList<>();
        mapping.add(new NetworkTypeGroup(103, "2G", new ArrayList<Integer>() {
            {
                add(1);
                add(2);
                add(103);
            }
        }));
        mapping.add(new NetworkTypeGroup(104, "3G", new ArrayList<Integer>() {
            {
                add(3);
                add(8);
                add(9);
                add(10);
                add(15);
                add(30);
                add(104);
            }
        }));
        mapping.add(new NetworkTypeGroup(105, "4G", new ArrayList<Integer>() {
            {
                add(13);
                add(31);
                add(105);
            }
        }));
        mapping.add(new NetworkTypeGroup(106, "5G", new ArrayList<Integer>() {
            {
                add(80);
                add(106);
            }
        }));
        mapping.add(new NetworkTypeGroup(100, "WIFI", new ArrayList<Integer>() {
            {
                add(100);
            }
        }));
        mapping.add(new NetworkTypeGroup(0, "UNKNOWN", new ArrayList<Integer>() {
            {
                add(EQNetworkType.UNSUPPORTED.getKey());
                add(0);
                add(4);
                add(5);
                add(6);
                add(7);
                add(11);
                add(12);
                add(14);
            }
        }));
        StopReason bearerChangedCallback = StopReason.AGGREGATE_BEARER_CHANGED;
        wantedDataCallbacks.put(bearerChangedCallback, new CategoryMatcher(bearerChangedCallback, (HashSet) null, mapping));
        return wantedDataCallbacks;
    }

    /**
     * Same two-entry shape as buildBearerAggMap, but keyed by RADIO_NETSTAT_CHANGED and
     * RADIO_BEARER_CHANGED. Its groups match the aggregated ones code for code, except that there
     * is no WIFI group, so code 100 is in none of them.
     */
    private HashMap buildRadioBearerMap() {
        HashMap wantedDataCallbacks = new HashMap();
        StopReason stateChangedCallback = StopReason.RADIO_NETSTAT_CHANGED;
        wantedDataCallbacks.put(stateChangedCallback, new KpiEventExtractor(stateChangedCallback, (HashSet) null));
        ArrayList<NetworkTypeGroup> mapping = new ArrayList<>();
        mapping.add(new NetworkTypeGroup(103, "2G", new ArrayList<Integer>() {
            {
                add(1);
                add(2);
                add(103);
            }
        }));
        mapping.add(new NetworkTypeGroup(104, "3G", new ArrayList<Integer>() {
            {
                add(3);
                add(8);
                add(9);
                add(10);
                add(15);
                add(30);
                add(104);
            }
        }));
        mapping.add(new NetworkTypeGroup(105, "4G", new ArrayList<Integer>() {
            {
                add(13);
                add(31);
                add(105);
            }
        }));
        mapping.add(new NetworkTypeGroup(106, "5G", new ArrayList<Integer>() {
            {
                add(80);
                add(106);
            }
        }));
        mapping.add(new NetworkTypeGroup(0, "UNKNOWN", new ArrayList<Integer>() {
            {
                add(EQNetworkType.UNSUPPORTED.getKey());
                add(0);
                add(4);
                add(5);
                add(6);
                add(7);
                add(11);
                add(12);
                add(14);
            }
        }));
        StopReason bearerChangedCallback = StopReason.RADIO_BEARER_CHANGED;
        wantedDataCallbacks.put(bearerChangedCallback, new CategoryMatcher(bearerChangedCallback, (HashSet) null, mapping));
        return wantedDataCallbacks;
    }

    /**
     * Builds a collector only when advertising is allowed, a configuration is present, the policy
     * allows tbm_manager_battery, a time-based monitoring block exists and mode equals DISABLED.
     * The && chain stops at the first false, so the policy is not consulted when there is no
     * configuration. Unlike the bearer collectors, this one gets no aggregation mode or campaign
     * id.
     */
    ServiceGroupMap createBatteryKpi(AccessPolicy accessPolicy, ActivationMode mode) {
        if (this.context.isAdvertisingAllowed() && this.configuration != null && accessPolicy.allowsManager("tbm_manager_battery") && this.configuration.getConfiguration().getTimebasedmonitoring() != null && mode.equals(ActivationMode.DISABLED)) {
            for (Service service : this.configuration.getConfiguration().getTimebasedmonitoring().getService()) {
                // Only the first TBM_BATTERY entry is used; later entries with the same name are
                // ignored.
                if ("TBM_BATTERY".equals(service.getKpiservicename())) {
                    return new ServiceGroupMap(this.context.isAdvertisingAllowed(), buildGpsConfig(service.getGps()), service.getTimer().getTime(), buildBatteryEventMap());
                }
            }
            return new ServiceGroupMap();
        }
        return new ServiceGroupMap();
    }

    /**
     * Same gates as the battery collector but with tbm_manager_dat, and it matches the
     * TBM_BEARER_AGG service.
     */
    MeasurementTask createBearerAggKpi(AccessPolicy accessPolicy, ActivationMode mode) {
        if (this.context.isAdvertisingAllowed() && this.configuration != null && accessPolicy.allowsManager("tbm_manager_dat") && this.configuration.getConfiguration().getTimebasedmonitoring() != null && mode.equals(ActivationMode.DISABLED)) {
            for (Service service : this.configuration.getConfiguration().getTimebasedmonitoring().getService()) {
                if ("TBM_BEARER_AGG".equals(service.getKpiservicename())) {
                    // The service mode is used as an AggregationMode ordinal, so 0 picks the first
                    // declared constant; an out-of-range value throws
                    // ArrayIndexOutOfBoundsException, which is not caught here.
                    return new MeasurementTask(this.context.isAdvertisingAllowed(), buildGpsConfig(service.getGps()), service.getTimer().getTime(), AggregationMode.values()[service.getMode()], buildBearerAggMap(), this.configuration.getConfiguration().getCampaignid());
                }
            }
            return new MeasurementTask();
        }
        return new MeasurementTask();
    }

    /**
     * Same gates with tbm_manager_rat and service TBM_BEARER; the mode indexing and campaign id
     * work as in createBearerAggKpi.
     */
    RatProbeConfig createRadioBearerKpi(AccessPolicy accessPolicy, ActivationMode mode) {
        if (this.context.isAdvertisingAllowed() && this.configuration != null && accessPolicy.allowsManager("tbm_manager_rat") && this.configuration.getConfiguration().getTimebasedmonitoring() != null && mode.equals(ActivationMode.DISABLED)) {
            for (Service service : this.configuration.getConfiguration().getTimebasedmonitoring().getService()) {
                if ("TBM_BEARER".equals(service.getKpiservicename())) {
                    return new RatProbeConfig(this.context.isAdvertisingAllowed(), buildGpsConfig(service.getGps()), service.getTimer().getTime(), AggregationMode.values()[service.getMode()], buildRadioBearerMap(), this.configuration.getConfiguration().getCampaignid());
                }
            }
            return new RatProbeConfig();
        }
        return new RatProbeConfig();
    }
}
