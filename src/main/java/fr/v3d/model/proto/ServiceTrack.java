/*
 * Wire message with no declared fields: each tag decode meets is kept as an unknown field, and
 * encode writes those bytes back without change. Equality, hashing and the Builder operate only on
 * that ByteString, so a value decoded, copied through newBuilder and build, and encoded again
 * gives the bytes it was read from.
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
 * The KPI's service_track part (Kpi tag 68). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class ServiceTrack extends Message<ServiceTrack, ServiceTrack.Builder> {
    /**
     * Codec supplied to the Message base by each constructor; every encode, decode, size and
     * redact call for ServiceTrack goes through it.
     */
    public static final ProtoAdapter<ServiceTrack> ADAPTER = new ProtoAdapter_ServiceTrack();

    private static final long serialVersionUID = 0L;

    public ServiceTrack() {
        // Passes ByteString.EMPTY, so this instance encodes to a zero-length body.
        this(ByteString.EMPTY);
    }

    public ServiceTrack(ByteString unknownFields) {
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
        if (!(other instanceof ServiceTrack)) return false;
        return unknownFields().equals(((ServiceTrack) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // The hash is cached in super.hashCode, where 0 marks it as not computed, so an actual
        // hash of 0 gets recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ServiceTrack{}";
    }

    public static final class Builder extends Message.Builder<ServiceTrack, Builder> {
        @Override
        public ServiceTrack build() {
            return new ServiceTrack(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ServiceTrack extends ProtoAdapter<ServiceTrack> {
        ProtoAdapter_ServiceTrack() {
            super(FieldEncoding.LENGTH_DELIMITED, ServiceTrack.class);
        }

        @Override
        public int encodedSize(ServiceTrack value) {
            // Gives only the body length; for a LENGTH_DELIMITED type, encodedSizeWithTag puts the
            // tag and length prefix around it.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ServiceTrack value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ServiceTrack decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A return of -1 from nextTag marks the end of this message, so the loop exits and
            // endMessage receives the token from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field is read raw by its wire type and appended under its tag, so a tag
                // seen twice is kept twice and no data is lost.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ServiceTrack redact(ServiceTrack value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields gives an empty message equal to new ServiceTrack().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
