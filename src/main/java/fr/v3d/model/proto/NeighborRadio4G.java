/*
 * Holds one 4G neighbor cell measurement as an immutable protobuf message with five optional
 * wrapper fields on tags 1 to 5, where null marks an absent field. Values are gathered in a
 * Builder; newBuilder turns an existing message back into one so it can be changed and rebuilt.
 * The nested adapter sizes, writes, reads and redacts the message, keeping the bytes of
 * unrecognised tags through a decode and encode round trip. Equality, hashing and text form all
 * use the five fields together with those unknown bytes.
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
 * Neighbor cell 4G
 */
public final class NeighborRadio4G extends Message<NeighborRadio4G, NeighborRadio4G.Builder> {
  /**
   * This single adapter is handed to the superclass by both constructors and handles all wire work
   * for this type.
   */
  public static final ProtoAdapter<NeighborRadio4G> ADAPTER = new ProtoAdapter_NeighborRadio4G();

  private static final long serialVersionUID = 0L;

  /**
   * PCI (physical cell id)
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value pci;

  /**
   * RSRP
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rsrp;

  /**
   * RSRQ
   */
  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rsrq;

  /**
   * ARFCN (channel frequency)
   */
  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value arfcn;

  /**
   * Operating band
   */
  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value band;

  /**
   * For callers with values only; the message starts with no unknown fields.
   */
  public NeighborRadio4G(Int32Value pci, FloatValue rsrp, FloatValue rsrq, Int32Value arfcn,
      Int32Value band) {
    this(pci, rsrp, rsrq, arfcn, band, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the raw bytes of unrecognised tags so that encoding again reproduces them.
   */
  public NeighborRadio4G(Int32Value pci, FloatValue rsrp, FloatValue rsrq, Int32Value arfcn,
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
    // Unknown bytes travel into the builder so the rebuilt message keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NeighborRadio4G)) return false;
    NeighborRadio4G o = (NeighborRadio4G) other;
    // Messages that differ only in their unknown bytes still compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pci, o.pci)
        && Internal.equals(rsrp, o.rsrp)
        && Internal.equals(rsrq, o.rsrq)
        && Internal.equals(arfcn, o.arfcn)
        && Internal.equals(band, o.band);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a genuine hash of 0 cannot be told
    // apart from "not computed" and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is folded in field order as result*37 plus the field hash, with 0 for null;
      // unknown hash 1 and pci hash 2 with the rest null give 39, 1443, 53391, 1975467 and finally
      // 73092279.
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
    // Only present fields are listed, each one preceded by ", ".
    if (pci != null) builder.append(", pci=").append(pci);
    if (rsrp != null) builder.append(", rsrp=").append(rsrp);
    if (rsrq != null) builder.append(", rsrq=").append(rsrq);
    if (arfcn != null) builder.append(", arfcn=").append(arfcn);
    if (band != null) builder.append(", band=").append(band);
    // Replacing the first two characters removes the separator of the first present field, so with
    // only pci set the text is NeighborRadio4G{pci=...} followed by the text of that value; with
    // nothing set the result is NeighborRadio4G{}.
    return builder.replace(0, 2, "NeighborRadio4G{").append('}').toString();
  }

  /**
   * Fields are public and are also assigned directly by newBuilder and redact; setters return this
   * for chaining.
   */
  public static final class Builder extends Message.Builder<NeighborRadio4G, Builder> {
    public Int32Value pci;

    public FloatValue rsrp;

    public FloatValue rsrq;

    public Int32Value arfcn;

    public Int32Value band;

    public Builder() {
    }

    /**
     * PCI (physical cell id)
     */
    public Builder pci(Int32Value pci) {
      this.pci = pci;
      return this;
    }

    /**
     * RSRP
     */
    public Builder rsrp(FloatValue rsrp) {
      this.rsrp = rsrp;
      return this;
    }

    /**
     * RSRQ
     */
    public Builder rsrq(FloatValue rsrq) {
      this.rsrq = rsrq;
      return this;
    }

    /**
     * ARFCN (channel frequency)
     */
    public Builder arfcn(Int32Value arfcn) {
      this.arfcn = arfcn;
      return this;
    }

    /**
     * Operating band
     */
    public Builder band(Int32Value band) {
      this.band = band;
      return this;
    }

    @Override
    public NeighborRadio4G build() {
      // buildUnknownFields collects unknown fields added through addUnknownField during decode or
      // addUnknownFields in newBuilder.
      return new NeighborRadio4G(pci, rsrp, rsrq, arfcn, band, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NeighborRadio4G extends ProtoAdapter<NeighborRadio4G> {
    ProtoAdapter_NeighborRadio4G() {
      // As LENGTH_DELIMITED, this type appears inside other messages as a length followed by its
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, NeighborRadio4G.class);
    }

    @Override
    public int encodedSize(NeighborRadio4G value) {
      // This sum has to match encode byte for byte, including the unknown bytes' length, because
      // an enclosing message writes this size as the length prefix.
      return (value.pci != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.pci) : 0)
          + (value.rsrp != null ? FloatValue.ADAPTER.encodedSizeWithTag(2, value.rsrp) : 0)
          + (value.rsrq != null ? FloatValue.ADAPTER.encodedSizeWithTag(3, value.rsrq) : 0)
          + (value.arfcn != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.arfcn) : 0)
          + (value.band != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.band) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NeighborRadio4G value) throws IOException {
      // Tags are written in ascending order, and absent fields are skipped entirely.
      if (value.pci != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.pci);
      if (value.rsrp != null) FloatValue.ADAPTER.encodeWithTag(writer, 2, value.rsrp);
      if (value.rsrq != null) FloatValue.ADAPTER.encodeWithTag(writer, 3, value.rsrq);
      if (value.arfcn != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.arfcn);
      if (value.band != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.band);
      // Unknown bytes are appended after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NeighborRadio4G decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage limits reading to this message, so nextTag yields -1 where its bytes end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Fields may arrive in any order; a repeated tag replaces the earlier value.
          case 1: builder.pci(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.rsrp(FloatValue.ADAPTER.decode(reader)); break;
          case 3: builder.rsrq(FloatValue.ADAPTER.decode(reader)); break;
          case 4: builder.arfcn(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.band(Int32Value.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is read by its wire type and kept in the builder, so the data
            // survives re-encoding.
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
    public NeighborRadio4G redact(NeighborRadio4G value) {
      // Redaction edits a copy and leaves the input message as it was.
      Builder builder = value.newBuilder();
      // Each present field is passed through its own adapter's redact; absent fields remain null.
      if (builder.pci != null) builder.pci = Int32Value.ADAPTER.redact(builder.pci);
      if (builder.rsrp != null) builder.rsrp = FloatValue.ADAPTER.redact(builder.rsrp);
      if (builder.rsrq != null) builder.rsrq = FloatValue.ADAPTER.redact(builder.rsrq);
      if (builder.arfcn != null) builder.arfcn = Int32Value.ADAPTER.redact(builder.arfcn);
      if (builder.band != null) builder.band = Int32Value.ADAPTER.redact(builder.band);
      // Unknown fields are cleared, so the redacted copy keeps only tags 1 to 5.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
