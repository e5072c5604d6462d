/*
 * Holds a KPI part with no declared fields, kept only as the bytes of its unknown fields. Decoding
 * reads each tag into the Builder as an unknown field, and encoding copies those bytes straight
 * out. Because of this, values equal in bytes are equal objects, and a decode followed by an
 * encode reproduces the input.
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
 * The KPI's web part (Kpi tag 28). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Web extends Message<Web, Web.Builder> {
    public static final ProtoAdapter<Web> ADAPTER = new ProtoAdapter_Web();

    private static final long serialVersionUID = 0L;

    public Web() {
        // An empty Web has zero encoded size and equals any other empty Web.
        this(ByteString.EMPTY);
    }

    public Web(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the unknown fields into the builder makes newBuilder().build() equal to this
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Web)) return false;
        // Two Web values are equal only when their unknown-field bytes match exactly, order
        // included.
        return unknownFields().equals(((Web) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // A cached 0 means not computed yet, so a real hash of 0 is recomputed on every call.
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Web{}";
    }

    public static final class Builder extends Message.Builder<Web, Builder> {
        @Override
        public Web build() {
            return new Web(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Web extends ProtoAdapter<Web> {
        ProtoAdapter_Web() {
            // LENGTH_DELIMITED makes an enclosing message write this part with a byte-length
            // prefix taken from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, Web.class);
        }

        @Override
        public int encodedSize(Web value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Web value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Web decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Peeking the encoding first lets the matching raw adapter read the value, so
                // unknown fields of any wire type are kept.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Web redact(Web value) {
            Builder builder = value.newBuilder();
            // Redaction drops every unknown field, so the result is an empty Web.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
