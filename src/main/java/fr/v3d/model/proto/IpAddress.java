/*
 * Immutable Wire protobuf message holding six optional fields at tags 1 to 6, each a StringValue
 * or Int32Value that is null when absent. Instances come from the constructors, from
 * Builder.build, or from the nested adapter's decode, which reads tags into a Builder; newBuilder
 * turns a message back into a Builder for edits. The adapter's encodedSize and encode walk the
 * same non-null fields in tag order and then append the preserved unknown-field bytes, so the two
 * must be changed together. equals and hashCode cover the non-null fields plus the unknown bytes,
 * while toString shows only the non-null fields.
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
 * Data grouping most network information description: ip address and protocol.
 */
public final class IpAddress extends Message<IpAddress, IpAddress.Builder> {
  /**
   * Shared adapter that the constructors hand to Message, so serializing any IpAddress goes
   * through ProtoAdapter_IpAddress below.
   */
  public static final ProtoAdapter<IpAddress> ADAPTER = new ProtoAdapter_IpAddress();

  private static final long serialVersionUID = 0L;

  /**
   * Private IP address.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue private_ip;

  /**
   * Private IP address protocol code.
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value private_ip_protocol;

  /**
   * Public IP address.
   */
  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue public_ip;

  /**
   * Public IP address protocol code.
   */
  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value public_ip_protocol;

