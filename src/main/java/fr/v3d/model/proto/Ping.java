/*
 * Declares no field and only carries unknown fields. decode files every tag into the unknown-field
 * buffer, and encode writes those bytes back unchanged. equals and hashCode depend only on that
 * buffer, so instances decoded from the same bytes are equal.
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
 * The KPI's ping part (Kpi tag 39). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Ping extends Message<Ping, Ping.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED means a parent frames this part with a length prefix.
     */
    public static final ProtoAdapter<Ping> ADAPTER = new ProtoAdapter_Ping();

    private static final long serialVersionUID = 0L;

    public Ping() {
        // Starts empty, so it encodes to no body bytes.
        this(ByteString.EMPTY);
    }

    public Ping(ByteString unknownFields) {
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
        if (!(other instanceof Ping)) return false;
        return unknownFields().equals(((Ping) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Lazily cached hash. 0 marks the cache as empty, so a true hash of 0 is recomputed each
        // time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Constant text, with no stored bytes shown.
        return "Ping{}";
    }

    public static final class Builder extends Message.Builder<Ping, Builder> {
        @Override
        public Ping build() {
            return new Ping(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Ping extends ProtoAdapter<Ping> {
        ProtoAdapter_Ping() {
            super(FieldEncoding.LENGTH_DELIMITED, Ping.class);
        }

        @Override
        public int encodedSize(Ping value) {
            // Only the raw kept bytes are counted, in line with what encode writes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Ping value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Ping decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Records the tag and encoding with the value. Duplicate tags are kept in arrival
                // order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Ping redact(Ping value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // The redacted instance holds no bytes and equals new Ping().
            return builder.build();
        }
    }
}
