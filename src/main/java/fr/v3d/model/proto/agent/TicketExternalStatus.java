package fr.v3d.model.proto.agent;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TicketExternalStatus extends GeneratedMessageLite implements TicketExternalStatusOrBuilder {
    private static final TicketExternalStatus DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int LABEL_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    private String id_ = "";
    private String label_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder implements TicketExternalStatusOrBuilder {
        private Builder() {
            super(TicketExternalStatus.DEFAULT_INSTANCE);
        }

        public Builder clearId() {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).clearId();
            return this;
        }

        public Builder clearLabel() {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).clearLabel();
            return this;
        }

        @Override
        public String getId() {
            return ((TicketExternalStatus) this.instance).getId();
        }

        @Override
        public ByteString getIdBytes() {
            return ((TicketExternalStatus) this.instance).getIdBytes();
        }

        @Override
        public String getLabel() {
            return ((TicketExternalStatus) this.instance).getLabel();
        }

        @Override
        public ByteString getLabelBytes() {
            return ((TicketExternalStatus) this.instance).getLabelBytes();
        }

        public Builder setId(String value) {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).setId(value);
            return this;
        }

        public Builder setIdBytes(ByteString value) {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).setIdBytes(value);
            return this;
        }

        public Builder setLabel(String value) {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).setLabel(value);
            return this;
        }

        public Builder setLabelBytes(ByteString value) {
            copyOnWrite();
            ((TicketExternalStatus) this.instance).setLabelBytes(value);
            return this;
        }
    }

    static {
        TicketExternalStatus ticketExternalStatus = new TicketExternalStatus();
        DEFAULT_INSTANCE = ticketExternalStatus;
        GeneratedMessageLite.registerDefaultInstance(TicketExternalStatus.class, ticketExternalStatus);
    }

    private TicketExternalStatus() {
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void clearLabel() {
        this.label_ = getDefaultInstance().getLabel();
    }

    public static TicketExternalStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TicketExternalStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static TicketExternalStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setId(String value) {
        value.getClass();
        this.id_ = value;
    }

    private void setIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.id_ = value.toStringUtf8();
    }

    private void setLabel(String value) {
        value.getClass();
        this.label_ = value;
    }

    private void setLabelBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.label_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new TicketExternalStatus();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", new Object[]{"id_", "label_"});
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TicketExternalStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getId() {
        return this.id_;
    }

    @Override
    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    @Override
    public String getLabel() {
        return this.label_;
    }

    @Override
    public ByteString getLabelBytes() {
        return ByteString.copyFromUtf8(this.label_);
    }

    public static Builder newBuilder(TicketExternalStatus ticketExternalStatus) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ticketExternalStatus);
    }

    public static TicketExternalStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TicketExternalStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static TicketExternalStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TicketExternalStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TicketExternalStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TicketExternalStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TicketExternalStatus parseFrom(InputStream inputStream) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static TicketExternalStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TicketExternalStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static TicketExternalStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketExternalStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
