/*
 * Keeps a message whose body is made only of unknown fields. decode reads each field of the
 * length-delimited input into the builder's unknown-field bytes, build wraps them, and encode and
 * encodedSize write and measure those bytes as they are. newBuilder hands the bytes back to a
 * builder, equals and hashCode use them alone, and redact drops them.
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
 * The KPI's sim part (Kpi tag 13). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Sim extends Message<Sim, Sim.Builder> {
    public static final ProtoAdapter<Sim> ADAPTER = new ProtoAdapter_Sim();

    private static final long serialVersionUID = 0L;

    public Sim() {
        this(ByteString.EMPTY);
    }

    public Sim(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Sim)) return false;
        // The unknown fields are compared byte for byte, so the same fields stored in another
        // order make two instances unequal.
        return unknownFields().equals(((Sim) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The superclass field caches the hash, and 0 means not yet computed, so a hash that comes
        // out as 0 is recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Sim{}";
    }

    public static final class Builder extends Message.Builder<Sim, Builder> {
        @Override
        public Sim build() {
            return new Sim(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Sim extends ProtoAdapter<Sim> {
        ProtoAdapter_Sim() {
            super(FieldEncoding.LENGTH_DELIMITED, Sim.class);
        }

        @Override
        public int encodedSize(Sim value) {
            // Only the body is measured. The tag and length prefix come from whoever writes this
            // message as a field, so an instance without unknown fields sizes to 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Sim value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Sim decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 once the bytes bounded by beginMessage are used up. Each field met
            // before that is kept with its tag and encoding.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Sim redact(Sim value) {
            // With the bytes cleared, the result equals new Sim().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
