/*
 * Holds a KPI part that has no declared fields, so its only content is the bytes of its unknown
 * fields. The adapter's decode stores each field it meets under that field's own tag and encoding.
 * The builder carries those bytes through to build(), and encode writes them back unchanged, so
 * decoding and then re-encoding gives back the input bytes. Equality and hashing depend only on
 * those bytes.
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
 * The KPI's videoStreaming part (Kpi tag 29). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class VideoStreaming extends Message<VideoStreaming, VideoStreaming.Builder> {
    public static final ProtoAdapter<VideoStreaming> ADAPTER = new ProtoAdapter_VideoStreaming();

    private static final long serialVersionUID = 0L;

    public VideoStreaming() {
        // An empty part encodes to zero bytes and is equal to any other empty VideoStreaming.
        this(ByteString.EMPTY);
    }

    public VideoStreaming(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown fields here is what makes newBuilder().build() equal to this
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VideoStreaming)) return false;
        // The comparison is byte for byte, so the same fields stored in a different order make two
        // instances unequal.
        return unknownFields().equals(((VideoStreaming) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // Zero means the cache is not yet filled, so a hash that is really 0 is recomputed on
        // every call, giving the same result each time.
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "VideoStreaming{}";
    }

    public static final class Builder extends Message.Builder<VideoStreaming, Builder> {
        @Override
        public VideoStreaming build() {
            return new VideoStreaming(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_VideoStreaming extends ProtoAdapter<VideoStreaming> {
        ProtoAdapter_VideoStreaming() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoStreaming.class);
        }

        @Override
        public int encodedSize(VideoStreaming value) {
            // This must match the byte count that encode writes, because an enclosing message
            // writes this size as the length prefix.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoStreaming value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoStreaming decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // For example, a varint field 3 is kept as unknown field 3 with VARINT encoding
                // and its decoded value, and it is re-encoded the same way.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public VideoStreaming redact(VideoStreaming value) {
            Builder builder = value.newBuilder();
            // With the unknown fields gone, nothing is left, so the redacted copy equals new
            // VideoStreaming().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
