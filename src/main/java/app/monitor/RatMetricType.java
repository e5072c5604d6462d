/*
 * Defines two RAT event types that turn a KpiData item into one Long per metric record. DURATION
 * gives each record's duration. EVENT_TRIGGER gives the item's event id once per record.
 */
package app.monitor;

import app.kpi.KpiData;
import app.telemetry.NetstatEvent;

import java.util.ArrayList;
import java.util.List;

abstract class RatMetricType extends SeparatorPlacement {

	/** RAT event duration */
	public static final EventTypeBase DURATION = new EventTypeBase(
			"RAT_DURATION_NAME",
			ExpressionFormats.ADD_LONG,
			0L) {
		// The item is cast to KpiData, so any other SessionEvent type throws ClassCastException.
		@Override
		public List extract(SessionEvent item) {
			List<MetricRecord> records = listRecords((KpiData) item);
			List<Long> result = new ArrayList<>(records.size());
			for (MetricRecord record : records) {
				result.add(record.getDuration());
			}
			return result;
		}
	};

	/** RAT event trigger */
	public static final EventTypeBase EVENT_TRIGGER = new EventTypeBase(
			"RAT_EVENT_TRIGGER",
			ExpressionFormats.LONG_VALUE,
			0L) {
		// The item must be both KpiData and NetstatEvent. Only the record count is used, so three
		// records give the same event id three times.
		@Override
		public List extract(SessionEvent item) {
			List<MetricRecord> records = listRecords((KpiData) item);
			List<Long> result = new ArrayList<>(records.size());
			for (MetricRecord record : records) {
				result.add(((NetstatEvent) item).getEventId());
			}
			return result;
		}
	};
}
