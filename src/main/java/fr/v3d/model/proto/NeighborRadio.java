/*
 * Holds one neighbour-cell report as an immutable protobuf message built with Wire: an optional
 * count, an optional availability value and four repeated lists of per-technology neighbour
 * entries. Instances come either from the constructors or from Builder, whose public fields and
 * setters collect values before build() hands them, with any unknown fields, to the full
 * constructor. The nested adapter is the codec: encodedSize and encode walk the fields in tag
 * order, decode fills a Builder tag by tag, and redact rebuilds the message with nested entries
 * redacted and unknown fields dropped.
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
import java.util.List;

import okio.ByteString;

public final class NeighborRadio extends Message<NeighborRadio, NeighborRadio.Builder> {
  /**
   * Codec used by encode, decode and redact; the constructor also hands it to the base Message.
   */
  public static final ProtoAdapter<NeighborRadio> ADAPTER = new ProtoAdapter_NeighborRadio();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_NEIGHBOR_COUNT = 0;

  /**
   * Refers to the same boxed zero as DEFAULT_NEIGHBOR_COUNT, so both defaults are 0.
   */
  public static final Integer DEFAULT_NEIGHBOR_AVAILABLE = DEFAULT_NEIGHBOR_COUNT;

  /**
   * Optional: null means the field is not written at all, which differs from an explicit 0 that is
   * written as two bytes (key 8, value 0).
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer neighbor_count;

  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.NeighborRadio2G#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NeighborRadio2G> neighbor_radios_2g;

  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.NeighborRadio3G#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NeighborRadio3G> neighbor_radios_3g;

  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.NeighborRadio4G#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NeighborRadio4G> neighbor_radios_4g;

  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.NeighborRadio5G#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NeighborRadio5G> neighbor_radios_5g;

  /**
   * Tag 15 is the highest field number whose key still fits in one byte: 15 << 3 = 120, below the
   * 128 varint limit.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer neighbor_available;

  public NeighborRadio(Integer neighbor_count, List<NeighborRadio2G> neighbor_radios_2g,
      List<NeighborRadio3G> neighbor_radios_3g, List<NeighborRadio4G> neighbor_radios_4g,
      List<NeighborRadio5G> neighbor_radios_5g, Integer neighbor_available) {
    // Form with no unknown fields; ByteString.EMPTY leaves unknownFields() empty, so encode
    // appends nothing after the known fields.
    this(neighbor_count, neighbor_radios_2g, neighbor_radios_3g, neighbor_radios_4g, neighbor_radios_5g, neighbor_available, ByteString.EMPTY);
  }

  public NeighborRadio(Integer neighbor_count, List<NeighborRadio2G> neighbor_radios_2g,
      List<NeighborRadio3G> neighbor_radios_3g, List<NeighborRadio4G> neighbor_radios_4g,
      List<NeighborRadio5G> neighbor_radios_5g, Integer neighbor_available, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.neighbor_count = neighbor_count;
    // Each list field is set from Internal.immutableCopyOf, labelled with the field name. equals,
    // hashCode and toString call list methods on these fields without null checks, so they depend
    // on these lists being non-null.
    this.neighbor_radios_2g = Internal.immutableCopyOf("neighbor_radios_2g", neighbor_radios_2g);
    this.neighbor_radios_3g = Internal.immutableCopyOf("neighbor_radios_3g", neighbor_radios_3g);
    this.neighbor_radios_4g = Internal.immutableCopyOf("neighbor_radios_4g", neighbor_radios_4g);
    this.neighbor_radios_5g = Internal.immutableCopyOf("neighbor_radios_5g", neighbor_radios_5g);
    this.neighbor_available = neighbor_available;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.neighbor_count = neighbor_count;
    builder.neighbor_radios_2g = Internal.copyOf("neighbor_radios_2g", neighbor_radios_2g);
    builder.neighbor_radios_3g = Internal.copyOf("neighbor_radios_3g", neighbor_radios_3g);
    builder.neighbor_radios_4g = Internal.copyOf("neighbor_radios_4g", neighbor_radios_4g);
    builder.neighbor_radios_5g = Internal.copyOf("neighbor_radios_5g", neighbor_radios_5g);
    builder.neighbor_available = neighbor_available;
    // Passing unknown fields on means newBuilder().build() keeps the bytes of unrecognised tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NeighborRadio)) return false;
    NeighborRadio o = (NeighborRadio) other;
    // Unknown fields take part in equality, so two messages whose known fields match but whose
    // unrecognised bytes differ are not equal. The scalar fields go through Internal.equals, so
    // two nulls compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(neighbor_count, o.neighbor_count)
        && neighbor_radios_2g.equals(o.neighbor_radios_2g)
        && neighbor_radios_3g.equals(o.neighbor_radios_3g)
        && neighbor_radios_4g.equals(o.neighbor_radios_4g)
        && neighbor_radios_5g.equals(o.neighbor_radios_5g)
        && Internal.equals(neighbor_available, o.neighbor_available);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
    // message whose real hash is 0 recomputes it on every call. Fields are mixed with multiplier
    // 37 in declaration order, and a null scalar contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (neighbor_count != null ? neighbor_count.hashCode() : 0);
      result = result * 37 + neighbor_radios_2g.hashCode();
      result = result * 37 + neighbor_radios_3g.hashCode();
      result = result * 37 + neighbor_radios_4g.hashCode();
      result = result * 37 + neighbor_radios_5g.hashCode();
      result = result * 37 + (neighbor_available != null ? neighbor_available.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field, or non-empty list, is appended with a leading ", ", and the final
    // replace swaps those first two characters for the type name. For example, only
    // neighbor_count=3 gives ", neighbor_count=3" and then "NeighborRadio{neighbor_count=3}". With
    // nothing set the buffer is empty, replace clamps its end and the result is "NeighborRadio{}".
    StringBuilder builder = new StringBuilder();
    if (neighbor_count != null) builder.append(", neighbor_count=").append(neighbor_count);
    if (!neighbor_radios_2g.isEmpty()) builder.append(", neighbor_radios_2g=").append(neighbor_radios_2g);
    if (!neighbor_radios_3g.isEmpty()) builder.append(", neighbor_radios_3g=").append(neighbor_radios_3g);
    if (!neighbor_radios_4g.isEmpty()) builder.append(", neighbor_radios_4g=").append(neighbor_radios_4g);
    if (!neighbor_radios_5g.isEmpty()) builder.append(", neighbor_radios_5g=").append(neighbor_radios_5g);
    if (neighbor_available != null) builder.append(", neighbor_available=").append(neighbor_available);
    return builder.replace(0, 2, "NeighborRadio{").append('}').toString();
  }

  /**
   * Mutable staging object: its fields are public and may be set directly, while decode appends to
   * the list fields one element at a time.
   */
  public static final class Builder extends Message.Builder<NeighborRadio, Builder> {
    public Integer neighbor_count;

    public List<NeighborRadio2G> neighbor_radios_2g;

    public List<NeighborRadio3G> neighbor_radios_3g;

    public List<NeighborRadio4G> neighbor_radios_4g;

    public List<NeighborRadio5G> neighbor_radios_5g;

    public Integer neighbor_available;

    /**
     * Starting with mutable empty lists lets decode call add() on the list fields without a null
     * check, and build() receives empty lists when nothing was set.
     */
    public Builder() {
      neighbor_radios_2g = Internal.newMutableList();
      neighbor_radios_3g = Internal.newMutableList();
      neighbor_radios_4g = Internal.newMutableList();
      neighbor_radios_5g = Internal.newMutableList();
    }

    public Builder neighbor_available(Integer neighbor_available) {
      this.neighbor_available = neighbor_available;
      return this;
    }

    public Builder neighbor_count(Integer neighbor_count) {
      this.neighbor_count = neighbor_count;
      return this;
    }

    /**
     * Rejects null elements up front, then stores the caller's list itself, so the caller's later
     * changes to that list are seen by this builder until build().
     */
    public Builder neighbor_radios_2g(List<NeighborRadio2G> neighbor_radios_2g) {
      Internal.checkElementsNotNull(neighbor_radios_2g);
      this.neighbor_radios_2g = neighbor_radios_2g;
      return this;
    }

    public Builder neighbor_radios_3g(List<NeighborRadio3G> neighbor_radios_3g) {
      Internal.checkElementsNotNull(neighbor_radios_3g);
      this.neighbor_radios_3g = neighbor_radios_3g;
      return this;
    }

    public Builder neighbor_radios_4g(List<NeighborRadio4G> neighbor_radios_4g) {
      Internal.checkElementsNotNull(neighbor_radios_4g);
      this.neighbor_radios_4g = neighbor_radios_4g;
      return this;
    }

    public Builder neighbor_radios_5g(List<NeighborRadio5G> neighbor_radios_5g) {
      Internal.checkElementsNotNull(neighbor_radios_5g);
      this.neighbor_radios_5g = neighbor_radios_5g;
      return this;
    }

    @Override
    public NeighborRadio build() {
      // buildUnknownFields gathers the unknown fields added by newBuilder or decode so they carry
      // over into the new message.
      return new NeighborRadio(neighbor_count, neighbor_radios_2g, neighbor_radios_3g, neighbor_radios_4g, neighbor_radios_5g, neighbor_available, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NeighborRadio extends ProtoAdapter<NeighborRadio> {
    ProtoAdapter_NeighborRadio() {
      // LENGTH_DELIMITED is how this message is carried when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, NeighborRadio.class);
    }

    @Override
    public int encodedSize(NeighborRadio value) {
      // Must count exactly what encode writes, field for field, or the length written for this
      // message inside an enclosing one would be wrong. An empty list adds 0 bytes. A non-null
      // Integer costs a key plus its varint: for example, neighbor_available=1 costs 2 bytes (key
      // 120, value 1).
      return (value.neighbor_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.neighbor_count) : 0)
          + NeighborRadio2G.ADAPTER.asRepeated().encodedSizeWithTag(2, value.neighbor_radios_2g)
          + NeighborRadio3G.ADAPTER.asRepeated().encodedSizeWithTag(3, value.neighbor_radios_3g)
          + NeighborRadio4G.ADAPTER.asRepeated().encodedSizeWithTag(4, value.neighbor_radios_4g)
          + NeighborRadio5G.ADAPTER.asRepeated().encodedSizeWithTag(5, value.neighbor_radios_5g)
          + (value.neighbor_available != null ? ProtoAdapter.INT32.encodedSizeWithTag(15, value.neighbor_available) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NeighborRadio value) throws IOException {
      // Known fields are written in tag order, and then the raw unknown bytes are appended
      // unchanged.
      if (value.neighbor_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.neighbor_count);
      NeighborRadio2G.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.neighbor_radios_2g);
      NeighborRadio3G.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.neighbor_radios_3g);
      NeighborRadio4G.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.neighbor_radios_4g);
      NeighborRadio5G.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.neighbor_radios_5g);
      if (value.neighbor_available != null) ProtoAdapter.INT32.encodeWithTag(writer, 15, value.neighbor_available);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NeighborRadio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the loop; nextTag
      // returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second occurrence of tag 1 or 15 overwrites the earlier value, so the last one wins.
          // Tags 2 to 5 instead append one element per occurrence.
          case 1: builder.neighbor_count(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.neighbor_radios_2g.add(NeighborRadio2G.ADAPTER.decode(reader)); break;
          case 3: builder.neighbor_radios_3g.add(NeighborRadio3G.ADAPTER.decode(reader)); break;
          case 4: builder.neighbor_radios_4g.add(NeighborRadio4G.ADAPTER.decode(reader)); break;
          case 5: builder.neighbor_radios_5g.add(NeighborRadio5G.ADAPTER.decode(reader)); break;
          case 15: builder.neighbor_available(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire type and kept, so
          // encode can write them back.
          default: {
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
    public NeighborRadio redact(NeighborRadio value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.neighbor_radios_2g, NeighborRadio2G.ADAPTER);
      Internal.redactElements(builder.neighbor_radios_3g, NeighborRadio3G.ADAPTER);
      Internal.redactElements(builder.neighbor_radios_4g, NeighborRadio4G.ADAPTER);
      Internal.redactElements(builder.neighbor_radios_5g, NeighborRadio5G.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
