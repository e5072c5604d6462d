/*
 * An immutable Wire protobuf message that carries five optional readings for a neighboring 5G
 * cell, each held in a wrapper message so that absence is null. Values are assembled through the
 * nested Builder, whose build() creates the message, and newBuilder() copies a message back into a
 * Builder. The private adapter, exposed as ADAPTER and handed to every instance's superclass,
 * writes each non-null field under tags 1 to 5 followed by retained unknown bytes. It decodes by
 * reading tags until the end of the message, and redacts by rebuilding a copy.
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
 * Neighbor 5G cell radio info
 */
public final class NeighborRadio5G extends Message<NeighborRadio5G, NeighborRadio5G.Builder> {
  public static final ProtoAdapter<NeighborRadio5G> ADAPTER = new ProtoAdapter_NeighborRadio5G();

  private static final long serialVersionUID = 0L;

  /**
   * Wrapper types let a missing value stay null, distinct from a zero reading; null fields are
   * skipped when encoding and omitted from toString.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value pci;

  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rsrp;

  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rsrq;

  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value arfcn;

  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value band;

  public NeighborRadio5G(Int32Value pci, FloatValue rsrp, FloatValue rsrq, Int32Value arfcn,
      Int32Value band) {
    // Passing ByteString.EMPTY means a directly constructed message carries no unknown fields.
    this(pci, rsrp, rsrq, arfcn, band, ByteString.EMPTY);
  }

  public NeighborRadio5G(Int32Value pci, FloatValue rsrp, FloatValue rsrq, Int32Value arfcn,
      Int32Value band, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pci = pci;
    this.rsrp = rsrp;
    this.rsrq = rsrq;
    this.arfcn = arfcn;
    this.band = band;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pci = pci;
    builder.rsrp = rsrp;
    builder.rsrq = rsrq;
    builder.arfcn = arfcn;
    builder.band = band;
    // Copying unknownFields keeps data from unrecognized tags through a newBuilder/build round
    // trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NeighborRadio5G)) return false;
    NeighborRadio5G o = (NeighborRadio5G) other;
    // Unknown fields take part in equality, so two messages with identical five fields but
    // different retained unknown bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pci, o.pci)
        && Internal.equals(rsrp, o.rsrp)
        && Internal.equals(rsrq, o.rsrq)
        && Internal.equals(arfcn, o.arfcn)
        && Internal.equals(band, o.band);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // hash that really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pci != null ? pci.hashCode() : 0);
      result = result * 37 + (rsrp != null ? rsrp.hashCode() : 0);
      result = result * 37 + (rsrq != null ? rsrq.hashCode() : 0);
      result = result * 37 + (arfcn != null ? arfcn.hashCode() : 0);
      result = result * 37 + (band != null ? band.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pci != null) builder.append(", pci=").append(pci);
    if (rsrp != null) builder.append(", rsrp=").append(rsrp);
    if (rsrq != null) builder.append(", rsrq=").append(rsrq);
    if (arfcn != null) builder.append(", arfcn=").append(arfcn);
    if (band != null) builder.append(", band=").append(band);
    // Every appended part starts with ", ", and replacing the first two characters turns that
    // separator into the prefix: only pci set gives "NeighborRadio5G{pci=...}", and with no fields
    // set the empty buffer becomes "NeighborRadio5G{}".
    return builder.replace(0, 2, "NeighborRadio5G{").append('}').toString();
  }

  /**
   * Fields are public and mutable, setters return this for chaining, and nothing is validated, so
   * any field may be left null.
   */
  public static final class Builder extends Message.Builder<NeighborRadio5G, Builder> {
    public Int32Value pci;

    public FloatValue rsrp;

    public FloatValue rsrq;

    public Int32Value arfcn;

    public Int32Value band;

    public Builder() {
    }

    public Builder pci(Int32Value pci) {
      this.pci = pci;
      return this;
    }

    public Builder rsrp(FloatValue rsrp) {
      this.rsrp = rsrp;
      return this;
    }

    public Builder rsrq(FloatValue rsrq) {
      this.rsrq = rsrq;
      return this;
    }

    public Builder arfcn(Int32Value arfcn) {
      this.arfcn = arfcn;
      return this;
    }

    public Builder band(Int32Value band) {
      this.band = band;
      return this;
    }

    @Override
    public NeighborRadio5G build() {
      // buildUnknownFields() gathers whatever was added through addUnknownField or
      // addUnknownFields, such as the unknown tags kept during decoding.
      return new NeighborRadio5G(pci, rsrp, rsrq, arfcn, band, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NeighborRadio5G extends ProtoAdapter<NeighborRadio5G> {
    ProtoAdapter_NeighborRadio5G() {
      // LENGTH_DELIMITED makes this message travel as a length-prefixed byte field when nested in
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, NeighborRadio5G.class);
    }

    @Override
    public int encodedSize(NeighborRadio5G value) {
      // The size must match what encode writes: the same null checks and tags, plus the unknown
      // bytes counted raw because they are written unchanged.
      return (value.pci != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.pci) : 0)
          + (value.rsrp != null ? FloatValue.ADAPTER.encodedSizeWithTag(2, value.rsrp) : 0)
          + (value.rsrq != null ? FloatValue.ADAPTER.encodedSizeWithTag(3, value.rsrq) : 0)
          + (value.arfcn != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.arfcn) : 0)
          + (value.band != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.band) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NeighborRadio5G value) throws IOException {
      if (value.pci != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.pci);
      if (value.rsrp != null) FloatValue.ADAPTER.encodeWithTag(writer, 2, value.rsrp);
      if (value.rsrq != null) FloatValue.ADAPTER.encodeWithTag(writer, 3, value.rsrq);
      if (value.arfcn != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.arfcn);
      if (value.band != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.band);
      // Unknown fields are re-emitted verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NeighborRadio5G decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader leaves this
      // message's bounds correctly.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; if a tag repeats, the later value overwrites
      // the earlier one via the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.pci(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.rsrp(FloatValue.ADAPTER.decode(reader)); break;
          case 3: builder.rsrq(FloatValue.ADAPTER.decode(reader)); break;
          case 4: builder.arfcn(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.band(Int32Value.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognized tag, the raw value is read according to its wire encoding and
            // stored, so re-encoding keeps it.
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
    public NeighborRadio5G redact(NeighborRadio5G value) {
      // Redaction works on a copy, redacts each present field with that field's own adapter, and
      // drops all unknown fields.
      Builder builder = value.newBuilder();
      if (builder.pci != null) builder.pci = Int32Value.ADAPTER.redact(builder.pci);
      if (builder.rsrp != null) builder.rsrp = FloatValue.ADAPTER.redact(builder.rsrp);
      if (builder.rsrq != null) builder.rsrq = FloatValue.ADAPTER.redact(builder.rsrq);
      if (builder.arfcn != null) builder.arfcn = Int32Value.ADAPTER.redact(builder.arfcn);
      if (builder.band != null) builder.band = Int32Value.ADAPTER.redact(builder.band);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
