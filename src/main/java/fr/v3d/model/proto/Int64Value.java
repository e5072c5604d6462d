/*
 * Holds one optional 64-bit integer for Wire. Reading goes through ADAPTER.decode, which fills a
 * Builder field by field and then builds an immutable instance. Writing goes through encode and
 * encodedSize, which emit tag 1 only when value is non-null and then append the unknown-field
 * bytes unchanged. equals and hashCode cover both value and those bytes. Changing an instance
 * means calling newBuilder, which copies both back into a fresh Builder.
 */
package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Wire message wrapping one Long, in the form of protobuf's Int64Value (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported 0.
 */
public final class Int64Value extends Message<Int64Value, Int64Value.Builder> {
    /**
     * Shared by reading, writing and redacting. LENGTH_DELIMITED means that, inside a parent
     * message, an instance is written as a length-prefixed submessage.
     */
    public static final ProtoAdapter<Int64Value> ADAPTER = new ProtoAdapter_Int64Value();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long value;

    public Int64Value(Long value) {
        this(value, ByteString.EMPTY);
    }

    public Int64Value(Long value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.value = value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Int64Value)) return false;
        Int64Value o = (Int64Value) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // A stored 0 means the hash is not cached yet. A message whose computed hash really is 0
        // recomputes it on each call but always gets the same result.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null value adds 0. With empty unknown fields hashing to h, a value of 5 gives
            // h*37+5. A null value and a value of 0 therefore hash alike, but equals still tells
            // them apart.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // A null value prints as "Int64Value{}", and unknown fields are never printed.
        return value != null ? "Int64Value{value=" + value + "}" : "Int64Value{}";
    }

    public static final class Builder extends Message.Builder<Int64Value, Builder> {
        public Long value;

        public Builder value(Long value) {
            this.value = value;
            return this;
        }

        @Override
        public Int64Value build() {
            return new Int64Value(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Int64Value extends ProtoAdapter<Int64Value> {
        ProtoAdapter_Int64Value() {
            super(FieldEncoding.LENGTH_DELIMITED, Int64Value.class);
        }

        @Override
        public int encodedSize(Int64Value value) {
            // This must match the bytes encode writes. A value of 150 takes one key byte plus a
            // two-byte varint, so 3 bytes. A negative INT64 is a ten-byte varint, so -1 takes 11
            // bytes.
            return (value.value != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Int64Value value) throws IOException {
            // A value of 0 is still written when non-null, while null writes nothing, so a round
            // trip keeps the null-versus-zero distinction.
            if (value.value != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Int64Value decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes of this message are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    // If tag 1 appears more than once, each read overwrites the last, so the final
                    // occurrence wins.
                    builder.value(ProtoAdapter.INT64.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is stored raw with its wire encoding, so encode writes it back
                    // byte for byte.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            // The token from beginMessage must be handed back here to close this message's bounds
            // on the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Int64Value redact(Int64Value value) {
            // Redacting keeps value as it is and only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