  /**
   * Description of Internet provider service.
   */
  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
  )
  public final StringValue internet_provider_service;

  /**
   * Tag 6 field, handled like the other Int32Value fields; null when the tag was absent, in which
   * case encode and encodedSize write nothing for it.
   */
  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value supported_ip_protocol;

  public IpAddress(StringValue private_ip, Int32Value private_ip_protocol, StringValue public_ip,
      Int32Value public_ip_protocol, StringValue internet_provider_service,
      Int32Value supported_ip_protocol) {
    // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields and
    // encodes only its known tags.
    this(private_ip, private_ip_protocol, public_ip, public_ip_protocol, internet_provider_service, supported_ip_protocol, ByteString.EMPTY);
  }

  public IpAddress(StringValue private_ip, Int32Value private_ip_protocol, StringValue public_ip,
      Int32Value public_ip_protocol, StringValue internet_provider_service,
      Int32Value supported_ip_protocol, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.private_ip = private_ip;
    this.private_ip_protocol = private_ip_protocol;
    this.public_ip = public_ip;
    this.public_ip_protocol = public_ip_protocol;
    this.internet_provider_service = internet_provider_service;
    this.supported_ip_protocol = supported_ip_protocol;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field reference and the unknown fields into a fresh Builder, so calling build()
    // on an unchanged Builder yields a message equal to this one.
    Builder builder = new Builder();
    builder.private_ip = private_ip;
    builder.private_ip_protocol = private_ip_protocol;
    builder.public_ip = public_ip;
    builder.public_ip_protocol = public_ip_protocol;
    builder.internet_provider_service = internet_provider_service;
    builder.supported_ip_protocol = supported_ip_protocol;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IpAddress)) return false;
    IpAddress o = (IpAddress) other;
    // Unknown fields are compared too, so two messages with identical known fields but different
    // unknown bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(private_ip, o.private_ip)
        && Internal.equals(private_ip_protocol, o.private_ip_protocol)
        && Internal.equals(public_ip, o.public_ip)
        && Internal.equals(public_ip_protocol, o.public_ip_protocol)
        && Internal.equals(internet_provider_service, o.internet_provider_service)
        && Internal.equals(supported_ip_protocol, o.supported_ip_protocol);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache field, where 0 means not yet computed; the value is worked
    // out on the first call and stored.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null, in tag order; int
      // overflow wraps, and reordering these lines changes every hash.
      result = result * 37 + (private_ip != null ? private_ip.hashCode() : 0);
      result = result * 37 + (private_ip_protocol != null ? private_ip_protocol.hashCode() : 0);
      result = result * 37 + (public_ip != null ? public_ip.hashCode() : 0);
      result = result * 37 + (public_ip_protocol != null ? public_ip_protocol.hashCode() : 0);
      result = result * 37 + (internet_provider_service != null ? internet_provider_service.hashCode() : 0);
      result = result * 37 + (supported_ip_protocol != null ? supported_ip_protocol.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (private_ip != null) builder.append(", private_ip=").append(private_ip);
    if (private_ip_protocol != null) builder.append(", private_ip_protocol=").append(private_ip_protocol);
    if (public_ip != null) builder.append(", public_ip=").append(public_ip);
    if (public_ip_protocol != null) builder.append(", public_ip_protocol=").append(public_ip_protocol);
    if (internet_provider_service != null) builder.append(", internet_provider_service=").append(internet_provider_service);
    if (supported_ip_protocol != null) builder.append(", supported_ip_protocol=").append(supported_ip_protocol);
    // Every appended part starts with ", " and replace(0, 2, ...) swaps the first one for the
    // class prefix. With private_ip and public_ip set, ", private_ip=X, public_ip=Y" becomes
    // "IpAddress{private_ip=X, public_ip=Y}". With nothing set the builder is empty, replace
    // clamps the end to length 0, and the result is "IpAddress{}".
    return builder.replace(0, 2, "IpAddress{").append('}').toString();
  }

  /**
   * Mutable, unsynchronized collector of field values. Its fields are public and redact below
   * rewrites them directly, and each setter returns this for chaining.
   */
  public static final class Builder extends Message.Builder<IpAddress, Builder> {
    public StringValue private_ip;

    public Int32Value private_ip_protocol;

    public StringValue public_ip;

    public Int32Value public_ip_protocol;

    public StringValue internet_provider_service;

    public Int32Value supported_ip_protocol;

    /**
     * Description of Internet provider service.
     */
    public Builder internet_provider_service(StringValue internet_provider_service) {
      this.internet_provider_service = internet_provider_service;
      return this;
    }

    /**
     * Private IP address.
     */
    public Builder private_ip(StringValue private_ip) {
      this.private_ip = private_ip;
      return this;
    }

    /**
     * Private IP address protocol code.
     */
    public Builder private_ip_protocol(Int32Value private_ip_protocol) {
      this.private_ip_protocol = private_ip_protocol;
      return this;
    }

    /**
     * Public IP address.
     */
    public Builder public_ip(StringValue public_ip) {
      this.public_ip = public_ip;
      return this;
    }

    /**
     * Public IP address protocol code.
     */
    public Builder public_ip_protocol(Int32Value public_ip_protocol) {
      this.public_ip_protocol = public_ip_protocol;
      return this;
    }

    /**
     * Tag 6 setter; like the others it accepts null, which leaves the field absent on encode.
     */
    public Builder supported_ip_protocol(Int32Value supported_ip_protocol) {
      this.supported_ip_protocol = supported_ip_protocol;
      return this;
    }

    @Override
    public IpAddress build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields or addUnknownField; no
      // field is checked for presence.
      return new IpAddress(private_ip, private_ip_protocol, public_ip, public_ip_protocol, internet_provider_service, supported_ip_protocol, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IpAddress extends ProtoAdapter<IpAddress> {
    ProtoAdapter_IpAddress() {
      // LENGTH_DELIMITED: when embedded in another message, an IpAddress is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, IpAddress.class);
    }

    @Override
    public int encodedSize(IpAddress value) {
      // Must equal the byte count that encode writes, since an enclosing message takes this
      // message's length prefix from it. Each non-null field counts its tag plus its value, null
      // fields count 0, and unknown fields add their raw size.
      return (value.private_ip != null ? StringValue.ADAPTER.encodedSizeWithTag(1, value.private_ip) : 0)
          + (value.private_ip_protocol != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.private_ip_protocol) : 0)
          + (value.public_ip != null ? StringValue.ADAPTER.encodedSizeWithTag(3, value.public_ip) : 0)
          + (value.public_ip_protocol != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.public_ip_protocol) : 0)
          + (value.internet_provider_service != null ? StringValue.ADAPTER.encodedSizeWithTag(5, value.internet_provider_service) : 0)
          + (value.supported_ip_protocol != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.supported_ip_protocol) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IpAddress value) throws IOException {
      // Fields go out in tag order 1 to 6, skipping nulls, and the unknown bytes are then appended
      // unchanged so that tags this class does not recognize survive a decode-then-encode round
      // trip.
      if (value.private_ip != null) StringValue.ADAPTER.encodeWithTag(writer, 1, value.private_ip);
      if (value.private_ip_protocol != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.private_ip_protocol);
      if (value.public_ip != null) StringValue.ADAPTER.encodeWithTag(writer, 3, value.public_ip);
      if (value.public_ip_protocol != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.public_ip_protocol);
      if (value.internet_provider_service != null) StringValue.ADAPTER.encodeWithTag(writer, 5, value.internet_provider_service);
      if (value.supported_ip_protocol != null) Int32Value.ADAPTER.encodeWithTag(writer, 6, value.supported_ip_protocol);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IpAddress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage limits reading to this message's length-delimited bytes; nextTag returns -1
      // at their end and endMessage(token) closes that scope, so the pair must wrap the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If one of these singular tags occurs twice, the setter is called again and the last
          // occurrence wins.
          case 1: builder.private_ip(StringValue.ADAPTER.decode(reader)); break;
          case 2: builder.private_ip_protocol(Int32Value.ADAPTER.decode(reader)); break;
          case 3: builder.public_ip(StringValue.ADAPTER.decode(reader)); break;
          case 4: builder.public_ip_protocol(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.internet_provider_service(StringValue.ADAPTER.decode(reader)); break;
          case 6: builder.supported_ip_protocol(Int32Value.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept as
            // unknown fields rather than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public IpAddress redact(IpAddress value) {
      // Starts from newBuilder's copy and replaces each non-null field with its adapter's redacted
      // form, without setting any field to null; unknown fields are then cleared, so the result
      // holds only known fields.
      Builder builder = value.newBuilder();
      if (builder.private_ip != null) builder.private_ip = StringValue.ADAPTER.redact(builder.private_ip);
      if (builder.private_ip_protocol != null) builder.private_ip_protocol = Int32Value.ADAPTER.redact(builder.private_ip_protocol);
      if (builder.public_ip != null) builder.public_ip = StringValue.ADAPTER.redact(builder.public_ip);
      if (builder.public_ip_protocol != null) builder.public_ip_protocol = Int32Value.ADAPTER.redact(builder.public_ip_protocol);
      if (builder.internet_provider_service != null) builder.internet_provider_service = StringValue.ADAPTER.redact(builder.internet_provider_service);
      if (builder.supported_ip_protocol != null) builder.supported_ip_protocol = Int32Value.ADAPTER.redact(builder.supported_ip_protocol);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
