/*
 * Models a protobuf message with no declared fields on the Wire runtime. Decoding stores every
 * field read as unknown bytes, encoding writes those bytes back verbatim, and equality and hashing
 * look at nothing else. newBuilder and redact both pass through the Builder, which holds that same
 * byte string.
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
 * The KPI's activity part (Kpi tag 22). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Activity extends Message<Activity, Activity.Builder> {
    /**
     * The one shared adapter, handed to every instance through the super constructor.
     */
    public static final ProtoAdapter<Activity> ADAPTER = new ProtoAdapter_Activity();

    private static final long serialVersionUID = 0L;

    public Activity() {
        this(ByteString.EMPTY);
    }

    public Activity(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        // Seeding the builder with this message's bytes makes build() return an equal message.
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Activity)) return false;
        return unknownFields().equals(((Activity) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where zero means not yet computed, so a true
        // hash of zero is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Activity{}";
    }

    public static final class Builder extends Message.Builder<Activity, Builder> {
        @Override
        public Activity build() {
            return new Activity(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Activity extends ProtoAdapter<Activity> {
        ProtoAdapter_Activity() {
            super(FieldEncoding.LENGTH_DELIMITED, Activity.class);
        }

        @Override
        public int encodedSize(Activity value) {
            // The size is the stored byte count, since encode writes those bytes with no framing
            // of its own.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Activity value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Activity decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds; peeking the encoding first
            // lets the matching raw adapter consume exactly one value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Activity redact(Activity value) {
            // Drops every unknown field, so any redacted instance is empty and encodes to zero
            // bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
