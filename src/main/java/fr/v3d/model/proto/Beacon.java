package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * This is an immutable Wire message: every field is final and is set once at construction. Each
 * field has a wrapper message type rather than a Java primitive. That lets a value that is absent
 * from the encoded bytes stay null, which is distinct from an explicit 0, false or empty string.
 * Readers must handle null for any field before they unwrap it.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    /**
     * Wire messages are Serializable, and this value is part of the Java-serialization form.
     * Changing it makes previously serialized Beacon instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Wire looks up the static field named ADAPTER by convention, in the same way as the
     * "#ADAPTER" references in the annotations below. Renaming or removing it breaks reflective
     * encoding and decoding of Beacon wherever it is nested in another message.
     */
    public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();

    /**
     * The adapter attribute is a plain string that Wire resolves by reflection at runtime. A
     * misspelled class name or a renamed static ADAPTER field on the value type still compiles,
     * and it only fails when Beacon is first encoded or decoded. This field is the only one here
     * that uses a 64-bit wrapper, so it must not be switched to Int32Value without changing the
     * encoded type.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
    )
    public final Int64Value wifi_beacon_timestamp;

    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_information_elements_available;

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

    /**
     * This is the only double-valued field. Its encoded form is the DoubleValue wrapper, so
     * replacing the type with a float or integer wrapper changes how existing bytes are read for
     * tag 5.
     */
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
     * A BoolValue that is null means the flag was not reported. A BoolValue holding false means it
     * was reported as off. Collapsing the two, for example by treating null as false, loses that
     * distinction for every flag field in this class.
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

    @WireField(
            tag = 29,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz;

    @WireField(
            tag = 30,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;

    @WireField(
            tag = 31,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_rx_mcs_80_mhz;

    @WireField(
            tag = 32,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_tx_mcs_80_mhz;

    @WireField(
            tag = 33,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_rx_mcs_160_mhz;

    @WireField(
            tag = 34,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_tx_mcs_160_mhz;

    @WireField(
            tag = 35,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_su_capable;

    @WireField(
            tag = 36,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_mu_capable;

    @WireField(
            tag = 37,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_ss_rx;

    @WireField(
            tag = 38,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_ss_tx;

    @WireField(
            tag = 39,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_lower_channel_used;

    @WireField(
            tag = 40,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_upper_channel_used;

    @WireField(
            tag = 41,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_wps_version;

    @WireField(
            tag = 42,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_device_name;

    @WireField(
            tag = 43,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_model_name;

    @WireField(
            tag = 44,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_model_number;

    @WireField(
            tag = 45,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_manufacturer;

    @WireField(
            tag = 46,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_capabilities;

    @WireField(
            tag = 47,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_is_passpoint_network;

    @WireField(
            tag = 48,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_is_80211_mc_responder;

    /**
     * The frequency fields are plain Int32Value values with no unit given in this class. Any
     * conversion between them, such as comparing against the minimum and maximum frequency in tags
     * 51 and 52, has to use one unit consistently.
     */
    @WireField(
            tag = 49,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_frequency;

    @WireField(
            tag = 50,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_frequency_band;

    @WireField(
            tag = 51,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_frequency;

    @WireField(
            tag = 52,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_frequency;

    @WireField(
            tag = 53,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_center_frequency_0;

    @WireField(
            tag = 54,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_center_frequency_1;

    @WireField(
            tag = 55,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_b;

    @WireField(
            tag = 56,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_g;

    @WireField(
            tag = 57,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_n;

    @WireField(
            tag = 58,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_ac;

    @WireField(
            tag = 59,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_ax;

    @WireField(
            tag = 60,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_be;

    /**
     * Tag numbers jump from 60 straight to 66 here, so a field's tag no longer equals its position
     * in declaration order. From this field on, the tag is five more than the position: this 61st
     * field carries tag 66. Anything that maps fields by position, such as the constructor's
     * argument list, must not be lined up against tag numbers.
     */
    @WireField(
            tag = 66,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz;

    @WireField(
            tag = 67,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_su_capable;

    @WireField(
            tag = 68,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_80_mhz;

    @WireField(
            tag = 69,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_160_mhz;

    @WireField(
            tag = 70,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_320_mhz;

    @WireField(
            tag = 71,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;

    @WireField(
            tag = 72,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_supported_mcs_14;

    @WireField(
            tag = 73,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_supported_mcs_15;

    @WireField(
            tag = 74,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_80_mhz;

    @WireField(
            tag = 75,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_80_mhz;

    @WireField(
            tag = 76,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_160_mhz;

    @WireField(
            tag = 77,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_160_mhz;

    @WireField(
            tag = 78,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_320_mhz;

    @WireField(
            tag = 79,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_320_mhz;

    /**
     * This field and the next two share one group. Each keeps its own tag, 80, 81 and 82, so they
     * can be reported independently; any one of them may be null while the others are set.
     */
    @WireField(
            tag = 80,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mlo_supported_emlsr;

    @WireField(
            tag = 81,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mlo_supported_emlmr;

    @WireField(
            tag = 82,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;

    /**
     * The parameters follow declaration order, not tag order alone. Many neighbouring parameters
     * share the same type, for example the run of Int32Value MCS values. Two swapped arguments
     * still compile and silently store each value under the other field's tag, so check any new or
     * reordered parameter against the field list.
     */
    public Beacon(Int64Value wifi_beacon_timestamp, Int32Value wifi_beacon_information_elements_available, StringValue wifi_beacon_ssid, Int32Value wifi_beacon_station_count, DoubleValue wifi_beacon_channel_utilization, Int32Value wifi_beacon_minimum_basic_rate, Int32Value wifi_beacon_minimum_supported_rate, BoolValue wifi_beacon_80211k, BoolValue wifi_beacon_80211v, Int32Value wifi_beacon_ht_maximum_supported_channel_width, Int32Value wifi_beacon_ht_mcs, Int32Value wifi_beacon_ht_primary_channel, Int32Value wifi_beacon_ht_secondary_channel_offset, Int32Value wifi_beacon_ht_channel_width, BoolValue wifi_beacon_ht_short_gi_20_mhz, BoolValue wifi_beacon_ht_short_gi_40_mhz, Int32Value wifi_beacon_vht_maximum_supported_channel_width, Int32Value wifi_beacon_vht_rx_mcs, Int32Value wifi_beacon_vht_tx_mcs, BoolValue wifi_beacon_vht_su_capable, BoolValue wifi_beacon_vht_mu_capable, Int32Value wifi_beacon_vht_channel_width, Int32Value wifi_beacon_vht_channel_center_segment_0, Int32Value wifi_beacon_vht_channel_center_segment_1, BoolValue wifi_beacon_vht_short_gi_80_mhz, BoolValue wifi_beacon_vht_short_gi_160_mhz, BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz, BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz, BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz, BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, Int32Value wifi_beacon_he_rx_mcs_80_mhz, Int32Value wifi_beacon_he_tx_mcs_80_mhz, Int32Value wifi_beacon_he_rx_mcs_160_mhz, Int32Value wifi_beacon_he_tx_mcs_160_mhz, BoolValue wifi_beacon_he_su_capable, BoolValue wifi_beacon_he_mu_capable, Int32Value wifi_beacon_maximum_ss_rx, Int32Value wifi_beacon_maximum_ss_tx, Int32Value wifi_beacon_lower_channel_used, Int32Value wifi_beacon_upper_channel_used, StringValue wifi_beacon_wps_version, StringValue wifi_beacon_device_name, StringValue wifi_beacon_model_name, StringValue wifi_beacon_model_number, StringValue wifi_beacon_manufacturer, StringValue wifi_beacon_capabilities, BoolValue wifi_beacon_is_passpoint_network, BoolValue wifi_beacon_is_80211_mc_responder, Int32Value wifi_beacon_frequency, Int32Value wifi_beacon_frequency_band, Int32Value wifi_beacon_minimum_frequency, Int32Value wifi_beacon_maximum_frequency, Int32Value wifi_beacon_vht_center_frequency_0, Int32Value wifi_beacon_vht_center_frequency_1, Int32Value wifi_beacon_ieee_80211_b, Int32Value wifi_beacon_ieee_80211_g, Int32Value wifi_beacon_ieee_80211_n, Int32Value wifi_beacon_ieee_80211_ac, Int32Value wifi_beacon_ieee_80211_ax, Int32Value wifi_beacon_ieee_80211_be, BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz, BoolValue wifi_beacon_eht_su_capable, BoolValue wifi_beacon_eht_mu_capable_80_mhz, BoolValue wifi_beacon_eht_mu_capable_160_mhz, BoolValue wifi_beacon_eht_mu_capable_320_mhz, BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, BoolValue wifi_beacon_eht_supported_mcs_14, Int32Value wifi_beacon_eht_supported_mcs_15, Int32Value wifi_beacon_eht_rx_mcs_80_mhz, Int32Value wifi_beacon_eht_tx_mcs_80_mhz, Int32Value wifi_beacon_eht_rx_mcs_160_mhz, Int32Value wifi_beacon_eht_tx_mcs_160_mhz, Int32Value wifi_beacon_eht_rx_mcs_320_mhz, Int32Value wifi_beacon_eht_tx_mcs_320_mhz, BoolValue wifi_beacon_eht_mlo_supported_emlsr, BoolValue wifi_beacon_eht_mlo_supported_emlmr, Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links) {
        // This delegation passes ByteString.EMPTY as the unknown-fields bytes. A Beacon built
        // through this constructor therefore carries no unrecognised tag data, and re-encoding it
        // writes only the declared fields. Keep the argument order identical to the parameter list
        // above, because every value is passed by position.
        this(wifi_beacon_timestamp, wifi_beacon_information_elements_available, wifi_beacon_ssid, wifi_beacon_station_count, wifi_beacon_channel_utilization, wifi_beacon_minimum_basic_rate, wifi_beacon_minimum_supported_rate, wifi_beacon_80211k, wifi_beacon_80211v, wifi_beacon_ht_maximum_supported_channel_width, wifi_beacon_ht_mcs, wifi_beacon_ht_primary_channel, wifi_beacon_ht_secondary_channel_offset, wifi_beacon_ht_channel_width, wifi_beacon_ht_short_gi_20_mhz, wifi_beacon_ht_short_gi_40_mhz, wifi_beacon_vht_maximum_supported_channel_width, wifi_beacon_vht_rx_mcs, wifi_beacon_vht_tx_mcs, wifi_beacon_vht_su_capable, wifi_beacon_vht_mu_capable, wifi_beacon_vht_channel_width, wifi_beacon_vht_channel_center_segment_0, wifi_beacon_vht_channel_center_segment_1, wifi_beacon_vht_short_gi_80_mhz, wifi_beacon_vht_short_gi_160_mhz, wifi_beacon_he_supported_40_mhz_in_2_4_ghz, wifi_beacon_he_supported_40_80_mhz_in_5_ghz, wifi_beacon_he_supported_160_mhz_in_5_ghz, wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, wifi_beacon_he_rx_mcs_80_mhz, wifi_beacon_he_tx_mcs_80_mhz, wifi_beacon_he_rx_mcs_160_mhz, wifi_beacon_he_tx_mcs_160_mhz, wifi_beacon_he_su_capable, wifi_beacon_he_mu_capable, wifi_beacon_maximum_ss_rx, wifi_beacon_maximum_ss_tx, wifi_beacon_lower_channel_used, wifi_beacon_upper_channel_used, wifi_beacon_wps_version, wifi_beacon_device_name, wifi_beacon_model_name, wifi_beacon_model_number, wifi_beacon_manufacturer, wifi_beacon_capabilities, wifi_beacon_is_passpoint_network, wifi_beacon_is_80211_mc_responder, wifi_beacon_frequency, wifi_beacon_frequency_band, wifi_beacon_minimum_frequency, wifi_beacon_maximum_frequency, wifi_beacon_vht_center_frequency_0, wifi_beacon_vht_center_frequency_1, wifi_beacon_ieee_80211_b, wifi_beacon_ieee_80211_g, wifi_beacon_ieee_80211_n, wifi_beacon_ieee_80211_ac, wifi_beacon_ieee_80211_ax, wifi_beacon_ieee_80211_be, wifi_beacon_eht_supported_320_mhz_in_6_ghz, wifi_beacon_eht_su_capable, wifi_beacon_eht_mu_capable_80_mhz, wifi_beacon_eht_mu_capable_160_mhz, wifi_beacon_eht_mu_capable_320_mhz, wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, wifi_beacon_eht_supported_mcs_14, wifi_beacon_eht_supported_mcs_15, wifi_beacon_eht_rx_mcs_80_mhz, wifi_beacon_eht_tx_mcs_80_mhz, wifi_beacon_eht_rx_mcs_160_mhz, wifi_beacon_eht_tx_mcs_160_mhz, wifi_beacon_eht_rx_mcs_320_mhz, wifi_beacon_eht_tx_mcs_320_mhz, wifi_beacon_eht_mlo_supported_emlsr, wifi_beacon_eht_mlo_supported_emlmr, wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links, ByteString.EMPTY);
    }

}
