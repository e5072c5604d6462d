/*
 * Holds one immutable protobuf message with 53 optional fields and converts it to and from the
 * protobuf wire format using the Wire library. Each field is a nested Int32Value, StringValue,
 * BoolValue or DoubleValue, and any field may be null. Instances come from the Builder, whose
 * public slots and chaining setters feed build(), or from ProtoAdapter_WifiEnd.decode, which fills
 * a Builder one tag at a time. encodedSize and encode walk the same fields in ascending tag order
 * and must agree. Input tags the decoder does not know are kept as raw unknown fields, and equals,
 * hashCode and newBuilder cover those bytes as well as all 53 fields.
 */
package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Declared final, so the instanceof test in equals matches this exact class only. The two type
 * arguments tie Message to this class's own Builder, which is why newBuilder can return Builder
 * rather than a general builder type. Apart from the hash cache it inherits from Message, the
 * class holds no state that can change after construction.
 */
public final class WifiEnd extends Message<WifiEnd, WifiEnd.Builder> {
  /**
   * Single shared adapter for this type. Each constructor passes it to Message, so the
   * serialisation helpers inherited from Message go through ProtoAdapter_WifiEnd below. Because it
   * is a static final assigned when the class initialises, every instance receives the same
   * adapter object.
   */
  public static final ProtoAdapter<WifiEnd> ADAPTER = new ProtoAdapter_WifiEnd();

  /**
   * Pins the Java serialisation version at zero instead of letting the runtime compute one from
   * the class shape. Adding or reordering fields therefore does not, by itself, change the stream
   * version of serialised instances.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Tag 1. Each field's tag appears in four places that must stay identical: this annotation, the
   * literal passed in encodedSize, the one passed in encode and the case label in decode. If only
   * the encode literal changed, for example to 3, the written bytes would come back through
   * decode's default branch as an unknown field, and wifi_state_end would read as null.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_state_end;

  /**
   * Tag 2, also an Int32Value. Like every field here it is optional, and null means absent. A null
   * field is skipped by encodedSize, encode, redact and toString, contributes 0 to hashCode, and
   * in equals matches only another null.
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_type_end;

  /**
   * Tag 4; no field in this class uses tag 3. A tag-3 entry in incoming bytes therefore has no
   * case in decode and is stored through addUnknownField. When the message is re-encoded, that
   * entry is written back after every known field.
   */
  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_speed_end;

  /**
   * First StringValue field, decoded, sized, encoded and redacted through StringValue.ADAPTER. The
   * same adapter serves tags 5, 6, 18, 36, 44 and 52, and each use site names its adapter
   * explicitly. Changing this field's type therefore means changing, together, the annotation
   * string, the Builder slot and setter, both constructors and all four adapter methods.
   */
  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_bssid_end;

  /**
   * Tag 6, a StringValue like tag 5. redact keeps the field and only passes its value through
   * StringValue's own redact, so whatever that adapter leaves in place stays in the redacted copy.
   */
  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_ssid_end;

