/*
 * Holds one 2G neighbour entry as an immutable Wire protobuf message with three optional nested
 * fields, each null when absent. Builder collects values for build(), which passes them with any
 * unknown fields to the full constructor. The nested adapter sizes, writes, reads and redacts
 * instances, writing only the non-null fields in tag order and then the preserved unknown bytes.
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

public final class NeighborRadio2G extends Message<NeighborRadio2G, NeighborRadio2G.Builder> {
  public static final ProtoAdapter<NeighborRadio2G> ADAPTER = new ProtoAdapter_NeighborRadio2G();

  private static final long serialVersionUID = 0L;

  /**
   * Each of the three fields is a nested message rather than a bare number. Null means not present
   * and is never written, while a present wrapper is written whatever it holds.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value bsic;

  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rssi;

  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value arfcn;

  public NeighborRadio2G(Int32Value bsic, FloatValue rssi, Int32Value arfcn) {
    // Short form that leaves the message with no unknown fields.
    this(bsic, rssi, arfcn, ByteString.EMPTY);
  }

  public NeighborRadio2G(Int32Value bsic, FloatValue rssi, Int32Value arfcn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bsic = bsic;
    this.rssi = rssi;
    this.arfcn = arfcn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.bsic = bsic;
    builder.rssi = rssi;
    builder.arfcn = arfcn;
    // Passing unknown fields on means newBuilder().build() keeps the bytes of unrecognised tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NeighborRadio2G)) return false;
    NeighborRadio2G o = (NeighborRadio2G) other;
    // Unknown fields count toward equality. The nested fields are compared with Internal.equals,
    // so two absent values match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(bsic, o.bsic)
        && Internal.equals(rssi, o.rssi)
        && Internal.equals(arfcn, o.arfcn);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; a null field
    // contributes 0 to the multiply-by-37 chain.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bsic != null ? bsic.hashCode() : 0);
      result = result * 37 + (rssi != null ? rssi.hashCode() : 0);
      result = result * 37 + (arfcn != null ? arfcn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Follows the same pattern as NeighborRadio. For example, only rssi set gives ", rssi=..." and
    // the replace turns it into "NeighborRadio2G{rssi=...}". With no fields set the result is
    // "NeighborRadio2G{}".
    StringBuilder builder = new StringBuilder();
    if (bsic != null) builder.append(", bsic=").append(bsic);
    if (rssi != null) builder.append(", rssi=").append(rssi);
    if (arfcn != null) builder.append(", arfcn=").append(arfcn);
    return builder.replace(0, 2, "NeighborRadio2G{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NeighborRadio2G, Builder> {
    public Int32Value bsic;

    public FloatValue rssi;

    public Int32Value arfcn;

    public Builder bsic(Int32Value bsic) {
      this.bsic = bsic;
      return this;
    }

    public Builder rssi(FloatValue rssi) {
      this.rssi = rssi;
      return this;
    }

    public Builder arfcn(Int32Value arfcn) {
      this.arfcn = arfcn;
      return this;
    }

    @Override
    public NeighborRadio2G build() {
      // Unknown fields gathered by decode or newBuilder are passed on to the new message.
      return new NeighborRadio2G(bsic, rssi, arfcn, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NeighborRadio2G extends ProtoAdapter<NeighborRadio2G> {
    ProtoAdapter_NeighborRadio2G() {
      super(FieldEncoding.LENGTH_DELIMITED, NeighborRadio2G.class);
    }

    @Override
    public int encodedSize(NeighborRadio2G value) {
      // Must match encode exactly: an absent field costs nothing, and a present one costs whatever
      // the nested adapter reports for it with its tag included, plus the raw unknown bytes.
      return (value.bsic != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.bsic) : 0)
          + (value.rssi != null ? FloatValue.ADAPTER.encodedSizeWithTag(2, value.rssi) : 0)
          + (value.arfcn != null ? Int32Value.ADAPTER.encodedSizeWithTag(3, value.arfcn) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NeighborRadio2G value) throws IOException {
      if (value.bsic != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.bsic);
      if (value.rssi != null) FloatValue.ADAPTER.encodeWithTag(writer, 2, value.rssi);
      if (value.arfcn != null) Int32Value.ADAPTER.encodeWithTag(writer, 3, value.arfcn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NeighborRadio2G decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A tag seen twice replaces the earlier nested value, so the
      // last one wins, and unknown tags are kept with their wire encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.bsic(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.rssi(FloatValue.ADAPTER.decode(reader)); break;
          case 3: builder.arfcn(Int32Value.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Takes the token from beginMessage to close this message's bytes.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NeighborRadio2G redact(NeighborRadio2G value) {
      // Each non-null nested field is replaced by its adapter's redacted form, null fields stay
      // null and unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.bsic != null) builder.bsic = Int32Value.ADAPTER.redact(builder.bsic);
      if (builder.rssi != null) builder.rssi = FloatValue.ADAPTER.redact(builder.rssi);
      if (builder.arfcn != null) builder.arfcn = Int32Value.ADAPTER.redact(builder.arfcn);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
