/*
 * Holds a message body solely as raw bytes. The adapter's decode reads each field until the
 * message ends and records it as an unknown field on a Builder, which build() turns into a
 * Connection. encode writes those bytes back unchanged, and encodedSize gives their count for the
 * enclosing length prefix. equals and hashCode consider only these bytes, and redact returns a
 * Connection without them.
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
 * The KPI's connection part (Kpi tag 33). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Connection extends Message<Connection, Connection.Builder> {
    /**
     * One adapter shared by all instances; the constructor below hands it to Message.
     */
    public static final ProtoAdapter<Connection> ADAPTER = new ProtoAdapter_Connection();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Connection, equal to any Connection whose unknown bytes are empty.
     */
    public Connection() {
        this(ByteString.EMPTY);
    }

    /**
     * Reached by both the no-arg constructor and Builder.build, so every instance carries ADAPTER.
     */
    public Connection(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the bytes lets build() recreate an equal Connection.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Connection)) return false;
        // Two Connections can differ only in their unknown bytes, since no field is declared.
        return unknownFields().equals(((Connection) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The inherited field caches the hash, where 0 means not yet computed; a true hash of 0 is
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
        // Constant text; the unknown bytes are not shown.
        return "Connection{}";
    }

    public static final class Builder extends Message.Builder<Connection, Builder> {
        @Override
        public Connection build() {
            return new Connection(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Connection extends ProtoAdapter<Connection> {
        ProtoAdapter_Connection() {
            // LENGTH_DELIMITED makes an enclosing message write this one after its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, Connection.class);
        }

        @Override
        public int encodedSize(Connection value) {
            // Must equal what encode writes, because the enclosing length prefix comes from it;
            // for example, 2 unknown bytes give 2.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Connection value) throws IOException {
            // The stored bytes are written back unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Connection decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Confines reading to this nested message; the token must go to endMessage after the
            // loop.
            long token = reader.beginMessage();
            // -1 from nextTag marks the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type lets the raw adapter consume exactly one value, which is
                // kept under its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Connection redact(Connection value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown bytes leaves an empty Connection.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
