/*
 * Holds one 3G neighbor cell measurement as an immutable protobuf message with five optional
 * wrapper fields on tags 1 to 5, where null means the field is absent. A Builder collects values,
 * and newBuilder copies a message back into one for edits. The nested adapter writes present
 * fields in tag order followed by any unknown bytes kept from decoding, reads fields back in any
 * order, and produces redacted copies. equals, hashCode and toString all cover the same five
 * fields plus the unknown bytes.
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
 * Neighbor cell 3G
 */
public final class NeighborRadio3G extends Message<NeighborRadio3G, NeighborRadio3G.Builder> {
  /**
   * Both constructors pass this instance to the superclass, and every encode, decode and redact of
   * this type goes through it.
   */
  public static final ProtoAdapter<NeighborRadio3G> ADAPTER = new ProtoAdapter_NeighborRadio3G();

  private static final long serialVersionUID = 0L;

  /**
   * PSC (scrambling code)
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value psc;

  /**
   * RSCP
   */
  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue rscp;

  /**
   * Ec/No
   */
  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.FloatValue#ADAPTER"
  )
  public final FloatValue ecno;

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
   * Builds from known values only and records no unknown fields.
   */
  public NeighborRadio3G(Int32Value psc, FloatValue rscp, FloatValue ecno, Int32Value arfcn,
      Int32Value band) {
    this(psc, rscp, ecno, arfcn, band, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the raw bytes of tags this class does not recognise, so a decode
   * followed by an encode keeps them intact.
   */
  public NeighborRadio3G(Int32Value psc, FloatValue rscp, FloatValue ecno, Int32Value arfcn,
      Int32Value band, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.psc = psc;
    this.rscp = rscp;
    this.ecno = ecno;
    this.arfcn = arfcn;
    this.band = band;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.psc = psc;
    builder.rscp = rscp;
    builder.ecno = ecno;
    builder.arfcn = arfcn;
    builder.band = band;
    // Copying the unknown bytes means a message rebuilt from this builder still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NeighborRadio3G)) return false;
    NeighborRadio3G o = (NeighborRadio3G) other;
    // Unknown bytes take part in equality, so two messages with equal known fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(psc, o.psc)
        && Internal.equals(rscp, o.rscp)
        && Internal.equals(ecno, o.ecno)
        && Internal.equals(arfcn, o.arfcn)
        && Internal.equals(band, o.band);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null adding 0; with
      // unknown hash 0, psc hash 5 and the rest null, the result runs 5, 185, 6845, 253265 and
      // ends at 9370805, so the same value in another field hashes differently.
      result = result * 37 + (psc != null ? psc.hashCode() : 0);
      result = result * 37 + (rscp != null ? rscp.hashCode() : 0);
      result = result * 37 + (ecno != null ? ecno.hashCode() : 0);
      result = result * 37 + (arfcn != null ? arfcn.hashCode() : 0);
      result = result * 37 + (band != null ? band.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", " separator.
    if (psc != null) builder.append(", psc=").append(psc);
    if (rscp != null) builder.append(", rscp=").append(rscp);
    if (ecno != null) builder.append(", ecno=").append(ecno);
    if (arfcn != null) builder.append(", arfcn=").append(arfcn);
    if (band != null) builder.append(", band=").append(band);
    // The first two characters, which are the separator of the first present field, become the
    // class name; with nothing set the builder is empty, replace clamps its end to length 0, and
    // the result is NeighborRadio3G{}.
    return builder.replace(0, 2, "NeighborRadio3G{").append('}').toString();
  }

  /**
   * Its fields are public and may be set directly, as newBuilder and redact do; each setter
   * returns this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<NeighborRadio3G, Builder> {
    public Int32Value psc;

    public FloatValue rscp;

    public FloatValue ecno;

    public Int32Value arfcn;

    public Int32Value band;

    public Builder() {
    }

    /**
     * PSC (scrambling code)
     */
    public Builder psc(Int32Value psc) {
      this.psc = psc;
      return this;
    }

    /**
     * RSCP
     */
    public Builder rscp(FloatValue rscp) {
      this.rscp = rscp;
      return this;
    }

    /**
     * Ec/No
     */
    public Builder ecno(FloatValue ecno) {
      this.ecno = ecno;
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
    public NeighborRadio3G build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields.
      return new NeighborRadio3G(psc, rscp, ecno, arfcn, band, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NeighborRadio3G extends ProtoAdapter<NeighborRadio3G> {
    ProtoAdapter_NeighborRadio3G() {
      // LENGTH_DELIMITED means that, inside an enclosing message, this type is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, NeighborRadio3G.class);
    }

    @Override
    public int encodedSize(NeighborRadio3G value) {
      // This must equal exactly what encode writes, using the same null checks and tags plus the
      // raw length of the unknown bytes; otherwise the length prefix written by an enclosing
      // message would not match the bytes that follow.
      return (value.psc != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.psc) : 0)
          + (value.rscp != null ? FloatValue.ADAPTER.encodedSizeWithTag(2, value.rscp) : 0)
          + (value.ecno != null ? FloatValue.ADAPTER.encodedSizeWithTag(3, value.ecno) : 0)
          + (value.arfcn != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.arfcn) : 0)
          + (value.band != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.band) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NeighborRadio3G value) throws IOException {
      // Fields are written in tag order 1 to 5, and absent fields produce no bytes at all.
      if (value.psc != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.psc);
      if (value.rscp != null) FloatValue.ADAPTER.encodeWithTag(writer, 2, value.rscp);
      if (value.ecno != null) FloatValue.ADAPTER.encodeWithTag(writer, 3, value.ecno);
      if (value.arfcn != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.arfcn);
      if (value.band != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.band);
      // Unknown bytes go out last, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NeighborRadio3G decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage bounds the read, so nextTag returns -1 at the end of this
      // message's bytes and not at the end of the whole stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the setter overwrites the earlier value, so the last one wins.
          case 1: builder.psc(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.rscp(FloatValue.ADAPTER.decode(reader)); break;
          case 3: builder.ecno(FloatValue.ADAPTER.decode(reader)); break;
          case 4: builder.arfcn(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.band(Int32Value.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognised tag, the peeked wire type selects how to read the raw value,
            // which is then stored so re-encoding reproduces it.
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
    public NeighborRadio3G redact(NeighborRadio3G value) {
      // Works on a copy, so the message passed in is left unchanged.
      Builder builder = value.newBuilder();
      // Each present field is replaced by its own adapter's redacted form, and null fields stay
      // null.
      if (builder.psc != null) builder.psc = Int32Value.ADAPTER.redact(builder.psc);
      if (builder.rscp != null) builder.rscp = FloatValue.ADAPTER.redact(builder.rscp);
      if (builder.ecno != null) builder.ecno = FloatValue.ADAPTER.redact(builder.ecno);
      if (builder.arfcn != null) builder.arfcn = Int32Value.ADAPTER.redact(builder.arfcn);
      if (builder.band != null) builder.band = Int32Value.ADAPTER.redact(builder.band);
      // Unknown fields are discarded, so the redacted copy encodes only tags 1 to 5.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
