/*
 * Stands for a message whose whole body is unknown fields. Decoding copies each field's tag,
 * encoding and value into the builder, and build makes an instance from them. encodedSize and
 * encode count and write those bytes exactly as they are, so what was read is what goes back out.
 * newBuilder, equals and hashCode see only those bytes, and redact removes them.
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
 * The KPI's tbmVoice part (Kpi tag 42). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TbmVoice extends Message<TbmVoice, TbmVoice.Builder> {
    public static final ProtoAdapter<TbmVoice> ADAPTER = new ProtoAdapter_TbmVoice();

    private static final long serialVersionUID = 0L;

    public TbmVoice() {
        this(ByteString.EMPTY);
    }

    public TbmVoice(ByteString unknownFields) {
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
        if (!(other instanceof TbmVoice)) return false;
        // The unknown fields are compared as raw bytes, so differing field order breaks equality.
        return unknownFields().equals(((TbmVoice) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            // A 0 in the cache means not yet computed, so a hash that is itself 0 is worked out
            // again on each call.
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // All instances print the same, because unknown fields are not shown.
        return "TbmVoice{}";
    }

    public static final class Builder extends Message.Builder<TbmVoice, Builder> {
        @Override
        public TbmVoice build() {
            return new TbmVoice(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TbmVoice extends ProtoAdapter<TbmVoice> {
        ProtoAdapter_TbmVoice() {
            super(FieldEncoding.LENGTH_DELIMITED, TbmVoice.class);
        }

        @Override
        public int encodedSize(TbmVoice value) {
            // The length prefix is not counted here. The enclosing message adds it, so an empty
            // instance sizes to 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TbmVoice value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TbmVoice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Decoding stops when nextTag returns -1, at the end of this message's bytes.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TbmVoice redact(TbmVoice value) {
            // Clearing the bytes gives an instance equal to new TbmVoice().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
