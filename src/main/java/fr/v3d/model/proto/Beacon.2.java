package fr.v3d.model.proto;
import com.squareup.wire.Message;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

/**
 * Immutable Wire message describing one Wi-Fi beacon. Every field holds a wrapper object rather
 * than a primitive, so null means "not reported" and stays distinct from 0, false or an empty
 * string. Callers must check for null before unwrapping.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    /**
     * The tag number, not the field name, identifies this value in encoded bytes. Changing or
     * reusing a tag makes beacons encoded earlier decode into the wrong field or lose the value.
     * The adapter is given as a "Class#FIELD" string that is looked up by name, so the compiler
     * will not catch a renamed or moved wrapper class.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
    )
    public final Int64Value wifi_beacon_timestamp;
    /**
     * This is a wrapped int rather than a boolean. Any non-null number, including 0, is a reported
     * value.
     */
    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_information_elements_available;
    /**
     * The SSID is wrapped too, so a null field and a wrapper holding an empty string are different
     * states.
     */
    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_ssid;
    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_station_count;
    @WireField(
            tag = 5,
            adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
    )
    public final DoubleValue wifi_beacon_channel_utilization;
    @WireField(
            tag = 6,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_basic_rate;
    @WireField(
            tag = 7,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_supported_rate;
    /**
     * The flags use BoolValue so each can be true, false or absent. An absent flag is not the same
     * as false.
     */
    @WireField(
            tag = 8,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_80211k;
    @WireField(
            tag = 9,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_80211v;
    @WireField(
            tag = 10,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_maximum_supported_channel_width;
    @WireField(
            tag = 11,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_mcs;
    @WireField(
            tag = 12,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_primary_channel;
    @WireField(
            tag = 13,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_secondary_channel_offset;
    @WireField(
            tag = 14,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_channel_width;
    @WireField(
            tag = 15,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_ht_short_gi_20_mhz;
    @WireField(
            tag = 16,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_ht_short_gi_40_mhz;
    @WireField(
            tag = 17,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_maximum_supported_channel_width;
    @WireField(
            tag = 18,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_rx_mcs;
    @WireField(
            tag = 19,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_tx_mcs;
    @WireField(
            tag = 20,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_su_capable;
    @WireField(
            tag = 21,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_mu_capable;
    @WireField(
            tag = 22,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_width;
    @WireField(
            tag = 23,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_0;
    @WireField(
            tag = 24,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_1;
    @WireField(
            tag = 25,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_short_gi_80_mhz;
    @WireField(
            tag = 26,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_short_gi_160_mhz;
    @WireField(
            tag = 27,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
    @WireField(
            tag = 28,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;

    /**
     * Value equality rather than identity, so two separately decoded copies of the same bytes
     * compare equal.
     */
    @Override
    public boolean equals(Object other) {
        // Fast path for the same instance. It also keeps a message equal to itself without walking
        // every field.
        if (other == this) {
            return true;
        } else if (!(other instanceof Beacon)) {
            // A null argument lands here as well, because instanceof is false for null.
            return false;
        } else {
            Beacon o = (Beacon) other;
            // Unknown fields are compared first. Two beacons whose known fields all match are
            // still unequal if one was decoded with tags this class does not recognise.
            // Internal.equals treats two nulls as equal and null against a set value as unequal,
            // so an absent field never matches one set to a default. The chain short-circuits on
            // the first mismatch. Any field added to the class has to be added here as well, or
            // equality will ignore it.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.wifi_beacon_timestamp, o.wifi_beacon_timestamp) && Internal.equals(this.wifi_beacon_information_elements_available, o.wifi_beacon_information_elements_available) && Internal.equals(this.wifi_beacon_ssid, o.wifi_beacon_ssid) && Internal.equals(this.wifi_beacon_station_count, o.wifi_beacon_station_count) && Internal.equals(this.wifi_beacon_channel_utilization, o.wifi_beacon_channel_utilization) && Internal.equals(this.wifi_beacon_minimum_basic_rate, o.wifi_beacon_minimum_basic_rate) && Internal.equals(this.wifi_beacon_minimum_supported_rate, o.wifi_beacon_minimum_supported_rate) && Internal.equals(this.wifi_beacon_80211k, o.wifi_beacon_80211k) && Internal.equals(this.wifi_beacon_80211v, o.wifi_beacon_80211v) && Internal.equals(this.wifi_beacon_ht_maximum_supported_channel_width, o.wifi_beacon_ht_maximum_supported_channel_width) && Internal.equals(this.wifi_beacon_ht_mcs, o.wifi_beacon_ht_mcs) && Internal.equals(this.wifi_beacon_ht_primary_channel, o.wifi_beacon_ht_primary_channel) && Internal.equals(this.wifi_beacon_ht_secondary_channel_offset, o.wifi_beacon_ht_secondary_channel_offset) && Internal.equals(this.wifi_beacon_ht_channel_width, o.wifi_beacon_ht_channel_width) && Internal.equals(this.wifi_beacon_ht_short_gi_20_mhz, o.wifi_beacon_ht_short_gi_20_mhz) && Internal.equals(this.wifi_beacon_ht_short_gi_40_mhz, o.wifi_beacon_ht_short_gi_40_mhz) && Internal.equals(this.wifi_beacon_vht_maximum_supported_channel_width, o.wifi_beacon_vht_maximum_supported_channel_width) && Internal.equals(this.wifi_beacon_vht_rx_mcs, o.wifi_beacon_vht_rx_mcs) && Internal.equals(this.wifi_beacon_vht_tx_mcs, o.wifi_beacon_vht_tx_mcs) && Internal.equals(this.wifi_beacon_vht_su_capable, o.wifi_beacon_vht_su_capable) && Internal.equals(this.wifi_beacon_vht_mu_capable, o.wifi_beacon_vht_mu_capable) && Internal.equals(this.wifi_beacon_vht_channel_width, o.wifi_beacon_vht_channel_width) && Internal.equals(this.wifi_beacon_vht_channel_center_segment_0, o.wifi_beacon_vht_channel_center_segment_0) && Internal.equals(this.wifi_beacon_vht_channel_center_segment_1, o.wifi_beacon_vht_channel_center_segment_1) && Internal.equals(this.wifi_beacon_vht_short_gi_80_mhz, o.wifi_beacon_vht_short_gi_80_mhz) && Internal.equals(this.wifi_beacon_vht_short_gi_160_mhz, o.wifi_beacon_vht_short_gi_160_mhz) && Internal.equals(this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz, o.wifi_beacon_he_supported_40_mhz_in_2_4_ghz) && Internal.equals(this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz, o.wifi_beacon_he_supported_40_80_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_supported_160_mhz_in_5_ghz, o.wifi_beacon_he_supported_160_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, o.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_rx_mcs_80_mhz, o.wifi_beacon_he_rx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_he_tx_mcs_80_mhz, o.wifi_beacon_he_tx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_he_rx_mcs_160_mhz, o.wifi_beacon_he_rx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_he_tx_mcs_160_mhz, o.wifi_beacon_he_tx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_he_su_capable, o.wifi_beacon_he_su_capable) && Internal.equals(this.wifi_beacon_he_mu_capable, o.wifi_beacon_he_mu_capable) && Internal.equals(this.wifi_beacon_maximum_ss_rx, o.wifi_beacon_maximum_ss_rx) && Internal.equals(this.wifi_beacon_maximum_ss_tx, o.wifi_beacon_maximum_ss_tx) && Internal.equals(this.wifi_beacon_lower_channel_used, o.wifi_beacon_lower_channel_used) && Internal.equals(this.wifi_beacon_upper_channel_used, o.wifi_beacon_upper_channel_used) && Internal.equals(this.wifi_beacon_wps_version, o.wifi_beacon_wps_version) && Internal.equals(this.wifi_beacon_device_name, o.wifi_beacon_device_name) && Internal.equals(this.wifi_beacon_model_name, o.wifi_beacon_model_name) && Internal.equals(this.wifi_beacon_model_number, o.wifi_beacon_model_number) && Internal.equals(this.wifi_beacon_manufacturer, o.wifi_beacon_manufacturer) && Internal.equals(this.wifi_beacon_capabilities, o.wifi_beacon_capabilities) && Internal.equals(this.wifi_beacon_is_passpoint_network, o.wifi_beacon_is_passpoint_network) && Internal.equals(this.wifi_beacon_is_80211_mc_responder, o.wifi_beacon_is_80211_mc_responder) && Internal.equals(this.wifi_beacon_frequency, o.wifi_beacon_frequency) && Internal.equals(this.wifi_beacon_frequency_band, o.wifi_beacon_frequency_band) && Internal.equals(this.wifi_beacon_minimum_frequency, o.wifi_beacon_minimum_frequency) && Internal.equals(this.wifi_beacon_maximum_frequency, o.wifi_beacon_maximum_frequency) && Internal.equals(this.wifi_beacon_vht_center_frequency_0, o.wifi_beacon_vht_center_frequency_0) && Internal.equals(this.wifi_beacon_vht_center_frequency_1, o.wifi_beacon_vht_center_frequency_1) && Internal.equals(this.wifi_beacon_ieee_80211_b, o.wifi_beacon_ieee_80211_b) && Internal.equals(this.wifi_beacon_ieee_80211_g, o.wifi_beacon_ieee_80211_g) && Internal.equals(this.wifi_beacon_ieee_80211_n, o.wifi_beacon_ieee_80211_n) && Internal.equals(this.wifi_beacon_ieee_80211_ac, o.wifi_beacon_ieee_80211_ac) && Internal.equals(this.wifi_beacon_ieee_80211_ax, o.wifi_beacon_ieee_80211_ax) && Internal.equals(this.wifi_beacon_ieee_80211_be, o.wifi_beacon_ieee_80211_be) && Internal.equals(this.wifi_beacon_eht_supported_320_mhz_in_6_ghz, o.wifi_beacon_eht_supported_320_mhz_in_6_ghz) && Internal.equals(this.wifi_beacon_eht_su_capable, o.wifi_beacon_eht_su_capable) && Internal.equals(this.wifi_beacon_eht_mu_capable_80_mhz, o.wifi_beacon_eht_mu_capable_80_mhz) && Internal.equals(this.wifi_beacon_eht_mu_capable_160_mhz, o.wifi_beacon_eht_mu_capable_160_mhz) && Internal.equals(this.wifi_beacon_eht_mu_capable_320_mhz, o.wifi_beacon_eht_mu_capable_320_mhz) && Internal.equals(this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, o.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) && Internal.equals(this.wifi_beacon_eht_supported_mcs_14, o.wifi_beacon_eht_supported_mcs_14) && Internal.equals(this.wifi_beacon_eht_supported_mcs_15, o.wifi_beacon_eht_supported_mcs_15) && Internal.equals(this.wifi_beacon_eht_rx_mcs_80_mhz, o.wifi_beacon_eht_rx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_80_mhz, o.wifi_beacon_eht_tx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_eht_rx_mcs_160_mhz, o.wifi_beacon_eht_rx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_160_mhz, o.wifi_beacon_eht_tx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_eht_rx_mcs_320_mhz, o.wifi_beacon_eht_rx_mcs_320_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_320_mhz, o.wifi_beacon_eht_tx_mcs_320_mhz) && Internal.equals(this.wifi_beacon_eht_mlo_supported_emlsr, o.wifi_beacon_eht_mlo_supported_emlsr) && Internal.equals(this.wifi_beacon_eht_mlo_supported_emlmr, o.wifi_beacon_eht_mlo_supported_emlmr) && Internal.equals(this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links, o.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);
        }
    }
}
