/*
 * Wire message with no declared fields: decode stores every tag it reads as an unknown field, and
 * encode and encodedSize emit those same bytes unchanged. equals, hashCode and newBuilder all work
 * on that one ByteString. A Builder copies the bytes in and build() wraps them again, so a read,
 * copy and write cycle keeps the content byte for byte.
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
 * The KPI's radio_begin part (Kpi tag 16). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class RadioBegin extends Message<RadioBegin, RadioBegin.Builder> {
    /**
     * Codec passed to the Message base by every constructor; encoding, decoding, sizing and
     * redaction of this type all go through it.
     */
    public static final ProtoAdapter<RadioBegin> ADAPTER = new ProtoAdapter_RadioBegin();

    private static final long serialVersionUID = 0L;

    public RadioBegin() {
        // The no-argument form holds ByteString.EMPTY, so the message encodes to a body of zero
        // bytes.
        this(ByteString.EMPTY);
    }

    public RadioBegin(ByteString unknownFields) {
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
        if (!(other instanceof RadioBegin)) return false;
        return unknownFields().equals(((RadioBegin) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // super.hashCode caches the result, and 0 means not yet computed, so a hash that really is
        // 0 is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RadioBegin{}";
    }

    public static final class Builder extends Message.Builder<RadioBegin, Builder> {
        @Override
        public RadioBegin build() {
            return new RadioBegin(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RadioBegin extends ProtoAdapter<RadioBegin> {
        ProtoAdapter_RadioBegin() {
            super(FieldEncoding.LENGTH_DELIMITED, RadioBegin.class);
        }

        @Override
        public int encodedSize(RadioBegin value) {
            // Body size only, since the encoding is LENGTH_DELIMITED and encodedSizeWithTag adds
            // the tag and length prefix around it.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RadioBegin value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RadioBegin decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop before
            // endMessage closes the scope opened by beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each value is read raw by its wire type and stored with its tag, so nothing is
                // dropped, and a tag that appears twice is kept twice.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RadioBegin redact(RadioBegin value) {
            Builder builder = value.newBuilder();
            // Redaction removes all unknown fields, so the result equals new RadioBegin().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
