package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.WireField;

import java.io.IOException;

/**
 * Immutable Wi-Fi beacon record in the Wire protobuf message model. Every field is a wrapper
 * message, so a null field means the tag was absent on the wire. That keeps an explicit zero,
 * false or empty string distinct from "not sent". Tag numbers in the annotations are the wire
 * contract: renumbering one breaks reading of data already encoded with the old number.
 */
public final class Beacon extends com.squareup.wire.Message<Beacon, Beacon.Builder> {

    /**
     * The only 64-bit numeric field. Values above 2^31 - 1 fit here, and would not fit if this
     * were moved to Int32Value.
     */
    @WireField(tag = 1, adapter = "fr.v3d.model.proto.Int64Value#ADAPTER")
    public final Int64Value wifi_beacon_timestamp;
    @WireField(tag = 2, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_information_elements_available;
    /**
     * Carried as a protobuf string, which the wire format encodes as UTF-8 bytes.
     */
    @WireField(tag = 3, adapter = "fr.v3d.model.proto.StringValue#ADAPTER")
    public final StringValue wifi_beacon_ssid;
    @WireField(tag = 4, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_station_count;
    /**
     * The only floating-point field. Every other numeric field is a 32-bit integer wrapper, except
     * the timestamp.
     */
    @WireField(tag = 5, adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER")
    public final DoubleValue wifi_beacon_channel_utilization;
    @WireField(tag = 6, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_minimum_basic_rate;
    @WireField(tag = 7, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_minimum_supported_rate;
    /**
     * Tags 8 and 9 must stay in step with cases 8 and 9 of the adapter's decode switch. The
     * annotation and the switch are two separate copies of the same tag-to-field map.
     */
    @WireField(tag = 8, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_80211k;
    @WireField(tag = 9, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_80211v;
    @WireField(tag = 10, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_ht_maximum_supported_channel_width;
    @WireField(tag = 11, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_ht_mcs;
    @WireField(tag = 12, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_ht_primary_channel;
    @WireField(tag = 13, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_ht_secondary_channel_offset;
    @WireField(tag = 14, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_ht_channel_width;
    @WireField(tag = 15, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_ht_short_gi_20_mhz;
    @WireField(tag = 16, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_ht_short_gi_40_mhz;
    @WireField(tag = 17, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_maximum_supported_channel_width;
    @WireField(tag = 18, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_rx_mcs;
    @WireField(tag = 19, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_tx_mcs;
    @WireField(tag = 20, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_vht_su_capable;
    @WireField(tag = 21, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_vht_mu_capable;
    @WireField(tag = 22, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_channel_width;
    @WireField(tag = 23, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_channel_center_segment_0;
    @WireField(tag = 24, adapter = "fr.v3d.model.proto.Int32Value#ADAPTER")
    public final Int32Value wifi_beacon_vht_channel_center_segment_1;
    @WireField(tag = 25, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_vht_short_gi_80_mhz;
    @WireField(tag = 26, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_vht_short_gi_160_mhz;
    @WireField(tag = 27, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
    @WireField(tag = 28, adapter = "fr.v3d.model.proto.BoolValue#ADAPTER")
    public final BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;

    /**
     * Mutable accumulator for decode. Each field starts as null, and only tags actually read from
     * the wire set a value.
     */
    public static final class Builder extends Message.Builder<Beacon, Builder> {
        public BoolValue wifi_beacon_80211k;

        @Override
        public Beacon build() {

            // Arguments are positional and must follow the Beacon constructor's parameter order
            // exactly. Most neighbours share a type (Int32Value or BoolValue), so swapping two of
            // them still compiles but silently stores each value under the other field's name.
            // Unknown fields are passed last so that tags this class does not recognise survive a
            // decode and re-encode round trip.
            return new Beacon(
                    wifi_beacon_timestamp,
                    wifi_beacon_information_elements_available,
                    wifi_beacon_ssid,
                    wifi_beacon_station_count,
                    wifi_beacon_channel_utilization,
                    wifi_beacon_minimum_basic_rate,
                    wifi_beacon_minimum_supported_rate, wifi_beacon_80211k, wifi_beacon_80211v,
                    wifi_beacon_ht_maximum_supported_channel_width,
                    wifi_beacon_ht_mcs,
                    wifi_beacon_ht_primary_channel,
                    wifi_beacon_ht_secondary_channel_offset,
                    wifi_beacon_ht_channel_width,
                    wifi_beacon_ht_short_gi_20_mhz,
                    wifi_beacon_ht_short_gi_40_mhz,
                    wifi_beacon_vht_maximum_supported_channel_width,
                    wifi_beacon_vht_rx_mcs,
                    wifi_beacon_vht_tx_mcs,
                    wifi_beacon_vht_su_capable,
                    wifi_beacon_vht_mu_capable,
                    wifi_beacon_vht_channel_width,
                    wifi_beacon_vht_channel_center_segment_0,
                    wifi_beacon_vht_channel_center_segment_1,
                    wifi_beacon_vht_short_gi_80_mhz,
                    wifi_beacon_vht_short_gi_160_mhz,
                    wifi_beacon_he_supported_40_mhz_in_2_4_ghz,
                    wifi_beacon_he_supported_40_80_mhz_in_5_ghz,
                    wifi_beacon_he_supported_160_mhz_in_5_ghz,
                    wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz,
                    wifi_beacon_he_rx_mcs_80_mhz,
                    wifi_beacon_he_tx_mcs_80_mhz,
                    wifi_beacon_he_rx_mcs_160_mhz,
                    wifi_beacon_he_tx_mcs_160_mhz,
                    wifi_beacon_he_su_capable,
                    wifi_beacon_he_mu_capable,
                    wifi_beacon_maximum_ss_rx,
                    wifi_beacon_maximum_ss_tx,
                    wifi_beacon_lower_channel_used,
                    wifi_beacon_upper_channel_used,
                    wifi_beacon_wps_version,
                    wifi_beacon_device_name,
                    wifi_beacon_model_name,
                    wifi_beacon_model_number,
                    wifi_beacon_manufacturer,
                    wifi_beacon_capabilities,
                    wifi_beacon_is_passpoint_network,
                    wifi_beacon_is_80211_mc_responder,
                    wifi_beacon_frequency,
                    wifi_beacon_frequency_band,
                    wifi_beacon_minimum_frequency,
                    wifi_beacon_maximum_frequency,
                    wifi_beacon_vht_center_frequency_0,
                    wifi_beacon_vht_center_frequency_1,
                    wifi_beacon_ieee_80211_b,
                    wifi_beacon_ieee_80211_g,
                    wifi_beacon_ieee_80211_n,
                    wifi_beacon_ieee_80211_ac,
                    wifi_beacon_ieee_80211_ax,
                    wifi_beacon_ieee_80211_be,
                    wifi_beacon_eht_supported_320_mhz_in_6_ghz,
                    wifi_beacon_eht_su_capable,
                    wifi_beacon_eht_mu_capable_80_mhz,
                    wifi_beacon_eht_mu_capable_160_mhz,
                    wifi_beacon_eht_mu_capable_320_mhz,
                    wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi,
                    wifi_beacon_eht_supported_mcs_14,
                    wifi_beacon_eht_supported_mcs_15,
                    wifi_beacon_eht_rx_mcs_80_mhz,
                    wifi_beacon_eht_tx_mcs_80_mhz,
                    wifi_beacon_eht_rx_mcs_160_mhz,
                    wifi_beacon_eht_tx_mcs_160_mhz,
                    wifi_beacon_eht_rx_mcs_320_mhz,
                    wifi_beacon_eht_tx_mcs_320_mhz,
                    wifi_beacon_eht_mlo_supported_emlsr,
                    wifi_beacon_eht_mlo_supported_emlmr,
                    wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links,
                    super.buildUnknownFields());
        }

    }

    /**
     * Reads Beacon from the protobuf wire format, with one switch case per known tag. Any tag
     * without a case is kept rather than dropped.
     */
    private static final class ProtoAdapter_Beacon extends ProtoAdapter<Beacon> {
        ProtoAdapter_Beacon() {
            // LENGTH_DELIMITED: a Beacon nested inside another message is written as a length
            // prefix followed by its bytes, like any embedded protobuf message.
            super(FieldEncoding.LENGTH_DELIMITED, Beacon.class);
        }

        @Override
        public Beacon decode(ProtoReader reader) throws IOException {
            // Starts with every field null. A beacon whose bytes contain no tags decodes to an
            // all-null Beacon with no unknown fields.
            Builder builder = new Builder();
            // The token marks where this message's bytes end. It must be handed back to endMessage
            // so that nested messages are closed in the right order.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's length-delimited region, not at the
            // end of the whole stream. Fields may arrive in any tag order, and the switch handles
            // each one as it comes.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each wrapper value is itself an embedded message, decoded by its own
                        // adapter inside this one's bounds.
                        builder.wifi_beacon_timestamp(Int64Value.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.wifi_beacon_information_elements_available(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.wifi_beacon_ssid(StringValue.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.wifi_beacon_station_count(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.wifi_beacon_channel_utilization(DoubleValue.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.wifi_beacon_minimum_basic_rate(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.wifi_beacon_minimum_supported_rate(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.wifi_beacon_80211k (BoolValue.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.wifi_beacon_80211v (BoolValue.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.wifi_beacon_ht_maximum_supported_channel_width(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.wifi_beacon_ht_mcs(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.wifi_beacon_ht_primary_channel(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.wifi_beacon_ht_secondary_channel_offset(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.wifi_beacon_ht_channel_width(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.wifi_beacon_ht_short_gi_20_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.wifi_beacon_ht_short_gi_40_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.wifi_beacon_vht_maximum_supported_channel_width(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 18:
                        builder.wifi_beacon_vht_rx_mcs(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.wifi_beacon_vht_tx_mcs(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.wifi_beacon_vht_su_capable(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 21:
                        builder.wifi_beacon_vht_mu_capable(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 22:
                        builder.wifi_beacon_vht_channel_width(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 23:
                        builder.wifi_beacon_vht_channel_center_segment_0(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 24:
                        builder.wifi_beacon_vht_channel_center_segment_1(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 25:
                        builder.wifi_beacon_vht_short_gi_80_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 26:
                        builder.wifi_beacon_vht_short_gi_160_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 27:
                        builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 28:
                        builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 29:
                        builder.wifi_beacon_he_supported_160_mhz_in_5_ghz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 30:
                        builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 31:
                        builder.wifi_beacon_he_rx_mcs_80_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 32:
                        builder.wifi_beacon_he_tx_mcs_80_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 33:
                        builder.wifi_beacon_he_rx_mcs_160_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 34:
                        builder.wifi_beacon_he_tx_mcs_160_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 35:
                        builder.wifi_beacon_he_su_capable(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 36:
                        builder.wifi_beacon_he_mu_capable(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 37:
                        builder.wifi_beacon_maximum_ss_rx(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 38:
                        builder.wifi_beacon_maximum_ss_tx(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 39:
                        builder.wifi_beacon_lower_channel_used(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 40:
                        builder.wifi_beacon_upper_channel_used(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 41:
                        builder.wifi_beacon_wps_version(StringValue.ADAPTER.decode(reader));
                        break;
                    case 42:
                        builder.wifi_beacon_device_name(StringValue.ADAPTER.decode(reader));
                        break;
                    case 43:
                        builder.wifi_beacon_model_name(StringValue.ADAPTER.decode(reader));
                        break;
                    case 44:
                        builder.wifi_beacon_model_number(StringValue.ADAPTER.decode(reader));
                        break;
                    case 45:
                        builder.wifi_beacon_manufacturer(StringValue.ADAPTER.decode(reader));
                        break;
                    case 46:
                        builder.wifi_beacon_capabilities(StringValue.ADAPTER.decode(reader));
                        break;
                    case 47:
                        builder.wifi_beacon_is_passpoint_network(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 48:
                        builder.wifi_beacon_is_80211_mc_responder(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 49:
                        builder.wifi_beacon_frequency(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 50:
                        builder.wifi_beacon_frequency_band(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 51:
                        builder.wifi_beacon_minimum_frequency(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 52:
                        builder.wifi_beacon_maximum_frequency(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 53:
                        builder.wifi_beacon_vht_center_frequency_0(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 54:
                        builder.wifi_beacon_vht_center_frequency_1(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 55:
                        builder.wifi_beacon_ieee_80211_b(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 56:
                        builder.wifi_beacon_ieee_80211_g(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 57:
                        builder.wifi_beacon_ieee_80211_n(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 58:
                        builder.wifi_beacon_ieee_80211_ac(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 59:
                        builder.wifi_beacon_ieee_80211_ax(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 60:
                        builder.wifi_beacon_ieee_80211_be(Int32Value.ADAPTER.decode(reader));
                        break;
                    // Case numbers jump from 60 to 66. Tags 61 through 65 therefore reach the
                    // default branch and are stored as unknown fields, not discarded. Giving one
                    // of those tags a case later moves its value out of the unknown fields.
                    case 66:
                        builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 67:
                        builder.wifi_beacon_eht_su_capable(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 68:
                        builder.wifi_beacon_eht_mu_capable_80_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 69:
                        builder.wifi_beacon_eht_mu_capable_160_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 70:
                        builder.wifi_beacon_eht_mu_capable_320_mhz(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 71:
                        builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 72:
                        builder.wifi_beacon_eht_supported_mcs_14(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 73:
                        // The wrapper used for each tag is fixed here by tag number and is not
                        // inferred from the field name. Tag 72 is read as BoolValue and tag 73 as
                        // Int32Value, so anything writing these tags has to use the same wrapper
                        // per tag.
                        builder.wifi_beacon_eht_supported_mcs_15(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 74:
                        builder.wifi_beacon_eht_rx_mcs_80_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 75:
                        builder.wifi_beacon_eht_tx_mcs_80_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 76:
                        builder.wifi_beacon_eht_rx_mcs_160_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 77:
                        builder.wifi_beacon_eht_tx_mcs_160_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 78:
                        builder.wifi_beacon_eht_rx_mcs_320_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 79:
                        builder.wifi_beacon_eht_tx_mcs_320_mhz(Int32Value.ADAPTER.decode(reader));
                        break;
                    case 80:
                        builder.wifi_beacon_eht_mlo_supported_emlsr(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 81:
                        builder.wifi_beacon_eht_mlo_supported_emlmr(BoolValue.ADAPTER.decode(reader));
                        break;
                    case 82:
                        builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links(Int32Value.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unknown tag's value cannot be interpreted, but its wire type can
                        // still be read from the tag. Peeking it tells the raw adapter how many
                        // bytes to consume, so the next tag is read from the right position.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is kept together with its tag and encoding, so a later
                        // encode can write it back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must run after the loop has consumed every field. It closes this message's region so
            // the enclosing reader resumes at the byte right after it.
            reader.endMessage(token);
            // Any tag absent from the input leaves its field null in the result.
            return builder.build();
        }
    }
}
