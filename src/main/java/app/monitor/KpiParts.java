/*
 * Values are gathered in the mutable nested Builder and frozen into final fields by build. Each
 * setter returns the builder so calls chain, and any field never set stays null. build copies the
 * builder's values at that moment, so setters called afterwards don't change snapshots already
 * built.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

/**
 * One snapshot of the device's KPI parts as KpiPartsCollector takes it: location, radio and Wi-Fi,
 * with the private IP address, the SDK version, the IMEI and the IMSI.
 */
public final class KpiParts {
    private final EQGpsKpiPart gps;
    private final EQRadioKpiPart radio;
    private final EQWiFiKpiPart wifi;
    private final String privateIpAddress;
    private final String sdkVersion;
    private final String imei;
    private final String imsi;

    /**
     * Private, so a snapshot can only come from Builder.build; it reads the builder's fields once.
     */
    private KpiParts(Builder builder) {
        gps = builder.gps;
        radio = builder.radio;
        wifi = builder.wifi;
        privateIpAddress = builder.privateIpAddress;
        sdkVersion = builder.sdkVersion;
        imei = builder.imei;
        imsi = builder.imsi;
    }

    public static final class Builder {
        private EQGpsKpiPart gps;
        private EQRadioKpiPart radio;
        private EQWiFiKpiPart wifi;
        private String privateIpAddress;
        private String sdkVersion;
        private String imei;
        private String imsi;

        public Builder setGps(EQGpsKpiPart gps) {
            this.gps = gps;
            return this;
        }

        public Builder setRadio(EQRadioKpiPart radio) {
            this.radio = radio;
            return this;
        }

        public Builder setWifi(EQWiFiKpiPart wifi) {
            this.wifi = wifi;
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

        /**
         * Each call makes a new snapshot. For example, build, then setImsi, then build again gives
         * two objects that differ only in imsi.
         */
        public KpiParts build() {
            return new KpiParts(this);
        }
    }
}
