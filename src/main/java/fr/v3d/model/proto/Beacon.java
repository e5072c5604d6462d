/*
 * Defines an immutable protobuf message for one Wi-Fi beacon record on the Wire runtime, together
 * with a mutable Builder and a private adapter that does the wire-format work. Data comes in
 * through Builder setters and build(), or through ProtoAdapter_Beacon.decode, which reads tags
 * from a ProtoReader into a Builder. Data goes out through encode, which writes each non-null
 * field under its tag and then appends the preserved unknown bytes. A field is repeated in the
 * annotated declaration, both constructors, equals, hashCode, toString, newBuilder, the Builder,
 * decode, encode, encodedSize and redact, and all of these must agree on its tag and wrapper type.
 * encodedSize has to return exactly the number of bytes encode writes, and hashCode caches its
 * result in a field inherited from the Wire base class.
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

// Wire message carrying the data read from a Wi-Fi beacon.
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
/**
 * This is an immutable Wire message: every field is final and is set once at construction. Each
 * field has a wrapper message type rather than a Java primitive. That lets a value that is absent
 * from the encoded bytes stay null, which is distinct from an explicit 0, false or empty string.
 * Readers must handle null for any field before they unwrap it.
 *
 * Immutable Wire message describing one Wi-Fi beacon. Every field holds a wrapper object rather
 * than a primitive, so null means "not reported" and stays distinct from 0, false or an empty
 * string. Callers must check for null before unwrapping.
 *
 * Wire message holding the fields reported for one Wi-Fi beacon. Instances are immutable and are
 * built through Beacon.Builder.
 *
 * An immutable Wire message for one beacon record. Every field is final and set only in the
 * constructor, so a value cannot change after construction. The field name and tag pairs form the
 * wire contract shared with every producer and consumer of this data.
 *
 * Wire message for one beacon record. Every field is a nullable wrapper message, so null means
 * "not reported" and the field is left out when encoding. Fields are final, so an instance never
 * changes after it is built; to change one, go through newBuilder(), edit the copy and build a new
 * message.
 *
 * Immutable Wire message for one Wi-Fi beacon. Every field is a wrapper message rather than a bare
 * bool or int, so a null field is left out of the encoding and "not reported" stays distinct from
 * false or 0.
 *
 * Immutable Wi-Fi beacon record in the Wire protobuf message model. Every field is a wrapper
 * message, so a null field means the tag was absent on the wire. That keeps an explicit zero,
 * false or empty string distinct from "not sent". Tag numbers in the annotations are the wire
 * contract: renumbering one breaks reading of data already encoded with the old number.
 *
 * Immutable Wire message whose fields are all message-typed. A null field means the field is
 * absent: it is left out of the encoding and adds nothing to encodedSize.
 *
 * Immutable Wire message describing one beacon; instances come from Builder and every field is
 * final. Each field holds a message rather than a scalar, so null means the value was not set. A
 * value that was set to zero, false or an empty string stays distinct from that absence.
 */
public final class Beacon extends Message<Beacon, Beacon.Builder> {
    /**
     * Fixed serial version for Java serialization of this class. Because it is pinned, adding or
     * removing a field does not by itself change the declared version.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Wire looks up the static field named ADAPTER by convention, in the same way as the
     * "#ADAPTER" references in the annotations below. Renaming or removing it breaks reflective
     * encoding and decoding of Beacon wherever it is nested in another message.
     *
     * A single shared adapter encodes and decodes this message. The constructor passes it to the
     * base class, so it must exist before any instance is built, and static initialisation
     * guarantees that.
     *
     * This is the one adapter instance used to encode this type, both by itself and when Beacon is
     * nested inside another message. Other generated classes find it through the "Beacon#ADAPTER"
     * string form, so the field name and its static, public visibility have to stay as they are.
     *
     * Shared adapter for this type. It holds no per-message state, so one instance serves every
     * encode, decode and redact call.
     */
    public static final ProtoAdapter<Beacon> ADAPTER = new ProtoAdapter_Beacon();

    /**
     * The adapter attribute is a plain string that Wire resolves by reflection at runtime. A
     * misspelled class name or a renamed static ADAPTER field on the value type still compiles,
     * and it only fails when Beacon is first encoded or decoded. This field is the only one here
     * that uses a 64-bit wrapper, so it must not be switched to Int32Value without changing the
     * encoded type.
     *
     * The tag number, not the field name, identifies this value in encoded bytes. Changing or
     * reusing a tag makes beacons encoded earlier decode into the wrong field or lose the value.
     * The adapter is given as a "Class#FIELD" string that is looked up by name, so the compiler
     * will not catch a renamed or moved wrapper class.
     *
     * The tag number, not the Java field name, identifies the field in encoded data. Renumbering or
     * reusing a tag makes previously encoded beacons decode into the wrong field. The adapter string
     * is looked up by name at runtime, so renaming or moving the wrapper class breaks decoding even
     * though it compiles.
     *
     * The tag number identifies this field in the encoded bytes. Changing or reusing a tag makes
     * beacons encoded earlier decode into the wrong field. The adapter is a string that Wire
     * resolves by class name and static field at runtime. Renaming Int64Value or its ADAPTER
     * therefore compiles but fails when the message is encoded or decoded.
     *
     * Every field is a message-typed wrapper, not a primitive, so an unset value decodes as null and
     * stays distinct from an explicit zero, false or empty string. Readers must null-check before
     * unwrapping. The timestamp uses the 64-bit wrapper, so values outside the 32-bit range survive
     * the round trip.
     *
     * The tag number, not the Java name, identifies the field in encoded bytes. Renaming a field
     * leaves stored or sent payloads readable. Changing or reusing a tag makes existing payloads
     * decode into the wrong field or be kept only as unknown fields. The adapter string names the
     * codec Wire resolves for this field, so it has to agree with the declared Java type.
     *
     * The only 64-bit numeric field. Values above 2^31 - 1 fit here, and would not fit if this
     * were moved to Int32Value.
     *
     * Wire resolves the adapter string reflectively at runtime, so the package, class name and
     * ADAPTER field it names must exist exactly as written. The compiler does not check this text,
     * and a rename only fails when the adapter is first used. The tag must also equal the literal
     * passed to encodeWithTag for this field, or a decoder will file the value under another field.
     *
     * Tag numbers identify fields on the wire. Changing or reusing one makes existing encoded data
     * decode into the wrong field. Each annotated tag must also match the tag passed to
     * encodedSizeWithTag in the adapter.
     *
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

    /**
     * This is a wrapped int rather than a boolean. Any non-null number, including 0, is a reported
     * value.
     *
     * Fields are wrapper messages rather than primitives, so null means "not reported". This stays
     * distinct from a reported 0 or false, and every reader has to check for null before unwrapping.
     *
     * Every field here is a wrapper message rather than a plain scalar. This lets null stand for an
     * unset value, kept apart from a reported 0 or false, and toString relies on that to leave unset
     * fields out.
     *
     * The adapter string names a class and a static field and is looked up by name when the message
     * is handled reflectively. Moving or renaming the wrapper class or its ADAPTER field breaks that
     * lookup without a compile error.
     *
     * A wrapper type rather than a plain int keeps "absent" (null) apart from a present value of
     * 0, so readers must null-check before unwrapping.
     *
     * Each field is independently optional. A Beacon with every field null encodes to nothing
     * beyond its unknown fields.
     */
    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_information_elements_available;

    /**
     * The SSID is wrapped too, so a null field and a wrapper holding an empty string are different
     * states.
     *
     * The SSID is an optional wrapper like the others. A null here means the value was absent, while
     * a present wrapper may still contain an empty string.
     *
     * Because the SSID is wrapped, an empty SSID and an absent one stay distinct on the wire and in
     * toString.
     *
     * Carried as a protobuf string, which the wire format encodes as UTF-8 bytes.
     *
     * Because the SSID is wrapped, an empty SSID and an absent SSID encode differently: the first
     * writes tag 3 with an empty wrapper, the second writes nothing.
     *
     * The SSID travels inside a StringValue; whatever redaction it gets comes from StringValue's
     * adapter, not from this class.
     */
    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_ssid;

    /**
     * A count held in an Int32Value. Nothing here rejects a negative number, so any decoded int is
     * kept and passed on unchanged. Decode case 4, the tag-4 encode branch and the tag-4
     * encodedSize term must all use Int32Value along with this declaration.
     */
    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_station_count;

    /**
     * This is the only double-valued field. Its encoded form is the DoubleValue wrapper, so
     * replacing the type with a float or integer wrapper changes how existing bytes are read for
     * tag 5.
     *
     * Held as a double, so equality and hashing follow the wrapper's own handling of floating
     * values. Two utilisation readings that differ only in the last bit count as different beacons.
     *
     * Channel utilization is the only floating-point field. It uses the DoubleValue adapter, and
     * passing an integer wrapper here would not match the declared type.
     *
     * Also a wrapper, so a utilization of 0.0 that was actually sent stays distinct from one never
     * set.
     *
     * The only floating-point field. Every other numeric field is a 32-bit integer wrapper, except
     * the timestamp.
     *
     * Same presence rule for the double field: a zero value is still encoded when the wrapper is
     * non-null.
     *
     * Carried as a double so fractional values survive encoding; no range is enforced on it here.
     */
    @WireField(
            tag = 5,
            adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
    )
    public final DoubleValue wifi_beacon_channel_utilization;

