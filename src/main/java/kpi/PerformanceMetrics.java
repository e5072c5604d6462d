/*
 * Holds immutable performance readings built through a nested builder. Each setter stores one
 * value and returns the same builder for chaining, and build() passes it to the private
 * constructor, which copies the eight values into final fields. Values never set remain null.
 */
package kpi;

/**
 * A gateway snapshot's performance: the WAN's download and upload, the share of packets not lost
 * (%), the drop rate against the previous snapshot (%) and the ping times (ms); each null when the
 * gateway didn't tell it.
 */
public final class PerformanceMetrics {

    /**
     * Keeps the ThroughputInfo reference as given. Its fields are all final, so the shared object
     * cannot change under this one.
     */
    public final ThroughputInfo download;
    public final ThroughputInfo upload;
    public final Double packetLoss;
    public final Double dropRate;
    public final Double pingMin;
    public final Double pingMax;
    public final Double pingAvg;
    public final Double pingMedian;

    /**
     * Private, so build() is the only way in. It reads the builder once, so later setter calls
     * affect only later builds.
     */
    private PerformanceMetrics(Builder builder) {
        this.download = builder.download;
        this.upload = builder.upload;
        this.packetLoss = builder.packetLoss;
        this.dropRate = builder.dropRate;
        this.pingMin = builder.pingMin;
        this.pingMax = builder.pingMax;
        this.pingAvg = builder.pingAvg;
        this.pingMedian = builder.pingMedian;
    }

    public static final class Builder {
        private ThroughputInfo download;
        private ThroughputInfo upload;
        private Double packetLoss;
        private Double dropRate;
        private Double pingMin;
        private Double pingMax;
        private Double pingAvg;
        private Double pingMedian;

        public Builder setDownload(ThroughputInfo download) {
            this.download = download;
            return this;
        }

        public Builder setUpload(ThroughputInfo upload) {
            this.upload = upload;
            return this;
        }

        /**
         * Unlike setDropRate, the Double setters accept null, so a value set earlier can be
         * cleared before build().
         */
        public Builder setPacketLoss(Double packetLoss) {
            this.packetLoss = packetLoss;
            return this;
        }

        /**
         * Takes a primitive double that is boxed on store, so dropRate is null only if this is
         * never called and cannot be reset to null afterward.
         */
        public Builder setDropRate(double dropRate) {
            this.dropRate = dropRate;
            return this;
        }

        public Builder setPingMin(Double pingMin) {
            this.pingMin = pingMin;
            return this;
        }

        public Builder setPingMax(Double pingMax) {
            this.pingMax = pingMax;
            return this;
        }

        public Builder setPingAvg(Double pingAvg) {
            this.pingAvg = pingAvg;
            return this;
        }

        public Builder setPingMedian(Double pingMedian) {
            this.pingMedian = pingMedian;
            return this;
        }

        public PerformanceMetrics build() {
            return new PerformanceMetrics(this);
        }
    }
}
