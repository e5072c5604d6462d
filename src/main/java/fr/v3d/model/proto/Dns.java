/*
 * Wraps only the unknown-field buffer that Message keeps, since no field is declared here.
 * Decoding collects every tag into a Builder, and build() passes the bytes to the constructor;
 * encoding copies them out again. newBuilder() starts from the same buffer, so an untouched
 * rebuild equals the original.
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
 * The KPI's dns part (Kpi tag 62). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Dns extends Message<Dns, Dns.Builder> {
    public static final ProtoAdapter<Dns> ADAPTER = new ProtoAdapter_Dns();

    private static final long serialVersionUID = 0L;

    public Dns() {
        this(ByteString.EMPTY);
    }

    public Dns(ByteString unknownFields) {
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
        if (!(other instanceof Dns)) return false;
        return unknownFields().equals(((Dns) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // 0 in Message's cached hashCode means not computed yet; the buffer's hash is stored there
        // on first use.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown bytes are not printed, so unequal instances give the same text.
        return "Dns{}";
    }

    public static final class Builder extends Message.Builder<Dns, Builder> {
        @Override
        public Dns build() {
            return new Dns(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Dns extends ProtoAdapter<Dns> {
        ProtoAdapter_Dns() {
            super(FieldEncoding.LENGTH_DELIMITED, Dns.class);
        }

        @Override
        public int encodedSize(Dns value) {
            // Size of the body alone, without tag or length, which the enclosing writer adds for
            // this LENGTH_DELIMITED adapter; it is 0 for an empty buffer.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Dns value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Dns decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Reads each field raw according to its wire type and appends it, keeping repeated
                // tags and their order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Dns redact(Dns value) {
            Builder builder = value.newBuilder();
            // Clearing the buffer leaves nothing, so the result equals new Dns().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
