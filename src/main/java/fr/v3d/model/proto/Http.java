/*
 * Stores nothing but Message's unknown-field buffer, since no field is declared. The adapter's
 * decode routes each tag through a Builder into that buffer, build() hands it to the constructor,
 * and encode writes it back unchanged. newBuilder() starts from the same bytes, so an unedited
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
 * The KPI's http part (Kpi tag 25). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Http extends Message<Http, Http.Builder> {
    public static final ProtoAdapter<Http> ADAPTER = new ProtoAdapter_Http();

    private static final long serialVersionUID = 0L;

    public Http() {
        this(ByteString.EMPTY);
    }

    public Http(ByteString unknownFields) {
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
        if (!(other instanceof Http)) return false;
        return unknownFields().equals(((Http) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A cached hashCode of 0 means not computed yet; the buffer's hash is stored on first use.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown bytes are left out, so unequal instances print alike.
        return "Http{}";
    }

    public static final class Builder extends Message.Builder<Http, Builder> {
        @Override
        public Http build() {
            return new Http(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Http extends ProtoAdapter<Http> {
        ProtoAdapter_Http() {
            super(FieldEncoding.LENGTH_DELIMITED, Http.class);
        }

        @Override
        public int encodedSize(Http value) {
            // Body size without tag or length, both added by the enclosing writer for this
            // LENGTH_DELIMITED adapter; an empty buffer gives 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Http value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Http decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Reads each field raw by wire type and appends it, keeping repeated tags and
                // their order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Http redact(Http value) {
            Builder builder = value.newBuilder();
            // Clearing the buffer leaves an instance equal to new Http().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
