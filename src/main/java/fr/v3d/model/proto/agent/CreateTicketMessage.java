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

public final class CreateTicketMessage extends GeneratedMessageLite implements CreateTicketMessageOrBuilder {
    public static final int CONTENT_FIELD_NUMBER = 4;
    public static final int DQA_ID_FIELD_NUMBER = 1;
    public static final int HASH_FIELD_NUMBER = 6;
    public static final int MESSAGE_ID_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int TICKET_ID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    private static final CreateTicketMessage DEFAULT_INSTANCE = new CreateTicketMessage();
    private String dqaId_ = "";
    private String ticketId_ = "";
    private String messageId_ = "";
    private String content_ = "";
    private int timestamp_;
    private ByteString hash_ = ByteString.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(CreateTicketMessage.class, DEFAULT_INSTANCE);
    }

    private CreateTicketMessage() {
    }

    private void clearContent() {
        this.content_ = getDefaultInstance().getContent();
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

    public static CreateTicketMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CreateTicketMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CreateTicketMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setContent(String value) {
        value.getClass();
        this.content_ = value;
    }

    private void setContentBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.content_ = value.toStringUtf8();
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
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateTicketMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0004\u0006\n", new Object[]{"dqaId_", "ticketId_", "messageId_", "content_", "timestamp_", "hash_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CreateTicketMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public String getContent() {
        return this.content_;
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(this.content_);
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public String getDqaId() {
        return this.dqaId_;
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public ByteString getHash() {
        return this.hash_;
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public String getMessageId() {
        return this.messageId_;
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public ByteString getMessageIdBytes() {
        return ByteString.copyFromUtf8(this.messageId_);
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public String getTicketId() {
        return this.ticketId_;
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public ByteString getTicketIdBytes() {
        return ByteString.copyFromUtf8(this.ticketId_);
    }

    @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
    public int getTimestamp() {
        return this.timestamp_;
    }

    public static Builder newBuilder(CreateTicketMessage createTicketMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(createTicketMessage);
    }

    public static CreateTicketMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static CreateTicketMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static CreateTicketMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateTicketMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateTicketMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static CreateTicketMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static CreateTicketMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CreateTicketMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static CreateTicketMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static CreateTicketMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements CreateTicketMessageOrBuilder {

        public Builder clearContent() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearContent();
            return this;
        }

        public Builder clearDqaId() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearDqaId();
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearHash();
            return this;
        }

        public Builder clearMessageId() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearMessageId();
            return this;
        }

        public Builder clearTicketId() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearTicketId();
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).clearTimestamp();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public String getContent() {
            return ((CreateTicketMessage) this.instance).getContent();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public ByteString getContentBytes() {
            return ((CreateTicketMessage) this.instance).getContentBytes();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public String getDqaId() {
            return ((CreateTicketMessage) this.instance).getDqaId();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public ByteString getDqaIdBytes() {
            return ((CreateTicketMessage) this.instance).getDqaIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public ByteString getHash() {
            return ((CreateTicketMessage) this.instance).getHash();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public String getMessageId() {
            return ((CreateTicketMessage) this.instance).getMessageId();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public ByteString getMessageIdBytes() {
            return ((CreateTicketMessage) this.instance).getMessageIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public String getTicketId() {
            return ((CreateTicketMessage) this.instance).getTicketId();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public ByteString getTicketIdBytes() {
            return ((CreateTicketMessage) this.instance).getTicketIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.CreateTicketMessageOrBuilder
        public int getTimestamp() {
            return ((CreateTicketMessage) this.instance).getTimestamp();
        }

        public Builder setContent(String value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setContent(value);
            return this;
        }

        public Builder setContentBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setContentBytes(value);
            return this;
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setDqaId(value);
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setDqaIdBytes(value);
            return this;
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setHash(value);
            return this;
        }

        public Builder setMessageId(String value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setMessageId(value);
            return this;
        }

        public Builder setMessageIdBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setMessageIdBytes(value);
            return this;
        }

        public Builder setTicketId(String value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTicketId(value);
            return this;
        }

        public Builder setTicketIdBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTicketIdBytes(value);
            return this;
        }

        public Builder setTimestamp(int value) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTimestamp(value);
            return this;
        }

        private Builder() {
            super(CreateTicketMessage.DEFAULT_INSTANCE);
        }
    }
}
