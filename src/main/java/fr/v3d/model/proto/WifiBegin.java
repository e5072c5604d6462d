/*
 * Defines an immutable protobuf message whose 51 fields hold Wi-Fi readings as Int32Value,
 * StringValue, BoolValue or DoubleValue wrapper messages, so each reading can be absent (null)
 * instead of defaulting to zero. Values enter through the Builder, whose build() hands them and
 * any collected unknown-field bytes to the full constructor; newBuilder() reverses that for edits.
 * The nested ProtoAdapter sizes and writes instances in ascending tag order, reads them back into
 * a Builder, and redacts copies through the same Builder. Tags it does not recognise survive as
 * raw unknown-field bytes and are written out again after the known fields.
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

public final class WifiBegin extends Message<WifiBegin, WifiBegin.Builder> {
  /**
   * Single shared codec for this message; every instance passes it to the Message superclass, and
   * callers use it to encode, decode or redact. It is declared before any instance can exist, so
   * the constructor's super(ADAPTER, ...) never sees null.
   */
  public static final ProtoAdapter<WifiBegin> ADAPTER = new ProtoAdapter_WifiBegin();

  /**
   * Fixed serialization version for Java serialization of the message object; changing it would
   * make previously serialized instances unreadable by this class.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Tag 1 on the wire, written through the Int32Value adapter named in the annotation. The tag
   * numbers in these annotations must match the tags used in the adapter's encode, decode and
   * encodedSize cases, or reflective and hand-written paths would disagree about the wire layout.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_state;

  /**
   * Tag 2, an Int32Value wrapper. Like every field here, null means the value was never set, and
   * encode then writes nothing for it rather than a zero.
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_type;

  /**
   * Tag 4 follows tag 2 directly: no field declares tag 3, so a tag 3 entry in incoming bytes
   * reaches decode's default branch and is preserved as an unknown field instead of being dropped.
   */
  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_speed;

  /**
   * Tag 5, carried as a StringValue message rather than a bare string, so an absent value (null)
   * stays distinct from an empty string after a round trip.
   */
  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_bssid;

  /**
   * Tag 6, another StringValue wrapper; it has the same null-means-absent rule, and toString
   * prints it when present, so logging an instance exposes its content.
   */
  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_ssid;

  /**
   * Tag 7, an Int32Value; wrapping the integer lets a reading of 0 be sent explicitly, which a
   * plain proto3 int32 field would omit as the default.
   */
  @WireField(
      tag = 7,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_rssi;

  /**
   * Tag 8, an Int32Value reading; the message applies no unit or range check to it, so any int the
   * wrapper holds is accepted.
   */
  @WireField(
      tag = 8,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_frequency;

  /**
   * Tag 9 holds an Int32Value, while the similarly named wifi_5G_compatible at tag 14 holds a
   * BoolValue; the two are independent fields and setting one never fills the other.
   */
  @WireField(
      tag = 9,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_5G_compatible_backward_compatibility;

  /**
   * Tag 10, an Int32Value; the tags from 7 through 13 are all Int32Value wrappers, so their size,
   * encode, decode and redact lines all go through Int32Value.ADAPTER.
   */
  @WireField(
      tag = 10,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_bandwidth;

  /**
   * Tag 11, an Int32Value; negative values are stored as given, since this class never inspects
   * the wrapped number.
   */
  @WireField(
      tag = 11,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_distance;

  /**
   * Tag 12, an Int32Value; unrelated to wifi_central_channel at tag 26 as far as this class is
   * concerned, and the two are never cross-checked.
   */
  @WireField(
      tag = 12,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_channel;

  /**
   * Tag 13, the last Int32Value before the first BoolValue field; keeping tags contiguous here
   * means decode's switch covers 5 through 52 without gaps.
   */
  @WireField(
      tag = 13,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_band;

  /**
   * Tag 14, a BoolValue wrapper, which gives three states: null (unknown), false and true, rather
   * than the two a plain boolean would allow.
   */
  @WireField(
      tag = 14,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_5G_compatible;

  /**
   * Tag 15, a BoolValue; like the other wrappers it is encoded as a nested length-delimited
   * message under its own tag.
   */
  @WireField(
      tag = 15,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_hidden_ssid;

  /**
   * Tag 16, an Int32Value; this class treats it as an opaque number and assigns no meaning to
   * particular values.
   */
  @WireField(
      tag = 16,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_security_id;

  /**
   * Tag 17, a StringValue; the text is carried as-is, with no parsing or format check on the
   * string inside.
   */
  @WireField(
      tag = 17,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_gateway_address;

  /**
   * Tag 18 begins four consecutive Int32Value fields (tags 18 to 21) for current and maximum rx/tx
   * rates; no ordering between current and maximum is enforced.
   */
  @WireField(
      tag = 18,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_rx_phy_speed;

  /**
   * Tag 19, the tx counterpart of tag 18, stored independently.
   */
  @WireField(
      tag = 19,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_tx_phy_speed;

  /**
   * Tag 20, an Int32Value; nothing compares it with tag 18, so a current value above this one is
   * accepted.
   */
  @WireField(
      tag = 20,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_max_rx_phy_speed;

  /**
   * Tag 21, closing the group of four Int32Value rate fields that started at tag 18.
   */
  @WireField(
      tag = 21,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_max_tx_phy_speed;

  /**
   * Tag 22 is one of only two DoubleValue fields (with tag 23); their size, encode, decode and
   * redact lines use DoubleValue.ADAPTER, so changing the type here requires changing all four
   * places.
   */
  @WireField(
      tag = 22,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_rx_performance_rate;

  /**
   * Tag 23, the tx partner of tag 22, also a DoubleValue; non-finite doubles are stored unchanged
   * by this class.
   */
  @WireField(
      tag = 23,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue wifi_station_tx_performance_rate;

  /**
   * Tag 24, an Int32Value count; a zero count is distinct from an absent one because the wrapper
   * can be null.
   */
  @WireField(
      tag = 24,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_neighbour_count;

  /**
   * Tag 25, an Int32Value kept as an opaque number.
   */
  @WireField(
      tag = 25,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_station_standard;

  /**
   * Tag 26, an Int32Value; see wifi_channel at tag 12 for the unrelated field with a similar name.
   */
  @WireField(
      tag = 26,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_central_channel;

  /**
   * Tags 27 and 28 are BoolValue fields alongside tag 14, giving three independent tri-state
   * flags; nothing requires at least one of them to be true.
   */
  @WireField(
      tag = 27,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_24G_compatible;

  /**
   * Tag 28, a BoolValue; the last field before the three repeated eight-field link blocks that
   * fill tags 29 to 52.
   */
  @WireField(
      tag = 28,
      adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
  )
  public final BoolValue wifi_6G_compatible;

  /**
   * Tags 29 to 36 form block 0 of three identically shaped blocks: id, state, band, channel,
   * ap_mac_address, rssi, rx_link_speed, tx_link_speed. A field's tag is 29 + 8 * block +
   * position, e.g. block 2 rssi (position 5) gives 29 + 16 + 5 = 50.
   */
  @WireField(
      tag = 29,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_id;

  /**
   * Tag 30, block 0 position 1, an Int32Value.
   */
  @WireField(
      tag = 30,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_state;

  /**
   * Tag 31, block 0 position 2, an Int32Value.
   */
  @WireField(
      tag = 31,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_band;

  /**
   * Tag 32, block 0 position 3, an Int32Value.
   */
  @WireField(
      tag = 32,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_channel;

  /**
   * Tag 33, block 0 position 4, and the only StringValue in each block; positions 4 in blocks 1
   * and 2 are tags 41 and 49.
   */
  @WireField(
      tag = 33,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_0_ap_mac_address;

  /**
   * Tag 34, block 0 position 5, an Int32Value.
   */
  @WireField(
      tag = 34,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_rssi;

  /**
   * Tag 35, block 0 position 6, an Int32Value.
   */
  @WireField(
      tag = 35,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_rx_link_speed;

  /**
   * Tag 36, block 0 position 7 and the last of block 0.
   */
  @WireField(
      tag = 36,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_0_tx_link_speed;

  /**
   * Tag 37 begins block 1 (29 + 8 * 1 + 0); the blocks are stored as separate flat fields, so
   * nothing ties block 1 to being filled only when block 0 is.
   */
  @WireField(
      tag = 37,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_id;

  @WireField(
      tag = 38,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_state;

  @WireField(
      tag = 39,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_band;

  @WireField(
      tag = 40,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_channel;

  /**
   * Tag 41 = 29 + 8 + 4, the StringValue slot of block 1.
   */
  @WireField(
      tag = 41,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_1_ap_mac_address;

  @WireField(
      tag = 42,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_rssi;

  @WireField(
      tag = 43,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_rx_link_speed;

  @WireField(
      tag = 44,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_1_tx_link_speed;

  /**
   * Tag 45 begins block 2 (29 + 16 + 0), the last block; adding a fourth block would need tags
   * from 53 onward in every adapter method.
   */
  @WireField(
      tag = 45,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_id;

  @WireField(
      tag = 46,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_state;

  @WireField(
      tag = 47,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_band;

  @WireField(
      tag = 48,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_channel;

  /**
   * Tag 49 = 29 + 16 + 4, the StringValue slot of block 2.
   */
  @WireField(
      tag = 49,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue wifi_mlo_link_2_ap_mac_address;

  @WireField(
      tag = 50,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_rssi;

  @WireField(
      tag = 51,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_rx_link_speed;

  /**
   * Tag 52 is the highest tag declared; any higher tag in incoming bytes goes to decode's default
   * branch and is preserved as an unknown field.
   */
  @WireField(
      tag = 52,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value wifi_mlo_link_2_tx_link_speed;

  /**
   * Convenience constructor for building a message from known fields only; parameter order follows
   * tag order and must match the full constructor's, since every parameter is positional and most
   * share the type Int32Value.
   */
  public WifiBegin(Int32Value wifi_state, Int32Value wifi_type, Int32Value wifi_speed,
      StringValue wifi_bssid, StringValue wifi_ssid, Int32Value wifi_rssi,
      Int32Value wifi_frequency, Int32Value wifi_5G_compatible_backward_compatibility,
      Int32Value wifi_bandwidth, Int32Value wifi_distance, Int32Value wifi_channel,
      Int32Value wifi_band, BoolValue wifi_5G_compatible, BoolValue wifi_hidden_ssid,
      Int32Value wifi_security_id, StringValue wifi_gateway_address,
      Int32Value wifi_station_rx_phy_speed, Int32Value wifi_station_tx_phy_speed,
      Int32Value wifi_station_max_rx_phy_speed, Int32Value wifi_station_max_tx_phy_speed,
      DoubleValue wifi_station_rx_performance_rate, DoubleValue wifi_station_tx_performance_rate,
      Int32Value wifi_neighbour_count, Int32Value wifi_station_standard,
      Int32Value wifi_central_channel, BoolValue wifi_24G_compatible,
      BoolValue wifi_6G_compatible, Int32Value wifi_mlo_link_0_id,
      Int32Value wifi_mlo_link_0_state, Int32Value wifi_mlo_link_0_band,
      Int32Value wifi_mlo_link_0_channel, StringValue wifi_mlo_link_0_ap_mac_address,
      Int32Value wifi_mlo_link_0_rssi, Int32Value wifi_mlo_link_0_rx_link_speed,
      Int32Value wifi_mlo_link_0_tx_link_speed, Int32Value wifi_mlo_link_1_id,
      Int32Value wifi_mlo_link_1_state, Int32Value wifi_mlo_link_1_band,
      Int32Value wifi_mlo_link_1_channel, StringValue wifi_mlo_link_1_ap_mac_address,
      Int32Value wifi_mlo_link_1_rssi, Int32Value wifi_mlo_link_1_rx_link_speed,
      Int32Value wifi_mlo_link_1_tx_link_speed, Int32Value wifi_mlo_link_2_id,
      Int32Value wifi_mlo_link_2_state, Int32Value wifi_mlo_link_2_band,
      Int32Value wifi_mlo_link_2_channel, StringValue wifi_mlo_link_2_ap_mac_address,
      Int32Value wifi_mlo_link_2_rssi, Int32Value wifi_mlo_link_2_rx_link_speed,
      Int32Value wifi_mlo_link_2_tx_link_speed) {
    // Delegates with ByteString.EMPTY as the unknown fields, so an instance made this way carries
    // no extra bytes and encodedSize adds 0 for them.
    this(wifi_state, wifi_type, wifi_speed, wifi_bssid, wifi_ssid, wifi_rssi, wifi_frequency, wifi_5G_compatible_backward_compatibility, wifi_bandwidth, wifi_distance, wifi_channel, wifi_band, wifi_5G_compatible, wifi_hidden_ssid, wifi_security_id, wifi_gateway_address, wifi_station_rx_phy_speed, wifi_station_tx_phy_speed, wifi_station_max_rx_phy_speed, wifi_station_max_tx_phy_speed, wifi_station_rx_performance_rate, wifi_station_tx_performance_rate, wifi_neighbour_count, wifi_station_standard, wifi_central_channel, wifi_24G_compatible, wifi_6G_compatible, wifi_mlo_link_0_id, wifi_mlo_link_0_state, wifi_mlo_link_0_band, wifi_mlo_link_0_channel, wifi_mlo_link_0_ap_mac_address, wifi_mlo_link_0_rssi, wifi_mlo_link_0_rx_link_speed, wifi_mlo_link_0_tx_link_speed, wifi_mlo_link_1_id, wifi_mlo_link_1_state, wifi_mlo_link_1_band, wifi_mlo_link_1_channel, wifi_mlo_link_1_ap_mac_address, wifi_mlo_link_1_rssi, wifi_mlo_link_1_rx_link_speed, wifi_mlo_link_1_tx_link_speed, wifi_mlo_link_2_id, wifi_mlo_link_2_state, wifi_mlo_link_2_band, wifi_mlo_link_2_channel, wifi_mlo_link_2_ap_mac_address, wifi_mlo_link_2_rssi, wifi_mlo_link_2_rx_link_speed, wifi_mlo_link_2_tx_link_speed, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build() and by the delegating constructor; it stores
   * references as given and applies no null checks, so any field may be null to mean absent.
   */
  public WifiBegin(Int32Value wifi_state, Int32Value wifi_type, Int32Value wifi_speed,
      StringValue wifi_bssid, StringValue wifi_ssid, Int32Value wifi_rssi,
      Int32Value wifi_frequency, Int32Value wifi_5G_compatible_backward_compatibility,
      Int32Value wifi_bandwidth, Int32Value wifi_distance, Int32Value wifi_channel,
      Int32Value wifi_band, BoolValue wifi_5G_compatible, BoolValue wifi_hidden_ssid,
      Int32Value wifi_security_id, StringValue wifi_gateway_address,
      Int32Value wifi_station_rx_phy_speed, Int32Value wifi_station_tx_phy_speed,
      Int32Value wifi_station_max_rx_phy_speed, Int32Value wifi_station_max_tx_phy_speed,
      DoubleValue wifi_station_rx_performance_rate, DoubleValue wifi_station_tx_performance_rate,
      Int32Value wifi_neighbour_count, Int32Value wifi_station_standard,
      Int32Value wifi_central_channel, BoolValue wifi_24G_compatible,
      BoolValue wifi_6G_compatible, Int32Value wifi_mlo_link_0_id,
      Int32Value wifi_mlo_link_0_state, Int32Value wifi_mlo_link_0_band,
      Int32Value wifi_mlo_link_0_channel, StringValue wifi_mlo_link_0_ap_mac_address,
      Int32Value wifi_mlo_link_0_rssi, Int32Value wifi_mlo_link_0_rx_link_speed,
      Int32Value wifi_mlo_link_0_tx_link_speed, Int32Value wifi_mlo_link_1_id,
      Int32Value wifi_mlo_link_1_state, Int32Value wifi_mlo_link_1_band,
      Int32Value wifi_mlo_link_1_channel, StringValue wifi_mlo_link_1_ap_mac_address,
      Int32Value wifi_mlo_link_1_rssi, Int32Value wifi_mlo_link_1_rx_link_speed,
      Int32Value wifi_mlo_link_1_tx_link_speed, Int32Value wifi_mlo_link_2_id,
      Int32Value wifi_mlo_link_2_state, Int32Value wifi_mlo_link_2_band,
      Int32Value wifi_mlo_link_2_channel, StringValue wifi_mlo_link_2_ap_mac_address,
      Int32Value wifi_mlo_link_2_rssi, Int32Value wifi_mlo_link_2_rx_link_speed,
      Int32Value wifi_mlo_link_2_tx_link_speed, ByteString unknownFields) {
    // Hands the shared adapter and the unknown-field bytes to Message before any field is set;
    // unknownFields() later returns these bytes for equals, hashCode, size and encode.
    super(ADAPTER, unknownFields);
    // Plain reference assignments into final fields; the wrapper objects are shared with whoever
    // passed them in, not copied.
    this.wifi_state = wifi_state;
    this.wifi_type = wifi_type;
    this.wifi_speed = wifi_speed;
    this.wifi_bssid = wifi_bssid;
    this.wifi_ssid = wifi_ssid;
    this.wifi_rssi = wifi_rssi;
    this.wifi_frequency = wifi_frequency;
    this.wifi_5G_compatible_backward_compatibility = wifi_5G_compatible_backward_compatibility;
    this.wifi_bandwidth = wifi_bandwidth;
    this.wifi_distance = wifi_distance;
    this.wifi_channel = wifi_channel;
    this.wifi_band = wifi_band;
    this.wifi_5G_compatible = wifi_5G_compatible;
    this.wifi_hidden_ssid = wifi_hidden_ssid;
    this.wifi_security_id = wifi_security_id;
    this.wifi_gateway_address = wifi_gateway_address;
    this.wifi_station_rx_phy_speed = wifi_station_rx_phy_speed;
    this.wifi_station_tx_phy_speed = wifi_station_tx_phy_speed;
    this.wifi_station_max_rx_phy_speed = wifi_station_max_rx_phy_speed;
    this.wifi_station_max_tx_phy_speed = wifi_station_max_tx_phy_speed;
    this.wifi_station_rx_performance_rate = wifi_station_rx_performance_rate;
    this.wifi_station_tx_performance_rate = wifi_station_tx_performance_rate;
    this.wifi_neighbour_count = wifi_neighbour_count;
    this.wifi_station_standard = wifi_station_standard;
    this.wifi_central_channel = wifi_central_channel;
    this.wifi_24G_compatible = wifi_24G_compatible;
    this.wifi_6G_compatible = wifi_6G_compatible;
    this.wifi_mlo_link_0_id = wifi_mlo_link_0_id;
    this.wifi_mlo_link_0_state = wifi_mlo_link_0_state;
    this.wifi_mlo_link_0_band = wifi_mlo_link_0_band;
    this.wifi_mlo_link_0_channel = wifi_mlo_link_0_channel;
    this.wifi_mlo_link_0_ap_mac_address = wifi_mlo_link_0_ap_mac_address;
    this.wifi_mlo_link_0_rssi = wifi_mlo_link_0_rssi;
    this.wifi_mlo_link_0_rx_link_speed = wifi_mlo_link_0_rx_link_speed;
    this.wifi_mlo_link_0_tx_link_speed = wifi_mlo_link_0_tx_link_speed;
    this.wifi_mlo_link_1_id = wifi_mlo_link_1_id;
    this.wifi_mlo_link_1_state = wifi_mlo_link_1_state;
    this.wifi_mlo_link_1_band = wifi_mlo_link_1_band;
    this.wifi_mlo_link_1_channel = wifi_mlo_link_1_channel;
    this.wifi_mlo_link_1_ap_mac_address = wifi_mlo_link_1_ap_mac_address;
    this.wifi_mlo_link_1_rssi = wifi_mlo_link_1_rssi;
    this.wifi_mlo_link_1_rx_link_speed = wifi_mlo_link_1_rx_link_speed;
    this.wifi_mlo_link_1_tx_link_speed = wifi_mlo_link_1_tx_link_speed;
    this.wifi_mlo_link_2_id = wifi_mlo_link_2_id;
    this.wifi_mlo_link_2_state = wifi_mlo_link_2_state;
    this.wifi_mlo_link_2_band = wifi_mlo_link_2_band;
    this.wifi_mlo_link_2_channel = wifi_mlo_link_2_channel;
    this.wifi_mlo_link_2_ap_mac_address = wifi_mlo_link_2_ap_mac_address;
    this.wifi_mlo_link_2_rssi = wifi_mlo_link_2_rssi;
    this.wifi_mlo_link_2_rx_link_speed = wifi_mlo_link_2_rx_link_speed;
    this.wifi_mlo_link_2_tx_link_speed = wifi_mlo_link_2_tx_link_speed;
  }

  /**
   * Creates a Builder preloaded with this message's values so a caller can change a few fields and
   * build a new instance; redact() also starts from here.
   */
  @Override
  public Builder newBuilder() {
    // A fresh Builder each call, so edits to it never touch this immutable instance.
    Builder builder = new Builder();
    // Copies references only; the builder and this message share the same wrapper objects until a
    // setter replaces one.
    builder.wifi_state = wifi_state;
    builder.wifi_type = wifi_type;
    builder.wifi_speed = wifi_speed;
    builder.wifi_bssid = wifi_bssid;
    builder.wifi_ssid = wifi_ssid;
    builder.wifi_rssi = wifi_rssi;
    builder.wifi_frequency = wifi_frequency;
    builder.wifi_5G_compatible_backward_compatibility = wifi_5G_compatible_backward_compatibility;
    builder.wifi_bandwidth = wifi_bandwidth;
    builder.wifi_distance = wifi_distance;
    builder.wifi_channel = wifi_channel;
    builder.wifi_band = wifi_band;
    builder.wifi_5G_compatible = wifi_5G_compatible;
    builder.wifi_hidden_ssid = wifi_hidden_ssid;
    builder.wifi_security_id = wifi_security_id;
    builder.wifi_gateway_address = wifi_gateway_address;
    builder.wifi_station_rx_phy_speed = wifi_station_rx_phy_speed;
    builder.wifi_station_tx_phy_speed = wifi_station_tx_phy_speed;
    builder.wifi_station_max_rx_phy_speed = wifi_station_max_rx_phy_speed;
    builder.wifi_station_max_tx_phy_speed = wifi_station_max_tx_phy_speed;
    builder.wifi_station_rx_performance_rate = wifi_station_rx_performance_rate;
    builder.wifi_station_tx_performance_rate = wifi_station_tx_performance_rate;
    builder.wifi_neighbour_count = wifi_neighbour_count;
    builder.wifi_station_standard = wifi_station_standard;
    builder.wifi_central_channel = wifi_central_channel;
    builder.wifi_24G_compatible = wifi_24G_compatible;
    builder.wifi_6G_compatible = wifi_6G_compatible;
    builder.wifi_mlo_link_0_id = wifi_mlo_link_0_id;
    builder.wifi_mlo_link_0_state = wifi_mlo_link_0_state;
    builder.wifi_mlo_link_0_band = wifi_mlo_link_0_band;
    builder.wifi_mlo_link_0_channel = wifi_mlo_link_0_channel;
    builder.wifi_mlo_link_0_ap_mac_address = wifi_mlo_link_0_ap_mac_address;
    builder.wifi_mlo_link_0_rssi = wifi_mlo_link_0_rssi;
    builder.wifi_mlo_link_0_rx_link_speed = wifi_mlo_link_0_rx_link_speed;
    builder.wifi_mlo_link_0_tx_link_speed = wifi_mlo_link_0_tx_link_speed;
    builder.wifi_mlo_link_1_id = wifi_mlo_link_1_id;
    builder.wifi_mlo_link_1_state = wifi_mlo_link_1_state;
    builder.wifi_mlo_link_1_band = wifi_mlo_link_1_band;
    builder.wifi_mlo_link_1_channel = wifi_mlo_link_1_channel;
    builder.wifi_mlo_link_1_ap_mac_address = wifi_mlo_link_1_ap_mac_address;
    builder.wifi_mlo_link_1_rssi = wifi_mlo_link_1_rssi;
    builder.wifi_mlo_link_1_rx_link_speed = wifi_mlo_link_1_rx_link_speed;
    builder.wifi_mlo_link_1_tx_link_speed = wifi_mlo_link_1_tx_link_speed;
    builder.wifi_mlo_link_2_id = wifi_mlo_link_2_id;
    builder.wifi_mlo_link_2_state = wifi_mlo_link_2_state;
    builder.wifi_mlo_link_2_band = wifi_mlo_link_2_band;
    builder.wifi_mlo_link_2_channel = wifi_mlo_link_2_channel;
    builder.wifi_mlo_link_2_ap_mac_address = wifi_mlo_link_2_ap_mac_address;
    builder.wifi_mlo_link_2_rssi = wifi_mlo_link_2_rssi;
    builder.wifi_mlo_link_2_rx_link_speed = wifi_mlo_link_2_rx_link_speed;
    builder.wifi_mlo_link_2_tx_link_speed = wifi_mlo_link_2_tx_link_speed;
    // Carries the raw unknown-field bytes over too, so newBuilder().build() reproduces an equal
    // message, including fields this class cannot interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Value equality over the unknown-field bytes and all 51 fields; it must stay consistent with
   * hashCode, which mixes in the same values.
   */
  @Override
  public boolean equals(Object other) {
    // Identity shortcut: the same object is equal without comparing any field.
    if (other == this) return true;
    // Rejects null and any other type; since the class is final, no subclass can make equality
    // asymmetric.
    if (!(other instanceof WifiBegin)) return false;
    WifiBegin o = (WifiBegin) other;
    // Unknown fields are compared first, so two messages with identical known fields but different
    // unrecognised bytes are unequal. Each field comparison goes through Internal.equals, which
    // treats two nulls as equal and null versus non-null as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(wifi_state, o.wifi_state)
        && Internal.equals(wifi_type, o.wifi_type)
        && Internal.equals(wifi_speed, o.wifi_speed)
        && Internal.equals(wifi_bssid, o.wifi_bssid)
        && Internal.equals(wifi_ssid, o.wifi_ssid)
        && Internal.equals(wifi_rssi, o.wifi_rssi)
        && Internal.equals(wifi_frequency, o.wifi_frequency)
        && Internal.equals(wifi_5G_compatible_backward_compatibility, o.wifi_5G_compatible_backward_compatibility)
        && Internal.equals(wifi_bandwidth, o.wifi_bandwidth)
        && Internal.equals(wifi_distance, o.wifi_distance)
        && Internal.equals(wifi_channel, o.wifi_channel)
        && Internal.equals(wifi_band, o.wifi_band)
        && Internal.equals(wifi_5G_compatible, o.wifi_5G_compatible)
        && Internal.equals(wifi_hidden_ssid, o.wifi_hidden_ssid)
        && Internal.equals(wifi_security_id, o.wifi_security_id)
        && Internal.equals(wifi_gateway_address, o.wifi_gateway_address)
        && Internal.equals(wifi_station_rx_phy_speed, o.wifi_station_rx_phy_speed)
        && Internal.equals(wifi_station_tx_phy_speed, o.wifi_station_tx_phy_speed)
        && Internal.equals(wifi_station_max_rx_phy_speed, o.wifi_station_max_rx_phy_speed)
        && Internal.equals(wifi_station_max_tx_phy_speed, o.wifi_station_max_tx_phy_speed)
        && Internal.equals(wifi_station_rx_performance_rate, o.wifi_station_rx_performance_rate)
        && Internal.equals(wifi_station_tx_performance_rate, o.wifi_station_tx_performance_rate)
        && Internal.equals(wifi_neighbour_count, o.wifi_neighbour_count)
        && Internal.equals(wifi_station_standard, o.wifi_station_standard)
        && Internal.equals(wifi_central_channel, o.wifi_central_channel)
        && Internal.equals(wifi_24G_compatible, o.wifi_24G_compatible)
        && Internal.equals(wifi_6G_compatible, o.wifi_6G_compatible)
        && Internal.equals(wifi_mlo_link_0_id, o.wifi_mlo_link_0_id)
        && Internal.equals(wifi_mlo_link_0_state, o.wifi_mlo_link_0_state)
        && Internal.equals(wifi_mlo_link_0_band, o.wifi_mlo_link_0_band)
        && Internal.equals(wifi_mlo_link_0_channel, o.wifi_mlo_link_0_channel)
        && Internal.equals(wifi_mlo_link_0_ap_mac_address, o.wifi_mlo_link_0_ap_mac_address)
        && Internal.equals(wifi_mlo_link_0_rssi, o.wifi_mlo_link_0_rssi)
        && Internal.equals(wifi_mlo_link_0_rx_link_speed, o.wifi_mlo_link_0_rx_link_speed)
        && Internal.equals(wifi_mlo_link_0_tx_link_speed, o.wifi_mlo_link_0_tx_link_speed)
        && Internal.equals(wifi_mlo_link_1_id, o.wifi_mlo_link_1_id)
        && Internal.equals(wifi_mlo_link_1_state, o.wifi_mlo_link_1_state)
        && Internal.equals(wifi_mlo_link_1_band, o.wifi_mlo_link_1_band)
        && Internal.equals(wifi_mlo_link_1_channel, o.wifi_mlo_link_1_channel)
        && Internal.equals(wifi_mlo_link_1_ap_mac_address, o.wifi_mlo_link_1_ap_mac_address)
        && Internal.equals(wifi_mlo_link_1_rssi, o.wifi_mlo_link_1_rssi)
        && Internal.equals(wifi_mlo_link_1_rx_link_speed, o.wifi_mlo_link_1_rx_link_speed)
        && Internal.equals(wifi_mlo_link_1_tx_link_speed, o.wifi_mlo_link_1_tx_link_speed)
        && Internal.equals(wifi_mlo_link_2_id, o.wifi_mlo_link_2_id)
        && Internal.equals(wifi_mlo_link_2_state, o.wifi_mlo_link_2_state)
        && Internal.equals(wifi_mlo_link_2_band, o.wifi_mlo_link_2_band)
        && Internal.equals(wifi_mlo_link_2_channel, o.wifi_mlo_link_2_channel)
        && Internal.equals(wifi_mlo_link_2_ap_mac_address, o.wifi_mlo_link_2_ap_mac_address)
        && Internal.equals(wifi_mlo_link_2_rssi, o.wifi_mlo_link_2_rssi)
        && Internal.equals(wifi_mlo_link_2_rx_link_speed, o.wifi_mlo_link_2_rx_link_speed)
        && Internal.equals(wifi_mlo_link_2_tx_link_speed, o.wifi_mlo_link_2_tx_link_speed);
  }

  /**
   * Computes the hash once and caches it in the inherited hashCode field; this works because every
   * field is final and the unknown bytes never change after construction.
   */
  @Override
  public int hashCode() {
    // Reads the cached value; 0 means not yet computed.
    int result = hashCode;
    // A message whose real hash happens to be 0 is recomputed on every call, which costs time but
    // never gives a different answer.
    if (result == 0) {
      // Seeds the hash with the unknown-field bytes, matching equals, which compares them first.
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with null counting as 0; int
      // overflow wraps silently, which is harmless for a hash. Example: seed s with only
      // wifi_state set to hash h gives s*37 + h, then fifty more multiplications by 37, wrapping
      // as needed.
      result = result * 37 + (wifi_state != null ? wifi_state.hashCode() : 0);
      result = result * 37 + (wifi_type != null ? wifi_type.hashCode() : 0);
      result = result * 37 + (wifi_speed != null ? wifi_speed.hashCode() : 0);
      result = result * 37 + (wifi_bssid != null ? wifi_bssid.hashCode() : 0);
      result = result * 37 + (wifi_ssid != null ? wifi_ssid.hashCode() : 0);
      result = result * 37 + (wifi_rssi != null ? wifi_rssi.hashCode() : 0);
      result = result * 37 + (wifi_frequency != null ? wifi_frequency.hashCode() : 0);
      result = result * 37 + (wifi_5G_compatible_backward_compatibility != null ? wifi_5G_compatible_backward_compatibility.hashCode() : 0);
      result = result * 37 + (wifi_bandwidth != null ? wifi_bandwidth.hashCode() : 0);
      result = result * 37 + (wifi_distance != null ? wifi_distance.hashCode() : 0);
      result = result * 37 + (wifi_channel != null ? wifi_channel.hashCode() : 0);
      result = result * 37 + (wifi_band != null ? wifi_band.hashCode() : 0);
      result = result * 37 + (wifi_5G_compatible != null ? wifi_5G_compatible.hashCode() : 0);
      result = result * 37 + (wifi_hidden_ssid != null ? wifi_hidden_ssid.hashCode() : 0);
      result = result * 37 + (wifi_security_id != null ? wifi_security_id.hashCode() : 0);
      result = result * 37 + (wifi_gateway_address != null ? wifi_gateway_address.hashCode() : 0);
      result = result * 37 + (wifi_station_rx_phy_speed != null ? wifi_station_rx_phy_speed.hashCode() : 0);
      result = result * 37 + (wifi_station_tx_phy_speed != null ? wifi_station_tx_phy_speed.hashCode() : 0);
      result = result * 37 + (wifi_station_max_rx_phy_speed != null ? wifi_station_max_rx_phy_speed.hashCode() : 0);
      result = result * 37 + (wifi_station_max_tx_phy_speed != null ? wifi_station_max_tx_phy_speed.hashCode() : 0);
      result = result * 37 + (wifi_station_rx_performance_rate != null ? wifi_station_rx_performance_rate.hashCode() : 0);
      result = result * 37 + (wifi_station_tx_performance_rate != null ? wifi_station_tx_performance_rate.hashCode() : 0);
      result = result * 37 + (wifi_neighbour_count != null ? wifi_neighbour_count.hashCode() : 0);
      result = result * 37 + (wifi_station_standard != null ? wifi_station_standard.hashCode() : 0);
      result = result * 37 + (wifi_central_channel != null ? wifi_central_channel.hashCode() : 0);
      result = result * 37 + (wifi_24G_compatible != null ? wifi_24G_compatible.hashCode() : 0);
      result = result * 37 + (wifi_6G_compatible != null ? wifi_6G_compatible.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_id != null ? wifi_mlo_link_0_id.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_state != null ? wifi_mlo_link_0_state.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_band != null ? wifi_mlo_link_0_band.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_channel != null ? wifi_mlo_link_0_channel.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_ap_mac_address != null ? wifi_mlo_link_0_ap_mac_address.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_rssi != null ? wifi_mlo_link_0_rssi.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_rx_link_speed != null ? wifi_mlo_link_0_rx_link_speed.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_0_tx_link_speed != null ? wifi_mlo_link_0_tx_link_speed.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_id != null ? wifi_mlo_link_1_id.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_state != null ? wifi_mlo_link_1_state.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_band != null ? wifi_mlo_link_1_band.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_channel != null ? wifi_mlo_link_1_channel.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_ap_mac_address != null ? wifi_mlo_link_1_ap_mac_address.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_rssi != null ? wifi_mlo_link_1_rssi.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_rx_link_speed != null ? wifi_mlo_link_1_rx_link_speed.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_1_tx_link_speed != null ? wifi_mlo_link_1_tx_link_speed.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_id != null ? wifi_mlo_link_2_id.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_state != null ? wifi_mlo_link_2_state.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_band != null ? wifi_mlo_link_2_band.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_channel != null ? wifi_mlo_link_2_channel.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_ap_mac_address != null ? wifi_mlo_link_2_ap_mac_address.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_rssi != null ? wifi_mlo_link_2_rssi.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_rx_link_speed != null ? wifi_mlo_link_2_rx_link_speed.hashCode() : 0);
      result = result * 37 + (wifi_mlo_link_2_tx_link_speed != null ? wifi_mlo_link_2_tx_link_speed.hashCode() : 0);
      // Stores the result so later calls skip the recomputation; a racing thread can only store
      // the same value.
      hashCode = result;
    }
    // Returns the freshly computed or cached value.
    return result;
  }

  /**
   * Builds a readable dump listing only the fields that are set, in tag order; unknown fields are
   * not printed.
   */
  @Override
  public String toString() {
    // Every present field is appended with a leading ", ", so the text starts with a separator
    // that the final step replaces.
    StringBuilder builder = new StringBuilder();
    // Null fields are skipped entirely, so absent readings leave no "=null" entries.
    if (wifi_state != null) builder.append(", wifi_state=").append(wifi_state);
    if (wifi_type != null) builder.append(", wifi_type=").append(wifi_type);
    if (wifi_speed != null) builder.append(", wifi_speed=").append(wifi_speed);
    if (wifi_bssid != null) builder.append(", wifi_bssid=").append(wifi_bssid);
    if (wifi_ssid != null) builder.append(", wifi_ssid=").append(wifi_ssid);
    if (wifi_rssi != null) builder.append(", wifi_rssi=").append(wifi_rssi);
    if (wifi_frequency != null) builder.append(", wifi_frequency=").append(wifi_frequency);
    if (wifi_5G_compatible_backward_compatibility != null) builder.append(", wifi_5G_compatible_backward_compatibility=").append(wifi_5G_compatible_backward_compatibility);
    if (wifi_bandwidth != null) builder.append(", wifi_bandwidth=").append(wifi_bandwidth);
    if (wifi_distance != null) builder.append(", wifi_distance=").append(wifi_distance);
    if (wifi_channel != null) builder.append(", wifi_channel=").append(wifi_channel);
    if (wifi_band != null) builder.append(", wifi_band=").append(wifi_band);
    if (wifi_5G_compatible != null) builder.append(", wifi_5G_compatible=").append(wifi_5G_compatible);
    if (wifi_hidden_ssid != null) builder.append(", wifi_hidden_ssid=").append(wifi_hidden_ssid);
    if (wifi_security_id != null) builder.append(", wifi_security_id=").append(wifi_security_id);
    if (wifi_gateway_address != null) builder.append(", wifi_gateway_address=").append(wifi_gateway_address);
    if (wifi_station_rx_phy_speed != null) builder.append(", wifi_station_rx_phy_speed=").append(wifi_station_rx_phy_speed);
    if (wifi_station_tx_phy_speed != null) builder.append(", wifi_station_tx_phy_speed=").append(wifi_station_tx_phy_speed);
    if (wifi_station_max_rx_phy_speed != null) builder.append(", wifi_station_max_rx_phy_speed=").append(wifi_station_max_rx_phy_speed);
    if (wifi_station_max_tx_phy_speed != null) builder.append(", wifi_station_max_tx_phy_speed=").append(wifi_station_max_tx_phy_speed);
    if (wifi_station_rx_performance_rate != null) builder.append(", wifi_station_rx_performance_rate=").append(wifi_station_rx_performance_rate);
    if (wifi_station_tx_performance_rate != null) builder.append(", wifi_station_tx_performance_rate=").append(wifi_station_tx_performance_rate);
    if (wifi_neighbour_count != null) builder.append(", wifi_neighbour_count=").append(wifi_neighbour_count);
    if (wifi_station_standard != null) builder.append(", wifi_station_standard=").append(wifi_station_standard);
    if (wifi_central_channel != null) builder.append(", wifi_central_channel=").append(wifi_central_channel);
    if (wifi_24G_compatible != null) builder.append(", wifi_24G_compatible=").append(wifi_24G_compatible);
    if (wifi_6G_compatible != null) builder.append(", wifi_6G_compatible=").append(wifi_6G_compatible);
    if (wifi_mlo_link_0_id != null) builder.append(", wifi_mlo_link_0_id=").append(wifi_mlo_link_0_id);
    if (wifi_mlo_link_0_state != null) builder.append(", wifi_mlo_link_0_state=").append(wifi_mlo_link_0_state);
    if (wifi_mlo_link_0_band != null) builder.append(", wifi_mlo_link_0_band=").append(wifi_mlo_link_0_band);
    if (wifi_mlo_link_0_channel != null) builder.append(", wifi_mlo_link_0_channel=").append(wifi_mlo_link_0_channel);
    if (wifi_mlo_link_0_ap_mac_address != null) builder.append(", wifi_mlo_link_0_ap_mac_address=").append(wifi_mlo_link_0_ap_mac_address);
    if (wifi_mlo_link_0_rssi != null) builder.append(", wifi_mlo_link_0_rssi=").append(wifi_mlo_link_0_rssi);
    if (wifi_mlo_link_0_rx_link_speed != null) builder.append(", wifi_mlo_link_0_rx_link_speed=").append(wifi_mlo_link_0_rx_link_speed);
    if (wifi_mlo_link_0_tx_link_speed != null) builder.append(", wifi_mlo_link_0_tx_link_speed=").append(wifi_mlo_link_0_tx_link_speed);
    if (wifi_mlo_link_1_id != null) builder.append(", wifi_mlo_link_1_id=").append(wifi_mlo_link_1_id);
    if (wifi_mlo_link_1_state != null) builder.append(", wifi_mlo_link_1_state=").append(wifi_mlo_link_1_state);
    if (wifi_mlo_link_1_band != null) builder.append(", wifi_mlo_link_1_band=").append(wifi_mlo_link_1_band);
    if (wifi_mlo_link_1_channel != null) builder.append(", wifi_mlo_link_1_channel=").append(wifi_mlo_link_1_channel);
    if (wifi_mlo_link_1_ap_mac_address != null) builder.append(", wifi_mlo_link_1_ap_mac_address=").append(wifi_mlo_link_1_ap_mac_address);
    if (wifi_mlo_link_1_rssi != null) builder.append(", wifi_mlo_link_1_rssi=").append(wifi_mlo_link_1_rssi);
    if (wifi_mlo_link_1_rx_link_speed != null) builder.append(", wifi_mlo_link_1_rx_link_speed=").append(wifi_mlo_link_1_rx_link_speed);
    if (wifi_mlo_link_1_tx_link_speed != null) builder.append(", wifi_mlo_link_1_tx_link_speed=").append(wifi_mlo_link_1_tx_link_speed);
    if (wifi_mlo_link_2_id != null) builder.append(", wifi_mlo_link_2_id=").append(wifi_mlo_link_2_id);
    if (wifi_mlo_link_2_state != null) builder.append(", wifi_mlo_link_2_state=").append(wifi_mlo_link_2_state);
    if (wifi_mlo_link_2_band != null) builder.append(", wifi_mlo_link_2_band=").append(wifi_mlo_link_2_band);
    if (wifi_mlo_link_2_channel != null) builder.append(", wifi_mlo_link_2_channel=").append(wifi_mlo_link_2_channel);
    if (wifi_mlo_link_2_ap_mac_address != null) builder.append(", wifi_mlo_link_2_ap_mac_address=").append(wifi_mlo_link_2_ap_mac_address);
    if (wifi_mlo_link_2_rssi != null) builder.append(", wifi_mlo_link_2_rssi=").append(wifi_mlo_link_2_rssi);
    if (wifi_mlo_link_2_rx_link_speed != null) builder.append(", wifi_mlo_link_2_rx_link_speed=").append(wifi_mlo_link_2_rx_link_speed);
    if (wifi_mlo_link_2_tx_link_speed != null) builder.append(", wifi_mlo_link_2_tx_link_speed=").append(wifi_mlo_link_2_tx_link_speed);
    // Replaces the first two characters (the leading ", ") with "WifiBegin{" and closes with '}'.
    // Example: only wifi_ssid set as X gives ", wifi_ssid=X", then "WifiBegin{wifi_ssid=X}". With
    // nothing set the builder is empty, replace clamps its end to length 0, and the result is
    // "WifiBegin{}".
    return builder.replace(0, 2, "WifiBegin{").append('}').toString();
  }

  /**
   * Codec for the message: encodedSize and encode must cover exactly the same fields, decode must
   * accept every tag they write, and redact rebuilds through the Builder.
   */
  private static final class ProtoAdapter_WifiBegin extends ProtoAdapter<WifiBegin> {
    ProtoAdapter_WifiBegin() {
      // Declares the message as length-delimited, so when it is nested in another message it is
      // written as a length prefix followed by the bytes that encodedSize measures.
      super(FieldEncoding.LENGTH_DELIMITED, WifiBegin.class);
    }

    /**
     * Returns the exact number of bytes encode will write for this value; a length prefix taken
     * from it would be wrong if the two methods ever disagreed on which fields or tags they
     * include.
     */
    @Override
    public int encodedSize(WifiBegin value) {
      // Each present field contributes its tag, length and nested wrapper bytes via
      // encodedSizeWithTag, and each absent field contributes 0; the raw unknown bytes are added
      // last at their exact length. Example: a message with no fields set and no unknown bytes
      // measures 0.
      return (value.wifi_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.wifi_state) : 0)
          + (value.wifi_type != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.wifi_type) : 0)
          + (value.wifi_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.wifi_speed) : 0)
          + (value.wifi_bssid != null ? StringValue.ADAPTER.encodedSizeWithTag(5, value.wifi_bssid) : 0)
          + (value.wifi_ssid != null ? StringValue.ADAPTER.encodedSizeWithTag(6, value.wifi_ssid) : 0)
          + (value.wifi_rssi != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.wifi_rssi) : 0)
          + (value.wifi_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(8, value.wifi_frequency) : 0)
          + (value.wifi_5G_compatible_backward_compatibility != null ? Int32Value.ADAPTER.encodedSizeWithTag(9, value.wifi_5G_compatible_backward_compatibility) : 0)
          + (value.wifi_bandwidth != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.wifi_bandwidth) : 0)
          + (value.wifi_distance != null ? Int32Value.ADAPTER.encodedSizeWithTag(11, value.wifi_distance) : 0)
          + (value.wifi_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(12, value.wifi_channel) : 0)
          + (value.wifi_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.wifi_band) : 0)
          + (value.wifi_5G_compatible != null ? BoolValue.ADAPTER.encodedSizeWithTag(14, value.wifi_5G_compatible) : 0)
          + (value.wifi_hidden_ssid != null ? BoolValue.ADAPTER.encodedSizeWithTag(15, value.wifi_hidden_ssid) : 0)
          + (value.wifi_security_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(16, value.wifi_security_id) : 0)
          + (value.wifi_gateway_address != null ? StringValue.ADAPTER.encodedSizeWithTag(17, value.wifi_gateway_address) : 0)
          + (value.wifi_station_rx_phy_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(18, value.wifi_station_rx_phy_speed) : 0)
          + (value.wifi_station_tx_phy_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(19, value.wifi_station_tx_phy_speed) : 0)
          + (value.wifi_station_max_rx_phy_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(20, value.wifi_station_max_rx_phy_speed) : 0)
          + (value.wifi_station_max_tx_phy_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(21, value.wifi_station_max_tx_phy_speed) : 0)
          + (value.wifi_station_rx_performance_rate != null ? DoubleValue.ADAPTER.encodedSizeWithTag(22, value.wifi_station_rx_performance_rate) : 0)
          + (value.wifi_station_tx_performance_rate != null ? DoubleValue.ADAPTER.encodedSizeWithTag(23, value.wifi_station_tx_performance_rate) : 0)
          + (value.wifi_neighbour_count != null ? Int32Value.ADAPTER.encodedSizeWithTag(24, value.wifi_neighbour_count) : 0)
          + (value.wifi_station_standard != null ? Int32Value.ADAPTER.encodedSizeWithTag(25, value.wifi_station_standard) : 0)
          + (value.wifi_central_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(26, value.wifi_central_channel) : 0)
          + (value.wifi_24G_compatible != null ? BoolValue.ADAPTER.encodedSizeWithTag(27, value.wifi_24G_compatible) : 0)
          + (value.wifi_6G_compatible != null ? BoolValue.ADAPTER.encodedSizeWithTag(28, value.wifi_6G_compatible) : 0)
          + (value.wifi_mlo_link_0_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(29, value.wifi_mlo_link_0_id) : 0)
          + (value.wifi_mlo_link_0_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(30, value.wifi_mlo_link_0_state) : 0)
          + (value.wifi_mlo_link_0_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(31, value.wifi_mlo_link_0_band) : 0)
          + (value.wifi_mlo_link_0_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(32, value.wifi_mlo_link_0_channel) : 0)
          + (value.wifi_mlo_link_0_ap_mac_address != null ? StringValue.ADAPTER.encodedSizeWithTag(33, value.wifi_mlo_link_0_ap_mac_address) : 0)
          + (value.wifi_mlo_link_0_rssi != null ? Int32Value.ADAPTER.encodedSizeWithTag(34, value.wifi_mlo_link_0_rssi) : 0)
          + (value.wifi_mlo_link_0_rx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(35, value.wifi_mlo_link_0_rx_link_speed) : 0)
          + (value.wifi_mlo_link_0_tx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(36, value.wifi_mlo_link_0_tx_link_speed) : 0)
          + (value.wifi_mlo_link_1_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(37, value.wifi_mlo_link_1_id) : 0)
          + (value.wifi_mlo_link_1_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(38, value.wifi_mlo_link_1_state) : 0)
          + (value.wifi_mlo_link_1_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(39, value.wifi_mlo_link_1_band) : 0)
          + (value.wifi_mlo_link_1_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(40, value.wifi_mlo_link_1_channel) : 0)
          + (value.wifi_mlo_link_1_ap_mac_address != null ? StringValue.ADAPTER.encodedSizeWithTag(41, value.wifi_mlo_link_1_ap_mac_address) : 0)
          + (value.wifi_mlo_link_1_rssi != null ? Int32Value.ADAPTER.encodedSizeWithTag(42, value.wifi_mlo_link_1_rssi) : 0)
          + (value.wifi_mlo_link_1_rx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(43, value.wifi_mlo_link_1_rx_link_speed) : 0)
          + (value.wifi_mlo_link_1_tx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(44, value.wifi_mlo_link_1_tx_link_speed) : 0)
          + (value.wifi_mlo_link_2_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(45, value.wifi_mlo_link_2_id) : 0)
          + (value.wifi_mlo_link_2_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(46, value.wifi_mlo_link_2_state) : 0)
          + (value.wifi_mlo_link_2_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(47, value.wifi_mlo_link_2_band) : 0)
          + (value.wifi_mlo_link_2_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(48, value.wifi_mlo_link_2_channel) : 0)
          + (value.wifi_mlo_link_2_ap_mac_address != null ? StringValue.ADAPTER.encodedSizeWithTag(49, value.wifi_mlo_link_2_ap_mac_address) : 0)
          + (value.wifi_mlo_link_2_rssi != null ? Int32Value.ADAPTER.encodedSizeWithTag(50, value.wifi_mlo_link_2_rssi) : 0)
          + (value.wifi_mlo_link_2_rx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(51, value.wifi_mlo_link_2_rx_link_speed) : 0)
          + (value.wifi_mlo_link_2_tx_link_speed != null ? Int32Value.ADAPTER.encodedSizeWithTag(52, value.wifi_mlo_link_2_tx_link_speed) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the present fields in ascending tag order and then the unknown bytes; decode does not
     * depend on this order, but it keeps output deterministic for equal messages.
     */
    @Override
    public void encode(ProtoWriter writer, WifiBegin value) throws IOException {
      // Null fields are skipped, matching encodedSize's 0 for them; the wrapper adapter writes the
      // tag, a length and the nested value.
      if (value.wifi_state != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.wifi_state);
      if (value.wifi_type != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.wifi_type);
      if (value.wifi_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.wifi_speed);
      if (value.wifi_bssid != null) StringValue.ADAPTER.encodeWithTag(writer, 5, value.wifi_bssid);
      if (value.wifi_ssid != null) StringValue.ADAPTER.encodeWithTag(writer, 6, value.wifi_ssid);
      if (value.wifi_rssi != null) Int32Value.ADAPTER.encodeWithTag(writer, 7, value.wifi_rssi);
      if (value.wifi_frequency != null) Int32Value.ADAPTER.encodeWithTag(writer, 8, value.wifi_frequency);
      if (value.wifi_5G_compatible_backward_compatibility != null) Int32Value.ADAPTER.encodeWithTag(writer, 9, value.wifi_5G_compatible_backward_compatibility);
      if (value.wifi_bandwidth != null) Int32Value.ADAPTER.encodeWithTag(writer, 10, value.wifi_bandwidth);
      if (value.wifi_distance != null) Int32Value.ADAPTER.encodeWithTag(writer, 11, value.wifi_distance);
      if (value.wifi_channel != null) Int32Value.ADAPTER.encodeWithTag(writer, 12, value.wifi_channel);
      if (value.wifi_band != null) Int32Value.ADAPTER.encodeWithTag(writer, 13, value.wifi_band);
      if (value.wifi_5G_compatible != null) BoolValue.ADAPTER.encodeWithTag(writer, 14, value.wifi_5G_compatible);
      if (value.wifi_hidden_ssid != null) BoolValue.ADAPTER.encodeWithTag(writer, 15, value.wifi_hidden_ssid);
      if (value.wifi_security_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 16, value.wifi_security_id);
      if (value.wifi_gateway_address != null) StringValue.ADAPTER.encodeWithTag(writer, 17, value.wifi_gateway_address);
      if (value.wifi_station_rx_phy_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 18, value.wifi_station_rx_phy_speed);
      if (value.wifi_station_tx_phy_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 19, value.wifi_station_tx_phy_speed);
      if (value.wifi_station_max_rx_phy_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 20, value.wifi_station_max_rx_phy_speed);
      if (value.wifi_station_max_tx_phy_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 21, value.wifi_station_max_tx_phy_speed);
      if (value.wifi_station_rx_performance_rate != null) DoubleValue.ADAPTER.encodeWithTag(writer, 22, value.wifi_station_rx_performance_rate);
      if (value.wifi_station_tx_performance_rate != null) DoubleValue.ADAPTER.encodeWithTag(writer, 23, value.wifi_station_tx_performance_rate);
      if (value.wifi_neighbour_count != null) Int32Value.ADAPTER.encodeWithTag(writer, 24, value.wifi_neighbour_count);
      if (value.wifi_station_standard != null) Int32Value.ADAPTER.encodeWithTag(writer, 25, value.wifi_station_standard);
      if (value.wifi_central_channel != null) Int32Value.ADAPTER.encodeWithTag(writer, 26, value.wifi_central_channel);
      if (value.wifi_24G_compatible != null) BoolValue.ADAPTER.encodeWithTag(writer, 27, value.wifi_24G_compatible);
      if (value.wifi_6G_compatible != null) BoolValue.ADAPTER.encodeWithTag(writer, 28, value.wifi_6G_compatible);
      if (value.wifi_mlo_link_0_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 29, value.wifi_mlo_link_0_id);
      if (value.wifi_mlo_link_0_state != null) Int32Value.ADAPTER.encodeWithTag(writer, 30, value.wifi_mlo_link_0_state);
      if (value.wifi_mlo_link_0_band != null) Int32Value.ADAPTER.encodeWithTag(writer, 31, value.wifi_mlo_link_0_band);
      if (value.wifi_mlo_link_0_channel != null) Int32Value.ADAPTER.encodeWithTag(writer, 32, value.wifi_mlo_link_0_channel);
      if (value.wifi_mlo_link_0_ap_mac_address != null) StringValue.ADAPTER.encodeWithTag(writer, 33, value.wifi_mlo_link_0_ap_mac_address);
      if (value.wifi_mlo_link_0_rssi != null) Int32Value.ADAPTER.encodeWithTag(writer, 34, value.wifi_mlo_link_0_rssi);
      if (value.wifi_mlo_link_0_rx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 35, value.wifi_mlo_link_0_rx_link_speed);
      if (value.wifi_mlo_link_0_tx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 36, value.wifi_mlo_link_0_tx_link_speed);
      if (value.wifi_mlo_link_1_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 37, value.wifi_mlo_link_1_id);
      if (value.wifi_mlo_link_1_state != null) Int32Value.ADAPTER.encodeWithTag(writer, 38, value.wifi_mlo_link_1_state);
      if (value.wifi_mlo_link_1_band != null) Int32Value.ADAPTER.encodeWithTag(writer, 39, value.wifi_mlo_link_1_band);
      if (value.wifi_mlo_link_1_channel != null) Int32Value.ADAPTER.encodeWithTag(writer, 40, value.wifi_mlo_link_1_channel);
      if (value.wifi_mlo_link_1_ap_mac_address != null) StringValue.ADAPTER.encodeWithTag(writer, 41, value.wifi_mlo_link_1_ap_mac_address);
      if (value.wifi_mlo_link_1_rssi != null) Int32Value.ADAPTER.encodeWithTag(writer, 42, value.wifi_mlo_link_1_rssi);
      if (value.wifi_mlo_link_1_rx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 43, value.wifi_mlo_link_1_rx_link_speed);
      if (value.wifi_mlo_link_1_tx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 44, value.wifi_mlo_link_1_tx_link_speed);
      if (value.wifi_mlo_link_2_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 45, value.wifi_mlo_link_2_id);
      if (value.wifi_mlo_link_2_state != null) Int32Value.ADAPTER.encodeWithTag(writer, 46, value.wifi_mlo_link_2_state);
      if (value.wifi_mlo_link_2_band != null) Int32Value.ADAPTER.encodeWithTag(writer, 47, value.wifi_mlo_link_2_band);
      if (value.wifi_mlo_link_2_channel != null) Int32Value.ADAPTER.encodeWithTag(writer, 48, value.wifi_mlo_link_2_channel);
      if (value.wifi_mlo_link_2_ap_mac_address != null) StringValue.ADAPTER.encodeWithTag(writer, 49, value.wifi_mlo_link_2_ap_mac_address);
      if (value.wifi_mlo_link_2_rssi != null) Int32Value.ADAPTER.encodeWithTag(writer, 50, value.wifi_mlo_link_2_rssi);
      if (value.wifi_mlo_link_2_rx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 51, value.wifi_mlo_link_2_rx_link_speed);
      if (value.wifi_mlo_link_2_tx_link_speed != null) Int32Value.ADAPTER.encodeWithTag(writer, 52, value.wifi_mlo_link_2_tx_link_speed);
      // Appends the preserved unknown fields verbatim after the known ones, so bytes this class
      // could not interpret are not lost when a decoded message is written again.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads one message from the reader into a Builder, field by field, until the reader reports
     * the end of this message, then builds an immutable instance.
     */
    @Override
    public WifiBegin decode(ProtoReader reader) throws IOException {
      // A new Builder starts with every field null, so any tag absent from the input stays null in
      // the result.
      Builder builder = new Builder();
      // Marks the start of this message's bytes; the returned token must be handed to endMessage
      // below so the reader can check the message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are exhausted, which ends the loop; tags may
      // arrive in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each known tag decodes its nested wrapper and calls the matching setter; if a tag
          // appears twice, the later value replaces the earlier one, since setters assign rather
          // than merge.
          case 1: builder.wifi_state(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.wifi_type(Int32Value.ADAPTER.decode(reader)); break;
          // The switch jumps from case 2 to case 4; a tag 3 in the input falls through to the
          // default branch below.
          case 4: builder.wifi_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.wifi_bssid(StringValue.ADAPTER.decode(reader)); break;
          case 6: builder.wifi_ssid(StringValue.ADAPTER.decode(reader)); break;
          case 7: builder.wifi_rssi(Int32Value.ADAPTER.decode(reader)); break;
          case 8: builder.wifi_frequency(Int32Value.ADAPTER.decode(reader)); break;
          case 9: builder.wifi_5G_compatible_backward_compatibility(Int32Value.ADAPTER.decode(reader)); break;
          case 10: builder.wifi_bandwidth(Int32Value.ADAPTER.decode(reader)); break;
          case 11: builder.wifi_distance(Int32Value.ADAPTER.decode(reader)); break;
          case 12: builder.wifi_channel(Int32Value.ADAPTER.decode(reader)); break;
          case 13: builder.wifi_band(Int32Value.ADAPTER.decode(reader)); break;
          case 14: builder.wifi_5G_compatible(BoolValue.ADAPTER.decode(reader)); break;
          case 15: builder.wifi_hidden_ssid(BoolValue.ADAPTER.decode(reader)); break;
          case 16: builder.wifi_security_id(Int32Value.ADAPTER.decode(reader)); break;
          case 17: builder.wifi_gateway_address(StringValue.ADAPTER.decode(reader)); break;
          case 18: builder.wifi_station_rx_phy_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 19: builder.wifi_station_tx_phy_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 20: builder.wifi_station_max_rx_phy_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 21: builder.wifi_station_max_tx_phy_speed(Int32Value.ADAPTER.decode(reader)); break;
          // Tags 22 and 23 are the only ones decoded with DoubleValue.ADAPTER; using a different
          // adapter here than in encode would misread their bytes.
          case 22: builder.wifi_station_rx_performance_rate(DoubleValue.ADAPTER.decode(reader)); break;
          case 23: builder.wifi_station_tx_performance_rate(DoubleValue.ADAPTER.decode(reader)); break;
          case 24: builder.wifi_neighbour_count(Int32Value.ADAPTER.decode(reader)); break;
          case 25: builder.wifi_station_standard(Int32Value.ADAPTER.decode(reader)); break;
          case 26: builder.wifi_central_channel(Int32Value.ADAPTER.decode(reader)); break;
          case 27: builder.wifi_24G_compatible(BoolValue.ADAPTER.decode(reader)); break;
          case 28: builder.wifi_6G_compatible(BoolValue.ADAPTER.decode(reader)); break;
          case 29: builder.wifi_mlo_link_0_id(Int32Value.ADAPTER.decode(reader)); break;
          case 30: builder.wifi_mlo_link_0_state(Int32Value.ADAPTER.decode(reader)); break;
          case 31: builder.wifi_mlo_link_0_band(Int32Value.ADAPTER.decode(reader)); break;
          case 32: builder.wifi_mlo_link_0_channel(Int32Value.ADAPTER.decode(reader)); break;
          case 33: builder.wifi_mlo_link_0_ap_mac_address(StringValue.ADAPTER.decode(reader)); break;
          case 34: builder.wifi_mlo_link_0_rssi(Int32Value.ADAPTER.decode(reader)); break;
          case 35: builder.wifi_mlo_link_0_rx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 36: builder.wifi_mlo_link_0_tx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 37: builder.wifi_mlo_link_1_id(Int32Value.ADAPTER.decode(reader)); break;
          case 38: builder.wifi_mlo_link_1_state(Int32Value.ADAPTER.decode(reader)); break;
          case 39: builder.wifi_mlo_link_1_band(Int32Value.ADAPTER.decode(reader)); break;
          case 40: builder.wifi_mlo_link_1_channel(Int32Value.ADAPTER.decode(reader)); break;
          case 41: builder.wifi_mlo_link_1_ap_mac_address(StringValue.ADAPTER.decode(reader)); break;
          case 42: builder.wifi_mlo_link_1_rssi(Int32Value.ADAPTER.decode(reader)); break;
          case 43: builder.wifi_mlo_link_1_rx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 44: builder.wifi_mlo_link_1_tx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 45: builder.wifi_mlo_link_2_id(Int32Value.ADAPTER.decode(reader)); break;
          case 46: builder.wifi_mlo_link_2_state(Int32Value.ADAPTER.decode(reader)); break;
          case 47: builder.wifi_mlo_link_2_band(Int32Value.ADAPTER.decode(reader)); break;
          case 48: builder.wifi_mlo_link_2_channel(Int32Value.ADAPTER.decode(reader)); break;
          case 49: builder.wifi_mlo_link_2_ap_mac_address(StringValue.ADAPTER.decode(reader)); break;
          case 50: builder.wifi_mlo_link_2_rssi(Int32Value.ADAPTER.decode(reader)); break;
          case 51: builder.wifi_mlo_link_2_rx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          case 52: builder.wifi_mlo_link_2_tx_link_speed(Int32Value.ADAPTER.decode(reader)); break;
          // Handles every tag without a case, including tag 3 and anything above 52, so newer or
          // extra fields are kept rather than failing the decode.
          default: {
            // Looks at the wire type of the pending field without consuming it, so the right raw
            // decoder can be chosen.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Decodes the value with the raw adapter for that wire type, consuming exactly this
            // field's bytes so the loop resumes at the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Re-records the field under its original tag and encoding, so encode later writes it
            // back in equivalent form.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message begun with the same token; omitting this would leave the reader's
      // position tracking unbalanced.
      reader.endMessage(token);
      // Builds the immutable result, including any unknown fields collected in the default branch.
      return builder.build();
    }

    /**
     * Produces a copy in which each present field has passed through its wrapper adapter's redact
     * and all unknown fields are removed; what each wrapper's redact changes is up to that
     * adapter.
     */
    @Override
    public WifiBegin redact(WifiBegin value) {
      // Starts from newBuilder(), so fields the loop below leaves untouched keep their original
      // values.
      Builder builder = value.newBuilder();
      // Null fields are skipped because there is nothing to redact; each present field is replaced
      // by whatever its adapter's redact returns.
      if (builder.wifi_state != null) builder.wifi_state = Int32Value.ADAPTER.redact(builder.wifi_state);
      if (builder.wifi_type != null) builder.wifi_type = Int32Value.ADAPTER.redact(builder.wifi_type);
      if (builder.wifi_speed != null) builder.wifi_speed = Int32Value.ADAPTER.redact(builder.wifi_speed);
      if (builder.wifi_bssid != null) builder.wifi_bssid = StringValue.ADAPTER.redact(builder.wifi_bssid);
      if (builder.wifi_ssid != null) builder.wifi_ssid = StringValue.ADAPTER.redact(builder.wifi_ssid);
      if (builder.wifi_rssi != null) builder.wifi_rssi = Int32Value.ADAPTER.redact(builder.wifi_rssi);
      if (builder.wifi_frequency != null) builder.wifi_frequency = Int32Value.ADAPTER.redact(builder.wifi_frequency);
      if (builder.wifi_5G_compatible_backward_compatibility != null) builder.wifi_5G_compatible_backward_compatibility = Int32Value.ADAPTER.redact(builder.wifi_5G_compatible_backward_compatibility);
      if (builder.wifi_bandwidth != null) builder.wifi_bandwidth = Int32Value.ADAPTER.redact(builder.wifi_bandwidth);
      if (builder.wifi_distance != null) builder.wifi_distance = Int32Value.ADAPTER.redact(builder.wifi_distance);
      if (builder.wifi_channel != null) builder.wifi_channel = Int32Value.ADAPTER.redact(builder.wifi_channel);
      if (builder.wifi_band != null) builder.wifi_band = Int32Value.ADAPTER.redact(builder.wifi_band);
      if (builder.wifi_5G_compatible != null) builder.wifi_5G_compatible = BoolValue.ADAPTER.redact(builder.wifi_5G_compatible);
      if (builder.wifi_hidden_ssid != null) builder.wifi_hidden_ssid = BoolValue.ADAPTER.redact(builder.wifi_hidden_ssid);
      if (builder.wifi_security_id != null) builder.wifi_security_id = Int32Value.ADAPTER.redact(builder.wifi_security_id);
      if (builder.wifi_gateway_address != null) builder.wifi_gateway_address = StringValue.ADAPTER.redact(builder.wifi_gateway_address);
      if (builder.wifi_station_rx_phy_speed != null) builder.wifi_station_rx_phy_speed = Int32Value.ADAPTER.redact(builder.wifi_station_rx_phy_speed);
      if (builder.wifi_station_tx_phy_speed != null) builder.wifi_station_tx_phy_speed = Int32Value.ADAPTER.redact(builder.wifi_station_tx_phy_speed);
      if (builder.wifi_station_max_rx_phy_speed != null) builder.wifi_station_max_rx_phy_speed = Int32Value.ADAPTER.redact(builder.wifi_station_max_rx_phy_speed);
      if (builder.wifi_station_max_tx_phy_speed != null) builder.wifi_station_max_tx_phy_speed = Int32Value.ADAPTER.redact(builder.wifi_station_max_tx_phy_speed);
      if (builder.wifi_station_rx_performance_rate != null) builder.wifi_station_rx_performance_rate = DoubleValue.ADAPTER.redact(builder.wifi_station_rx_performance_rate);
      if (builder.wifi_station_tx_performance_rate != null) builder.wifi_station_tx_performance_rate = DoubleValue.ADAPTER.redact(builder.wifi_station_tx_performance_rate);
      if (builder.wifi_neighbour_count != null) builder.wifi_neighbour_count = Int32Value.ADAPTER.redact(builder.wifi_neighbour_count);
      if (builder.wifi_station_standard != null) builder.wifi_station_standard = Int32Value.ADAPTER.redact(builder.wifi_station_standard);
      if (builder.wifi_central_channel != null) builder.wifi_central_channel = Int32Value.ADAPTER.redact(builder.wifi_central_channel);
      if (builder.wifi_24G_compatible != null) builder.wifi_24G_compatible = BoolValue.ADAPTER.redact(builder.wifi_24G_compatible);
      if (builder.wifi_6G_compatible != null) builder.wifi_6G_compatible = BoolValue.ADAPTER.redact(builder.wifi_6G_compatible);
      if (builder.wifi_mlo_link_0_id != null) builder.wifi_mlo_link_0_id = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_id);
      if (builder.wifi_mlo_link_0_state != null) builder.wifi_mlo_link_0_state = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_state);
      if (builder.wifi_mlo_link_0_band != null) builder.wifi_mlo_link_0_band = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_band);
      if (builder.wifi_mlo_link_0_channel != null) builder.wifi_mlo_link_0_channel = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_channel);
      if (builder.wifi_mlo_link_0_ap_mac_address != null) builder.wifi_mlo_link_0_ap_mac_address = StringValue.ADAPTER.redact(builder.wifi_mlo_link_0_ap_mac_address);
      if (builder.wifi_mlo_link_0_rssi != null) builder.wifi_mlo_link_0_rssi = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_rssi);
      if (builder.wifi_mlo_link_0_rx_link_speed != null) builder.wifi_mlo_link_0_rx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_rx_link_speed);
      if (builder.wifi_mlo_link_0_tx_link_speed != null) builder.wifi_mlo_link_0_tx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_0_tx_link_speed);
      if (builder.wifi_mlo_link_1_id != null) builder.wifi_mlo_link_1_id = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_id);
      if (builder.wifi_mlo_link_1_state != null) builder.wifi_mlo_link_1_state = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_state);
      if (builder.wifi_mlo_link_1_band != null) builder.wifi_mlo_link_1_band = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_band);
      if (builder.wifi_mlo_link_1_channel != null) builder.wifi_mlo_link_1_channel = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_channel);
      if (builder.wifi_mlo_link_1_ap_mac_address != null) builder.wifi_mlo_link_1_ap_mac_address = StringValue.ADAPTER.redact(builder.wifi_mlo_link_1_ap_mac_address);
      if (builder.wifi_mlo_link_1_rssi != null) builder.wifi_mlo_link_1_rssi = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_rssi);
      if (builder.wifi_mlo_link_1_rx_link_speed != null) builder.wifi_mlo_link_1_rx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_rx_link_speed);
      if (builder.wifi_mlo_link_1_tx_link_speed != null) builder.wifi_mlo_link_1_tx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_1_tx_link_speed);
      if (builder.wifi_mlo_link_2_id != null) builder.wifi_mlo_link_2_id = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_id);
      if (builder.wifi_mlo_link_2_state != null) builder.wifi_mlo_link_2_state = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_state);
      if (builder.wifi_mlo_link_2_band != null) builder.wifi_mlo_link_2_band = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_band);
      if (builder.wifi_mlo_link_2_channel != null) builder.wifi_mlo_link_2_channel = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_channel);
      if (builder.wifi_mlo_link_2_ap_mac_address != null) builder.wifi_mlo_link_2_ap_mac_address = StringValue.ADAPTER.redact(builder.wifi_mlo_link_2_ap_mac_address);
      if (builder.wifi_mlo_link_2_rssi != null) builder.wifi_mlo_link_2_rssi = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_rssi);
      if (builder.wifi_mlo_link_2_rx_link_speed != null) builder.wifi_mlo_link_2_rx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_rx_link_speed);
      if (builder.wifi_mlo_link_2_tx_link_speed != null) builder.wifi_mlo_link_2_tx_link_speed = Int32Value.ADAPTER.redact(builder.wifi_mlo_link_2_tx_link_speed);
      // Drops every unknown field, since their content cannot be inspected or redacted field by
      // field.
      builder.clearUnknownFields();
      // Builds the redacted instance; the input value itself is not changed.
      return builder.build();
    }
  }

  /**
   * Mutable staging object for WifiBegin: set fields through the chained setters or the public
   * fields, then call build(). decode and redact both fill a Builder this way.
   */
  public static final class Builder extends Message.Builder<WifiBegin, Builder> {
    /**
     * Public fields mirror the message's fields one for one and start as null; redact reads and
     * writes them directly rather than through the setters.
     */
    public Int32Value wifi_state;

    public Int32Value wifi_type;

    public Int32Value wifi_speed;

    public StringValue wifi_bssid;

    public StringValue wifi_ssid;

    public Int32Value wifi_rssi;

    public Int32Value wifi_frequency;

    public Int32Value wifi_5G_compatible_backward_compatibility;

    public Int32Value wifi_bandwidth;

    public Int32Value wifi_distance;

    public Int32Value wifi_channel;

    public Int32Value wifi_band;

    public BoolValue wifi_5G_compatible;

    public BoolValue wifi_hidden_ssid;

    public Int32Value wifi_security_id;

    public StringValue wifi_gateway_address;

    public Int32Value wifi_station_rx_phy_speed;

    public Int32Value wifi_station_tx_phy_speed;

    public Int32Value wifi_station_max_rx_phy_speed;

    public Int32Value wifi_station_max_tx_phy_speed;

    public DoubleValue wifi_station_rx_performance_rate;

    public DoubleValue wifi_station_tx_performance_rate;

    public Int32Value wifi_neighbour_count;

    public Int32Value wifi_station_standard;

    public Int32Value wifi_central_channel;

    public BoolValue wifi_24G_compatible;

    public BoolValue wifi_6G_compatible;

    public Int32Value wifi_mlo_link_0_id;

    public Int32Value wifi_mlo_link_0_state;

    public Int32Value wifi_mlo_link_0_band;

    public Int32Value wifi_mlo_link_0_channel;

    public StringValue wifi_mlo_link_0_ap_mac_address;

    public Int32Value wifi_mlo_link_0_rssi;

    public Int32Value wifi_mlo_link_0_rx_link_speed;

    public Int32Value wifi_mlo_link_0_tx_link_speed;

    public Int32Value wifi_mlo_link_1_id;

    public Int32Value wifi_mlo_link_1_state;

    public Int32Value wifi_mlo_link_1_band;

    public Int32Value wifi_mlo_link_1_channel;

    public StringValue wifi_mlo_link_1_ap_mac_address;

    public Int32Value wifi_mlo_link_1_rssi;

    public Int32Value wifi_mlo_link_1_rx_link_speed;

    public Int32Value wifi_mlo_link_1_tx_link_speed;

    public Int32Value wifi_mlo_link_2_id;

    public Int32Value wifi_mlo_link_2_state;

    public Int32Value wifi_mlo_link_2_band;

    public Int32Value wifi_mlo_link_2_channel;

    public StringValue wifi_mlo_link_2_ap_mac_address;

    public Int32Value wifi_mlo_link_2_rssi;

    public Int32Value wifi_mlo_link_2_rx_link_speed;

    public Int32Value wifi_mlo_link_2_tx_link_speed;

    /**
     * Empty constructor: every field starts null and no unknown fields are recorded.
     */
    public Builder() {
    }

    /**
     * Each setter overwrites the field, accepts null to clear it, and returns this so calls can be
     * chained; decode relies on the overwrite when a tag repeats.
     */
    public Builder wifi_state(Int32Value wifi_state) {
      this.wifi_state = wifi_state;
      return this;
    }

    public Builder wifi_type(Int32Value wifi_type) {
      this.wifi_type = wifi_type;
      return this;
    }

    public Builder wifi_speed(Int32Value wifi_speed) {
      this.wifi_speed = wifi_speed;
      return this;
    }

    public Builder wifi_bssid(StringValue wifi_bssid) {
      this.wifi_bssid = wifi_bssid;
      return this;
    }

    public Builder wifi_ssid(StringValue wifi_ssid) {
      this.wifi_ssid = wifi_ssid;
      return this;
    }

    public Builder wifi_rssi(Int32Value wifi_rssi) {
      this.wifi_rssi = wifi_rssi;
      return this;
    }

    public Builder wifi_frequency(Int32Value wifi_frequency) {
      this.wifi_frequency = wifi_frequency;
      return this;
    }

    /**
     * Setter for the Int32Value tag 9 field, separate from the BoolValue setter
     * wifi_5G_compatible.
     */
    public Builder wifi_5G_compatible_backward_compatibility(
        Int32Value wifi_5G_compatible_backward_compatibility) {
      this.wifi_5G_compatible_backward_compatibility = wifi_5G_compatible_backward_compatibility;
      return this;
    }

    public Builder wifi_bandwidth(Int32Value wifi_bandwidth) {
      this.wifi_bandwidth = wifi_bandwidth;
      return this;
    }

    public Builder wifi_distance(Int32Value wifi_distance) {
      this.wifi_distance = wifi_distance;
      return this;
    }

    public Builder wifi_channel(Int32Value wifi_channel) {
      this.wifi_channel = wifi_channel;
      return this;
    }

    public Builder wifi_band(Int32Value wifi_band) {
      this.wifi_band = wifi_band;
      return this;
    }

    public Builder wifi_5G_compatible(BoolValue wifi_5G_compatible) {
      this.wifi_5G_compatible = wifi_5G_compatible;
      return this;
    }

    public Builder wifi_hidden_ssid(BoolValue wifi_hidden_ssid) {
      this.wifi_hidden_ssid = wifi_hidden_ssid;
      return this;
    }

    public Builder wifi_security_id(Int32Value wifi_security_id) {
      this.wifi_security_id = wifi_security_id;
      return this;
    }

    public Builder wifi_gateway_address(StringValue wifi_gateway_address) {
      this.wifi_gateway_address = wifi_gateway_address;
      return this;
    }

    public Builder wifi_station_rx_phy_speed(Int32Value wifi_station_rx_phy_speed) {
      this.wifi_station_rx_phy_speed = wifi_station_rx_phy_speed;
      return this;
    }

    public Builder wifi_station_tx_phy_speed(Int32Value wifi_station_tx_phy_speed) {
      this.wifi_station_tx_phy_speed = wifi_station_tx_phy_speed;
      return this;
    }

    public Builder wifi_station_max_rx_phy_speed(Int32Value wifi_station_max_rx_phy_speed) {
      this.wifi_station_max_rx_phy_speed = wifi_station_max_rx_phy_speed;
      return this;
    }

    public Builder wifi_station_max_tx_phy_speed(Int32Value wifi_station_max_tx_phy_speed) {
      this.wifi_station_max_tx_phy_speed = wifi_station_max_tx_phy_speed;
      return this;
    }

    /**
     * The two DoubleValue setters take DoubleValue, not Int32Value; passing the wrong wrapper type
     * will not compile.
     */
    public Builder wifi_station_rx_performance_rate(
        DoubleValue wifi_station_rx_performance_rate) {
      this.wifi_station_rx_performance_rate = wifi_station_rx_performance_rate;
      return this;
    }

    public Builder wifi_station_tx_performance_rate(
        DoubleValue wifi_station_tx_performance_rate) {
      this.wifi_station_tx_performance_rate = wifi_station_tx_performance_rate;
      return this;
    }

    public Builder wifi_neighbour_count(Int32Value wifi_neighbour_count) {
      this.wifi_neighbour_count = wifi_neighbour_count;
      return this;
    }

    public Builder wifi_station_standard(Int32Value wifi_station_standard) {
      this.wifi_station_standard = wifi_station_standard;
      return this;
    }

    public Builder wifi_central_channel(Int32Value wifi_central_channel) {
      this.wifi_central_channel = wifi_central_channel;
      return this;
    }

    public Builder wifi_24G_compatible(BoolValue wifi_24G_compatible) {
      this.wifi_24G_compatible = wifi_24G_compatible;
      return this;
    }

    public Builder wifi_6G_compatible(BoolValue wifi_6G_compatible) {
      this.wifi_6G_compatible = wifi_6G_compatible;
      return this;
    }

    /**
     * The 24 block setters from here follow the same id, state, band, channel, ap_mac_address,
     * rssi, rx_link_speed, tx_link_speed order as the tag layout, for blocks 0, 1 and 2.
     */
    public Builder wifi_mlo_link_0_id(Int32Value wifi_mlo_link_0_id) {
      this.wifi_mlo_link_0_id = wifi_mlo_link_0_id;
      return this;
    }

    public Builder wifi_mlo_link_0_state(Int32Value wifi_mlo_link_0_state) {
      this.wifi_mlo_link_0_state = wifi_mlo_link_0_state;
      return this;
    }

    public Builder wifi_mlo_link_0_band(Int32Value wifi_mlo_link_0_band) {
      this.wifi_mlo_link_0_band = wifi_mlo_link_0_band;
      return this;
    }

    public Builder wifi_mlo_link_0_channel(Int32Value wifi_mlo_link_0_channel) {
      this.wifi_mlo_link_0_channel = wifi_mlo_link_0_channel;
      return this;
    }

    public Builder wifi_mlo_link_0_ap_mac_address(StringValue wifi_mlo_link_0_ap_mac_address) {
      this.wifi_mlo_link_0_ap_mac_address = wifi_mlo_link_0_ap_mac_address;
      return this;
    }

    public Builder wifi_mlo_link_0_rssi(Int32Value wifi_mlo_link_0_rssi) {
      this.wifi_mlo_link_0_rssi = wifi_mlo_link_0_rssi;
      return this;
    }

    public Builder wifi_mlo_link_0_rx_link_speed(Int32Value wifi_mlo_link_0_rx_link_speed) {
      this.wifi_mlo_link_0_rx_link_speed = wifi_mlo_link_0_rx_link_speed;
      return this;
    }

    public Builder wifi_mlo_link_0_tx_link_speed(Int32Value wifi_mlo_link_0_tx_link_speed) {
      this.wifi_mlo_link_0_tx_link_speed = wifi_mlo_link_0_tx_link_speed;
      return this;
    }

    public Builder wifi_mlo_link_1_id(Int32Value wifi_mlo_link_1_id) {
      this.wifi_mlo_link_1_id = wifi_mlo_link_1_id;
      return this;
    }

    public Builder wifi_mlo_link_1_state(Int32Value wifi_mlo_link_1_state) {
      this.wifi_mlo_link_1_state = wifi_mlo_link_1_state;
      return this;
    }

    public Builder wifi_mlo_link_1_band(Int32Value wifi_mlo_link_1_band) {
      this.wifi_mlo_link_1_band = wifi_mlo_link_1_band;
      return this;
    }

    public Builder wifi_mlo_link_1_channel(Int32Value wifi_mlo_link_1_channel) {
      this.wifi_mlo_link_1_channel = wifi_mlo_link_1_channel;
      return this;
    }

    public Builder wifi_mlo_link_1_ap_mac_address(StringValue wifi_mlo_link_1_ap_mac_address) {
      this.wifi_mlo_link_1_ap_mac_address = wifi_mlo_link_1_ap_mac_address;
      return this;
    }

    public Builder wifi_mlo_link_1_rssi(Int32Value wifi_mlo_link_1_rssi) {
      this.wifi_mlo_link_1_rssi = wifi_mlo_link_1_rssi;
      return this;
    }

    public Builder wifi_mlo_link_1_rx_link_speed(Int32Value wifi_mlo_link_1_rx_link_speed) {
      this.wifi_mlo_link_1_rx_link_speed = wifi_mlo_link_1_rx_link_speed;
      return this;
    }

    public Builder wifi_mlo_link_1_tx_link_speed(Int32Value wifi_mlo_link_1_tx_link_speed) {
      this.wifi_mlo_link_1_tx_link_speed = wifi_mlo_link_1_tx_link_speed;
      return this;
    }

    public Builder wifi_mlo_link_2_id(Int32Value wifi_mlo_link_2_id) {
      this.wifi_mlo_link_2_id = wifi_mlo_link_2_id;
      return this;
    }

    public Builder wifi_mlo_link_2_state(Int32Value wifi_mlo_link_2_state) {
      this.wifi_mlo_link_2_state = wifi_mlo_link_2_state;
      return this;
    }

    public Builder wifi_mlo_link_2_band(Int32Value wifi_mlo_link_2_band) {
      this.wifi_mlo_link_2_band = wifi_mlo_link_2_band;
      return this;
    }

    public Builder wifi_mlo_link_2_channel(Int32Value wifi_mlo_link_2_channel) {
      this.wifi_mlo_link_2_channel = wifi_mlo_link_2_channel;
      return this;
    }

    public Builder wifi_mlo_link_2_ap_mac_address(StringValue wifi_mlo_link_2_ap_mac_address) {
      this.wifi_mlo_link_2_ap_mac_address = wifi_mlo_link_2_ap_mac_address;
      return this;
    }

    public Builder wifi_mlo_link_2_rssi(Int32Value wifi_mlo_link_2_rssi) {
      this.wifi_mlo_link_2_rssi = wifi_mlo_link_2_rssi;
      return this;
    }

    public Builder wifi_mlo_link_2_rx_link_speed(Int32Value wifi_mlo_link_2_rx_link_speed) {
      this.wifi_mlo_link_2_rx_link_speed = wifi_mlo_link_2_rx_link_speed;
      return this;
    }

    public Builder wifi_mlo_link_2_tx_link_speed(Int32Value wifi_mlo_link_2_tx_link_speed) {
      this.wifi_mlo_link_2_tx_link_speed = wifi_mlo_link_2_tx_link_speed;
      return this;
    }

    /**
     * Creates an immutable WifiBegin from the current builder state; the builder can still be
     * changed and built again without affecting instances already made.
     */
    @Override
    public WifiBegin build() {
      // Arguments must stay in the full constructor's positional order, since most parameters
      // share the type Int32Value and a swap would compile but put values in the wrong fields.
      // buildUnknownFields() supplies any bytes gathered by addUnknownField or addUnknownFields.
      return new WifiBegin(wifi_state, wifi_type, wifi_speed, wifi_bssid, wifi_ssid, wifi_rssi, wifi_frequency, wifi_5G_compatible_backward_compatibility, wifi_bandwidth, wifi_distance, wifi_channel, wifi_band, wifi_5G_compatible, wifi_hidden_ssid, wifi_security_id, wifi_gateway_address, wifi_station_rx_phy_speed, wifi_station_tx_phy_speed, wifi_station_max_rx_phy_speed, wifi_station_max_tx_phy_speed, wifi_station_rx_performance_rate, wifi_station_tx_performance_rate, wifi_neighbour_count, wifi_station_standard, wifi_central_channel, wifi_24G_compatible, wifi_6G_compatible, wifi_mlo_link_0_id, wifi_mlo_link_0_state, wifi_mlo_link_0_band, wifi_mlo_link_0_channel, wifi_mlo_link_0_ap_mac_address, wifi_mlo_link_0_rssi, wifi_mlo_link_0_rx_link_speed, wifi_mlo_link_0_tx_link_speed, wifi_mlo_link_1_id, wifi_mlo_link_1_state, wifi_mlo_link_1_band, wifi_mlo_link_1_channel, wifi_mlo_link_1_ap_mac_address, wifi_mlo_link_1_rssi, wifi_mlo_link_1_rx_link_speed, wifi_mlo_link_1_tx_link_speed, wifi_mlo_link_2_id, wifi_mlo_link_2_state, wifi_mlo_link_2_band, wifi_mlo_link_2_channel, wifi_mlo_link_2_ap_mac_address, wifi_mlo_link_2_rssi, wifi_mlo_link_2_rx_link_speed, wifi_mlo_link_2_tx_link_speed, super.buildUnknownFields());
    }
  }
}
