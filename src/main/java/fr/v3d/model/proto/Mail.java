/*
 * Has no declared field and carries unknown fields round-trip. decode puts every tag into the
 * unknown-field buffer, and encode writes that buffer straight back. equals and hashCode depend
 * only on those bytes, so identical input bytes give equal instances.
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
 * The KPI's mail part (Kpi tag 38). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Mail extends Message<Mail, Mail.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED makes a parent message frame this part with a length
     * prefix.
     */
    public static final ProtoAdapter<Mail> ADAPTER = new ProtoAdapter_Mail();

    private static final long serialVersionUID = 0L;

    public Mail() {
        // Starts with an empty byte string, so this instance encodes to zero bytes of its own.
        this(ByteString.EMPTY);
    }

    public Mail(ByteString unknownFields) {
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
        if (!(other instanceof Mail)) return false;
        return unknownFields().equals(((Mail) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached once computed. A result of 0 counts as not cached and is recomputed,
        // giving the same value.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The text is constant and never reveals stored bytes.
        return "Mail{}";
    }

    public static final class Builder extends Message.Builder<Mail, Builder> {
        @Override
        public Mail build() {
            return new Mail(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Mail extends ProtoAdapter<Mail> {
        ProtoAdapter_Mail() {
            super(FieldEncoding.LENGTH_DELIMITED, Mail.class);
        }

        @Override
        public int encodedSize(Mail value) {
            // Only the kept raw bytes count toward the size, matching what encode writes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Mail value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Mail decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Keeps the field's tag, encoding and value. Repeated tags stay as separate
                // entries in arrival order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Mail redact(Mail value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // After redacting, no bytes remain, so the result equals new Mail().
            return builder.build();
        }
    }
}
