/*
 * Holds a message with no declared field, so its whole content is the unknown-field buffer kept by
 * Message. ADAPTER's decode passes every tag it meets into a Builder, whose build() hands the
 * collected bytes to the constructor, and encode writes those bytes back unchanged. newBuilder()
 * seeds a Builder with the same buffer, so rebuilding without changes yields an equal instance.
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
 * The KPI's device_information part (Kpi tag 61). It declares no field, and nothing in the agent sets one:
 * fields written by another writer are kept as unknown fields, compared and written back
 * as read.
 */
public final class DeviceInformation extends Message<DeviceInformation, DeviceInformation.Builder> {
    public static final ProtoAdapter<DeviceInformation> ADAPTER = new ProtoAdapter_DeviceInformation();

    private static final long serialVersionUID = 0L;

    public DeviceInformation() {
        this(ByteString.EMPTY);
    }

    public DeviceInformation(ByteString unknownFields) {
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
        if (!(other instanceof DeviceInformation)) return false;
        return unknownFields().equals(((DeviceInformation) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Caches the hash in Message's hashCode field, where 0 means not yet computed, so a buffer
        // hashing to 0 is rehashed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fixed text that leaves out the unknown bytes, so two unequal instances print alike.
        return "DeviceInformation{}";
    }

    public static final class Builder extends Message.Builder<DeviceInformation, Builder> {
        @Override
        public DeviceInformation build() {
            return new DeviceInformation(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeviceInformation extends ProtoAdapter<DeviceInformation> {
        ProtoAdapter_DeviceInformation() {
            super(FieldEncoding.LENGTH_DELIMITED, DeviceInformation.class);
        }

        @Override
        public int encodedSize(DeviceInformation value) {
            // Body size only: the enclosing writer adds the tag and length prefix because the
            // adapter is LENGTH_DELIMITED, and an empty buffer gives 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeviceInformation value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceInformation decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage reads the length prefix and limits reading to the body; nextTag returns
            // -1 at that limit, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field is read raw by its wire type and appended, so repeated tags and their
                // order survive a decode and encode round trip.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DeviceInformation redact(DeviceInformation value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
