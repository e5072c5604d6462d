/*
 * Wire message with no declared fields: decode keeps every incoming tag as an unknown field, and
 * encode and encodedSize give back exactly those bytes. equals, hashCode, newBuilder and build
 * move that one ByteString around, so content survives a decode, copy and re-encode unchanged.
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
 * The KPI's route part (Kpi tag 63). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class Route extends Message<Route, Route.Builder> {
    /**
     * Codec handed to the Message base in every constructor; all encoding, decoding, sizing and
     * redaction of Route use it.
     */
    public static final ProtoAdapter<Route> ADAPTER = new ProtoAdapter_Route();

    private static final long serialVersionUID = 0L;

    public Route() {
        // Uses ByteString.EMPTY, so the result encodes to an empty body.
        this(ByteString.EMPTY);
    }

    public Route(ByteString unknownFields) {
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
        if (!(other instanceof Route)) return false;
        return unknownFields().equals(((Route) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // super.hashCode holds the cached hash, with 0 meaning not yet computed, so a true hash of
        // 0 is recomputed each time.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Route{}";
    }

    public static final class Builder extends Message.Builder<Route, Builder> {
        @Override
        public Route build() {
            return new Route(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Route extends ProtoAdapter<Route> {
        ProtoAdapter_Route() {
            super(FieldEncoding.LENGTH_DELIMITED, Route.class);
        }

        @Override
        public int encodedSize(Route value) {
            // Body bytes only; encodedSizeWithTag adds the tag and length prefix for this
            // LENGTH_DELIMITED type.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Route value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Route decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag gives -1 once this message's bytes are used up, ending the loop before
            // endMessage closes the scope.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Values are read raw according to their wire type and appended under their tag,
                // so duplicates are kept and nothing is dropped.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Route redact(Route value) {
            Builder builder = value.newBuilder();
            // With the unknown fields cleared the result equals new Route().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