  @WireField(
      tag = 7,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_rssi_end;

  @WireField(
      tag = 8,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_frequency_end;

  /**
   * Tag 9 holds an Int32Value, while the similarly named wifi_5G_compatible_end at tag 15 holds a
   * BoolValue. No code in this class derives one from the other or keeps them consistent: each is
   * set, encoded, compared and hashed on its own. A caller that sets only one leaves the other
   * null and absent from the output.
   */
  @WireField(
      tag = 9,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_5G_compatible_end_backward_compatibility;

  @WireField(
      tag = 10,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_bandwidth_end;

  @WireField(
      tag = 11,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_distance_end;

  @WireField(
      tag = 12,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_channel_end;

  @WireField(
      tag = 13,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_band_end;

  /**
   * Tag 15 follows tag 14, which no field here uses, so tag-14 input is kept only as an unknown
   * field. The BoolValue fields are tags 15, 16, 30 and 31, and all of them go through
   * BoolValue.ADAPTER.
   */
  @WireField(
      tag = 15,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_5G_compatible_end;

  @WireField(
      tag = 16,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_hidden_ssid_end;

  @WireField(
      tag = 17,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_security_id_end;

  @WireField(
      tag = 18,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_gateway_address_end;

  /**
   * Tags 19 to 22 are four adjacent Int32Value fields, handled one after another in every method.
   * Nothing here compares any of them with another, so their values may be in any relation to each
   * other, including all null.
   */
  @WireField(
      tag = 19,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_rx_phy_speed_end;

  @WireField(
      tag = 20,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_tx_phy_speed_end;

  @WireField(
      tag = 21,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_max_rx_phy_speed_end;

  @WireField(
      tag = 22,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_max_tx_phy_speed_end;

  /**
   * Tag 23, the first of four DoubleValue fields (tags 23, 24, 27 and 28), all sized, written,
   * read and redacted through DoubleValue.ADAPTER. Two instances that differ only in one of these
   * nested values are unequal exactly when that nested value's own equals says so, because equals
   * delegates to it through Internal.equals.
   */
  @WireField(
      tag = 23,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_rx_performance_rate_end;

  @WireField(
      tag = 24,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_tx_performance_rate_end;

  /**
   * Tag 25, an Int32Value carried as given. No range is checked anywhere in this class, so
   * negative or very large values are encoded, compared and hashed like any other.
   */
  @WireField(
      tag = 25,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_neighbour_count_end;

  @WireField(
      tag = 26,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_standard_end;

  @WireField(
      tag = 27,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_signal_strength_loss_end;

  @WireField(
      tag = 28,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_local_signal_quality_loss_end;

  @WireField(
      tag = 29,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_central_channel_end;

  /**
   * Tags 30 and 31 continue the BoolValue set after the Int32Value at tag 29. The flags at tags
   * 15, 30 and 31 are independent fields: any one of them may be null while the others are
   * present.
   */
  @WireField(
      tag = 30,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_24G_compatible_end;

  @WireField(
      tag = 31,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_6G_compatible_end;

  /**
   * Tag 32 starts three blocks of eight fields with the same layout, one block for each index 0, 1
   * and 2. The order within a block is id, state, band, channel, AP MAC address (a StringValue),
   * RSSI, receive link speed and transmit link speed. A field's tag is its block base plus its
   * position, and each base is 32 plus 8 times the index. For example, the block 2 channel field
   * is 32 + 16 + 3 = 51.
   */
  @WireField(
      tag = 32,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_id_end;

  @WireField(
      tag = 33,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_state_end;

  @WireField(
      tag = 34,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_band_end;

  @WireField(
      tag = 35,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_channel_end;

  @WireField(
      tag = 36,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_0_ap_mac_address_end;

  @WireField(
      tag = 37,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_rssi_end;

  @WireField(
      tag = 38,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_rx_link_speed_end;

  @WireField(
      tag = 39,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_tx_link_speed_end;

  /**
   * Block 1 runs from tag 40 to 47. Nothing in this class ties the blocks together: block 1 may be
   * filled while block 0 is null, and each block's fields are encoded in plain tag order along
   * with the rest.
   */
  @WireField(
      tag = 40,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_id_end;

  @WireField(
      tag = 41,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_state_end;

  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_band_end;

  @WireField(
      tag = 43,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_channel_end;

  @WireField(
      tag = 44,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_1_ap_mac_address_end;

  @WireField(
      tag = 45,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_rssi_end;

  @WireField(
      tag = 46,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_rx_link_speed_end;

  @WireField(
      tag = 47,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_tx_link_speed_end;

  /**
   * Block 2 runs from tag 48 to 55, and 55 is the highest tag this class knows. Any higher tag in
   * the input goes to the unknown fields, as tags 3 and 14 do.
   */
  @WireField(
      tag = 48,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_id_end;

  @WireField(
      tag = 49,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_state_end;

  @WireField(
      tag = 50,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_band_end;

  @WireField(
      tag = 51,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_channel_end;

  @WireField(
      tag = 52,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_2_ap_mac_address_end;

  @WireField(
      tag = 53,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_rssi_end;

  @WireField(
      tag = 54,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_rx_link_speed_end;

  @WireField(
      tag = 55,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_tx_link_speed_end;

  /**
   * Builds a message with no unknown fields. All 53 arguments are positional and many share a
   * type, so swapping two Int32Value arguments still compiles and silently stores each value under
   * the other's tag; the Builder's named setters avoid that. Arguments may be null and are stored
   * as given.
   */
  public WifiEnd(Int32Value wifi_state_end, Int32Value wifi_type_end, Int32Value wifi_speed_end,
      StringValue wifi_bssid_end, StringValue wifi_ssid_end, Int32Value wifi_rssi_end,
      Int32Value wifi_frequency_end,
      Int32Value wifi_5G_compatible_end_backward_compatibility, Int32Value wifi_bandwidth_end,
      Int32Value wifi_distance_end, Int32Value wifi_channel_end, Int32Value wifi_band_end,
      BoolValue wifi_5G_compatible_end, BoolValue wifi_hidden_ssid_end,
      Int32Value wifi_security_id_end, StringValue wifi_gateway_address_end,
      Int32Value wifi_station_rx_phy_speed_end, Int32Value wifi_station_tx_phy_speed_end,
      Int32Value wifi_station_max_rx_phy_speed_end, Int32Value wifi_station_max_tx_phy_speed_end,
      DoubleValue wifi_station_rx_performance_rate_end,
      DoubleValue wifi_station_tx_performance_rate_end, Int32Value wifi_neighbour_count_end,
      Int32Value wifi_station_standard_end, DoubleValue wifi_station_signal_strength_loss_end,
      DoubleValue wifi_station_local_signal_quality_loss_end, Int32Value wifi_central_channel_end,
      BoolValue wifi_24G_compatible_end, BoolValue wifi_6G_compatible_end,
      Int32Value wifi_mlo_link_0_id_end, Int32Value wifi_mlo_link_0_state_end,
      Int32Value wifi_mlo_link_0_band_end, Int32Value wifi_mlo_link_0_channel_end,
      StringValue wifi_mlo_link_0_ap_mac_address_end, Int32Value wifi_mlo_link_0_rssi_end,
      Int32Value wifi_mlo_link_0_rx_link_speed_end, Int32Value wifi_mlo_link_0_tx_link_speed_end,
      Int32Value wifi_mlo_link_1_id_end, Int32Value wifi_mlo_link_1_state_end,
      Int32Value wifi_mlo_link_1_band_end, Int32Value wifi_mlo_link_1_channel_end,
      StringValue wifi_mlo_link_1_ap_mac_address_end, Int32Value wifi_mlo_link_1_rssi_end,
      Int32Value wifi_mlo_link_1_rx_link_speed_end, Int32Value wifi_mlo_link_1_tx_link_speed_end,
      Int32Value wifi_mlo_link_2_id_end, Int32Value wifi_mlo_link_2_state_end,
      Int32Value wifi_mlo_link_2_band_end, Int32Value wifi_mlo_link_2_channel_end,
      StringValue wifi_mlo_link_2_ap_mac_address_end, Int32Value wifi_mlo_link_2_rssi_end,
      Int32Value wifi_mlo_link_2_rx_link_speed_end, Int32Value wifi_mlo_link_2_tx_link_speed_end) {
    // Delegates with ByteString.EMPTY, a non-null byte string of size zero. As a result,
    // encodedSize adds no unknown-field bytes and encode appends nothing after the known fields of
    // a message built this way.
    this(wifi_state_end, wifi_type_end, wifi_speed_end, wifi_bssid_end, wifi_ssid_end, wifi_rssi_end, wifi_frequency_end, wifi_5G_compatible_end_backward_compatibility, wifi_bandwidth_end, wifi_distance_end, wifi_channel_end, wifi_band_end, wifi_5G_compatible_end, wifi_hidden_ssid_end, wifi_security_id_end, wifi_gateway_address_end, wifi_station_rx_phy_speed_end, wifi_station_tx_phy_speed_end, wifi_station_max_rx_phy_speed_end, wifi_station_max_tx_phy_speed_end, wifi_station_rx_performance_rate_end, wifi_station_tx_performance_rate_end, wifi_neighbour_count_end, wifi_station_standard_end, wifi_station_signal_strength_loss_end, wifi_station_local_signal_quality_loss_end, wifi_central_channel_end, wifi_24G_compatible_end, wifi_6G_compatible_end, wifi_mlo_link_0_id_end, wifi_mlo_link_0_state_end, wifi_mlo_link_0_band_end, wifi_mlo_link_0_channel_end, wifi_mlo_link_0_ap_mac_address_end, wifi_mlo_link_0_rssi_end, wifi_mlo_link_0_rx_link_speed_end, wifi_mlo_link_0_tx_link_speed_end, wifi_mlo_link_1_id_end, wifi_mlo_link_1_state_end, wifi_mlo_link_1_band_end, wifi_mlo_link_1_channel_end, wifi_mlo_link_1_ap_mac_address_end, wifi_mlo_link_1_rssi_end, wifi_mlo_link_1_rx_link_speed_end, wifi_mlo_link_1_tx_link_speed_end, wifi_mlo_link_2_id_end, wifi_mlo_link_2_state_end, wifi_mlo_link_2_band_end, wifi_mlo_link_2_channel_end, wifi_mlo_link_2_ap_mac_address_end, wifi_mlo_link_2_rssi_end, wifi_mlo_link_2_rx_link_speed_end, wifi_mlo_link_2_tx_link_speed_end, ByteString.EMPTY);
  }

  /**
   * Full constructor, used by Builder.build, which passes the unknown-field bytes gathered during
   * decode or copied by newBuilder. It checks nothing and assigns references directly, so the new
   * message shares its nested values with whoever passed them in.
   */
  public WifiEnd(Int32Value wifi_state_end, Int32Value wifi_type_end, Int32Value wifi_speed_end,
      StringValue wifi_bssid_end, StringValue wifi_ssid_end, Int32Value wifi_rssi_end,
      Int32Value wifi_frequency_end,
      Int32Value wifi_5G_compatible_end_backward_compatibility, Int32Value wifi_bandwidth_end,
      Int32Value wifi_distance_end, Int32Value wifi_channel_end, Int32Value wifi_band_end,
      BoolValue wifi_5G_compatible_end, BoolValue wifi_hidden_ssid_end,
      Int32Value wifi_security_id_end, StringValue wifi_gateway_address_end,
      Int32Value wifi_station_rx_phy_speed_end, Int32Value wifi_station_tx_phy_speed_end,
      Int32Value wifi_station_max_rx_phy_speed_end, Int32Value wifi_station_max_tx_phy_speed_end,
      DoubleValue wifi_station_rx_performance_rate_end,
      DoubleValue wifi_station_tx_performance_rate_end, Int32Value wifi_neighbour_count_end,
      Int32Value wifi_station_standard_end, DoubleValue wifi_station_signal_strength_loss_end,
      DoubleValue wifi_station_local_signal_quality_loss_end, Int32Value wifi_central_channel_end,
      BoolValue wifi_24G_compatible_end, BoolValue wifi_6G_compatible_end,
      Int32Value wifi_mlo_link_0_id_end, Int32Value wifi_mlo_link_0_state_end,
      Int32Value wifi_mlo_link_0_band_end, Int32Value wifi_mlo_link_0_channel_end,
      StringValue wifi_mlo_link_0_ap_mac_address_end, Int32Value wifi_mlo_link_0_rssi_end,
      Int32Value wifi_mlo_link_0_rx_link_speed_end, Int32Value wifi_mlo_link_0_tx_link_speed_end,
      Int32Value wifi_mlo_link_1_id_end, Int32Value wifi_mlo_link_1_state_end,
      Int32Value wifi_mlo_link_1_band_end, Int32Value wifi_mlo_link_1_channel_end,
      StringValue wifi_mlo_link_1_ap_mac_address_end, Int32Value wifi_mlo_link_1_rssi_end,
      Int32Value wifi_mlo_link_1_rx_link_speed_end, Int32Value wifi_mlo_link_1_tx_link_speed_end,
      Int32Value wifi_mlo_link_2_id_end, Int32Value wifi_mlo_link_2_state_end,
      Int32Value wifi_mlo_link_2_band_end, Int32Value wifi_mlo_link_2_channel_end,
      StringValue wifi_mlo_link_2_ap_mac_address_end, Int32Value wifi_mlo_link_2_rssi_end,
      Int32Value wifi_mlo_link_2_rx_link_speed_end, Int32Value wifi_mlo_link_2_tx_link_speed_end,
      ByteString unknownFields) {
    // Must be the first statement, as Java requires. Message keeps the adapter and the
    // unknown-field bytes, and unknownFields(), the inherited serialisation helpers, equals and
    // hashCode all read them from there.
    super(ADAPTER, unknownFields);

    // Each of the 53 final fields is assigned exactly once in this constructor. A field added to
    // the class must get an assignment here, or the compiler rejects the constructor for leaving a
    // final field unassigned.
    this.wifi_state_end = wifi_state_end;
    this.wifi_type_end = wifi_type_end;
    this.wifi_speed_end = wifi_speed_end;
    this.wifi_bssid_end = wifi_bssid_end;
    this.wifi_ssid_end = wifi_ssid_end;
    this.wifi_rssi_end = wifi_rssi_end;
    this.wifi_frequency_end = wifi_frequency_end;
    this.wifi_5G_compatible_end_backward_compatibility = wifi_5G_compatible_end_backward_compatibility;
    this.wifi_bandwidth_end = wifi_bandwidth_end;
    this.wifi_distance_end = wifi_distance_end;
    this.wifi_channel_end = wifi_channel_end;
    this.wifi_band_end = wifi_band_end;
    this.wifi_5G_compatible_end = wifi_5G_compatible_end;
    this.wifi_hidden_ssid_end = wifi_hidden_ssid_end;
    this.wifi_security_id_end = wifi_security_id_end;
    this.wifi_gateway_address_end = wifi_gateway_address_end;
    this.wifi_station_rx_phy_speed_end = wifi_station_rx_phy_speed_end;
    this.wifi_station_tx_phy_speed_end = wifi_station_tx_phy_speed_end;
    this.wifi_station_max_rx_phy_speed_end = wifi_station_max_rx_phy_speed_end;
    this.wifi_station_max_tx_phy_speed_end = wifi_station_max_tx_phy_speed_end;
    this.wifi_station_rx_performance_rate_end = wifi_station_rx_performance_rate_end;
    this.wifi_station_tx_performance_rate_end = wifi_station_tx_performance_rate_end;
    this.wifi_neighbour_count_end = wifi_neighbour_count_end;
    this.wifi_station_standard_end = wifi_station_standard_end;
    this.wifi_station_signal_strength_loss_end = wifi_station_signal_strength_loss_end;
    this.wifi_station_local_signal_quality_loss_end = wifi_station_local_signal_quality_loss_end;
    this.wifi_central_channel_end = wifi_central_channel_end;
    this.wifi_24G_compatible_end = wifi_24G_compatible_end;
    this.wifi_6G_compatible_end = wifi_6G_compatible_end;
    this.wifi_mlo_link_0_id_end = wifi_mlo_link_0_id_end;
    this.wifi_mlo_link_0_state_end = wifi_mlo_link_0_state_end;
    this.wifi_mlo_link_0_band_end = wifi_mlo_link_0_band_end;
    this.wifi_mlo_link_0_channel_end = wifi_mlo_link_0_channel_end;
    this.wifi_mlo_link_0_ap_mac_address_end = wifi_mlo_link_0_ap_mac_address_end;
    this.wifi_mlo_link_0_rssi_end = wifi_mlo_link_0_rssi_end;
    this.wifi_mlo_link_0_rx_link_speed_end = wifi_mlo_link_0_rx_link_speed_end;
    this.wifi_mlo_link_0_tx_link_speed_end = wifi_mlo_link_0_tx_link_speed_end;
    this.wifi_mlo_link_1_id_end = wifi_mlo_link_1_id_end;
    this.wifi_mlo_link_1_state_end = wifi_mlo_link_1_state_end;
    this.wifi_mlo_link_1_band_end = wifi_mlo_link_1_band_end;
    this.wifi_mlo_link_1_channel_end = wifi_mlo_link_1_channel_end;
    this.wifi_mlo_link_1_ap_mac_address_end = wifi_mlo_link_1_ap_mac_address_end;
    this.wifi_mlo_link_1_rssi_end = wifi_mlo_link_1_rssi_end;
    this.wifi_mlo_link_1_rx_link_speed_end = wifi_mlo_link_1_rx_link_speed_end;
    this.wifi_mlo_link_1_tx_link_speed_end = wifi_mlo_link_1_tx_link_speed_end;
    this.wifi_mlo_link_2_id_end = wifi_mlo_link_2_id_end;
    this.wifi_mlo_link_2_state_end = wifi_mlo_link_2_state_end;
    this.wifi_mlo_link_2_band_end = wifi_mlo_link_2_band_end;
    this.wifi_mlo_link_2_channel_end = wifi_mlo_link_2_channel_end;
    this.wifi_mlo_link_2_ap_mac_address_end = wifi_mlo_link_2_ap_mac_address_end;
    this.wifi_mlo_link_2_rssi_end = wifi_mlo_link_2_rssi_end;
    this.wifi_mlo_link_2_rx_link_speed_end = wifi_mlo_link_2_rx_link_speed_end;
    this.wifi_mlo_link_2_tx_link_speed_end = wifi_mlo_link_2_tx_link_speed_end;
  }

  /**
   * Returns a Builder preloaded with this message's values, the way to derive a changed copy: set
   * new values on the builder, then call build(). The nested values are shared by reference, but
   * this message itself cannot change because its fields are final.
   */
  @Override
  public Builder newBuilder() {
    // Starts from an empty builder whose slots are all null; the assignments that follow overwrite
    // them.
    Builder builder = new Builder();
    // Copies each field reference one by one. A field left out here would be silently null in any
    // copy made through newBuilder, including the copy that redact works on.
    builder.wifi_state_end = wifi_state_end;
    builder.wifi_type_end = wifi_type_end;
    builder.wifi_speed_end = wifi_speed_end;
    builder.wifi_bssid_end = wifi_bssid_end;
    builder.wifi_ssid_end = wifi_ssid_end;
    builder.wifi_rssi_end = wifi_rssi_end;
    builder.wifi_frequency_end = wifi_frequency_end;
    builder.wifi_5G_compatible_end_backward_compatibility = wifi_5G_compatible_end_backward_compatibility;
    builder.wifi_bandwidth_end = wifi_bandwidth_end;
    builder.wifi_distance_end = wifi_distance_end;
    builder.wifi_channel_end = wifi_channel_end;
    builder.wifi_band_end = wifi_band_end;
    builder.wifi_5G_compatible_end = wifi_5G_compatible_end;
    builder.wifi_hidden_ssid_end = wifi_hidden_ssid_end;
    builder.wifi_security_id_end = wifi_security_id_end;
    builder.wifi_gateway_address_end = wifi_gateway_address_end;
    builder.wifi_station_rx_phy_speed_end = wifi_station_rx_phy_speed_end;
    builder.wifi_station_tx_phy_speed_end = wifi_station_tx_phy_speed_end;
    builder.wifi_station_max_rx_phy_speed_end = wifi_station_max_rx_phy_speed_end;
    builder.wifi_station_max_tx_phy_speed_end = wifi_station_max_tx_phy_speed_end;
    builder.wifi_station_rx_performance_rate_end = wifi_station_rx_performance_rate_end;
    builder.wifi_station_tx_performance_rate_end = wifi_station_tx_performance_rate_end;
    builder.wifi_neighbour_count_end = wifi_neighbour_count_end;
    builder.wifi_station_standard_end = wifi_station_standard_end;
    builder.wifi_station_signal_strength_loss_end = wifi_station_signal_strength_loss_end;
    builder.wifi_station_local_signal_quality_loss_end = wifi_station_local_signal_quality_loss_end;
    builder.wifi_central_channel_end = wifi_central_channel_end;
    builder.wifi_24G_compatible_end = wifi_24G_compatible_end;
    builder.wifi_6G_compatible_end = wifi_6G_compatible_end;
    builder.wifi_mlo_link_0_id_end = wifi_mlo_link_0_id_end;
    builder.wifi_mlo_link_0_state_end = wifi_mlo_link_0_state_end;
    builder.wifi_mlo_link_0_band_end = wifi_mlo_link_0_band_end;
    builder.wifi_mlo_link_0_channel_end = wifi_mlo_link_0_channel_end;
    builder.wifi_mlo_link_0_ap_mac_address_end = wifi_mlo_link_0_ap_mac_address_end;
    builder.wifi_mlo_link_0_rssi_end = wifi_mlo_link_0_rssi_end;
    builder.wifi_mlo_link_0_rx_link_speed_end = wifi_mlo_link_0_rx_link_speed_end;
    builder.wifi_mlo_link_0_tx_link_speed_end = wifi_mlo_link_0_tx_link_speed_end;
    builder.wifi_mlo_link_1_id_end = wifi_mlo_link_1_id_end;
    builder.wifi_mlo_link_1_state_end = wifi_mlo_link_1_state_end;
    builder.wifi_mlo_link_1_band_end = wifi_mlo_link_1_band_end;
    builder.wifi_mlo_link_1_channel_end = wifi_mlo_link_1_channel_end;
    builder.wifi_mlo_link_1_ap_mac_address_end = wifi_mlo_link_1_ap_mac_address_end;
    builder.wifi_mlo_link_1_rssi_end = wifi_mlo_link_1_rssi_end;
    builder.wifi_mlo_link_1_rx_link_speed_end = wifi_mlo_link_1_rx_link_speed_end;
    builder.wifi_mlo_link_1_tx_link_speed_end = wifi_mlo_link_1_tx_link_speed_end;
    builder.wifi_mlo_link_2_id_end = wifi_mlo_link_2_id_end;
    builder.wifi_mlo_link_2_state_end = wifi_mlo_link_2_state_end;
    builder.wifi_mlo_link_2_band_end = wifi_mlo_link_2_band_end;
    builder.wifi_mlo_link_2_channel_end = wifi_mlo_link_2_channel_end;
    builder.wifi_mlo_link_2_ap_mac_address_end = wifi_mlo_link_2_ap_mac_address_end;
    builder.wifi_mlo_link_2_rssi_end = wifi_mlo_link_2_rssi_end;
    builder.wifi_mlo_link_2_rx_link_speed_end = wifi_mlo_link_2_rx_link_speed_end;
    builder.wifi_mlo_link_2_tx_link_speed_end = wifi_mlo_link_2_tx_link_speed_end;
    // Carries the unknown bytes over as well. Without this step, newBuilder().build() on a message
    // decoded with, say, a tag-3 entry would drop that entry. The copy would then no longer equal
    // the original, because equals compares unknown fields first.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Value equality over the unknown-field bytes and all 53 fields. Equal messages get equal hashes
   * from hashCode below, provided the nested types keep their own equals and hashCode consistent.
   */
  @Override
  public boolean equals(Object other) {
    // Shortcut for the same instance, which skips all 53 field comparisons in that case.
    if (other == this) return true;
    // Rejects null and any other type. Because the class is final, no subclass instance can get
    // past this test to the cast.
    if (!(other instanceof WifiEnd)) return false;
    WifiEnd o = (WifiEnd) other;
    // Compares unknown fields first, then each field with Internal.equals, which treats two nulls
    // as equal and a null against a present value as unequal. The && chain stops at the first
    // mismatch. A message that differs only in an unknown tag-3 entry therefore fails the first
    // test and never reaches the field comparisons.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(wifi_state_end, o.wifi_state_end)
        && Internal.equals(wifi_type_end, o.wifi_type_end)
        && Internal.equals(wifi_speed_end, o.wifi_speed_end)
        && Internal.equals(wifi_bssid_end, o.wifi_bssid_end)
        && Internal.equals(wifi_ssid_end, o.wifi_ssid_end)
        && Internal.equals(wifi_rssi_end, o.wifi_rssi_end)
        && Internal.equals(wifi_frequency_end, o.wifi_frequency_end)
        && Internal.equals(wifi_5G_compatible_end_backward_compatibility, o.wifi_5G_compatible_end_backward_compatibility)
        && Internal.equals(wifi_bandwidth_end, o.wifi_bandwidth_end)
        && Internal.equals(wifi_distance_end, o.wifi_distance_end)
        && Internal.equals(wifi_channel_end, o.wifi_channel_end)
        && Internal.equals(wifi_band_end, o.wifi_band_end)
        && Internal.equals(wifi_5G_compatible_end, o.wifi_5G_compatible_end)
        && Internal.equals(wifi_hidden_ssid_end, o.wifi_hidden_ssid_end)
        && Internal.equals(wifi_security_id_end, o.wifi_security_id_end)
        && Internal.equals(wifi_gateway_address_end, o.wifi_gateway_address_end)
        && Internal.equals(wifi_station_rx_phy_speed_end, o.wifi_station_rx_phy_speed_end)
        && Internal.equals(wifi_station_tx_phy_speed_end, o.wifi_station_tx_phy_speed_end)
        && Internal.equals(wifi_station_max_rx_phy_speed_end, o.wifi_station_max_rx_phy_speed_end)
        && Internal.equals(wifi_station_max_tx_phy_speed_end, o.wifi_station_max_tx_phy_speed_end)
        && Internal.equals(wifi_station_rx_performance_rate_end, o.wifi_station_rx_performance_rate_end)
        && Internal.equals(wifi_station_tx_performance_rate_end, o.wifi_station_tx_performance_rate_end)
        && Internal.equals(wifi_neighbour_count_end, o.wifi_neighbour_count_end)
        && Internal.equals(wifi_station_standard_end, o.wifi_station_standard_end)
        && Internal.equals(wifi_station_signal_strength_loss_end, o.wifi_station_signal_strength_loss_end)
        && Internal.equals(wifi_station_local_signal_quality_loss_end, o.wifi_station_local_signal_quality_loss_end)
        && Internal.equals(wifi_central_channel_end, o.wifi_central_channel_end)
        && Internal.equals(wifi_24G_compatible_end, o.wifi_24G_compatible_end)
        && Internal.equals(wifi_6G_compatible_end, o.wifi_6G_compatible_end)
        && Internal.equals(wifi_mlo_link_0_id_end, o.wifi_mlo_link_0_id_end)
        && Internal.equals(wifi_mlo_link_0_state_end, o.wifi_mlo_link_0_state_end)
        && Internal.equals(wifi_mlo_link_0_band_end, o.wifi_mlo_link_0_band_end)
        && Internal.equals(wifi_mlo_link_0_channel_end, o.wifi_mlo_link_0_channel_end)
        && Internal.equals(wifi_mlo_link_0_ap_mac_address_end, o.wifi_mlo_link_0_ap_mac_address_end)
        && Internal.equals(wifi_mlo_link_0_rssi_end, o.wifi_mlo_link_0_rssi_end)
        && Internal.equals(wifi_mlo_link_0_rx_link_speed_end, o.wifi_mlo_link_0_rx_link_speed_end)
        && Internal.equals(wifi_mlo_link_0_tx_link_speed_end, o.wifi_mlo_link_0_tx_link_speed_end)
        && Internal.equals(wifi_mlo_link_1_id_end, o.wifi_mlo_link_1_id_end)
        && Internal.equals(wifi_mlo_link_1_state_end, o.wifi_mlo_link_1_state_end)
        && Internal.equals(wifi_mlo_link_1_band_end, o.wifi_mlo_link_1_band_end)
        && Internal.equals(wifi_mlo_link_1_channel_end, o.wifi_mlo_link_1_channel_end)
        && Internal.equals(wifi_mlo_link_1_ap_mac_address_end, o.wifi_mlo_link_1_ap_mac_address_end)
        && Internal.equals(wifi_mlo_link_1_rssi_end, o.wifi_mlo_link_1_rssi_end)
        && Internal.equals(wifi_mlo_link_1_rx_link_speed_end, o.wifi_mlo_link_1_rx_link_speed_end)
        && Internal.equals(wifi_mlo_link_1_tx_link_speed_end, o.wifi_mlo_link_1_tx_link_speed_end)
        && Internal.equals(wifi_mlo_link_2_id_end, o.wifi_mlo_link_2_id_end)
        && Internal.equals(wifi_mlo_link_2_state_end, o.wifi_mlo_link_2_state_end)
        && Internal.equals(wifi_mlo_link_2_band_end, o.wifi_mlo_link_2_band_end)
        && Internal.equals(wifi_mlo_link_2_channel_end, o.wifi_mlo_link_2_channel_end)
        && Internal.equals(wifi_mlo_link_2_ap_mac_address_end, o.wifi_mlo_link_2_ap_mac_address_end)
        && Internal.equals(wifi_mlo_link_2_rssi_end, o.wifi_mlo_link_2_rssi_end)
        && Internal.equals(wifi_mlo_link_2_rx_link_speed_end, o.wifi_mlo_link_2_rx_link_speed_end)
        && Internal.equals(wifi_mlo_link_2_tx_link_speed_end, o.wifi_mlo_link_2_tx_link_speed_end);
  }

  /**
   * Hash over the same data that equals uses. The result is memoised in the hashCode field
   * inherited from Message.
   */
  @Override
  public int hashCode() {
    // Zero marks a hash not yet computed. A message whose real hash happens to be zero therefore
    // recomputes it on every call; the answer is still correct, only the caching is lost.
    int result = hashCode;
    if (result == 0) {
      // Seeds the hash with the unknown bytes, so two messages that differ only there still tend
      // to get different hashes.
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash (0 for null), in
      // declaration order, letting int overflow wrap. Order matters: with seed r and two fields
      // hashing to 1 and 2, the result is (r*37+1)*37+2 = r*1369+39, while swapping them gives
      // r*1369+75.
      result = result * 37 + (wifi_state_end != null ? wifi_state_end.hashCode() : 0);
      result = result * 37 + (wifi_type_end != null ? wifi_type_end.hashCode() : 0);
      result = result * 37 + (wifi_speed_end != null ? wifi_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_bssid_end != null ? wifi_bssid_end.hashCode() : 0);
      result = result * 37 + (wifi_ssid_end != null ? wifi_ssid_end.hashCode() : 0);
      result = result * 37 + (wifi_rssi_end != null ? wifi_rssi_end.hashCode() : 0);
      result = result * 37 + (wifi_frequency_end != null ? wifi_frequency_end.hashCode() : 0);
      result = result * 37 + (wifi_5G_compatible_end_backward_compatibility != null ? wifi_5G_compatible_end_backward_compatibility.hashCode() : 0);
      result = result * 37 + (wifi_bandwidth_end != null ? wifi_bandwidth_end.hashCode() : 0);
      result = result * 37 + (wifi_distance_end != null ? wifi_distance_end.hashCode() : 0);
      result = result * 37 + (wifi_channel_end != null ? wifi_channel_end.hashCode() : 0);
      result = result * 37 + (wifi_band_end != null ? wifi_band_end.hashCode() : 0);
      result = result * 37 + (wifi_5G_compatible_end != null ? wifi_5G_compatible_end.hashCode() : 0);
      result = result * 37 + (wifi_hidden_ssid_end != null ? wifi_hidden_ssid_end.hashCode() : 0);
      result = result * 37 + (wifi_security_id_end != null ? wifi_security_id_end.hashCode() : 0);
      result = result * 37 + (wifi_gateway_address_end != null ? wifi_gateway_address_end.hashCode() : 0);
      result = result * 37 + (wifi_station_rx_phy_speed_end != null ? wifi_station_rx_phy_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_station_tx_phy_speed_end != null ? wifi_station_tx_phy_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_station_max_rx_phy_speed_end != null ? wifi_station_max_rx_phy_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_station_max_tx_phy_speed_end != null ? wifi_station_max_tx_phy_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_station_rx_performance_rate_end != null ? wifi_station_rx_performance_rate_end.hashCode() : 0);
      result = result * 37 + (wifi_station_tx_performance_rate_end != null ? wifi_station_tx_performance_rate_end.hashCode() : 0);
      result = result * 37 + (wifi_neighbour_count_end != null ? wifi_neighbour_count_end.hashCode() : 0);
      result = result * 37 + (wifi_station_standard_end != null ? wifi_station_standard_end.hashCode() : 0);
      result = result * 37 + (wifi_station_signal_strength_loss_end != null ? wifi_station_signal_strength_loss_end.hashCode() : 0);
      result = result * 37 + (wifi_station_local_signal_quality_loss_end != null ? wifi_station_local_signal_quality_loss_end.hashCode() : 0);
      result = result * 37 + (wifi_central_channel_end != null ? wifi_central_channel_end.hashCode() : 0);
      result = result * 37 + (wifi_24G_compatible_end != null ? wifi_24G_compatible_end.hashCode() : 0);
      result = result * 37 + (wifi_6G_compatible_end != null ? wifi_6G_compatible_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_id_end != null ? wifi_mlo_link_0_id_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_state_end != null ? wifi_mlo_link_0_state_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_band_end != null ? wifi_mlo_link_0_band_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_channel_end != null ? wifi_mlo_link_0_channel_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_ap_mac_address_end != null ? wifi_mlo_link_0_ap_mac_address_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_rssi_end != null ? wifi_mlo_link_0_rssi_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_rx_link_speed_end != null ? wifi_mlo_link_0_rx_link_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_tx_link_speed_end != null ? wifi_mlo_link_0_tx_link_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_id_end != null ? wifi_mlo_link_1_id_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_state_end != null ? wifi_mlo_link_1_state_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_band_end != null ? wifi_mlo_link_1_band_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_channel_end != null ? wifi_mlo_link_1_channel_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_ap_mac_address_end != null ? wifi_mlo_link_1_ap_mac_address_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_rssi_end != null ? wifi_mlo_link_1_rssi_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_rx_link_speed_end != null ? wifi_mlo_link_1_rx_link_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_tx_link_speed_end != null ? wifi_mlo_link_1_tx_link_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_id_end != null ? wifi_mlo_link_2_id_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_state_end != null ? wifi_mlo_link_2_state_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_band_end != null ? wifi_mlo_link_2_band_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_channel_end != null ? wifi_mlo_link_2_channel_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_ap_mac_address_end != null ? wifi_mlo_link_2_ap_mac_address_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_rssi_end != null ? wifi_mlo_link_2_rssi_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_rx_link_speed_end != null ? wifi_mlo_link_2_rx_link_speed_end.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_tx_link_speed_end != null ? wifi_mlo_link_2_tx_link_speed_end.hashCode() : 0);
      // Stores the result for later calls, which return it without walking the fields again. The
      // field references it was computed from are final and cannot be reassigned afterwards.
      hashCode = result;
    }
    return result;
  }

  /**
   * Readable form that lists only present fields, in tag order, as name=value pairs using each
   * nested value's toString. Unknown fields are not shown, so two unequal messages can print the
   * same text.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is appended with a leading comma and space, even the first one. The
    // final replace turns the first of those separators into the opening of the text.
    if (wifi_state_end != null) builder.append(", wifi_state_end=").append(wifi_state_end);
    if (wifi_type_end != null) builder.append(", wifi_type_end=").append(wifi_type_end);
    if (wifi_speed_end != null) builder.append(", wifi_speed_end=").append(wifi_speed_end);
    if (wifi_bssid_end != null) builder.append(", wifi_bssid_end=").append(wifi_bssid_end);
    if (wifi_ssid_end != null) builder.append(", wifi_ssid_end=").append(wifi_ssid_end);
    if (wifi_rssi_end != null) builder.append(", wifi_rssi_end=").append(wifi_rssi_end);
    if (wifi_frequency_end != null) builder.append(", wifi_frequency_end=").append(wifi_frequency_end);
    if (wifi_5G_compatible_end_backward_compatibility != null) builder.append(", wifi_5G_compatible_end_backward_compatibility=").append(wifi_5G_compatible_end_backward_compatibility);
    if (wifi_bandwidth_end != null) builder.append(", wifi_bandwidth_end=").append(wifi_bandwidth_end);
    if (wifi_distance_end != null) builder.append(", wifi_distance_end=").append(wifi_distance_end);
    if (wifi_channel_end != null) builder.append(", wifi_channel_end=").append(wifi_channel_end);
    if (wifi_band_end != null) builder.append(", wifi_band_end=").append(wifi_band_end);
    if (wifi_5G_compatible_end != null) builder.append(", wifi_5G_compatible_end=").append(wifi_5G_compatible_end);
    if (wifi_hidden_ssid_end != null) builder.append(", wifi_hidden_ssid_end=").append(wifi_hidden_ssid_end);
    if (wifi_security_id_end != null) builder.append(", wifi_security_id_end=").append(wifi_security_id_end);
    if (wifi_gateway_address_end != null) builder.append(", wifi_gateway_address_end=").append(wifi_gateway_address_end);
    if (wifi_station_rx_phy_speed_end != null) builder.append(", wifi_station_rx_phy_speed_end=").append(wifi_station_rx_phy_speed_end);
    if (wifi_station_tx_phy_speed_end != null) builder.append(", wifi_station_tx_phy_speed_end=").append(wifi_station_tx_phy_speed_end);
    if (wifi_station_max_rx_phy_speed_end != null) builder.append(", wifi_station_max_rx_phy_speed_end=").append(wifi_station_max_rx_phy_speed_end);
    if (wifi_station_max_tx_phy_speed_end != null) builder.append(", wifi_station_max_tx_phy_speed_end=").append(wifi_station_max_tx_phy_speed_end);
    if (wifi_station_rx_performance_rate_end != null) builder.append(", wifi_station_rx_performance_rate_end=").append(wifi_station_rx_performance_rate_end);
    if (wifi_station_tx_performance_rate_end != null) builder.append(", wifi_station_tx_performance_rate_end=").append(wifi_station_tx_performance_rate_end);
    if (wifi_neighbour_count_end != null) builder.append(", wifi_neighbour_count_end=").append(wifi_neighbour_count_end);
    if (wifi_station_standard_end != null) builder.append(", wifi_station_standard_end=").append(wifi_station_standard_end);
    if (wifi_station_signal_strength_loss_end != null) builder.append(", wifi_station_signal_strength_loss_end=").append(wifi_station_signal_strength_loss_end);
    if (wifi_station_local_signal_quality_loss_end != null) builder.append(", wifi_station_local_signal_quality_loss_end=").append(wifi_station_local_signal_quality_loss_end);
    if (wifi_central_channel_end != null) builder.append(", wifi_central_channel_end=").append(wifi_central_channel_end);
    if (wifi_24G_compatible_end != null) builder.append(", wifi_24G_compatible_end=").append(wifi_24G_compatible_end);
    if (wifi_6G_compatible_end != null) builder.append(", wifi_6G_compatible_end=").append(wifi_6G_compatible_end);
    if (wifi_mlo_link_0_id_end != null) builder.append(", wifi_mlo_link_0_id_end=").append(wifi_mlo_link_0_id_end);
    if (wifi_mlo_link_0_state_end != null) builder.append(", wifi_mlo_link_0_state_end=").append(wifi_mlo_link_0_state_end);
    if (wifi_mlo_link_0_band_end != null) builder.append(", wifi_mlo_link_0_band_end=").append(wifi_mlo_link_0_band_end);
    if (wifi_mlo_link_0_channel_end != null) builder.append(", wifi_mlo_link_0_channel_end=").append(wifi_mlo_link_0_channel_end);
    if (wifi_mlo_link_0_ap_mac_address_end != null) builder.append(", wifi_mlo_link_0_ap_mac_address_end=").append(wifi_mlo_link_0_ap_mac_address_end);
    if (wifi_mlo_link_0_rssi_end != null) builder.append(", wifi_mlo_link_0_rssi_end=").append(wifi_mlo_link_0_rssi_end);
    if (wifi_mlo_link_0_rx_link_speed_end != null) builder.append(", wifi_mlo_link_0_rx_link_speed_end=").append(wifi_mlo_link_0_rx_link_speed_end);
    if (wifi_mlo_link_0_tx_link_speed_end != null) builder.append(", wifi_mlo_link_0_tx_link_speed_end=").append(wifi_mlo_link_0_tx_link_speed_end);
    if (wifi_mlo_link_1_id_end != null) builder.append(", wifi_mlo_link_1_id_end=").append(wifi_mlo_link_1_id_end);
    if (wifi_mlo_link_1_state_end != null) builder.append(", wifi_mlo_link_1_state_end=").append(wifi_mlo_link_1_state_end);
    if (wifi_mlo_link_1_band_end != null) builder.append(", wifi_mlo_link_1_band_end=").append(wifi_mlo_link_1_band_end);
    if (wifi_mlo_link_1_channel_end != null) builder.append(", wifi_mlo_link_1_channel_end=").append(wifi_mlo_link_1_channel_end);
    if (wifi_mlo_link_1_ap_mac_address_end != null) builder.append(", wifi_mlo_link_1_ap_mac_address_end=").append(wifi_mlo_link_1_ap_mac_address_end);
    if (wifi_mlo_link_1_rssi_end != null) builder.append(", wifi_mlo_link_1_rssi_end=").append(wifi_mlo_link_1_rssi_end);
    if (wifi_mlo_link_1_rx_link_speed_end != null) builder.append(", wifi_mlo_link_1_rx_link_speed_end=").append(wifi_mlo_link_1_rx_link_speed_end);
    if (wifi_mlo_link_1_tx_link_speed_end != null) builder.append(", wifi_mlo_link_1_tx_link_speed_end=").append(wifi_mlo_link_1_tx_link_speed_end);
    if (wifi_mlo_link_2_id_end != null) builder.append(", wifi_mlo_link_2_id_end=").append(wifi_mlo_link_2_id_end);
    if (wifi_mlo_link_2_state_end != null) builder.append(", wifi_mlo_link_2_state_end=").append(wifi_mlo_link_2_state_end);
    if (wifi_mlo_link_2_band_end != null) builder.append(", wifi_mlo_link_2_band_end=").append(wifi_mlo_link_2_band_end);
    if (wifi_mlo_link_2_channel_end != null) builder.append(", wifi_mlo_link_2_channel_end=").append(wifi_mlo_link_2_channel_end);
    if (wifi_mlo_link_2_ap_mac_address_end != null) builder.append(", wifi_mlo_link_2_ap_mac_address_end=").append(wifi_mlo_link_2_ap_mac_address_end);
    if (wifi_mlo_link_2_rssi_end != null) builder.append(", wifi_mlo_link_2_rssi_end=").append(wifi_mlo_link_2_rssi_end);
    if (wifi_mlo_link_2_rx_link_speed_end != null) builder.append(", wifi_mlo_link_2_rx_link_speed_end=").append(wifi_mlo_link_2_rx_link_speed_end);
    if (wifi_mlo_link_2_tx_link_speed_end != null) builder.append(", wifi_mlo_link_2_tx_link_speed_end=").append(wifi_mlo_link_2_tx_link_speed_end);
    // Replaces the first two characters with the class prefix and closes the brace. With
    // wifi_state_end and wifi_rssi_end set, the buffer ", wifi_state_end=A, wifi_rssi_end=B"
    // becomes "WifiEnd{wifi_state_end=A, wifi_rssi_end=B}". With every field null the buffer is
    // empty; StringBuilder.replace clamps the end index to the length, so the result is
    // "WifiEnd{}".
    return builder.replace(0, 2, "WifiEnd{").append('}').toString();
  }

  /**
   * Adapter that performs the actual wire conversion for WifiEnd; the shared ADAPTER field holds
   * the instance this class uses. Its encodedSize, encode, decode and redact each list every field
   * explicitly, so a field added to the class must be added to all four.
   */
  private static final class ProtoAdapter_WifiEnd extends ProtoAdapter<WifiEnd> {
    ProtoAdapter_WifiEnd() {
      // LENGTH_DELIMITED tells Wire that a WifiEnd is written as a length-prefixed byte run when
      // embedded in another message, which is why encodedSize must be exact. WifiEnd.class records
      // the Java type this adapter produces.
      super(FieldEncoding.LENGTH_DELIMITED, WifiEnd.class);
    }

    /**
     * Wire calls this when it needs the byte length before writing, such as for the length prefix
     * of an embedded WifiEnd.
     */
    @Override
    public int encodedSize(WifiEnd value) {
      // For each present field, adds its tag plus encoded body as reported by that field type's
      // adapter, then adds the raw unknown-field bytes, which already contain their own tags. The
      // total must equal the number of bytes encode writes for the same value. A mismatch would
      // give an enclosing message a wrong length prefix and misalign everything after it.
      return (value.wifi_state_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.wifi_state_end) : 0)
          + (value.wifi_type_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.wifi_type_end) : 0)
          + (value.wifi_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.wifi_speed_end) : 0)
          + (value.wifi_bssid_end != null ? StringValue.ADAPTER.encodedSizeWithTag(5, value.wifi_bssid_end) : 0)
          + (value.wifi_ssid_end != null ? StringValue.ADAPTER.encodedSizeWithTag(6, value.wifi_ssid_end) : 0)
          + (value.wifi_rssi_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.wifi_rssi_end) : 0)
          + (value.wifi_frequency_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(8, value.wifi_frequency_end) : 0)
          + (value.wifi_5G_compatible_end_backward_compatibility != null ? Int32Value.ADAPTER.encodedSizeWithTag(9, value.wifi_5G_compatible_end_backward_compatibility) : 0)
          + (value.wifi_bandwidth_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.wifi_bandwidth_end) : 0)
          + (value.wifi_distance_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(11, value.wifi_distance_end) : 0)
          + (value.wifi_channel_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(12, value.wifi_channel_end) : 0)
          + (value.wifi_band_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.wifi_band_end) : 0)
          + (value.wifi_5G_compatible_end != null ? BoolValue.ADAPTER.encodedSizeWithTag(15, value.wifi_5G_compatible_end) : 0)
          + (value.wifi_hidden_ssid_end != null ? BoolValue.ADAPTER.encodedSizeWithTag(16, value.wifi_hidden_ssid_end) : 0)
          + (value.wifi_security_id_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(17, value.wifi_security_id_end) : 0)
          + (value.wifi_gateway_address_end != null ? StringValue.ADAPTER.encodedSizeWithTag(18, value.wifi_gateway_address_end) : 0)
          + (value.wifi_station_rx_phy_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(19, value.wifi_station_rx_phy_speed_end) : 0)
          + (value.wifi_station_tx_phy_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(20, value.wifi_station_tx_phy_speed_end) : 0)
          + (value.wifi_station_max_rx_phy_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(21, value.wifi_station_max_rx_phy_speed_end) : 0)
          + (value.wifi_station_max_tx_phy_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(22, value.wifi_station_max_tx_phy_speed_end) : 0)
          + (value.wifi_station_rx_performance_rate_end != null ? DoubleValue.ADAPTER.encodedSizeWithTag(23, value.wifi_station_rx_performance_rate_end) : 0)
          + (value.wifi_station_tx_performance_rate_end != null ? DoubleValue.ADAPTER.encodedSizeWithTag(24, value.wifi_station_tx_performance_rate_end) : 0)
          + (value.wifi_neighbour_count_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(25, value.wifi_neighbour_count_end) : 0)
          + (value.wifi_station_standard_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(26, value.wifi_station_standard_end) : 0)
          + (value.wifi_station_signal_strength_loss_end != null ? DoubleValue.ADAPTER.encodedSizeWithTag(27, value.wifi_station_signal_strength_loss_end) : 0)
          + (value.wifi_station_local_signal_quality_loss_end != null ? DoubleValue.ADAPTER.encodedSizeWithTag(28, value.wifi_station_local_signal_quality_loss_end) : 0)
          + (value.wifi_central_channel_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(29, value.wifi_central_channel_end) : 0)
          + (value.wifi_24G_compatible_end != null ? BoolValue.ADAPTER.encodedSizeWithTag(30, value.wifi_24G_compatible_end) : 0)
          + (value.wifi_6G_compatible_end != null ? BoolValue.ADAPTER.encodedSizeWithTag(31, value.wifi_6G_compatible_end) : 0)
          + (value.wifi_mlo_link_0_id_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(32, value.wifi_mlo_link_0_id_end) : 0)
          + (value.wifi_mlo_link_0_state_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(33, value.wifi_mlo_link_0_state_end) : 0)
          + (value.wifi_mlo_link_0_band_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(34, value.wifi_mlo_link_0_band_end) : 0)
          + (value.wifi_mlo_link_0_channel_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(35, value.wifi_mlo_link_0_channel_end) : 0)
          + (value.wifi_mlo_link_0_ap_mac_address_end != null ? StringValue.ADAPTER.encodedSizeWithTag(36, value.wifi_mlo_link_0_ap_mac_address_end) : 0)
          + (value.wifi_mlo_link_0_rssi_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(37, value.wifi_mlo_link_0_rssi_end) : 0)
          + (value.wifi_mlo_link_0_rx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(38, value.wifi_mlo_link_0_rx_link_speed_end) : 0)
          + (value.wifi_mlo_link_0_tx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(39, value.wifi_mlo_link_0_tx_link_speed_end) : 0)
          + (value.wifi_mlo_link_1_id_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(40, value.wifi_mlo_link_1_id_end) : 0)
          + (value.wifi_mlo_link_1_state_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(41, value.wifi_mlo_link_1_state_end) : 0)
          + (value.wifi_mlo_link_1_band_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(42, value.wifi_mlo_link_1_band_end) : 0)
          + (value.wifi_mlo_link_1_channel_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(43, value.wifi_mlo_link_1_channel_end) : 0)
          + (value.wifi_mlo_link_1_ap_mac_address_end != null ? StringValue.ADAPTER.encodedSizeWithTag(44, value.wifi_mlo_link_1_ap_mac_address_end) : 0)
          + (value.wifi_mlo_link_1_rssi_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(45, value.wifi_mlo_link_1_rssi_end) : 0)
          + (value.wifi_mlo_link_1_rx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(46, value.wifi_mlo_link_1_rx_link_speed_end) : 0)
          + (value.wifi_mlo_link_1_tx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(47, value.wifi_mlo_link_1_tx_link_speed_end) : 0)
          + (value.wifi_mlo_link_2_id_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(48, value.wifi_mlo_link_2_id_end) : 0)
          + (value.wifi_mlo_link_2_state_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(49, value.wifi_mlo_link_2_state_end) : 0)
          + (value.wifi_mlo_link_2_band_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(50, value.wifi_mlo_link_2_band_end) : 0)
          + (value.wifi_mlo_link_2_channel_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(51, value.wifi_mlo_link_2_channel_end) : 0)
          + (value.wifi_mlo_link_2_ap_mac_address_end != null ? StringValue.ADAPTER.encodedSizeWithTag(52, value.wifi_mlo_link_2_ap_mac_address_end) : 0)
          + (value.wifi_mlo_link_2_rssi_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(53, value.wifi_mlo_link_2_rssi_end) : 0)
          + (value.wifi_mlo_link_2_rx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(54, value.wifi_mlo_link_2_rx_link_speed_end) : 0)
          + (value.wifi_mlo_link_2_tx_link_speed_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(55, value.wifi_mlo_link_2_tx_link_speed_end) : 0)
          + value.unknownFields().size();
    }

    /**
     * Streams the message to writer without building an intermediate copy. An IOException from the
     * writer stops partway through the message and propagates to the caller.
     */
    @Override
    public void encode(ProtoWriter writer, WifiEnd value) throws IOException {
      // Writes present fields in ascending tag order and skips nulls entirely, so an absent field
      // costs no bytes. The tags here must match those used in encodedSize and decode.
      if (value.wifi_state_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.wifi_state_end);
      if (value.wifi_type_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.wifi_type_end);
      if (value.wifi_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.wifi_speed_end);
      if (value.wifi_bssid_end != null) StringValue.ADAPTER.encodeWithTag(writer, 5, value.wifi_bssid_end);
      if (value.wifi_ssid_end != null) StringValue.ADAPTER.encodeWithTag(writer, 6, value.wifi_ssid_end);
      if (value.wifi_rssi_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 7, value.wifi_rssi_end);
      if (value.wifi_frequency_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 8, value.wifi_frequency_end);
      if (value.wifi_5G_compatible_end_backward_compatibility != null) Int32Value.ADAPTER.encodeWithTag(writer, 9, value.wifi_5G_compatible_end_backward_compatibility);
      if (value.wifi_bandwidth_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 10, value.wifi_bandwidth_end);
      if (value.wifi_distance_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 11, value.wifi_distance_end);
      if (value.wifi_channel_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 12, value.wifi_channel_end);
      if (value.wifi_band_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 13, value.wifi_band_end);
      if (value.wifi_5G_compatible_end != null) BoolValue.ADAPTER.encodeWithTag(writer, 15, value.wifi_5G_compatible_end);
      if (value.wifi_hidden_ssid_end != null) BoolValue.ADAPTER.encodeWithTag(writer, 16, value.wifi_hidden_ssid_end);
      if (value.wifi_security_id_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 17, value.wifi_security_id_end);
      if (value.wifi_gateway_address_end != null) StringValue.ADAPTER.encodeWithTag(writer, 18, value.wifi_gateway_address_end);
      if (value.wifi_station_rx_phy_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 19, value.wifi_station_rx_phy_speed_end);
      if (value.wifi_station_tx_phy_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 20, value.wifi_station_tx_phy_speed_end);
      if (value.wifi_station_max_rx_phy_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 21, value.wifi_station_max_rx_phy_speed_end);
      if (value.wifi_station_max_tx_phy_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 22, value.wifi_station_max_tx_phy_speed_end);
      if (value.wifi_station_rx_performance_rate_end != null) DoubleValue.ADAPTER.encodeWithTag(writer, 23, value.wifi_station_rx_performance_rate_end);
      if (value.wifi_station_tx_performance_rate_end != null) DoubleValue.ADAPTER.encodeWithTag(writer, 24, value.wifi_station_tx_performance_rate_end);
      if (value.wifi_neighbour_count_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 25, value.wifi_neighbour_count_end);
      if (value.wifi_station_standard_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 26, value.wifi_station_standard_end);
      if (value.wifi_station_signal_strength_loss_end != null) DoubleValue.ADAPTER.encodeWithTag(writer, 27, value.wifi_station_signal_strength_loss_end);
      if (value.wifi_station_local_signal_quality_loss_end != null) DoubleValue.ADAPTER.encodeWithTag(writer, 28, value.wifi_station_local_signal_quality_loss_end);
      if (value.wifi_central_channel_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 29, value.wifi_central_channel_end);
      if (value.wifi_24G_compatible_end != null) BoolValue.ADAPTER.encodeWithTag(writer, 30, value.wifi_24G_compatible_end);
      if (value.wifi_6G_compatible_end != null) BoolValue.ADAPTER.encodeWithTag(writer, 31, value.wifi_6G_compatible_end);
      if (value.wifi_mlo_link_0_id_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 32, value.wifi_mlo_link_0_id_end);
      if (value.wifi_mlo_link_0_state_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 33, value.wifi_mlo_link_0_state_end);
      if (value.wifi_mlo_link_0_band_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 34, value.wifi_mlo_link_0_band_end);
      if (value.wifi_mlo_link_0_channel_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 35, value.wifi_mlo_link_0_channel_end);
      if (value.wifi_mlo_link_0_ap_mac_address_end != null) StringValue.ADAPTER.encodeWithTag(writer, 36, value.wifi_mlo_link_0_ap_mac_address_end);
      if (value.wifi_mlo_link_0_rssi_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 37, value.wifi_mlo_link_0_rssi_end);
      if (value.wifi_mlo_link_0_rx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 38, value.wifi_mlo_link_0_rx_link_speed_end);
      if (value.wifi_mlo_link_0_tx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 39, value.wifi_mlo_link_0_tx_link_speed_end);
      if (value.wifi_mlo_link_1_id_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 40, value.wifi_mlo_link_1_id_end);
      if (value.wifi_mlo_link_1_state_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 41, value.wifi_mlo_link_1_state_end);
      if (value.wifi_mlo_link_1_band_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 42, value.wifi_mlo_link_1_band_end);
      if (value.wifi_mlo_link_1_channel_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 43, value.wifi_mlo_link_1_channel_end);
      if (value.wifi_mlo_link_1_ap_mac_address_end != null) StringValue.ADAPTER.encodeWithTag(writer, 44, value.wifi_mlo_link_1_ap_mac_address_end);
      if (value.wifi_mlo_link_1_rssi_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 45, value.wifi_mlo_link_1_rssi_end);
      if (value.wifi_mlo_link_1_rx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 46, value.wifi_mlo_link_1_rx_link_speed_end);
      if (value.wifi_mlo_link_1_tx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 47, value.wifi_mlo_link_1_tx_link_speed_end);
      if (value.wifi_mlo_link_2_id_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 48, value.wifi_mlo_link_2_id_end);
      if (value.wifi_mlo_link_2_state_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 49, value.wifi_mlo_link_2_state_end);
      if (value.wifi_mlo_link_2_band_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 50, value.wifi_mlo_link_2_band_end);
      if (value.wifi_mlo_link_2_channel_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 51, value.wifi_mlo_link_2_channel_end);
      if (value.wifi_mlo_link_2_ap_mac_address_end != null) StringValue.ADAPTER.encodeWithTag(writer, 52, value.wifi_mlo_link_2_ap_mac_address_end);
      if (value.wifi_mlo_link_2_rssi_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 53, value.wifi_mlo_link_2_rssi_end);
      if (value.wifi_mlo_link_2_rx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 54, value.wifi_mlo_link_2_rx_link_speed_end);
      if (value.wifi_mlo_link_2_tx_link_speed_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 55, value.wifi_mlo_link_2_tx_link_speed_end);
      // Appends the unknown bytes last, after all known fields. Input that had a tag-3 entry
      // before tag 4 is therefore re-encoded with tag 4 first and the tag-3 entry at the very end.
      // The byte order can differ from the input, yet decoding either one gives equal messages.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads one WifiEnd from reader and accepts fields in any order, repeated tags and tags it
     * does not know.
     */
    @Override
    public WifiEnd decode(ProtoReader reader) throws IOException {
      // Collects values in a Builder so the message is built once, after every tag has been read.
      Builder builder = new Builder();
      // beginMessage and the matching endMessage(token) bracket this message's bytes. Because of
      // this, nextTag reports -1 at the end of this message instead of reading into whatever
      // follows it in an enclosing stream.
      long token = reader.beginMessage();
      // Reads one field per iteration until nextTag returns -1. Each case only calls the setter
      // for its tag, so the order in which fields arrive does not matter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice calls its setter twice, so the later value replaces the
          // earlier one. For example, two tag-1 entries leave only the second Int32Value.
          case 1: builder.wifi_state_end(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.wifi_type_end(Int32Value.ADAPTER.decode(reader)); break;
          case 4: builder.wifi_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.wifi_bssid_end(StringValue.ADAPTER.decode(reader)); break;
          case 6: builder.wifi_ssid_end(StringValue.ADAPTER.decode(reader)); break;
          case 7: builder.wifi_rssi_end(Int32Value.ADAPTER.decode(reader)); break;
          case 8: builder.wifi_frequency_end(Int32Value.ADAPTER.decode(reader)); break;
          case 9: builder.wifi_5G_compatible_end_backward_compatibility(Int32Value.ADAPTER.decode(reader)); break;
          case 10: builder.wifi_bandwidth_end(Int32Value.ADAPTER.decode(reader)); break;
          case 11: builder.wifi_distance_end(Int32Value.ADAPTER.decode(reader)); break;
          case 12: builder.wifi_channel_end(Int32Value.ADAPTER.decode(reader)); break;
          case 13: builder.wifi_band_end(Int32Value.ADAPTER.decode(reader)); break;
          case 15: builder.wifi_5G_compatible_end(BoolValue.ADAPTER.decode(reader)); break;
          case 16: builder.wifi_hidden_ssid_end(BoolValue.ADAPTER.decode(reader)); break;
          case 17: builder.wifi_security_id_end(Int32Value.ADAPTER.decode(reader)); break;
          case 18: builder.wifi_gateway_address_end(StringValue.ADAPTER.decode(reader)); break;
          case 19: builder.wifi_station_rx_phy_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 20: builder.wifi_station_tx_phy_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 21: builder.wifi_station_max_rx_phy_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 22: builder.wifi_station_max_tx_phy_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 23: builder.wifi_station_rx_performance_rate_end(DoubleValue.ADAPTER.decode(reader)); break;
          case 24: builder.wifi_station_tx_performance_rate_end(DoubleValue.ADAPTER.decode(reader)); break;
          case 25: builder.wifi_neighbour_count_end(Int32Value.ADAPTER.decode(reader)); break;
          case 26: builder.wifi_station_standard_end(Int32Value.ADAPTER.decode(reader)); break;
          case 27: builder.wifi_station_signal_strength_loss_end(DoubleValue.ADAPTER.decode(reader)); break;
          case 28: builder.wifi_station_local_signal_quality_loss_end(DoubleValue.ADAPTER.decode(reader)); break;
          case 29: builder.wifi_central_channel_end(Int32Value.ADAPTER.decode(reader)); break;
          case 30: builder.wifi_24G_compatible_end(BoolValue.ADAPTER.decode(reader)); break;
          case 31: builder.wifi_6G_compatible_end(BoolValue.ADAPTER.decode(reader)); break;
          case 32: builder.wifi_mlo_link_0_id_end(Int32Value.ADAPTER.decode(reader)); break;
          case 33: builder.wifi_mlo_link_0_state_end(Int32Value.ADAPTER.decode(reader)); break;
          case 34: builder.wifi_mlo_link_0_band_end(Int32Value.ADAPTER.decode(reader)); break;
          case 35: builder.wifi_mlo_link_0_channel_end(Int32Value.ADAPTER.decode(reader)); break;
          case 36: builder.wifi_mlo_link_0_ap_mac_address_end(StringValue.ADAPTER.decode(reader)); break;
          case 37: builder.wifi_mlo_link_0_rssi_end(Int32Value.ADAPTER.decode(reader)); break;
          case 38: builder.wifi_mlo_link_0_rx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 39: builder.wifi_mlo_link_0_tx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 40: builder.wifi_mlo_link_1_id_end(Int32Value.ADAPTER.decode(reader)); break;
          case 41: builder.wifi_mlo_link_1_state_end(Int32Value.ADAPTER.decode(reader)); break;
          case 42: builder.wifi_mlo_link_1_band_end(Int32Value.ADAPTER.decode(reader)); break;
          case 43: builder.wifi_mlo_link_1_channel_end(Int32Value.ADAPTER.decode(reader)); break;
          case 44: builder.wifi_mlo_link_1_ap_mac_address_end(StringValue.ADAPTER.decode(reader)); break;
          case 45: builder.wifi_mlo_link_1_rssi_end(Int32Value.ADAPTER.decode(reader)); break;
          case 46: builder.wifi_mlo_link_1_rx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 47: builder.wifi_mlo_link_1_tx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 48: builder.wifi_mlo_link_2_id_end(Int32Value.ADAPTER.decode(reader)); break;
          case 49: builder.wifi_mlo_link_2_state_end(Int32Value.ADAPTER.decode(reader)); break;
          case 50: builder.wifi_mlo_link_2_band_end(Int32Value.ADAPTER.decode(reader)); break;
          case 51: builder.wifi_mlo_link_2_channel_end(Int32Value.ADAPTER.decode(reader)); break;
          case 52: builder.wifi_mlo_link_2_ap_mac_address_end(StringValue.ADAPTER.decode(reader)); break;
          case 53: builder.wifi_mlo_link_2_rssi_end(Int32Value.ADAPTER.decode(reader)); break;
          case 54: builder.wifi_mlo_link_2_rx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          case 55: builder.wifi_mlo_link_2_tx_link_speed_end(Int32Value.ADAPTER.decode(reader)); break;
          // Any tag without a case above, such as 3, 14 or anything above 55, is read according to
          // its own wire encoding rather than discarded, so encode can later write it back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // rawProtoAdapter decodes the raw value for that encoding, whether a varint, a
            // fixed-width number or a length-delimited byte run. It consumes exactly the field's
            // bytes, so the next nextTag call starts on a field boundary.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Records the tag, encoding and value in the builder's unknown-field buffer, which
            // build() turns into the message's unknown bytes.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bracket opened by beginMessage; it must come after the loop and use the same
      // token.
      reader.endMessage(token);
      // An IOException from the reader propagates before this point, so decode never returns a
      // partly decoded WifiEnd.
      return builder.build();
    }

    /**
     * Returns a redacted copy built from newBuilder, leaving the input unchanged. None of this
     * class's own annotations marks a field as redacted, so every field is kept, and only the
     * nested values pass through their adapters' redact.
     */
    @Override
    public WifiEnd redact(WifiEnd value) {
      // Starts from a full copy, unknown fields included, and overwrites slots in the builder
      // rather than in the immutable message.
      Builder builder = value.newBuilder();
      // Null slots are skipped because there is nothing to redact. A present value is replaced by
      // whatever its own adapter's redact returns.
      if (builder.wifi_state_end != null) builder.wifi_state_end = Int32Value.ADAPTER.redact(builder.wifi_state_end);
      if (builder.wifi_type_end != null) builder.wifi_type_end = Int32Value.ADAPTER.redact(builder.wifi_type_end);
      if (builder.wifi_speed_end != null) builder.wifi_speed_end = Int32Value.ADAPTER.redact(builder.wifi_speed_end);
      if (builder.wifi_bssid_end != null) builder.wifi_bssid_end = StringValue.ADAPTER.redact(builder.wifi_bssid_end);
      if (builder.wifi_ssid_end != null) builder.wifi_ssid_end = StringValue.ADAPTER.redact(builder.wifi_ssid_end);
      if (builder.wifi_rssi_end != null) builder.wifi_rssi_end = Int32Value.ADAPTER.redact(builder.wifi_rssi_end);
      if (builder.wifi_frequency_end != null) builder.wifi_frequency_end = Int32Value.ADAPTER.redact(builder.wifi_frequency_end);
      if (builder.wifi_5G_compatible_end_backward_compatibility != null) builder.wifi_5G_compatible_end_backward_compatibility = Int32Value.ADAPTER.redact(builder.wifi_5G_compatible_end_backward_compatibility);
      if (builder.wifi_bandwidth_end != null) builder.wifi_bandwidth_end = Int32Value.ADAPTER.redact(builder.wifi_bandwidth_end);
      if (builder.wifi_distance_end != null) builder.wifi_distance_end = Int32Value.ADAPTER.redact(builder.wifi_distance_end);
      if (builder.wifi_channel_end != null) builder.wifi_channel_end = Int32Value.ADAPTER.redact(builder.wifi_channel_end);
      if (builder.wifi_band_end != null) builder.wifi_band_end = Int32Value.ADAPTER.redact(builder.wifi_band_end);
      if (builder.wifi_5G_compatible_end != null) builder.wifi_5G_compatible_end = BoolValue.ADAPTER.redact(builder.wifi_5G_compatible_end);
      if (builder.wifi_hidden_ssid_end != null) builder.wifi_hidden_ssid_end = BoolValue.ADAPTER.redact(builder.wifi_hidden_ssid_end);
      if (builder.wifi_security_id_end != null) builder.wifi_security_id_end = Int32Value.ADAPTER.redact(builder.wifi_security_id_end);
      if (builder.wifi_gateway_address_end != null) builder.wifi_gateway_address_end = StringValue.ADAPTER.redact(builder.wifi_gateway_address_end);
      if (builder.wifi_station_rx_phy_speed_end != null) builder.wifi_station_rx_phy_speed_end = Int32Value.ADAPTER.redact(builder.wifi_station_rx_phy_speed_end);
      if (builder.wifi_station_tx_phy_speed_end != null) builder.wifi_station_tx_phy_speed_end = Int32Value.ADAPTER.redact(builder.wifi_station_tx_phy_speed_end);
      if (builder.wifi_station_max_rx_phy_speed_end != null) builder.wifi_station_max_rx_phy_speed_end = Int32Value.ADAPTER.redact(builder.wifi_station_max_rx_phy_speed_end);
      if (builder.wifi_station_max_tx_phy_speed_end != null) builder.wifi_station_max_tx_phy_speed_end = Int32Value.ADAPTER.redact(builder.wifi_station_max_tx_phy_speed_end);
      if (builder.wifi_station_rx_performance_rate_end != null) builder.wifi_station_rx_performance_rate_end = DoubleValue.ADAPTER.redact(builder.wifi_station_rx_performance_rate_end);
      if (builder.wifi_station_tx_performance_rate_end != null) builder.wifi_station_tx_performance_rate_end = DoubleValue.ADAPTER.redact(builder.wifi_station_tx_performance_rate_end);
      if (builder.wifi_neighbour_count_end != null) builder.wifi_neighbour_count_end = Int32Value.ADAPTER.redact(builder.wifi_neighbour_count_end);
      if (builder.wifi_station_standard_end != null) builder.wifi_station_standard_end = Int32Value.ADAPTER.redact(builder.wifi_station_standard_end);
      if (builder.wifi_station_signal_strength_loss_end != null) builder.wifi_station_signal_strength_loss_end = DoubleValue.ADAPTER.redact(builder.wifi_station_signal_strength_loss_end);
      if (builder.wifi_station_local_signal_quality_loss_end != null) builder.wifi_station_local_signal_quality_loss_end = DoubleValue.ADAPTER.redact(builder.wifi_station_local_signal_quality_loss_end);
      if (builder.wifi_central_channel_end != null) builder.wifi_central_channel_end = Int32Value.ADAPTER.redact(builder.wifi_central_channel_end);
      if (builder.wifi_24G_compatible_end != null) builder.wifi_24G_compatible_end = BoolValue.ADAPTER.redact(builder.wifi_24G_compatible_end);
      if (builder.wifi_6G_compatible_end != null) builder.wifi_6G_compatible_end = BoolValue.ADAPTER.redact(builder.wifi_6G_compatible_end);
      if (builder.wifi_mlo_link_0_id_end != null) builder.wifi_mlo_link_0_id_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_id_end);
      if (builder.wifi_mlo_link_0_state_end != null) builder.wifi_mlo_link_0_state_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_state_end);
      if (builder.wifi_mlo_link_0_band_end != null) builder.wifi_mlo_link_0_band_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_band_end);
      if (builder.wifi_mlo_link_0_channel_end != null) builder.wifi_mlo_link_0_channel_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_channel_end);
      if (builder.wifi_mlo_link_0_ap_mac_address_end != null) builder.wifi_mlo_link_0_ap_mac_address_end = StringValue.ADAPTER.redact(builder.wifi_mlo_link_0_ap_mac_address_end);
      if (builder.wifi_mlo_link_0_rssi_end != null) builder.wifi_mlo_link_0_rssi_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_rssi_end);
      if (builder.wifi_mlo_link_0_rx_link_speed_end != null) builder.wifi_mlo_link_0_rx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_rx_link_speed_end);
      if (builder.wifi_mlo_link_0_tx_link_speed_end != null) builder.wifi_mlo_link_0_tx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_tx_link_speed_end);
      if (builder.wifi_mlo_link_1_id_end != null) builder.wifi_mlo_link_1_id_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_id_end);
      if (builder.wifi_mlo_link_1_state_end != null) builder.wifi_mlo_link_1_state_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_state_end);
      if (builder.wifi_mlo_link_1_band_end != null) builder.wifi_mlo_link_1_band_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_band_end);
      if (builder.wifi_mlo_link_1_channel_end != null) builder.wifi_mlo_link_1_channel_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_channel_end);
      if (builder.wifi_mlo_link_1_ap_mac_address_end != null) builder.wifi_mlo_link_1_ap_mac_address_end = StringValue.ADAPTER.redact(builder.wifi_mlo_link_1_ap_mac_address_end);
      if (builder.wifi_mlo_link_1_rssi_end != null) builder.wifi_mlo_link_1_rssi_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_rssi_end);
      if (builder.wifi_mlo_link_1_rx_link_speed_end != null) builder.wifi_mlo_link_1_rx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_rx_link_speed_end);
      if (builder.wifi_mlo_link_1_tx_link_speed_end != null) builder.wifi_mlo_link_1_tx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_tx_link_speed_end);
      if (builder.wifi_mlo_link_2_id_end != null) builder.wifi_mlo_link_2_id_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_id_end);
      if (builder.wifi_mlo_link_2_state_end != null) builder.wifi_mlo_link_2_state_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_state_end);
      if (builder.wifi_mlo_link_2_band_end != null) builder.wifi_mlo_link_2_band_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_band_end);
      if (builder.wifi_mlo_link_2_channel_end != null) builder.wifi_mlo_link_2_channel_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_channel_end);
      if (builder.wifi_mlo_link_2_ap_mac_address_end != null) builder.wifi_mlo_link_2_ap_mac_address_end = StringValue.ADAPTER.redact(builder.wifi_mlo_link_2_ap_mac_address_end);
      if (builder.wifi_mlo_link_2_rssi_end != null) builder.wifi_mlo_link_2_rssi_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_rssi_end);
      if (builder.wifi_mlo_link_2_rx_link_speed_end != null) builder.wifi_mlo_link_2_rx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_rx_link_speed_end);
      if (builder.wifi_mlo_link_2_tx_link_speed_end != null) builder.wifi_mlo_link_2_tx_link_speed_end = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_tx_link_speed_end);
      // Drops the unknown bytes from the copy. Since equals compares unknown fields first, a
      // redacted copy is unequal to any original that carried unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of WifiEnd, used by callers, by newBuilder and by decode. Slots start null
   * and setters return this for chaining. build() may be called more than once, and each call
   * makes a new message from the current slots.
   */
  public static final class Builder extends Message.Builder<WifiEnd, Builder> {
    /**
     * Slots are public and unchecked. They can be set directly, as newBuilder and redact do, or
     * through the setters below; both routes store the same reference.
     */
    public Int32Value wifi_state_end;

    public Int32Value wifi_type_end;

    public Int32Value wifi_speed_end;

    public StringValue wifi_bssid_end;

    public StringValue wifi_ssid_end;

    public Int32Value wifi_rssi_end;

    public Int32Value wifi_frequency_end;

    public Int32Value wifi_5G_compatible_end_backward_compatibility;

    public Int32Value wifi_bandwidth_end;

    public Int32Value wifi_distance_end;

    public Int32Value wifi_channel_end;

    public Int32Value wifi_band_end;

    public BoolValue wifi_5G_compatible_end;

    public BoolValue wifi_hidden_ssid_end;

    public Int32Value wifi_security_id_end;

    public StringValue wifi_gateway_address_end;

    public Int32Value wifi_station_rx_phy_speed_end;

    public Int32Value wifi_station_tx_phy_speed_end;

    public Int32Value wifi_station_max_rx_phy_speed_end;

    public Int32Value wifi_station_max_tx_phy_speed_end;

    public DoubleValue wifi_station_rx_performance_rate_end;

    public DoubleValue wifi_station_tx_performance_rate_end;

    public Int32Value wifi_neighbour_count_end;

    public Int32Value wifi_station_standard_end;

    public DoubleValue wifi_station_signal_strength_loss_end;

    public DoubleValue wifi_station_local_signal_quality_loss_end;

    public Int32Value wifi_central_channel_end;

    public BoolValue wifi_24G_compatible_end;

    public BoolValue wifi_6G_compatible_end;

    public Int32Value wifi_mlo_link_0_id_end;

    public Int32Value wifi_mlo_link_0_state_end;

    public Int32Value wifi_mlo_link_0_band_end;

    public Int32Value wifi_mlo_link_0_channel_end;

    public StringValue wifi_mlo_link_0_ap_mac_address_end;

    public Int32Value wifi_mlo_link_0_rssi_end;

    public Int32Value wifi_mlo_link_0_rx_link_speed_end;

    public Int32Value wifi_mlo_link_0_tx_link_speed_end;

    public Int32Value wifi_mlo_link_1_id_end;

    public Int32Value wifi_mlo_link_1_state_end;

    public Int32Value wifi_mlo_link_1_band_end;

    public Int32Value wifi_mlo_link_1_channel_end;

    public StringValue wifi_mlo_link_1_ap_mac_address_end;

    public Int32Value wifi_mlo_link_1_rssi_end;

    public Int32Value wifi_mlo_link_1_rx_link_speed_end;

    public Int32Value wifi_mlo_link_1_tx_link_speed_end;

    public Int32Value wifi_mlo_link_2_id_end;

    public Int32Value wifi_mlo_link_2_state_end;

    public Int32Value wifi_mlo_link_2_band_end;

    public Int32Value wifi_mlo_link_2_channel_end;

    public StringValue wifi_mlo_link_2_ap_mac_address_end;

    public Int32Value wifi_mlo_link_2_rssi_end;

    public Int32Value wifi_mlo_link_2_rx_link_speed_end;

    public Int32Value wifi_mlo_link_2_tx_link_speed_end;

    /**
     * Each setter stores its argument, null included, and returns this so calls chain, for example
     * new Builder().wifi_state_end(a).wifi_rssi_end(b).build(). Passing null clears a value that
     * newBuilder copied in.
     */
    public Builder wifi_state_end(Int32Value wifi_state_end) {
      this.wifi_state_end = wifi_state_end;
      return this;
    }

    public Builder wifi_type_end(Int32Value wifi_type_end) {
      this.wifi_type_end = wifi_type_end;
      return this;
    }

    public Builder wifi_speed_end(Int32Value wifi_speed_end) {
      this.wifi_speed_end = wifi_speed_end;
      return this;
    }

    public Builder wifi_bssid_end(StringValue wifi_bssid_end) {
      this.wifi_bssid_end = wifi_bssid_end;
      return this;
    }

    public Builder wifi_ssid_end(StringValue wifi_ssid_end) {
      this.wifi_ssid_end = wifi_ssid_end;
      return this;
    }

    public Builder wifi_rssi_end(Int32Value wifi_rssi_end) {
      this.wifi_rssi_end = wifi_rssi_end;
      return this;
    }

    public Builder wifi_frequency_end(Int32Value wifi_frequency_end) {
      this.wifi_frequency_end = wifi_frequency_end;
      return this;
    }

    /**
     * Sets only the tag-9 Int32Value; it does not touch wifi_5G_compatible_end at tag 15.
     */
    public Builder wifi_5G_compatible_end_backward_compatibility(Int32Value wifi_5G_compatible_end_backward_compatibility) {
      this.wifi_5G_compatible_end_backward_compatibility = wifi_5G_compatible_end_backward_compatibility;
      return this;
    }

    public Builder wifi_bandwidth_end(Int32Value wifi_bandwidth_end) {
      this.wifi_bandwidth_end = wifi_bandwidth_end;
      return this;
    }

    public Builder wifi_distance_end(Int32Value wifi_distance_end) {
      this.wifi_distance_end = wifi_distance_end;
      return this;
    }

    public Builder wifi_channel_end(Int32Value wifi_channel_end) {
      this.wifi_channel_end = wifi_channel_end;
      return this;
    }

    public Builder wifi_band_end(Int32Value wifi_band_end) {
      this.wifi_band_end = wifi_band_end;
      return this;
    }

    public Builder wifi_5G_compatible_end(BoolValue wifi_5G_compatible_end) {
      this.wifi_5G_compatible_end = wifi_5G_compatible_end;
      return this;
    }

    public Builder wifi_hidden_ssid_end(BoolValue wifi_hidden_ssid_end) {
      this.wifi_hidden_ssid_end = wifi_hidden_ssid_end;
      return this;
    }

    public Builder wifi_security_id_end(Int32Value wifi_security_id_end) {
      this.wifi_security_id_end = wifi_security_id_end;
      return this;
    }

    public Builder wifi_gateway_address_end(StringValue wifi_gateway_address_end) {
      this.wifi_gateway_address_end = wifi_gateway_address_end;
      return this;
    }

    public Builder wifi_station_rx_phy_speed_end(Int32Value wifi_station_rx_phy_speed_end) {
      this.wifi_station_rx_phy_speed_end = wifi_station_rx_phy_speed_end;
      return this;
    }

    public Builder wifi_station_tx_phy_speed_end(Int32Value wifi_station_tx_phy_speed_end) {
      this.wifi_station_tx_phy_speed_end = wifi_station_tx_phy_speed_end;
      return this;
    }

    public Builder wifi_station_max_rx_phy_speed_end(Int32Value wifi_station_max_rx_phy_speed_end) {
      this.wifi_station_max_rx_phy_speed_end = wifi_station_max_rx_phy_speed_end;
      return this;
    }

    public Builder wifi_station_max_tx_phy_speed_end(Int32Value wifi_station_max_tx_phy_speed_end) {
      this.wifi_station_max_tx_phy_speed_end = wifi_station_max_tx_phy_speed_end;
      return this;
    }

    public Builder wifi_station_rx_performance_rate_end(DoubleValue wifi_station_rx_performance_rate_end) {
      this.wifi_station_rx_performance_rate_end = wifi_station_rx_performance_rate_end;
      return this;
    }

    public Builder wifi_station_tx_performance_rate_end(DoubleValue wifi_station_tx_performance_rate_end) {
      this.wifi_station_tx_performance_rate_end = wifi_station_tx_performance_rate_end;
      return this;
    }

    public Builder wifi_neighbour_count_end(Int32Value wifi_neighbour_count_end) {
      this.wifi_neighbour_count_end = wifi_neighbour_count_end;
      return this;
    }

    public Builder wifi_station_standard_end(Int32Value wifi_station_standard_end) {
      this.wifi_station_standard_end = wifi_station_standard_end;
      return this;
    }

    public Builder wifi_station_signal_strength_loss_end(DoubleValue wifi_station_signal_strength_loss_end) {
      this.wifi_station_signal_strength_loss_end = wifi_station_signal_strength_loss_end;
      return this;
    }

    public Builder wifi_station_local_signal_quality_loss_end(DoubleValue wifi_station_local_signal_quality_loss_end) {
      this.wifi_station_local_signal_quality_loss_end = wifi_station_local_signal_quality_loss_end;
      return this;
    }

    public Builder wifi_central_channel_end(Int32Value wifi_central_channel_end) {
      this.wifi_central_channel_end = wifi_central_channel_end;
      return this;
    }

    public Builder wifi_24G_compatible_end(BoolValue wifi_24G_compatible_end) {
      this.wifi_24G_compatible_end = wifi_24G_compatible_end;
      return this;
    }

    public Builder wifi_6G_compatible_end(BoolValue wifi_6G_compatible_end) {
      this.wifi_6G_compatible_end = wifi_6G_compatible_end;
      return this;
    }

    /**
     * The block setters mirror the tag blocks: each index has its own eight setters. Nothing
     * checks that a block is filled completely or in any order.
     */
    public Builder wifi_mlo_link_0_id_end(Int32Value wifi_mlo_link_0_id_end) {
      this.wifi_mlo_link_0_id_end = wifi_mlo_link_0_id_end;
      return this;
    }

    public Builder wifi_mlo_link_0_state_end(Int32Value wifi_mlo_link_0_state_end) {
      this.wifi_mlo_link_0_state_end = wifi_mlo_link_0_state_end;
      return this;
    }

    public Builder wifi_mlo_link_0_band_end(Int32Value wifi_mlo_link_0_band_end) {
      this.wifi_mlo_link_0_band_end = wifi_mlo_link_0_band_end;
      return this;
    }

    public Builder wifi_mlo_link_0_channel_end(Int32Value wifi_mlo_link_0_channel_end) {
      this.wifi_mlo_link_0_channel_end = wifi_mlo_link_0_channel_end;
      return this;
    }

    public Builder wifi_mlo_link_0_ap_mac_address_end(StringValue wifi_mlo_link_0_ap_mac_address_end) {
      this.wifi_mlo_link_0_ap_mac_address_end = wifi_mlo_link_0_ap_mac_address_end;
      return this;
    }

    public Builder wifi_mlo_link_0_rssi_end(Int32Value wifi_mlo_link_0_rssi_end) {
      this.wifi_mlo_link_0_rssi_end = wifi_mlo_link_0_rssi_end;
      return this;
    }

    public Builder wifi_mlo_link_0_rx_link_speed_end(Int32Value wifi_mlo_link_0_rx_link_speed_end) {
      this.wifi_mlo_link_0_rx_link_speed_end = wifi_mlo_link_0_rx_link_speed_end;
      return this;
    }

    public Builder wifi_mlo_link_0_tx_link_speed_end(Int32Value wifi_mlo_link_0_tx_link_speed_end) {
      this.wifi_mlo_link_0_tx_link_speed_end = wifi_mlo_link_0_tx_link_speed_end;
      return this;
    }

    public Builder wifi_mlo_link_1_id_end(Int32Value wifi_mlo_link_1_id_end) {
      this.wifi_mlo_link_1_id_end = wifi_mlo_link_1_id_end;
      return this;
    }

    public Builder wifi_mlo_link_1_state_end(Int32Value wifi_mlo_link_1_state_end) {
      this.wifi_mlo_link_1_state_end = wifi_mlo_link_1_state_end;
      return this;
    }

    public Builder wifi_mlo_link_1_band_end(Int32Value wifi_mlo_link_1_band_end) {
      this.wifi_mlo_link_1_band_end = wifi_mlo_link_1_band_end;
      return this;
    }

    public Builder wifi_mlo_link_1_channel_end(Int32Value wifi_mlo_link_1_channel_end) {
      this.wifi_mlo_link_1_channel_end = wifi_mlo_link_1_channel_end;
      return this;
    }

    public Builder wifi_mlo_link_1_ap_mac_address_end(StringValue wifi_mlo_link_1_ap_mac_address_end) {
      this.wifi_mlo_link_1_ap_mac_address_end = wifi_mlo_link_1_ap_mac_address_end;
      return this;
    }

    public Builder wifi_mlo_link_1_rssi_end(Int32Value wifi_mlo_link_1_rssi_end) {
      this.wifi_mlo_link_1_rssi_end = wifi_mlo_link_1_rssi_end;
      return this;
    }

    public Builder wifi_mlo_link_1_rx_link_speed_end(Int32Value wifi_mlo_link_1_rx_link_speed_end) {
      this.wifi_mlo_link_1_rx_link_speed_end = wifi_mlo_link_1_rx_link_speed_end;
      return this;
    }

    public Builder wifi_mlo_link_1_tx_link_speed_end(Int32Value wifi_mlo_link_1_tx_link_speed_end) {
      this.wifi_mlo_link_1_tx_link_speed_end = wifi_mlo_link_1_tx_link_speed_end;
      return this;
    }

    public Builder wifi_mlo_link_2_id_end(Int32Value wifi_mlo_link_2_id_end) {
      this.wifi_mlo_link_2_id_end = wifi_mlo_link_2_id_end;
      return this;
    }

    public Builder wifi_mlo_link_2_state_end(Int32Value wifi_mlo_link_2_state_end) {
      this.wifi_mlo_link_2_state_end = wifi_mlo_link_2_state_end;
      return this;
    }

    public Builder wifi_mlo_link_2_band_end(Int32Value wifi_mlo_link_2_band_end) {
      this.wifi_mlo_link_2_band_end = wifi_mlo_link_2_band_end;
      return this;
    }

    public Builder wifi_mlo_link_2_channel_end(Int32Value wifi_mlo_link_2_channel_end) {
      this.wifi_mlo_link_2_channel_end = wifi_mlo_link_2_channel_end;
      return this;
    }

    public Builder wifi_mlo_link_2_ap_mac_address_end(StringValue wifi_mlo_link_2_ap_mac_address_end) {
      this.wifi_mlo_link_2_ap_mac_address_end = wifi_mlo_link_2_ap_mac_address_end;
      return this;
    }

    public Builder wifi_mlo_link_2_rssi_end(Int32Value wifi_mlo_link_2_rssi_end) {
      this.wifi_mlo_link_2_rssi_end = wifi_mlo_link_2_rssi_end;
      return this;
    }

    public Builder wifi_mlo_link_2_rx_link_speed_end(Int32Value wifi_mlo_link_2_rx_link_speed_end) {
      this.wifi_mlo_link_2_rx_link_speed_end = wifi_mlo_link_2_rx_link_speed_end;
      return this;
    }

    public Builder wifi_mlo_link_2_tx_link_speed_end(Int32Value wifi_mlo_link_2_tx_link_speed_end) {
      this.wifi_mlo_link_2_tx_link_speed_end = wifi_mlo_link_2_tx_link_speed_end;
      return this;
    }

    /**
     * Creates the immutable message from the current slots. The argument order must match the full
     * constructor exactly; because most slots share a type, a misordered list would still compile.
     */
    @Override
    public WifiEnd build() {
      // super.buildUnknownFields() supplies the unknown bytes added through addUnknownField or
      // addUnknownFields. This is how values kept by decode, or copied by newBuilder, reach the
      // new message.
      return new WifiEnd(wifi_state_end, wifi_type_end, wifi_speed_end, wifi_bssid_end, wifi_ssid_end, wifi_rssi_end, wifi_frequency_end, wifi_5G_compatible_end_backward_compatibility, wifi_bandwidth_end, wifi_distance_end, wifi_channel_end, wifi_band_end, wifi_5G_compatible_end, wifi_hidden_ssid_end, wifi_security_id_end, wifi_gateway_address_end, wifi_station_rx_phy_speed_end, wifi_station_tx_phy_speed_end, wifi_station_max_rx_phy_speed_end, wifi_station_max_tx_phy_speed_end, wifi_station_rx_performance_rate_end, wifi_station_tx_performance_rate_end, wifi_neighbour_count_end, wifi_station_standard_end, wifi_station_signal_strength_loss_end, wifi_station_local_signal_quality_loss_end, wifi_central_channel_end, wifi_24G_compatible_end, wifi_6G_compatible_end, wifi_mlo_link_0_id_end, wifi_mlo_link_0_state_end, wifi_mlo_link_0_band_end, wifi_mlo_link_0_channel_end, wifi_mlo_link_0_ap_mac_address_end, wifi_mlo_link_0_rssi_end, wifi_mlo_link_0_rx_link_speed_end, wifi_mlo_link_0_tx_link_speed_end, wifi_mlo_link_1_id_end, wifi_mlo_link_1_state_end, wifi_mlo_link_1_band_end, wifi_mlo_link_1_channel_end, wifi_mlo_link_1_ap_mac_address_end, wifi_mlo_link_1_rssi_end, wifi_mlo_link_1_rx_link_speed_end, wifi_mlo_link_1_tx_link_speed_end, wifi_mlo_link_2_id_end, wifi_mlo_link_2_state_end, wifi_mlo_link_2_band_end, wifi_mlo_link_2_channel_end, wifi_mlo_link_2_ap_mac_address_end, wifi_mlo_link_2_rssi_end, wifi_mlo_link_2_rx_link_speed_end, wifi_mlo_link_2_tx_link_speed_end, super.buildUnknownFields());
    }
  }
}
