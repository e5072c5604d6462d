/*
 * Stores a message body only as raw bytes. decode reads field after field until the message ends
 * and files each one under the Builder's unknown fields; build() turns them into a BatteryBegin.
 * encode replays the bytes unchanged, and encodedSize gives their count so that the enclosing
 * length prefix is right. equals and hashCode compare and mix only these bytes, and redact returns
 * an instance without them.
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
 * The KPI's battery_begin part (Kpi tag 11). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class BatteryBegin extends Message<BatteryBegin, BatteryBegin.Builder> {
    /**
     * A single adapter shared by every instance; the constructor below passes it to Message.
     */
    public static final ProtoAdapter<BatteryBegin> ADAPTER = new ProtoAdapter_BatteryBegin();

    private static final long serialVersionUID = 0L;

    /**
     * An empty BatteryBegin, equal to any other BatteryBegin that holds no unknown bytes.
     */
    public BatteryBegin() {
        this(ByteString.EMPTY);
    }

    /**
     * Reached from the no-arg constructor and from Builder.build, so ADAPTER is always attached.
     */
    public BatteryBegin(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the unknown bytes into the builder makes build() return an equal BatteryBegin.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BatteryBegin)) return false;
        // Only the unknown bytes can differ between two instances, since no field is declared.
        return unknownFields().equals(((BatteryBegin) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A value of 0 in the inherited cache means not yet computed, so a real hash of 0 is
        // simply recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The unknown bytes are left out of this text.
        return "BatteryBegin{}";
    }

    public static final class Builder extends Message.Builder<BatteryBegin, Builder> {
        @Override
        public BatteryBegin build() {
            return new BatteryBegin(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BatteryBegin extends ProtoAdapter<BatteryBegin> {
        ProtoAdapter_BatteryBegin() {
            // Declared LENGTH_DELIMITED, so an enclosing message writes this one with its byte
            // count in front.
            super(FieldEncoding.LENGTH_DELIMITED, BatteryBegin.class);
        }

        @Override
        public int encodedSize(BatteryBegin value) {
            // Must equal the bytes that encode writes, since the enclosing message's length prefix
            // relies on it; for example, 4 unknown bytes give 4.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BatteryBegin value) throws IOException {
            // Writing the stored bytes back as they are keeps the fields that another writer set.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BatteryBegin decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this nested message; its token must reach endMessage
            // once the loop ends.
            long token = reader.beginMessage();
            // A tag of -1 marks the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type picks the raw adapter that reads exactly one value, and
                // that value is stored with its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BatteryBegin redact(BatteryBegin value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown bytes leaves nothing, so the result is an empty BatteryBegin.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
