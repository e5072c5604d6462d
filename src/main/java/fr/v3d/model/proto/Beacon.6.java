package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.WireField;

/**
 * Wire message for one beacon record. Every field is a nullable wrapper message, so null means
 * "not reported" and the field is left out when encoding. Fields are final, so an instance never
 * changes after it is built; to change one, go through newBuilder(), edit the copy and build a new
 * message.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    /**
     * The tag number, not the Java name, identifies the field in encoded bytes. Renaming a field
     * leaves stored or sent payloads readable. Changing or reusing a tag makes existing payloads
     * decode into the wrong field or be kept only as unknown fields. The adapter string names the
     * codec Wire resolves for this field, so it has to agree with the declared Java type.
     */
    @WireField(
        adapter = "fr.v3d.model.proto.Int64Value#ADAPTER",
        tag = 1
    )
    public final Int64Value wifi_beacon_timestamp;
    /**
     * A wrapper type rather than a plain int keeps "absent" (null) apart from a present value of
     * 0, so readers must null-check before unwrapping.
     */
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 2
    )
    public final Int32Value wifi_beacon_information_elements_available;
    @WireField(
        adapter = "fr.v3d.model.proto.StringValue#ADAPTER",
        tag = 3
    )
    public final StringValue wifi_beacon_ssid;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 4
    )
    public final Int32Value wifi_beacon_station_count;
    /**
     * Also a wrapper, so a utilization of 0.0 that was actually sent stays distinct from one never
     * set.
     */
    @WireField(
        adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER",
        tag = 5
    )
    public final DoubleValue wifi_beacon_channel_utilization;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 6
    )
    public final Int32Value wifi_beacon_minimum_basic_rate;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 7
    )
    public final Int32Value wifi_beacon_minimum_supported_rate;
    /**
     * BoolValue gives three states: null when unknown, or a wrapped false or true. Treating null
     * as false loses the difference between "not advertised" and "advertised as off".
     */
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 8
    )
    public final BoolValue wifi_beacon_80211k;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 9
    )
    public final BoolValue wifi_beacon_80211v;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 10
    )
    public final Int32Value wifi_beacon_ht_maximum_supported_channel_width;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 11
    )
    public final Int32Value wifi_beacon_ht_mcs;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 12
    )
    public final Int32Value wifi_beacon_ht_primary_channel;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 13
    )
    public final Int32Value wifi_beacon_ht_secondary_channel_offset;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 14
    )
    public final Int32Value wifi_beacon_ht_channel_width;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 15
    )
    public final BoolValue wifi_beacon_ht_short_gi_20_mhz;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 16
    )
    public final BoolValue wifi_beacon_ht_short_gi_40_mhz;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 17
    )
    public final Int32Value wifi_beacon_vht_maximum_supported_channel_width;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 18
    )
    public final Int32Value wifi_beacon_vht_rx_mcs;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 19
    )
    public final Int32Value wifi_beacon_vht_tx_mcs;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 20
    )
    public final BoolValue wifi_beacon_vht_su_capable;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 21
    )
    public final BoolValue wifi_beacon_vht_mu_capable;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 22
    )
    public final Int32Value wifi_beacon_vht_channel_width;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 23
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_0;
    @WireField(
        adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
        tag = 24
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_1;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 25
    )
    public final BoolValue wifi_beacon_vht_short_gi_80_mhz;
    @WireField(
        adapter = "fr.v3d.model.proto.BoolValue#ADAPTER",
        tag = 26
    )
    public final BoolValue wifi_beacon_vht_short_gi_160_mhz;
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

    /**
     * Returns a mutable builder seeded with this message's values. Building it without changes
     * gives an equal message. Only references are assigned, so the builder and this message share
     * the same wrapper instances. This message itself is untouched.
     */
    @Override
    public Builder newBuilder() {
        // Every field must be carried over one line at a time. A field added to the message
        // without a matching line here is silently reset to null by any newBuilder().build() round
        // trip.
        Builder builder = new Builder();
        builder.wifi_beacon_timestamp = this.wifi_beacon_timestamp;
        builder.wifi_beacon_information_elements_available = this.wifi_beacon_information_elements_available;
        builder.wifi_beacon_ssid = this.wifi_beacon_ssid;
        builder.wifi_beacon_station_count = this.wifi_beacon_station_count;
        builder.wifi_beacon_channel_utilization = this.wifi_beacon_channel_utilization;
        builder.wifi_beacon_minimum_basic_rate = this.wifi_beacon_minimum_basic_rate;
        builder.wifi_beacon_minimum_supported_rate = this.wifi_beacon_minimum_supported_rate;
        builder.wifi_beacon_80211k = this.wifi_beacon_80211k;
        builder.wifi_beacon_80211v = this.wifi_beacon_80211v;
        builder.wifi_beacon_ht_maximum_supported_channel_width = this.wifi_beacon_ht_maximum_supported_channel_width;
        builder.wifi_beacon_ht_mcs = this.wifi_beacon_ht_mcs;
        builder.wifi_beacon_ht_primary_channel = this.wifi_beacon_ht_primary_channel;
        builder.wifi_beacon_ht_secondary_channel_offset = this.wifi_beacon_ht_secondary_channel_offset;
        builder.wifi_beacon_ht_channel_width = this.wifi_beacon_ht_channel_width;
        builder.wifi_beacon_ht_short_gi_20_mhz = this.wifi_beacon_ht_short_gi_20_mhz;
        builder.wifi_beacon_ht_short_gi_40_mhz = this.wifi_beacon_ht_short_gi_40_mhz;
        builder.wifi_beacon_vht_maximum_supported_channel_width = this.wifi_beacon_vht_maximum_supported_channel_width;
        builder.wifi_beacon_vht_rx_mcs = this.wifi_beacon_vht_rx_mcs;
        builder.wifi_beacon_vht_tx_mcs = this.wifi_beacon_vht_tx_mcs;
        builder.wifi_beacon_vht_su_capable = this.wifi_beacon_vht_su_capable;
        builder.wifi_beacon_vht_mu_capable = this.wifi_beacon_vht_mu_capable;
        builder.wifi_beacon_vht_channel_width = this.wifi_beacon_vht_channel_width;
        builder.wifi_beacon_vht_channel_center_segment_0 = this.wifi_beacon_vht_channel_center_segment_0;
        builder.wifi_beacon_vht_channel_center_segment_1 = this.wifi_beacon_vht_channel_center_segment_1;
        builder.wifi_beacon_vht_short_gi_80_mhz = this.wifi_beacon_vht_short_gi_80_mhz;
        builder.wifi_beacon_vht_short_gi_160_mhz = this.wifi_beacon_vht_short_gi_160_mhz;
        builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
        builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
        builder.wifi_beacon_he_supported_160_mhz_in_5_ghz = this.wifi_beacon_he_supported_160_mhz_in_5_ghz;
        builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
        builder.wifi_beacon_he_rx_mcs_80_mhz = this.wifi_beacon_he_rx_mcs_80_mhz;
        builder.wifi_beacon_he_tx_mcs_80_mhz = this.wifi_beacon_he_tx_mcs_80_mhz;
        builder.wifi_beacon_he_rx_mcs_160_mhz = this.wifi_beacon_he_rx_mcs_160_mhz;
        builder.wifi_beacon_he_tx_mcs_160_mhz = this.wifi_beacon_he_tx_mcs_160_mhz;
        builder.wifi_beacon_he_su_capable = this.wifi_beacon_he_su_capable;
        builder.wifi_beacon_he_mu_capable = this.wifi_beacon_he_mu_capable;
        builder.wifi_beacon_maximum_ss_rx = this.wifi_beacon_maximum_ss_rx;
        builder.wifi_beacon_maximum_ss_tx = this.wifi_beacon_maximum_ss_tx;
        builder.wifi_beacon_lower_channel_used = this.wifi_beacon_lower_channel_used;
        builder.wifi_beacon_upper_channel_used = this.wifi_beacon_upper_channel_used;
        builder.wifi_beacon_wps_version = this.wifi_beacon_wps_version;
        builder.wifi_beacon_device_name = this.wifi_beacon_device_name;
        builder.wifi_beacon_model_name = this.wifi_beacon_model_name;
        builder.wifi_beacon_model_number = this.wifi_beacon_model_number;
        builder.wifi_beacon_manufacturer = this.wifi_beacon_manufacturer;
        builder.wifi_beacon_capabilities = this.wifi_beacon_capabilities;
        builder.wifi_beacon_is_passpoint_network = this.wifi_beacon_is_passpoint_network;
        builder.wifi_beacon_is_80211_mc_responder = this.wifi_beacon_is_80211_mc_responder;
        builder.wifi_beacon_frequency = this.wifi_beacon_frequency;
        builder.wifi_beacon_frequency_band = this.wifi_beacon_frequency_band;
        builder.wifi_beacon_minimum_frequency = this.wifi_beacon_minimum_frequency;
        builder.wifi_beacon_maximum_frequency = this.wifi_beacon_maximum_frequency;
        builder.wifi_beacon_vht_center_frequency_0 = this.wifi_beacon_vht_center_frequency_0;
        builder.wifi_beacon_vht_center_frequency_1 = this.wifi_beacon_vht_center_frequency_1;
        builder.wifi_beacon_ieee_80211_b = this.wifi_beacon_ieee_80211_b;
        builder.wifi_beacon_ieee_80211_g = this.wifi_beacon_ieee_80211_g;
        builder.wifi_beacon_ieee_80211_n = this.wifi_beacon_ieee_80211_n;
        builder.wifi_beacon_ieee_80211_ac = this.wifi_beacon_ieee_80211_ac;
        builder.wifi_beacon_ieee_80211_ax = this.wifi_beacon_ieee_80211_ax;
        builder.wifi_beacon_ieee_80211_be = this.wifi_beacon_ieee_80211_be;
        builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz = this.wifi_beacon_eht_supported_320_mhz_in_6_ghz;
        builder.wifi_beacon_eht_su_capable = this.wifi_beacon_eht_su_capable;
        builder.wifi_beacon_eht_mu_capable_80_mhz = this.wifi_beacon_eht_mu_capable_80_mhz;
        builder.wifi_beacon_eht_mu_capable_160_mhz = this.wifi_beacon_eht_mu_capable_160_mhz;
        builder.wifi_beacon_eht_mu_capable_320_mhz = this.wifi_beacon_eht_mu_capable_320_mhz;
        builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
        builder.wifi_beacon_eht_supported_mcs_14 = this.wifi_beacon_eht_supported_mcs_14;
        builder.wifi_beacon_eht_supported_mcs_15 = this.wifi_beacon_eht_supported_mcs_15;
        builder.wifi_beacon_eht_rx_mcs_80_mhz = this.wifi_beacon_eht_rx_mcs_80_mhz;
        builder.wifi_beacon_eht_tx_mcs_80_mhz = this.wifi_beacon_eht_tx_mcs_80_mhz;
        builder.wifi_beacon_eht_rx_mcs_160_mhz = this.wifi_beacon_eht_rx_mcs_160_mhz;
        builder.wifi_beacon_eht_tx_mcs_160_mhz = this.wifi_beacon_eht_tx_mcs_160_mhz;
        builder.wifi_beacon_eht_rx_mcs_320_mhz = this.wifi_beacon_eht_rx_mcs_320_mhz;
        builder.wifi_beacon_eht_tx_mcs_320_mhz = this.wifi_beacon_eht_tx_mcs_320_mhz;
        builder.wifi_beacon_eht_mlo_supported_emlsr = this.wifi_beacon_eht_mlo_supported_emlsr;
        builder.wifi_beacon_eht_mlo_supported_emlmr = this.wifi_beacon_eht_mlo_supported_emlmr;
        builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
        // Unknown fields hold tags this class does not declare, for example ones written by a
        // newer schema. Copying them keeps them through a builder round trip, so re-encoding the
        // rebuilt message does not drop data this code cannot read.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Mutable counterpart of Beacon. Fields can be assigned directly or through the chained
     * setters. Nothing here checks values, and any field left null stays absent in the built
     * message. Declaration order in this class differs from the message and from newBuilder().
     * Match fields by name and tag when adding one, not by position.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Beacon, Builder> {
        /**
         * The same type as the message field with this name. A mismatch would break the plain
         * assignment in newBuilder().
         */
        public Int64Value wifi_beacon_timestamp;

        public Int32Value wifi_beacon_information_elements_available;

        public StringValue wifi_beacon_ssid;

        public Int32Value wifi_beacon_station_count;

        public DoubleValue wifi_beacon_channel_utilization;

        public Int32Value wifi_beacon_minimum_basic_rate;

        public Int32Value wifi_beacon_minimum_supported_rate;

        public BoolValue wifi_beacon_80211k;

        public BoolValue wifi_beacon_80211v;

        public Int32Value wifi_beacon_ht_maximum_supported_channel_width;

        public Int32Value wifi_beacon_ht_mcs;

        public Int32Value wifi_beacon_ht_primary_channel;

        public Int32Value wifi_beacon_ht_secondary_channel_offset;

        public Int32Value wifi_beacon_ht_channel_width;

        public BoolValue wifi_beacon_ht_short_gi_20_mhz;

        public BoolValue wifi_beacon_ht_short_gi_40_mhz;

        public Int32Value wifi_beacon_vht_maximum_supported_channel_width;

        public Int32Value wifi_beacon_vht_rx_mcs;

        public Int32Value wifi_beacon_vht_tx_mcs;

        public BoolValue wifi_beacon_vht_su_capable;

        public BoolValue wifi_beacon_vht_mu_capable;

        public Int32Value wifi_beacon_vht_channel_width;

        public Int32Value wifi_beacon_vht_channel_center_segment_0;

        public Int32Value wifi_beacon_vht_channel_center_segment_1;

        public BoolValue wifi_beacon_vht_short_gi_80_mhz;

        public BoolValue wifi_beacon_vht_short_gi_160_mhz;

        public BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;

        public BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;

        /**
         * From here on, fields are listed alphabetically rather than by tag, so a field's
         * neighbours here say nothing about its tag.
         */
        public StringValue wifi_beacon_capabilities;

        public StringValue wifi_beacon_device_name;

        public Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;

        public BoolValue wifi_beacon_eht_mlo_supported_emlmr;

        public BoolValue wifi_beacon_eht_mlo_supported_emlsr;

        public BoolValue wifi_beacon_eht_mu_capable_160_mhz;

        public BoolValue wifi_beacon_eht_mu_capable_320_mhz;

        public BoolValue wifi_beacon_eht_mu_capable_80_mhz;

        public BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;

        public Int32Value wifi_beacon_eht_rx_mcs_160_mhz;

        public Int32Value wifi_beacon_eht_rx_mcs_320_mhz;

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

        public Int32Value wifi_beacon_he_tx_mcs_160_mhz;

        public Int32Value wifi_beacon_he_tx_mcs_80_mhz;

        public Int32Value wifi_beacon_ieee_80211_ac;

        public Int32Value wifi_beacon_ieee_80211_ax;

        public Int32Value wifi_beacon_ieee_80211_b;

        public Int32Value wifi_beacon_ieee_80211_be;

        public Int32Value wifi_beacon_ieee_80211_g;

        public Int32Value wifi_beacon_ieee_80211_n;

        public BoolValue wifi_beacon_is_80211_mc_responder;

        public BoolValue wifi_beacon_is_passpoint_network;

        public Int32Value wifi_beacon_lower_channel_used;

        public StringValue wifi_beacon_manufacturer;

        public Int32Value wifi_beacon_maximum_frequency;

        public Int32Value wifi_beacon_maximum_ss_rx;

        public Int32Value wifi_beacon_maximum_ss_tx;

        public Int32Value wifi_beacon_minimum_frequency;

        public StringValue wifi_beacon_model_name;

        public StringValue wifi_beacon_model_number;

        public Int32Value wifi_beacon_upper_channel_used;

        public Int32Value wifi_beacon_vht_center_frequency_0;

        public Int32Value wifi_beacon_vht_center_frequency_1;

        public StringValue wifi_beacon_wps_version;

        /**
         * Stores the given reference as is and returns this builder so calls can be chained.
         * Passing null clears the field, so it is not encoded.
         */
        public Builder wifi_beacon_80211k(BoolValue wifi_beacon_80211k) {
            this.wifi_beacon_80211k = wifi_beacon_80211k;
            return this;
        }

        public Builder wifi_beacon_80211v(BoolValue wifi_beacon_80211v) {
            this.wifi_beacon_80211v = wifi_beacon_80211v;
            return this;
        }

        /**
         * A StringValue wrapper, so an unset value (null) stays apart from a wrapped string of any
         * content.
         */
        public Builder wifi_beacon_capabilities(StringValue wifi_beacon_capabilities) {
            this.wifi_beacon_capabilities = wifi_beacon_capabilities;
            return this;
        }

        /**
         * Same chaining and null-clears rule as the other setters. No range is enforced on the
         * wrapped double.
         */
        public Builder wifi_beacon_channel_utilization(DoubleValue wifi_beacon_channel_utilization) {
            this.wifi_beacon_channel_utilization = wifi_beacon_channel_utilization;
            return this;
        }

        public Builder wifi_beacon_device_name(StringValue wifi_beacon_device_name) {
            this.wifi_beacon_device_name = wifi_beacon_device_name;
            return this;
        }

        /**
         * Stores the wrapper without any bounds check. Whatever the caller wraps is what gets
         * encoded.
         */
        public Builder wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links(Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links) {
            this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
            return this;
        }

        public Builder wifi_beacon_eht_mlo_supported_emlmr(BoolValue wifi_beacon_eht_mlo_supported_emlmr) {
            this.wifi_beacon_eht_mlo_supported_emlmr = wifi_beacon_eht_mlo_supported_emlmr;
            return this;
        }

        public Builder wifi_beacon_eht_mlo_supported_emlsr(BoolValue wifi_beacon_eht_mlo_supported_emlsr) {
            this.wifi_beacon_eht_mlo_supported_emlsr = wifi_beacon_eht_mlo_supported_emlsr;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_160_mhz(BoolValue wifi_beacon_eht_mu_capable_160_mhz) {
            this.wifi_beacon_eht_mu_capable_160_mhz = wifi_beacon_eht_mu_capable_160_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_320_mhz(BoolValue wifi_beacon_eht_mu_capable_320_mhz) {
            this.wifi_beacon_eht_mu_capable_320_mhz = wifi_beacon_eht_mu_capable_320_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_80_mhz(BoolValue wifi_beacon_eht_mu_capable_80_mhz) {
            this.wifi_beacon_eht_mu_capable_80_mhz = wifi_beacon_eht_mu_capable_80_mhz;
            return this;
        }

        /**
         * Like every setter, this only replaces the reference. Calling it again with another value
         * overwrites the earlier one with no merge.
         */
        public Builder wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi(BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) {
            this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
            return this;
        }

        public Builder wifi_beacon_eht_rx_mcs_160_mhz(Int32Value wifi_beacon_eht_rx_mcs_160_mhz) {
            this.wifi_beacon_eht_rx_mcs_160_mhz = wifi_beacon_eht_rx_mcs_160_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_rx_mcs_320_mhz(Int32Value wifi_beacon_eht_rx_mcs_320_mhz) {
            this.wifi_beacon_eht_rx_mcs_320_mhz = wifi_beacon_eht_rx_mcs_320_mhz;
            return this;
        }

    }

}
