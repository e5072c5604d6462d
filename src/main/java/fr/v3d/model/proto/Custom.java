/*
 * Stores a message body only as raw bytes. decode reads the fields one by one until the message
 * ends and puts each one on a Builder as an unknown field; build() makes a Custom from them.
 * encode writes the bytes back as read, and encodedSize returns their length so that the enclosing
 * prefix matches. equals and hashCode use only these bytes, and redact removes them.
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
 * The KPI's custom part (Kpi tag 23). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Custom extends Message<Custom, Custom.Builder> {
    /**
     * The shared adapter, attached to each instance by the constructor below.
     */
    public static final ProtoAdapter<Custom> ADAPTER = new ProtoAdapter_Custom();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Custom, equal to any Custom that has no unknown bytes.
     */
    public Custom() {
        this(ByteString.EMPTY);
    }

    /**
     * Both the no-arg constructor and Builder.build end here, so ADAPTER is always attached.
     */
    public Custom(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The copied bytes let build() return a Custom equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Custom)) return false;
        // No field is declared, so equality comes down to the unknown bytes.
        return unknownFields().equals(((Custom) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that is truly 0 is recomputed on each call
        // but stays correct.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fixed text; the unknown bytes are never printed.
        return "Custom{}";
    }

    public static final class Builder extends Message.Builder<Custom, Builder> {
        @Override
        public Custom build() {
            return new Custom(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Custom extends ProtoAdapter<Custom> {
        ProtoAdapter_Custom() {
            // LENGTH_DELIMITED makes an enclosing message write this one with its byte count in
            // front.
            super(FieldEncoding.LENGTH_DELIMITED, Custom.class);
        }

        @Override
        public int encodedSize(Custom value) {
            // Has to match encode's output, since the enclosing length prefix is taken from it;
            // for example, 8 unknown bytes give 8.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Custom value) throws IOException {
            // Replays the stored bytes unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Custom decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 when this message ends.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type lets the raw adapter read exactly one value, which is
                // stored with its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the nested message's bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Custom redact(Custom value) {
            Builder builder = value.newBuilder();
            // With its bytes cleared, the result is an empty Custom.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
