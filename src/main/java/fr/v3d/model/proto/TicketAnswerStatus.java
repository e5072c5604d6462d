/*
 * Keeps the ticketAnswerStatus part of a KPI as a single ByteString of unknown fields, because the
 * type declares no field of its own. The adapter's decode loop appends each field it meets to a
 * Builder, and build() wraps the collected bytes in a new instance. encode and encodedSize use
 * those same bytes, so the two always agree on length. equality and hashing depend only on the
 * exact byte sequence. newBuilder carries the bytes over so that edits start from the current
 * content.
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
 * The KPI's ticketAnswerStatus part (Kpi tag 49). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TicketAnswerStatus extends Message<TicketAnswerStatus, TicketAnswerStatus.Builder> {
    /**
     * The codec instance that Message is given in the constructor and uses for its own encoding.
     */
    public static final ProtoAdapter<TicketAnswerStatus> ADAPTER = new ProtoAdapter_TicketAnswerStatus();

    private static final long serialVersionUID = 0L;

    public TicketAnswerStatus() {
        this(ByteString.EMPTY);
    }

    public TicketAnswerStatus(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Without this copy, newBuilder().build() would lose every field that was read and return
        // an empty message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TicketAnswerStatus)) return false;
        return unknownFields().equals(((TicketAnswerStatus) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The cached value 0 stands for "not computed". A byte run whose hash is 0 therefore gets
        // rehashed on each call, with the same result.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TicketAnswerStatus{}";
    }

    public static final class Builder extends Message.Builder<TicketAnswerStatus, Builder> {
        @Override
        public TicketAnswerStatus build() {
            return new TicketAnswerStatus(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TicketAnswerStatus extends ProtoAdapter<TicketAnswerStatus> {
        ProtoAdapter_TicketAnswerStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, TicketAnswerStatus.class);
        }

        @Override
        public int encodedSize(TicketAnswerStatus value) {
            // This counts the body only; an enclosing message adds the tag and length. Empty
            // unknown fields give 0, and a single varint field such as 08 01 gives 2.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TicketAnswerStatus value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TicketAnswerStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag reports -1, which is the boundary set by beginMessage.
            // The wire type is read before the value so that rawProtoAdapter consumes the right
            // number of bytes.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // This closes the span with the same token, so the outer reader resumes right after
            // this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TicketAnswerStatus redact(TicketAnswerStatus value) {
            // All content is unknown fields, so redaction empties the message entirely.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
