/*
 * Wire message with no declared fields: decode reads each tag in the body into the unknown fields,
 * and encode writes those stored bytes back as they are. Equality, hashing and the Builder all
 * pass through that single ByteString, so a decoded value that is copied and re-encoded yields the
 * same bytes.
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
 * The KPI's radio_end part (Kpi tag 17). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class RadioEnd extends Message<RadioEnd, RadioEnd.Builder> {
    /**
     * Codec given to the Message base by each constructor; encode, decode, encodedSize and redact
     * for this type run through it.
     */
    public static final ProtoAdapter<RadioEnd> ADAPTER = new ProtoAdapter_RadioEnd();

    private static final long serialVersionUID = 0L;

    public RadioEnd() {
        // Delegates with ByteString.EMPTY, giving an instance whose encoded body is zero bytes
        // long.
        this(ByteString.EMPTY);
    }

    public RadioEnd(ByteString unknownFields) {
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
        if (!(other instanceof RadioEnd)) return false;
        return unknownFields().equals(((RadioEnd) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The cached value sits in super.hashCode, and 0 stands for not computed, so an
        // unknown-field hash of 0 is worked out again on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RadioEnd{}";
    }

    public static final class Builder extends Message.Builder<RadioEnd, Builder> {
        @Override
        public RadioEnd build() {
            return new RadioEnd(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RadioEnd extends ProtoAdapter<RadioEnd> {
        ProtoAdapter_RadioEnd() {
            super(FieldEncoding.LENGTH_DELIMITED, RadioEnd.class);
        }

        @Override
        public int encodedSize(RadioEnd value) {
            // Returns only the body length, because for a LENGTH_DELIMITED message
            // encodedSizeWithTag adds the tag and length prefix itself.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RadioEnd value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RadioEnd decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop stops when nextTag returns -1 at the end of this message, so endMessage
            // always receives the token from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Every field is decoded raw by its wire type and appended with its tag, so
                // repeated tags stay repeated and nothing is lost.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RadioEnd redact(RadioEnd value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown fields leaves an empty message equal to new RadioEnd().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
