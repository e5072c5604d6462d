package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.WireField;

// Wire message carrying the data read from a Wi-Fi beacon.
public final class Beacon extends Message<Beacon, Beacon.Builder> {
  /**
   * The tag number identifies this field in the encoded bytes. Changing or reusing a tag makes
   * beacons encoded earlier decode into the wrong field. The adapter is a string that Wire
   * resolves by class name and static field at runtime. Renaming Int64Value or its ADAPTER
   * therefore compiles but fails when the message is encoded or decoded.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value wifi_beacon_timestamp;

  /**
   * Every field here is a wrapper message rather than a plain scalar. This lets null stand for an
   * unset value, kept apart from a reported 0 or false, and toString relies on that to leave unset
   * fields out.
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_beacon_information_elements_available;

  /**
   * Because the SSID is wrapped, an empty SSID and an absent one stay distinct on the wire and in
   * toString.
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

  /**
   * Channel utilization is the only floating-point field. It uses the DoubleValue adapter, and
   * passing an integer wrapper here would not match the declared type.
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
   * These flags are BoolValue wrappers, so null means unset, whereas false is a set value that
   * toString prints.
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

  /**
   * The HT, VHT and HE groups use separate tags for similar quantities, such as channel width here
   * and at tags 14, 17 and 22. Each value must go to the field of its own group, since the tags
   * are not interchangeable on the wire.
   */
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

  /**
   * The two centre segments are separate fields with consecutive tags. Swapping them in a builder
   * swaps them in the encoded message, and nothing in this class checks their order.
   */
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

  /**
   * The HE band flags are independent booleans, so any combination, including all unset, is
   * representable. This class enforces no relation between them and the channel-width fields.
   */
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

