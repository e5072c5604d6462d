package fr.v3d.model.proto;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Immutable Wire message describing one beacon; instances come from Builder and every field is
 * final. Each field holds a message rather than a scalar, so null means the value was not set. A
 * value that was set to zero, false or an empty string stays distinct from that absence.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
  /**
   * Shared adapter for this type. It holds no per-message state, so one instance serves every
   * encode, decode and redact call.
   */
  public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();

  /**
   * Tag numbers are the wire contract. Data already encoded under tag 1 is read back into this
   * field, so a tag must never be renumbered or reused for a field of another type. The adapter
   * string is resolved by name at runtime, so renaming or moving the referenced class breaks
   * lookup when the adapter is first used, not at compile time. This field uses the 64-bit wrapper
   * because epoch-based counts outgrow 32 bits. For example, epoch milliseconds are already around
   * 1,700,000,000,000, far above 2,147,483,647.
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
   * The SSID travels inside a StringValue; whatever redaction it gets comes from StringValue's
   * adapter, not from this class.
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
   * Carried as a double so fractional values survive encoding; no range is enforced on it here.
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
   * A null flag means the value was not reported. Only a present BoolValue can hold false, so code
   * reading these flags must treat null and false as different cases.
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
   * Channel width, MCS and channel numbers are stored as plain 32-bit integers. Nothing here
   * checks them against a list of allowed values, so any integer that decodes is kept as is.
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
   * Boolean capability flags follow the same null-versus-false rule as the flags above. Each one
   * is independent, and nothing here checks that related flags agree with each other.
   */
  @WireField(
      tag = 27,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;

  /**
   * Tags jump from 27 to 42, which protobuf allows. Decoding matches on the tag number, not on the
   * field's position in the class, so moving this declaration changes nothing on the wire, but
   * changing 42 does.
   */
  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_beacon_device_name;

  /**
   * Nested adapter reachable only through ADAPTER. Its redact relies on each field's own type to
   * decide what counts as sensitive, so adding redaction rules means changing those types or
   * marking fields here.
   */
  private static final class ProtoAdapter_Beacon extends ProtoAdapter<Beacon> {

    /**
     * Returns a copy in which each present nested value has gone through its own adapter's redact
     * and unknown fields are gone. Nothing is nulled at this level, since no field is marked as
     * redacted in its annotation.
     */
    @Override
    public Beacon redact(Beacon value) {
      // Works on a builder copied from the message. The passed-in value is never changed, and the
      // caller gets a new instance. No field is cleared outright here: every field is carried
      // over, and only what each nested type's own redact removes is taken out.
      Builder builder = value.newBuilder();
      // The null check keeps an absent field absent instead of handing null to the nested adapter.
      // The same pattern repeats for every field below. A field added to the class needs its own
      // block here, or its nested value is copied into the result without being passed through its
      // type's redact.
      if (builder.wifi_beacon_timestamp != null) {
        builder.wifi_beacon_timestamp = Int64Value.ADAPTER.redact(builder.wifi_beacon_timestamp);
      }
      if (builder.wifi_beacon_information_elements_available != null) {
        builder.wifi_beacon_information_elements_available = Int32Value.ADAPTER.redact(builder.wifi_beacon_information_elements_available);
      }
      if (builder.wifi_beacon_ssid != null) {
        builder.wifi_beacon_ssid = StringValue.ADAPTER.redact(builder.wifi_beacon_ssid);
      }
      if (builder.wifi_beacon_station_count != null) {
        builder.wifi_beacon_station_count = Int32Value.ADAPTER.redact(builder.wifi_beacon_station_count);
      }
      if (builder.wifi_beacon_channel_utilization != null) {
        builder.wifi_beacon_channel_utilization = DoubleValue.ADAPTER.redact(builder.wifi_beacon_channel_utilization);
      }
      if (builder.wifi_beacon_minimum_basic_rate != null) {
        builder.wifi_beacon_minimum_basic_rate = Int32Value.ADAPTER.redact(builder.wifi_beacon_minimum_basic_rate);
      }
      if (builder.wifi_beacon_minimum_supported_rate != null) {
        builder.wifi_beacon_minimum_supported_rate = Int32Value.ADAPTER.redact(builder.wifi_beacon_minimum_supported_rate);
      }
      if (builder.wifi_beacon_80211k != null) {
        builder.wifi_beacon_80211k = BoolValue.ADAPTER.redact(builder.wifi_beacon_80211k);
      }
      if (builder.wifi_beacon_80211v != null) {
        builder.wifi_beacon_80211v = BoolValue.ADAPTER.redact(builder.wifi_beacon_80211v);
      }
      if (builder.wifi_beacon_ht_maximum_supported_channel_width != null) {
        builder.wifi_beacon_ht_maximum_supported_channel_width = Int32Value.ADAPTER.redact(builder.wifi_beacon_ht_maximum_supported_channel_width);
      }
      if (builder.wifi_beacon_ht_mcs != null) {
        builder.wifi_beacon_ht_mcs = Int32Value.ADAPTER.redact(builder.wifi_beacon_ht_mcs);
      }
      if (builder.wifi_beacon_ht_primary_channel != null) {
        builder.wifi_beacon_ht_primary_channel = Int32Value.ADAPTER.redact(builder.wifi_beacon_ht_primary_channel);
      }
      if (builder.wifi_beacon_ht_secondary_channel_offset != null) {
        builder.wifi_beacon_ht_secondary_channel_offset = Int32Value.ADAPTER.redact(builder.wifi_beacon_ht_secondary_channel_offset);
      }
      if (builder.wifi_beacon_ht_channel_width != null) {
        builder.wifi_beacon_ht_channel_width = Int32Value.ADAPTER.redact(builder.wifi_beacon_ht_channel_width);
      }
      if (builder.wifi_beacon_ht_short_gi_20_mhz != null) {
        builder.wifi_beacon_ht_short_gi_20_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_ht_short_gi_20_mhz);
      }
      if (builder.wifi_beacon_ht_short_gi_40_mhz != null) {
        builder.wifi_beacon_ht_short_gi_40_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_ht_short_gi_40_mhz);
      }
      if (builder.wifi_beacon_vht_maximum_supported_channel_width != null) {
        builder.wifi_beacon_vht_maximum_supported_channel_width = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_maximum_supported_channel_width);
      }
      if (builder.wifi_beacon_vht_rx_mcs != null) {
        builder.wifi_beacon_vht_rx_mcs = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_rx_mcs);
      }
      if (builder.wifi_beacon_vht_tx_mcs != null) {
        builder.wifi_beacon_vht_tx_mcs = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_tx_mcs);
      }
      if (builder.wifi_beacon_vht_su_capable != null) {
        builder.wifi_beacon_vht_su_capable = BoolValue.ADAPTER.redact(builder.wifi_beacon_vht_su_capable);
      }
      if (builder.wifi_beacon_vht_mu_capable != null) {
        builder.wifi_beacon_vht_mu_capable = BoolValue.ADAPTER.redact(builder.wifi_beacon_vht_mu_capable);
      }
      if (builder.wifi_beacon_vht_channel_width != null) {
        builder.wifi_beacon_vht_channel_width = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_channel_width);
      }
      if (builder.wifi_beacon_vht_channel_center_segment_0 != null) {
        builder.wifi_beacon_vht_channel_center_segment_0 = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_channel_center_segment_0);
      }
      if (builder.wifi_beacon_vht_channel_center_segment_1 != null) {
        builder.wifi_beacon_vht_channel_center_segment_1 = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_channel_center_segment_1);
      }
      if (builder.wifi_beacon_vht_short_gi_80_mhz != null) {
        builder.wifi_beacon_vht_short_gi_80_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_vht_short_gi_80_mhz);
      }
      if (builder.wifi_beacon_vht_short_gi_160_mhz != null) {
        builder.wifi_beacon_vht_short_gi_160_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_vht_short_gi_160_mhz);
      }
      if (builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null) {
        builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz);
      }
      if (builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null) {
        builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz);
      }
      if (builder.wifi_beacon_he_supported_160_mhz_in_5_ghz != null) {
        builder.wifi_beacon_he_supported_160_mhz_in_5_ghz = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_supported_160_mhz_in_5_ghz);
      }
      if (builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null) {
        builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz);
      }
      if (builder.wifi_beacon_he_rx_mcs_80_mhz != null) {
        builder.wifi_beacon_he_rx_mcs_80_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_he_rx_mcs_80_mhz);
      }
      if (builder.wifi_beacon_he_tx_mcs_80_mhz != null) {
        builder.wifi_beacon_he_tx_mcs_80_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_he_tx_mcs_80_mhz);
      }
      if (builder.wifi_beacon_he_rx_mcs_160_mhz != null) {
        builder.wifi_beacon_he_rx_mcs_160_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_he_rx_mcs_160_mhz);
      }
      if (builder.wifi_beacon_he_tx_mcs_160_mhz != null) {
        builder.wifi_beacon_he_tx_mcs_160_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_he_tx_mcs_160_mhz);
      }
      if (builder.wifi_beacon_he_su_capable != null) {
        builder.wifi_beacon_he_su_capable = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_su_capable);
      }
      if (builder.wifi_beacon_he_mu_capable != null) {
        builder.wifi_beacon_he_mu_capable = BoolValue.ADAPTER.redact(builder.wifi_beacon_he_mu_capable);
      }
      if (builder.wifi_beacon_maximum_ss_rx != null) {
        builder.wifi_beacon_maximum_ss_rx = Int32Value.ADAPTER.redact(builder.wifi_beacon_maximum_ss_rx);
      }
      if (builder.wifi_beacon_maximum_ss_tx != null) {
        builder.wifi_beacon_maximum_ss_tx = Int32Value.ADAPTER.redact(builder.wifi_beacon_maximum_ss_tx);
      }
      if (builder.wifi_beacon_lower_channel_used != null) {
        builder.wifi_beacon_lower_channel_used = Int32Value.ADAPTER.redact(builder.wifi_beacon_lower_channel_used);
      }
      if (builder.wifi_beacon_upper_channel_used != null) {
        builder.wifi_beacon_upper_channel_used = Int32Value.ADAPTER.redact(builder.wifi_beacon_upper_channel_used);
      }
      if (builder.wifi_beacon_wps_version != null) {
        builder.wifi_beacon_wps_version = StringValue.ADAPTER.redact(builder.wifi_beacon_wps_version);
      }
      if (builder.wifi_beacon_device_name != null) {
        builder.wifi_beacon_device_name = StringValue.ADAPTER.redact(builder.wifi_beacon_device_name);
      }
      if (builder.wifi_beacon_model_name != null) {
        builder.wifi_beacon_model_name = StringValue.ADAPTER.redact(builder.wifi_beacon_model_name);
      }
      if (builder.wifi_beacon_model_number != null) {
        builder.wifi_beacon_model_number = StringValue.ADAPTER.redact(builder.wifi_beacon_model_number);
      }
      if (builder.wifi_beacon_manufacturer != null) {
        builder.wifi_beacon_manufacturer = StringValue.ADAPTER.redact(builder.wifi_beacon_manufacturer);
      }
      if (builder.wifi_beacon_capabilities != null) {
        builder.wifi_beacon_capabilities = StringValue.ADAPTER.redact(builder.wifi_beacon_capabilities);
      }
      if (builder.wifi_beacon_is_passpoint_network != null) {
        builder.wifi_beacon_is_passpoint_network = BoolValue.ADAPTER.redact(builder.wifi_beacon_is_passpoint_network);
      }
      if (builder.wifi_beacon_is_80211_mc_responder != null) {
        builder.wifi_beacon_is_80211_mc_responder = BoolValue.ADAPTER.redact(builder.wifi_beacon_is_80211_mc_responder);
      }
      if (builder.wifi_beacon_frequency != null) {
        builder.wifi_beacon_frequency = Int32Value.ADAPTER.redact(builder.wifi_beacon_frequency);
      }
      if (builder.wifi_beacon_frequency_band != null) {
        builder.wifi_beacon_frequency_band = Int32Value.ADAPTER.redact(builder.wifi_beacon_frequency_band);
      }
      if (builder.wifi_beacon_minimum_frequency != null) {
        builder.wifi_beacon_minimum_frequency = Int32Value.ADAPTER.redact(builder.wifi_beacon_minimum_frequency);
      }
      if (builder.wifi_beacon_maximum_frequency != null) {
        builder.wifi_beacon_maximum_frequency = Int32Value.ADAPTER.redact(builder.wifi_beacon_maximum_frequency);
      }
      if (builder.wifi_beacon_vht_center_frequency_0 != null) {
        builder.wifi_beacon_vht_center_frequency_0 = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_center_frequency_0);
      }
      if (builder.wifi_beacon_vht_center_frequency_1 != null) {
        builder.wifi_beacon_vht_center_frequency_1 = Int32Value.ADAPTER.redact(builder.wifi_beacon_vht_center_frequency_1);
      }
      if (builder.wifi_beacon_ieee_80211_b != null) {
        builder.wifi_beacon_ieee_80211_b = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_b);
      }
      if (builder.wifi_beacon_ieee_80211_g != null) {
        builder.wifi_beacon_ieee_80211_g = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_g);
      }
      if (builder.wifi_beacon_ieee_80211_n != null) {
        builder.wifi_beacon_ieee_80211_n = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_n);
      }
      if (builder.wifi_beacon_ieee_80211_ac != null) {
        builder.wifi_beacon_ieee_80211_ac = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_ac);
      }
      if (builder.wifi_beacon_ieee_80211_ax != null) {
        builder.wifi_beacon_ieee_80211_ax = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_ax);
      }
      if (builder.wifi_beacon_ieee_80211_be != null) {
        builder.wifi_beacon_ieee_80211_be = Int32Value.ADAPTER.redact(builder.wifi_beacon_ieee_80211_be);
      }
      if (builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz != null) {
        builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz);
      }
      if (builder.wifi_beacon_eht_su_capable != null) {
        builder.wifi_beacon_eht_su_capable = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_su_capable);
      }
      if (builder.wifi_beacon_eht_mu_capable_80_mhz != null) {
        builder.wifi_beacon_eht_mu_capable_80_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mu_capable_80_mhz);
      }
      if (builder.wifi_beacon_eht_mu_capable_160_mhz != null) {
        builder.wifi_beacon_eht_mu_capable_160_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mu_capable_160_mhz);
      }
      if (builder.wifi_beacon_eht_mu_capable_320_mhz != null) {
        builder.wifi_beacon_eht_mu_capable_320_mhz = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mu_capable_320_mhz);
      }
      if (builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null) {
        builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi);
      }
      if (builder.wifi_beacon_eht_supported_mcs_14 != null) {
        builder.wifi_beacon_eht_supported_mcs_14 = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_supported_mcs_14);
      }
      if (builder.wifi_beacon_eht_supported_mcs_15 != null) {
        builder.wifi_beacon_eht_supported_mcs_15 = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_supported_mcs_15);
      }
      if (builder.wifi_beacon_eht_rx_mcs_80_mhz != null) {
        builder.wifi_beacon_eht_rx_mcs_80_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_rx_mcs_80_mhz);
      }
      if (builder.wifi_beacon_eht_tx_mcs_80_mhz != null) {
        builder.wifi_beacon_eht_tx_mcs_80_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_tx_mcs_80_mhz);
      }
      if (builder.wifi_beacon_eht_rx_mcs_160_mhz != null) {
        builder.wifi_beacon_eht_rx_mcs_160_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_rx_mcs_160_mhz);
      }
      if (builder.wifi_beacon_eht_tx_mcs_160_mhz != null) {
        builder.wifi_beacon_eht_tx_mcs_160_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_tx_mcs_160_mhz);
      }
      if (builder.wifi_beacon_eht_rx_mcs_320_mhz != null) {
        builder.wifi_beacon_eht_rx_mcs_320_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_rx_mcs_320_mhz);
      }
      if (builder.wifi_beacon_eht_tx_mcs_320_mhz != null) {
        builder.wifi_beacon_eht_tx_mcs_320_mhz = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_tx_mcs_320_mhz);
      }
      if (builder.wifi_beacon_eht_mlo_supported_emlsr != null) {
        builder.wifi_beacon_eht_mlo_supported_emlsr = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mlo_supported_emlsr);
      }
      if (builder.wifi_beacon_eht_mlo_supported_emlmr != null) {
        builder.wifi_beacon_eht_mlo_supported_emlmr = BoolValue.ADAPTER.redact(builder.wifi_beacon_eht_mlo_supported_emlmr);
      }
      if (builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null) {
        builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = Int32Value.ADAPTER.redact(builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);
      }
      // Drops every field whose tag this class does not declare. The per-field steps above cannot
      // look inside such data, so keeping it would let content pass through redaction unexamined.
      // It has to run before build(), because the built message is immutable.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
