/*
 * Immutable Wire protobuf message with two optional fields, an Int32Value at tag 1 and an
 * Int64Value at tag 2, each null when absent. The nested adapter decodes tags into a Builder and
 * builds the message, while encode and encodedSize walk the same non-null fields in tag order and
 * then append the preserved unknown-field bytes. newBuilder and build convert between the message
 * and its Builder, and equals and hashCode cover both fields plus the unknown bytes.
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
 * Description of IsHO (Inter System HandOver) status.
 */
public final class Isho extends Message<Isho, Isho.Builder> {
  public static final ProtoAdapter<Isho> ADAPTER = new ProtoAdapter_Isho();

  private static final long serialVersionUID = 0L;

  /**
   * Type of HandOver for the IS-HO.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value change_type;

  /**
   * Voice identifier during the Inter-System HandOver.
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
  )
  public final Int64Value isho_voice_identifier;

  public Isho(Int32Value change_type, Int64Value isho_voice_identifier) {
    // Delegates with ByteString.EMPTY, so the message carries no unknown fields.
    this(change_type, isho_voice_identifier, ByteString.EMPTY);
  }

  public Isho(Int32Value change_type, Int64Value isho_voice_identifier, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.change_type = change_type;
    this.isho_voice_identifier = isho_voice_identifier;
  }

  @Override
  public Builder newBuilder() {
    // Carries both fields and the unknown bytes over, so rebuilding an unchanged Builder yields an
    // equal message.
    Builder builder = new Builder();
    builder.change_type = change_type;
    builder.isho_voice_identifier = isho_voice_identifier;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Isho)) return false;
    Isho o = (Isho) other;
    // Unknown bytes take part in equality, and Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(change_type, o.change_type)
        && Internal.equals(isho_voice_identifier, o.isho_voice_identifier);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited hashCode field, where 0 means not yet computed.
    // Each field multiplies the running value by 37 and then adds its own hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (change_type != null ? change_type.hashCode() : 0);
      result = result * 37 + (isho_voice_identifier != null ? isho_voice_identifier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (change_type != null) builder.append(", change_type=").append(change_type);
    if (isho_voice_identifier != null) builder.append(", isho_voice_identifier=").append(isho_voice_identifier);
    // Strips the leading ", " of the first part. With only change_type set, ", change_type=X"
    // becomes "Isho{change_type=X}"; with neither field set the result is "Isho{}".
    return builder.replace(0, 2, "Isho{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Isho, Builder> {
    public Int32Value change_type;

    public Int64Value isho_voice_identifier;

    /**
     * Type of HandOver for the IS-HO.
     */
    public Builder change_type(Int32Value change_type) {
      this.change_type = change_type;
      return this;
    }

    /**
     * Voice identifier during the Inter-System HandOver.
     */
    public Builder isho_voice_identifier(Int64Value isho_voice_identifier) {
      this.isho_voice_identifier = isho_voice_identifier;
      return this;
    }

    @Override
    public Isho build() {
      return new Isho(change_type, isho_voice_identifier, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Isho extends ProtoAdapter<Isho> {
    ProtoAdapter_Isho() {
      super(FieldEncoding.LENGTH_DELIMITED, Isho.class);
    }

    @Override
    public int encodedSize(Isho value) {
      // Must match the bytes that encode writes, because an enclosing message uses this figure for
      // the length prefix; null fields add 0.
      return (value.change_type != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.change_type) : 0)
          + (value.isho_voice_identifier != null ? Int64Value.ADAPTER.encodedSizeWithTag(2, value.isho_voice_identifier) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Isho value) throws IOException {
      if (value.change_type != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.change_type);
      if (value.isho_voice_identifier != null) Int64Value.ADAPTER.encodeWithTag(writer, 2, value.isho_voice_identifier);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Isho decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage(token) bracket the loop so reading stops at this message's
      // length; a repeated tag overwrites the earlier value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.change_type(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.isho_voice_identifier(Int64Value.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are decoded raw by their wire type and kept, so re-encoding writes
            // them back.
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
    public Isho redact(Isho value) {
      // Both fields are redacted through their own adapters and the unknown fields are cleared; no
      // field is set to null.
      Builder builder = value.newBuilder();
      if (builder.change_type != null) builder.change_type = Int32Value.ADAPTER.redact(builder.change_type);
      if (builder.isho_voice_identifier != null) builder.isho_voice_identifier = Int64Value.ADAPTER.redact(builder.isho_voice_identifier);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
