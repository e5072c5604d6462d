/*
 * Represents a protobuf message that declares no fields, built on Wire. The nested adapter decodes
 * each incoming field into the builder's unknown-field store and encodes by copying that store out
 * unchanged. equals, hashCode and toString ignore everything but those bytes, and toString prints
 * none of them. Copies and redaction go through the Builder, which rebuilds from the same bytes.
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
 * The KPI's applicationStatistics part (Kpi tag 35). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class ApplicationStatistics extends Message<ApplicationStatistics, ApplicationStatistics.Builder> {
    /**
     * Static adapter passed to each constructor; encoding, decoding and sizing all route through
     * it.
     */
    public static final ProtoAdapter<ApplicationStatistics> ADAPTER = new ProtoAdapter_ApplicationStatistics();

    private static final long serialVersionUID = 0L;

    public ApplicationStatistics() {
        this(ByteString.EMPTY);
    }

    public ApplicationStatistics(ByteString unknownFields) {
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
        // Identity short-circuits first; otherwise two instances match exactly when their raw
        // unknown bytes match, so the same fields in a different order compare unequal.
        if (other == this) return true;
        if (!(other instanceof ApplicationStatistics)) return false;
        return unknownFields().equals(((ApplicationStatistics) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Computed once and stored in the base class field; a value of zero reads as uncached, so
        // a real zero hash is recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationStatistics{}";
    }

    /**
     * Adds no setters; build() wraps whatever unknown fields were added or copied in.
     */
    public static final class Builder extends Message.Builder<ApplicationStatistics, Builder> {
        @Override
        public ApplicationStatistics build() {
            return new ApplicationStatistics(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ApplicationStatistics extends ProtoAdapter<ApplicationStatistics> {
        ProtoAdapter_ApplicationStatistics() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplicationStatistics.class);
        }

        @Override
        public int encodedSize(ApplicationStatistics value) {
            // Equal to the unknown bytes' length because encode writes them directly.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplicationStatistics value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplicationStatistics decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag reports -1 at the message's end; every tag, whatever its
            // number, is kept.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type picks the raw adapter that reads one value, which is stored
                // under its tag and encoding.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApplicationStatistics redact(ApplicationStatistics value) {
            // Clearing the copied bytes leaves an empty message for every input.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
