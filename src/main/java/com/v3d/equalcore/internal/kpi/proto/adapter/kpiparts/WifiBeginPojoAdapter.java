/*
 * Copies the Wi-Fi fields between a WifiBegin message and an EQWiFiKpiPart in both directions, one
 * setter or builder slot per field, each listed by hand. Reading turns the state code into a
 * ConnectionState by its position in the list and passes the other fields through
 * ProtocolBufferWrapper.getValue. Writing maps the status through NetworkMappers.mapStatusToCode
 * and sends the band as its ordinal. The two directions treat null differently: a null message
 * still gives a new, empty part, but a null part gives a null message. A field added on one side
 * has to be added to both methods to survive a round trip.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPartProtoAdapter;

import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.WifiBegin;

import kotlin.collections.CollectionsKt;

import app.network.WifiBand;
import app.network.ConnectionState;

import app.monitor.NetworkMappers;

/**
 * Final and has no fields, so one instance can serve any number of conversions.
 */
public final class WifiBeginPojoAdapter implements KpiPartProtoAdapter<EQWiFiKpiPart, WifiBegin> {
    @Override
    public EQWiFiKpiPart generateKpiFromProtocolBuffer(WifiBegin wifiBegin) {
        // Built before the null check, so a null message returns an empty part rather than null.
        EQWiFiKpiPart part = new EQWiFiKpiPart();

        if (wifiBegin != null) {
            // wifi_state is unwrapped by hand because its number is used as a list index, not
            // passed to a setter.
            Int32Value wifiState = wifiBegin.wifi_state;
            Number value;
            ConnectionState state;
            // The assignment inside the condition reads the wrapped value only once. A missing
            // wrapper and a missing value both leave the status null.
            if (wifiState != null && (value = wifiState.value) != null) {
                // Out-of-range codes yield a null status
                state = (ConnectionState) CollectionsKt.getOrNull(ConnectionState.getEntries(), value.intValue());
            } else {
                state = null;
            }
            // Example: a state value of 1 selects the second entry of
            // ConnectionState.getEntries(), because the code is used as a zero-based index.
            part.setStatus(state);
            // The other fields are unwrapped one to one with no range checks, so a field absent
            // from the message reaches its setter as whatever getValue returns for it.
            part.setType(ProtocolBufferWrapper.getValue(wifiBegin.wifi_type));
            part.setSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_speed));
            part.setBssid(ProtocolBufferWrapper.getValue(wifiBegin.wifi_bssid));
            part.setSsid(ProtocolBufferWrapper.getValue(wifiBegin.wifi_ssid));
            part.setRssi(ProtocolBufferWrapper.getValue(wifiBegin.wifi_rssi));
            part.setFrequency(ProtocolBufferWrapper.getValue(wifiBegin.wifi_frequency));
            // The three band compatibility flags come from separate fields and are set
            // independently.
            part.set24GCompatible(ProtocolBufferWrapper.getValue(wifiBegin.wifi_24G_compatible));
            part.set5GCompatible(ProtocolBufferWrapper.getValue(wifiBegin.wifi_5G_compatible));
            part.set6GCompatible(ProtocolBufferWrapper.getValue(wifiBegin.wifi_6G_compatible));
            part.setBandWidth(ProtocolBufferWrapper.getValue(wifiBegin.wifi_bandwidth));
            part.setDistance(ProtocolBufferWrapper.getValue(wifiBegin.wifi_distance));
            part.setChannel(ProtocolBufferWrapper.getValue(wifiBegin.wifi_channel));
            part.setCenterChannel(ProtocolBufferWrapper.getValue(wifiBegin.wifi_central_channel));
            // The band arrives as the raw wrapped value. For messages written by this adapter,
            // that number is a WifiBand ordinal position.
            part.setBand(ProtocolBufferWrapper.getValue(wifiBegin.wifi_band));
            part.setHiddenSSID(ProtocolBufferWrapper.getValue(wifiBegin.wifi_hidden_ssid));
            part.setSecurity(ProtocolBufferWrapper.getValue(wifiBegin.wifi_security_id));
            part.setGatewayAddress(ProtocolBufferWrapper.getValue(wifiBegin.wifi_gateway_address));
            // Current and maximum phy speeds are separate fields and are copied independently.
            part.setRxPhySpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_rx_phy_speed));
            part.setTxPhySpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_tx_phy_speed));
            part.setMaximumRxPhySpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_max_rx_phy_speed));
            part.setMaximumTxPhySpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_max_tx_phy_speed));
            part.setRxPerformanceRate(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_rx_performance_rate));
            part.setTxPerformanceRate(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_tx_performance_rate));
            part.setNeighborCount(ProtocolBufferWrapper.getValue(wifiBegin.wifi_neighbour_count));
            part.setWifiStandard(ProtocolBufferWrapper.getValue(wifiBegin.wifi_station_standard));
            // Three MLO links, numbered 0 to 2, each carry the same eight fields: id, state, band,
            // channel, access point MAC address, RSSI, and receive and transmit link speed.
            part.setMloLink0Id(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_id));
            part.setMloLink0State(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_state));
            part.setMloLink0Band(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_band));
            part.setMloLink0Channel(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_channel));
            part.setMloLink0ApMacAddress(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_ap_mac_address));
            part.setMloLink0Rssi(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_rssi));
            part.setMloLink0RxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_rx_link_speed));
            part.setMloLink0TxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_0_tx_link_speed));
            part.setMloLink1Id(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_id));
            part.setMloLink1State(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_state));
            part.setMloLink1Band(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_band));
            part.setMloLink1Channel(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_channel));
            part.setMloLink1ApMacAddress(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_ap_mac_address));
            part.setMloLink1Rssi(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_rssi));
            part.setMloLink1RxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_rx_link_speed));
            part.setMloLink1TxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_1_tx_link_speed));
            // Link 2 is the last link copied here; this adapter carries no data for any further
            // link.
            part.setMloLink2Id(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_id));
            part.setMloLink2State(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_state));
            part.setMloLink2Band(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_band));
            part.setMloLink2Channel(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_channel));
            part.setMloLink2ApMacAddress(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_ap_mac_address));
            part.setMloLink2Rssi(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_rssi));
            part.setMloLink2RxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_rx_link_speed));
            part.setMloLink2TxLinkSpeed(ProtocolBufferWrapper.getValue(wifiBegin.wifi_mlo_link_2_tx_link_speed));
        }
        return part;
    }

    @Override
    public WifiBegin generateProtocolBufferFromKpi(EQWiFiKpiPart eqWiFiKpi) {
        // Stays null when no part is given, so the write direction can return null, unlike the
        // read direction.
        WifiBegin wifiBegin = null;

        if (eqWiFiKpi != null) {
            WifiBegin.Builder builder = new WifiBegin.Builder();
            // The status goes out as the code from NetworkMappers.mapStatusToCode. The read side
            // turns that number back into a state by indexing ConnectionState.getEntries().
            builder.wifi_state = ProtocolBufferWrapper.getValue(NetworkMappers.mapStatusToCode(eqWiFiKpi.getProtoStatus()));
            builder.wifi_type = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoType());
            builder.wifi_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoSpeed());
            builder.wifi_bssid = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoBssid());
            builder.wifi_ssid = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoSsid());
            builder.wifi_rssi = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoRssi());
            // A null band passes null to getValue instead of calling ordinal(). A non-null band is
            // sent as its position in WifiBand, for example 0 for the first constant.
            WifiBand band = eqWiFiKpi.getBand();
            builder.wifi_band = ProtocolBufferWrapper.getValue(
                band != null ? Integer.valueOf(band.ordinal()) : null);
            builder.wifi_frequency = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoFrequency());
            // The 24G and 6G flags come from getCompatibility24G and getCompatibility6G, and the
            // 5G flag comes from getProto5GCompatible.
            builder.wifi_24G_compatible = ProtocolBufferWrapper.getValue(eqWiFiKpi.getCompatibility24G());
            builder.wifi_5G_compatible = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProto5GCompatible());
            builder.wifi_6G_compatible = ProtocolBufferWrapper.getValue(eqWiFiKpi.getCompatibility6G());
            builder.wifi_bandwidth = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoBandwidth());
            builder.wifi_distance = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoDistance());
            builder.wifi_channel = ProtocolBufferWrapper.getValue(eqWiFiKpi.getProtoChannel());
            // Center channel, hidden SSID, security and gateway are taken from plain getters, not
            // the getProto variants used for the earlier fields.
            builder.wifi_central_channel = ProtocolBufferWrapper.getValue(eqWiFiKpi.getCenterChannel());
            builder.wifi_hidden_ssid = ProtocolBufferWrapper.getValue(eqWiFiKpi.getHiddenSSID());
            builder.wifi_security_id = ProtocolBufferWrapper.getValue(eqWiFiKpi.getSecurity());
            builder.wifi_gateway_address = ProtocolBufferWrapper.getValue(eqWiFiKpi.getGatewayAddress());
            // Station phy speeds, their maxima and the performance rates are written as six
            // separate fields, one per getter.
            builder.wifi_station_rx_phy_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getRxPhySpeed());
            builder.wifi_station_tx_phy_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getTxPhySpeed());
            builder.wifi_station_max_rx_phy_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMaximumRxPhySpeed());
            builder.wifi_station_max_tx_phy_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMaximumTxPhySpeed());
            builder.wifi_station_rx_performance_rate = ProtocolBufferWrapper.getValue(eqWiFiKpi.getRxPerformanceRate());
            builder.wifi_station_tx_performance_rate = ProtocolBufferWrapper.getValue(eqWiFiKpi.getTxPerformanceRate());
            // Neighbour count and station standard are the last single-value fields before the
            // per-link blocks.
            builder.wifi_neighbour_count = ProtocolBufferWrapper.getValue(eqWiFiKpi.getNeighborCount());
            builder.wifi_station_standard = ProtocolBufferWrapper.getValue(eqWiFiKpi.getWifiStandard());
            // The MLO link blocks are written in the same order, with the same eight fields per
            // link, as they are read.
            builder.wifi_mlo_link_0_id = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0Id());
            builder.wifi_mlo_link_0_state = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0State());
            builder.wifi_mlo_link_0_band = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0Band());
            builder.wifi_mlo_link_0_channel = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0Channel());
            builder.wifi_mlo_link_0_ap_mac_address = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0ApMacAddress());
            builder.wifi_mlo_link_0_rssi = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0Rssi());
            builder.wifi_mlo_link_0_rx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0RxLinkSpeed());
            builder.wifi_mlo_link_0_tx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink0TxLinkSpeed());
            builder.wifi_mlo_link_1_id = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1Id());
            builder.wifi_mlo_link_1_state = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1State());
            builder.wifi_mlo_link_1_band = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1Band());
            builder.wifi_mlo_link_1_channel = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1Channel());
            builder.wifi_mlo_link_1_ap_mac_address = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1ApMacAddress());
            builder.wifi_mlo_link_1_rssi = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1Rssi());
            builder.wifi_mlo_link_1_rx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1RxLinkSpeed());
            builder.wifi_mlo_link_1_tx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink1TxLinkSpeed());
            builder.wifi_mlo_link_2_id = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2Id());
            builder.wifi_mlo_link_2_state = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2State());
            builder.wifi_mlo_link_2_band = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2Band());
            builder.wifi_mlo_link_2_channel = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2Channel());
            builder.wifi_mlo_link_2_ap_mac_address = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2ApMacAddress());
            builder.wifi_mlo_link_2_rssi = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2Rssi());
            builder.wifi_mlo_link_2_rx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2RxLinkSpeed());
            builder.wifi_mlo_link_2_tx_link_speed = ProtocolBufferWrapper.getValue(eqWiFiKpi.getMloLink2TxLinkSpeed());
            // The message is built only inside the null check; with a null part the method falls
            // through and returns null.
            wifiBegin = builder.build();
        }
        return wifiBegin;
    }
}
