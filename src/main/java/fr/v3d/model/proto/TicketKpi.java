/*
 * Represents the ticket part of a KPI purely as its unknown-field bytes; no typed field exists to
 * read or set. Decoding sends every tag through the Builder's unknown-field buffer, and encoding
 * writes that buffer out verbatim, so round trips keep content and order. The adapter is
 * length-delimited, so it is used as an embedded message whose body length comes from encodedSize.
 * Comparison, hashing and the Builder copy all rely on this one ByteString.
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
 * The KPI's ticket part (Kpi tag 46). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TicketKpi extends Message<TicketKpi, TicketKpi.Builder> {
    /**
     * This is passed to every instance through Message's constructor; the encode and decode paths
     * go through it.
     */
    public static final ProtoAdapter<TicketKpi> ADAPTER = new ProtoAdapter_TicketKpi();

    private static final long serialVersionUID = 0L;

    public TicketKpi() {
        this(ByteString.EMPTY);
    }

    public TicketKpi(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carries the read bytes into the Builder so that build() returns a message equal to this
        // one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TicketKpi)) return false;
        return unknownFields().equals(((TicketKpi) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily and stored in Message's cache. A stored 0 is treated as
        // empty, so a true hash of 0 is computed again each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TicketKpi{}";
    }

    public static final class Builder extends Message.Builder<TicketKpi, Builder> {
        @Override
        public TicketKpi build() {
            return new TicketKpi(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TicketKpi extends ProtoAdapter<TicketKpi> {
        ProtoAdapter_TicketKpi() {
            super(FieldEncoding.LENGTH_DELIMITED, TicketKpi.class);
        }

        @Override
        public int encodedSize(TicketKpi value) {
            // This must equal the number of bytes encode writes, because the enclosing writer uses
            // it as the length prefix. For example, 08 96 01 gives 3.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TicketKpi value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TicketKpi decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every field, known or not, lands here as an unknown field, keeping its tag, wire
            // type and raw value. Repeated tags are kept as separate entries.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // This ends the embedded message so that the enclosing reader can continue with its
            // next tag.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TicketKpi redact(TicketKpi value) {
            // Clearing the unknown fields leaves an empty TicketKpi, which equals new TicketKpi().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
