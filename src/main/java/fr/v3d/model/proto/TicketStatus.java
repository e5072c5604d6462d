/*
 * Models the ticketStatus part of a KPI with no typed fields, storing whatever was read as an
 * opaque ByteString. decode walks the tags and appends each raw field to a Builder, build() seals
 * the bytes into an immutable instance, and encode writes them back byte for byte. encodedSize
 * returns the same byte count, so a parent message's length prefix matches. equals and hashCode
 * look only at those bytes.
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
 * The KPI's ticketStatus part (Kpi tag 47). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TicketStatus extends Message<TicketStatus, TicketStatus.Builder> {
    /**
     * Message receives this in the constructor and uses it to encode the instance.
     */
    public static final ProtoAdapter<TicketStatus> ADAPTER = new ProtoAdapter_TicketStatus();

    private static final long serialVersionUID = 0L;

    public TicketStatus() {
        this(ByteString.EMPTY);
    }

    public TicketStatus(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The unknown bytes are the whole state, so copying them is what makes
        // newBuilder().build() equal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TicketStatus)) return false;
        return unknownFields().equals(((TicketStatus) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // 0 marks the cache as empty. A computed hash of 0 is not remembered and is simply
        // recomputed on the next call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TicketStatus{}";
    }

    public static final class Builder extends Message.Builder<TicketStatus, Builder> {
        @Override
        public TicketStatus build() {
            return new TicketStatus(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TicketStatus extends ProtoAdapter<TicketStatus> {
        ProtoAdapter_TicketStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, TicketStatus.class);
        }

        @Override
        public int encodedSize(TicketStatus value) {
            // This is the body length without tag or length prefix. Unknown bytes 08 96 01 yield
            // 3.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TicketStatus value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TicketStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The read stops at -1, the end of the span opened by beginMessage. peekFieldEncoding
            // picks the raw adapter that matches the wire type, so values of any type are consumed
            // whole.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TicketStatus redact(TicketStatus value) {
            // The result holds no bytes at all and is equal to new TicketStatus().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
