/*
 * Wraps a single optional Int32Value message at field 1, together with any unknown fields. On
 * reading, tag 1 goes to Int32Value's adapter and every other tag is kept as raw bytes. On
 * writing, the nested message comes first with its own tag and length, followed by the raw bytes,
 * and encodedSize adds up the same two parts. equals and hashCode use both parts, toString prints
 * only the nested value, and redact passes that value to its adapter and drops the raw bytes.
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
 * The bearer at the end of a KPI (Kpi tag 15, techno_end): its network type code, as
 * TechnoEndPojoAdapter writes and reads it.
 */
public final class TechnologyEnd extends Message<TechnologyEnd, TechnologyEnd.Builder> {
    public static final ProtoAdapter<TechnologyEnd> ADAPTER = new ProtoAdapter_TechnologyEnd();

    private static final long serialVersionUID = 0L;

    /**
     * The field stays null when tag 1 never appears, and encode then writes nothing for it.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value agg_bearer_end;

    public TechnologyEnd(Int32Value agg_bearer_end) {
        this(agg_bearer_end, ByteString.EMPTY);
    }

    public TechnologyEnd(Int32Value agg_bearer_end, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.agg_bearer_end = agg_bearer_end;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.agg_bearer_end = agg_bearer_end;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TechnologyEnd)) return false;
        TechnologyEnd o = (TechnologyEnd) other;
        // The raw bytes must match exactly, and the nested values must match by their own equals,
        // with null equal to null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(agg_bearer_end, o.agg_bearer_end);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The nested hash is folded in as unknownHash * 37 + nestedHash, adding 0 when the
            // value is null.
            result = result * 37 + (agg_bearer_end != null ? agg_bearer_end.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (agg_bearer_end != null) builder.append(", agg_bearer_end=").append(agg_bearer_end);
        // The leading ", " is overwritten by the prefix. A set value gives
        // "TechnologyEnd{agg_bearer_end=X}". When nothing is set, replace on the empty builder
        // clamps to its length and yields "TechnologyEnd{}".
        return builder.replace(0, 2, "TechnologyEnd{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TechnologyEnd, Builder> {
        public Int32Value agg_bearer_end;

        public Builder agg_bearer_end(Int32Value agg_bearer_end) {
            this.agg_bearer_end = agg_bearer_end;
            return this;
        }

        @Override
        public TechnologyEnd build() {
            return new TechnologyEnd(agg_bearer_end, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TechnologyEnd extends ProtoAdapter<TechnologyEnd> {
        ProtoAdapter_TechnologyEnd() {
            super(FieldEncoding.LENGTH_DELIMITED, TechnologyEnd.class);
        }

        @Override
        public int encodedSize(TechnologyEnd value) {
            // If the nested body is 3 bytes, the field costs 1 tag byte + 1 length byte + 3 = 5,
            // and the unknown bytes are added on top.
            return (value.agg_bearer_end != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.agg_bearer_end) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TechnologyEnd value) throws IOException {
            if (value.agg_bearer_end != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.agg_bearer_end);
            // The unknown bytes always follow the known field, so unknown fields read before tag 1
            // come out after it.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TechnologyEnd decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag 1 overwrites the value held so far, so only the last one read is
                    // kept.
                    case 1: builder.agg_bearer_end(Int32Value.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // This pairs with beginMessage through the token and returns the reader to the
            // enclosing message's limit.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TechnologyEnd redact(TechnologyEnd value) {
            Builder builder = value.newBuilder();
            // The nested value is redacted only when present, and the result of that depends on
            // Int32Value's adapter.
            if (builder.agg_bearer_end != null) builder.agg_bearer_end = Int32Value.ADAPTER.redact(builder.agg_bearer_end);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
