/*
 * Holds one optional nested Int32Value message at field 1, plus unknown fields. decode hands tag 1
 * to Int32Value's adapter and keeps other tags as raw unknown bytes. encode writes the nested
 * message, with its tag and length, before those bytes, and encodedSize sums the same two parts.
 * equals and hashCode combine both parts, toString shows only the nested value, and redact runs
 * the nested value through its own adapter while dropping the unknown bytes.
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
 * The bearer at the start of a KPI (Kpi tag 14, techno_begin): its network type code, as
 * TechnoBeginPojoAdapter writes and reads it (field numbers in the order the adapters set them).
 */
public final class TechnologyBegin extends Message<TechnologyBegin, TechnologyBegin.Builder> {
    public static final ProtoAdapter<TechnologyBegin> ADAPTER = new ProtoAdapter_TechnologyBegin();

    private static final long serialVersionUID = 0L;

    /**
     * This is null when tag 1 is absent, and then nothing is written for it.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value agg_bearer;

    public TechnologyBegin(Int32Value agg_bearer) {
        this(agg_bearer, ByteString.EMPTY);
    }

    public TechnologyBegin(Int32Value agg_bearer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.agg_bearer = agg_bearer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.agg_bearer = agg_bearer;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TechnologyBegin)) return false;
        TechnologyBegin o = (TechnologyBegin) other;
        // The unknown bytes are compared first. The nested value is compared by its own equals,
        // and two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(agg_bearer, o.agg_bearer);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // result = unknownHash * 37 + nestedHash, with 0 used for a null nested value.
            result = result * 37 + (agg_bearer != null ? agg_bearer.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (agg_bearer != null) builder.append(", agg_bearer=").append(agg_bearer);
        // Each part starts with ", ", and replace swaps the first two characters for the prefix.
        // With a value set, ", agg_bearer=X" becomes "TechnologyBegin{agg_bearer=X}". With none,
        // the builder is empty, replace clamps its end to 0, and the result is
        // "TechnologyBegin{}".
        return builder.replace(0, 2, "TechnologyBegin{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TechnologyBegin, Builder> {
        public Int32Value agg_bearer;

        public Builder agg_bearer(Int32Value agg_bearer) {
            this.agg_bearer = agg_bearer;
            return this;
        }

        @Override
        public TechnologyBegin build() {
            return new TechnologyBegin(agg_bearer, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TechnologyBegin extends ProtoAdapter<TechnologyBegin> {
        ProtoAdapter_TechnologyBegin() {
            super(FieldEncoding.LENGTH_DELIMITED, TechnologyBegin.class);
        }

        @Override
        public int encodedSize(TechnologyBegin value) {
            // If the nested message's body is 2 bytes, the field takes 1 tag byte + 1 length byte
            // + 2 = 4, and then the unknown bytes are added.
            return (value.agg_bearer != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.agg_bearer) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TechnologyBegin value) throws IOException {
            // The known field is written first and the unknown bytes after it, whatever order the
            // input had.
            if (value.agg_bearer != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.agg_bearer);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TechnologyBegin decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A later tag 1 replaces an earlier one, so the last one read wins.
                    case 1: builder.agg_bearer(Int32Value.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // This must follow the loop with the token from beginMessage, so that the outer
            // reader's limit is restored.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TechnologyBegin redact(TechnologyBegin value) {
            Builder builder = value.newBuilder();
            // What redaction does to the nested value is decided by Int32Value's adapter. Only the
            // null check is made here.
            if (builder.agg_bearer != null) builder.agg_bearer = Int32Value.ADAPTER.redact(builder.agg_bearer);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
