/*
 * Holds a message body only as raw bytes, with no declared field. The adapter's decode files every
 * field it meets as an unknown field on a Builder, and build() wraps them into a BatteryEnd.
 * encode writes those bytes back unchanged, and encodedSize returns their length. Equality and
 * hashing rest on the bytes alone, and redact strips them out.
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
 * The KPI's battery_end part (Kpi tag 12). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class BatteryEnd extends Message<BatteryEnd, BatteryEnd.Builder> {
    /**
     * The shared adapter, handed to each instance by the constructor below and used for all reads
     * and writes.
     */
    public static final ProtoAdapter<BatteryEnd> ADAPTER = new ProtoAdapter_BatteryEnd();

    private static final long serialVersionUID = 0L;

    /**
     * An empty BatteryEnd; it equals every other BatteryEnd that has no unknown bytes.
     */
    public BatteryEnd() {
        this(ByteString.EMPTY);
    }

    /**
     * Both the no-arg constructor and Builder.build arrive here, so ADAPTER is never missing.
     */
    public BatteryEnd(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The copied bytes let build() produce a BatteryEnd equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BatteryEnd)) return false;
        // No field is declared, so two BatteryEnds can differ only in their unknown bytes.
        return unknownFields().equals(((BatteryEnd) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The inherited field caches the hash, and 0 marks it as not yet computed; a genuine hash
        // of 0 is recomputed on each call without harm.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Constant text; the unknown bytes are not shown.
        return "BatteryEnd{}";
    }

    public static final class Builder extends Message.Builder<BatteryEnd, Builder> {
        @Override
        public BatteryEnd build() {
            return new BatteryEnd(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BatteryEnd extends ProtoAdapter<BatteryEnd> {
        ProtoAdapter_BatteryEnd() {
            // LENGTH_DELIMITED means an enclosing message prefixes this one with its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, BatteryEnd.class);
        }

        @Override
        public int encodedSize(BatteryEnd value) {
            // This has to match encode's output exactly, because the enclosing length prefix is
            // built from it; for example, 3 unknown bytes give 3.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BatteryEnd value) throws IOException {
            // The bytes are written back exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BatteryEnd decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This token closes the nested message's bounds when it is passed to endMessage after
            // the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Knowing the wire type first lets the raw adapter read exactly one value, which
                // is kept under its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the nested message's bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BatteryEnd redact(BatteryEnd value) {
            Builder builder = value.newBuilder();
            // With the unknown bytes cleared, nothing remains, so the result is an empty
            // BatteryEnd.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
