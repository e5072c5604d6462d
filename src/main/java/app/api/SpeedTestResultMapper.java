/*
 * Turns a SpeedTestSession into a KpiSnapshot. Access details come from the connection and access
 * info, and performance metrics come from the WAN IP counters, probe keys, packet loss, throughput
 * and ping stats. Active devices are added as well. Most blocks are filled only when their session
 * field is non-null, but the connection is read without a check. The drop rate compares the
 * session with the one kept in target from the previous call, so calls must follow session order.
 * Each call replaces that stored session, even with null. The three select methods turn line type,
 * medium and band text into enum values through CodeTable.
 */
package app.api;

import core.ResultMapper;
import bbox.devices.BboxDeviceInformation;
import bbox.devices.BboxDevicesInformation;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import kpi.AccessDetails;
import kpi.ConnectedDevice;
import kpi.KpiSnapshot;
import kpi.PerformanceMetrics;
import kpi.ThroughputInfo;
import kpi.WifiInfo;
import query.keys.TimedKey;
import session.ApiSession;
import session.CodeTable;
import session.SpeedTestSession;
import session.ThroughputStats;
import network.stats.IpStats;

public final class SpeedTestResultMapper extends ResultMapper {

    @Override
    public KpiSnapshot map(ApiSession target) {
        // Casting null yields null, so a null target gives an empty snapshot below.
        SpeedTestSession session = (SpeedTestSession) target;
        KpiSnapshot.Builder kpis = new KpiSnapshot.Builder();

        // With no session nothing is set on kpis, yet target is still cleared at the end, so the
        // next call has no earlier session to compare with.
        if (session != null) {
            // collect access data
            AccessDetails.Builder details = new AccessDetails.Builder()
                .setProvider(session.connection.provider)
                .setOffer(session.connection.offer)
                .setPlan(session.connection.plan)
                .setStatus(session.connection.status);

            // collect access code if supported
            Integer accessCode = session.connection.accessCode;
            // The stored code is shifted down by one before it is set, so 1 is sent as 0; a null
            // code leaves the field unset.
            if (accessCode != null) {
                details.setAccessCode(accessCode - 1);
            }

            // collect access technology data
            if (session.accessInfo != null) {
                // selectTechnology gives UNKNOWN for a null or unmatched lineType, so the
                // technology is always set once accessInfo exists.
                details
                    .setTechnology(selectTechnology(session.accessInfo.lineType))
                    .setLineNumber(session.accessInfo.lineNumber)
                    .setLineStatus(session.accessInfo.lineStatus)
                    .setLineName(session.accessInfo.lineName);
            }

            // collect performance data
            PerformanceMetrics.Builder metrics = new PerformanceMetrics.Builder();
            // 1) throughputs
            if (session.wanIpStats != null) {
                // download
                IpStats rx = session.wanIpStats.rx;
                // rx and tx are read without a null check, so wanIpStats must carry both; the
                // 1000L factor makes the product long, turning a maxBandwidth of 100 into 100000.
                ThroughputInfo.Builder download = new ThroughputInfo.Builder()
                    .setErrors(rx.packetsErrors)
                    .setDiscards(rx.packetsDiscards)
                    .setMaxBandwidth(1000L * rx.maxBandwidth);

                // set probe timestamp if available
                if (session.downloadKey != null && !session.downloadKey.parts.isEmpty()) {
                    // The timestamp comes from the last part of the download key, which must be a
                    // TimedKey, multiplied by 1000, so a time of 5 becomes 5000.
                    download.setTimestamp(1000L * ((TimedKey) session.downloadKey.parts.get(session.downloadKey.parts.size() - 1)).time);
                }

                // upload
                IpStats tx = session.wanIpStats.tx;
                // Upload figures are built the same way from the tx counters.
                ThroughputInfo.Builder upload = new ThroughputInfo.Builder()
                    .setErrors(tx.packetsErrors)
                    .setDiscards(tx.packetsDiscards)
                    .setMaxBandwidth(1000L * tx.maxBandwidth);

                // set probe timestamp if available
                if (session.uploadKey != null && !session.uploadKey.parts.isEmpty()) {
                    // The upload key follows the same rule: its last part, cast to TimedKey, times
                    // 1000.
                    upload.setTimestamp(1000L * ((TimedKey) session.uploadKey.parts.get(session.uploadKey.parts.size() - 1)).time);
                }
                // apply
                metrics
                    .setDownload(download.build())
                    .setUpload(upload.build());
            }
            // 2) packet loss
            if (session.packetLoss != null) {
                long total = session.packetLoss.total;
                long lost = session.packetLoss.lost;
                // This is the share of packets lost: total 200 with lost 10 gives 5.0. A zero
                // total, or lost above total, gives null.
                Double loss = total > 0 && lost <= total ? ((100.0 * lost) / total) : null;
                // A null loss from bad counts is passed to the builder as is.
                metrics.setPacketLoss(loss);
            }
            // 3) drop rate, compared with the previous session
            if (session.throughput != null && this.target != null && ((SpeedTestSession) this.target).throughput != null) {
                // target holds the session from the previous map call; the rate is computed only
                // when both sessions have throughput stats, and their byte counts must be
                // non-null.
                final ThroughputStats previous = ((SpeedTestSession) this.target).throughput;
                final Long sent = session.throughput.sentBytes;
                final Long lastSent = previous.sentBytes;
                final Long recv = session.throughput.receivedBytes;
                final Long lastRecv = previous.receivedBytes;
                final double rate;

                // Equal counts give 0.0; because equal counts are the only way both deltas can be
                // zero, the else branch never divides by zero.
                if (sent.equals(lastSent) && recv.equals(lastRecv)) {
                    rate = 0.0;
                } else {
                    final long deltaSent = Math.abs(lastSent - sent);
                    final long deltaRecv = Math.abs(lastRecv - recv);
                    // Sent change as a share of both changes: sent 1000 to 1600 and received 5000
                    // to 5200 give deltas 600 and 200, so 100 * 600 / 800 = 75.0.
                    rate = 100.0 * deltaSent / (deltaSent + deltaRecv);
                }

                metrics.setDropRate(rate);
            }
            // 4) ping stats
            if (session.pingStats != null) {
                // The four ping figures are copied unchanged.
                metrics
                    .setPingMin(session.pingStats.min)
                    .setPingMax(session.pingStats.max)
                    .setPingAvg(session.pingStats.avg)
                    .setPingMedian(session.pingStats.median);
            }

            // collect list of devices
            if (session.devices != null) {
                // Only devices whose mActive is non-zero end up in the list.
                kpis.setDevices(map(session.devices));
            }

            // build the result
            kpis
                .setAccess(details.build())
                .setPerformance(metrics.build())
                .setTimestamp(session.timestamp)
                .setSequence(session.sequence);
        }

        // Set after the snapshot is built, so the drop rate above used the previous session and
        // the next call will compare against this one.
        this.target = session;
        return kpis.build();
    }

