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

public final class AckMessage extends GeneratedMessageLite<AckMessage, AckMessage.Builder> implements AckMessageOrBuilder {
    public static final int DQA_ID_FIELD_NUMBER = 1;
    public static final int HASH_FIELD_NUMBER = 5;
    public static final int MESSAGE_ID_FIELD_NUMBER = 3;
    private static volatile Parser<AckMessage> PARSER = null;
    public static final int TICKET_ID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    private String dqaId_ = "";
    private String ticketId_ = "";
    private String messageId_ = "";
    private int timestamp_;
    private ByteString hash_ = ByteString.EMPTY;
    private static final AckMessage DEFAULT_INSTANCE = new AckMessage();

    static {
        GeneratedMessageLite.registerDefaultInstance(AckMessage.class, DEFAULT_INSTANCE);
    }

    private AckMessage() {
    }

    private void clearDqaId() {
        this.dqaId_ = getDefaultInstance().getDqaId();
    }

    private void clearHash() {
        this.hash_ = getDefaultInstance().getHash();
    }

    private void clearMessageId() {
        this.messageId_ = getDefaultInstance().getMessageId();
    }

    private void clearTicketId() {
        this.ticketId_ = getDefaultInstance().getTicketId();
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    public static AckMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static AckMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AckMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<AckMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDqaId(String value) {
        value.getClass();
        this.dqaId_ = value;
    }

    private void setDqaIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dqaId_ = value.toStringUtf8();
    }

    private void setHash(ByteString value) {
        value.getClass();
        this.hash_ = value;
    }

    private void setMessageId(String value) {
        value.getClass();
        this.messageId_ = value;
    }

    private void setMessageIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.messageId_ = value.toStringUtf8();
    }

    private void setTicketId(String value) {
        value.getClass();
        this.ticketId_ = value;
    }

    private void setTicketIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ticketId_ = value.toStringUtf8();
    }

    private void setTimestamp(int value) {
        this.timestamp_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AckMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"dqaId_", "ticketId_", "messageId_", "timestamp_", "hash_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\u0004\u0005\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AckMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (AckMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public String getDqaId() {
        return this.dqaId_;
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public ByteString getHash() {
        return this.hash_;
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public String getMessageId() {
        return this.messageId_;
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public ByteString getMessageIdBytes() {
        return ByteString.copyFromUtf8(this.messageId_);
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public String getTicketId() {
        return this.ticketId_;
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public ByteString getTicketIdBytes() {
        return ByteString.copyFromUtf8(this.ticketId_);
    }

    @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
    public int getTimestamp() {
        return this.timestamp_;
    }

    public static Builder newBuilder(AckMessage prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static AckMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AckMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AckMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AckMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AckMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AckMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AckMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AckMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AckMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AckMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AckMessage, Builder> implements AckMessageOrBuilder {
        private Builder() {
            super(AckMessage.DEFAULT_INSTANCE);
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public String getDqaId() {
            return ((AckMessage) this.instance).getDqaId();
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public ByteString getDqaIdBytes() {
            return ((AckMessage) this.instance).getDqaIdBytes();
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((AckMessage) this.instance).setDqaId(value);
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((AckMessage) this.instance).setDqaIdBytes(value);
            return this;
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public String getTicketId() {
            return ((AckMessage) this.instance).getTicketId();
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public ByteString getTicketIdBytes() {
            return ((AckMessage) this.instance).getTicketIdBytes();
        }

        public Builder setTicketId(String value) {
            copyOnWrite();
            ((AckMessage) this.instance).setTicketId(value);
            return this;
        }

        public Builder setTicketIdBytes(ByteString value) {
            copyOnWrite();
            ((AckMessage) this.instance).setTicketIdBytes(value);
            return this;
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public String getMessageId() {
            return ((AckMessage) this.instance).getMessageId();
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public ByteString getMessageIdBytes() {
            return ((AckMessage) this.instance).getMessageIdBytes();
        }

        public Builder setMessageId(String value) {
            copyOnWrite();
            ((AckMessage) this.instance).setMessageId(value);
            return this;
        }

        public Builder setMessageIdBytes(ByteString value) {
            copyOnWrite();
            ((AckMessage) this.instance).setMessageIdBytes(value);
            return this;
        }

        public Builder clearMessageId() {
            copyOnWrite();
            ((AckMessage) this.instance).clearMessageId();
            return this;
        }

        public Builder clearTicketId() {
            copyOnWrite();
            ((AckMessage) this.instance).clearTicketId();
            return this;
        }

        public Builder clearDqaId() {
            copyOnWrite();
            ((AckMessage) this.instance).clearDqaId();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public int getTimestamp() {
            return ((AckMessage) this.instance).getTimestamp();
        }

        public Builder setTimestamp(int value) {
            copyOnWrite();
            ((AckMessage) this.instance).setTimestamp(value);
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((AckMessage) this.instance).clearTimestamp();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.AckMessageOrBuilder
        public ByteString getHash() {
            return ((AckMessage) this.instance).getHash();
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            ((AckMessage) this.instance).setHash(value);
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            ((AckMessage) this.instance).clearHash();
            return this;
        }
    }
}
