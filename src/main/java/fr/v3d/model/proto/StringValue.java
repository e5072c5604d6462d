/*
 * Holds one optional string at field 1 plus any unknown fields. decode routes tag 1 into the
 * builder's value and keeps every other tag as unknown bytes, and build combines the two. encode
 * writes the string first and the unknown bytes after it, so unknown fields that came before tag 1
 * in the input move behind it when the message is re-encoded. equals and hashCode take both parts
 * into account, while toString shows only the string.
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
 * Wire message wrapping one String, in the form of protobuf's StringValue (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported empty string.
 */
public final class StringValue extends Message<StringValue, StringValue.Builder> {
    public static final ProtoAdapter<StringValue> ADAPTER = new ProtoAdapter_StringValue();

    private static final long serialVersionUID = 0L;

    /**
     * This is null when tag 1 was absent. An empty string is still written, as a tag and a zero
     * length, which takes 2 bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String value;

    public StringValue(String value) {
        this(value, ByteString.EMPTY);
    }

    public StringValue(String value, ByteString unknownFields) {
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
        if (!(other instanceof StringValue)) return false;
        StringValue o = (StringValue) other;
        // Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The string is folded into the unknown-field hash as result = unknownHash * 37 +
            // valueHash, with a null value counting 0.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown fields are never printed, and a null value gives StringValue{}.
        return value != null ? "StringValue{value=" + value + "}" : "StringValue{}";
    }

    public static final class Builder extends Message.Builder<StringValue, Builder> {
        public String value;

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public StringValue build() {
            return new StringValue(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StringValue extends ProtoAdapter<StringValue> {
        ProtoAdapter_StringValue() {
            super(FieldEncoding.LENGTH_DELIMITED, StringValue.class);
        }

        @Override
        public int encodedSize(StringValue value) {
            // For the value "ab" this is 1 tag byte + 1 length byte + 2 UTF-8 bytes = 4, plus the
            // unknown bytes. The prefix for this message itself is left to the parent.
            return (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StringValue value) throws IOException {
            // A null value is skipped, so decoding the output gives null again rather than an
            // empty string.
            if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StringValue decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    // A repeated tag 1 overwrites the earlier value, so the last one read wins.
                    builder.value(ProtoAdapter.STRING.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StringValue redact(StringValue value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped. The string is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
