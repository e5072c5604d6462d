/*
 * Models a message with no declared fields that carries only unknown fields. Decoding stores each
 * incoming field, with its tag and wire encoding, in the builder, and build freezes the result.
 * Sizing and encoding report and copy exactly those bytes, so content read from elsewhere goes
 * back out unchanged. newBuilder, equals and hashCode rely on those bytes alone, and redact clears
 * them.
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
 * The KPI's tbmCoverage part (Kpi tag 43). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class TbmCoverage extends Message<TbmCoverage, TbmCoverage.Builder> {
    public static final ProtoAdapter<TbmCoverage> ADAPTER = new ProtoAdapter_TbmCoverage();

    private static final long serialVersionUID = 0L;

    public TbmCoverage() {
        this(ByteString.EMPTY);
    }

    public TbmCoverage(ByteString unknownFields) {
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
        if (!(other instanceof TbmCoverage)) return false;
        // Two instances are equal only when their unknown-field bytes match exactly, including
        // field order.
        return unknownFields().equals(((TbmCoverage) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            // The hash is stored after the first call. A hash of 0 is indistinguishable from "not
            // computed", so it is recalculated each time.
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The unknown fields are left out, so all instances print alike.
        return "TbmCoverage{}";
    }

    public static final class Builder extends Message.Builder<TbmCoverage, Builder> {
        @Override
        public TbmCoverage build() {
            return new TbmCoverage(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TbmCoverage extends ProtoAdapter<TbmCoverage> {
        ProtoAdapter_TbmCoverage() {
            super(FieldEncoding.LENGTH_DELIMITED, TbmCoverage.class);
        }

        @Override
        public int encodedSize(TbmCoverage value) {
            // For example, one stored varint field with tag 1 and value 5 takes 2 bytes, so this
            // returns 2. The parent adds this message's own tag and length.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TbmCoverage value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TbmCoverage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The encoding is peeked before reading, so the value is decoded in its own wire
                // type and kept as it came.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TbmCoverage redact(TbmCoverage value) {
            // The result holds no bytes and equals new TbmCoverage().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
