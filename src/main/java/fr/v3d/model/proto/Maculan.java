/*
 * Passes unknown fields through. Each tag that decode reads goes into the unknown-field buffer,
 * and encode writes that buffer back as it was. equals and hashCode compare only those bytes, so
 * instances differing in any stored byte are unequal.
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
 * The KPI's maculan part (Kpi tag 64). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Maculan extends Message<Maculan, Maculan.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED means a parent writes this part with a length prefix, even
     * when it holds zero bytes.
     */
    public static final ProtoAdapter<Maculan> ADAPTER = new ProtoAdapter_Maculan();

    private static final long serialVersionUID = 0L;

    public Maculan() {
        // Starts with no stored bytes, so it encodes to nothing beyond a parent's tag and length.
        this(ByteString.EMPTY);
    }

    public Maculan(ByteString unknownFields) {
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
        if (!(other instanceof Maculan)) return false;
        return unknownFields().equals(((Maculan) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Caches the hash on first use. A stored 0 means not yet computed, and a real hash of 0 is
        // just recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Always prints the same text, whatever unknown bytes are held.
        return "Maculan{}";
    }

    public static final class Builder extends Message.Builder<Maculan, Builder> {
        @Override
        public Maculan build() {
            return new Maculan(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Maculan extends ProtoAdapter<Maculan> {
        ProtoAdapter_Maculan() {
            super(FieldEncoding.LENGTH_DELIMITED, Maculan.class);
        }

        @Override
        public int encodedSize(Maculan value) {
            // Equals the raw length of the kept bytes, because encode writes nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Maculan value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Maculan decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Stores the field with its tag and encoding. Duplicate tags are appended, not
                // merged.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Maculan redact(Maculan value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Clearing the unknown fields leaves an instance equal to new Maculan().
            return builder.build();
        }
    }
}
