package com.v3d.android.library.mscore.passive_information;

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

public final class PassiveInformation$StringValue extends GeneratedMessageLite<PassiveInformation$StringValue, PassiveInformation$StringValue.Builder> implements StringValueOrBuilder {
    private static final PassiveInformation$StringValue DEFAULT_INSTANCE;
    private static volatile Parser<PassiveInformation$StringValue> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private String value_ = "";

    static {
        PassiveInformation$StringValue instance = new PassiveInformation$StringValue();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(PassiveInformation$StringValue.class, instance);
    }

    private PassiveInformation$StringValue() {
    }

    private void clearValue() {
        this.value_ = getDefaultInstance().getValue();
    }

    static PassiveInformation$StringValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PassiveInformation$StringValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PassiveInformation$StringValue.Builder newBuilder() {
        return (PassiveInformation$StringValue.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PassiveInformation$StringValue parseFrom(CodedInputStream input) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Parser<PassiveInformation$StringValue> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setValue(String str) {
        str.getClass();
        this.value_ = str;
    }

    private void setValueBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.value_ = bytes.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PassiveInformation$StringValue();
            case NEW_BUILDER:
                return new PassiveInformation$StringValue.Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"value_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PassiveInformation$StringValue> parser = PARSER;
                if (parser == null) {
                    synchronized (PassiveInformation$StringValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<PassiveInformation$StringValue>(DEFAULT_INSTANCE);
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

    @Override
    public String getValue() {
        return this.value_;
    }

    @Override
    public ByteString getValueBytes() {
        return ByteString.copyFromUtf8(this.value_);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PassiveInformation$StringValue, PassiveInformation$StringValue.Builder> implements StringValueOrBuilder {

        public PassiveInformation$StringValue.Builder clearValue() {
            copyOnWrite();
            ((PassiveInformation$StringValue) this.instance).clearValue();
            return this;
        }

        @Override 
        public String getValue() {
            return ((PassiveInformation$StringValue) this.instance).getValue();
        }

        @Override 
        public ByteString getValueBytes() {
            return ((PassiveInformation$StringValue) this.instance).getValueBytes();
        }

        public PassiveInformation$StringValue.Builder setValue(String str) {
            copyOnWrite();
            ((PassiveInformation$StringValue) this.instance).setValue(str);
            return this;
        }

        public PassiveInformation$StringValue.Builder setValueBytes(ByteString bytes) {
            copyOnWrite();
            ((PassiveInformation$StringValue) this.instance).setValueBytes(bytes);
            return this;
        }

        private Builder() {
            super(PassiveInformation$StringValue.defaultInstance());
        }
    }

    public static PassiveInformation$StringValue parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static PassiveInformation$StringValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PassiveInformation$StringValue parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PassiveInformation$StringValue parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static PassiveInformation$StringValue.Builder newBuilder(PassiveInformation$StringValue prototype) {
        return (PassiveInformation$StringValue.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PassiveInformation$StringValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PassiveInformation$StringValue parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static PassiveInformation$StringValue parseFrom(InputStream inputStream) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PassiveInformation$StringValue parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static PassiveInformation$StringValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PassiveInformation$StringValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PassiveInformation$StringValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PassiveInformation$StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
}
