/*
 * Carries one optional Boolean at tag 1 and keeps any other field as raw unknown bytes. decode
 * sends tag 1 through ProtoAdapter.BOOL into the Builder and stores every other tag whole. encode
 * writes the Boolean only when it is non-null, then appends the unknown bytes, and encodedSize
 * adds up the same two parts. equals and hashCode cover both the Boolean and the bytes, while
 * toString and redact keep only the Boolean.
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
 * Wire message wrapping one Boolean, in the form of protobuf's BoolValue (the value is tag 1). The
 * messages of this package hold their fields in these wrappers, so that a field left null stays
 * apart from a reported false.
 */
public final class BoolValue extends Message<BoolValue, BoolValue.Builder> {
    /**
     * This one adapter is passed to every instance through the two-argument constructor.
     */
    public static final ProtoAdapter<BoolValue> ADAPTER = new ProtoAdapter_BoolValue();

    private static final long serialVersionUID = 0L;

    /**
     * The field may be null, meaning it is absent; it is then neither encoded nor printed, and it
     * takes no part in equality beyond matching another null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean value;

    public BoolValue(Boolean value) {
        this(value, ByteString.EMPTY);
    }

    /**
     * Every way of building a BoolValue ends here, including Builder.build.
     */
    public BoolValue(Boolean value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.value = value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying both the value and the unknown bytes lets build() return an equal BoolValue.
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BoolValue)) return false;
        BoolValue o = (BoolValue) other;
        // Internal.equals treats two nulls as equal, so two empty wrappers match, while null and
        // false do not.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash is not yet computed, so a hash that truly sums to 0 is
        // recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The running hash is multiplied by 37 before the value is added; a null value adds 0,
            // while TRUE adds 1231 and FALSE adds 1237, so every case hashes differently.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The unknown bytes are never printed; a null value gives empty braces.
        return value != null ? "BoolValue{value=" + value + "}" : "BoolValue{}";
    }

    public static final class Builder extends Message.Builder<BoolValue, Builder> {
        /**
         * Left null until it is set, which build() turns into an absent field.
         */
        public Boolean value;

        public Builder value(Boolean value) {
            this.value = value;
            return this;
        }

        @Override
        public BoolValue build() {
            return new BoolValue(value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BoolValue extends ProtoAdapter<BoolValue> {
        ProtoAdapter_BoolValue() {
            // LENGTH_DELIMITED makes an enclosing message write this one after its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, BoolValue.class);
        }

        @Override
        public int encodedSize(BoolValue value) {
            // Must equal what encode writes. For example, true with no unknown bytes gives 2: one
            // key byte for tag 1 and one byte for the value.
            return (value.value != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BoolValue value) throws IOException {
            // A null value writes nothing, so it decodes back as null rather than false.
            if (value.value != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.value);
            // Unknown bytes follow the known field, so a round trip can move them but does not
            // lose them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BoolValue decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token has to reach endMessage after the loop to close this message's bounds.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // If tag 1 appears twice, the later value overwrites the earlier one in the
                // builder.
                if (tag == 1) {
                    builder.value(ProtoAdapter.BOOL.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Any other tag is read as one raw value of its peeked wire type and kept.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BoolValue redact(BoolValue value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are removed; the Boolean stays.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
