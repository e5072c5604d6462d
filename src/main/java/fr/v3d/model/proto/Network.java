/*
 * Has no declared field. decode sends every tag it reads to the unknown-field buffer, and encode
 * writes that buffer back as read. equals and hashCode use nothing but those bytes, so
 * byte-identical parts compare equal.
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
 * The KPI's network part (Kpi tag 20). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Network extends Message<Network, Network.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED makes a parent write this part as a length-prefixed block.
     */
    public static final ProtoAdapter<Network> ADAPTER = new ProtoAdapter_Network();

    private static final long serialVersionUID = 0L;

    public Network() {
        // Holds no bytes, so its encoded body has length 0.
        this(ByteString.EMPTY);
    }

    public Network(ByteString unknownFields) {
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
        if (!(other instanceof Network)) return false;
        return unknownFields().equals(((Network) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Caches the hash after the first computation. A value of 0 means not yet cached and
        // triggers a recompute.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fixed text, so stored fields are not printed.
        return "Network{}";
    }

    public static final class Builder extends Message.Builder<Network, Builder> {
        @Override
        public Network build() {
            return new Network(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Network extends ProtoAdapter<Network> {
        ProtoAdapter_Network() {
            super(FieldEncoding.LENGTH_DELIMITED, Network.class);
        }

        @Override
        public int encodedSize(Network value) {
            // Matches encode exactly, because the stored raw bytes are the only output.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Network value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Network decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Keeps each field with its wire encoding so re-encoding reproduces it. Repeated
                // tags remain separate entries.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Network redact(Network value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Dropping the unknown fields leaves nothing, so the result equals new Network().
            return builder.build();
        }
    }
}
