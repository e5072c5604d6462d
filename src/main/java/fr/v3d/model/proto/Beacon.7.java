package fr.v3d.model.proto;
import com.squareup.wire.Message;
import com.squareup.wire.WireField;

/**
 * Immutable Wire message for one Wi-Fi beacon. Every field is a wrapper message rather than a bare
 * bool or int, so a null field is left out of the encoding and "not reported" stays distinct from
 * false or 0.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    /**
     * Wire looks up each field's adapter from this "class#ADAPTER" string at run time. Moving or
     * renaming BoolValue or its ADAPTER constant still compiles, and the break only shows when the
     * message is encoded or decoded.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 27
    )
    public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 28
    )
    public final BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 29
    )
    public final BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 30
    )
    public final BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
    /**
     * The tag number, not the field name or its place in the class, identifies the field on the
     * wire. Renaming is harmless, but changing a tag makes data encoded earlier land in a
     * different field or none.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 31
    )
    public final Int32Value wifi_beacon_he_rx_mcs_80_mhz;
    /**
     * Tags need not be contiguous; 31 is followed by 33 here. What matters is that each tag is
     * used once within this message and keeps its wrapper type.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 33
    )
    public final Int32Value wifi_beacon_he_rx_mcs_160_mhz;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 34
    )
    public final Int32Value wifi_beacon_he_tx_mcs_160_mhz;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 35
    )
    public final BoolValue wifi_beacon_he_su_capable;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 36
    )
    public final BoolValue wifi_beacon_he_mu_capable;
    /**
     * Tag 49 sits far from the capability flags; grouping in the source has no effect on the
     * encoding, so fields can be reordered freely as long as tags stay put.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 49
    )
    public final Int32Value wifi_beacon_frequency;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 50
    )
    public final Int32Value wifi_beacon_frequency_band;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 66
    )
    public final BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz;
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 67
    )
    public final BoolValue wifi_beacon_eht_su_capable;
    /**
     * The EHT MCS fields mix wrapper types: tag 72 is a BoolValue while tag 73 is an Int32Value.
     * Switching the wrapper type of an existing tag changes how its bytes are read, so values
     * already stored would no longer decode as intended.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
            tag = 72
    )
    public final BoolValue wifi_beacon_eht_supported_mcs_14;
    /**
     * Int32Value fields are compared and hashed through the wrapper object, so a reader must
     * null-check the wrapper before reading its value.
     */
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 73
    )
    public final Int32Value wifi_beacon_eht_supported_mcs_15;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 74
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_80_mhz;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 75
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_80_mhz;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 77
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_160_mhz;
    @WireField(
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
            tag = 79
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_320_mhz;

    /**
     * Mutable builder for Beacon. Its fields are plain public references with no synchronization,
     * so one builder should be filled by one thread at a time. Fields start as null, which means
     * "absent" in the built message.
     */
    public static final class Builder extends Message.Builder<Beacon, Beacon.Builder> {
        /**
         * Builder fields are declared alphabetically while the message fields follow tag order.
         * The two orders are independent, because the adapter matches fields by tag, not by
         * position.
         */
        public Int32Value wifi_beacon_eht_rx_mcs_80_mhz;
        public BoolValue wifi_beacon_eht_su_capable;
        public BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz;
        public BoolValue wifi_beacon_eht_supported_mcs_14;
        public Int32Value wifi_beacon_eht_supported_mcs_15;
        public Int32Value wifi_beacon_eht_tx_mcs_160_mhz;
        public Int32Value wifi_beacon_eht_tx_mcs_320_mhz;
        public Int32Value wifi_beacon_eht_tx_mcs_80_mhz;
        public Int32Value wifi_beacon_frequency;
        public Int32Value wifi_beacon_frequency_band;
        public BoolValue wifi_beacon_he_mu_capable;
        public Int32Value wifi_beacon_he_rx_mcs_160_mhz;
        public Int32Value wifi_beacon_he_rx_mcs_80_mhz;
        public BoolValue wifi_beacon_he_su_capable;
        public BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
        public BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz;
        public BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
        public BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
        public Int32Value wifi_beacon_he_tx_mcs_160_mhz;

        /**
         * Each setter stores the reference as given and returns this so calls can be chained.
         * There is no null check: passing null clears a value set earlier, and a later call for
         * the same field overwrites an earlier one.
         */
        public Beacon.Builder wifi_beacon_eht_rx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_eht_rx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_su_capable(BoolValue value) {
            this.wifi_beacon_eht_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_supported_320_mhz_in_6_ghz(BoolValue value) {
            this.wifi_beacon_eht_supported_320_mhz_in_6_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_supported_mcs_14(BoolValue value) {
            this.wifi_beacon_eht_supported_mcs_14 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_supported_mcs_15(Int32Value value) {
            this.wifi_beacon_eht_supported_mcs_15 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_320_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_320_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_80_mhz = value;
            return this;
        }

        /**
         * Frequency and frequency band travel as separate fields (tags 49 and 50). Setting one
         * does not fill or check the other, so a caller that needs both to agree must set both.
         */
        public Beacon.Builder wifi_beacon_frequency(Int32Value value) {
            this.wifi_beacon_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_frequency_band(Int32Value value) {
            this.wifi_beacon_frequency_band = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_mu_capable(BoolValue value) {
            this.wifi_beacon_he_mu_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_rx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_he_rx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_rx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_he_rx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_su_capable(BoolValue value) {
            this.wifi_beacon_he_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_160_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_160_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_40_80_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_40_mhz_in_2_4_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_tx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_he_tx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_tx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_he_tx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_channel_width(Int32Value value) {
            this.wifi_beacon_ht_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_maximum_supported_channel_width(Int32Value value) {
            this.wifi_beacon_ht_maximum_supported_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_mcs(Int32Value value) {
            this.wifi_beacon_ht_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_primary_channel(Int32Value value) {
            this.wifi_beacon_ht_primary_channel = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_secondary_channel_offset(Int32Value value) {
            this.wifi_beacon_ht_secondary_channel_offset = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_short_gi_20_mhz(BoolValue value) {
            this.wifi_beacon_ht_short_gi_20_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_short_gi_40_mhz(BoolValue value) {
            this.wifi_beacon_ht_short_gi_40_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_ac(Int32Value value) {
            this.wifi_beacon_ieee_80211_ac = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_ax(Int32Value value) {
            this.wifi_beacon_ieee_80211_ax = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_b(Int32Value value) {
            this.wifi_beacon_ieee_80211_b = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_be(Int32Value value) {
            this.wifi_beacon_ieee_80211_be = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_g(Int32Value value) {
            this.wifi_beacon_ieee_80211_g = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_n(Int32Value value) {
            this.wifi_beacon_ieee_80211_n = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_information_elements_available(Int32Value value) {
            this.wifi_beacon_information_elements_available = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_is_80211_mc_responder(BoolValue value) {
            this.wifi_beacon_is_80211_mc_responder = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_is_passpoint_network(BoolValue value) {
            this.wifi_beacon_is_passpoint_network = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_lower_channel_used(Int32Value value) {
            this.wifi_beacon_lower_channel_used = value;
            return this;
        }

        /**
         * String-valued beacon fields use StringValue, so an unset manufacturer (null) is kept
         * apart from a reported value.
         */
        public Beacon.Builder wifi_beacon_manufacturer(StringValue value) {
            this.wifi_beacon_manufacturer = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_frequency(Int32Value value) {
            this.wifi_beacon_maximum_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_ss_rx(Int32Value value) {
            this.wifi_beacon_maximum_ss_rx = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_ss_tx(Int32Value value) {
            this.wifi_beacon_maximum_ss_tx = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_basic_rate(Int32Value value) {
            this.wifi_beacon_minimum_basic_rate = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_frequency(Int32Value value) {
            this.wifi_beacon_minimum_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_supported_rate(Int32Value value) {
            this.wifi_beacon_minimum_supported_rate = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_model_name(StringValue value) {
            this.wifi_beacon_model_name = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_model_number(StringValue value) {
            this.wifi_beacon_model_number = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ssid(StringValue value) {
            this.wifi_beacon_ssid = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_station_count(Int32Value value) {
            this.wifi_beacon_station_count = value;
            return this;
        }

        /**
         * The timestamp is the only Int64Value among these setters; the other numeric fields use
         * Int32Value.
         */
        public Beacon.Builder wifi_beacon_timestamp(Int64Value value) {
            this.wifi_beacon_timestamp = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_upper_channel_used(Int32Value value) {
            this.wifi_beacon_upper_channel_used = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_center_frequency_0(Int32Value value) {
            this.wifi_beacon_vht_center_frequency_0 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_center_frequency_1(Int32Value value) {
            this.wifi_beacon_vht_center_frequency_1 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_center_segment_0(Int32Value value) {
            this.wifi_beacon_vht_channel_center_segment_0 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_center_segment_1(Int32Value value) {
            this.wifi_beacon_vht_channel_center_segment_1 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_width(Int32Value value) {
            this.wifi_beacon_vht_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_maximum_supported_channel_width(Int32Value value) {
            this.wifi_beacon_vht_maximum_supported_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_mu_capable(BoolValue value) {
            this.wifi_beacon_vht_mu_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_rx_mcs(Int32Value value) {
            this.wifi_beacon_vht_rx_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_short_gi_160_mhz(BoolValue value) {
            this.wifi_beacon_vht_short_gi_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_short_gi_80_mhz(BoolValue value) {
            this.wifi_beacon_vht_short_gi_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_su_capable(BoolValue value) {
            this.wifi_beacon_vht_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_tx_mcs(Int32Value value) {
            this.wifi_beacon_vht_tx_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_wps_version(StringValue value) {
            this.wifi_beacon_wps_version = value;
            return this;
        }
    }
}
