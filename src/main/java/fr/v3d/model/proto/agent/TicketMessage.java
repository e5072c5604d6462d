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

public final class TicketMessage extends GeneratedMessageLite implements TicketMessageOrBuilder {
    public static final int CONTENT_FIELD_NUMBER = 2;
    public static final int CREATION_TIMESTAMP_FIELD_NUMBER = 3;
    private static final TicketMessage DEFAULT_INSTANCE;
    public static final int MESSAGE_ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private String content_ = "";
    private int creationTimestamp_;
    private String messageId_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder implements TicketMessageOrBuilder {
        private Builder() {
            super(TicketMessage.DEFAULT_INSTANCE);
        }

        public Builder clearContent() {
            copyOnWrite();
            ((TicketMessage) this.instance).clearContent();
            return this;
        }

        public Builder clearCreationTimestamp() {
            copyOnWrite();
            ((TicketMessage) this.instance).clearCreationTimestamp();
            return this;
        }

        public Builder clearMessageId() {
            copyOnWrite();
            ((TicketMessage) this.instance).clearMessageId();
            return this;
        }

        @Override
        public String getContent() {
            return ((TicketMessage) this.instance).getContent();
        }

        @Override
        public ByteString getContentBytes() {
            return ((TicketMessage) this.instance).getContentBytes();
        }

        @Override
        public int getCreationTimestamp() {
            return ((TicketMessage) this.instance).getCreationTimestamp();
        }

        @Override
        public String getMessageId() {
            return ((TicketMessage) this.instance).getMessageId();
        }

        @Override
        public ByteString getMessageIdBytes() {
            return ((TicketMessage) this.instance).getMessageIdBytes();
        }

        public Builder setContent(String value) {
            copyOnWrite();
            ((TicketMessage) this.instance).setContent(value);
            return this;
        }

        public Builder setContentBytes(ByteString value) {
            copyOnWrite();
            ((TicketMessage) this.instance).setContentBytes(value);
            return this;
        }

        public Builder setCreationTimestamp(int value) {
            copyOnWrite();
            ((TicketMessage) this.instance).setCreationTimestamp(value);
            return this;
        }

        public Builder setMessageId(String value) {
            copyOnWrite();
            ((TicketMessage) this.instance).setMessageId(value);
            return this;
        }

        public Builder setMessageIdBytes(ByteString value) {
            copyOnWrite();
            ((TicketMessage) this.instance).setMessageIdBytes(value);
            return this;
        }
    }

    static {
        TicketMessage ticketMessage = new TicketMessage();
        DEFAULT_INSTANCE = ticketMessage;
        GeneratedMessageLite.registerDefaultInstance(TicketMessage.class, ticketMessage);
    }

    private TicketMessage() {
    }

    private void clearContent() {
        this.content_ = getDefaultInstance().getContent();
    }

    private void clearCreationTimestamp() {
        this.creationTimestamp_ = 0;
    }

    private void clearMessageId() {
        this.messageId_ = getDefaultInstance().getMessageId();
    }

    public static TicketMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TicketMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static TicketMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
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

    private void setCreationTimestamp(int value) {
        this.creationTimestamp_ = value;
    }

    private void setMessageId(String value) {
        value.getClass();
        this.messageId_ = value;
    }

    private void setMessageIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.messageId_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new TicketMessage();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004", new Object[]{"messageId_", "content_", "creationTimestamp_"});
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TicketMessage.class) {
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
    public String getContent() {
        return this.content_;
    }

    @Override
    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(this.content_);
    }

    @Override
    public int getCreationTimestamp() {
        return this.creationTimestamp_;
    }

    @Override
    public String getMessageId() {
        return this.messageId_;
    }

    @Override
    public ByteString getMessageIdBytes() {
        return ByteString.copyFromUtf8(this.messageId_);
    }

    public static Builder newBuilder(TicketMessage ticketMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ticketMessage);
    }

    public static TicketMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TicketMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static TicketMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TicketMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TicketMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static TicketMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TicketMessage parseFrom(InputStream inputStream) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static TicketMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static TicketMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static TicketMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (TicketMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
