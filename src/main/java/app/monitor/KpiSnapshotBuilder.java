/*
 * Gathers one network snapshot from the KPI provider: GPS, radio, SIM, Wi-Fi, gateways, optional
 * nearby access points, device data and the private IP address. It hands these, together with the
 * throughput figures, to NetworkSnapshot.Builder. ThroughputSummary condenses a list of
 * MScoreRawData records into the timestamp, throughput and activity time that collect takes as
 * arguments.
 */
package app.monitor;

import app.exception.CodedException;
import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;
import com.v3d.equalcore.internal.kpi.rawdata.MScoreRawData;

import java.util.List;
import java.util.Set;

import provider.IpAddressProvider;

public class KpiSnapshotBuilder {
    private final KpiProviderService provider;
    private final SnapshotMerger gateways;

    public KpiSnapshotBuilder(KpiProviderService provider, SnapshotMerger gateways) {
        this.provider = provider;
        this.gateways = gateways;
    }

    /**
     * The Wi-Fi part is filled before the gateway merge because its private IP is passed to that
     * merge. When includeAccessPoints is false, the access-point part stays empty but is still set
     * on the snapshot.
     */
    public NetworkSnapshot collect(long maxActivityTime, double throughput, long timestamp, boolean includeAccessPoints, Set accessPointFilter, List gatewayIps, boolean includeGateways) {
        EQGpsKpiPart gpsPart = (EQGpsKpiPart) this.provider.fillKpi2(new EQGpsKpiPart());
        EQRadioKpiPart radioPart = (EQRadioKpiPart) this.provider.fillKpi2(new EQRadioKpiPart());
        EQSimKpiPart simPart = (EQSimKpiPart) this.provider.fillKpi2(new EQSimKpiPart());
        EQWiFiKpiPart wifiPart = (EQWiFiKpiPart) this.provider.fillKpi2(new EQWiFiKpiPart());
        WifiAccessPointsKpiPart accessPointsPart = new WifiAccessPointsKpiPart();

        GatewayKpiPart gatewayKpiPart = this.gateways.merge(this.provider.getGatewayKpi(gatewayIps), IpAddresses.getAddressString(wifiPart.getPrivateIp()));
        if (includeAccessPoints) {
            this.provider.fillWifiAccessPoints(accessPointsPart, accessPointFilter, -70, -70, 15, 15);
        }
        EQDeviceKpiPart deviceKpiPart = (EQDeviceKpiPart) this.provider.fillKpi2(new EQDeviceKpiPart());

        // If the provider lookup or fill throws CodedException, the empty part created here is
        // used. The snapshot then gets whatever private address an empty part reports.
        EQIpAddressKpiPart ipAddressKpiPart = new EQIpAddressKpiPart();
        try {
            IpAddressProvider ipAddressProvider = (IpAddressProvider) this.provider.getProviderFor(ipAddressKpiPart);
            ipAddressKpiPart = ipAddressProvider.fillIpAddress(ipAddressKpiPart);
        } catch (CodedException ignored) {
        }

        return new NetworkSnapshot.Builder(timestamp, throughput, maxActivityTime)
                .setGps(gpsPart)
                .setRadio(radioPart)
                .setWifi(wifiPart, includeGateways)
                .setPrivateIpAddress(ipAddressKpiPart.getPrivateIpAddress())
                .setSdkVersion(deviceKpiPart.getSdkVersion())
                .setImei(deviceKpiPart.getDeviceIMEI())
                .setImsi(simPart.getImsi())
                .setAccessPoints(accessPointsPart)
                .setGateway(gatewayKpiPart)
                .build();
    }

    /**
     * Immutable result of summarize; instances come only from that method.
     */
    public static class ThroughputSummary {
        private final long timestamp;
        private final double throughput;
        private final long maxActivityTime;

        private ThroughputSummary(long timestamp, double throughput, long maxActivityTime) {
            this.timestamp = timestamp;
            this.throughput = throughput;
            this.maxActivityTime = maxActivityTime;
        }

        /**
         * Returns null for an empty list. The timestamp is the first record's, and the throughput
         * comes from the summed bytes over the summed activity time. maxActivityTime is the
         * largest single getTotalActivityTime, not a sum. Two records of 500,000 bytes over 1,000
         * ms each give 1,000,000 bytes over 2,000 ms, so 1,000 kB / 2 s × 8 = 4,000.
         */
        public static ThroughputSummary summarize(List rawData) {
            if (!rawData.isEmpty()) {
                MScoreRawData first = (MScoreRawData) rawData.get(0);
                long totalBytes = 0;
                long totalActivityTime = 0;
                long totalMax = 0;
                for (MScoreRawData data : (List<MScoreRawData>) rawData) {
                    totalBytes += data.getBytesTransfered();
                    totalActivityTime += data.getActivityTime();
                    totalMax = Math.max(totalMax, data.getTotalActivityTime());
                }
                double bitrate = ThroughputUtils.toBitrate(totalBytes, totalActivityTime);
                return new ThroughputSummary(first.getTimestamp(), bitrate, totalMax);
            }
            return null;
        }

        public double getThroughput() {
            return this.throughput;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public long getMaxActivityTime() {
            return this.maxActivityTime;
        }
    }
}
