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

    private void setContent(String str) {
        str.getClass();
        this.content_ = str;
    }

    private void setContentBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.content_ = byteString.toStringUtf8();
    }

    private void setDqaId(String str) {
        str.getClass();
        this.dqaId_ = str;
    }

    private void setDqaIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.dqaId_ = byteString.toStringUtf8();
    }

    private void setHash(ByteString byteString) {
        byteString.getClass();
        this.hash_ = byteString;
    }

    private void setMessageId(String str) {
        str.getClass();
        this.messageId_ = str;
    }

    private void setMessageIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.messageId_ = byteString.toStringUtf8();
    }

    private void setTicketId(String str) {
        str.getClass();
        this.ticketId_ = str;
    }

    private void setTicketIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ticketId_ = byteString.toStringUtf8();
    }

    private void setTimestamp(int i) {
        this.timestamp_ = i;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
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

    public static CreateTicketMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static CreateTicketMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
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

        public Builder setContent(String str) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setContent(str);
            return this;
        }

        public Builder setContentBytes(ByteString byteString) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setContentBytes(byteString);
            return this;
        }

        public Builder setDqaId(String str) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setDqaId(str);
            return this;
        }

        public Builder setDqaIdBytes(ByteString byteString) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setDqaIdBytes(byteString);
            return this;
        }

        public Builder setHash(ByteString byteString) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setHash(byteString);
            return this;
        }

        public Builder setMessageId(String str) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setMessageId(str);
            return this;
        }

        public Builder setMessageIdBytes(ByteString byteString) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setMessageIdBytes(byteString);
            return this;
        }

        public Builder setTicketId(String str) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTicketId(str);
            return this;
        }

        public Builder setTicketIdBytes(ByteString byteString) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTicketIdBytes(byteString);
            return this;
        }

        public Builder setTimestamp(int i) {
            copyOnWrite();
            ((CreateTicketMessage) this.instance).setTimestamp(i);
            return this;
        }

        private Builder() {
            super(CreateTicketMessage.DEFAULT_INSTANCE);
        }
    }
}
