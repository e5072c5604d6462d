/*
 * Keeps nothing but the unknown-field buffer held by Message, as no field is declared. The
 * adapter's decode feeds each tag into a Builder, build() passes the gathered bytes to the
 * constructor, and encode writes them back as they are. newBuilder() copies the buffer into a
 * fresh Builder, so building it unchanged gives an equal instance.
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
 * The KPI's fixed_line part (Kpi tag 59). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class FixedLine extends Message<FixedLine, FixedLine.Builder> {
    public static final ProtoAdapter<FixedLine> ADAPTER = new ProtoAdapter_FixedLine();

    private static final long serialVersionUID = 0L;

    public FixedLine() {
        this(ByteString.EMPTY);
    }

    public FixedLine(ByteString unknownFields) {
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
        if (!(other instanceof FixedLine)) return false;
        return unknownFields().equals(((FixedLine) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // 0 in Message's cached hashCode means not yet computed, so the buffer's hash is computed
        // once and stored.
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The unknown bytes are left out, so unequal instances print the same text.
        return "FixedLine{}";
    }

    public static final class Builder extends Message.Builder<FixedLine, Builder> {
        @Override
        public FixedLine build() {
            return new FixedLine(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FixedLine extends ProtoAdapter<FixedLine> {
        ProtoAdapter_FixedLine() {
            super(FieldEncoding.LENGTH_DELIMITED, FixedLine.class);
        }

        @Override
        public int encodedSize(FixedLine value) {
            // Only the body is counted; as the adapter is LENGTH_DELIMITED, the enclosing writer
            // adds tag and length, and an empty buffer counts 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FixedLine value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FixedLine decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage reads the length prefix and bounds reading to the body, so nextTag
            // returns -1 at its end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Reads each field raw by its wire type and appends it, keeping duplicates and
                // their order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FixedLine redact(FixedLine value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
