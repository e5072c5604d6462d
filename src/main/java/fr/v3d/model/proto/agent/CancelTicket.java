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

public final class CancelTicket extends GeneratedMessageLite implements CancelTicketOrBuilder {
    public static final int DQA_ID_FIELD_NUMBER = 1;
    public static final int HASH_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    public static final int TICKET_ID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private static final CancelTicket DEFAULT_INSTANCE = new CancelTicket();
    private String dqaId_ = "";
    private String ticketId_ = "";
    private int timestamp_;
    private ByteString hash_ = ByteString.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(CancelTicket.class, DEFAULT_INSTANCE);
    }

    private CancelTicket() {
    }

    private void clearDqaId() {
        this.dqaId_ = getDefaultInstance().getDqaId();
    }

    private void clearHash() {
        this.hash_ = getDefaultInstance().getHash();
    }

    private void clearTicketId() {
        this.ticketId_ = getDefaultInstance().getTicketId();
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    public static CancelTicket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CancelTicket parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CancelTicket parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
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
                return new CancelTicket();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\u0004\u0004\n", new Object[]{"dqaId_", "ticketId_", "timestamp_", "hash_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CancelTicket.class) {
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

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public String getDqaId() {
        return this.dqaId_;
    }

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public ByteString getHash() {
        return this.hash_;
    }

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public String getTicketId() {
        return this.ticketId_;
    }

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public ByteString getTicketIdBytes() {
        return ByteString.copyFromUtf8(this.ticketId_);
    }

    @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
    public int getTimestamp() {
        return this.timestamp_;
    }

    public static Builder newBuilder(CancelTicket cancelTicket) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(cancelTicket);
    }

    public static CancelTicket parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static CancelTicket parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static CancelTicket parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CancelTicket parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CancelTicket parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static CancelTicket parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static CancelTicket parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CancelTicket parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static CancelTicket parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static CancelTicket parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements CancelTicketOrBuilder {

        public Builder clearDqaId() {
            copyOnWrite();
            ((CancelTicket) this.instance).clearDqaId();
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            ((CancelTicket) this.instance).clearHash();
            return this;
        }

        public Builder clearTicketId() {
            copyOnWrite();
            ((CancelTicket) this.instance).clearTicketId();
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((CancelTicket) this.instance).clearTimestamp();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public String getDqaId() {
            return ((CancelTicket) this.instance).getDqaId();
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public ByteString getDqaIdBytes() {
            return ((CancelTicket) this.instance).getDqaIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public ByteString getHash() {
            return ((CancelTicket) this.instance).getHash();
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public String getTicketId() {
            return ((CancelTicket) this.instance).getTicketId();
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public ByteString getTicketIdBytes() {
            return ((CancelTicket) this.instance).getTicketIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.CancelTicketOrBuilder
        public int getTimestamp() {
            return ((CancelTicket) this.instance).getTimestamp();
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setDqaId(value);
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setDqaIdBytes(value);
            return this;
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setHash(value);
            return this;
        }

        public Builder setTicketId(String value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setTicketId(value);
            return this;
        }

        public Builder setTicketIdBytes(ByteString value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setTicketIdBytes(value);
            return this;
        }

        public Builder setTimestamp(int value) {
            copyOnWrite();
            ((CancelTicket) this.instance).setTimestamp(value);
            return this;
        }

        private Builder() {
            super(CancelTicket.DEFAULT_INSTANCE);
        }
    }
}
