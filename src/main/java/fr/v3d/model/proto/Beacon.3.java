package fr.v3d.model.proto;

import com.squareup.wire.Message;
import com.squareup.wire.WireField;

/**
 * Wire message holding the fields reported for one Wi-Fi beacon. Instances are immutable and are
 * built through Beacon.Builder.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
  /**
   * The tag number, not the Java field name, identifies the field in encoded data. Renumbering or
   * reusing a tag makes previously encoded beacons decode into the wrong field. The adapter string
   * is looked up by name at runtime, so renaming or moving the wrapper class breaks decoding even
   * though it compiles.
   */
  @WireField(
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER",
      tag = 1
  )
  public final Int64Value wifi_beacon_timestamp;

  /**
   * Fields are wrapper messages rather than primitives, so null means "not reported". This stays
   * distinct from a reported 0 or false, and every reader has to check for null before unwrapping.
   */
  @WireField(
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER",
      tag = 2
  )
  public final Int32Value wifi_beacon_information_elements_available;

  /**
   * The SSID is an optional wrapper like the others. A null here means the value was absent, while
   * a present wrapper may still contain an empty string.
   */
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
   * Held as a double, so equality and hashing follow the wrapper's own handling of floating
   * values. Two utilisation readings that differ only in the last bit count as different beacons.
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
   * Every declared field must appear in this chain, or beacons that differ only in that field
   * collide. Adding a field means adding one line here.
   */
  @Override
  public int hashCode() {
    // Read the cached field once into a local, so a concurrent write to it cannot change what this
    // call returns partway through.
    int result = hashCode;
    // Zero means "not yet computed". A message whose real hash is 0 is recomputed on every call,
    // which costs time but still returns the right value. If two threads race here, both compute
    // the same number from the same final fields, so no lock is needed.
    if (result == 0) {
      // Unknown fields seed the hash. Two beacons that agree on every declared field but carry
      // different unrecognised tags therefore hash differently, matching the equality used for
      // messages.
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field, letting int overflow wrap silently.
      // Example: a seed of 1 and a first field hash of 2 give 1*37 + 2 = 39. A second field hash
      // of 5 then gives 39*37 + 5 = 1448. The order of these lines fixes the result, so moving one
      // changes every hash but keeps equal messages equal. An absent field adds 0, the same as a
      // field whose own hash is 0.
      result = result * 37 + (wifi_beacon_timestamp != null ? wifi_beacon_timestamp.hashCode() : 0);
      result = result * 37 + (wifi_beacon_information_elements_available != null ? wifi_beacon_information_elements_available.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ssid != null ? wifi_beacon_ssid.hashCode() : 0);
      result = result * 37 + (wifi_beacon_station_count != null ? wifi_beacon_station_count.hashCode() : 0);
      result = result * 37 + (wifi_beacon_channel_utilization != null ? wifi_beacon_channel_utilization.hashCode() : 0);
      result = result * 37 + (wifi_beacon_minimum_basic_rate != null ? wifi_beacon_minimum_basic_rate.hashCode() : 0);
      result = result * 37 + (wifi_beacon_minimum_supported_rate != null ? wifi_beacon_minimum_supported_rate.hashCode() : 0);
      result = result * 37 + (wifi_beacon_80211k != null ? wifi_beacon_80211k.hashCode() : 0);
      result = result * 37 + (wifi_beacon_80211v != null ? wifi_beacon_80211v.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_maximum_supported_channel_width != null ? wifi_beacon_ht_maximum_supported_channel_width.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_mcs != null ? wifi_beacon_ht_mcs.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_primary_channel != null ? wifi_beacon_ht_primary_channel.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_secondary_channel_offset != null ? wifi_beacon_ht_secondary_channel_offset.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_channel_width != null ? wifi_beacon_ht_channel_width.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_short_gi_20_mhz != null ? wifi_beacon_ht_short_gi_20_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ht_short_gi_40_mhz != null ? wifi_beacon_ht_short_gi_40_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_maximum_supported_channel_width != null ? wifi_beacon_vht_maximum_supported_channel_width.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_rx_mcs != null ? wifi_beacon_vht_rx_mcs.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_tx_mcs != null ? wifi_beacon_vht_tx_mcs.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_su_capable != null ? wifi_beacon_vht_su_capable.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_mu_capable != null ? wifi_beacon_vht_mu_capable.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_channel_width != null ? wifi_beacon_vht_channel_width.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_channel_center_segment_0 != null ? wifi_beacon_vht_channel_center_segment_0.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_channel_center_segment_1 != null ? wifi_beacon_vht_channel_center_segment_1.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_short_gi_80_mhz != null ? wifi_beacon_vht_short_gi_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_short_gi_160_mhz != null ? wifi_beacon_vht_short_gi_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null ? wifi_beacon_he_supported_40_mhz_in_2_4_ghz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null ? wifi_beacon_he_supported_40_80_mhz_in_5_ghz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_supported_160_mhz_in_5_ghz != null ? wifi_beacon_he_supported_160_mhz_in_5_ghz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null ? wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_rx_mcs_80_mhz != null ? wifi_beacon_he_rx_mcs_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_tx_mcs_80_mhz != null ? wifi_beacon_he_tx_mcs_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_rx_mcs_160_mhz != null ? wifi_beacon_he_rx_mcs_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_tx_mcs_160_mhz != null ? wifi_beacon_he_tx_mcs_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_su_capable != null ? wifi_beacon_he_su_capable.hashCode() : 0);
      result = result * 37 + (wifi_beacon_he_mu_capable != null ? wifi_beacon_he_mu_capable.hashCode() : 0);
      result = result * 37 + (wifi_beacon_maximum_ss_rx != null ? wifi_beacon_maximum_ss_rx.hashCode() : 0);
      result = result * 37 + (wifi_beacon_maximum_ss_tx != null ? wifi_beacon_maximum_ss_tx.hashCode() : 0);
      result = result * 37 + (wifi_beacon_lower_channel_used != null ? wifi_beacon_lower_channel_used.hashCode() : 0);
      result = result * 37 + (wifi_beacon_upper_channel_used != null ? wifi_beacon_upper_channel_used.hashCode() : 0);
      result = result * 37 + (wifi_beacon_wps_version != null ? wifi_beacon_wps_version.hashCode() : 0);
      result = result * 37 + (wifi_beacon_device_name != null ? wifi_beacon_device_name.hashCode() : 0);
      result = result * 37 + (wifi_beacon_model_name != null ? wifi_beacon_model_name.hashCode() : 0);
      result = result * 37 + (wifi_beacon_model_number != null ? wifi_beacon_model_number.hashCode() : 0);
      result = result * 37 + (wifi_beacon_manufacturer != null ? wifi_beacon_manufacturer.hashCode() : 0);
      result = result * 37 + (wifi_beacon_capabilities != null ? wifi_beacon_capabilities.hashCode() : 0);
      result = result * 37 + (wifi_beacon_is_passpoint_network != null ? wifi_beacon_is_passpoint_network.hashCode() : 0);
      result = result * 37 + (wifi_beacon_is_80211_mc_responder != null ? wifi_beacon_is_80211_mc_responder.hashCode() : 0);
      result = result * 37 + (wifi_beacon_frequency != null ? wifi_beacon_frequency.hashCode() : 0);
      result = result * 37 + (wifi_beacon_frequency_band != null ? wifi_beacon_frequency_band.hashCode() : 0);
      result = result * 37 + (wifi_beacon_minimum_frequency != null ? wifi_beacon_minimum_frequency.hashCode() : 0);
      result = result * 37 + (wifi_beacon_maximum_frequency != null ? wifi_beacon_maximum_frequency.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_center_frequency_0 != null ? wifi_beacon_vht_center_frequency_0.hashCode() : 0);
      result = result * 37 + (wifi_beacon_vht_center_frequency_1 != null ? wifi_beacon_vht_center_frequency_1.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_b != null ? wifi_beacon_ieee_80211_b.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_g != null ? wifi_beacon_ieee_80211_g.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_n != null ? wifi_beacon_ieee_80211_n.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_ac != null ? wifi_beacon_ieee_80211_ac.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_ax != null ? wifi_beacon_ieee_80211_ax.hashCode() : 0);
      result = result * 37 + (wifi_beacon_ieee_80211_be != null ? wifi_beacon_ieee_80211_be.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_supported_320_mhz_in_6_ghz != null ? wifi_beacon_eht_supported_320_mhz_in_6_ghz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_su_capable != null ? wifi_beacon_eht_su_capable.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mu_capable_80_mhz != null ? wifi_beacon_eht_mu_capable_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mu_capable_160_mhz != null ? wifi_beacon_eht_mu_capable_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mu_capable_320_mhz != null ? wifi_beacon_eht_mu_capable_320_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null ? wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_supported_mcs_14 != null ? wifi_beacon_eht_supported_mcs_14.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_supported_mcs_15 != null ? wifi_beacon_eht_supported_mcs_15.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_rx_mcs_80_mhz != null ? wifi_beacon_eht_rx_mcs_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_tx_mcs_80_mhz != null ? wifi_beacon_eht_tx_mcs_80_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_rx_mcs_160_mhz != null ? wifi_beacon_eht_rx_mcs_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_tx_mcs_160_mhz != null ? wifi_beacon_eht_tx_mcs_160_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_rx_mcs_320_mhz != null ? wifi_beacon_eht_rx_mcs_320_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_tx_mcs_320_mhz != null ? wifi_beacon_eht_tx_mcs_320_mhz.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mlo_supported_emlsr != null ? wifi_beacon_eht_mlo_supported_emlsr.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mlo_supported_emlmr != null ? wifi_beacon_eht_mlo_supported_emlmr.hashCode() : 0);
      result = result * 37 + (wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null ? wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links.hashCode() : 0);
      // Caching is only sound because every field is final and the wrapper values are not
      // reassigned after construction. Any mutable field added later must either be left out of
      // this hash or have the caching removed.
      hashCode = result;
    }
    // Returns the local rather than re-reading the field, so a caller always gets the value this
    // call computed or loaded.
    return result;
  }
}
