/*
 * Holds the ticketAnswer part of a KPI as nothing but raw protobuf bytes, since the type has no
 * declared field. The nested adapter reads every incoming field into the Builder's unknown-field
 * buffer, and build turns that buffer into the message's ByteString. encode writes those bytes
 * back unchanged. equals, hashCode and newBuilder all work from that one ByteString, so two
 * instances are equal only when their byte runs match exactly, field order included.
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
 * The KPI's ticketAnswer part (Kpi tag 48). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TicketAnswer extends Message<TicketAnswer, TicketAnswer.Builder> {
    /**
     * The single shared codec. Both constructors pass it to Message, which uses it when the
     * message is encoded.
     */
    public static final ProtoAdapter<TicketAnswer> ADAPTER = new ProtoAdapter_TicketAnswer();

    private static final long serialVersionUID = 0L;

    public TicketAnswer() {
        this(ByteString.EMPTY);
    }

    public TicketAnswer(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown bytes into the Builder lets build() reproduce an equal message.
        // Without this, the copy would come back empty.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TicketAnswer)) return false;
        return unknownFields().equals(((TicketAnswer) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Message keeps the hash cached in a field, where 0 means not yet computed. If the bytes
        // hash to 0 themselves, the hash is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TicketAnswer{}";
    }

    public static final class Builder extends Message.Builder<TicketAnswer, Builder> {
        @Override
        public TicketAnswer build() {
            return new TicketAnswer(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TicketAnswer extends ProtoAdapter<TicketAnswer> {
        ProtoAdapter_TicketAnswer() {
            super(FieldEncoding.LENGTH_DELIMITED, TicketAnswer.class);
        }

        @Override
        public int encodedSize(TicketAnswer value) {
            // This is the body size only; the tag and length prefix come from encodedSizeWithTag
            // in the enclosing message. For example, unknown bytes 08 96 01 (field 1, varint 150)
            // give 3.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TicketAnswer value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TicketAnswer decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the span opened by beginMessage. Each field,
            // whatever its number, is read raw with its own wire type and appended in the order it
            // arrived.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TicketAnswer redact(TicketAnswer value) {
            // Redaction keeps nothing, so the result equals new TicketAnswer().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
