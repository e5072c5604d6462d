package com.v3d.android.library.mscore.passive_information;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The device's state that the mScore engine asks for during a run (PassiveInformationCallback),
 * each answer one of these protobuf-lite messages, serialized. UdpShooterScenario fills them:
 * field numbers in the order it sets them, each value in its wrapper
 * (StringValue, Int32Value, Int64Value: value = 1).
 */
public final class PassiveInformation {

    private PassiveInformation() {
    }

    public interface StringValueOrBuilder extends MessageLiteOrBuilder {
        String getValue();

        ByteString getValueBytes();
    }

    public static final class StringValue extends GeneratedMessageLite<StringValue, StringValue.Builder> implements StringValueOrBuilder {
        private static final StringValue DEFAULT_INSTANCE;
        private static volatile Parser<StringValue> PARSER = null;
        public static final int VALUE_FIELD_NUMBER = 1;
        private String value_ = "";

        static {
            StringValue instance = new StringValue();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(StringValue.class, instance);
        }

        private StringValue() {
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        static StringValue defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static StringValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static StringValue.Builder newBuilder() {
            return (StringValue.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static StringValue parseFrom(CodedInputStream input) throws IOException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Parser<StringValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setValue(String value) {
            value.getClass();
            this.value_ = value;
        }

        private void setValueBytes(ByteString bytes) {
            AbstractMessageLite.checkByteStringIsUtf8(bytes);
            this.value_ = bytes.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new StringValue();
                case NEW_BUILDER:
                    return new StringValue.Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"value_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<StringValue> parser = PARSER;
                    if (parser == null) {
                        synchronized (StringValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<StringValue>(DEFAULT_INSTANCE);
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

        public static final class Builder extends GeneratedMessageLite.Builder<StringValue, StringValue.Builder> implements StringValueOrBuilder {

            public StringValue.Builder clearValue() {
                copyOnWrite();
                ((StringValue) this.instance).clearValue();
                return this;
            }

            @Override 
            public String getValue() {
                return ((StringValue) this.instance).getValue();
            }

            @Override 
            public ByteString getValueBytes() {
                return ((StringValue) this.instance).getValueBytes();
            }

            public StringValue.Builder setValue(String value) {
                copyOnWrite();
                ((StringValue) this.instance).setValue(value);
                return this;
            }

            public StringValue.Builder setValueBytes(ByteString bytes) {
                copyOnWrite();
                ((StringValue) this.instance).setValueBytes(bytes);
                return this;
            }

            private Builder() {
                super(StringValue.defaultInstance());
            }
        }

        public static StringValue parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static StringValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StringValue parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (StringValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static StringValue parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static StringValue.Builder newBuilder(StringValue prototype) {
            return (StringValue.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static StringValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StringValue parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (StringValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static StringValue parseFrom(InputStream inputStream) throws IOException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static StringValue parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static StringValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StringValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StringValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (StringValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
    }

    /**
     * A wrapped int32: value = 1.
     */
    public static final class Int32Value extends GeneratedMessageLite<Int32Value, Int32Value.Builder> {
        private int value_;

        private Int32Value() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Int32Value, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setValue(int value) {
                copyOnWrite();
                instance.value_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Int32Value();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004",
                            new Object[] {"value_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Int32Value> parser = PARSER;
                    if (parser == null) {
                        synchronized (Int32Value.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<Int32Value>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final Int32Value DEFAULT_INSTANCE;

        static {
            Int32Value defaultInstance = new Int32Value();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Int32Value.class, defaultInstance);
        }

        private static volatile Parser<Int32Value> PARSER;
    }

    /**
     * A wrapped int64: value = 1.
     */
    public static final class Int64Value extends GeneratedMessageLite<Int64Value, Int64Value.Builder> {
        private long value_;

        private Int64Value() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Int64Value, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setValue(long value) {
                copyOnWrite();
                instance.value_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Int64Value();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002",
                            new Object[] {"value_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Int64Value> parser = PARSER;
                    if (parser == null) {
                        synchronized (Int64Value.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<Int64Value>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final Int64Value DEFAULT_INSTANCE;

        static {
            Int64Value defaultInstance = new Int64Value();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Int64Value.class, defaultInstance);
        }

        private static volatile Parser<Int64Value> PARSER;
    }

    /**
     * The CPU load: cpu_load_percentage = 1 (Int32Value).
     */
    public static final class CpuInfo extends GeneratedMessageLite<CpuInfo, CpuInfo.Builder> {
        private Int32Value cpuLoadPercentage_;

        private CpuInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CpuInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCpuLoadPercentage(Int32Value value) {
                value.getClass();
                copyOnWrite();
                instance.cpuLoadPercentage_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CpuInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t",
                            new Object[] {"cpuLoadPercentage_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<CpuInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (CpuInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<CpuInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final CpuInfo DEFAULT_INSTANCE;

        static {
            CpuInfo defaultInstance = new CpuInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(CpuInfo.class, defaultInstance);
        }

        private static volatile Parser<CpuInfo> PARSER;
    }

    /**
     * The traffic since the last ask, in bytes per ms: rx_volume = 1, tx_volume = 2 (Int64Value).
     */
    public static final class DataInfo extends GeneratedMessageLite<DataInfo, DataInfo.Builder> {
        private Int64Value rxVolume_;
        private Int64Value txVolume_;

        private DataInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DataInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setRxVolume(Int64Value value) {
                value.getClass();
                copyOnWrite();
                instance.rxVolume_ = value;
                return this;
            }

            public Builder setTxVolume(Int64Value value) {
                value.getClass();
                copyOnWrite();
                instance.txVolume_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DataInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t",
                            new Object[] {"rxVolume_", "txVolume_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DataInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (DataInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DataInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final DataInfo DEFAULT_INSTANCE;

        static {
            DataInfo defaultInstance = new DataInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(DataInfo.class, defaultInstance);
        }

        private static volatile Parser<DataInfo> PARSER;
    }

    /**
     * The device: manufacturer = 1, model = 2, firmware_version = 3 (StringValue), access_point_type = 4, internet_access_technology = 5 (Int32Value).
     */
    public static final class GlobalInfo extends GeneratedMessageLite<GlobalInfo, GlobalInfo.Builder> {
        private StringValue manufacturer_;
        private StringValue model_;
        private StringValue firmwareVersion_;
        private Int32Value accessPointType_;
        private Int32Value internetAccessTechnology_;

        private GlobalInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GlobalInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setManufacturer(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.manufacturer_ = value;
                return this;
            }

            public Builder setModel(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.model_ = value;
                return this;
            }

            public Builder setFirmwareVersion(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.firmwareVersion_ = value;
                return this;
            }

            public Builder setAccessPointType(Int32Value value) {
                value.getClass();
                copyOnWrite();
                instance.accessPointType_ = value;
                return this;
            }

            public Builder setInternetAccessTechnology(Int32Value value) {
                value.getClass();
                copyOnWrite();
                instance.internetAccessTechnology_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GlobalInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004\t\u0005\t",
                            new Object[] {"manufacturer_", "model_", "firmwareVersion_", "accessPointType_", "internetAccessTechnology_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<GlobalInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (GlobalInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<GlobalInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final GlobalInfo DEFAULT_INSTANCE;

        static {
            GlobalInfo defaultInstance = new GlobalInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(GlobalInfo.class, defaultInstance);
        }

        private static volatile Parser<GlobalInfo> PARSER;
    }

    /**
     * The memory: memory_load = 1 (Int32Value, percent), memory_total = 2, memory_used = 3 (Int64Value, bytes).
     */
    public static final class MemoryInfo extends GeneratedMessageLite<MemoryInfo, MemoryInfo.Builder> {
        private Int32Value memoryLoad_;
        private Int64Value memoryTotal_;
        private Int64Value memoryUsed_;

        private MemoryInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<MemoryInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMemoryLoad(Int32Value value) {
                value.getClass();
                copyOnWrite();
                instance.memoryLoad_ = value;
                return this;
            }

            public Builder setMemoryTotal(Int64Value value) {
                value.getClass();
                copyOnWrite();
                instance.memoryTotal_ = value;
                return this;
            }

            public Builder setMemoryUsed(Int64Value value) {
                value.getClass();
                copyOnWrite();
                instance.memoryUsed_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MemoryInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t",
                            new Object[] {"memoryLoad_", "memoryTotal_", "memoryUsed_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<MemoryInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (MemoryInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<MemoryInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final MemoryInfo DEFAULT_INSTANCE;

        static {
            MemoryInfo defaultInstance = new MemoryInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(MemoryInfo.class, defaultInstance);
        }

        private static volatile Parser<MemoryInfo> PARSER;
    }

    /**
     * The addresses: mac_address = 1, public_ip = 2, private_ip = 3 (StringValue).
     */
    public static final class NetInfo extends GeneratedMessageLite<NetInfo, NetInfo.Builder> {
        private StringValue macAddress_;
        private StringValue publicIp_;
        private StringValue privateIp_;

        private NetInfo() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<NetInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setMacAddress(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.macAddress_ = value;
                return this;
            }

            public Builder setPublicIp(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.publicIp_ = value;
                return this;
            }

            public Builder setPrivateIp(StringValue value) {
                value.getClass();
                copyOnWrite();
                instance.privateIp_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new NetInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t",
                            new Object[] {"macAddress_", "publicIp_", "privateIp_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<NetInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (NetInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<NetInfo>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final NetInfo DEFAULT_INSTANCE;

        static {
            NetInfo defaultInstance = new NetInfo();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(NetInfo.class, defaultInstance);
        }

        private static volatile Parser<NetInfo> PARSER;
    }
}
