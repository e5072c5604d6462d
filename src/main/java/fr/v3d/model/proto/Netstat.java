/*
 * Declares no field and passes unknown data through. decode collects every tag into the
 * unknown-field buffer, and encode writes that buffer back verbatim. equals and hashCode consider
 * only those bytes, so two instances match exactly when their raw bytes match.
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
 * The KPI's netstat part (Kpi tag 41). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Netstat extends Message<Netstat, Netstat.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED means this part is framed by a length prefix inside its
     * parent.
     */
    public static final ProtoAdapter<Netstat> ADAPTER = new ProtoAdapter_Netstat();

    private static final long serialVersionUID = 0L;

    public Netstat() {
        // An empty byte string means this instance contributes no body bytes.
        this(ByteString.EMPTY);
    }

    public Netstat(ByteString unknownFields) {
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
        if (!(other instanceof Netstat)) return false;
        return unknownFields().equals(((Netstat) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily and cached. A 0 result is indistinguishable from not yet
        // cached, so it is recomputed on later calls.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Output is constant, whatever unknown bytes are held.
        return "Netstat{}";
    }

    public static final class Builder extends Message.Builder<Netstat, Builder> {
        @Override
        public Netstat build() {
            return new Netstat(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Netstat extends ProtoAdapter<Netstat> {
        ProtoAdapter_Netstat() {
            super(FieldEncoding.LENGTH_DELIMITED, Netstat.class);
        }

        @Override
        public int encodedSize(Netstat value) {
            // Counts only the stored raw bytes, which is exactly what encode emits.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Netstat value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Netstat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Stores the tag, encoding and value of each field. Duplicate tags are appended,
                // not merged.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Netstat redact(Netstat value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Removing all unknown fields gives an instance equal to new Netstat().
            return builder.build();
        }
    }
}
