package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * The KPI's mscore part (Kpi tag 55). Nothing in the agent sets a field of it: the KPI
 * adapter that fills it stands nowhere, so it declares none; fields written by another
 * writer are kept as unknown fields, compared and written back as read.
 */
public final class Mscore extends Message<Mscore, Mscore.Builder> {
    public static final ProtoAdapter<Mscore> ADAPTER = new ProtoAdapter_Mscore();

    private static final long serialVersionUID = 0L;

    public Mscore() {
        this(ByteString.EMPTY);
    }

    public Mscore(ByteString unknownFields) {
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
        if (!(other instanceof Mscore)) return false;
        return unknownFields().equals(((Mscore) other).unknownFields());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Mscore{}";
    }

    public static final class Builder extends Message.Builder<Mscore, Builder> {
        @Override
        public Mscore build() {
            return new Mscore(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Mscore extends ProtoAdapter<Mscore> {
        ProtoAdapter_Mscore() {
            super(FieldEncoding.LENGTH_DELIMITED, Mscore.class);
        }

        @Override
        public int encodedSize(Mscore value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Mscore value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Mscore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Mscore redact(Mscore value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
