/*
 * Defines one event type whose collect treats each input as a ConnectivitySnapshot and returns the
 * values of the bucket map that DurationCalculator builds from its date, its duration and 5.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

import app.record.ConnectivitySnapshot;

abstract class DurationEventType {

    public static final EventTypeBase durationType = new EventTypeBase("DURATION", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(final SignalInput signalInput) {
            final List ret = new ArrayList(1);
            // Any other input type throws ClassCastException here.
            final ConnectivitySnapshot nextEvent = (ConnectivitySnapshot) signalInput;
            ret.addAll(DurationCalculator.bucketsFor(nextEvent.getDate(), nextEvent.getDuration(), 5).values());
            return ret;
        }
    };

}
