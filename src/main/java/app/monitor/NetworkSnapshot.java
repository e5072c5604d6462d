/*
 * Holds one immutable snapshot of a device's network context, built in a single pass. The Builder
 * takes the three test values up front, and optional setters fill in the rest in any order.
 * build() then copies everything into the snapshot's final fields. Anything never set stays null,
 * or false for the gateway flag.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;

/**
 * The device's network context during a throughput test, as KpiSnapshotBuilder assembles it from
 * the KPI parts the provider fills: the test's time stamp, throughput and longest activity time,
 * the location, radio and Wi-Fi parts (the Wi-Fi with or without its gateway), private IP, SDK
 * version, IMEI, IMSI, access points and gateway part.
 */
public final class NetworkSnapshot {
    private final long timestamp;
    private final double throughput;
    private final long maxActivityTime;
    private final EQGpsKpiPart gps;
    private final EQRadioKpiPart radio;
    private final EQWiFiKpiPart wifi;
    /**
     * True only if the last setWifi call asked for it; it cannot be set apart from the Wi-Fi part,
     * because setWifi writes both together.
     */
    private final boolean withGateways;
    private final String privateIpAddress;
    private final String sdkVersion;
    private final String imei;
    private final String imsi;
    private final WifiAccessPointsKpiPart accessPoints;
    private final GatewayKpiPart gateway;

    /**
     * Reachable only through Builder.build(). It copies the builder's current values, so setters
     * called on the same builder afterwards do not change a snapshot already built. The KPI part
     * objects themselves are shared by reference.
     */
    private NetworkSnapshot(Builder builder) {
        timestamp = builder.timestamp;
        throughput = builder.throughput;
        maxActivityTime = builder.maxActivityTime;
        gps = builder.gps;
        radio = builder.radio;
        wifi = builder.wifi;
        withGateways = builder.withGateways;
        privateIpAddress = builder.privateIpAddress;
        sdkVersion = builder.sdkVersion;
        imei = builder.imei;
        imsi = builder.imsi;
        accessPoints = builder.accessPoints;
        gateway = builder.gateway;
    }

    public static final class Builder {
        /**
         * The three test values are final and come only from the constructor, so every snapshot
         * has them; the fields below start as null or false.
         */
        private final long timestamp;
        private final double throughput;
        private final long maxActivityTime;
        private EQGpsKpiPart gps;
        private EQRadioKpiPart radio;
        private EQWiFiKpiPart wifi;
        private boolean withGateways;
        private String privateIpAddress;
        private String sdkVersion;
        private String imei;
        private String imsi;
        private WifiAccessPointsKpiPart accessPoints;
        private GatewayKpiPart gateway;

        public Builder(long timestamp, double throughput, long maxActivityTime) {
            this.timestamp = timestamp;
            this.throughput = throughput;
            this.maxActivityTime = maxActivityTime;
        }

        /**
         * Each setter overwrites the previous value, so the last call wins. It returns this
         * builder so calls can be chained before build().
         */
        public Builder setGps(EQGpsKpiPart gps) {
            this.gps = gps;
            return this;
        }

        public Builder setRadio(EQRadioKpiPart radio) {
            this.radio = radio;
            return this;
        }

        public Builder setWifi(EQWiFiKpiPart wifi, boolean withGateways) {
            this.wifi = wifi;
            this.withGateways = withGateways;
            return this;
        }

        public Builder setPrivateIpAddress(String privateIpAddress) {
            this.privateIpAddress = privateIpAddress;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public Builder setAccessPoints(WifiAccessPointsKpiPart accessPoints) {
            this.accessPoints = accessPoints;
            return this;
        }

        public Builder setGateway(GatewayKpiPart gateway) {
            this.gateway = gateway;
            return this;
        }

        /**
         * May be called more than once; each call yields a new, separate snapshot of the values
         * set so far.
         */
        public NetworkSnapshot build() {
            return new NetworkSnapshot(this);
        }
    }
}
