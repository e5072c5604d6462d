/*
 * Defines five event types, one per network generation plus unknown, that count records by the
 * aggregated end technology of a ConnectivitySnapshot. Each constant's collect passes its own
 * generation to filterByTechnology. A matching snapshot yields a list holding one 1L per time
 * bucket of its duration. Any other input yields null. Each constant is built with
 * ExpressionFormats.ADD_LONG and an initial value of 0L.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.record.ConnectivitySnapshot;
import logging.Log2;
import network.NetworkTechnology;

/**
 * Each constant counts KPIs whose aggregated end technology equals one generation. NETWORK_NC maps
 * to NetworkTechnology.UNKNOWN.
 */
abstract class NetworkTechnologyFilter {
    static final EventTypeBase NETWORK_2G = new EventTypeBase("NETWORK_2G", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput signalInput) {
            return filterByTechnology(NetworkTechnology.NORM_2G, signalInput);
        }
    };
    static final EventTypeBase NETWORK_3G = new EventTypeBase("NETWORK_3G", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput signalInput) {
            return filterByTechnology(NetworkTechnology.NORM_3G, signalInput);
        }
    };
    static final EventTypeBase NETWORK_4G = new EventTypeBase("NETWORK_4G", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput signalInput) {
            return filterByTechnology(NetworkTechnology.NORM_4G, signalInput);
        }
    };
    static final EventTypeBase NETWORK_5G = new EventTypeBase("NETWORK_5G", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput signalInput) {
            return filterByTechnology(NetworkTechnology.NORM_5G, signalInput);
        }
    };
    static final EventTypeBase NETWORK_NC = new EventTypeBase("NETWORK_NC", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput signalInput) {
            return filterByTechnology(NetworkTechnology.UNKNOWN, signalInput);
        }
    };

    /**
     * Package-visible entry point that simply delegates to collectTechnologyValues.
     */
    static List filterByTechnology(NetworkTechnology generation, SignalInput signalInput) {
        return collectTechnologyValues(generation, signalInput);
    }

    /**
     * Returns null, not an empty list, when the input is not ConnectivitySnapshot or its end technology is null
     * or different.
     */
    private static List collectTechnologyValues(NetworkTechnology generation, SignalInput signalInput) {
        if (signalInput instanceof ConnectivitySnapshot) {
            ConnectivitySnapshot kpiData = (ConnectivitySnapshot) signalInput;
            NetworkTechnology kpiGeneration = kpiData.getAggregatedTechnologyEnd();
            Log2.debug("V3D-CUBE-TECHNO", "getValue(Network=" + generation.name() + ", Service=" + kpiData.getService() + ", Techno=" + kpiGeneration + ")");
            // The null check keeps snapshots that have no technology out of every constant,
            // NETWORK_NC included, since that constant compares against UNKNOWN rather than null.
            if (kpiGeneration != null && kpiGeneration.equals(generation)) {
                // Capacity 1 is only a hint; the list grows to the bucket count.
                List<Object> collectedValues = new ArrayList(1);
                // Bucket values are ignored: each bucket from the snapshot's date and duration,
                // split with the argument 5, adds 1L. A snapshot spanning three buckets gives [1,
                // 1, 1].
                for (Long duration : (Collection<Long>) DurationCalculator.bucketsFor(kpiData.getDate(), kpiData.getDuration(), 5).values()) {
                    collectedValues.add(Long.valueOf(1L));
                }
                return collectedValues;
            }
        }
        return null;
    }
}
