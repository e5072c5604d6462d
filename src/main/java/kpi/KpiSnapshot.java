package kpi;

/**
 * A home gateway's readings at one time, as a gateway request gives them (the gateway provider's
 * ResultBuilder hands it on; the shooter and scoring runners merge it into their KPI when it is
 * not older than their step). Only its time stamp is read yet.
 */
public final class KpiSnapshot {

    private final long timestamp;

    private KpiSnapshot(Builder builder) {
        this.timestamp = builder.timestamp;
    }

    /**
     * When the gateway was read, in ms.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public static final class Builder {
        private long timestamp;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public KpiSnapshot build() {
            return new KpiSnapshot(this);
        }
    }
}
