package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Immutable Wire message whose fields are all message-typed. A null field means the field is
 * absent: it is left out of the encoding and adds nothing to encodedSize.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();
    /**
     * Tag numbers identify fields on the wire. Changing or reusing one makes existing encoded data
     * decode into the wrong field. Each annotated tag must also match the tag passed to
     * encodedSizeWithTag in the adapter.
     */
    @WireField(adapter = "fr.v3d.model.proto.Int64Value#ADAPTER", tag = 1)
    public final Int64Value wifi_beacon_timestamp;
    /**
     * Each field is independently optional. A Beacon with every field null encodes to nothing
     * beyond its unknown fields.
     */
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 2)
    public final Int32Value wifi_beacon_information_elements_available;
    @WireField(adapter = "fr.v3d.model.proto.StringValue#ADAPTER", tag = 3)
    public final StringValue wifi_beacon_ssid;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 4)
    public final Int32Value wifi_beacon_station_count;
    /**
     * Same presence rule for the double field: a zero value is still encoded when the wrapper is
     * non-null.
     */
    @WireField(adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER", tag = 5)
    public final DoubleValue wifi_beacon_channel_utilization;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 6)
    public final Int32Value wifi_beacon_minimum_basic_rate;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 7)
    public final Int32Value wifi_beacon_minimum_supported_rate;
    /**
     * Boolean fields are message-typed too, so "absent" and "false" stay distinct. Only null is
     * skipped, and a false value still costs its key and length bytes.
     */
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 8)
    public final BoolValue wifi_beacon_80211k;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 9)
    public final BoolValue wifi_beacon_80211v;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 10)
    public final Int32Value wifi_beacon_ht_maximum_supported_channel_width;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 11)
    public final Int32Value wifi_beacon_ht_mcs;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 12)
    public final Int32Value wifi_beacon_ht_primary_channel;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 13)
    public final Int32Value wifi_beacon_ht_secondary_channel_offset;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 14)
    public final Int32Value wifi_beacon_ht_channel_width;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 15)
    public final BoolValue wifi_beacon_ht_short_gi_20_mhz;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 16)
    public final BoolValue wifi_beacon_ht_short_gi_40_mhz;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 17)
    public final Int32Value wifi_beacon_vht_maximum_supported_channel_width;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 18)
    public final Int32Value wifi_beacon_vht_rx_mcs;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 19)
    public final Int32Value wifi_beacon_vht_tx_mcs;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 20)
    public final BoolValue wifi_beacon_vht_su_capable;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 21)
    public final BoolValue wifi_beacon_vht_mu_capable;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 22)
    public final Int32Value wifi_beacon_vht_channel_width;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 23)
    public final Int32Value wifi_beacon_vht_channel_center_segment_0;
    @WireField(adapter = "fr.v3d.model.proto.Int32Value#ADAPTER", tag = 24)
    public final Int32Value wifi_beacon_vht_channel_center_segment_1;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 25)
    public final BoolValue wifi_beacon_vht_short_gi_80_mhz;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 26)
    public final BoolValue wifi_beacon_vht_short_gi_160_mhz;
    @WireField(adapter = "fr.v3d.model.proto.BoolValue#ADAPTER", tag = 27)
    public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
    /**
     * Tag 42 does not follow tag 27 in sequence. The number comes from the wire format, not from
     * declaration order, and must equal the 42 used for this field's size term.
     */
    @WireField(adapter = "fr.v3d.model.proto.StringValue#ADAPTER", tag = 42)
    public final StringValue wifi_beacon_device_name;

    /**
     * encodedSize has to equal the number of bytes encoding actually writes. When a Beacon is
     * nested in another message, this value becomes the length prefix, and a mismatch would
     * corrupt everything after it.
     */
    private static final class ProtoAdapter_Beacon extends ProtoAdapter<Beacon> {
        // Sums the tagged sizes of every present field plus the unknown fields.
        @Override
        public int encodedSize(Beacon value) {
            // Stays 0 when tag 82 is absent, so the final sum needs no separate branch.
            int maxLinksSize = 0;
            // Zero contribution used for every absent field in the sum below.
            int i = 0;
            // encodedSizeWithTag counts the field key, the length prefix and the nested body
            // together. The key for tag 1 with the length-delimited wire type is (1 << 3) | 2 =
            // 10, which fits in one varint byte.
            int timestampSize = value.wifi_beacon_timestamp != null ? Int64Value.ADAPTER.encodedSizeWithTag(1, value.wifi_beacon_timestamp) : 0;
            int i2 = 0;
            // Same rule as tag 1: an absent field leaves i2 at 0.
            if (value.wifi_beacon_information_elements_available != null) {
                i2 = Int32Value.ADAPTER.encodedSizeWithTag(2, value.wifi_beacon_information_elements_available);
            }
            // Running total starts from the tag 1 size, which is 0 when the timestamp is null.
            int size = timestampSize;
            // Tags 1 to 15 use a one-byte key and tags 16 to 2047 use a two-byte key. For example,
            // tag 16 gives (16 << 3) | 2 = 130, which needs two varint bytes. Each tag here must
            // equal the tag in that field's @WireField annotation, otherwise the size will not
            // match the encoded bytes. The order of the terms does not change the sum.
            int size2 = size + i2
                    + (value.wifi_beacon_ssid != null ? StringValue.ADAPTER.encodedSizeWithTag(3, value.wifi_beacon_ssid) : i)
                    + (value.wifi_beacon_station_count != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.wifi_beacon_station_count) : i)
                    + (value.wifi_beacon_channel_utilization != null ? DoubleValue.ADAPTER.encodedSizeWithTag(5, value.wifi_beacon_channel_utilization) : i)
                    + (value.wifi_beacon_minimum_basic_rate != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.wifi_beacon_minimum_basic_rate) : i)
                    + (value.wifi_beacon_minimum_supported_rate != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.wifi_beacon_minimum_supported_rate) : i)
                    + (value.wifi_beacon_80211k != null ? BoolValue.ADAPTER.encodedSizeWithTag(8, value.wifi_beacon_80211k) : i)
                    + (value.wifi_beacon_80211v != null ? BoolValue.ADAPTER.encodedSizeWithTag(9, value.wifi_beacon_80211v) : i)
                    + (value.wifi_beacon_ht_maximum_supported_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.wifi_beacon_ht_maximum_supported_channel_width) : i)
                    + (value.wifi_beacon_ht_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(11, value.wifi_beacon_ht_mcs) : i)
                    + (value.wifi_beacon_ht_primary_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(12, value.wifi_beacon_ht_primary_channel) : i)
                    + (value.wifi_beacon_ht_secondary_channel_offset != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.wifi_beacon_ht_secondary_channel_offset) : i)
                    + (value.wifi_beacon_ht_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(14, value.wifi_beacon_ht_channel_width) : i)
                    + (value.wifi_beacon_ht_short_gi_20_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(15, value.wifi_beacon_ht_short_gi_20_mhz) : i)
                    + (value.wifi_beacon_ht_short_gi_40_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(16, value.wifi_beacon_ht_short_gi_40_mhz) : i)
                    + (value.wifi_beacon_vht_maximum_supported_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(17, value.wifi_beacon_vht_maximum_supported_channel_width) : i)
                    + (value.wifi_beacon_vht_rx_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(18, value.wifi_beacon_vht_rx_mcs) : i)
                    + (value.wifi_beacon_vht_tx_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(19, value.wifi_beacon_vht_tx_mcs) : i)
                    + (value.wifi_beacon_vht_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(20, value.wifi_beacon_vht_su_capable) : i)
                    + (value.wifi_beacon_vht_mu_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(21, value.wifi_beacon_vht_mu_capable) : i)
                    + (value.wifi_beacon_vht_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(22, value.wifi_beacon_vht_channel_width) : i)
                    + (value.wifi_beacon_vht_channel_center_segment_0 != null ? Int32Value.ADAPTER.encodedSizeWithTag(23, value.wifi_beacon_vht_channel_center_segment_0) : i)
                    + (value.wifi_beacon_vht_channel_center_segment_1 != null ? Int32Value.ADAPTER.encodedSizeWithTag(24, value.wifi_beacon_vht_channel_center_segment_1) : i)
                    + (value.wifi_beacon_vht_short_gi_80_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(25, value.wifi_beacon_vht_short_gi_80_mhz) : i)
                    + (value.wifi_beacon_vht_short_gi_160_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(26, value.wifi_beacon_vht_short_gi_160_mhz) : i)
                    + (value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(27, value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz) : i)
                    + (value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(28, value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_supported_160_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(29, value.wifi_beacon_he_supported_160_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(30, value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_rx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(31, value.wifi_beacon_he_rx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_he_tx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(32, value.wifi_beacon_he_tx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_he_rx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(33, value.wifi_beacon_he_rx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_he_tx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(34, value.wifi_beacon_he_tx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_he_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(35, value.wifi_beacon_he_su_capable) : i)
                    + (value.wifi_beacon_he_mu_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(36, value.wifi_beacon_he_mu_capable) : i)
                    + (value.wifi_beacon_maximum_ss_rx != null ? Int32Value.ADAPTER.encodedSizeWithTag(37, value.wifi_beacon_maximum_ss_rx) : i)
                    + (value.wifi_beacon_maximum_ss_tx != null ? Int32Value.ADAPTER.encodedSizeWithTag(38, value.wifi_beacon_maximum_ss_tx) : i)
                    + (value.wifi_beacon_lower_channel_used != null ? Int32Value.ADAPTER.encodedSizeWithTag(39, value.wifi_beacon_lower_channel_used) : i)
                    + (value.wifi_beacon_upper_channel_used != null ? Int32Value.ADAPTER.encodedSizeWithTag(40, value.wifi_beacon_upper_channel_used) : i)
                    + (value.wifi_beacon_wps_version != null ? StringValue.ADAPTER.encodedSizeWithTag(41, value.wifi_beacon_wps_version) : i)
                    + (value.wifi_beacon_device_name != null ? StringValue.ADAPTER.encodedSizeWithTag(42, value.wifi_beacon_device_name) : i)
                    + (value.wifi_beacon_model_name != null ? StringValue.ADAPTER.encodedSizeWithTag(43, value.wifi_beacon_model_name) : i)
                    + (value.wifi_beacon_model_number != null ? StringValue.ADAPTER.encodedSizeWithTag(44, value.wifi_beacon_model_number) : i)
                    + (value.wifi_beacon_manufacturer != null ? StringValue.ADAPTER.encodedSizeWithTag(45, value.wifi_beacon_manufacturer) : i)
                    + (value.wifi_beacon_capabilities != null ? StringValue.ADAPTER.encodedSizeWithTag(46, value.wifi_beacon_capabilities) : i)
                    + (value.wifi_beacon_is_passpoint_network != null ? BoolValue.ADAPTER.encodedSizeWithTag(47, value.wifi_beacon_is_passpoint_network) : i)
                    + (value.wifi_beacon_is_80211_mc_responder != null ? BoolValue.ADAPTER.encodedSizeWithTag(48, value.wifi_beacon_is_80211_mc_responder) : i)
                    + (value.wifi_beacon_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(49, value.wifi_beacon_frequency) : i)
                    + (value.wifi_beacon_frequency_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(50, value.wifi_beacon_frequency_band) : i)
                    + (value.wifi_beacon_minimum_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(51, value.wifi_beacon_minimum_frequency) : i)
                    + (value.wifi_beacon_maximum_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(52, value.wifi_beacon_maximum_frequency) : i)
                    + (value.wifi_beacon_vht_center_frequency_0 != null ? Int32Value.ADAPTER.encodedSizeWithTag(53, value.wifi_beacon_vht_center_frequency_0) : i)
                    + (value.wifi_beacon_vht_center_frequency_1 != null ? Int32Value.ADAPTER.encodedSizeWithTag(54, value.wifi_beacon_vht_center_frequency_1) : i)
                    + (value.wifi_beacon_ieee_80211_b != null ? Int32Value.ADAPTER.encodedSizeWithTag(55, value.wifi_beacon_ieee_80211_b) : i)
                    + (value.wifi_beacon_ieee_80211_g != null ? Int32Value.ADAPTER.encodedSizeWithTag(56, value.wifi_beacon_ieee_80211_g) : i)
                    + (value.wifi_beacon_ieee_80211_n != null ? Int32Value.ADAPTER.encodedSizeWithTag(57, value.wifi_beacon_ieee_80211_n) : i)
                    + (value.wifi_beacon_ieee_80211_ac != null ? Int32Value.ADAPTER.encodedSizeWithTag(58, value.wifi_beacon_ieee_80211_ac) : i)
                    + (value.wifi_beacon_ieee_80211_ax != null ? Int32Value.ADAPTER.encodedSizeWithTag(59, value.wifi_beacon_ieee_80211_ax) : i)
                    + (value.wifi_beacon_ieee_80211_be != null ? Int32Value.ADAPTER.encodedSizeWithTag(60, value.wifi_beacon_ieee_80211_be) : i)
                    + (value.wifi_beacon_eht_supported_320_mhz_in_6_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(66, value.wifi_beacon_eht_supported_320_mhz_in_6_ghz) : i)
                    + (value.wifi_beacon_eht_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(67, value.wifi_beacon_eht_su_capable) : i)
                    + (value.wifi_beacon_eht_mu_capable_80_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(68, value.wifi_beacon_eht_mu_capable_80_mhz) : i)
                    + (value.wifi_beacon_eht_mu_capable_160_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(69, value.wifi_beacon_eht_mu_capable_160_mhz) : i)
                    + (value.wifi_beacon_eht_mu_capable_320_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(70, value.wifi_beacon_eht_mu_capable_320_mhz) : i)
                    + (value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null ? BoolValue.ADAPTER.encodedSizeWithTag(71, value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) : i)
                    + (value.wifi_beacon_eht_supported_mcs_14 != null ? BoolValue.ADAPTER.encodedSizeWithTag(72, value.wifi_beacon_eht_supported_mcs_14) : i)
                    + (value.wifi_beacon_eht_supported_mcs_15 != null ? Int32Value.ADAPTER.encodedSizeWithTag(73, value.wifi_beacon_eht_supported_mcs_15) : i)
                    + (value.wifi_beacon_eht_rx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(74, value.wifi_beacon_eht_rx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(75, value.wifi_beacon_eht_tx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_eht_rx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(76, value.wifi_beacon_eht_rx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(77, value.wifi_beacon_eht_tx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_eht_rx_mcs_320_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(78, value.wifi_beacon_eht_rx_mcs_320_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_320_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(79, value.wifi_beacon_eht_tx_mcs_320_mhz) : i)
                    + (value.wifi_beacon_eht_mlo_supported_emlsr != null ? BoolValue.ADAPTER.encodedSizeWithTag(80, value.wifi_beacon_eht_mlo_supported_emlsr) : i)
                    + (value.wifi_beacon_eht_mlo_supported_emlmr != null ? BoolValue.ADAPTER.encodedSizeWithTag(81, value.wifi_beacon_eht_mlo_supported_emlmr) : i);
            // Tag 82 is summed on its own, but the rule is the same: null adds 0. Its key (82 <<
            // 3) | 2 = 658 takes two bytes.
            Int32Value int32Value = value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
            if (int32Value != null) {
                // The tag here must match the one used when encoding this field, or the reported
                // size drifts from the bytes written.
                maxLinksSize = Int32Value.ADAPTER.encodedSizeWithTag(82, int32Value)
                        + 0;
            }
            // Unknown fields kept from decoding are written back out, so their bytes are part of
            // the total. When there are none, size() is 0 and the total is just the known fields.
            return size2
                    + maxLinksSize
                    + value.unknownFields().size();
        }
    }

}
