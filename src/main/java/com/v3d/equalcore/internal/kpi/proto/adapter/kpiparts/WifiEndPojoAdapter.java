/*
 * Converts Wi-Fi readings between the WifiEnd protocol buffer message and the EQWiFiKpiPart model,
 * with one method for each direction. Decoding creates a new part and passes each wrapped message
 * field through getValue into the matching setter. Encoding reads each getter, wraps the value
 * with getValue into a WifiEnd.Builder, and builds the message. Two values are not copied as they
 * are: the connection state is decoded by using the stored code as an index into the
 * ConnectionState entries, and the band is encoded as the WifiBand ordinal. The adapter has no
 * fields, so its methods can be called in any order and from any number of callers.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import static com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper.getValue;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPartProtoAdapter;

import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.WifiEnd;

import kotlin.collections.CollectionsKt;

import app.network.ConnectionState;
import app.network.WifiBand;

import app.monitor.NetworkMappers;

/**
 * Stateless: each call works only on its argument and the objects it creates.
 */
public final class WifiEndPojoAdapter implements KpiPartProtoAdapter<EQWiFiKpiPart, WifiEnd> {

    /**
     * Never returns null. A null message yields a freshly constructed part on which no setter has
     * been called, so the caller gets an empty part rather than a missing one.
     */
    @Override
    public EQWiFiKpiPart generateKpiFromProtocolBuffer(final WifiEnd value) {
        final EQWiFiKpiPart kpiPart = new EQWiFiKpiPart();

        if (value != null) {

            // Starts as null so that a missing wrapper, a wrapper without a value, and an
            // out-of-range code all end the same way, in setStatus(null) below.
            ConnectionState status = null;

            final Int32Value kpiStatus = value.wifi_state_end;

            if (kpiStatus != null) {

                final Number statusNumber = kpiStatus.value;

                if (statusNumber != null) {

                    // Example: a code of 2 selects the third ConnectionState constant, while -1 or
                    // any code at or above the number of entries selects nothing. Because the code
                    // is an ordinal, reordering or inserting ConnectionState constants changes
                    // what already stored codes decode to.
                    int code = statusNumber.intValue();

                    // The code is the enum's ordinal; out-of-range codes give no status
                    status = (ConnectionState) CollectionsKt.getOrNull(ConnectionState.getEntries(), code);
                }
            }

            // Called even when no status was found, so the part's status is set to null explicitly
            // rather than left at whatever the constructor set.
            kpiPart.setStatus(status);
            // Every field from here on is copied without checks. Each setter receives exactly what
            // getValue unwraps from the message field of the same name.
            kpiPart.setType(getValue(value.wifi_type_end));
            kpiPart.setSpeed(getValue(value.wifi_speed_end));
            kpiPart.setBssid(getValue(value.wifi_bssid_end));
            kpiPart.setSsid(getValue(value.wifi_ssid_end));
            kpiPart.setRssi(getValue(value.wifi_rssi_end));
            kpiPart.setFrequency(getValue(value.wifi_frequency_end));

            kpiPart.set24GCompatible(getValue(value.wifi_24G_compatible_end));
            kpiPart.set5GCompatible(getValue(value.wifi_5G_compatible_end));
            kpiPart.set6GCompatible(getValue(value.wifi_6G_compatible_end));

            kpiPart.setBandWidth(getValue(value.wifi_bandwidth_end));
            kpiPart.setDistance(getValue(value.wifi_distance_end));
            kpiPart.setChannel(getValue(value.wifi_channel_end));
            // The band passes straight through getValue, while the encoder writes it as a WifiBand
            // ordinal, so both sides depend on the same constant order.
            kpiPart.setBand(getValue(value.wifi_band_end));

            kpiPart.setCenterChannel(getValue(value.wifi_central_channel_end));

            kpiPart.setHiddenSSID(getValue(value.wifi_hidden_ssid_end));
            kpiPart.setSecurity(getValue(value.wifi_security_id_end));

            kpiPart.setGatewayAddress(getValue(value.wifi_gateway_address_end));

            kpiPart.setRxPhySpeed(getValue(value.wifi_station_rx_phy_speed_end));
            kpiPart.setTxPhySpeed(getValue(value.wifi_station_tx_phy_speed_end));
            kpiPart.setMaximumRxPhySpeed(getValue(value.wifi_station_max_rx_phy_speed_end));
            kpiPart.setMaximumTxPhySpeed(getValue(value.wifi_station_max_tx_phy_speed_end));

            kpiPart.setRxPerformanceRate(getValue(value.wifi_station_rx_performance_rate_end));
            kpiPart.setTxPerformanceRate(getValue(value.wifi_station_tx_performance_rate_end));
            kpiPart.setNeighborCount(getValue(value.wifi_neighbour_count_end));
            kpiPart.setWifiStandard(getValue(value.wifi_station_standard_end));
            kpiPart.setSignalStrengthLoss(getValue(value.wifi_station_signal_strength_loss_end));
            kpiPart.setLocalSignalQualityLoss(getValue(value.wifi_station_local_signal_quality_loss_end));

            // There are exactly three MLO link slots, numbered 0 to 2, each with the same eight
            // properties. A fourth link would need matching lines here and in the encoder, or it
            // would be lost in one direction.
            kpiPart.setMloLink0Id(getValue(value.wifi_mlo_link_0_id_end));
            kpiPart.setMloLink0State(getValue(value.wifi_mlo_link_0_state_end));
            kpiPart.setMloLink0Band(getValue(value.wifi_mlo_link_0_band_end));
            kpiPart.setMloLink0Channel(getValue(value.wifi_mlo_link_0_channel_end));
            kpiPart.setMloLink0ApMacAddress(getValue(value.wifi_mlo_link_0_ap_mac_address_end));
            kpiPart.setMloLink0Rssi(getValue(value.wifi_mlo_link_0_rssi_end));
            kpiPart.setMloLink0RxLinkSpeed(getValue(value.wifi_mlo_link_0_rx_link_speed_end));
            kpiPart.setMloLink0TxLinkSpeed(getValue(value.wifi_mlo_link_0_tx_link_speed_end));

            kpiPart.setMloLink1Id(getValue(value.wifi_mlo_link_1_id_end));
            kpiPart.setMloLink1State(getValue(value.wifi_mlo_link_1_state_end));
            kpiPart.setMloLink1Band(getValue(value.wifi_mlo_link_1_band_end));
            kpiPart.setMloLink1Channel(getValue(value.wifi_mlo_link_1_channel_end));
            kpiPart.setMloLink1ApMacAddress(getValue(value.wifi_mlo_link_1_ap_mac_address_end));
            kpiPart.setMloLink1Rssi(getValue(value.wifi_mlo_link_1_rssi_end));
            kpiPart.setMloLink1RxLinkSpeed(getValue(value.wifi_mlo_link_1_rx_link_speed_end));
            kpiPart.setMloLink1TxLinkSpeed(getValue(value.wifi_mlo_link_1_tx_link_speed_end));

            kpiPart.setMloLink2Id(getValue(value.wifi_mlo_link_2_id_end));
            kpiPart.setMloLink2State(getValue(value.wifi_mlo_link_2_state_end));
            kpiPart.setMloLink2Band(getValue(value.wifi_mlo_link_2_band_end));
            kpiPart.setMloLink2Channel(getValue(value.wifi_mlo_link_2_channel_end));
            kpiPart.setMloLink2ApMacAddress(getValue(value.wifi_mlo_link_2_ap_mac_address_end));
            kpiPart.setMloLink2Rssi(getValue(value.wifi_mlo_link_2_rssi_end));
            kpiPart.setMloLink2RxLinkSpeed(getValue(value.wifi_mlo_link_2_rx_link_speed_end));
            kpiPart.setMloLink2TxLinkSpeed(getValue(value.wifi_mlo_link_2_tx_link_speed_end));
        }

        return kpiPart;
    }

