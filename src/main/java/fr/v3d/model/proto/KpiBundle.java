/*
 * Immutable Wire protobuf message wrapping a single repeated field, a list of Kpi at tag 1.
 * Decoding appends each tag-1 entry to the Builder's list in arrival order, and encoding writes
 * the list back in the same order through the repeated adapter, followed by the preserved unknown
 * bytes.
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

/**
 * Bundle of KPIs, used to aggregate several KPIs in one message.
 */
public final class KpiBundle extends Message<KpiBundle, KpiBundle.Builder> {
  public static final ProtoAdapter<KpiBundle> ADAPTER = new ProtoAdapter_KpiBundle();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Kpi#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Kpi> data;

  public KpiBundle(List<Kpi> data) {
    this(data, ByteString.EMPTY);
  }

  public KpiBundle(List<Kpi> data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Passed through Internal.immutableCopyOf under the name "data" for its error messages.
    // equals, hashCode and toString read the list directly, so it must not end up null.
    this.data = Internal.immutableCopyOf("data", data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.data = Internal.copyOf("data", data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KpiBundle)) return false;
    KpiBundle o = (KpiBundle) other;
    return unknownFields().equals(o.unknownFields())
        && data.equals(o.data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + data.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints nothing, giving "KpiBundle{}". An empty list and an absent tag 1 decode
    // to the same message.
    if (!data.isEmpty()) builder.append(", data=").append(data);
    return builder.replace(0, 2, "KpiBundle{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KpiBundle, Builder> {
    public List<Kpi> data;

    public Builder() {
      // Starts with an empty mutable list so that decode can add to it directly without calling
      // data(...).
      this.data = Internal.newMutableList();
    }

    public Builder data(List<Kpi> data) {
      // Rejects null elements, then stores the caller's list itself, so later changes to that list
      // still show in this Builder until build.
      Internal.checkElementsNotNull(data);
      this.data = data;
      return this;
    }

    @Override
    public KpiBundle build() {
      return new KpiBundle(data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_KpiBundle extends ProtoAdapter<KpiBundle> {
    ProtoAdapter_KpiBundle() {
      super(FieldEncoding.LENGTH_DELIMITED, KpiBundle.class);
    }

    @Override
    public int encodedSize(KpiBundle value) {
      // The repeated adapter sums one tagged entry per element, so an empty list adds 0. This must
      // match encode, because an enclosing message takes the length prefix from it.
      return Kpi.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KpiBundle value) throws IOException {
      Kpi.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KpiBundle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 is one Kpi, appended in order, so the list length equals the
          // number of tag-1 entries read.
          case 1: builder.data.add(Kpi.ADAPTER.decode(reader)); break;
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
    public KpiBundle redact(KpiBundle value) {
      Builder builder = value.newBuilder();
      // Redacts each Kpi in the Builder's list through Kpi.ADAPTER before the unknown fields are
      // dropped.
      Internal.redactElements(builder.data, Kpi.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
