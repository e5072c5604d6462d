package kpi;

import java.util.ArrayList;

/**
 * A home gateway's readings at one time, as a gateway request gives them (the gateway provider's
 * ResultBuilder hands it on; the shooter and scoring runners merge it into their KPI when it is
 * not older than their step). The speed-test API (app/api's SpeedTestResultMapper) also fills its
 * access, performance and connected devices, and numbers it; the Elbedex API stamps it only.
 */
public final class KpiSnapshot {

    private final long timestamp;

    public final int sequence;

    public final AccessDetails access;

    public final PerformanceMetrics performance;

    public final ArrayList<ConnectedDevice> devices;

    private KpiSnapshot(Builder builder) {
        this.timestamp = builder.timestamp;
        this.sequence = builder.sequence;
        this.access = builder.access;
        this.performance = builder.performance;
        this.devices = builder.devices;
    }

    /**
     * When the gateway was read, in ms.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public static final class Builder {
        private long timestamp;
        private int sequence;
        private AccessDetails access;
        private PerformanceMetrics performance;
        private ArrayList<ConnectedDevice> devices;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setAccess(AccessDetails access) {
            this.access = access;
            return this;
        }

        public Builder setPerformance(PerformanceMetrics performance) {
            this.performance = performance;
            return this;
        }

        public Builder setDevices(ArrayList<ConnectedDevice> devices) {
            this.devices = devices;
            return this;
        }

        public KpiSnapshot build() {
            return new KpiSnapshot(this);
        }
    }
}
