/*
 * Holds only Message's unknown-field buffer, since no field is declared. Decoding collects every
 * tag into a Builder whose build() passes the bytes to the constructor, and encoding writes them
 * out again. newBuilder() starts from that buffer, so an unchanged rebuild equals the source.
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
 * The KPI's ftp part (Kpi tag 26). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Ftp extends Message<Ftp, Ftp.Builder> {
    public static final ProtoAdapter<Ftp> ADAPTER = new ProtoAdapter_Ftp();

    private static final long serialVersionUID = 0L;

    public Ftp() {
        this(ByteString.EMPTY);
    }

    public Ftp(ByteString unknownFields) {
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
        if (!(other instanceof Ftp)) return false;
        return unknownFields().equals(((Ftp) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // A cached hashCode of 0 means not computed yet; the buffer's hash is stored on first use.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown bytes are not printed, so unequal instances read alike.
        return "Ftp{}";
    }

    public static final class Builder extends Message.Builder<Ftp, Builder> {
        @Override
        public Ftp build() {
            return new Ftp(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Ftp extends ProtoAdapter<Ftp> {
        ProtoAdapter_Ftp() {
            super(FieldEncoding.LENGTH_DELIMITED, Ftp.class);
        }

        @Override
        public int encodedSize(Ftp value) {
            // Body size without tag or length, which the enclosing writer adds for this
            // LENGTH_DELIMITED adapter; an empty buffer gives 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Ftp value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Ftp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field is read raw by wire type and appended, keeping repeated tags and
                // their order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Ftp redact(Ftp value) {
            Builder builder = value.newBuilder();
            // Clearing the buffer leaves an instance equal to new Ftp().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
