/*
 * Keeps only the unknown-field buffer inherited from Message, since no field is declared here. The
 * adapter's decode gathers every tag into a Builder, whose build() hands the bytes to the
 * constructor, and encode writes them back as read. newBuilder() copies the buffer into a new
 * Builder, so an unmodified rebuild equals the original instance.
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
 * The KPI's home_gateway part (Kpi tag 60). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class HomeGateway extends Message<HomeGateway, HomeGateway.Builder> {
    public static final ProtoAdapter<HomeGateway> ADAPTER = new ProtoAdapter_HomeGateway();

    private static final long serialVersionUID = 0L;

    public HomeGateway() {
        this(ByteString.EMPTY);
    }

    public HomeGateway(ByteString unknownFields) {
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
        if (!(other instanceof HomeGateway)) return false;
        return unknownFields().equals(((HomeGateway) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // 0 in Message's cached hashCode means not yet computed; the buffer's hash is stored there
        // on first call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Unknown bytes are omitted, so two unequal instances print the same.
        return "HomeGateway{}";
    }

    public static final class Builder extends Message.Builder<HomeGateway, Builder> {
        @Override
        public HomeGateway build() {
            return new HomeGateway(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HomeGateway extends ProtoAdapter<HomeGateway> {
        ProtoAdapter_HomeGateway() {
            super(FieldEncoding.LENGTH_DELIMITED, HomeGateway.class);
        }

        @Override
        public int encodedSize(HomeGateway value) {
            // Only the body is counted; the tag and length prefix come from the enclosing writer,
            // since the adapter is LENGTH_DELIMITED.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HomeGateway value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HomeGateway decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage reads the length prefix and limits reading to the body, so nextTag
            // returns -1 at its end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field is read raw by its wire type and appended, preserving repeated tags
                // and their order.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HomeGateway redact(HomeGateway value) {
            Builder builder = value.newBuilder();
            // Clearing the buffer leaves an instance equal to new HomeGateway().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
