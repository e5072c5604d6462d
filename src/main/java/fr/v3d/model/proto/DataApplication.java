/*
 * Holds a message body purely as raw bytes, with no declared field. decode reads each field up to
 * the end of the message and stores it on a Builder as an unknown field; build() turns them into a
 * DataApplication. encode writes those bytes back unchanged, and encodedSize reports the same
 * count so that the enclosing length prefix matches. equals and hashCode look at nothing but the
 * bytes, and redact returns an instance without them.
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
 * The KPI's dataApplication part (Kpi tag 37). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class DataApplication extends Message<DataApplication, DataApplication.Builder> {
    /**
     * The adapter shared by every instance, passed in through the constructor below.
     */
    public static final ProtoAdapter<DataApplication> ADAPTER = new ProtoAdapter_DataApplication();

    private static final long serialVersionUID = 0L;

    /**
     * An empty DataApplication, equal to any DataApplication that has no unknown bytes.
     */
    public DataApplication() {
        this(ByteString.EMPTY);
    }

    /**
     * Both the no-arg constructor and Builder.build pass through here, so ADAPTER is always set.
     */
    public DataApplication(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The copied bytes make build() return a DataApplication equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DataApplication)) return false;
        // Since no field is declared, only the unknown bytes can make two instances differ.
        return unknownFields().equals(((DataApplication) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The inherited field caches the hash, where 0 means not yet computed, so a hash that
        // truly equals 0 is recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Constant text; the unknown bytes are left out.
        return "DataApplication{}";
    }

    public static final class Builder extends Message.Builder<DataApplication, Builder> {
        @Override
        public DataApplication build() {
            return new DataApplication(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DataApplication extends ProtoAdapter<DataApplication> {
        ProtoAdapter_DataApplication() {
            // LENGTH_DELIMITED makes an enclosing message write this one after its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, DataApplication.class);
        }

        @Override
        public int encodedSize(DataApplication value) {
            // Must match encode's output exactly, since the enclosing length prefix is built from
            // it; for example, 10 unknown bytes give 10.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DataApplication value) throws IOException {
            // The bytes are written back exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DataApplication decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Limits reading to this nested message; the token has to be returned to endMessage
            // after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message is fully read.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The peeked wire type lets the raw adapter read exactly one value, which is
                // stored under its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DataApplication redact(DataApplication value) {
            Builder builder = value.newBuilder();
            // Once its unknown bytes are cleared, the returned DataApplication is empty.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
