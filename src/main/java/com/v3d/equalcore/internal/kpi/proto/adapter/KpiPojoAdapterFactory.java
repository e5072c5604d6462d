package com.v3d.equalcore.internal.kpi.proto.adapter;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.GpsPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TbmBearerAggPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TbmBearerPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TechnoBeginPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TechnoEndPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.WifiBeginPojoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.WifiEndPojoAdapter;

import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Int64Value;
import fr.v3d.model.proto.Kpi;

import measurement.TestType;

/**
 * Turns a KPI into the Wire Kpi message the spooler writes (KpiSpooler, GeocodingTaskManager): its
 * type (the service's name, which the spooled file is named after), its session's scenario,
 * iteration, campaign and group, and the parts the part adapters write (bearer and Wi-Fi at the
 * start and end, its location, a time-based KPI's bearer or aggregate part).
 */
public final class KpiPojoAdapterFactory {

    private static final KpiPojoAdapterFactory INSTANCE = new KpiPojoAdapterFactory();

    private KpiPojoAdapterFactory() {
    }

    public static KpiPojoAdapterFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @throws PojoAdapterException when the KPI is not one the adapters write (not an EQKpiBase, or
     *                              without a service)
     */
    public Kpi generatePojoFromKpi(EQKpiInterface kpi) throws PojoAdapterException {
        if (!(kpi instanceof EQKpiBase) || ((EQKpiBase) kpi).getService() == null) {
            throw new PojoAdapterException("No adapter for " + (kpi != null ? kpi.getClass() : null));
        }
        EQKpiBase base = (EQKpiBase) kpi;
        Kpi.Builder builder = new Kpi.Builder()
                .kpi_type(base.getService().name())
                .scenario_id(new Int64Value.Builder().value(base.getScenarioId()).build())
                .iteration(new Int32Value.Builder().value(base.getIteration()).build())
                .campaign_id(new Int32Value.Builder().value(base.getCampaignId()).build())
                .group_id(new Int32Value.Builder().value(base.getGroupId()).build())
                .techno_begin(new TechnoBeginPojoAdapter().generateProtocolBufferFromKpi(base))
                .techno_end(new TechnoEndPojoAdapter().generateProtocolBufferFromKpi(base))
                .wifi_begin(new WifiBeginPojoAdapter().generateProtocolBufferFromKpi(base.getWifiInfoStart()))
                .wifi_end(new WifiEndPojoAdapter().generateProtocolBufferFromKpi(base.getWifiInfoEnd()))
                .gps(new GpsPojoAdapter().generateProtocolBufferFromKpi(base.getGpsInfos()));
        if (kpi instanceof EQTbmKpi) {
            if (base.getService() == TestType.TBM_BEARER) {
                builder.timeBasedBearer(new TbmBearerPojoAdapter().generateProtocolBufferFromKpi((EQTbmKpi) kpi));
            } else {
                builder.timeBasedBearerAggregate(new TbmBearerAggPojoAdapter().generateProtocolBufferFromKpi((EQTbmKpi) kpi));
            }
        }
        return builder.build();
    }

    /**
     * A KPI that can't be written as a Kpi message (the spooler logs it and drops it).
     */
    public static class PojoAdapterException extends Exception {

        private static final long serialVersionUID = 1L;

        public PojoAdapterException(String message) {
            super(message);
        }
    }
}