    /**
     * Copies the device list, drops entries whose mActive is 0, and maps each remaining one to a
     * ConnectedDevice with its medium and, only when wireless data is present, a WifiInfo; the
     * result keeps the source order.
     */
    private static ArrayList<ConnectedDevice> map(BboxDevicesInformation source) {
        List<BboxDeviceInformation> devices = new ArrayList<>(source.mDevicesInformation);
        return devices.stream()
            .filter(i -> i.mActive != 0)
            .map(
                i -> new ConnectedDevice(
                    i.mHostname,
                    selectMedium(i.mLinkType),
                    i.mIpAddress,
                    i.mMacAddress,
                    i.mBboxWirelessInformation == null ? null : new WifiInfo(
                        selectBand(i.mBboxWirelessInformation.mBand),
                        i.mBboxWirelessInformation.mRSSI,
                        i.mBboxWirelessInformation.mMCS,
                        i.mBboxWirelessInformation.mRate
                    )
                )
            )
            .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Searches the codes CodeTable.values(9) yields for one whose keyword equals source, then lets
     * CodeTable.ordinal of the chosen code pick the enum value.
     */
    private static AccessDetails.AccessTechnology selectTechnology(String source) {
        AccessDetails.AccessTechnology result;

        // codes 1 to 8 stand for the known line types, 9 for none of them
        int code = 9;
        // A null source skips the search and keeps code 9.
        if (source != null) {
            for (int candidate : CodeTable.values(9)) {
                String keyword;
                switch (candidate) {
                    case 1:
                        keyword = "ftth";
                        break;
                    case 2:
                        keyword = "xdsl";
                        break;
                    case 3:
                        keyword = "fttla";
                        break;
                    case 4:
                        keyword = "adsl";
                        break;
                    case 5:
                        keyword = "adsl2";
                        break;
                    case 6:
                        keyword = "adsl2+";
                        break;
                    case 7:
                        keyword = "vdsl";
                        break;
                    case 8:
                        keyword = "vdsl2";
                        break;
                    case 9:
                        // A null keyword is never equal to a non-null source, so code 9 is never
                        // chosen by the loop.
                        keyword = null;
                        break;
                    default:
                        // Any value outside 1 to 9 from CodeTable aborts the lookup with
                        // NullPointerException.
                        throw new NullPointerException();
                }
                // Matching is exact and case-sensitive: "VDSL2" or " vdsl" finds nothing, and
                // "adsl2" matches only code 5, never code 4.
                if (source.equals(keyword)) {
                    code = candidate;
                    break;
                }
            }
        }

        // Ordinals 0 to 7 pick a technology; any other ordinal gives UNKNOWN.
        switch (CodeTable.ordinal(code)) {
            case 0:
                result = AccessDetails.AccessTechnology.FTTH;
                break;
            case 1:
                result = AccessDetails.AccessTechnology.XDSL;
                break;
            case 2:
                result = AccessDetails.AccessTechnology.FTTLA;
                break;
            case 3:
                result = AccessDetails.AccessTechnology.ADSL;
                break;
            case 4:
                result = AccessDetails.AccessTechnology.ADSL2;
                break;
            case 5:
                result = AccessDetails.AccessTechnology.ADSL2PLUS;
                break;
            case 6:
                result = AccessDetails.AccessTechnology.VDSL;
                break;
            case 7:
                result = AccessDetails.AccessTechnology.VDSL2;
                break;
            default:
                result = AccessDetails.AccessTechnology.UNKNOWN;
                break;
        }

        return result;
    }

    /**
     * Lowercases source and tests each keyword with contains, so "WiFi-5G" matches wifi; the first
     * code, in CodeTable.values(4) order, whose keyword occurs wins.
     */
    private static ConnectedDevice.Medium selectMedium(String source) {
        ConnectedDevice.Medium result;

        // A null link type throws NullPointerException here.
        source = source.toLowerCase();

        // codes 1 to 3 stand for the known media, 4 for none of them
        int code = 4;
        for (int candidate : CodeTable.values(4)) {
            String keyword;
            switch (candidate) {
                case 1:
                    keyword = "ethernet";
                    break;
                case 2:
                    keyword = "wifi";
                    break;
                case 3:
                    keyword = "plc";
                    break;
                case 4:
                    keyword = null;
                    break;
                default:
                    throw new NullPointerException();
            }
            // The null check skips code 4, since contains would throw on a null keyword.
            if (keyword != null && source.contains(keyword)) {
                code = candidate;
                break;
            }
        }

        // Ordinals 0 to 2 pick a medium; any other ordinal gives UNKNOWN.
        switch (CodeTable.ordinal(code)) {
            case 0:
                result = ConnectedDevice.Medium.ETHERNET;
                break;
            case 1:
                result = ConnectedDevice.Medium.WIFI;
                break;
            case 2:
                result = ConnectedDevice.Medium.PLC;
                break;
            default:
                result = ConnectedDevice.Medium.UNKNOWN;
        }

        return result;
    }

    /**
     * Compares source with "2.4" and "5.0", ignoring case, so a spelling such as "5" gives
     * UNKNOWN; a null band throws NullPointerException on equalsIgnoreCase.
     */
    private static WifiInfo.Band selectBand(String source) {
        WifiInfo.Band result;

        // codes 1 and 2 stand for the known bands, 3 for none of them
        int code = 3;
        for (int candidate : CodeTable.values(3)) {
            String keyword;
            switch (candidate) {
                case 1:
                    keyword = "2.4";
                    break;
                case 2:
                    keyword = "5.0";
                    break;
                case 3:
                    // equalsIgnoreCase returns false for a null argument, so code 3 never matches.
                    keyword = null;
                    break;
                default:
                    throw new NullPointerException();
            }
            if (source.equalsIgnoreCase(keyword)) {
                code = candidate;
                break;
            }
        }

        // Ordinals 0 and 1 pick a band; any other ordinal gives UNKNOWN.
        switch (CodeTable.ordinal(code)) {
            case 0:
                result = WifiInfo.Band.BAND_2_4GHz;
                break;
            case 1:
                result = WifiInfo.Band.BAND_5GHz;
                break;
            default:
                result = WifiInfo.Band.UNKNOWN;
                break;
        }

        return result;
    }
}
