package fr.v3d.model.proto.agent;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class GetTicket extends GeneratedMessageLite implements GetTicketOrBuilder {
    static {
        GetTicket getTicket = new GetTicket();
        DEFAULT_INSTANCE = getTicket;
        GeneratedMessageLite.registerDefaultInstance(GetTicket.class, getTicket);
    }

    private GetTicket() {
    }

    private void clearDqaId() {
        this.dqaId_ = getDefaultInstance().getDqaId();
    }

    private void clearTimestamp() {
        this.timestamp_ = null;
    }

    public static GetTicket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeTimestamp(Int32Value int32Value) {
        int32Value.getClass();
        Int32Value int32Value2 = this.timestamp_;
        if (int32Value2 == null || int32Value2 == Int32Value.getDefaultInstance()) {
            this.timestamp_ = int32Value;
        } else {
            this.timestamp_ = (Int32Value) ((Int32Value.Builder) Int32Value.newBuilder(this.timestamp_).mergeFrom(int32Value)).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetTicket parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static GetTicket parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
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

    private void setTimestamp(Int32Value int32Value) {
        int32Value.getClass();
        this.timestamp_ = int32Value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke dynamicMethod, Object arg0, Object arg1) {
        switch (dynamicMethod) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new GetTicket();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\t", new Object[]{"dqaId_", "timestamp_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (GetTicket.class) {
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

    @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
    public String getDqaId() {
        return this.dqaId_;
    }

    @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
    public Int32Value getTimestamp() {
        Int32Value int32Value = this.timestamp_;
        return int32Value == null ? Int32Value.getDefaultInstance() : int32Value;
    }

    @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
    public boolean hasTimestamp() {
        return this.timestamp_ != null;
    }

    public static Builder newBuilder(GetTicket getTicket) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(getTicket);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements GetTicketOrBuilder {
        public Builder clearDqaId() {
            copyOnWrite();
            ((GetTicket) this.instance).clearDqaId();
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((GetTicket) this.instance).clearTimestamp();
            return this;
        }

        @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
        public String getDqaId() {
            return ((GetTicket) this.instance).getDqaId();
        }

        @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
        public ByteString getDqaIdBytes() {
            return ((GetTicket) this.instance).getDqaIdBytes();
        }

        @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
        public Int32Value getTimestamp() {
            return ((GetTicket) this.instance).getTimestamp();
        }

        @Override // fr.v3d.model.proto.agent.GetTicketOrBuilder
        public boolean hasTimestamp() {
            return ((GetTicket) this.instance).hasTimestamp();
        }

        public Builder mergeTimestamp(Int32Value int32Value) {
            copyOnWrite();
            ((GetTicket) this.instance).mergeTimestamp(int32Value);
            return this;
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((GetTicket) this.instance).setDqaId(value);
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((GetTicket) this.instance).setDqaIdBytes(value);
            return this;
        }

        public Builder setTimestamp(Int32Value int32Value) {
            copyOnWrite();
            ((GetTicket) this.instance).setTimestamp(int32Value);
            return this;
        }

        private Builder() {
            super(GetTicket.DEFAULT_INSTANCE);
        }

        public Builder setTimestamp(Int32Value.Builder builder) {
            copyOnWrite();
            ((GetTicket) this.instance).setTimestamp((Int32Value) builder.build());
            return this;
        }
    }

    public static GetTicket parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetTicket parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static GetTicket parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetTicket parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static GetTicket parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static GetTicket parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static GetTicket parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static GetTicket parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetTicket parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static GetTicket parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    private String dqaId_ = "";
    private Int32Value timestamp_;
    private static final GetTicket DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int DQA_ID_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
}
