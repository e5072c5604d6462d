/*
 * Holds a KPI part with no declared fields, stored only as raw unknown-field bytes. The adapter's
 * decode collects each tag into a Builder, build() turns those bytes into a Voice, and encode
 * writes the same bytes back. As a result, equals, hashCode and the encoded size all depend on
 * those bytes alone.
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
 * The KPI's voice part (Kpi tag 30). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Voice extends Message<Voice, Voice.Builder> {
    public static final ProtoAdapter<Voice> ADAPTER = new ProtoAdapter_Voice();

    private static final long serialVersionUID = 0L;

    public Voice() {
        // Starts with no unknown fields, so the message encodes to nothing.
        this(ByteString.EMPTY);
    }

    public Voice(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Without this copy, a rebuilt Voice would lose the fields read from the wire.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Voice)) return false;
        return unknownFields().equals(((Voice) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // The hash is cached in Message's field, and 0 means it has not been computed yet.
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The text is fixed, so logging never shows the contents of unknown fields.
        return "Voice{}";
    }

    public static final class Builder extends Message.Builder<Voice, Builder> {
        @Override
        public Voice build() {
            return new Voice(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Voice extends ProtoAdapter<Voice> {
        ProtoAdapter_Voice() {
            super(FieldEncoding.LENGTH_DELIMITED, Voice.class);
        }

        @Override
        public int encodedSize(Voice value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Voice value) throws IOException {
            // Writes the stored bytes as they are, so the output is exactly encodedSize bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Voice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bounds opened by beginMessage are used up, which ends
            // the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closing the token returns the reader to the enclosing message, so decode must not
            // return before this call.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Voice redact(Voice value) {
            Builder builder = value.newBuilder();
            // Clearing leaves an empty Voice, equal to new Voice().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