    /**
     * Tags 6 and 7 are both Int32Value and sit next to each other in the constructor's parameter
     * list, so swapping the two arguments still compiles and silently exchanges the values.
     * Nothing here compares the two values with each other.
     */
    @WireField(
            tag = 6,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_basic_rate;

    /**
     * For tags up to 15 the protobuf key fits in one byte. Worked for this field: (7 << 3) | 2 =
     * 58, which is below 128, so encodedSize counts one key byte plus the length prefix plus the
     * wrapper's bytes.
     */
    @WireField(
            tag = 7,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_supported_rate;

    /**
     * A BoolValue that is null means the flag was not reported. A BoolValue holding false means it
     * was reported as off. Collapsing the two, for example by treating null as false, loses that
     * distinction for every flag field in this class.
     *
     * The flags use BoolValue so each can be true, false or absent. An absent flag is not the same
     * as false.
     *
     * These flags are BoolValue wrappers, so null means unset, whereas false is a set value that
     * toString prints.
     *
     * BoolValue gives three states: null when unknown, or a wrapped false or true. Treating null
     * as false loses the difference between "not advertised" and "advertised as off".
     *
     * Tags 8 and 9 must stay in step with cases 8 and 9 of the adapter's decode switch. The
     * annotation and the switch are two separate copies of the same tag-to-field map.
     *
     * With the bool wrapper there are three states: true, false and unset. Code reading this field
     * has to handle null as well as the two booleans.
     *
     * Boolean fields are message-typed too, so "absent" and "false" stay distinct. Only null is
     * skipped, and a false value still costs its key and length bytes.
     *
     * A null flag means the value was not reported. Only a present BoolValue can hold false, so code
     * reading these flags must treat null and false as different cases.
     */
    @WireField(
            tag = 8,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_80211k;

    /**
     * Tags 8 and 9 are independent flags, and nothing ties one to the other. Their setters are the
     * first two in the Builder. Decode case 9 writes through the setter, which simply replaces any
     * earlier value for this tag.
     */
    @WireField(
            tag = 9,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_80211v;

    /**
     * The HT, VHT and HE groups use separate tags for similar quantities, such as channel width here
     * and at tags 14, 17 and 22. Each value must go to the field of its own group, since the tags
     * are not interchangeable on the wire.
     *
     * Channel width, MCS and channel numbers are stored as plain 32-bit integers. Nothing here
     * checks them against a list of allowed values, so any integer that decodes is kept as is.
     */
    @WireField(
            tag = 10,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_maximum_supported_channel_width;

    /**
     * Carried as one int. This class neither splits nor interprets the number, so any meaning
     * inside it is left to the code that reads the field.
     */
    @WireField(
            tag = 11,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_mcs;

    /**
     * A plain int. Nothing here checks it against the frequency fields at tags 49 to 54, so
     * inconsistent combinations are kept exactly as they were given.
     */
    @WireField(
            tag = 12,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_primary_channel;

    /**
     * Int32Value holds a signed int, so negative offsets survive encode and decode. Nothing here
     * limits the value to a fixed set.
     */
    @WireField(
            tag = 13,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_secondary_channel_offset;

    /**
     * Separate from tag 10 even though both hold a width. Nothing requires this value to stay
     * within the tag-10 maximum, and equals and hashCode treat the two independently.
     */
    @WireField(
            tag = 14,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ht_channel_width;

    /**
     * Tag 15 is the last tag whose key fits in a single byte. From tag 16 on, every field costs
     * one more key byte when present.
     */
    @WireField(
            tag = 15,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_ht_short_gi_20_mhz;

    /**
     * First field with a two-byte key. Worked: (16 << 3) | 2 = 130, which exceeds 127, so the
     * varint key takes two bytes. encodedSizeWithTag accounts for this automatically as long as
     * the tag passed to it is right.
     */
    @WireField(
            tag = 16,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_ht_short_gi_40_mhz;

    /**
     * Parallel to tag 22 in the same way that tag 10 relates to tag 14. A maximum and a current
     * width are kept as separate ints, and neither is checked against the other.
     */
    @WireField(
            tag = 17,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_maximum_supported_channel_width;

    /**
     * The rx and tx values at tags 18 and 19 share the Int32Value type. Passing them in swapped
     * order to the constructor compiles, and it produces a message that equals does not consider
     * equal to the intended one.
     */
    @WireField(
            tag = 18,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_rx_mcs;

    /**
     * Encoded after tag 18 because encode writes in ascending tag order. The order of fields on
     * the wire does not affect decoding, which dispatches by tag.
     */
    @WireField(
            tag = 19,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_tx_mcs;

    /**
     * Tags 20 and 21 are separate three-state flags. A beacon may report one and leave the other
     * null, and toString prints only the one that is set.
     */
    @WireField(
            tag = 20,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_su_capable;

    /**
     * Independent of tag 20. No combination of the two flags is rejected anywhere in this class.
     */
    @WireField(
            tag = 21,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_mu_capable;

    /**
     * A plain int width, distinct from tags 14 and 17. Decode case 22 stores whatever int the
     * wrapper decodes.
     */
    @WireField(
            tag = 22,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_width;

    /**
     * Tags 23 and 24 are kept apart from tags 53 and 54. This class does not derive one pair from
     * the other, so both must be filled by the producer if both are wanted.
     */
    @WireField(
            tag = 23,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_0;

    /**
     * Nullable on its own. A message may carry segment 0 without segment 1, and equals compares
     * each tag separately.
     */
    @WireField(
            tag = 24,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_channel_center_segment_1;

    /**
     * Tags 25 and 26 are flags with no link to the width fields. Any combination, including both
     * null, encodes and decodes unchanged.
     */
    @WireField(
            tag = 25,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_short_gi_80_mhz;

    /**
     * Like tag 25, a null here adds nothing to encodedSize. A present false still adds its
     * two-byte key plus the wrapper's bytes.
     */
    @WireField(
            tag = 26,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_vht_short_gi_160_mhz;

    /**
     * The HE band flags are independent booleans, so any combination, including all unset, is
     * representable. This class enforces no relation between them and the channel-width fields.
     *
     * Wire looks up each field's adapter from this "class#ADAPTER" string at run time. Moving or
     * renaming BoolValue or its ADAPTER constant still compiles, and the break only shows when the
     * message is encoded or decoded.
     *
     * Boolean capability flags follow the same null-versus-false rule as the flags above. Each one
     * is independent, and nothing here checks that related flags agree with each other.
     */
    @WireField(
            tag = 27,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;

    /**
     * Tags 27 to 30 are four independent flags. Setting one never changes another, and redact
     * passes each through BoolValue.ADAPTER separately.
     */
    @WireField(
            tag = 28,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;

    /**
     * Read by decode case 29 through its setter. A second occurrence of tag 29 in the input
     * replaces the first one.
     */
    @WireField(
            tag = 29,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz;

    /**
     * The last of the four flags. Its encode branch writes tag 30 immediately after tag 29.
     */
    @WireField(
            tag = 30,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;

    /**
     * Tags 31 to 34 are four separate ints for rx and tx at two widths. All share Int32Value, so
     * the constructor cannot catch a misordered argument among them.
     */
    @WireField(
            tag = 31,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_rx_mcs_80_mhz;

    /**
     * Kept distinct from tag 31. Equality requires both to match individually.
     */
    @WireField(
            tag = 32,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_tx_mcs_80_mhz;

    /**
     * Decoded by case 33. Like every field here, a value absent from the input stays null rather
     * than becoming 0.
     */
    @WireField(
            tag = 33,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_rx_mcs_160_mhz;

    /**
     * Last of the four ints. Its setter sits among the name-ordered setters, away from its
     * neighbours by tag.
     */
    @WireField(
            tag = 34,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_he_tx_mcs_160_mhz;

    /**
     * Tags 35 and 36 are separate flags with the same three-state rule as the other BoolValue
     * fields.
     */
    @WireField(
            tag = 35,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_su_capable;

    /**
     * Independent of tag 35. Nothing here infers one flag from the other.
     */
    @WireField(
            tag = 36,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_he_mu_capable;

    /**
     * Tags 37 and 38 are separate ints for rx and tx. Nothing here bounds either value or relates
     * it to the other.
     */
    @WireField(
            tag = 37,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_ss_rx;

    /**
     * Written right after tag 37 by encode and read by decode case 38.
     */
    @WireField(
            tag = 38,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_ss_tx;

    /**
     * Tags 39 and 40 are independent ints. Nothing checks that the lower value is not above the
     * upper one, so a reversed pair round-trips as given.
     */
    @WireField(
            tag = 39,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_lower_channel_used;

    /**
     * Paired with tag 39 only by name. equals, hashCode and encode treat it as a standalone field.
     */
    @WireField(
            tag = 40,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_upper_channel_used;

    /**
     * Held as a string rather than a number, so whatever text the producer supplied is kept
     * character for character, including any formatting.
     */
    @WireField(
            tag = 41,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_wps_version;

    /**
     * Tag numbers need not be contiguous: this field is tag 42, not 28. Changing a tag number, or
     * reusing one for a different type, makes data that is already encoded decode into the wrong
     * field or fail to decode.
     *
     * The declared tag, 42, must match the literal used for this field in encode.
     *
     * Tag 42 does not follow tag 27 in sequence. The number comes from the wire format, not from
     * declaration order, and must equal the 42 used for this field's size term.
     *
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
     * Tags 42 to 46 are strings. Their encoded size grows with the UTF-8 length of the text, so
     * long values enlarge the message and any length prefix in an enclosing message.
     */
    @WireField(
            tag = 43,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_model_name;

    /**
     * Another free-form string. redact leaves its treatment to StringValue.ADAPTER.
     */
    @WireField(
            tag = 44,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_model_number;

    /**
     * Stored exactly as received. This class performs no trimming, case folding or validation on
     * it.
     */
    @WireField(
            tag = 45,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_manufacturer;

    /**
     * A single string rather than a structured list. This class does not parse it, so any
     * field-by-field use has to split it elsewhere.
     */
    @WireField(
            tag = 46,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue wifi_beacon_capabilities;

    /**
     * Tags 47 and 48 are independent flags. Decode cases 47 and 48 store them through their own
     * setters.
     */
    @WireField(
            tag = 47,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_is_passpoint_network;

    /**
     * Like tag 47, only a non-null wrapper reaches the encoded bytes.
     */
    @WireField(
            tag = 48,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_is_80211_mc_responder;

    /**
     * The frequency fields are plain Int32Value values with no unit given in this class. Any
     * conversion between them, such as comparing against the minimum and maximum frequency in tags
     * 51 and 52, has to use one unit consistently.
     *
     * Tag 49 sits far from the capability flags; grouping in the source has no effect on the
     * encoding, so fields can be reordered freely as long as tags stay put.
     */
    @WireField(
            tag = 49,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_frequency;

    /**
     * An int rather than an enum, so any integer decodes and is kept. No mapping from codes to
     * named bands exists in this class.
     */
    @WireField(
            tag = 50,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_frequency_band;

    /**
     * Tags 51 and 52 are independent. Nothing checks minimum against maximum or against tag 49, so
     * out-of-order values pass through.
     */
    @WireField(
            tag = 51,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_minimum_frequency;

    /**
     * Written right after tag 51. A null here omits tag 52 entirely.
     */
    @WireField(
            tag = 52,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_maximum_frequency;

    /**
     * Tags 53 and 54 are separate from the center segments at tags 23 and 24. Producers must fill
     * each pair explicitly.
     */
    @WireField(
            tag = 53,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_center_frequency_0;

    /**
     * Nullable independently of tag 53.
     */
    @WireField(
            tag = 54,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_vht_center_frequency_1;

    /**
     * Tags 55 to 60 are Int32Value rather than BoolValue, so each can hold any int, and 0 is a
     * present value distinct from null.
     */
    @WireField(
            tag = 55,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_b;

    /**
     * Same type and rule as tag 55. Decode case 56 stores it.
     */
    @WireField(
            tag = 56,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_g;

    /**
     * Decoded by case 57. Its setter appears among the name-sorted setters, after ieee_80211_g.
     */
    @WireField(
            tag = 57,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_n;

    /**
     * Kept as an int. equals compares the wrapper, not a derived boolean.
     */
    @WireField(
            tag = 58,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_ac;

    /**
     * Same rule as the other tags from 55 to 60.
     */
    @WireField(
            tag = 59,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_ax;

    /**
     * Tag 60 is the last before a gap. Tags 61 to 65 are not declared, so decode keeps them as
     * unknown fields.
     */
    @WireField(
            tag = 60,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_ieee_80211_be;

    /**
     * Tags jump from 60 to 66 here. The annotation, decode case 66, encode and encodedSize all use
     * 66, and all of them have to change together if this tag ever does.
     */
    @WireField(
            tag = 66,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz;

    /**
     * Tags 67 to 72 are all BoolValue flags. Each one is independent, with no consistency enforced
     * among them.
     */
    @WireField(
            tag = 67,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_su_capable;

    /**
     * Tags 68 to 70 differ only by width in name. Nothing here requires a wider capability to
     * imply a narrower one.
     */
    @WireField(
            tag = 68,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_80_mhz;

    /**
     * Stored and compared independently of tags 68 and 70.
     */
    @WireField(
            tag = 69,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_160_mhz;

    /**
     * Last of the three width flags.
     */
    @WireField(
            tag = 70,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_capable_320_mhz;

    /**
     * A single flag, decoded by case 71.
     */
    @WireField(
            tag = 71,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;

    /**
     * BoolValue, unlike tag 73, which uses Int32Value. Passing an Int32Value here does not
     * compile.
     */
    @WireField(
            tag = 72,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_supported_mcs_14;

    /**
     * Int32Value, unlike the neighbouring tag 72, which is BoolValue. Its setter takes Int32Value,
     * and decode case 73 reads it with the Int32Value adapter.
     */
    @WireField(
            tag = 73,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_supported_mcs_15;

    /**
     * Tags 74 to 79 are six ints for rx and tx at three widths. All share Int32Value, so only
     * their position in the constructor tells them apart.
     */
    @WireField(
            tag = 74,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_80_mhz;

    /**
     * Kept separate from tag 74. equals requires both to match.
     */
    @WireField(
            tag = 75,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_80_mhz;

    /**
     * Decoded by case 76.
     */
    @WireField(
            tag = 76,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_160_mhz;

    /**
     * Decoded by case 77.
     */
    @WireField(
            tag = 77,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_160_mhz;

    /**
     * Decoded by case 78.
     */
    @WireField(
            tag = 78,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_rx_mcs_320_mhz;

    /**
     * Last of the six ints.
     */
    @WireField(
            tag = 79,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_tx_mcs_320_mhz;

    /**
     * Tags 80 and 81 are independent flags.
     */
    @WireField(
            tag = 80,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mlo_supported_emlsr;

    /**
     * Stored independently of tag 80.
     */
    @WireField(
            tag = 81,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue wifi_beacon_eht_mlo_supported_emlmr;

    /**
     * Highest declared tag. encodedSize computes its term separately from the main sum, and that
     * term still has to use 82 and Int32Value to match the encode branch.
     */
    @WireField(
            tag = 82,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;

    /**
     * Constructor for callers with no unknown fields to carry. It forwards every argument in
     * declaration order to the full constructor with ByteString.EMPTY, so the message encodes only
     * its known fields. Arguments are positional and many share a type, so swapping two Int32Value
     * or BoolValue arguments compiles and silently moves values between tags. Builder avoids that
     * by naming each field.
     */
    public Beacon(Int64Value wifi_beacon_timestamp, Int32Value wifi_beacon_information_elements_available, StringValue wifi_beacon_ssid, Int32Value wifi_beacon_station_count, DoubleValue wifi_beacon_channel_utilization, Int32Value wifi_beacon_minimum_basic_rate, Int32Value wifi_beacon_minimum_supported_rate, BoolValue wifi_beacon_80211k, BoolValue wifi_beacon_80211v, Int32Value wifi_beacon_ht_maximum_supported_channel_width, Int32Value wifi_beacon_ht_mcs, Int32Value wifi_beacon_ht_primary_channel, Int32Value wifi_beacon_ht_secondary_channel_offset, Int32Value wifi_beacon_ht_channel_width, BoolValue wifi_beacon_ht_short_gi_20_mhz, BoolValue wifi_beacon_ht_short_gi_40_mhz, Int32Value wifi_beacon_vht_maximum_supported_channel_width, Int32Value wifi_beacon_vht_rx_mcs, Int32Value wifi_beacon_vht_tx_mcs, BoolValue wifi_beacon_vht_su_capable, BoolValue wifi_beacon_vht_mu_capable, Int32Value wifi_beacon_vht_channel_width, Int32Value wifi_beacon_vht_channel_center_segment_0, Int32Value wifi_beacon_vht_channel_center_segment_1, BoolValue wifi_beacon_vht_short_gi_80_mhz, BoolValue wifi_beacon_vht_short_gi_160_mhz, BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz, BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz, BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz, BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, Int32Value wifi_beacon_he_rx_mcs_80_mhz, Int32Value wifi_beacon_he_tx_mcs_80_mhz, Int32Value wifi_beacon_he_rx_mcs_160_mhz, Int32Value wifi_beacon_he_tx_mcs_160_mhz, BoolValue wifi_beacon_he_su_capable, BoolValue wifi_beacon_he_mu_capable, Int32Value wifi_beacon_maximum_ss_rx, Int32Value wifi_beacon_maximum_ss_tx, Int32Value wifi_beacon_lower_channel_used, Int32Value wifi_beacon_upper_channel_used, StringValue wifi_beacon_wps_version, StringValue wifi_beacon_device_name, StringValue wifi_beacon_model_name, StringValue wifi_beacon_model_number, StringValue wifi_beacon_manufacturer, StringValue wifi_beacon_capabilities, BoolValue wifi_beacon_is_passpoint_network, BoolValue wifi_beacon_is_80211_mc_responder, Int32Value wifi_beacon_frequency, Int32Value wifi_beacon_frequency_band, Int32Value wifi_beacon_minimum_frequency, Int32Value wifi_beacon_maximum_frequency, Int32Value wifi_beacon_vht_center_frequency_0, Int32Value wifi_beacon_vht_center_frequency_1, Int32Value wifi_beacon_ieee_80211_b, Int32Value wifi_beacon_ieee_80211_g, Int32Value wifi_beacon_ieee_80211_n, Int32Value wifi_beacon_ieee_80211_ac, Int32Value wifi_beacon_ieee_80211_ax, Int32Value wifi_beacon_ieee_80211_be, BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz, BoolValue wifi_beacon_eht_su_capable, BoolValue wifi_beacon_eht_mu_capable_80_mhz, BoolValue wifi_beacon_eht_mu_capable_160_mhz, BoolValue wifi_beacon_eht_mu_capable_320_mhz, BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, BoolValue wifi_beacon_eht_supported_mcs_14, Int32Value wifi_beacon_eht_supported_mcs_15, Int32Value wifi_beacon_eht_rx_mcs_80_mhz, Int32Value wifi_beacon_eht_tx_mcs_80_mhz, Int32Value wifi_beacon_eht_rx_mcs_160_mhz, Int32Value wifi_beacon_eht_tx_mcs_160_mhz, Int32Value wifi_beacon_eht_rx_mcs_320_mhz, Int32Value wifi_beacon_eht_tx_mcs_320_mhz, BoolValue wifi_beacon_eht_mlo_supported_emlsr, BoolValue wifi_beacon_eht_mlo_supported_emlmr, Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links) {
        // ByteString.EMPTY means no unknown fields. Because equals compares unknownFields, an
        // instance built here equals a decoded one only if decoding found no unrecognised tags.
        this(wifi_beacon_timestamp, wifi_beacon_information_elements_available, wifi_beacon_ssid, wifi_beacon_station_count, wifi_beacon_channel_utilization, wifi_beacon_minimum_basic_rate, wifi_beacon_minimum_supported_rate, wifi_beacon_80211k, wifi_beacon_80211v, wifi_beacon_ht_maximum_supported_channel_width, wifi_beacon_ht_mcs, wifi_beacon_ht_primary_channel, wifi_beacon_ht_secondary_channel_offset, wifi_beacon_ht_channel_width, wifi_beacon_ht_short_gi_20_mhz, wifi_beacon_ht_short_gi_40_mhz, wifi_beacon_vht_maximum_supported_channel_width, wifi_beacon_vht_rx_mcs, wifi_beacon_vht_tx_mcs, wifi_beacon_vht_su_capable, wifi_beacon_vht_mu_capable, wifi_beacon_vht_channel_width, wifi_beacon_vht_channel_center_segment_0, wifi_beacon_vht_channel_center_segment_1, wifi_beacon_vht_short_gi_80_mhz, wifi_beacon_vht_short_gi_160_mhz, wifi_beacon_he_supported_40_mhz_in_2_4_ghz, wifi_beacon_he_supported_40_80_mhz_in_5_ghz, wifi_beacon_he_supported_160_mhz_in_5_ghz, wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, wifi_beacon_he_rx_mcs_80_mhz, wifi_beacon_he_tx_mcs_80_mhz, wifi_beacon_he_rx_mcs_160_mhz, wifi_beacon_he_tx_mcs_160_mhz, wifi_beacon_he_su_capable, wifi_beacon_he_mu_capable, wifi_beacon_maximum_ss_rx, wifi_beacon_maximum_ss_tx, wifi_beacon_lower_channel_used, wifi_beacon_upper_channel_used, wifi_beacon_wps_version, wifi_beacon_device_name, wifi_beacon_model_name, wifi_beacon_model_number, wifi_beacon_manufacturer, wifi_beacon_capabilities, wifi_beacon_is_passpoint_network, wifi_beacon_is_80211_mc_responder, wifi_beacon_frequency, wifi_beacon_frequency_band, wifi_beacon_minimum_frequency, wifi_beacon_maximum_frequency, wifi_beacon_vht_center_frequency_0, wifi_beacon_vht_center_frequency_1, wifi_beacon_ieee_80211_b, wifi_beacon_ieee_80211_g, wifi_beacon_ieee_80211_n, wifi_beacon_ieee_80211_ac, wifi_beacon_ieee_80211_ax, wifi_beacon_ieee_80211_be, wifi_beacon_eht_supported_320_mhz_in_6_ghz, wifi_beacon_eht_su_capable, wifi_beacon_eht_mu_capable_80_mhz, wifi_beacon_eht_mu_capable_160_mhz, wifi_beacon_eht_mu_capable_320_mhz, wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, wifi_beacon_eht_supported_mcs_14, wifi_beacon_eht_supported_mcs_15, wifi_beacon_eht_rx_mcs_80_mhz, wifi_beacon_eht_tx_mcs_80_mhz, wifi_beacon_eht_rx_mcs_160_mhz, wifi_beacon_eht_tx_mcs_160_mhz, wifi_beacon_eht_rx_mcs_320_mhz, wifi_beacon_eht_tx_mcs_320_mhz, wifi_beacon_eht_mlo_supported_emlsr, wifi_beacon_eht_mlo_supported_emlmr, wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links, ByteString.EMPTY);
    }

    /**
     * Two beacons are equal when their unknown-field bytes match and every declared field matches,
     * where null equals only null. This keeps equality in line with what encode would write, since
     * unknown bytes are re-emitted too.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut. Comparing an instance with itself skips all the field comparisons.
        if (other == this) {
            return true;
        } else if (!(other instanceof Beacon)) {
            // Also covers a null argument, because instanceof is false for null. Beacon is final,
            // so no subclass can make this comparison asymmetric.
            return false;
        } else {
            // The cast cannot fail after the instanceof check above.
            Beacon o = (Beacon) other;
            // Unknown fields are compared first as one ByteString comparison. Internal.equals
            // treats two nulls as equal and null against non-null as unequal, so an absent field
            // never matches a wrapper holding 0 or false. Example: two beacons whose declared
            // fields are all null, where one also holds tag 61 as an unknown field, are unequal. A
            // field added to the class but left out of this chain would be ignored by equals while
            // still being encoded.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.wifi_beacon_timestamp, o.wifi_beacon_timestamp) && Internal.equals(this.wifi_beacon_information_elements_available, o.wifi_beacon_information_elements_available) && Internal.equals(this.wifi_beacon_ssid, o.wifi_beacon_ssid) && Internal.equals(this.wifi_beacon_station_count, o.wifi_beacon_station_count) && Internal.equals(this.wifi_beacon_channel_utilization, o.wifi_beacon_channel_utilization) && Internal.equals(this.wifi_beacon_minimum_basic_rate, o.wifi_beacon_minimum_basic_rate) && Internal.equals(this.wifi_beacon_minimum_supported_rate, o.wifi_beacon_minimum_supported_rate) && Internal.equals(this.wifi_beacon_80211k, o.wifi_beacon_80211k) && Internal.equals(this.wifi_beacon_80211v, o.wifi_beacon_80211v) && Internal.equals(this.wifi_beacon_ht_maximum_supported_channel_width, o.wifi_beacon_ht_maximum_supported_channel_width) && Internal.equals(this.wifi_beacon_ht_mcs, o.wifi_beacon_ht_mcs) && Internal.equals(this.wifi_beacon_ht_primary_channel, o.wifi_beacon_ht_primary_channel) && Internal.equals(this.wifi_beacon_ht_secondary_channel_offset, o.wifi_beacon_ht_secondary_channel_offset) && Internal.equals(this.wifi_beacon_ht_channel_width, o.wifi_beacon_ht_channel_width) && Internal.equals(this.wifi_beacon_ht_short_gi_20_mhz, o.wifi_beacon_ht_short_gi_20_mhz) && Internal.equals(this.wifi_beacon_ht_short_gi_40_mhz, o.wifi_beacon_ht_short_gi_40_mhz) && Internal.equals(this.wifi_beacon_vht_maximum_supported_channel_width, o.wifi_beacon_vht_maximum_supported_channel_width) && Internal.equals(this.wifi_beacon_vht_rx_mcs, o.wifi_beacon_vht_rx_mcs) && Internal.equals(this.wifi_beacon_vht_tx_mcs, o.wifi_beacon_vht_tx_mcs) && Internal.equals(this.wifi_beacon_vht_su_capable, o.wifi_beacon_vht_su_capable) && Internal.equals(this.wifi_beacon_vht_mu_capable, o.wifi_beacon_vht_mu_capable) && Internal.equals(this.wifi_beacon_vht_channel_width, o.wifi_beacon_vht_channel_width) && Internal.equals(this.wifi_beacon_vht_channel_center_segment_0, o.wifi_beacon_vht_channel_center_segment_0) && Internal.equals(this.wifi_beacon_vht_channel_center_segment_1, o.wifi_beacon_vht_channel_center_segment_1) && Internal.equals(this.wifi_beacon_vht_short_gi_80_mhz, o.wifi_beacon_vht_short_gi_80_mhz) && Internal.equals(this.wifi_beacon_vht_short_gi_160_mhz, o.wifi_beacon_vht_short_gi_160_mhz) && Internal.equals(this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz, o.wifi_beacon_he_supported_40_mhz_in_2_4_ghz) && Internal.equals(this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz, o.wifi_beacon_he_supported_40_80_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_supported_160_mhz_in_5_ghz, o.wifi_beacon_he_supported_160_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz, o.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz) && Internal.equals(this.wifi_beacon_he_rx_mcs_80_mhz, o.wifi_beacon_he_rx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_he_tx_mcs_80_mhz, o.wifi_beacon_he_tx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_he_rx_mcs_160_mhz, o.wifi_beacon_he_rx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_he_tx_mcs_160_mhz, o.wifi_beacon_he_tx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_he_su_capable, o.wifi_beacon_he_su_capable) && Internal.equals(this.wifi_beacon_he_mu_capable, o.wifi_beacon_he_mu_capable) && Internal.equals(this.wifi_beacon_maximum_ss_rx, o.wifi_beacon_maximum_ss_rx) && Internal.equals(this.wifi_beacon_maximum_ss_tx, o.wifi_beacon_maximum_ss_tx) && Internal.equals(this.wifi_beacon_lower_channel_used, o.wifi_beacon_lower_channel_used) && Internal.equals(this.wifi_beacon_upper_channel_used, o.wifi_beacon_upper_channel_used) && Internal.equals(this.wifi_beacon_wps_version, o.wifi_beacon_wps_version) && Internal.equals(this.wifi_beacon_device_name, o.wifi_beacon_device_name) && Internal.equals(this.wifi_beacon_model_name, o.wifi_beacon_model_name) && Internal.equals(this.wifi_beacon_model_number, o.wifi_beacon_model_number) && Internal.equals(this.wifi_beacon_manufacturer, o.wifi_beacon_manufacturer) && Internal.equals(this.wifi_beacon_capabilities, o.wifi_beacon_capabilities) && Internal.equals(this.wifi_beacon_is_passpoint_network, o.wifi_beacon_is_passpoint_network) && Internal.equals(this.wifi_beacon_is_80211_mc_responder, o.wifi_beacon_is_80211_mc_responder) && Internal.equals(this.wifi_beacon_frequency, o.wifi_beacon_frequency) && Internal.equals(this.wifi_beacon_frequency_band, o.wifi_beacon_frequency_band) && Internal.equals(this.wifi_beacon_minimum_frequency, o.wifi_beacon_minimum_frequency) && Internal.equals(this.wifi_beacon_maximum_frequency, o.wifi_beacon_maximum_frequency) && Internal.equals(this.wifi_beacon_vht_center_frequency_0, o.wifi_beacon_vht_center_frequency_0) && Internal.equals(this.wifi_beacon_vht_center_frequency_1, o.wifi_beacon_vht_center_frequency_1) && Internal.equals(this.wifi_beacon_ieee_80211_b, o.wifi_beacon_ieee_80211_b) && Internal.equals(this.wifi_beacon_ieee_80211_g, o.wifi_beacon_ieee_80211_g) && Internal.equals(this.wifi_beacon_ieee_80211_n, o.wifi_beacon_ieee_80211_n) && Internal.equals(this.wifi_beacon_ieee_80211_ac, o.wifi_beacon_ieee_80211_ac) && Internal.equals(this.wifi_beacon_ieee_80211_ax, o.wifi_beacon_ieee_80211_ax) && Internal.equals(this.wifi_beacon_ieee_80211_be, o.wifi_beacon_ieee_80211_be) && Internal.equals(this.wifi_beacon_eht_supported_320_mhz_in_6_ghz, o.wifi_beacon_eht_supported_320_mhz_in_6_ghz) && Internal.equals(this.wifi_beacon_eht_su_capable, o.wifi_beacon_eht_su_capable) && Internal.equals(this.wifi_beacon_eht_mu_capable_80_mhz, o.wifi_beacon_eht_mu_capable_80_mhz) && Internal.equals(this.wifi_beacon_eht_mu_capable_160_mhz, o.wifi_beacon_eht_mu_capable_160_mhz) && Internal.equals(this.wifi_beacon_eht_mu_capable_320_mhz, o.wifi_beacon_eht_mu_capable_320_mhz) && Internal.equals(this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi, o.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) && Internal.equals(this.wifi_beacon_eht_supported_mcs_14, o.wifi_beacon_eht_supported_mcs_14) && Internal.equals(this.wifi_beacon_eht_supported_mcs_15, o.wifi_beacon_eht_supported_mcs_15) && Internal.equals(this.wifi_beacon_eht_rx_mcs_80_mhz, o.wifi_beacon_eht_rx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_80_mhz, o.wifi_beacon_eht_tx_mcs_80_mhz) && Internal.equals(this.wifi_beacon_eht_rx_mcs_160_mhz, o.wifi_beacon_eht_rx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_160_mhz, o.wifi_beacon_eht_tx_mcs_160_mhz) && Internal.equals(this.wifi_beacon_eht_rx_mcs_320_mhz, o.wifi_beacon_eht_rx_mcs_320_mhz) && Internal.equals(this.wifi_beacon_eht_tx_mcs_320_mhz, o.wifi_beacon_eht_tx_mcs_320_mhz) && Internal.equals(this.wifi_beacon_eht_mlo_supported_emlsr, o.wifi_beacon_eht_mlo_supported_emlsr) && Internal.equals(this.wifi_beacon_eht_mlo_supported_emlmr, o.wifi_beacon_eht_mlo_supported_emlmr) && Internal.equals(this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links, o.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);
        }
    }

    /**
     * Builds a polynomial with multiplier 37 over the unknown bytes and every field, in the same
     * order as equals. Equal instances therefore produce the same value. The result is cached in
     * the inherited hashCode field.
     */
    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed. A beacon whose computed hash happens to be 0
        // is recomputed on every call, but it returns the same value each time.
        int result = hashCode;
        if (result == 0) {
            // Seeding with the unknown bytes lets beacons that differ only in unrecognised tags
            // hash apart, which matches equals.
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null adding 0. Traced: with seed u and only the timestamp set with hash t, this line
            // gives u*37 + t, and the next gives (u*37 + t)*37 + 0. int arithmetic wraps on
            // overflow, which changes the number but not its consistency.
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
            // Last field in the chain. A new field has to be appended here, before the store, to
            // take part in hashing.
            result = result * 37 + (wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null ? wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links.hashCode() : 0);
            // The value is stored only after the full sum. A second thread arriving here computes
            // the identical value from the same final fields, so the unsynchronised write only
            // ever stores that value.
            hashCode = result;
        }
        // Returns the local copy rather than rereading the field.
        return result;
    }

    /**
     * Lists only the non-null fields in tag order, each as name=value using the wrapper's own
     * toString. Unknown fields are never printed.
     */
    @Override
    public String toString() {
        // A fresh builder per call. Nothing is cached, because the output depends on the wrappers'
        // toString.
        StringBuilder builder = new StringBuilder();
        // Every entry starts with ", ", so no check is needed to decide whether a separator is
        // due. The two leading characters are replaced once at the end.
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
        // replace(0, 2, ...) swaps the leading ", " for "Beacon{". Example: with only the SSID
        // set, the builder holds ", wifi_beacon_ssid=X" and the result is
        // "Beacon{wifi_beacon_ssid=X}", where X is the wrapper's text. With every field null the
        // builder is empty; StringBuilder.replace clamps the end index to the length, so the
        // result is "Beacon{}" rather than an exception.
        return builder.replace(0, 2, "Beacon{").append('}').toString();
    }

    /**
     * Full constructor, used by build() and the convenience constructor. It takes every field plus
     * the unknown-field bytes that are carried through re-encoding. Each argument is stored as
     * passed, with no null check and no copy, so a null argument means the field is absent.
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
        // super records the adapter and unknown bytes in the Wire base class. The adapter is the
        // static ADAPTER, which static initialisation sets up before any instance can be built.
        // Java requires this call before the field assignments below.
        super(ADAPTER, unknownFields);
        // Every field is final, so each must be assigned exactly once in this constructor or the
        // class fails to compile. That rule catches a field that was declared but never assigned
        // here.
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
        // Final assignment. A new field needs both a parameter and an assignment, and build() and
        // the convenience constructor must pass it in the same position.
        this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
    }

    /**
     * Returns a fresh Builder preloaded with this message's field references and unknown bytes.
     * Edits to the builder and a later build() produce a new Beacon and leave this one unchanged.
     * The wrapper objects themselves are shared between the message and the builder.
     */
    @Override
    public Builder newBuilder() {
        // A new, empty builder. Its fields start null, so any field copied below as null stays
        // absent.
        Builder builder = new Builder();
        // Direct field writes rather than setters. The effect is the same, because each setter
        // only assigns and returns the builder.
        builder.wifi_beacon_timestamp = this.wifi_beacon_timestamp;
        builder.wifi_beacon_information_elements_available = this.wifi_beacon_information_elements_available;
        builder.wifi_beacon_ssid = this.wifi_beacon_ssid;
        builder.wifi_beacon_station_count = this.wifi_beacon_station_count;
        builder.wifi_beacon_channel_utilization = this.wifi_beacon_channel_utilization;
        builder.wifi_beacon_minimum_basic_rate = this.wifi_beacon_minimum_basic_rate;
        builder.wifi_beacon_minimum_supported_rate = this.wifi_beacon_minimum_supported_rate;
        builder.wifi_beacon_80211k = this.wifi_beacon_80211k;
        builder.wifi_beacon_80211v = this.wifi_beacon_80211v;
        builder.wifi_beacon_ht_maximum_supported_channel_width = this.wifi_beacon_ht_maximum_supported_channel_width;
        builder.wifi_beacon_ht_mcs = this.wifi_beacon_ht_mcs;
        builder.wifi_beacon_ht_primary_channel = this.wifi_beacon_ht_primary_channel;
        builder.wifi_beacon_ht_secondary_channel_offset = this.wifi_beacon_ht_secondary_channel_offset;
        builder.wifi_beacon_ht_channel_width = this.wifi_beacon_ht_channel_width;
        builder.wifi_beacon_ht_short_gi_20_mhz = this.wifi_beacon_ht_short_gi_20_mhz;
        builder.wifi_beacon_ht_short_gi_40_mhz = this.wifi_beacon_ht_short_gi_40_mhz;
        builder.wifi_beacon_vht_maximum_supported_channel_width = this.wifi_beacon_vht_maximum_supported_channel_width;
        builder.wifi_beacon_vht_rx_mcs = this.wifi_beacon_vht_rx_mcs;
        builder.wifi_beacon_vht_tx_mcs = this.wifi_beacon_vht_tx_mcs;
        builder.wifi_beacon_vht_su_capable = this.wifi_beacon_vht_su_capable;
        builder.wifi_beacon_vht_mu_capable = this.wifi_beacon_vht_mu_capable;
        builder.wifi_beacon_vht_channel_width = this.wifi_beacon_vht_channel_width;
        builder.wifi_beacon_vht_channel_center_segment_0 = this.wifi_beacon_vht_channel_center_segment_0;
        builder.wifi_beacon_vht_channel_center_segment_1 = this.wifi_beacon_vht_channel_center_segment_1;
        builder.wifi_beacon_vht_short_gi_80_mhz = this.wifi_beacon_vht_short_gi_80_mhz;
        builder.wifi_beacon_vht_short_gi_160_mhz = this.wifi_beacon_vht_short_gi_160_mhz;
        builder.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
        builder.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
        builder.wifi_beacon_he_supported_160_mhz_in_5_ghz = this.wifi_beacon_he_supported_160_mhz_in_5_ghz;
        builder.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
        builder.wifi_beacon_he_rx_mcs_80_mhz = this.wifi_beacon_he_rx_mcs_80_mhz;
        builder.wifi_beacon_he_tx_mcs_80_mhz = this.wifi_beacon_he_tx_mcs_80_mhz;
        builder.wifi_beacon_he_rx_mcs_160_mhz = this.wifi_beacon_he_rx_mcs_160_mhz;
        builder.wifi_beacon_he_tx_mcs_160_mhz = this.wifi_beacon_he_tx_mcs_160_mhz;
        builder.wifi_beacon_he_su_capable = this.wifi_beacon_he_su_capable;
        builder.wifi_beacon_he_mu_capable = this.wifi_beacon_he_mu_capable;
        builder.wifi_beacon_maximum_ss_rx = this.wifi_beacon_maximum_ss_rx;
        builder.wifi_beacon_maximum_ss_tx = this.wifi_beacon_maximum_ss_tx;
        builder.wifi_beacon_lower_channel_used = this.wifi_beacon_lower_channel_used;
        builder.wifi_beacon_upper_channel_used = this.wifi_beacon_upper_channel_used;
        builder.wifi_beacon_wps_version = this.wifi_beacon_wps_version;
        builder.wifi_beacon_device_name = this.wifi_beacon_device_name;
        builder.wifi_beacon_model_name = this.wifi_beacon_model_name;
        builder.wifi_beacon_model_number = this.wifi_beacon_model_number;
        builder.wifi_beacon_manufacturer = this.wifi_beacon_manufacturer;
        builder.wifi_beacon_capabilities = this.wifi_beacon_capabilities;
        builder.wifi_beacon_is_passpoint_network = this.wifi_beacon_is_passpoint_network;
        builder.wifi_beacon_is_80211_mc_responder = this.wifi_beacon_is_80211_mc_responder;
        builder.wifi_beacon_frequency = this.wifi_beacon_frequency;
        builder.wifi_beacon_frequency_band = this.wifi_beacon_frequency_band;
        builder.wifi_beacon_minimum_frequency = this.wifi_beacon_minimum_frequency;
        builder.wifi_beacon_maximum_frequency = this.wifi_beacon_maximum_frequency;
        builder.wifi_beacon_vht_center_frequency_0 = this.wifi_beacon_vht_center_frequency_0;
        builder.wifi_beacon_vht_center_frequency_1 = this.wifi_beacon_vht_center_frequency_1;
        builder.wifi_beacon_ieee_80211_b = this.wifi_beacon_ieee_80211_b;
        builder.wifi_beacon_ieee_80211_g = this.wifi_beacon_ieee_80211_g;
        builder.wifi_beacon_ieee_80211_n = this.wifi_beacon_ieee_80211_n;
        builder.wifi_beacon_ieee_80211_ac = this.wifi_beacon_ieee_80211_ac;
        builder.wifi_beacon_ieee_80211_ax = this.wifi_beacon_ieee_80211_ax;
        builder.wifi_beacon_ieee_80211_be = this.wifi_beacon_ieee_80211_be;
        builder.wifi_beacon_eht_supported_320_mhz_in_6_ghz = this.wifi_beacon_eht_supported_320_mhz_in_6_ghz;
        builder.wifi_beacon_eht_su_capable = this.wifi_beacon_eht_su_capable;
        builder.wifi_beacon_eht_mu_capable_80_mhz = this.wifi_beacon_eht_mu_capable_80_mhz;
        builder.wifi_beacon_eht_mu_capable_160_mhz = this.wifi_beacon_eht_mu_capable_160_mhz;
        builder.wifi_beacon_eht_mu_capable_320_mhz = this.wifi_beacon_eht_mu_capable_320_mhz;
        builder.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
        builder.wifi_beacon_eht_supported_mcs_14 = this.wifi_beacon_eht_supported_mcs_14;
        builder.wifi_beacon_eht_supported_mcs_15 = this.wifi_beacon_eht_supported_mcs_15;
        builder.wifi_beacon_eht_rx_mcs_80_mhz = this.wifi_beacon_eht_rx_mcs_80_mhz;
        builder.wifi_beacon_eht_tx_mcs_80_mhz = this.wifi_beacon_eht_tx_mcs_80_mhz;
        builder.wifi_beacon_eht_rx_mcs_160_mhz = this.wifi_beacon_eht_rx_mcs_160_mhz;
        builder.wifi_beacon_eht_tx_mcs_160_mhz = this.wifi_beacon_eht_tx_mcs_160_mhz;
        builder.wifi_beacon_eht_rx_mcs_320_mhz = this.wifi_beacon_eht_rx_mcs_320_mhz;
        builder.wifi_beacon_eht_tx_mcs_320_mhz = this.wifi_beacon_eht_tx_mcs_320_mhz;
        builder.wifi_beacon_eht_mlo_supported_emlsr = this.wifi_beacon_eht_mlo_supported_emlsr;
        builder.wifi_beacon_eht_mlo_supported_emlmr = this.wifi_beacon_eht_mlo_supported_emlmr;
        builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
        // Carries unrecognised tags forward so build() re-emits them. redact calls this method and
        // then clears them again.
        builder.addUnknownFields(this.unknownFields());
        // The caller owns the returned builder. Changing it never affects this message.
        return builder;
    }

    /**
     * Mutable counterpart of Beacon. Fields can be assigned directly or through the chained
     * setters. Nothing here checks values, and any field left null stays absent in the built
     * message. Declaration order in this class differs from the message and from newBuilder().
     * Match fields by name and tag when adding one, not by position.
     *
     * Mutable builder for Beacon. Its fields are plain public references with no synchronization,
     * so one builder should be filled by one thread at a time. Fields start as null, which means
     * "absent" in the built message.
     *
     * Mutable accumulator for decode. Each field starts as null, and only tags actually read from
     * the wire set a value.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Beacon, Builder> {
        /**
         * Public, non-final fields, so decode code and callers can assign directly. Each field's
         * type must match the Beacon field of the same name, because build() passes them straight
         * to the constructor.
         */
        public Int64Value wifi_beacon_timestamp;
        public Int32Value wifi_beacon_information_elements_available;
        public StringValue wifi_beacon_ssid;
        public Int32Value wifi_beacon_station_count;
        public DoubleValue wifi_beacon_channel_utilization;
        public Int32Value wifi_beacon_minimum_basic_rate;
        public Int32Value wifi_beacon_minimum_supported_rate;
        public BoolValue wifi_beacon_80211k;
        public BoolValue wifi_beacon_80211v;
        public Int32Value wifi_beacon_ht_maximum_supported_channel_width;
        public Int32Value wifi_beacon_ht_mcs;
        public Int32Value wifi_beacon_ht_primary_channel;
        public Int32Value wifi_beacon_ht_secondary_channel_offset;
        public Int32Value wifi_beacon_ht_channel_width;
        public BoolValue wifi_beacon_ht_short_gi_20_mhz;
        public BoolValue wifi_beacon_ht_short_gi_40_mhz;
        public Int32Value wifi_beacon_vht_maximum_supported_channel_width;
        public Int32Value wifi_beacon_vht_rx_mcs;
        public Int32Value wifi_beacon_vht_tx_mcs;
        public BoolValue wifi_beacon_vht_su_capable;
        public BoolValue wifi_beacon_vht_mu_capable;
        public Int32Value wifi_beacon_vht_channel_width;
        public Int32Value wifi_beacon_vht_channel_center_segment_0;
        public Int32Value wifi_beacon_vht_channel_center_segment_1;
        public BoolValue wifi_beacon_vht_short_gi_80_mhz;
        public BoolValue wifi_beacon_vht_short_gi_160_mhz;
        public BoolValue wifi_beacon_he_supported_40_mhz_in_2_4_ghz;
        public BoolValue wifi_beacon_he_supported_40_80_mhz_in_5_ghz;
        /**
         * From here the declarations run roughly in name order instead of tag order. The order has
         * no effect on encoding, because build() passes fields by name into the constructor's
         * tag-ordered parameter list.
         */
        public StringValue wifi_beacon_capabilities;
        public StringValue wifi_beacon_device_name;
        public Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
        public BoolValue wifi_beacon_eht_mlo_supported_emlmr;
        public BoolValue wifi_beacon_eht_mlo_supported_emlsr;
        public BoolValue wifi_beacon_eht_mu_capable_160_mhz;
        public BoolValue wifi_beacon_eht_mu_capable_320_mhz;
        public BoolValue wifi_beacon_eht_mu_capable_80_mhz;
        public BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
        public Int32Value wifi_beacon_eht_rx_mcs_160_mhz;
        public Int32Value wifi_beacon_eht_rx_mcs_320_mhz;
        public Int32Value wifi_beacon_eht_rx_mcs_80_mhz;
        public BoolValue wifi_beacon_eht_su_capable;
        public BoolValue wifi_beacon_eht_supported_320_mhz_in_6_ghz;
        public BoolValue wifi_beacon_eht_supported_mcs_14;
        public Int32Value wifi_beacon_eht_supported_mcs_15;
        public Int32Value wifi_beacon_eht_tx_mcs_160_mhz;
        public Int32Value wifi_beacon_eht_tx_mcs_320_mhz;
        public Int32Value wifi_beacon_eht_tx_mcs_80_mhz;
        public Int32Value wifi_beacon_frequency;
        public Int32Value wifi_beacon_frequency_band;
        public BoolValue wifi_beacon_he_mu_capable;
        public Int32Value wifi_beacon_he_rx_mcs_160_mhz;
        public Int32Value wifi_beacon_he_rx_mcs_80_mhz;
        public BoolValue wifi_beacon_he_su_capable;
        public BoolValue wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz;
        public BoolValue wifi_beacon_he_supported_160_mhz_in_5_ghz;
        public Int32Value wifi_beacon_he_tx_mcs_160_mhz;
        public Int32Value wifi_beacon_he_tx_mcs_80_mhz;
        public Int32Value wifi_beacon_ieee_80211_ac;
        public Int32Value wifi_beacon_ieee_80211_ax;
        public Int32Value wifi_beacon_ieee_80211_b;
        public Int32Value wifi_beacon_ieee_80211_be;
        public Int32Value wifi_beacon_ieee_80211_g;
        public Int32Value wifi_beacon_ieee_80211_n;
        public BoolValue wifi_beacon_is_80211_mc_responder;
        public BoolValue wifi_beacon_is_passpoint_network;
        public Int32Value wifi_beacon_lower_channel_used;
        public StringValue wifi_beacon_manufacturer;
        public Int32Value wifi_beacon_maximum_frequency;
        public Int32Value wifi_beacon_maximum_ss_rx;
        public Int32Value wifi_beacon_maximum_ss_tx;
        public Int32Value wifi_beacon_minimum_frequency;
        public StringValue wifi_beacon_model_name;
        public StringValue wifi_beacon_model_number;
        public Int32Value wifi_beacon_upper_channel_used;
        public Int32Value wifi_beacon_vht_center_frequency_0;
        public Int32Value wifi_beacon_vht_center_frequency_1;
        /**
         * Last declaration. A new field needs a declaration here, a setter, and an entry in both
         * build() and newBuilder().
         */
        public StringValue wifi_beacon_wps_version;

        /**
         * Each setter assigns one field and returns this, so calls can be chained. Passing null
         * clears that field, and the built message then leaves its tag out.
         */
        public Builder wifi_beacon_80211k(BoolValue wifi_beacon_80211k) {
            this.wifi_beacon_80211k = wifi_beacon_80211k;
            return this;
        }

        /**
         * Same pattern as the tag-8 setter. Decode case 9 calls it for every occurrence of tag 9,
         * so the last occurrence wins.
         */
        public Builder wifi_beacon_80211v(BoolValue wifi_beacon_80211v) {
            this.wifi_beacon_80211v = wifi_beacon_80211v;
            return this;
        }

        /**
         * Takes the string wrapper for tag 46.
         */
        public Builder wifi_beacon_capabilities(StringValue wifi_beacon_capabilities) {
            this.wifi_beacon_capabilities = wifi_beacon_capabilities;
            return this;
        }

        /**
         * The only setter that takes DoubleValue. Passing an integer wrapper does not compile.
         */
        public Builder wifi_beacon_channel_utilization(DoubleValue wifi_beacon_channel_utilization) {
            this.wifi_beacon_channel_utilization = wifi_beacon_channel_utilization;
            return this;
        }

        /**
         * Sets the tag-42 string. Decode case 42 calls it.
         */
        public Builder wifi_beacon_device_name(StringValue wifi_beacon_device_name) {
            this.wifi_beacon_device_name = wifi_beacon_device_name;
            return this;
        }

        /**
         * Sets the highest-tag field. Its encodedSize term is computed apart from the others.
         */
        public Builder wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links(Int32Value wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links) {
            this.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links = wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
            return this;
        }

        public Builder wifi_beacon_eht_mlo_supported_emlmr(BoolValue wifi_beacon_eht_mlo_supported_emlmr) {
            this.wifi_beacon_eht_mlo_supported_emlmr = wifi_beacon_eht_mlo_supported_emlmr;
            return this;
        }

        public Builder wifi_beacon_eht_mlo_supported_emlsr(BoolValue wifi_beacon_eht_mlo_supported_emlsr) {
            this.wifi_beacon_eht_mlo_supported_emlsr = wifi_beacon_eht_mlo_supported_emlsr;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_160_mhz(BoolValue wifi_beacon_eht_mu_capable_160_mhz) {
            this.wifi_beacon_eht_mu_capable_160_mhz = wifi_beacon_eht_mu_capable_160_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_320_mhz(BoolValue wifi_beacon_eht_mu_capable_320_mhz) {
            this.wifi_beacon_eht_mu_capable_320_mhz = wifi_beacon_eht_mu_capable_320_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_mu_capable_80_mhz(BoolValue wifi_beacon_eht_mu_capable_80_mhz) {
            this.wifi_beacon_eht_mu_capable_80_mhz = wifi_beacon_eht_mu_capable_80_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi(BoolValue wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) {
            this.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi = wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi;
            return this;
        }

        public Builder wifi_beacon_eht_rx_mcs_160_mhz(Int32Value wifi_beacon_eht_rx_mcs_160_mhz) {
            this.wifi_beacon_eht_rx_mcs_160_mhz = wifi_beacon_eht_rx_mcs_160_mhz;
            return this;
        }

        public Builder wifi_beacon_eht_rx_mcs_320_mhz(Int32Value wifi_beacon_eht_rx_mcs_320_mhz) {
            this.wifi_beacon_eht_rx_mcs_320_mhz = wifi_beacon_eht_rx_mcs_320_mhz;
            return this;
        }

        /**
         * From here the setters declare their return type as Beacon.Builder and name the parameter
         * value. That is the same type as Builder and behaves the same way.
         */
        public Beacon.Builder wifi_beacon_eht_rx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_eht_rx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_su_capable(BoolValue value) {
            this.wifi_beacon_eht_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_supported_320_mhz_in_6_ghz(BoolValue value) {
            this.wifi_beacon_eht_supported_320_mhz_in_6_ghz = value;
            return this;
        }

        /**
         * Takes BoolValue. Compare the tag-73 setter below, which takes Int32Value.
         */
        public Beacon.Builder wifi_beacon_eht_supported_mcs_14(BoolValue value) {
            this.wifi_beacon_eht_supported_mcs_14 = value;
            return this;
        }

        /**
         * Takes Int32Value, not BoolValue, matching the tag-73 declaration.
         */
        public Beacon.Builder wifi_beacon_eht_supported_mcs_15(Int32Value value) {
            this.wifi_beacon_eht_supported_mcs_15 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_320_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_320_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_eht_tx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_eht_tx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_frequency(Int32Value value) {
            this.wifi_beacon_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_frequency_band(Int32Value value) {
            this.wifi_beacon_frequency_band = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_mu_capable(BoolValue value) {
            this.wifi_beacon_he_mu_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_rx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_he_rx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_rx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_he_rx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_su_capable(BoolValue value) {
            this.wifi_beacon_he_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_160_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_160_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_40_80_mhz_in_5_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_40_80_mhz_in_5_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_supported_40_mhz_in_2_4_ghz(BoolValue value) {
            this.wifi_beacon_he_supported_40_mhz_in_2_4_ghz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_tx_mcs_160_mhz(Int32Value value) {
            this.wifi_beacon_he_tx_mcs_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_he_tx_mcs_80_mhz(Int32Value value) {
            this.wifi_beacon_he_tx_mcs_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_channel_width(Int32Value value) {
            this.wifi_beacon_ht_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_maximum_supported_channel_width(Int32Value value) {
            this.wifi_beacon_ht_maximum_supported_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_mcs(Int32Value value) {
            this.wifi_beacon_ht_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_primary_channel(Int32Value value) {
            this.wifi_beacon_ht_primary_channel = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_secondary_channel_offset(Int32Value value) {
            this.wifi_beacon_ht_secondary_channel_offset = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_short_gi_20_mhz(BoolValue value) {
            this.wifi_beacon_ht_short_gi_20_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ht_short_gi_40_mhz(BoolValue value) {
            this.wifi_beacon_ht_short_gi_40_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_ac(Int32Value value) {
            this.wifi_beacon_ieee_80211_ac = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_ax(Int32Value value) {
            this.wifi_beacon_ieee_80211_ax = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_b(Int32Value value) {
            this.wifi_beacon_ieee_80211_b = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_be(Int32Value value) {
            this.wifi_beacon_ieee_80211_be = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_g(Int32Value value) {
            this.wifi_beacon_ieee_80211_g = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_ieee_80211_n(Int32Value value) {
            this.wifi_beacon_ieee_80211_n = value;
            return this;
        }

        /**
         * Sets the tag-2 field. In encodedSize its term is held in i2.
         */
        public Beacon.Builder wifi_beacon_information_elements_available(Int32Value value) {
            this.wifi_beacon_information_elements_available = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_is_80211_mc_responder(BoolValue value) {
            this.wifi_beacon_is_80211_mc_responder = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_is_passpoint_network(BoolValue value) {
            this.wifi_beacon_is_passpoint_network = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_lower_channel_used(Int32Value value) {
            this.wifi_beacon_lower_channel_used = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_manufacturer(StringValue value) {
            this.wifi_beacon_manufacturer = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_frequency(Int32Value value) {
            this.wifi_beacon_maximum_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_ss_rx(Int32Value value) {
            this.wifi_beacon_maximum_ss_rx = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_maximum_ss_tx(Int32Value value) {
            this.wifi_beacon_maximum_ss_tx = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_basic_rate(Int32Value value) {
            this.wifi_beacon_minimum_basic_rate = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_frequency(Int32Value value) {
            this.wifi_beacon_minimum_frequency = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_minimum_supported_rate(Int32Value value) {
            this.wifi_beacon_minimum_supported_rate = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_model_name(StringValue value) {
            this.wifi_beacon_model_name = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_model_number(StringValue value) {
            this.wifi_beacon_model_number = value;
            return this;
        }

        /**
         * Sets the SSID wrapper. An empty string inside a present wrapper is kept apart from null
         * here as everywhere else.
         */
        public Beacon.Builder wifi_beacon_ssid(StringValue value) {
            this.wifi_beacon_ssid = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_station_count(Int32Value value) {
            this.wifi_beacon_station_count = value;
            return this;
        }

        /**
         * The only setter taking Int64Value, matching the 64-bit tag-1 field.
         */
        public Beacon.Builder wifi_beacon_timestamp(Int64Value value) {
            this.wifi_beacon_timestamp = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_upper_channel_used(Int32Value value) {
            this.wifi_beacon_upper_channel_used = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_center_frequency_0(Int32Value value) {
            this.wifi_beacon_vht_center_frequency_0 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_center_frequency_1(Int32Value value) {
            this.wifi_beacon_vht_center_frequency_1 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_center_segment_0(Int32Value value) {
            this.wifi_beacon_vht_channel_center_segment_0 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_center_segment_1(Int32Value value) {
            this.wifi_beacon_vht_channel_center_segment_1 = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_channel_width(Int32Value value) {
            this.wifi_beacon_vht_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_maximum_supported_channel_width(Int32Value value) {
            this.wifi_beacon_vht_maximum_supported_channel_width = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_mu_capable(BoolValue value) {
            this.wifi_beacon_vht_mu_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_rx_mcs(Int32Value value) {
            this.wifi_beacon_vht_rx_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_short_gi_160_mhz(BoolValue value) {
            this.wifi_beacon_vht_short_gi_160_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_short_gi_80_mhz(BoolValue value) {
            this.wifi_beacon_vht_short_gi_80_mhz = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_su_capable(BoolValue value) {
            this.wifi_beacon_vht_su_capable = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_vht_tx_mcs(Int32Value value) {
            this.wifi_beacon_vht_tx_mcs = value;
            return this;
        }

        public Beacon.Builder wifi_beacon_wps_version(StringValue value) {
            this.wifi_beacon_wps_version = value;
            return this;
        }

        /**
         * Creates the immutable message from the builder's current state. Nothing is reset, so the
         * builder can be changed and built again to produce another, independent Beacon. Null
         * fields are allowed, and build() performs no validation.
         */
        @Override
        public Beacon build() {

            // Argument order must match the full constructor's parameter order, which follows tag
            // order rather than the builder's field order. Two neighbouring arguments of the same
            // wrapper type swapped here would compile and silently exchange values.
            // super.buildUnknownFields() returns whatever decode or addUnknownFields has stored.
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
     *
     * The adapter is private and has no other instances. Everything outside this class reaches it
     * through ADAPTER, so changes to its behaviour take effect everywhere Beacon is serialized.
     *
     * encodedSize has to equal the number of bytes encoding actually writes. When a Beacon is
     * nested in another message, this value becomes the length prefix, and a mismatch would
     * corrupt everything after it.
     *
     * Nested adapter reachable only through ADAPTER. Its redact relies on each field's own type to
     * decide what counts as sensitive, so adding redaction rules means changing those types or
     * marking fields here.
     */
    private static final class ProtoAdapter_Beacon extends ProtoAdapter<Beacon> {

        /**
         * The only instance is the static ADAPTER. It holds no per-message state.
         */
        ProtoAdapter_Beacon() {
            // LENGTH_DELIMITED tells Wire that a Beacon nested in another message is written as a
            // length prefix followed by the bytes from encode, which is why encodedSize must be
            // exact. Beacon.class is the type this adapter produces.
            super(FieldEncoding.LENGTH_DELIMITED, Beacon.class);
        }

        /**
         * Reads one Beacon. It opens a message scope, dispatches each tag to the matching wrapper
         * adapter and Builder setter, keeps tags without a case as unknown fields, then closes the
         * scope and builds.
         */
        @Override
        public Beacon decode(ProtoReader reader) throws IOException {
            // Fields start null, so anything missing from the input stays absent in the result.
            Builder builder = new Builder();
            // The token returned here must be passed to endMessage below. It brackets this
            // message's bytes so that a nested Beacon stops reading at its own length.
            long token = reader.beginMessage();
            // nextTag returns -1 when this message's bytes are exhausted. Tags may arrive in any
            // order and may repeat, and a repeated tag replaces the earlier value because each
            // setter only assigns. Example: input carrying tag 3 twice leaves only the second
            // SSID.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // The case labels repeat the tag numbers from the @WireField annotations. Changing
                // a tag in only one place makes this switch send the field into another slot or
                // into unknown fields.
                switch (tag) {
                    // Each case hands the reader to the wrapper's adapter, which reads that
                    // field's length-delimited payload and returns the decoded wrapper.
                    case 1:
                        // Tag 1 is the only case that decodes through Int64Value.ADAPTER.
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
                        // The only case using DoubleValue.ADAPTER. A wrong adapter here would
                        // misread the payload of tag 5.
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
                    // Tags 61 to 65 have no case. Input carrying them falls into default and is
                    // kept as unknown bytes rather than dropped.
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
                    // Last known tag. Any tag above 82 goes to default.
                    case 82:
                        builder.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links(Int32Value.ADAPTER.decode(reader));
                        break;
                    // Handles every tag without a case, including ones from newer producers, so
                    // their data survives a decode and re-encode.
                    default:
                        // peekFieldEncoding reports how the current field is encoded. The matching
                        // raw adapter can then read exactly that field's bytes without a schema
                        // for it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is stored with its tag and encoding so that build() and a
                        // later encode can reproduce it. Without this step the field would vanish
                        // on a decode-then-encode round trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage. It must run after the loop so that reading
            // continues from the enclosing message's position.
            reader.endMessage(token);
            // Builds with whatever the loop set. Tags never seen remain null.
            return builder.build();
        }

        /**
         * Writes the present fields in ascending tag order, each as a tagged nested wrapper, then
         * appends the saved unknown bytes unchanged. The total number of bytes written must equal
         * encodedSize for the same value.
         */
        @Override
        public void encode(ProtoWriter writer, Beacon value) throws IOException {
            // A null check guards each field, so an absent value writes no key and no length. A
            // wrapper holding 0 or false still writes its tag.
            if (value.wifi_beacon_timestamp != null) {
                // encodeWithTag writes the key for tag 1 with the length-delimited wire type, then
                // the payload length, then the wrapper's bytes.
                Int64Value.ADAPTER.encodeWithTag(writer, 1, value.wifi_beacon_timestamp);}
            if (value.wifi_beacon_information_elements_available != null) {
                Int32Value.ADAPTER.encodeWithTag(writer, 2, value.wifi_beacon_information_elements_available);}
            if (value.wifi_beacon_ssid != null) {
                StringValue.ADAPTER.encodeWithTag(writer, 3, value.wifi_beacon_ssid);}
            if (value.wifi_beacon_station_count != null) {
                Int32Value.ADAPTER.encodeWithTag(writer, 4, value.wifi_beacon_station_count);}
            if (value.wifi_beacon_channel_utilization != null) {
                // Written with DoubleValue.ADAPTER, matching decode case 5 and the tag-5 size
                // term.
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
            // The tag jumps from 60 to 66, as in the annotations and the decode switch.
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
            // Last known field. Its size is counted separately in encodedSize, and both places
            // must use tag 82.
            if (value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links != null) {
                Int32Value.ADAPTER.encodeWithTag(writer, 82, value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links);}
            // Unknown bytes always go last, wherever they appeared in the input. A
            // decode-then-encode round trip can therefore move them relative to known fields while
            // keeping their content.
            writer.writeBytes(value.unknownFields());
        }

        // Sums the tagged sizes of every present field plus the unknown fields.
        @Override
        public int encodedSize(Beacon value) {
            // Holds the tag-82 term. It stays 0 when that field is null.
            int maxLinksSize = 0;
            // i stays 0 throughout and is the term added for each absent field in the long sum
            // below.
            int i = 0;
            // Each term comes from encodedSizeWithTag, which counts the key, the length prefix and
            // the wrapper's own bytes, matching what encodeWithTag writes for the same tag.
            int timestampSize = value.wifi_beacon_timestamp != null ? Int64Value.ADAPTER.encodedSizeWithTag(1, value.wifi_beacon_timestamp) : 0;
            // Holds the tag-2 term. It is left at 0 when that field is null.
            int i2 = 0;
            // Only a present wrapper contributes, mirroring the null check in encode.
            if (value.wifi_beacon_information_elements_available != null) {
                i2 = Int32Value.ADAPTER.encodedSizeWithTag(2, value.wifi_beacon_information_elements_available);
            }
            // Starts the running total from the tag-1 term.
            int size = timestampSize;
            // Adds the terms for tags 2 through 81 in tag order. Each term must use the same
            // adapter and tag as its encode branch; a wrong count here becomes a wrong length
            // prefix in a parent message, which then misreads what follows. Example: with only the
            // SSID present and its wrapper s bytes long, its term is 1 key byte + the varint size
            // of s + s, and every other term adds 0.
            int size2 = size + i2
                    + (value.wifi_beacon_ssid != null ? StringValue.ADAPTER.encodedSizeWithTag(3, value.wifi_beacon_ssid) : i)
                    + (value.wifi_beacon_station_count != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.wifi_beacon_station_count) : i)
                    + (value.wifi_beacon_channel_utilization != null ? DoubleValue.ADAPTER.encodedSizeWithTag(5, value.wifi_beacon_channel_utilization) : i)
                    + (value.wifi_beacon_minimum_basic_rate != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.wifi_beacon_minimum_basic_rate) : i)
                    + (value.wifi_beacon_minimum_supported_rate != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.wifi_beacon_minimum_supported_rate) : i)
                    + (value.wifi_beacon_80211k != null ? BoolValue.ADAPTER.encodedSizeWithTag(8, value.wifi_beacon_80211k) : i)
                    + (value.wifi_beacon_80211v != null ? BoolValue.ADAPTER.encodedSizeWithTag(9, value.wifi_beacon_80211v) : i)
                    + (value.wifi_beacon_ht_maximum_supported_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.wifi_beacon_ht_maximum_supported_channel_width) : i)
                    + (value.wifi_beacon_ht_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(11, value.wifi_beacon_ht_mcs) : i)
                    + (value.wifi_beacon_ht_primary_channel != null ? Int32Value.ADAPTER.encodedSizeWithTag(12, value.wifi_beacon_ht_primary_channel) : i)
                    + (value.wifi_beacon_ht_secondary_channel_offset != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.wifi_beacon_ht_secondary_channel_offset) : i)
                    + (value.wifi_beacon_ht_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(14, value.wifi_beacon_ht_channel_width) : i)
                    + (value.wifi_beacon_ht_short_gi_20_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(15, value.wifi_beacon_ht_short_gi_20_mhz) : i)
                    + (value.wifi_beacon_ht_short_gi_40_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(16, value.wifi_beacon_ht_short_gi_40_mhz) : i)
                    + (value.wifi_beacon_vht_maximum_supported_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(17, value.wifi_beacon_vht_maximum_supported_channel_width) : i)
                    + (value.wifi_beacon_vht_rx_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(18, value.wifi_beacon_vht_rx_mcs) : i)
                    + (value.wifi_beacon_vht_tx_mcs != null ? Int32Value.ADAPTER.encodedSizeWithTag(19, value.wifi_beacon_vht_tx_mcs) : i)
                    + (value.wifi_beacon_vht_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(20, value.wifi_beacon_vht_su_capable) : i)
                    + (value.wifi_beacon_vht_mu_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(21, value.wifi_beacon_vht_mu_capable) : i)
                    + (value.wifi_beacon_vht_channel_width != null ? Int32Value.ADAPTER.encodedSizeWithTag(22, value.wifi_beacon_vht_channel_width) : i)
                    + (value.wifi_beacon_vht_channel_center_segment_0 != null ? Int32Value.ADAPTER.encodedSizeWithTag(23, value.wifi_beacon_vht_channel_center_segment_0) : i)
                    + (value.wifi_beacon_vht_channel_center_segment_1 != null ? Int32Value.ADAPTER.encodedSizeWithTag(24, value.wifi_beacon_vht_channel_center_segment_1) : i)
                    + (value.wifi_beacon_vht_short_gi_80_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(25, value.wifi_beacon_vht_short_gi_80_mhz) : i)
                    + (value.wifi_beacon_vht_short_gi_160_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(26, value.wifi_beacon_vht_short_gi_160_mhz) : i)
                    + (value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(27, value.wifi_beacon_he_supported_40_mhz_in_2_4_ghz) : i)
                    + (value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(28, value.wifi_beacon_he_supported_40_80_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_supported_160_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(29, value.wifi_beacon_he_supported_160_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(30, value.wifi_beacon_he_supported_160_80_80_mhz_in_5_ghz) : i)
                    + (value.wifi_beacon_he_rx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(31, value.wifi_beacon_he_rx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_he_tx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(32, value.wifi_beacon_he_tx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_he_rx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(33, value.wifi_beacon_he_rx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_he_tx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(34, value.wifi_beacon_he_tx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_he_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(35, value.wifi_beacon_he_su_capable) : i)
                    + (value.wifi_beacon_he_mu_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(36, value.wifi_beacon_he_mu_capable) : i)
                    + (value.wifi_beacon_maximum_ss_rx != null ? Int32Value.ADAPTER.encodedSizeWithTag(37, value.wifi_beacon_maximum_ss_rx) : i)
                    + (value.wifi_beacon_maximum_ss_tx != null ? Int32Value.ADAPTER.encodedSizeWithTag(38, value.wifi_beacon_maximum_ss_tx) : i)
                    + (value.wifi_beacon_lower_channel_used != null ? Int32Value.ADAPTER.encodedSizeWithTag(39, value.wifi_beacon_lower_channel_used) : i)
                    + (value.wifi_beacon_upper_channel_used != null ? Int32Value.ADAPTER.encodedSizeWithTag(40, value.wifi_beacon_upper_channel_used) : i)
                    + (value.wifi_beacon_wps_version != null ? StringValue.ADAPTER.encodedSizeWithTag(41, value.wifi_beacon_wps_version) : i)
                    + (value.wifi_beacon_device_name != null ? StringValue.ADAPTER.encodedSizeWithTag(42, value.wifi_beacon_device_name) : i)
                    + (value.wifi_beacon_model_name != null ? StringValue.ADAPTER.encodedSizeWithTag(43, value.wifi_beacon_model_name) : i)
                    + (value.wifi_beacon_model_number != null ? StringValue.ADAPTER.encodedSizeWithTag(44, value.wifi_beacon_model_number) : i)
                    + (value.wifi_beacon_manufacturer != null ? StringValue.ADAPTER.encodedSizeWithTag(45, value.wifi_beacon_manufacturer) : i)
                    + (value.wifi_beacon_capabilities != null ? StringValue.ADAPTER.encodedSizeWithTag(46, value.wifi_beacon_capabilities) : i)
                    + (value.wifi_beacon_is_passpoint_network != null ? BoolValue.ADAPTER.encodedSizeWithTag(47, value.wifi_beacon_is_passpoint_network) : i)
                    + (value.wifi_beacon_is_80211_mc_responder != null ? BoolValue.ADAPTER.encodedSizeWithTag(48, value.wifi_beacon_is_80211_mc_responder) : i)
                    + (value.wifi_beacon_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(49, value.wifi_beacon_frequency) : i)
                    + (value.wifi_beacon_frequency_band != null ? Int32Value.ADAPTER.encodedSizeWithTag(50, value.wifi_beacon_frequency_band) : i)
                    + (value.wifi_beacon_minimum_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(51, value.wifi_beacon_minimum_frequency) : i)
                    + (value.wifi_beacon_maximum_frequency != null ? Int32Value.ADAPTER.encodedSizeWithTag(52, value.wifi_beacon_maximum_frequency) : i)
                    + (value.wifi_beacon_vht_center_frequency_0 != null ? Int32Value.ADAPTER.encodedSizeWithTag(53, value.wifi_beacon_vht_center_frequency_0) : i)
                    + (value.wifi_beacon_vht_center_frequency_1 != null ? Int32Value.ADAPTER.encodedSizeWithTag(54, value.wifi_beacon_vht_center_frequency_1) : i)
                    + (value.wifi_beacon_ieee_80211_b != null ? Int32Value.ADAPTER.encodedSizeWithTag(55, value.wifi_beacon_ieee_80211_b) : i)
                    + (value.wifi_beacon_ieee_80211_g != null ? Int32Value.ADAPTER.encodedSizeWithTag(56, value.wifi_beacon_ieee_80211_g) : i)
                    + (value.wifi_beacon_ieee_80211_n != null ? Int32Value.ADAPTER.encodedSizeWithTag(57, value.wifi_beacon_ieee_80211_n) : i)
                    + (value.wifi_beacon_ieee_80211_ac != null ? Int32Value.ADAPTER.encodedSizeWithTag(58, value.wifi_beacon_ieee_80211_ac) : i)
                    + (value.wifi_beacon_ieee_80211_ax != null ? Int32Value.ADAPTER.encodedSizeWithTag(59, value.wifi_beacon_ieee_80211_ax) : i)
                    + (value.wifi_beacon_ieee_80211_be != null ? Int32Value.ADAPTER.encodedSizeWithTag(60, value.wifi_beacon_ieee_80211_be) : i)
                    + (value.wifi_beacon_eht_supported_320_mhz_in_6_ghz != null ? BoolValue.ADAPTER.encodedSizeWithTag(66, value.wifi_beacon_eht_supported_320_mhz_in_6_ghz) : i)
                    + (value.wifi_beacon_eht_su_capable != null ? BoolValue.ADAPTER.encodedSizeWithTag(67, value.wifi_beacon_eht_su_capable) : i)
                    + (value.wifi_beacon_eht_mu_capable_80_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(68, value.wifi_beacon_eht_mu_capable_80_mhz) : i)
                    + (value.wifi_beacon_eht_mu_capable_160_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(69, value.wifi_beacon_eht_mu_capable_160_mhz) : i)
                    + (value.wifi_beacon_eht_mu_capable_320_mhz != null ? BoolValue.ADAPTER.encodedSizeWithTag(70, value.wifi_beacon_eht_mu_capable_320_mhz) : i)
                    + (value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi != null ? BoolValue.ADAPTER.encodedSizeWithTag(71, value.wifi_beacon_eht_mu_ppdu_4x_eht_ltf_0_8_gi) : i)
                    + (value.wifi_beacon_eht_supported_mcs_14 != null ? BoolValue.ADAPTER.encodedSizeWithTag(72, value.wifi_beacon_eht_supported_mcs_14) : i)
                    + (value.wifi_beacon_eht_supported_mcs_15 != null ? Int32Value.ADAPTER.encodedSizeWithTag(73, value.wifi_beacon_eht_supported_mcs_15) : i)
                    + (value.wifi_beacon_eht_rx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(74, value.wifi_beacon_eht_rx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_80_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(75, value.wifi_beacon_eht_tx_mcs_80_mhz) : i)
                    + (value.wifi_beacon_eht_rx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(76, value.wifi_beacon_eht_rx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_160_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(77, value.wifi_beacon_eht_tx_mcs_160_mhz) : i)
                    + (value.wifi_beacon_eht_rx_mcs_320_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(78, value.wifi_beacon_eht_rx_mcs_320_mhz) : i)
                    + (value.wifi_beacon_eht_tx_mcs_320_mhz != null ? Int32Value.ADAPTER.encodedSizeWithTag(79, value.wifi_beacon_eht_tx_mcs_320_mhz) : i)
                    + (value.wifi_beacon_eht_mlo_supported_emlsr != null ? BoolValue.ADAPTER.encodedSizeWithTag(80, value.wifi_beacon_eht_mlo_supported_emlsr) : i)
                    + (value.wifi_beacon_eht_mlo_supported_emlmr != null ? BoolValue.ADAPTER.encodedSizeWithTag(81, value.wifi_beacon_eht_mlo_supported_emlmr) : i);
            // Pulls out the tag-82 wrapper for the separate term below.
            Int32Value int32Value = value.wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links;
            // Same presence rule as every other term: null contributes nothing.
            if (int32Value != null) {
                // Tag 82 takes a two-byte key, and encodedSizeWithTag counts it from the tag given
                // here.
                maxLinksSize = Int32Value.ADAPTER.encodedSizeWithTag(82, int32Value)
                        + 0;
            }
            // Unknown bytes count at their raw length, because encode writes them with writeBytes
            // and no extra framing.
            return size2
                    + maxLinksSize
                    + value.unknownFields().size();
        }

        /**
         * Returns a copy in which each present field has been passed through its wrapper adapter's
         * redact and all unknown fields have been dropped. The original message is not changed.
         * What each wrapper's redact removes is decided by that wrapper's adapter.
         */
        @Override
        public Beacon redact(Beacon value) {
            // newBuilder supplies a copy preloaded with this message's references, so the
            // assignments below replace fields in the copy only.
            Builder builder = value.newBuilder();
            // Null fields are skipped, so an absent field stays absent in the redacted result.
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
                // The tag-5 value is redacted through DoubleValue.ADAPTER, the same adapter used
                // to encode it.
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
            // Unknown fields are dropped because their contents cannot be redacted field by field
            // here. Without this step, values under tags this class does not know would pass
            // through unchanged.
            builder.clearUnknownFields();
            // Builds the redacted copy with the same tags as the input, minus the unknown fields.
            return builder.build();
        }
    }
}
