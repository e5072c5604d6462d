/*
 * Carries a message body that consists solely of unknown fields. decode gathers every field of the
 * length-delimited input into the builder, build turns the gathered bytes into an instance, and
 * encode and encodedSize emit and count those same bytes. newBuilder seeds a builder with them,
 * equals and hashCode depend on nothing else, and redact discards them.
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
 * The KPI's sms part (Kpi tag 31). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Sms extends Message<Sms, Sms.Builder> {
    public static final ProtoAdapter<Sms> ADAPTER = new ProtoAdapter_Sms();

    private static final long serialVersionUID = 0L;

    public Sms() {
        this(ByteString.EMPTY);
    }

    public Sms(ByteString unknownFields) {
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
        if (!(other instanceof Sms)) return false;
        // The unknown fields are compared as raw bytes, so field order matters. A null argument
        // fails the instanceof test and gives false.
        return unknownFields().equals(((Sms) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A cached 0 reads as not yet computed, so an instance whose hash is 0 recomputes it on
        // every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown fields are not printed, so every instance gives the same text.
        return "Sms{}";
    }

    public static final class Builder extends Message.Builder<Sms, Builder> {
        @Override
        public Sms build() {
            return new Sms(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Sms extends ProtoAdapter<Sms> {
        ProtoAdapter_Sms() {
            super(FieldEncoding.LENGTH_DELIMITED, Sms.class);
        }

        @Override
        public int encodedSize(Sms value) {
            // This is the size of the body alone. A parent adds the tag and length prefix, so an
            // instance without unknown fields counts 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Sms value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Sms decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The raw adapter for the peeked encoding consumes the whole value, so the loop
                // moves straight on to the next tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Sms redact(Sms value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
