package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

// The proto definition of this class follows:
// message Beacon {
//   Int64Value wifi_beacon_timestamp = 1;
//   Int32Value wifi_beacon_information_elements_available = 2;
//   StringValue wifi_beacon_ssid = 3;
//   Int32Value wifi_beacon_station_count = 4;
//   DoubleValue wifi_beacon_channel_utilization = 5;
//   Int32Value wifi_beacon_minimum_basic_rate = 6;
//   Int32Value wifi_beacon_minimum_supported_rate = 7;
//   BoolValue wifi_beacon_80211k = 8;
//   BoolValue wifi_beacon_80211v = 9;
//   Int32Value wifi_beacon_ht_maximum_supported_channel_width = 10;
//   Int32Value wifi_beacon_ht_mcs = 11;
//   Int32Value wifi_beacon_ht_primary_channel = 12;
//   Int32Value wifi_beacon_ht_secondary_channel_offset = 13;
//   Int32Value wifi_beacon_ht_channel_width = 14;
//   BoolValue wifi_beacon_ht_short_gi_20_mhz = 15;
//   BoolValue wifi_beacon_ht_short_gi_40_mhz = 16;
//   Int32Value wifi_beacon_vht_maximum_supported_channel_width = 17;
//   Int32Value wifi_beacon_vht_rx_mcs = 18;
//   Int32Value wifi_beacon_vht_tx_mcs = 19;
//   BoolValue wifi_beacon_vht_su_capable = 20;
//   BoolValue wifi_beacon_vht_mu_capable = 21;
//   Int32Value wifi_beacon_vht_channel_width = 22;
//   Int32Value wifi_beacon_vht_channel_center_segment_0 = 23;
//   Int32Value wifi_beacon_vht_channel_center_segment_1 = 24;
//   BoolValue wifi_beacon_vht_short_gi_80_mhz = 25;
//   BoolValue wifi_beacon_vht_short_gi_160_mhz = 26;
//   BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz = 27;
//   BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz = 28;
//   BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz = 29;
//   BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = 30;
//   Int32Value wifi_beacon_he_rx_mcs_80_mhz = 31;
//   Int32Value wifi_beacon_he_tx_mcs_80_mhz = 32;
//   Int32Value wifi_beacon_he_rx_mcs_160_mhz = 33;
//   Int32Value wifi_beacon_he_tx_mcs_160_mhz = 34;
//   BoolValue wifi_beacon_he_su_capable = 35;
//   BoolValue wifi_beacon_he_mu_capable = 36;
//   Int32Value wifi_beacon_maximum_ss_rx = 37;
//   Int32Value wifi_beacon_maximum_ss_tx = 38;
//   Int32Value wifi_beacon_lower_channel_used = 39;
//   Int32Value wifi_beacon_upper_channel_used = 40;
//   StringValue wifi_beacon_wps_version = 41;
//   StringValue wifi_beacon_device_name = 42;
//   StringValue wifi_beacon_model_name = 43;
//   StringValue wifi_beacon_model_number = 44;
//   StringValue wifi_beacon_manufacturer = 45;
//   StringValue wifi_beacon_capabilities = 46;
//   BoolValue wifi_beacon_is_passpoint_network = 47;
//   BoolValue wifi_beacon_is_80211_mc_responder = 48;
//   Int32Value wifi_beacon_frequency = 49;
//   Int32Value wifi_beacon_frequency_band = 50;
//   Int32Value wifi_beacon_minimum_frequency = 51;
//   Int32Value wifi_beacon_maximum_frequency = 52;
//   Int32Value wifi_beacon_vht_center_frequency_0 = 53;
//   Int32Value wifi_beacon_vht_center_frequency_1 = 54;
//   Int32Value wifi_beacon_ieee_80211_b = 55;
//   Int32Value wifi_beacon_ieee_80211_g = 56;
//   Int32Value wifi_beacon_ieee_80211_n = 57;
//   Int32Value wifi_beacon_ieee_80211_ac = 58;
//   Int32Value wifi_beacon_ieee_80211_ax = 59;
//   Int32Value wifi_beacon_ieee_80211_be = 60;
//   BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz = 66;
//   BoolValue wifi_beacon_eht_su_capable = 67;
//   BoolValue wifi_beacon_eht_mu_capable_80_mhz = 68;
//   BoolValue wifi_beacon_eht_mu_capable_160_mhz = 69;
//   BoolValue wifi_beacon_eht_mu_capable_320_mhz = 70;
//   BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = 71;
//   BoolValue wifi_beacon_eht_supported_mcs_14 = 72;
//   Int32Value wifi_beacon_eht_supported_mcs_15 = 73;
//   Int32Value wifi_beacon_eht_rx_mcs_80_mhz = 74;
//   Int32Value wifi_beacon_eht_tx_mcs_80_mhz = 75;
//   Int32Value wifi_beacon_eht_rx_mcs_160_mhz = 76;
//   Int32Value wifi_beacon_eht_tx_mcs_160_mhz = 77;
//   Int32Value wifi_beacon_eht_rx_mcs_320_mhz = 78;
//   Int32Value wifi_beacon_eht_tx_mcs_320_mhz = 79;
//   BoolValue wifi_beacon_eht_mlo_supported_emlsr = 80;
//   BoolValue wifi_beacon_eht_mlo_supported_emlmr = 81;
//   Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = 82;
// }
public final class Beacon extends Message<Beacon, Beacon.Builder> {

