package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

import java.util.Collections;
import java.util.List;

/**
 * The measures of the data sessions' TBM table (TbmBearerAggregator): the time spent, summed, and
 * the number of KPIs stored.
 */
abstract class TbmMetric {
    static final EventTypeBase DURATION = new EventTypeBase("DAT_DURATION_NAME", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput input) {
            Long duration = ((EQTbmKpi) input).getTbmKpiPart().getDuration();
            return Collections.singletonList(duration != null ? duration : 0L);
        }
    };
    static final EventTypeBase COUNT = new EventTypeBase("DAT_COUNT", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput input) {
            return Collections.singletonList(1L);
        }
    };
}
