package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

import java.util.Collections;
import java.util.List;

import lifecycle.StopReason;

/**
 * The keys of the TBM tables (the data sessions' TbmBearerAggregator, the radio technology's
 * ConnectivityCube), read off a stored EQTbmKpi: its SIM slot, its start (the session id, in ms),
 * its aggregated bearer and data state, or its radio bearer and netstat.
 */
abstract class TbmColumn {
    static final AbstractCollector SLOT_ID = new AbstractCollector("SLOT_ID", -1) {
        @Override
        public List collect(SignalInput input) {
            Integer slot = ((EQTbmKpi) input).getSimInfos().getSlotNumber();
            return Collections.singletonList(slot != null ? slot : -1);
        }
    };
    static final AbstractCollector DATE = new AbstractCollector("DATE", 0L) {
        @Override
        public List collect(SignalInput input) {
            return Collections.singletonList(((EQTbmKpi) input).getSessionId());
        }
    };
    static final AbstractCollector BEARER = new AbstractCollector("AGGBEARER", "") {
        @Override
        public List collect(SignalInput input) {
            return valueOf((EQTbmKpi) input, StopReason.AGGREGATE_BEARER_CHANGED);
        }
    };
    static final AbstractCollector DATA_STATE = new AbstractCollector("DATASTATE", "") {
        @Override
        public List collect(SignalInput input) {
            return valueOf((EQTbmKpi) input, StopReason.AGGREGATE_DATA_STATE_CHANGED);
        }
    };
    static final AbstractCollector RADIO_BEARER = new AbstractCollector("RADIOBEARER", "") {
        @Override
        public List collect(SignalInput input) {
            return valueOf((EQTbmKpi) input, StopReason.RADIO_BEARER_CHANGED);
        }
    };
    static final AbstractCollector NETSTAT = new AbstractCollector("NETSTAT", "") {
        @Override
        public List collect(SignalInput input) {
            return valueOf((EQTbmKpi) input, StopReason.RADIO_NETSTAT_CHANGED);
        }
    };

    /**
     * The event's value in the KPI; none gives the column's default.
     */
    private static List valueOf(EQTbmKpi kpi, StopReason event) {
        String value = kpi.getTbmKpiPart().getValues().get(event.getCode());
        return value != null ? Collections.singletonList(value) : Collections.emptyList();
    }
}
