/*
 * Keeps a message body purely as raw bytes. The adapter's decode turns each field it reads into an
 * unknown field on a Builder, and build() wraps those bytes in a Battery. encode writes the same
 * bytes back, and encodedSize reports their length. equals and hashCode look at those bytes alone,
 * and redact drops them, so a redacted Battery is empty.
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
 * The KPI's battery part (Kpi tag 50). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Battery extends Message<Battery, Battery.Builder> {
    /**
     * This one adapter reaches every instance through the constructor below; all decoding and
     * encoding goes through it.
     */
    public static final ProtoAdapter<Battery> ADAPTER = new ProtoAdapter_Battery();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Battery, equal to any other Battery that has no unknown bytes.
     */
    public Battery() {
        this(ByteString.EMPTY);
    }

    /**
     * Both the no-arg constructor and Builder.build end here, so every instance carries ADAPTER.
     */
    public Battery(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown bytes lets build() recreate a Battery equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Battery)) return false;
        // With no declared fields, two Batteries can differ only in their unknown bytes.
        return unknownFields().equals(((Battery) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed; a hash that
        // truly is 0 is recomputed on each call but stays correct.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Constant text: unknown bytes are never printed.
        return "Battery{}";
    }

    public static final class Builder extends Message.Builder<Battery, Builder> {
        @Override
        public Battery build() {
            return new Battery(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Battery extends ProtoAdapter<Battery> {
        ProtoAdapter_Battery() {
            // LENGTH_DELIMITED makes an enclosing message write this one after a byte-count
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, Battery.class);
        }

        @Override
        public int encodedSize(Battery value) {
            // This must match what encode writes, because the enclosing message's length prefix
            // comes from it; for example, 6 unknown bytes give 6.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Battery value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Battery decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage after the loop to close this nested
            // message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Peeking the wire type first lets the raw adapter consume exactly one value, so
                // the field is stored whole.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Battery redact(Battery value) {
            Builder builder = value.newBuilder();
            // Once the unknown bytes are cleared, nothing is left, so the result is an empty
            // BatteryBegin-free Battery.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
