/*
 * Keeps a message body only as raw bytes, with no declared field. decode walks the fields to the
 * end of the message and adds each one to a Builder as an unknown field; build() wraps them in a
 * Comlink. encode writes the same bytes out, and encodedSize reports their length so that the two
 * stay in step. equals and hashCode depend on the bytes alone, and redact empties them.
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
 * The KPI's comlink part (Kpi tag 45). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Comlink extends Message<Comlink, Comlink.Builder> {
    /**
     * The shared adapter, passed to every instance through the constructor below.
     */
    public static final ProtoAdapter<Comlink> ADAPTER = new ProtoAdapter_Comlink();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Comlink, equal to every Comlink that has no unknown bytes.
     */
    public Comlink() {
        this(ByteString.EMPTY);
    }

    /**
     * The no-arg constructor and Builder.build both land here, so ADAPTER is always set.
     */
    public Comlink(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The copied bytes make build() return a Comlink equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Comlink)) return false;
        // As no field is declared, the unknown bytes are the whole comparison.
        return unknownFields().equals(((Comlink) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A cached 0 stands for not yet computed; a hash that really is 0 is just recomputed on
        // each call.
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
        return "Comlink{}";
    }

    public static final class Builder extends Message.Builder<Comlink, Builder> {
        @Override
        public Comlink build() {
            return new Comlink(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Comlink extends ProtoAdapter<Comlink> {
        ProtoAdapter_Comlink() {
            // As LENGTH_DELIMITED, this message is written inside an enclosing one after its byte
            // count.
            super(FieldEncoding.LENGTH_DELIMITED, Comlink.class);
        }

        @Override
        public int encodedSize(Comlink value) {
            // Must match encode's output, since the enclosing length prefix is built from it; for
            // example, 7 unknown bytes give 7.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Comlink value) throws IOException {
            // Writes the bytes exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Comlink decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This token must be passed to endMessage after the loop to close the nested message.
            long token = reader.beginMessage();
            // nextTag returns -1 at the message's end.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Peeking the wire type lets the raw adapter read exactly one value, which is
                // stored whole.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Comlink redact(Comlink value) {
            Builder builder = value.newBuilder();
            // With its unknown bytes gone, the returned Comlink is empty.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
