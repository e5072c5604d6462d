/*
 * Carries one optional Integer as tag 1 of a length-delimited body, with any other tag kept as
 * unknown bytes. ADAPTER's decode fills a Builder whose value and buffer reach the constructor
 * through build(), and newBuilder() copies both back, so an untouched rebuild is equal. A null
 * value writes nothing, so that empty body decodes to null again.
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
 * Wire message wrapping one Integer, in the form of protobuf's Int32Value (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported 0.
 */
public final class Int32Value extends Message<Int32Value, Int32Value.Builder> {
    public static final ProtoAdapter<Int32Value> ADAPTER = new ProtoAdapter_Int32Value();

    private static final long serialVersionUID = 0L;

    /**
     * Null means tag 1 was absent; encode then skips it and encodedSize counts nothing for it,
     * unlike 0, which is written.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer value;

    public Int32Value(Integer value) {
        this(value, ByteString.EMPTY);
    }

    public Int32Value(Integer value, ByteString unknownFields) {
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
        if (!(other instanceof Int32Value)) return false;
        Int32Value o = (Int32Value) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The cached field holds 0 until first computed; the value then enters as buffer hash
            // * 37 + value hash, with null adding 0.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown bytes are not printed, so messages that differ only in them show the same text.
        return value != null ? "Int32Value{value=" + value + "}" : "Int32Value{}";
    }

    public static final class Builder extends Message.Builder<Int32Value, Builder> {
        public Integer value;

        public Builder value(Integer value) {
            this.value = value;
            return this;
        }

        @Override
        public Int32Value build() {
            return new Int32Value(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Int32Value extends ProtoAdapter<Int32Value> {
        ProtoAdapter_Int32Value() {
            super(FieldEncoding.LENGTH_DELIMITED, Int32Value.class);
        }

        @Override
        public int encodedSize(Int32Value value) {
            // INT32 is a varint after a one-byte key: 300 takes 2 bytes, so 3 in all, while a
            // negative such as -5 is sign-extended to 64 bits and takes 10, so 11 in all. The tag
            // and length of this body are left to the enclosing writer.
            return (value.value != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Int32Value value) throws IOException {
            if (value.value != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.value);
            // Unknown bytes are written after tag 1, so a message that had them before tag 1 comes
            // back reordered.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Int32Value decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    // A repeated tag 1 overwrites the earlier value, so the final occurrence wins.
                    builder.value(ProtoAdapter.INT32.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Int32Value redact(Int32Value value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are dropped; the value stays.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
