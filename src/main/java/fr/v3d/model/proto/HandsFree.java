/*
 * Consists only of the unknown-field buffer kept by Message, as no field is declared. The
 * adapter's decode routes each tag into a Builder, build() passes the collected bytes to the
 * constructor, and encode copies them back out unchanged. newBuilder() seeds a Builder with the
 * buffer, so rebuilding without edits yields an equal instance.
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
 * The KPI's handsFree part (Kpi tag 56). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class HandsFree extends Message<HandsFree, HandsFree.Builder> {
    public static final ProtoAdapter<HandsFree> ADAPTER = new ProtoAdapter_HandsFree();

    private static final long serialVersionUID = 0L;

    public HandsFree() {
        this(ByteString.EMPTY);
    }

    public HandsFree(ByteString unknownFields) {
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
        if (!(other instanceof HandsFree)) return false;
        return unknownFields().equals(((HandsFree) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Message's cached hashCode reads 0 until computed; a buffer whose hash is itself 0 is
        // rehashed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the unknown bytes, so unequal instances print alike.
        return "HandsFree{}";
    }

    public static final class Builder extends Message.Builder<HandsFree, Builder> {
        @Override
        public HandsFree build() {
            return new HandsFree(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HandsFree extends ProtoAdapter<HandsFree> {
        ProtoAdapter_HandsFree() {
            super(FieldEncoding.LENGTH_DELIMITED, HandsFree.class);
        }

        @Override
        public int encodedSize(HandsFree value) {
            // Counts the body only; the enclosing writer adds tag and length because the adapter
            // is LENGTH_DELIMITED.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HandsFree value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HandsFree decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage reads the length prefix and bounds the body; nextTag returns -1 at its
            // end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Fields are read raw by wire type and appended, so duplicates and order survive a
                // round trip.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HandsFree redact(HandsFree value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