    /**
     * Returns null for a null part, unlike the decoder, so callers of this direction must handle a
     * null message. Otherwise every builder field below is assigned before the message is built.
     */
    @Override
    public WifiEnd generateProtocolBufferFromKpi(final EQWiFiKpiPart kpiPart) {
        if (kpiPart != null) {

            final WifiEnd.Builder builder = new WifiEnd.Builder();

            // The status is converted by NetworkMappers.mapStatusToCode before it is wrapped. The
            // decoder reads the stored code as a ConnectionState ordinal, so a round trip restores
            // the same status only while the mapper's codes follow that ordinal order.
            builder.wifi_state_end = getValue(NetworkMappers.mapStatusToCode(kpiPart.getProtoStatus()));
            // This first group reads the getProto getters rather than the plain ones, and what
            // goes into the message is whatever those getters return.
            builder.wifi_type_end = getValue(kpiPart.getProtoType());
            builder.wifi_speed_end = getValue(kpiPart.getProtoSpeed());
            builder.wifi_bssid_end = getValue(kpiPart.getProtoBssid());
            builder.wifi_ssid_end = getValue(kpiPart.getProtoSsid());
            builder.wifi_rssi_end = getValue(kpiPart.getProtoRssi());

            final WifiBand band = kpiPart.getBand();
            // A null band is passed on as null instead of being dereferenced. Otherwise the
            // ordinal is written; for example, the third WifiBand constant is encoded as 2.
            builder.wifi_band_end = getValue(band != null ? band.ordinal() : null);

            builder.wifi_frequency_end = getValue(kpiPart.getProtoFrequency());

            builder.wifi_24G_compatible_end = getValue(kpiPart.getCompatibility24G());
            builder.wifi_5G_compatible_end = getValue(kpiPart.getProto5GCompatible());
            builder.wifi_6G_compatible_end = getValue(kpiPart.getCompatibility6G());

            builder.wifi_bandwidth_end = getValue(kpiPart.getProtoBandwidth());
            builder.wifi_distance_end = getValue(kpiPart.getProtoDistance());
            builder.wifi_channel_end = getValue(kpiPart.getProtoChannel());

            // From here on the getters mirror the decoder's setters field by field, so a new field
            // needs a line in both methods to survive a round trip.
            builder.wifi_central_channel_end = getValue(kpiPart.getCenterChannel());

            builder.wifi_hidden_ssid_end = getValue(kpiPart.getHiddenSSID());
            builder.wifi_security_id_end = getValue(kpiPart.getSecurity());

            builder.wifi_gateway_address_end = getValue(kpiPart.getGatewayAddress());

            builder.wifi_station_rx_phy_speed_end = getValue(kpiPart.getRxPhySpeed());
            builder.wifi_station_tx_phy_speed_end = getValue(kpiPart.getTxPhySpeed());
            builder.wifi_station_max_rx_phy_speed_end = getValue(kpiPart.getMaximumRxPhySpeed());
            builder.wifi_station_max_tx_phy_speed_end = getValue(kpiPart.getMaximumTxPhySpeed());

            builder.wifi_station_rx_performance_rate_end = getValue(kpiPart.getRxPerformanceRate());
            builder.wifi_station_tx_performance_rate_end = getValue(kpiPart.getTxPerformanceRate());
            builder.wifi_neighbour_count_end = getValue(kpiPart.getNeighborCount());
            builder.wifi_station_standard_end = getValue(kpiPart.getWifiStandard());
            builder.wifi_station_signal_strength_loss_end = getValue(kpiPart.getSignalStrengthLoss());
            builder.wifi_station_local_signal_quality_loss_end = getValue(kpiPart.getLocalSignalQualityLoss());

            // The three MLO link slots mirror the decoder's blocks in the same property order,
            // which makes a missing line easy to spot when comparing the two methods.
            builder.wifi_mlo_link_0_id_end = getValue(kpiPart.getMloLink0Id());
            builder.wifi_mlo_link_0_state_end = getValue(kpiPart.getMloLink0State());
            builder.wifi_mlo_link_0_band_end = getValue(kpiPart.getMloLink0Band());
            builder.wifi_mlo_link_0_channel_end = getValue(kpiPart.getMloLink0Channel());
            builder.wifi_mlo_link_0_ap_mac_address_end = getValue(kpiPart.getMloLink0ApMacAddress());
            builder.wifi_mlo_link_0_rssi_end = getValue(kpiPart.getMloLink0Rssi());
            builder.wifi_mlo_link_0_rx_link_speed_end = getValue(kpiPart.getMloLink0RxLinkSpeed());
            builder.wifi_mlo_link_0_tx_link_speed_end = getValue(kpiPart.getMloLink0TxLinkSpeed());

            builder.wifi_mlo_link_1_id_end = getValue(kpiPart.getMloLink1Id());
            builder.wifi_mlo_link_1_state_end = getValue(kpiPart.getMloLink1State());
            builder.wifi_mlo_link_1_band_end = getValue(kpiPart.getMloLink1Band());
            builder.wifi_mlo_link_1_channel_end = getValue(kpiPart.getMloLink1Channel());
            builder.wifi_mlo_link_1_ap_mac_address_end = getValue(kpiPart.getMloLink1ApMacAddress());
            builder.wifi_mlo_link_1_rssi_end = getValue(kpiPart.getMloLink1Rssi());
            builder.wifi_mlo_link_1_rx_link_speed_end = getValue(kpiPart.getMloLink1RxLinkSpeed());
            builder.wifi_mlo_link_1_tx_link_speed_end = getValue(kpiPart.getMloLink1TxLinkSpeed());

            builder.wifi_mlo_link_2_id_end = getValue(kpiPart.getMloLink2Id());
            builder.wifi_mlo_link_2_state_end = getValue(kpiPart.getMloLink2State());
            builder.wifi_mlo_link_2_band_end = getValue(kpiPart.getMloLink2Band());
            builder.wifi_mlo_link_2_channel_end = getValue(kpiPart.getMloLink2Channel());
            builder.wifi_mlo_link_2_ap_mac_address_end = getValue(kpiPart.getMloLink2ApMacAddress());
            builder.wifi_mlo_link_2_rssi_end = getValue(kpiPart.getMloLink2Rssi());
            builder.wifi_mlo_link_2_rx_link_speed_end = getValue(kpiPart.getMloLink2RxLinkSpeed());
            builder.wifi_mlo_link_2_tx_link_speed_end = getValue(kpiPart.getMloLink2TxLinkSpeed());

            // Any builder field left unassigned above would simply be absent from the built
            // message, with no error raised.
            return builder.build();
        }

        // Reached only when the part is null.
        return null;
    }
}
