/*
 * Keeps a message body as raw bytes and nothing else. The adapter's decode reads fields until the
 * message ends and adds each one to a Builder as an unknown field, and build() wraps them in a
 * Data. encode writes the same bytes back, and encodedSize reports their length. equals and
 * hashCode depend on these bytes only, and redact drops them.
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
 * The KPI's data part (Kpi tag 27). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Data extends Message<Data, Data.Builder> {
    /**
     * One adapter for all instances, handed to Message by the constructor below.
     */
    public static final ProtoAdapter<Data> ADAPTER = new ProtoAdapter_Data();

    private static final long serialVersionUID = 0L;

    /**
     * An empty Data, equal to every Data without unknown bytes.
     */
    public Data() {
        this(ByteString.EMPTY);
    }

    /**
     * The no-arg constructor and Builder.build both come here, so ADAPTER is always attached.
     */
    public Data(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the bytes over lets build() give back an equal Data.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Data)) return false;
        // Without declared fields, the unknown bytes decide equality.
        return unknownFields().equals(((Data) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a genuine 0
        // is recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The unknown bytes are not shown in this text.
        return "Data{}";
    }

    public static final class Builder extends Message.Builder<Data, Builder> {
        @Override
        public Data build() {
            return new Data(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Data extends ProtoAdapter<Data> {
        ProtoAdapter_Data() {
            // LENGTH_DELIMITED makes an enclosing message write this one after its byte count.
            super(FieldEncoding.LENGTH_DELIMITED, Data.class);
        }

        @Override
        public int encodedSize(Data value) {
            // Must equal encode's output, because the enclosing length prefix depends on it; for
            // example, 9 unknown bytes give 9.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Data value) throws IOException {
            // The stored bytes are written back as read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Data decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go to endMessage after the loop so that reading leaves this nested
            // message correctly.
            long token = reader.beginMessage();
            // nextTag gives -1 at this message's end.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Peeking the wire type lets the raw adapter consume exactly one value, which is
                // kept whole.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the bounds opened by beginMessage.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Data redact(Data value) {
            Builder builder = value.newBuilder();
            // Clearing the bytes leaves an empty Data.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
