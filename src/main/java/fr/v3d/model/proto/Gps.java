/*
 * Gps is an immutable protobuf message built on the Wire library, with sixteen optional fields
 * under tags 1 to 16. Each field holds a nested message type from this package and is serialized
 * through that type's static ADAPTER. A null field means the field is absent: it is skipped when
 * sizing, encoding, printing and redacting, and it stays null after decoding if its tag never
 * appears. Instances are made either through the constructors or through Builder. ProtoAdapter_Gps
 * turns Gps values into bytes and back, filling a Builder while it decodes. Unrecognised tags are
 * kept as unknown-field bytes so that a decode followed by an encode passes them through
 * unchanged.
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

public final class Gps extends Message<Gps, Gps.Builder> {
  /**
   * The superclass constructor stores this adapter on every instance. Wire also resolves it by
   * name from annotations in other messages that embed Gps. It is the first static field, so it is
   * already set when any constructor runs.
   */
  public static final ProtoAdapter<Gps> ADAPTER = new ProtoAdapter_Gps();

  /**
   * Fixing the serial version keeps Java serialization compatible when fields are added or
   * reordered.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The tag in each annotation must match the number used for the same field in encodedSize,
   * encode and decode. Changing it in one place only makes bytes written by one side land in the
   * wrong field, or in unknown fields, on the other side. The adapter string names the static
   * ADAPTER field that Wire looks up for this field.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value gps_provider;

  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue gps_lat;

  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue gps_lon;

  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue gps_alt;

  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue gps_radius;

  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
  )
  public final DoubleValue gps_alt_accuracy;

  @WireField(
      tag = 7,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue gps_speed;

  @WireField(
      tag = 8,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value gps_tm;

  @WireField(
      tag = 9,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value gps_state;

  @WireField(
      tag = 10,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value detailed_location;

  @WireField(
      tag = 11,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue location_confidence;

  @WireField(
      tag = 12,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue address;

  @WireField(
      tag = 13,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue zip_code;

  @WireField(
      tag = 14,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue city;

  @WireField(
      tag = 15,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue country_code;

  @WireField(
      tag = 16,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value indoor_outdoor_algorithm;

  /**
   * Convenience form for messages with no unknown fields: it passes an empty ByteString to the
   * full constructor.
   */
  public Gps(Int32Value gps_provider, DoubleValue gps_lat, DoubleValue gps_lon, DoubleValue gps_alt,
      DoubleValue gps_radius, DoubleValue gps_alt_accuracy, FloatValue gps_speed,
      Int64Value gps_tm, Int32Value gps_state, Int32Value detailed_location,
      FloatValue location_confidence, StringValue address, StringValue zip_code, StringValue city,
      StringValue country_code, Int32Value indoor_outdoor_algorithm) {
    this(gps_provider, gps_lat, gps_lon, gps_alt, gps_radius, gps_alt_accuracy, gps_speed, gps_tm, gps_state, detailed_location, location_confidence, address, zip_code, city, country_code, indoor_outdoor_algorithm, ByteString.EMPTY);
  }

  /**
   * Stores every argument as given, with no null check and no validation, so any field may be
   * null, meaning absent. unknownFields holds already encoded tag/value bytes that encode writes
   * back verbatim.
   */
  public Gps(Int32Value gps_provider, DoubleValue gps_lat, DoubleValue gps_lon, DoubleValue gps_alt,
      DoubleValue gps_radius, DoubleValue gps_alt_accuracy, FloatValue gps_speed,
      Int64Value gps_tm, Int32Value gps_state, Int32Value detailed_location,
      FloatValue location_confidence, StringValue address, StringValue zip_code, StringValue city,
      StringValue country_code, Int32Value indoor_outdoor_algorithm, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gps_provider = gps_provider;
    this.gps_lat = gps_lat;
    this.gps_lon = gps_lon;
    this.gps_alt = gps_alt;
    this.gps_radius = gps_radius;
    this.gps_alt_accuracy = gps_alt_accuracy;
    this.gps_speed = gps_speed;
    this.gps_tm = gps_tm;
    this.gps_state = gps_state;
    this.detailed_location = detailed_location;
    this.location_confidence = location_confidence;
    this.address = address;
    this.zip_code = zip_code;
    this.city = city;
    this.country_code = country_code;
    this.indoor_outdoor_algorithm = indoor_outdoor_algorithm;
  }

  /**
   * The returned Builder shares the same field references, which is sound because the nested
   * values are only read here. The unknown fields are copied in as well, so calling build()
   * without changes gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gps_provider = gps_provider;
    builder.gps_lat = gps_lat;
    builder.gps_lon = gps_lon;
    builder.gps_alt = gps_alt;
    builder.gps_radius = gps_radius;
    builder.gps_alt_accuracy = gps_alt_accuracy;
    builder.gps_speed = gps_speed;
    builder.gps_tm = gps_tm;
    builder.gps_state = gps_state;
    builder.detailed_location = detailed_location;
    builder.location_confidence = location_confidence;
    builder.address = address;
    builder.zip_code = zip_code;
    builder.city = city;
    builder.country_code = country_code;
    builder.indoor_outdoor_algorithm = indoor_outdoor_algorithm;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality. Two messages with identical known fields but different
   * unrecognised bytes are therefore unequal. Internal.equals treats two nulls as equal and a null
   * against a non-null as unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Gps)) return false;
    Gps o = (Gps) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gps_provider, o.gps_provider)
        && Internal.equals(gps_lat, o.gps_lat)
        && Internal.equals(gps_lon, o.gps_lon)
        && Internal.equals(gps_alt, o.gps_alt)
        && Internal.equals(gps_radius, o.gps_radius)
        && Internal.equals(gps_alt_accuracy, o.gps_alt_accuracy)
        && Internal.equals(gps_speed, o.gps_speed)
        && Internal.equals(gps_tm, o.gps_tm)
        && Internal.equals(gps_state, o.gps_state)
        && Internal.equals(detailed_location, o.detailed_location)
        && Internal.equals(location_confidence, o.location_confidence)
        && Internal.equals(address, o.address)
        && Internal.equals(zip_code, o.zip_code)
        && Internal.equals(city, o.city)
        && Internal.equals(country_code, o.country_code)
        && Internal.equals(indoor_outdoor_algorithm, o.indoor_outdoor_algorithm);
  }

  /**
   * The result is cached in the hashCode field inherited from Message, where 0 means not yet
   * computed. A message whose hash really comes out as 0 is therefore recomputed on each call,
   * with the same result. Example: with unknown-field hash u and only gps_lat set, with hash h,
   * the loop yields (u*37*37 + h) multiplied by 37 fourteen more times, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gps_provider != null ? gps_provider.hashCode() : 0);
      result = result * 37 + (gps_lat != null ? gps_lat.hashCode() : 0);
      result = result * 37 + (gps_lon != null ? gps_lon.hashCode() : 0);
      result = result * 37 + (gps_alt != null ? gps_alt.hashCode() : 0);
      result = result * 37 + (gps_radius != null ? gps_radius.hashCode() : 0);
      result = result * 37 + (gps_alt_accuracy != null ? gps_alt_accuracy.hashCode() : 0);
      result = result * 37 + (gps_speed != null ? gps_speed.hashCode() : 0);
      result = result * 37 + (gps_tm != null ? gps_tm.hashCode() : 0);
      result = result * 37 + (gps_state != null ? gps_state.hashCode() : 0);
      result = result * 37 + (detailed_location != null ? detailed_location.hashCode() : 0);
      result = result * 37 + (location_confidence != null ? location_confidence.hashCode() : 0);
      result = result * 37 + (address != null ? address.hashCode() : 0);
      result = result * 37 + (zip_code != null ? zip_code.hashCode() : 0);
      result = result * 37 + (city != null ? city.hashCode() : 0);
      result = result * 37 + (country_code != null ? country_code.hashCode() : 0);
      result = result * 37 + (indoor_outdoor_algorithm != null ? indoor_outdoor_algorithm.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field adds a leading ", name=value", and absent fields add nothing. The final
   * replace swaps the first two characters, the leading ", ", for "Gps{". Example: with only city
   * set, ", city=X" becomes "Gps{city=X}". With every field null the buffer is empty: replace
   * clamps its end to length 0 and simply inserts "Gps{", giving "Gps{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gps_provider != null) {
      builder.append(", gps_provider=").append(gps_provider);
    }
    if (gps_lat != null) {
      builder.append(", gps_lat=").append(gps_lat);
    }
    if (gps_lon != null) {
      builder.append(", gps_lon=").append(gps_lon);
    }
    if (gps_alt != null) {
      builder.append(", gps_alt=").append(gps_alt);
    }
    if (gps_radius != null) {
      builder.append(", gps_radius=").append(gps_radius);
    }
    if (gps_alt_accuracy != null) {
      builder.append(", gps_alt_accuracy=").append(gps_alt_accuracy);
    }
    if (gps_speed != null) {
      builder.append(", gps_speed=").append(gps_speed);
    }
    if (gps_tm != null) {
      builder.append(", gps_tm=").append(gps_tm);
    }
    if (gps_state != null) {
      builder.append(", gps_state=").append(gps_state);
    }
    if (detailed_location != null) {
      builder.append(", detailed_location=").append(detailed_location);
    }
    if (location_confidence != null) {
      builder.append(", location_confidence=").append(location_confidence);
    }
    if (address != null) {
      builder.append(", address=").append(address);
    }
    if (zip_code != null) {
      builder.append(", zip_code=").append(zip_code);
    }
    if (city != null) {
      builder.append(", city=").append(city);
    }
    if (country_code != null) {
      builder.append(", country_code=").append(country_code);
    }
    if (indoor_outdoor_algorithm != null) {
      builder.append(", indoor_outdoor_algorithm=").append(indoor_outdoor_algorithm);
    }
    return builder.replace(0, 2, "Gps{").append('}').toString();
  }

  /**
   * Mutable builder whose public fields can be set directly or through the chained setters. redact
   * reads and writes these fields directly. Unknown fields accumulate in the Message.Builder
   * superclass until build().
   */
  public static final class Builder extends Message.Builder<Gps, Builder> {
    public Int32Value gps_provider;

    public DoubleValue gps_lat;

    public DoubleValue gps_lon;

    public DoubleValue gps_alt;

    public DoubleValue gps_radius;

    public DoubleValue gps_alt_accuracy;

    public FloatValue gps_speed;

    public Int64Value gps_tm;

    public Int32Value gps_state;

    public Int32Value detailed_location;

    public FloatValue location_confidence;

    public StringValue address;

    public StringValue zip_code;

    public StringValue city;

    public StringValue country_code;

    public Int32Value indoor_outdoor_algorithm;

    /**
     * A fresh Builder starts with every field null, so build() at once gives a message with all
     * fields absent.
     */
    public Builder() {
    }

    /**
     * Each setter overwrites the earlier value and returns this for chaining. Passing null clears
     * the field, so it is omitted from the encoded bytes.
     */
    public Builder gps_provider(Int32Value gps_provider) {
      this.gps_provider = gps_provider;
      return this;
    }

    public Builder gps_lat(DoubleValue gps_lat) {
      this.gps_lat = gps_lat;
      return this;
    }

    public Builder gps_lon(DoubleValue gps_lon) {
      this.gps_lon = gps_lon;
      return this;
    }

    public Builder gps_alt(DoubleValue gps_alt) {
      this.gps_alt = gps_alt;
      return this;
    }

    public Builder gps_radius(DoubleValue gps_radius) {
      this.gps_radius = gps_radius;
      return this;
    }

    public Builder gps_alt_accuracy(DoubleValue gps_alt_accuracy) {
      this.gps_alt_accuracy = gps_alt_accuracy;
      return this;
    }

    public Builder gps_speed(FloatValue gps_speed) {
      this.gps_speed = gps_speed;
      return this;
    }

    public Builder gps_tm(Int64Value gps_tm) {
      this.gps_tm = gps_tm;
      return this;
    }

    public Builder gps_state(Int32Value gps_state) {
      this.gps_state = gps_state;
      return this;
    }

    public Builder detailed_location(Int32Value detailed_location) {
      this.detailed_location = detailed_location;
      return this;
    }

    public Builder location_confidence(FloatValue location_confidence) {
      this.location_confidence = location_confidence;
      return this;
    }

    public Builder address(StringValue address) {
      this.address = address;
      return this;
    }

    public Builder zip_code(StringValue zip_code) {
      this.zip_code = zip_code;
      return this;
    }

    public Builder city(StringValue city) {
      this.city = city;
      return this;
    }

    public Builder country_code(StringValue country_code) {
      this.country_code = country_code;
      return this;
    }

    public Builder indoor_outdoor_algorithm(Int32Value indoor_outdoor_algorithm) {
      this.indoor_outdoor_algorithm = indoor_outdoor_algorithm;
      return this;
    }

    /**
     * build() enforces no required fields; any mix of nulls is accepted. buildUnknownFields
     * gathers the unknown fields from newBuilder or from decode into the bytes the new message
     * keeps.
     */
    @Override
    public Gps build() {
      return new Gps(gps_provider, gps_lat, gps_lon, gps_alt, gps_radius, gps_alt_accuracy, gps_speed, gps_tm, gps_state, detailed_location, location_confidence, address, zip_code, city, country_code, indoor_outdoor_algorithm, super.buildUnknownFields());
    }
  }

  /**
   * Declared LENGTH_DELIMITED because a Gps embedded in another message is written as a length
   * prefix followed by these bytes.
   */
  private static final class ProtoAdapter_Gps extends ProtoAdapter<Gps> {
    ProtoAdapter_Gps() {
      super(FieldEncoding.LENGTH_DELIMITED, Gps.class);
    }

    /**
     * The total must equal the number of bytes encode writes for the same value. When Gps is
     * nested, Wire writes this size as the length prefix, so any difference would corrupt the
     * enclosing message. Each present field adds its tag, length and payload through the field
     * adapter. The unknown bytes count at their raw size because they already include their own
     * tags.
     */
    @Override
    public int encodedSize(Gps value) {
      return (value.gps_provider != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.gps_provider) : 0)
          + (value.gps_lat != null ? DoubleValue.ADAPTER.encodedSizeWithTag(2, value.gps_lat) : 0)
          + (value.gps_lon != null ? DoubleValue.ADAPTER.encodedSizeWithTag(3, value.gps_lon) : 0)
          + (value.gps_alt != null ? DoubleValue.ADAPTER.encodedSizeWithTag(4, value.gps_alt) : 0)
          + (value.gps_radius != null ? DoubleValue.ADAPTER.encodedSizeWithTag(5, value.gps_radius) : 0)
          + (value.gps_alt_accuracy != null ? DoubleValue.ADAPTER.encodedSizeWithTag(6, value.gps_alt_accuracy) : 0)
          + (value.gps_speed != null ? FloatValue.ADAPTER.encodedSizeWithTag(7, value.gps_speed) : 0)
          + (value.gps_tm != null ? Int64Value.ADAPTER.encodedSizeWithTag(8, value.gps_tm) : 0)
          + (value.gps_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(9, value.gps_state) : 0)
          + (value.detailed_location != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.detailed_location) : 0)
          + (value.location_confidence != null ? FloatValue.ADAPTER.encodedSizeWithTag(11, value.location_confidence) : 0)
          + (value.address != null ? StringValue.ADAPTER.encodedSizeWithTag(12, value.address) : 0)
          + (value.zip_code != null ? StringValue.ADAPTER.encodedSizeWithTag(13, value.zip_code) : 0)
          + (value.city != null ? StringValue.ADAPTER.encodedSizeWithTag(14, value.city) : 0)
          + (value.country_code != null ? StringValue.ADAPTER.encodedSizeWithTag(15, value.country_code) : 0)
          + (value.indoor_outdoor_algorithm != null ? Int32Value.ADAPTER.encodedSizeWithTag(16, value.indoor_outdoor_algorithm) : 0)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in ascending tag order, and absent fields write nothing. The
     * unknown-field bytes are appended last exactly as stored, so a field from a newer schema
     * survives a decode/encode round trip, though it moves after the known fields.
     */
    @Override
    public void encode(ProtoWriter writer, Gps value) throws IOException {
      if (value.gps_provider != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 1, value.gps_provider);
      }
      if (value.gps_lat != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 2, value.gps_lat);
      }
      if (value.gps_lon != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 3, value.gps_lon);
      }
      if (value.gps_alt != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 4, value.gps_alt);
      }
      if (value.gps_radius != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 5, value.gps_radius);
      }
      if (value.gps_alt_accuracy != null) {
        DoubleValue.ADAPTER.encodeWithTag(writer, 6, value.gps_alt_accuracy);
      }
      if (value.gps_speed != null) {
        FloatValue.ADAPTER.encodeWithTag(writer, 7, value.gps_speed);
      }
      if (value.gps_tm != null) {
        Int64Value.ADAPTER.encodeWithTag(writer, 8, value.gps_tm);
      }
      if (value.gps_state != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 9, value.gps_state);
      }
      if (value.detailed_location != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 10, value.detailed_location);
      }
      if (value.location_confidence != null) {
        FloatValue.ADAPTER.encodeWithTag(writer, 11, value.location_confidence);
      }
      if (value.address != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 12, value.address);
      }
      if (value.zip_code != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 13, value.zip_code);
      }
      if (value.city != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 14, value.city);
      }
      if (value.country_code != null) {
        StringValue.ADAPTER.encodeWithTag(writer, 15, value.country_code);
      }
      if (value.indoor_outdoor_algorithm != null) {
        Int32Value.ADAPTER.encodeWithTag(writer, 16, value.indoor_outdoor_algorithm);
      }
      writer.writeBytes(value.unknownFields());
    }

    /**
     * beginMessage returns a token that marks this message's bounds within the reader. nextTag
     * returns -1 once those bounds are used up, which ends the loop.
     */
    @Override
    public Gps decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // When a tag appears more than once, the later value replaces the earlier one through the
      // setter. Tags can come in any order because each case stands alone.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gps_provider(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.gps_lat(DoubleValue.ADAPTER.decode(reader)); break;
          case 3: builder.gps_lon(DoubleValue.ADAPTER.decode(reader)); break;
          case 4: builder.gps_alt(DoubleValue.ADAPTER.decode(reader)); break;
          case 5: builder.gps_radius(DoubleValue.ADAPTER.decode(reader)); break;
          case 6: builder.gps_alt_accuracy(DoubleValue.ADAPTER.decode(reader)); break;
          case 7: builder.gps_speed(FloatValue.ADAPTER.decode(reader)); break;
          case 8: builder.gps_tm(Int64Value.ADAPTER.decode(reader)); break;
          case 9: builder.gps_state(Int32Value.ADAPTER.decode(reader)); break;
          case 10: builder.detailed_location(Int32Value.ADAPTER.decode(reader)); break;
          case 11: builder.location_confidence(FloatValue.ADAPTER.decode(reader)); break;
          case 12: builder.address(StringValue.ADAPTER.decode(reader)); break;
          case 13: builder.zip_code(StringValue.ADAPTER.decode(reader)); break;
          case 14: builder.city(StringValue.ADAPTER.decode(reader)); break;
          case 15: builder.country_code(StringValue.ADAPTER.decode(reader)); break;
          case 16: builder.indoor_outdoor_algorithm(Int32Value.ADAPTER.decode(reader)); break;
          // For a tag this switch does not list, the wire type is peeked and the raw value is read
          // with the matching basic adapter. This consumes exactly that field's bytes, and the
          // tag, encoding and value are recorded so encode can write them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must get the token from beginMessage so the reader returns to the enclosing
      // message's limits. Skipping it would leave a nested read misaligned.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Each present field is replaced by whatever its own adapter's redact returns; absent fields
     * stay null. Unknown fields are dropped outright because their contents cannot be inspected
     * field by field. The input message is not changed, since newBuilder gives a separate Builder
     * and a new Gps is built.
     */
    @Override
    public Gps redact(Gps value) {
      Builder builder = value.newBuilder();
      if (builder.gps_provider != null) builder.gps_provider = Int32Value.ADAPTER.redact(builder.gps_provider);
      if (builder.gps_lat != null) builder.gps_lat = DoubleValue.ADAPTER.redact(builder.gps_lat);
      if (builder.gps_lon != null) builder.gps_lon = DoubleValue.ADAPTER.redact(builder.gps_lon);
      if (builder.gps_alt != null) builder.gps_alt = DoubleValue.ADAPTER.redact(builder.gps_alt);
      if (builder.gps_radius != null) builder.gps_radius = DoubleValue.ADAPTER.redact(builder.gps_radius);
      if (builder.gps_alt_accuracy != null) builder.gps_alt_accuracy = DoubleValue.ADAPTER.redact(builder.gps_alt_accuracy);
      if (builder.gps_speed != null) builder.gps_speed = FloatValue.ADAPTER.redact(builder.gps_speed);
      if (builder.gps_tm != null) builder.gps_tm = Int64Value.ADAPTER.redact(builder.gps_tm);
      if (builder.gps_state != null) builder.gps_state = Int32Value.ADAPTER.redact(builder.gps_state);
      if (builder.detailed_location != null) builder.detailed_location = Int32Value.ADAPTER.redact(builder.detailed_location);
      if (builder.location_confidence != null) builder.location_confidence = FloatValue.ADAPTER.redact(builder.location_confidence);
      if (builder.address != null) builder.address = StringValue.ADAPTER.redact(builder.address);
      if (builder.zip_code != null) builder.zip_code = StringValue.ADAPTER.redact(builder.zip_code);
      if (builder.city != null) builder.city = StringValue.ADAPTER.redact(builder.city);
      if (builder.country_code != null) builder.country_code = StringValue.ADAPTER.redact(builder.country_code);
      if (builder.indoor_outdoor_algorithm != null) builder.indoor_outdoor_algorithm = Int32Value.ADAPTER.redact(builder.indoor_outdoor_algorithm);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
