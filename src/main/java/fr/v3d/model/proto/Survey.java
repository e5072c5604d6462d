/*
 * Represents a message with no declared fields, whose content is all unknown fields. Reading
 * collects each field's tag, encoding and value into the builder, and building freezes those
 * bytes. Writing copies them out unchanged, so a decoded instance re-encodes to the same body.
 * newBuilder, equals and hashCode all go through those bytes, and redact empties them.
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
 * The KPI's survey part (Kpi tag 44). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Survey extends Message<Survey, Survey.Builder> {
    public static final ProtoAdapter<Survey> ADAPTER = new ProtoAdapter_Survey();

    private static final long serialVersionUID = 0L;

    public Survey() {
        // With no unknown fields, this instance encodes to an empty body.
        this(ByteString.EMPTY);
    }

    public Survey(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the bytes keeps build() on this builder equal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Survey)) return false;
        return unknownFields().equals(((Survey) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            // The hash is computed once and stored. If the hash of the bytes is 0, the cache never
            // fills and the work repeats on each call.
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Survey{}";
    }

    public static final class Builder extends Message.Builder<Survey, Builder> {
        @Override
        public Survey build() {
            return new Survey(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Survey extends ProtoAdapter<Survey> {
        ProtoAdapter_Survey() {
            super(FieldEncoding.LENGTH_DELIMITED, Survey.class);
        }

        @Override
        public int encodedSize(Survey value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Survey value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Survey decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once the loop ends, so that the reader
            // leaves this message's length limit.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Survey redact(Survey value) {
            // Only unknown fields exist, so redaction leaves an instance equal to new Survey().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
