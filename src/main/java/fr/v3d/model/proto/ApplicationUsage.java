/*
 * Wraps a protobuf message with no declared fields using Wire. On decode, each field is kept under
 * its tag as unknown bytes; on encode, those bytes are written out untouched. equals and hashCode
 * depend only on them. The Builder holds the same bytes and serves both copying through newBuilder
 * and emptying through redact.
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
 * The KPI's applicationUsage part (Kpi tag 34). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class ApplicationUsage extends Message<ApplicationUsage, ApplicationUsage.Builder> {
    /**
     * Single adapter instance given to every message through the super constructor.
     */
    public static final ProtoAdapter<ApplicationUsage> ADAPTER = new ProtoAdapter_ApplicationUsage();

    private static final long serialVersionUID = 0L;

    public ApplicationUsage() {
        this(ByteString.EMPTY);
    }

    public ApplicationUsage(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        // Copying the unknown bytes into the builder lets a rebuild reproduce an equal message.
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Same instance returns true at once; otherwise equality is a byte comparison of the
        // unknown fields, sensitive to field order.
        if (other == this) return true;
        if (!(other instanceof ApplicationUsage)) return false;
        return unknownFields().equals(((ApplicationUsage) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Zero marks the cached hash as absent, so a computed hash of zero is never retained and
        // is recalculated on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationUsage{}";
    }

    public static final class Builder extends Message.Builder<ApplicationUsage, Builder> {
        @Override
        public ApplicationUsage build() {
            return new ApplicationUsage(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ApplicationUsage extends ProtoAdapter<ApplicationUsage> {
        ProtoAdapter_ApplicationUsage() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplicationUsage.class);
        }

        @Override
        public int encodedSize(ApplicationUsage value) {
            // No tag or length is added on encode, so the size is exactly the stored byte count.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplicationUsage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplicationUsage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until -1 marks the end of this message; each value is decoded by the raw
            // adapter of its peeked encoding.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApplicationUsage redact(ApplicationUsage value) {
            // Removes all unknown fields, so every redacted message is empty.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
