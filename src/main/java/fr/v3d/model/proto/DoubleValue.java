/*
 * Carries one optional Double as tag 1 of a length-delimited body, with any other tag kept as
 * unknown bytes. ADAPTER's decode fills a Builder whose value and buffer go to the constructor,
 * and newBuilder() copies both back, so build() on an untouched copy gives an equal message. A
 * null value writes nothing, so reading that empty body gives null again.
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
 * Wire message wrapping one Double, in the form of protobuf's DoubleValue (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported 0.
 */
public final class DoubleValue extends Message<DoubleValue, DoubleValue.Builder> {
    public static final ProtoAdapter<DoubleValue> ADAPTER = new ProtoAdapter_DoubleValue();

    private static final long serialVersionUID = 0L;

    /**
     * Null means tag 1 was absent; encode then skips it and encodedSize counts 0 bytes for it.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double value;

    public DoubleValue(Double value) {
        this(value, ByteString.EMPTY);
    }

    public DoubleValue(Double value, ByteString unknownFields) {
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
        if (!(other instanceof DoubleValue)) return false;
        DoubleValue o = (DoubleValue) other;
        // Double.equals compares bit patterns: two NaN values match, while 0.0 and -0.0 differ.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The cached field holds 0 until first computed; the value is then mixed in as buffer
            // hash * 37 + value hash, with null adding 0.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return value != null ? "DoubleValue{value=" + value + "}" : "DoubleValue{}";
    }

    public static final class Builder extends Message.Builder<DoubleValue, Builder> {
        public Double value;

        public Builder value(Double value) {
            this.value = value;
            return this;
        }

        @Override
        public DoubleValue build() {
            return new DoubleValue(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DoubleValue extends ProtoAdapter<DoubleValue> {
        ProtoAdapter_DoubleValue() {
            super(FieldEncoding.LENGTH_DELIMITED, DoubleValue.class);
        }

        @Override
        public int encodedSize(DoubleValue value) {
            // Tag 1 as a double is a one-byte key plus 8 fixed bytes, so a value of 2.5 adds 9
            // bytes; the tag and length of this body are left to the enclosing writer.
            return (value.value != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DoubleValue value) throws IOException {
            if (value.value != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.value);
            // Unknown bytes follow tag 1, so a decoded message that had them before tag 1 is
            // re-encoded in a different order.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DoubleValue decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    // If tag 1 occurs more than once, each read overwrites the previous one, so
                    // the final occurrence wins.
                    builder.value(ProtoAdapter.DOUBLE.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DoubleValue redact(DoubleValue value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are dropped; the value stays.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
