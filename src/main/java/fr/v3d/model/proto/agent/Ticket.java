package fr.v3d.model.proto.agent;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Ticket extends GeneratedMessageLite implements TicketOrBuilder {
    static {
        Ticket ticket = new Ticket();
        DEFAULT_INSTANCE = ticket;
        GeneratedMessageLite.registerDefaultInstance(Ticket.class, ticket);
    }

    private Ticket() {
    }

    private void addAllMessages(Iterable<? extends TicketMessage> iterable) {
        ensureMessagesIsMutable();
        AbstractMessageLite.addAll(iterable, this.messages_);
    }

    private void addMessages(TicketMessage ticketMessage) {
        ticketMessage.getClass();
        ensureMessagesIsMutable();
        this.messages_.add(ticketMessage);
    }

    private void clearExternalStatus() {
        this.externalStatus_ = null;
    }

    private void clearLastUpdateTimestamp() {
        this.lastUpdateTimestamp_ = 0;
    }

    private void clearMessages() {
        this.messages_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearTicketId() {
        this.ticketId_ = getDefaultInstance().getTicketId();
    }

    private void ensureMessagesIsMutable() {
        Internal.ProtobufList protoList = this.messages_;
        if (protoList.isModifiable()) {
            return;
        }
        this.messages_ = GeneratedMessageLite.mutableCopy(protoList);
    }

    public static Ticket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeExternalStatus(TicketExternalStatus ticketExternalStatus) {
        ticketExternalStatus.getClass();
        TicketExternalStatus ticketExternalStatus2 = this.externalStatus_;
        if (ticketExternalStatus2 == null || ticketExternalStatus2 == TicketExternalStatus.getDefaultInstance()) {
            this.externalStatus_ = ticketExternalStatus;
        } else {
            this.externalStatus_ = (TicketExternalStatus) ((TicketExternalStatus.Builder) TicketExternalStatus.newBuilder(this.externalStatus_).mergeFrom(ticketExternalStatus)).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Ticket parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Ticket parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeMessages(int index) {
        ensureMessagesIsMutable();
        this.messages_.remove(index);
    }

    private void setExternalStatus(TicketExternalStatus ticketExternalStatus) {
        ticketExternalStatus.getClass();
        this.externalStatus_ = ticketExternalStatus;
    }

    private void setLastUpdateTimestamp(int value) {
        this.lastUpdateTimestamp_ = value;
    }

    private void setMessages(int index, TicketMessage ticketMessage) {
        ticketMessage.getClass();
        ensureMessagesIsMutable();
        this.messages_.set(index, ticketMessage);
    }

    private void setStatus(int value) {
        this.status_ = value;
    }

    private void setTicketId(String value) {
        value.getClass();
        this.ticketId_ = value;
    }

    private void setTicketIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ticketId_ = value.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new Ticket();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0005\0\0\u0001\u0005\u0005\0\u0001\0\u0001\u0208\u0002\u0004\u0003\u0004\u0004\t\u0005\u001b", new Object[]{"ticketId_", "lastUpdateTimestamp_", "status_", "externalStatus_", "messages_", TicketMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Ticket.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public TicketExternalStatus getExternalStatus() {
        TicketExternalStatus ticketExternalStatus = this.externalStatus_;
        return ticketExternalStatus == null ? TicketExternalStatus.getDefaultInstance() : ticketExternalStatus;
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public int getLastUpdateTimestamp() {
        return this.lastUpdateTimestamp_;
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public TicketMessage getMessages(int index) {
        return (TicketMessage) this.messages_.get(index);
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public int getMessagesCount() {
        return this.messages_.size();
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public List<TicketMessage> getMessagesList() {
        return this.messages_;
    }

    public TicketMessageOrBuilder getMessagesOrBuilder(int index) {
        return (TicketMessageOrBuilder) this.messages_.get(index);
    }

    public List<? extends TicketMessageOrBuilder> getMessagesOrBuilderList() {
        return this.messages_;
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public int getStatus() {
        return this.status_;
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public String getTicketId() {
        return this.ticketId_;
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public ByteString getTicketIdBytes() {
        return ByteString.copyFromUtf8(this.ticketId_);
    }

    @Override // fr.v3d.model.proto.agent.TicketOrBuilder
    public boolean hasExternalStatus() {
        return this.externalStatus_ != null;
    }

    public static Builder newBuilder(Ticket ticket) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(ticket);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements TicketOrBuilder {
        public Builder addAllMessages(Iterable<? extends TicketMessage> iterable) {
            copyOnWrite();
            ((Ticket) this.instance).addAllMessages(iterable);
            return this;
        }

        public Builder addMessages(TicketMessage ticketMessage) {
            copyOnWrite();
            ((Ticket) this.instance).addMessages(ticketMessage);
            return this;
        }

        public Builder clearExternalStatus() {
            copyOnWrite();
            ((Ticket) this.instance).clearExternalStatus();
            return this;
        }

        public Builder clearLastUpdateTimestamp() {
            copyOnWrite();
            ((Ticket) this.instance).clearLastUpdateTimestamp();
            return this;
        }

        public Builder clearMessages() {
            copyOnWrite();
            ((Ticket) this.instance).clearMessages();
            return this;
        }

        public Builder clearStatus() {
            copyOnWrite();
            ((Ticket) this.instance).clearStatus();
            return this;
        }

        public Builder clearTicketId() {
            copyOnWrite();
            ((Ticket) this.instance).clearTicketId();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public TicketExternalStatus getExternalStatus() {
            return ((Ticket) this.instance).getExternalStatus();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public int getLastUpdateTimestamp() {
            return ((Ticket) this.instance).getLastUpdateTimestamp();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public TicketMessage getMessages(int index) {
            return ((Ticket) this.instance).getMessages(index);
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public int getMessagesCount() {
            return ((Ticket) this.instance).getMessagesCount();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public List<TicketMessage> getMessagesList() {
            return Collections.unmodifiableList(((Ticket) this.instance).getMessagesList());
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public int getStatus() {
            return ((Ticket) this.instance).getStatus();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public String getTicketId() {
            return ((Ticket) this.instance).getTicketId();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public ByteString getTicketIdBytes() {
            return ((Ticket) this.instance).getTicketIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.TicketOrBuilder
        public boolean hasExternalStatus() {
            return ((Ticket) this.instance).hasExternalStatus();
        }

        public Builder mergeExternalStatus(TicketExternalStatus ticketExternalStatus) {
            copyOnWrite();
            ((Ticket) this.instance).mergeExternalStatus(ticketExternalStatus);
            return this;
        }

        public Builder removeMessages(int index) {
            copyOnWrite();
            ((Ticket) this.instance).removeMessages(index);
            return this;
        }

        public Builder setExternalStatus(TicketExternalStatus ticketExternalStatus) {
            copyOnWrite();
            ((Ticket) this.instance).setExternalStatus(ticketExternalStatus);
            return this;
        }

        public Builder setLastUpdateTimestamp(int value) {
            copyOnWrite();
            ((Ticket) this.instance).setLastUpdateTimestamp(value);
            return this;
        }

        public Builder setMessages(int index, TicketMessage ticketMessage) {
            copyOnWrite();
            ((Ticket) this.instance).setMessages(index, ticketMessage);
            return this;
        }

        public Builder setStatus(int value) {
            copyOnWrite();
            ((Ticket) this.instance).setStatus(value);
            return this;
        }

        public Builder setTicketId(String value) {
            copyOnWrite();
            ((Ticket) this.instance).setTicketId(value);
            return this;
        }

        public Builder setTicketIdBytes(ByteString value) {
            copyOnWrite();
            ((Ticket) this.instance).setTicketIdBytes(value);
            return this;
        }

        private Builder() {
            super(Ticket.DEFAULT_INSTANCE);
        }

        public Builder addMessages(int index, TicketMessage ticketMessage) {
            copyOnWrite();
            ((Ticket) this.instance).addMessages(index, ticketMessage);
            return this;
        }

        public Builder setExternalStatus(TicketExternalStatus.Builder builder) {
            copyOnWrite();
            ((Ticket) this.instance).setExternalStatus((TicketExternalStatus) builder.build());
            return this;
        }

        public Builder setMessages(int index, TicketMessage.Builder builder) {
            copyOnWrite();
            ((Ticket) this.instance).setMessages(index, (TicketMessage) builder.build());
            return this;
        }

        public Builder addMessages(TicketMessage.Builder builder) {
            copyOnWrite();
            ((Ticket) this.instance).addMessages((TicketMessage) builder.build());
            return this;
        }

        public Builder addMessages(int index, TicketMessage.Builder builder) {
            copyOnWrite();
            ((Ticket) this.instance).addMessages(index, (TicketMessage) builder.build());
            return this;
        }
    }

    private void addMessages(int index, TicketMessage ticketMessage) {
        ticketMessage.getClass();
        ensureMessagesIsMutable();
        this.messages_.add(index, ticketMessage);
    }

    public static Ticket parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Ticket parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Ticket parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Ticket parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Ticket parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Ticket parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Ticket parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Ticket parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Ticket parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Ticket parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    private TicketExternalStatus externalStatus_;
    private Internal.ProtobufList messages_ = GeneratedMessageLite.emptyProtobufList();
    private int status_;
    private String ticketId_ = "";
    private int lastUpdateTimestamp_;
    private static final Ticket DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int TICKET_ID_FIELD_NUMBER = 1;
    public static final int LAST_UPDATE_TIMESTAMP_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int EXTERNAL_STATUS_FIELD_NUMBER = 4;
    public static final int MESSAGES_FIELD_NUMBER = 5;
}
