package fr.v3d.model.proto;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * An immutable Wire message for one beacon record. Every field is final and set only in the
 * constructor, so a value cannot change after construction. The field name and tag pairs form the
 * wire contract shared with every producer and consumer of this data.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
  /**
   * A single shared adapter encodes and decodes this message. The constructor passes it to the
   * base class, so it must exist before any instance is built, and static initialisation
   * guarantees that.
   */
  public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();

  /**
   * Every field is a message-typed wrapper, not a primitive, so an unset value decodes as null and
   * stays distinct from an explicit zero, false or empty string. Readers must null-check before
   * unwrapping. The timestamp uses the 64-bit wrapper, so values outside the 32-bit range survive
   * the round trip.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value wifi_beacon_timestamp;

  /**
   * The adapter string names a class and a static field and is looked up by name when the message
   * is handled reflectively. Moving or renaming the wrapper class or its ADAPTER field breaks that
   * lookup without a compile error.
   */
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
   * Tag numbers need not be contiguous: this field is tag 42, not 28. Changing a tag number, or
   * reusing one for a different type, makes data that is already encoded decode into the wrong
   * field or fail to decode.
   */
  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_beacon_device_name;

  /**
   * Parameters are positional and many neighbours share a type, so swapping two Int32Value or
   * BoolValue arguments at a call site still compiles and silently puts values in the wrong
   * fields. Keep this order stable once callers exist. A null argument is stored as given and
   * means the field is unset.
   */
  public Beacon(Int64Value wifi_beacon_timestamp,
      Int32Value wifi_beacon_information_elements_available, StringValue wifi_beacon_ssid,
      Int32Value wifi_beacon_station_count, DoubleValue wifi_beacon_channel_utilization,
      Int32Value wifi_beacon_minimum_basic_rate, Int32Value wifi_beacon_minimum_supported_rate,
      BoolValue wifi_beacon_80211k, BoolValue wifi_beacon_80211v,
      Int32Value wifi_beacon_ht_maximum_supported_channel_width, Int32Value wifi_beacon_ht_mcs,
      Int32Value wifi_beacon_ht_primary_channel,
      Int32Value wifi_beacon_ht_secondary_channel_offset,
      Int32Value wifi_beacon_ht_channel_width, BoolValue wifi_beacon_ht_short_gi_20_mhz,
      BoolValue wifi_beacon_ht_short_gi_40_mhz,
      Int32Value wifi_beacon_vht_maximum_supported_channel_width,
      Int32Value wifi_beacon_vht_rx_mcs, Int32Value wifi_beacon_vht_tx_mcs,
      BoolValue wifi_beacon_vht_su_capable, BoolValue wifi_beacon_vht_mu_capable,
      Int32Value wifi_beacon_vht_channel_width,
      Int32Value wifi_beacon_vht_channel_center_segment_0,
      Int32Value wifi_beacon_vht_channel_center_segment_1,
      BoolValue wifi_beacon_vht_short_gi_80_mhz, BoolValue wifi_beacon_vht_short_gi_160_mhz,
      BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz,
      BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz,
      BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz,
      BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz,
      Int32Value wifi_beacon_he_rx_mcs_80_mhz, Int32Value wifi_beacon_he_tx_mcs_80_mhz,
      Int32Value wifi_beacon_he_rx_mcs_160_mhz, Int32Value wifi_beacon_he_tx_mcs_160_mhz,
      BoolValue wifi_beacon_he_su_capable, BoolValue wifi_beacon_he_mu_capable,
      Int32Value wifi_beacon_maximum_ss_rx, Int32Value wifi_beacon_maximum_ss_tx,
      Int32Value wifi_beacon_lower_channel_used, Int32Value wifi_beacon_upper_channel_used,
      StringValue wifi_beacon_wps_version, StringValue wifi_beacon_device_name,
      StringValue wifi_beacon_model_name, StringValue wifi_beacon_model_number,
      StringValue wifi_beacon_manufacturer, StringValue wifi_beacon_capabilities,
      BoolValue wifi_beacon_is_passpoint_network,
      BoolValue wifi_beacon_is_80211_mc_responder, Int32Value wifi_beacon_frequency,
      Int32Value wifi_beacon_frequency_band, Int32Value wifi_beacon_minimum_frequency,
      Int32Value wifi_beacon_maximum_frequency,
      Int32Value wifi_beacon_vht_center_frequency_0,
      Int32Value wifi_beacon_vht_center_frequency_1, Int32Value wifi_beacon_ieee_80211_b,
      Int32Value wifi_beacon_ieee_80211_g, Int32Value wifi_beacon_ieee_80211_n,
      Int32Value wifi_beacon_ieee_80211_ac, Int32Value wifi_beacon_ieee_80211_ax,
      Int32Value wifi_beacon_ieee_80211_be,
      BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz,
      BoolValue wifi_beacon_eht_su_capable, BoolValue wifi_beacon_eht_mu_capable_80_mhz,
      BoolValue wifi_beacon_eht_mu_capable_160_mhz,
      BoolValue wifi_beacon_eht_mu_capable_320_mhz,
      BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi,
      BoolValue wifi_beacon_eht_supported_mcs_14, Int32Value wifi_beacon_eht_supported_mcs_15,
      Int32Value wifi_beacon_eht_rx_mcs_80_mhz, Int32Value wifi_beacon_eht_tx_mcs_80_mhz,
      Int32Value wifi_beacon_eht_rx_mcs_160_mhz, Int32Value wifi_beacon_eht_tx_mcs_160_mhz,
      Int32Value wifi_beacon_eht_rx_mcs_320_mhz, Int32Value wifi_beacon_eht_tx_mcs_320_mhz,
      BoolValue wifi_beacon_eht_mlo_supported_emlsr,
      BoolValue wifi_beacon_eht_mlo_supported_emlmr,
      Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links, ByteString unknownFields) {
    // Java requires the super call to come first. Passing unknownFields to the base class keeps
    // the bytes of tags this class does not declare, so decoding and re-encoding a message written
    // with a wider schema does not drop them.
    super(ADAPTER, unknownFields);
    // Each assignment stores the wrapper reference exactly as passed, with no defaulting or
    // validation, so a null here stays null on the instance.
    this.wifi_beacon_timestamp = wifi_beacon_timestamp;
    this.wifi_beacon_information_elements_available = wifi_beacon_information_elements_available;
    this.wifi_beacon_ssid = wifi_beacon_ssid;
    this.wifi_beacon_station_count = wifi_beacon_station_count;
    this.wifi_beacon_channel_utilization = wifi_beacon_channel_utilization;
    this.wifi_beacon_minimum_basic_rate = wifi_beacon_minimum_basic_rate;
    this.wifi_beacon_minimum_supported_rate = wifi_beacon_minimum_supported_rate;
    this.wifi_beacon_80211k = wifi_beacon_80211k;
    this.wifi_beacon_80211v = wifi_beacon_80211v;
    this.wifi_beacon_ht_maximum_supported_channel_width = wifi_beacon_ht_maximum_supported_channel_width;
    this.wifi_beacon_ht_mcs = wifi_beacon_ht_mcs;
    this.wifi_beacon_ht_primary_channel = wifi_beacon_ht_primary_channel;
    this.wifi_beacon_ht_secondary_channel_offset = wifi_beacon_ht_secondary_channel_offset;
    this.wifi_beacon_ht_channel_width = wifi_beacon_ht_channel_width;
    this.wifi_beacon_ht_short_gi_20_mhz = wifi_beacon_ht_short_gi_20_mhz;
    this.wifi_beacon_ht_short_gi_40_mhz = wifi_beacon_ht_short_gi_40_mhz;
    this.wifi_beacon_vht_maximum_supported_channel_width = wifi_beacon_vht_maximum_supported_channel_width;
    this.wifi_beacon_vht_rx_mcs = wifi_beacon_vht_rx_mcs;
    this.wifi_beacon_vht_tx_mcs = wifi_beacon_vht_tx_mcs;
    this.wifi_beacon_vht_su_capable = wifi_beacon_vht_su_capable;
    this.wifi_beacon_vht_mu_capable = wifi_beacon_vht_mu_capable;
    this.wifi_beacon_vht_channel_width = wifi_beacon_vht_channel_width;
    this.wifi_beacon_vht_channel_center_segment_0 = wifi_beacon_vht_channel_center_segment_0;
    this.wifi_beacon_vht_channel_center_segment_1 = wifi_beacon_vht_channel_center_segment_1;
    this.wifi_beacon_vht_short_gi_80_mhz = wifi_beacon_vht_short_gi_80_mhz;
    this.wifi_beacon_vht_short_gi_160_mhz = wifi_beacon_vht_short_gi_160_mhz;
    this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
    this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
    this.wifi_beacon_he_supported_160_mhz_in_5_ghz = wifi_beacon_he_supported_160_mhz_in_5_ghz;
    this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
    this.wifi_beacon_he_rx_mcs_80_mhz = wifi_beacon_he_rx_mcs_80_mhz;
    this.wifi_beacon_he_tx_mcs_80_mhz = wifi_beacon_he_tx_mcs_80_mhz;
    this.wifi_beacon_he_rx_mcs_160_mhz = wifi_beacon_he_rx_mcs_160_mhz;
    this.wifi_beacon_he_tx_mcs_160_mhz = wifi_beacon_he_tx_mcs_160_mhz;
    this.wifi_beacon_he_su_capable = wifi_beacon_he_su_capable;
    this.wifi_beacon_he_mu_capable = wifi_beacon_he_mu_capable;
    this.wifi_beacon_maximum_ss_rx = wifi_beacon_maximum_ss_rx;
    this.wifi_beacon_maximum_ss_tx = wifi_beacon_maximum_ss_tx;
    this.wifi_beacon_lower_channel_used = wifi_beacon_lower_channel_used;
    this.wifi_beacon_upper_channel_used = wifi_beacon_upper_channel_used;
    this.wifi_beacon_wps_version = wifi_beacon_wps_version;
    this.wifi_beacon_device_name = wifi_beacon_device_name;
    this.wifi_beacon_model_name = wifi_beacon_model_name;
    this.wifi_beacon_model_number = wifi_beacon_model_number;
    this.wifi_beacon_manufacturer = wifi_beacon_manufacturer;
    this.wifi_beacon_capabilities = wifi_beacon_capabilities;
    this.wifi_beacon_is_passpoint_network = wifi_beacon_is_passpoint_network;
    this.wifi_beacon_is_80211_mc_responder = wifi_beacon_is_80211_mc_responder;
    this.wifi_beacon_frequency = wifi_beacon_frequency;
    this.wifi_beacon_frequency_band = wifi_beacon_frequency_band;
    this.wifi_beacon_minimum_frequency = wifi_beacon_minimum_frequency;
    this.wifi_beacon_maximum_frequency = wifi_beacon_maximum_frequency;
    this.wifi_beacon_vht_center_frequency_0 = wifi_beacon_vht_center_frequency_0;
    this.wifi_beacon_vht_center_frequency_1 = wifi_beacon_vht_center_frequency_1;
    this.wifi_beacon_ieee_80211_b = wifi_beacon_ieee_80211_b;
    this.wifi_beacon_ieee_80211_g = wifi_beacon_ieee_80211_g;
    this.wifi_beacon_ieee_80211_n = wifi_beacon_ieee_80211_n;
    this.wifi_beacon_ieee_80211_ac = wifi_beacon_ieee_80211_ac;
    this.wifi_beacon_ieee_80211_ax = wifi_beacon_ieee_80211_ax;
    this.wifi_beacon_ieee_80211_be = wifi_beacon_ieee_80211_be;
    this.wifi_beacon_eht_supported_320_mhz_in_6_ghz = wifi_beacon_eht_supported_320_mhz_in_6_ghz;
    this.wifi_beacon_eht_su_capable = wifi_beacon_eht_su_capable;
    this.wifi_beacon_eht_mu_capable_80_mhz = wifi_beacon_eht_mu_capable_80_mhz;
    this.wifi_beacon_eht_mu_capable_160_mhz = wifi_beacon_eht_mu_capable_160_mhz;
    this.wifi_beacon_eht_mu_capable_320_mhz = wifi_beacon_eht_mu_capable_320_mhz;
    this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
    this.wifi_beacon_eht_supported_mcs_14 = wifi_beacon_eht_supported_mcs_14;
    this.wifi_beacon_eht_supported_mcs_15 = wifi_beacon_eht_supported_mcs_15;
    this.wifi_beacon_eht_rx_mcs_80_mhz = wifi_beacon_eht_rx_mcs_80_mhz;
    this.wifi_beacon_eht_tx_mcs_80_mhz = wifi_beacon_eht_tx_mcs_80_mhz;
    this.wifi_beacon_eht_rx_mcs_160_mhz = wifi_beacon_eht_rx_mcs_160_mhz;
    this.wifi_beacon_eht_tx_mcs_160_mhz = wifi_beacon_eht_tx_mcs_160_mhz;
    this.wifi_beacon_eht_rx_mcs_320_mhz = wifi_beacon_eht_rx_mcs_320_mhz;
    this.wifi_beacon_eht_tx_mcs_320_mhz = wifi_beacon_eht_tx_mcs_320_mhz;
    this.wifi_beacon_eht_mlo_supported_emlsr = wifi_beacon_eht_mlo_supported_emlsr;
    this.wifi_beacon_eht_mlo_supported_emlmr = wifi_beacon_eht_mlo_supported_emlmr;
    this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
  }
}
