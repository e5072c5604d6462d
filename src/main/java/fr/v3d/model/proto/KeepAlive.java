/*
 * Carries no declared field. decode sends every tag it meets into the unknown-field buffer, and
 * encode writes that buffer back unchanged. equals and hashCode look only at those bytes, so two
 * instances are equal exactly when their raw unknown bytes match.
 */
package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * The KPI's keep_alive part (Kpi tag 66). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class KeepAlive extends Message<KeepAlive, KeepAlive.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED makes a parent write this part as a length-prefixed block,
     * possibly of zero length.
     */
    public static final ProtoAdapter<KeepAlive> ADAPTER = new ProtoAdapter_KeepAlive();

    private static final long serialVersionUID = 0L;

    public KeepAlive() {
        // An instance made here has no bytes at all, so encodedSize is 0.
        this(ByteString.EMPTY);
    }

    public KeepAlive(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof KeepAlive)) return false;
        return unknownFields().equals(((KeepAlive) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached after the first call. A result of 0 is treated as not yet cached and
        // is simply recomputed.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The text is fixed, so unknown fields never show up in logs.
        return "KeepAlive{}";
    }

    public static final class Builder extends Message.Builder<KeepAlive, Builder> {
        @Override
        public KeepAlive build() {
            return new KeepAlive(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_KeepAlive extends ProtoAdapter<KeepAlive> {
        ProtoAdapter_KeepAlive() {
            super(FieldEncoding.LENGTH_DELIMITED, KeepAlive.class);
        }

        @Override
        public int encodedSize(KeepAlive value) {
            // The size is just the raw byte count of the kept fields, because nothing else is
            // written.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, KeepAlive value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public KeepAlive decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field keeps its tag and encoding in order. Repeated tags are all kept, one
                // after another.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public KeepAlive redact(KeepAlive value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // With the unknown fields cleared, the result is equal to new KeepAlive().
            return builder.build();
        }
    }
}