  @Override
  public String toString() {
    // Null fields are skipped entirely, so the text lists only values set on this message, with no
    // placeholders or defaults for the rest.
    StringBuilder builder = new StringBuilder();
    // Each entry puts its separator first rather than last, and the final replace strips exactly
    // two leading characters. Any added entry must keep the same ", name=value" shape, or the
    // output gains a stray comma or loses part of a name.
    if (wifi_beacon_timestamp != null) builder.append(", wifi_beacon_timestamp=").append(wifi_beacon_timestamp);
    if (wifi_beacon_information_elements_available != null) builder.append(", wifi_beacon_information_elements_available=").append(wifi_beacon_information_elements_available);
    if (wifi_beacon_ssid != null) builder.append(", wifi_beacon_ssid=").append(wifi_beacon_ssid);
    if (wifi_beacon_station_count != null) builder.append(", wifi_beacon_station_count=").append(wifi_beacon_station_count);
    if (wifi_beacon_channel_utilization != null) builder.append(", wifi_beacon_channel_utilization=").append(wifi_beacon_channel_utilization);
    if (wifi_beacon_minimum_basic_rate != null) builder.append(", wifi_beacon_minimum_basic_rate=").append(wifi_beacon_minimum_basic_rate);
    if (wifi_beacon_minimum_supported_rate != null) builder.append(", wifi_beacon_minimum_supported_rate=").append(wifi_beacon_minimum_supported_rate);
    if (wifi_beacon_80211k != null) builder.append(", wifi_beacon_80211k=").append(wifi_beacon_80211k);
    if (wifi_beacon_80211v != null) builder.append(", wifi_beacon_80211v=").append(wifi_beacon_80211v);
    if (wifi_beacon_ht_maximum_supported_channel_width != null) builder.append(", wifi_beacon_ht_maximum_supported_channel_width=").append(wifi_beacon_ht_maximum_supported_channel_width);
    if (wifi_beacon_ht_mcs != null) builder.append(", wifi_beacon_ht_mcs=").append(wifi_beacon_ht_mcs);
    if (wifi_beacon_ht_primary_channel != null) builder.append(", wifi_beacon_ht_primary_channel=").append(wifi_beacon_ht_primary_channel);
    if (wifi_beacon_ht_secondary_channel_offset != null) builder.append(", wifi_beacon_ht_secondary_channel_offset=").append(wifi_beacon_ht_secondary_channel_offset);
    if (wifi_beacon_ht_channel_width != null) builder.append(", wifi_beacon_ht_channel_width=").append(wifi_beacon_ht_channel_width);
    if (wifi_beacon_ht_short_gi_20_mhz != null) builder.append(", wifi_beacon_ht_short_gi_20_mhz=").append(wifi_beacon_ht_short_gi_20_mhz);
    if (wifi_beacon_ht_short_gi_40_mhz != null) builder.append(", wifi_beacon_ht_short_gi_40_mhz=").append(wifi_beacon_ht_short_gi_40_mhz);
    if (wifi_beacon_vht_maximum_supported_channel_width != null) builder.append(", wifi_beacon_vht_maximum_supported_channel_width=").append(wifi_beacon_vht_maximum_supported_channel_width);
    if (wifi_beacon_vht_rx_mcs != null) builder.append(", wifi_beacon_vht_rx_mcs=").append(wifi_beacon_vht_rx_mcs);
    if (wifi_beacon_vht_tx_mcs != null) builder.append(", wifi_beacon_vht_tx_mcs=").append(wifi_beacon_vht_tx_mcs);
    if (wifi_beacon_vht_su_capable != null) builder.append(", wifi_beacon_vht_su_capable=").append(wifi_beacon_vht_su_capable);
    if (wifi_beacon_vht_mu_capable != null) builder.append(", wifi_beacon_vht_mu_capable=").append(wifi_beacon_vht_mu_capable);
    if (wifi_beacon_vht_channel_width != null) builder.append(", wifi_beacon_vht_channel_width=").append(wifi_beacon_vht_channel_width);
    if (wifi_beacon_vht_channel_center_segment_0 != null) builder.append(", wifi_beacon_vht_channel_center_segment_0=").append(wifi_beacon_vht_channel_center_segment_0);
    if (wifi_beacon_vht_channel_center_segment_1 != null) builder.append(", wifi_beacon_vht_channel_center_segment_1=").append(wifi_beacon_vht_channel_center_segment_1);
    if (wifi_beacon_vht_short_gi_80_mhz != null) builder.append(", wifi_beacon_vht_short_gi_80_mhz=").append(wifi_beacon_vht_short_gi_80_mhz);
    if (wifi_beacon_vht_short_gi_160_mhz != null) builder.append(", wifi_beacon_vht_short_gi_160_mhz=").append(wifi_beacon_vht_short_gi_160_mhz);
    if (wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null) builder.append(", wifi_beacon_he_supported_40_mhz_in_2_4_ghz=").append(wifi_beacon_he_supported_40_mhz_in_2_4_ghz);
    if (wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null) builder.append(", wifi_beacon_he_supported_40_80_mhz_in_5_ghz=").append(wifi_beacon_he_supported_40_80_mhz_in_5_ghz);
    if (wifi_beacon_he_supported_160_mhz_in_5_ghz != null) builder.append(", wifi_beacon_he_supported_160_mhz_in_5_ghz=").append(wifi_beacon_he_supported_160_mhz_in_5_ghz);
    if (wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null) builder.append(", wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz=").append(wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz);
    if (wifi_beacon_he_rx_mcs_80_mhz != null) builder.append(", wifi_beacon_he_rx_mcs_80_mhz=").append(wifi_beacon_he_rx_mcs_80_mhz);
    if (wifi_beacon_he_tx_mcs_80_mhz != null) builder.append(", wifi_beacon_he_tx_mcs_80_mhz=").append(wifi_beacon_he_tx_mcs_80_mhz);
    if (wifi_beacon_he_rx_mcs_160_mhz != null) builder.append(", wifi_beacon_he_rx_mcs_160_mhz=").append(wifi_beacon_he_rx_mcs_160_mhz);
    if (wifi_beacon_he_tx_mcs_160_mhz != null) builder.append(", wifi_beacon_he_tx_mcs_160_mhz=").append(wifi_beacon_he_tx_mcs_160_mhz);
    if (wifi_beacon_he_su_capable != null) builder.append(", wifi_beacon_he_su_capable=").append(wifi_beacon_he_su_capable);
    if (wifi_beacon_he_mu_capable != null) builder.append(", wifi_beacon_he_mu_capable=").append(wifi_beacon_he_mu_capable);
    if (wifi_beacon_maximum_ss_rx != null) builder.append(", wifi_beacon_maximum_ss_rx=").append(wifi_beacon_maximum_ss_rx);
    if (wifi_beacon_maximum_ss_tx != null) builder.append(", wifi_beacon_maximum_ss_tx=").append(wifi_beacon_maximum_ss_tx);
    if (wifi_beacon_lower_channel_used != null) builder.append(", wifi_beacon_lower_channel_used=").append(wifi_beacon_lower_channel_used);
    if (wifi_beacon_upper_channel_used != null) builder.append(", wifi_beacon_upper_channel_used=").append(wifi_beacon_upper_channel_used);
    if (wifi_beacon_wps_version != null) builder.append(", wifi_beacon_wps_version=").append(wifi_beacon_wps_version);
    if (wifi_beacon_device_name != null) builder.append(", wifi_beacon_device_name=").append(wifi_beacon_device_name);
    if (wifi_beacon_model_name != null) builder.append(", wifi_beacon_model_name=").append(wifi_beacon_model_name);
    if (wifi_beacon_model_number != null) builder.append(", wifi_beacon_model_number=").append(wifi_beacon_model_number);
    if (wifi_beacon_manufacturer != null) builder.append(", wifi_beacon_manufacturer=").append(wifi_beacon_manufacturer);
    if (wifi_beacon_capabilities != null) builder.append(", wifi_beacon_capabilities=").append(wifi_beacon_capabilities);
    if (wifi_beacon_is_passpoint_network != null) builder.append(", wifi_beacon_is_passpoint_network=").append(wifi_beacon_is_passpoint_network);
    if (wifi_beacon_is_80211_mc_responder != null) builder.append(", wifi_beacon_is_80211_mc_responder=").append(wifi_beacon_is_80211_mc_responder);
    if (wifi_beacon_frequency != null) builder.append(", wifi_beacon_frequency=").append(wifi_beacon_frequency);
    if (wifi_beacon_frequency_band != null) builder.append(", wifi_beacon_frequency_band=").append(wifi_beacon_frequency_band);
    if (wifi_beacon_minimum_frequency != null) builder.append(", wifi_beacon_minimum_frequency=").append(wifi_beacon_minimum_frequency);
    if (wifi_beacon_maximum_frequency != null) builder.append(", wifi_beacon_maximum_frequency=").append(wifi_beacon_maximum_frequency);
    if (wifi_beacon_vht_center_frequency_0 != null) builder.append(", wifi_beacon_vht_center_frequency_0=").append(wifi_beacon_vht_center_frequency_0);
    if (wifi_beacon_vht_center_frequency_1 != null) builder.append(", wifi_beacon_vht_center_frequency_1=").append(wifi_beacon_vht_center_frequency_1);
    if (wifi_beacon_ieee_80211_b != null) builder.append(", wifi_beacon_ieee_80211_b=").append(wifi_beacon_ieee_80211_b);
    if (wifi_beacon_ieee_80211_g != null) builder.append(", wifi_beacon_ieee_80211_g=").append(wifi_beacon_ieee_80211_g);
    if (wifi_beacon_ieee_80211_n != null) builder.append(", wifi_beacon_ieee_80211_n=").append(wifi_beacon_ieee_80211_n);
    if (wifi_beacon_ieee_80211_ac != null) builder.append(", wifi_beacon_ieee_80211_ac=").append(wifi_beacon_ieee_80211_ac);
    if (wifi_beacon_ieee_80211_ax != null) builder.append(", wifi_beacon_ieee_80211_ax=").append(wifi_beacon_ieee_80211_ax);
    if (wifi_beacon_ieee_80211_be != null) builder.append(", wifi_beacon_ieee_80211_be=").append(wifi_beacon_ieee_80211_be);
    if (wifi_beacon_eht_supported_320_mhz_in_6_ghz != null) builder.append(", wifi_beacon_eht_supported_320_mhz_in_6_ghz=").append(wifi_beacon_eht_supported_320_mhz_in_6_ghz);
    if (wifi_beacon_eht_su_capable != null) builder.append(", wifi_beacon_eht_su_capable=").append(wifi_beacon_eht_su_capable);
    if (wifi_beacon_eht_mu_capable_80_mhz != null) builder.append(", wifi_beacon_eht_mu_capable_80_mhz=").append(wifi_beacon_eht_mu_capable_80_mhz);
    if (wifi_beacon_eht_mu_capable_160_mhz != null) builder.append(", wifi_beacon_eht_mu_capable_160_mhz=").append(wifi_beacon_eht_mu_capable_160_mhz);
    if (wifi_beacon_eht_mu_capable_320_mhz != null) builder.append(", wifi_beacon_eht_mu_capable_320_mhz=").append(wifi_beacon_eht_mu_capable_320_mhz);
    if (wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null) builder.append(", wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi=").append(wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi);
    if (wifi_beacon_eht_supported_mcs_14 != null) builder.append(", wifi_beacon_eht_supported_mcs_14=").append(wifi_beacon_eht_supported_mcs_14);
    if (wifi_beacon_eht_supported_mcs_15 != null) builder.append(", wifi_beacon_eht_supported_mcs_15=").append(wifi_beacon_eht_supported_mcs_15);
    if (wifi_beacon_eht_rx_mcs_80_mhz != null) builder.append(", wifi_beacon_eht_rx_mcs_80_mhz=").append(wifi_beacon_eht_rx_mcs_80_mhz);
    if (wifi_beacon_eht_tx_mcs_80_mhz != null) builder.append(", wifi_beacon_eht_tx_mcs_80_mhz=").append(wifi_beacon_eht_tx_mcs_80_mhz);
    if (wifi_beacon_eht_rx_mcs_160_mhz != null) builder.append(", wifi_beacon_eht_rx_mcs_160_mhz=").append(wifi_beacon_eht_rx_mcs_160_mhz);
    if (wifi_beacon_eht_tx_mcs_160_mhz != null) builder.append(", wifi_beacon_eht_tx_mcs_160_mhz=").append(wifi_beacon_eht_tx_mcs_160_mhz);
    if (wifi_beacon_eht_rx_mcs_320_mhz != null) builder.append(", wifi_beacon_eht_rx_mcs_320_mhz=").append(wifi_beacon_eht_rx_mcs_320_mhz);
    if (wifi_beacon_eht_tx_mcs_320_mhz != null) builder.append(", wifi_beacon_eht_tx_mcs_320_mhz=").append(wifi_beacon_eht_tx_mcs_320_mhz);
    if (wifi_beacon_eht_mlo_supported_emlsr != null) builder.append(", wifi_beacon_eht_mlo_supported_emlsr=").append(wifi_beacon_eht_mlo_supported_emlsr);
    if (wifi_beacon_eht_mlo_supported_emlmr != null) builder.append(", wifi_beacon_eht_mlo_supported_emlmr=").append(wifi_beacon_eht_mlo_supported_emlmr);
    if (wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null) builder.append(", wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links=").append(wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);
    // Every appended entry starts with ", ", so replacing the first two characters with "Beacon{"
    // removes the leading separator. For example, with only the SSID set, ", wifi_beacon_ssid=X"
    // becomes "Beacon{wifi_beacon_ssid=X}". With no field set the builder is empty, and replace
    // clamps its end to the length, so the result is "Beacon{}".
    return builder.replace(0, 2, "Beacon{").append('}').toString();
  }
}
