/*
 * Carries one optional Float as tag 1 of a length-delimited body, with any other tag kept as
 * unknown bytes. Decoding fills a Builder whose value and buffer reach the constructor through
 * build(), and newBuilder() copies both back, so an untouched rebuild is equal. A null value
 * writes nothing, so that empty body decodes to null again.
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
 * Wire message wrapping one Float, in the form of protobuf's FloatValue (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported 0.
 */
public final class FloatValue extends Message<FloatValue, FloatValue.Builder> {
    public static final ProtoAdapter<FloatValue> ADAPTER = new ProtoAdapter_FloatValue();

    private static final long serialVersionUID = 0L;

    /**
     * Null means tag 1 was absent; encode then skips it and encodedSize counts nothing for it.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float value;

    public FloatValue(Float value) {
        this(value, ByteString.EMPTY);
    }

    public FloatValue(Float value, ByteString unknownFields) {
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
        if (!(other instanceof FloatValue)) return false;
        FloatValue o = (FloatValue) other;
        // Float.equals compares bit patterns: two NaN values match, while 0.0f and -0.0f differ.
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
        return value != null ? "FloatValue{value=" + value + "}" : "FloatValue{}";
    }

    public static final class Builder extends Message.Builder<FloatValue, Builder> {
        public Float value;

        public Builder value(Float value) {
            this.value = value;
            return this;
        }

        @Override
        public FloatValue build() {
            return new FloatValue(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FloatValue extends ProtoAdapter<FloatValue> {
        ProtoAdapter_FloatValue() {
            super(FieldEncoding.LENGTH_DELIMITED, FloatValue.class);
        }

        @Override
        public int encodedSize(FloatValue value) {
            // Tag 1 as a float is a one-byte key plus 4 fixed bytes, so a value of 1.5f adds 5
            // bytes; the tag and length of this body belong to the enclosing writer.
            return (value.value != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FloatValue value) throws IOException {
            if (value.value != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.value);
            // Unknown bytes are written after tag 1, so a message that had them before tag 1 comes
            // back reordered.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FloatValue decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    // A repeated tag 1 overwrites the earlier value, so the final occurrence wins.
                    builder.value(ProtoAdapter.FLOAT.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FloatValue redact(FloatValue value) {
            Builder builder = value.newBuilder();
            // Only unknown bytes are dropped; the value stays.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
