/*
 * Declares no field. decode routes every incoming tag into the unknown-field buffer, and encode
 * writes those bytes back untouched. equals and hashCode are based solely on that buffer, so
 * byte-identical input yields equal instances.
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
 * The KPI's mms part (Kpi tag 32). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Mms extends Message<Mms, Mms.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED means a parent writes this part with a length prefix.
     */
    public static final ProtoAdapter<Mms> ADAPTER = new ProtoAdapter_Mms();

    private static final long serialVersionUID = 0L;

    public Mms() {
        // With no stored bytes, the encoded body is empty.
        this(ByteString.EMPTY);
    }

    public Mms(ByteString unknownFields) {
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
        if (!(other instanceof Mms)) return false;
        return unknownFields().equals(((Mms) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Computed once and cached. 0 stands for not cached, so a hash that really is 0 is just
        // computed again.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fixed text, so unknown content never appears in toString output.
        return "Mms{}";
    }

    public static final class Builder extends Message.Builder<Mms, Builder> {
        @Override
        public Mms build() {
            return new Mms(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Mms extends ProtoAdapter<Mms> {
        ProtoAdapter_Mms() {
            super(FieldEncoding.LENGTH_DELIMITED, Mms.class);
        }

        @Override
        public int encodedSize(Mms value) {
            // The size is the stored byte count, because encode writes only those bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Mms value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Mms decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The tag and encoding travel with each field, so re-encoding reproduces it.
                // Duplicate tags are all kept.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Mms redact(Mms value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Redacting drops every stored byte, so the result equals new Mms().
            return builder.build();
        }
    }
}
