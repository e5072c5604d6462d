/*
 * Stores the timeBasedQuestionnaire part of a KPI as an opaque run of protobuf bytes, since no
 * field is declared. The adapter's decode collects every field it reads into the Builder's
 * unknown-field buffer, and build() wraps them in an immutable instance. encode writes the bytes
 * out untouched, and encodedSize reports their length for the enclosing message's prefix. equals,
 * hashCode and newBuilder use only this ByteString, so ordering differences in the input make two
 * instances unequal.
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
 * The KPI's timeBasedQuestionnaire part (Kpi tag 40). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TimeBasedQuestionnaire extends Message<TimeBasedQuestionnaire, TimeBasedQuestionnaire.Builder> {
    /**
     * Message is given this through the constructor and uses it to encode the instance.
     */
    public static final ProtoAdapter<TimeBasedQuestionnaire> ADAPTER = new ProtoAdapter_TimeBasedQuestionnaire();

    private static final long serialVersionUID = 0L;

    public TimeBasedQuestionnaire() {
        this(ByteString.EMPTY);
    }

    public TimeBasedQuestionnaire(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the bytes is what makes a Builder started from this message reproduce it on
        // build(); otherwise the content would be lost.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TimeBasedQuestionnaire)) return false;
        return unknownFields().equals(((TimeBasedQuestionnaire) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Lazy hash stored in Message's cache. A value of 0 means "not cached", so bytes whose
        // hash is 0 are hashed again on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TimeBasedQuestionnaire{}";
    }

    public static final class Builder extends Message.Builder<TimeBasedQuestionnaire, Builder> {
        @Override
        public TimeBasedQuestionnaire build() {
            return new TimeBasedQuestionnaire(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TimeBasedQuestionnaire extends ProtoAdapter<TimeBasedQuestionnaire> {
        ProtoAdapter_TimeBasedQuestionnaire() {
            super(FieldEncoding.LENGTH_DELIMITED, TimeBasedQuestionnaire.class);
        }

        @Override
        public int encodedSize(TimeBasedQuestionnaire value) {
            // Returns the body length alone, with no tag or length prefix. An empty instance gives
            // 0, and bytes 08 96 01 give 3.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TimeBasedQuestionnaire value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TimeBasedQuestionnaire decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Stops at -1, the end of the span from beginMessage. Every field, whatever its tag,
            // is read raw by the adapter for its wire type and kept in the order it arrived,
            // duplicates included.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // The token from beginMessage must be passed back here so the outer reader continues
            // after this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TimeBasedQuestionnaire redact(TimeBasedQuestionnaire value) {
            // All state is unknown fields, so the redacted result is empty and equal to new
            // TimeBasedQuestionnaire().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
