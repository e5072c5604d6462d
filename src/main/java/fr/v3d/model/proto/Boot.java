/*
 * Holds a message body as raw bytes only. The adapter's decode reads fields until the end of the
 * message and stores each one as an unknown field on a Builder, and build() makes a Boot from
 * them. encode writes the bytes back as they are, and encodedSize returns how many there are.
 * equals and hashCode depend only on these bytes, and redact clears them.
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
 * The KPI's boot part (Kpi tag 24). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Boot extends Message<Boot, Boot.Builder> {
    /**
     * The adapter shared by all instances, given to Message by the constructor below.
     */
    public static final ProtoAdapter<Boot> ADAPTER = new ProtoAdapter_Boot();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Boot, equal to any Boot without unknown bytes.
     */
    public Boot() {
        this(ByteString.EMPTY);
    }

    /**
     * Both the no-arg constructor and Builder.build pass through here, which attaches ADAPTER.
     */
    public Boot(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the bytes over lets build() give back an equal Boot.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Boot)) return false;
        // Without declared fields, only the unknown bytes can tell two Boots apart.
        return unknownFields().equals(((Boot) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed, so a real
        // hash of 0 is recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fixed text that never shows the unknown bytes.
        return "Boot{}";
    }

    public static final class Builder extends Message.Builder<Boot, Builder> {
        @Override
        public Boot build() {
            return new Boot(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Boot extends ProtoAdapter<Boot> {
        ProtoAdapter_Boot() {
            // LENGTH_DELIMITED makes an enclosing message write this one after its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, Boot.class);
        }

        @Override
        public int encodedSize(Boot value) {
            // Must equal the number of bytes encode writes, because the enclosing length prefix
            // depends on it; for example, 5 unknown bytes give 5.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Boot value) throws IOException {
            // The stored bytes are replayed unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Boot decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Limits reading to this nested message; the token goes back to endMessage after the
            // loop.
            long token = reader.beginMessage();
            // nextTag gives -1 once this message has been fully read.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type decides how the raw adapter reads exactly one value, which
                // is then stored under its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Boot redact(Boot value) {
            Builder builder = value.newBuilder();
            // Clearing the bytes leaves an empty Boot.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
