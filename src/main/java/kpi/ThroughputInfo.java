/*
 * Immutable counters built through a nested builder, whose chained setters fill the values that
 * build() copies into final fields.
 */
package kpi;

/**
 * One direction of the gateway's WAN: its errors and discards, its maximum bandwidth, and when it
 * was probed (null when not told).
 */
public final class ThroughputInfo {

    public final Long errors;
    public final Long discards;
    /**
     * Primitive, so an unset maximum bandwidth reads 0, not null, and cannot be told apart from a
     * reported zero.
     */
    public final long maxBandwidth;
    public final Long timestamp;

    private ThroughputInfo(Builder builder) {
        this.errors = builder.errors;
        this.discards = builder.discards;
        this.maxBandwidth = builder.maxBandwidth;
        this.timestamp = builder.timestamp;
    }

    public static final class Builder {
        private Long errors;
        private Long discards;
        private long maxBandwidth;
        private Long timestamp;

        public Builder setErrors(Long errors) {
            this.errors = errors;
            return this;
        }

        public Builder setDiscards(Long discards) {
            this.discards = discards;
            return this;
        }

        public Builder setMaxBandwidth(long maxBandwidth) {
            this.maxBandwidth = maxBandwidth;
            return this;
        }

        /**
         * Takes a primitive long, so the boxed timestamp is null only when this is never called
         * and cannot be cleared afterward.
         */
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ThroughputInfo build() {
            return new ThroughputInfo(this);
        }
    }
}
