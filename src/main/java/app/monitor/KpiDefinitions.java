/*
 * Defines three KPI event types, each with ADD_LONG and a start value of 0L. Each collect turns
 * one SignalInput into a list of long samples to add up, or returns null when the event does not
 * apply to that KPI. A successful event is one whose termination code is 1.
 */
package app.monitor;

import app.telemetry.SessionEndEvent;
import app.telemetry.SessionTerminationEvent;
import app.telemetry.ThroughputEvent;

import java.util.ArrayList;
import java.util.List;

abstract class KpiDefinitions
{
    /**
     * Counts successes: a SessionEndEvent or ThroughputEvent with termination code 1 gives the
     * list [1], and every other event gives null.
     */
    static final EventTypeBase successCount = new EventTypeBase("SUCCESS_COUNT",
            ExpressionFormats.ADD_LONG,
            0L) {

        @Override
        public List collect(SignalInput event)
        {
            List result;
            Long count;

            count = 1L;
            result = new ArrayList(1);

            if ((event instanceof SessionEndEvent)
                    && (((SessionEndEvent) event)
                            .getTerminationCode() == 1))
            {
                result.add(count);
            }
            else if ((event instanceof ThroughputEvent)
                    && (((ThroughputEvent) event)
                            .getTerminationCode() == 1))
            {
                result.add(count);
            }
            else
            {
                // Null, not an empty list, is what marks an event this KPI does not count.
                result = null;
            }

            return result;
        }
    };

    /**
     * Counts every event of any type as 1, with no type or status check, so it is the denominator
     * against successCount.
     */
    static final EventTypeBase totalCount = new EventTypeBase("TOTAL_COUNT",
            ExpressionFormats.ADD_LONG,
            0L) {

        @Override
        public List collect(SignalInput event)
        {
            List result;
            result = new ArrayList(1);
            result.add(1L);

            return result;
        }
    };

    /**
     * Adds time-to-success as session time minus activity time A, for successful SessionEndEvent,
     * ThroughputEvent or SessionTerminationEvent. For example, 5000 minus 3200 adds 1800. A result
     * of 0 or less gives an empty list rather than null, so a success event with no usable time is
     * still told apart from an event that does not apply.
     */
    static final EventTypeBase ttsMetric = new EventTypeBase("TTS",
            ExpressionFormats.ADD_LONG,
            0L) {

        @Override
        public List collect(SignalInput event)
        {
            List values;
            long value;

            values = new ArrayList(1);
            if ((event instanceof SessionEndEvent)
                    && (((SessionEndEvent) event)
                            .getTerminationCode() == 1))
            {
                value = ((SessionEndEvent) event)
                        .getSessionTime() -
                        ((SessionEndEvent) event)
                        .getActivityTimeA();

                if (value > 0L)
                    values.add(value);
            }
            else if ((event instanceof ThroughputEvent) &&
                    ((ThroughputEvent) event)
                    .getTerminationCode() == 1)
            {
                value = ((ThroughputEvent) event)
                        .getSessionTime() -
                        ((ThroughputEvent) event)
                        .getActivityTimeA();

                if (value > 0L)
                    values.add(value);
            }
            else if ((event instanceof SessionTerminationEvent)
                    && (((SessionTerminationEvent) event)
                            .getTerminationCode() == 1))
            {
                value = ((SessionTerminationEvent) event)
                        .getSessionTime() -
                        ((SessionTerminationEvent) event)
                        .getActivityTimeA();

                if (value > 0L)
                    values.add(value);

                return values;
            }
            else
            {
                values = null;
            }

            return values;
        }
    };
}