  /**
   * This is the one adapter instance used to encode this type, both by itself and when Beacon is
   * nested inside another message. Other generated classes find it through the "Beacon#ADAPTER"
   * string form, so the field name and its static, public visibility have to stay as they are.
   */
  public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();

  /**
   * Wire resolves the adapter string reflectively at runtime, so the package, class name and
   * ADAPTER field it names must exist exactly as written. The compiler does not check this text,
   * and a rename only fails when the adapter is first used. The tag must also equal the literal
   * passed to encodeWithTag for this field, or a decoder will file the value under another field.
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

  /**
   * Because the SSID is wrapped, an empty SSID and an absent SSID encode differently: the first
   * writes tag 3 with an empty wrapper, the second writes nothing.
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
   * With the bool wrapper there are three states: true, false and unset. Code reading this field
   * has to handle null as well as the two booleans.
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

  /**
   * The declared tag, 42, must match the literal used for this field in encode.
   */
  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_beacon_device_name;

  /**
   * The adapter is private and has no other instances. Everything outside this class reaches it
   * through ADAPTER, so changes to its behaviour take effect everywhere Beacon is serialized.
   */
  private static final class ProtoAdapter_Beacon extends ProtoAdapter<Beacon> {

    /**
     * Fields are written in ascending tag order, following the declaration list at the top of the
     * class. Protobuf readers accept fields in any order, but keeping this order makes output
     * byte-for-byte comparable between runs. The value is dereferenced without a check, so it must
     * not be null. IOException from the writer propagates unchanged, and a failure partway leaves
     * the earlier fields already written.
     */
    @Override
    public void encode(ProtoWriter writer, Beacon value) throws IOException {
      // Every field is a wrapper message, so null means "not set" and the tag is omitted from the
      // output entirely. A wrapper holding zero, false or an empty string is still written with
      // its tag, which lets a reader tell "measured as zero" apart from "not measured". Replacing
      // a wrapper with a plain scalar would lose that distinction.
      if (value.wifi_beacon_timestamp != null) {
        // The tag literal in each encodeWithTag call is the only link between a field and its
        // number on the wire. Copying a branch and forgetting to change the number writes two
        // fields under one tag.
        Int64Value.ADAPTER.encodeWithTag(writer, 1, value.wifi_beacon_timestamp);}
      if (value.wifi_beacon_information_elements_available != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 2, value.wifi_beacon_information_elements_available);}
      if (value.wifi_beacon_ssid != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 3, value.wifi_beacon_ssid);}
      if (value.wifi_beacon_station_count != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 4, value.wifi_beacon_station_count);}
      if (value.wifi_beacon_channel_utilization != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 5, value.wifi_beacon_channel_utilization);}
      if (value.wifi_beacon_minimum_basic_rate != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 6, value.wifi_beacon_minimum_basic_rate);}
      if (value.wifi_beacon_minimum_supported_rate != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 7, value.wifi_beacon_minimum_supported_rate);}
      if (value.wifi_beacon_80211k != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 8, value.wifi_beacon_80211k);}
      if (value.wifi_beacon_80211v != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 9, value.wifi_beacon_80211v);}
      if (value.wifi_beacon_ht_maximum_supported_channel_width != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 10, value.wifi_beacon_ht_maximum_supported_channel_width);}
      if (value.wifi_beacon_ht_mcs != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 11, value.wifi_beacon_ht_mcs);}
      if (value.wifi_beacon_ht_primary_channel != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 12, value.wifi_beacon_ht_primary_channel);}
      if (value.wifi_beacon_ht_secondary_channel_offset != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 13, value.wifi_beacon_ht_secondary_channel_offset);}
      if (value.wifi_beacon_ht_channel_width != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 14, value.wifi_beacon_ht_channel_width);}
      if (value.wifi_beacon_ht_short_gi_20_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 15, value.wifi_beacon_ht_short_gi_20_mhz);}
      if (value.wifi_beacon_ht_short_gi_40_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 16, value.wifi_beacon_ht_short_gi_40_mhz);}
      if (value.wifi_beacon_vht_maximum_supported_channel_width != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 17, value.wifi_beacon_vht_maximum_supported_channel_width);}
      if (value.wifi_beacon_vht_rx_mcs != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 18, value.wifi_beacon_vht_rx_mcs);}
      if (value.wifi_beacon_vht_tx_mcs != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 19, value.wifi_beacon_vht_tx_mcs);}
      if (value.wifi_beacon_vht_su_capable != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 20, value.wifi_beacon_vht_su_capable);}
      if (value.wifi_beacon_vht_mu_capable != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 21, value.wifi_beacon_vht_mu_capable);}
      if (value.wifi_beacon_vht_channel_width != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 22, value.wifi_beacon_vht_channel_width);}
      if (value.wifi_beacon_vht_channel_center_segment_0 != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 23, value.wifi_beacon_vht_channel_center_segment_0);}
      if (value.wifi_beacon_vht_channel_center_segment_1 != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 24, value.wifi_beacon_vht_channel_center_segment_1);}
      if (value.wifi_beacon_vht_short_gi_80_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 25, value.wifi_beacon_vht_short_gi_80_mhz);}
      if (value.wifi_beacon_vht_short_gi_160_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 26, value.wifi_beacon_vht_short_gi_160_mhz);}
      if (value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 27, value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz);}
      if (value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 28, value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz);}
      if (value.wifi_beacon_he_supported_160_mhz_in_5_ghz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 29, value.wifi_beacon_he_supported_160_mhz_in_5_ghz);}
      if (value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 30, value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz);}
      if (value.wifi_beacon_he_rx_mcs_80_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 31, value.wifi_beacon_he_rx_mcs_80_mhz);}
      if (value.wifi_beacon_he_tx_mcs_80_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 32, value.wifi_beacon_he_tx_mcs_80_mhz);}
      if (value.wifi_beacon_he_rx_mcs_160_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 33, value.wifi_beacon_he_rx_mcs_160_mhz);}
      if (value.wifi_beacon_he_tx_mcs_160_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 34, value.wifi_beacon_he_tx_mcs_160_mhz);}
      if (value.wifi_beacon_he_su_capable != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 35, value.wifi_beacon_he_su_capable);}
      if (value.wifi_beacon_he_mu_capable != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 36, value.wifi_beacon_he_mu_capable);}
      if (value.wifi_beacon_maximum_ss_rx != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 37, value.wifi_beacon_maximum_ss_rx);}
      if (value.wifi_beacon_maximum_ss_tx != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 38, value.wifi_beacon_maximum_ss_tx);}
      if (value.wifi_beacon_lower_channel_used != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 39, value.wifi_beacon_lower_channel_used);}
      if (value.wifi_beacon_upper_channel_used != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 40, value.wifi_beacon_upper_channel_used);}
      if (value.wifi_beacon_wps_version != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 41, value.wifi_beacon_wps_version);}
      if (value.wifi_beacon_device_name != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 42, value.wifi_beacon_device_name);}
      if (value.wifi_beacon_model_name != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 43, value.wifi_beacon_model_name);}
      if (value.wifi_beacon_model_number != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 44, value.wifi_beacon_model_number);}
      if (value.wifi_beacon_manufacturer != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 45, value.wifi_beacon_manufacturer);}
      if (value.wifi_beacon_capabilities != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 46, value.wifi_beacon_capabilities);}
      if (value.wifi_beacon_is_passpoint_network != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 47, value.wifi_beacon_is_passpoint_network);}
      if (value.wifi_beacon_is_80211_mc_responder != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 48, value.wifi_beacon_is_80211_mc_responder);}
      if (value.wifi_beacon_frequency != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 49, value.wifi_beacon_frequency);}
      if (value.wifi_beacon_frequency_band != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 50, value.wifi_beacon_frequency_band);}
      if (value.wifi_beacon_minimum_frequency != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 51, value.wifi_beacon_minimum_frequency);}
      if (value.wifi_beacon_maximum_frequency != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 52, value.wifi_beacon_maximum_frequency);}
      if (value.wifi_beacon_vht_center_frequency_0 != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 53, value.wifi_beacon_vht_center_frequency_0);}
      if (value.wifi_beacon_vht_center_frequency_1 != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 54, value.wifi_beacon_vht_center_frequency_1);}
      if (value.wifi_beacon_ieee_80211_b != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 55, value.wifi_beacon_ieee_80211_b);}
      if (value.wifi_beacon_ieee_80211_g != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 56, value.wifi_beacon_ieee_80211_g);}
      if (value.wifi_beacon_ieee_80211_n != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 57, value.wifi_beacon_ieee_80211_n);}
      if (value.wifi_beacon_ieee_80211_ac != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 58, value.wifi_beacon_ieee_80211_ac);}
      if (value.wifi_beacon_ieee_80211_ax != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 59, value.wifi_beacon_ieee_80211_ax);}
      if (value.wifi_beacon_ieee_80211_be != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 60, value.wifi_beacon_ieee_80211_be);}
      // The encoder jumps from tag 60 to tag 66 and writes nothing for tags 61 through 65. A new
      // field given one of those numbers needs its own branch here, or it will never be
      // serialized.
      if (value.wifi_beacon_eht_supported_320_mhz_in_6_ghz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 66, value.wifi_beacon_eht_supported_320_mhz_in_6_ghz);}
      if (value.wifi_beacon_eht_su_capable != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 67, value.wifi_beacon_eht_su_capable);}
      if (value.wifi_beacon_eht_mu_capable_80_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 68, value.wifi_beacon_eht_mu_capable_80_mhz);}
      if (value.wifi_beacon_eht_mu_capable_160_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 69, value.wifi_beacon_eht_mu_capable_160_mhz);}
      if (value.wifi_beacon_eht_mu_capable_320_mhz != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 70, value.wifi_beacon_eht_mu_capable_320_mhz);}
      if (value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 71, value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi);}
      if (value.wifi_beacon_eht_supported_mcs_14 != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 72, value.wifi_beacon_eht_supported_mcs_14);}
      // This field uses the Int32 wrapper, while tag 72 next to it uses the bool wrapper. The
      // adapter named here has to agree with the field's declared type and its annotation. If one
      // changes, all three must change together, or the bytes will not match what a reader expects
      // for tag 73.
      if (value.wifi_beacon_eht_supported_mcs_15 != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 73, value.wifi_beacon_eht_supported_mcs_15);}
      if (value.wifi_beacon_eht_rx_mcs_80_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 74, value.wifi_beacon_eht_rx_mcs_80_mhz);}
      if (value.wifi_beacon_eht_tx_mcs_80_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 75, value.wifi_beacon_eht_tx_mcs_80_mhz);}
      if (value.wifi_beacon_eht_rx_mcs_160_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 76, value.wifi_beacon_eht_rx_mcs_160_mhz);}
      if (value.wifi_beacon_eht_tx_mcs_160_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 77, value.wifi_beacon_eht_tx_mcs_160_mhz);}
      if (value.wifi_beacon_eht_rx_mcs_320_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 78, value.wifi_beacon_eht_rx_mcs_320_mhz);}
      if (value.wifi_beacon_eht_tx_mcs_320_mhz != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 79, value.wifi_beacon_eht_tx_mcs_320_mhz);}
      if (value.wifi_beacon_eht_mlo_supported_emlsr != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 80, value.wifi_beacon_eht_mlo_supported_emlsr);}
      if (value.wifi_beacon_eht_mlo_supported_emlmr != null) {
        BoolValue.ADAPTER.encodeWithTag(writer, 81, value.wifi_beacon_eht_mlo_supported_emlmr);}
      if (value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 82, value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);}
      // Unknown fields collected when this message was decoded are written back unchanged. A
      // message read with a newer schema and re-encoded here keeps the fields this class has no
      // member for. Dropping this call would silently lose them on every round trip.
      writer.writeBytes(value.unknownFields());
    }

  }
}
