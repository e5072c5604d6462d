/*
 * Defines a battery-level event type whose collector reads the end battery level from a
 * service-state event and returns it as a one-element list of long values.
 */
package app.monitor;

import app.telemetry.ServiceStateEvent;

import java.util.ArrayList;
import java.util.List;

abstract class BatteryLevelTrigger {
    /**
     *
     * Battery Level KPI Event Type
     *
     **/
    public static final EventTypeBase batteryLevelKpi = new EventTypeBase("battery_level", ExpressionFormats.LONG_VALUE, 0L) {
        @Override
        public List collect(final SignalInput input) {
            final List values = new ArrayList(1);
            final ServiceStateEvent kpi = (ServiceStateEvent) input;
            final int bl = kpi.getBatteryEnd().getBatteryLevel();
            // A level outside 0 to 100, such as -1, returns null rather than an empty list.
            if (bl >= 0 && bl <= 100) {
                values.add(Long.valueOf(kpi.getBatteryEnd().getBatteryLevel()));
                return values;
            } else {
                return null;
            }
        }
    };

}
