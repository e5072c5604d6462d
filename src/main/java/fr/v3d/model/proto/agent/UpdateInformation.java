package fr.v3d.model.proto.agent;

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

public final class UpdateInformation extends GeneratedMessageLite
        implements UpdateInformationOrBuilder {
    public static final int DQA_ID_FIELD_NUMBER = 1;
    private static final UpdateInformation DEFAULT_INSTANCE;
    public static final int HASH_FIELD_NUMBER = 3;
    public static final int INFORMATION_DOUBLE_FIELD_NUMBER = 6;
    public static final int INFORMATION_INT_FIELD_NUMBER = 5;
    public static final int INFORMATION_STRING_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private String dqaId_ = "";
    private ByteString hash_;
    private Internal.ProtobufList informationDouble_;
    private Internal.ProtobufList informationInt_;
    private Internal.ProtobufList informationString_;
    private int timestamp_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder
            implements UpdateInformationOrBuilder {
        public Builder addAllInformationDouble(Iterable<? extends InformationDouble> values) {
            copyOnWrite();
            ((UpdateInformation) instance).addAllInformationDouble(values);
            return this;
        }

        public Builder addAllInformationInt(Iterable<? extends InformationInt> values) {
            copyOnWrite();
            ((UpdateInformation) instance).addAllInformationInt(values);
            return this;
        }

        public Builder addAllInformationString(Iterable<? extends InformationString> values) {
            copyOnWrite();
            ((UpdateInformation) instance).addAllInformationString(values);
            return this;
        }

        public Builder addInformationDouble(int index, InformationDouble value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationDouble(index, value);
            return this;
        }

        public Builder addInformationDouble(InformationDouble value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationDouble(value);
            return this;
        }

        public Builder addInformationInt(int index, InformationInt value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationInt(index, value);
            return this;
        }

        public Builder addInformationInt(InformationInt value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationInt(value);
            return this;
        }

        public Builder addInformationString(int index, InformationString value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationString(index, value);
            return this;
        }

        public Builder addInformationString(InformationString value) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationString(value);
            return this;
        }

        public Builder clearDqaId() {
            copyOnWrite();
            ((UpdateInformation) instance).clearDqaId();
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            ((UpdateInformation) instance).clearHash();
            return this;
        }

        public Builder clearInformationDouble() {
            copyOnWrite();
            ((UpdateInformation) instance).clearInformationDouble();
            return this;
        }

        public Builder clearInformationInt() {
            copyOnWrite();
            ((UpdateInformation) instance).clearInformationInt();
            return this;
        }

        public Builder clearInformationString() {
            copyOnWrite();
            ((UpdateInformation) instance).clearInformationString();
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((UpdateInformation) instance).clearTimestamp();
            return this;
        }

        @Override
        public String getDqaId() {
            return ((UpdateInformation) instance).getDqaId();
        }

        @Override
        public ByteString getDqaIdBytes() {
            return ((UpdateInformation) instance).getDqaIdBytes();
        }

        @Override
        public ByteString getHash() {
            return ((UpdateInformation) instance).getHash();
        }

        @Override
        public InformationDouble getInformationDouble(int index) {
            return ((UpdateInformation) instance).getInformationDouble(index);
        }

        @Override
        public int getInformationDoubleCount() {
            return ((UpdateInformation) instance).getInformationDoubleCount();
        }

        @Override
        public List<InformationDouble> getInformationDoubleList() {
            return Collections.unmodifiableList(((UpdateInformation) instance).getInformationDoubleList());
        }

        @Override
        public InformationInt getInformationInt(int index) {
            return ((UpdateInformation) instance).getInformationInt(index);
        }

        @Override
        public int getInformationIntCount() {
            return ((UpdateInformation) instance).getInformationIntCount();
        }

        @Override
        public List<InformationInt> getInformationIntList() {
            return Collections.unmodifiableList(((UpdateInformation) instance).getInformationIntList());
        }

        @Override
        public InformationString getInformationString(int index) {
            return ((UpdateInformation) instance).getInformationString(index);
        }

        @Override
        public int getInformationStringCount() {
            return ((UpdateInformation) instance).getInformationStringCount();
        }

        @Override
        public List<InformationString> getInformationStringList() {
            return Collections.unmodifiableList(((UpdateInformation) instance).getInformationStringList());
        }

        @Override
        public int getTimestamp() {
            return ((UpdateInformation) instance).getTimestamp();
        }

        public Builder removeInformationDouble(int index) {
            copyOnWrite();
            ((UpdateInformation) instance).removeInformationDouble(index);
            return this;
        }

        public Builder removeInformationInt(int index) {
            copyOnWrite();
            ((UpdateInformation) instance).removeInformationInt(index);
            return this;
        }

        public Builder removeInformationString(int index) {
            copyOnWrite();
            ((UpdateInformation) instance).removeInformationString(index);
            return this;
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((UpdateInformation) instance).setDqaId(value);
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((UpdateInformation) instance).setDqaIdBytes(value);
            return this;
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            ((UpdateInformation) instance).setHash(value);
            return this;
        }

        public Builder setInformationDouble(int index, InformationDouble value) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationDouble(index, value);
            return this;
        }

        public Builder setInformationInt(int index, InformationInt value) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationInt(index, value);
            return this;
        }

        public Builder setInformationString(int index, InformationString value) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationString(index, value);
            return this;
        }

        public Builder setTimestamp(int value) {
            copyOnWrite();
            ((UpdateInformation) instance).setTimestamp(value);
            return this;
        }

        private Builder() {
            super(UpdateInformation.DEFAULT_INSTANCE);
        }

        public Builder addInformationDouble(int index, InformationDouble.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationDouble(index, (InformationDouble) builderForValue.build());
            return this;
        }

        public Builder addInformationInt(int index, InformationInt.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationInt(index, (InformationInt) builderForValue.build());
            return this;
        }

        public Builder addInformationString(int index, InformationString.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationString(index, (InformationString) builderForValue.build());
            return this;
        }

        public Builder setInformationDouble(int index, InformationDouble.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationDouble(index, (InformationDouble) builderForValue.build());
            return this;
        }

        public Builder setInformationInt(int index, InformationInt.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationInt(index, (InformationInt) builderForValue.build());
            return this;
        }

        public Builder setInformationString(int index, InformationString.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).setInformationString(index, (InformationString) builderForValue.build());
            return this;
        }

        public Builder addInformationDouble(InformationDouble.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationDouble((InformationDouble) builderForValue.build());
            return this;
        }

        public Builder addInformationInt(InformationInt.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationInt((InformationInt) builderForValue.build());
            return this;
        }

        public Builder addInformationString(InformationString.Builder builderForValue) {
            copyOnWrite();
            ((UpdateInformation) instance).addInformationString((InformationString) builderForValue.build());
            return this;
        }
    }

    static {
        UpdateInformation agentUpdateInformation = new UpdateInformation();
        DEFAULT_INSTANCE = agentUpdateInformation;
        GeneratedMessageLite.registerDefaultInstance(UpdateInformation.class, agentUpdateInformation);
    }

    private UpdateInformation() {
        ByteString emptyHash = ByteString.EMPTY;
        this.hash_ = emptyHash;
        this.informationString_ = emptyProtobufList();
        this.informationInt_ = emptyProtobufList();
        this.informationDouble_ = emptyProtobufList();
    }

    private void addAllInformationDouble(Iterable<? extends InformationDouble> iterable) {
        ensureInformationDoubleIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.informationDouble_);
    }

    private void addAllInformationInt(Iterable<? extends InformationInt> iterable) {
        ensureInformationIntIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.informationInt_);
    }

    private void addAllInformationString(Iterable<? extends InformationString> iterable) {
        ensureInformationStringIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.informationString_);
    }

    private void addInformationDouble(InformationDouble informationDouble) {
        informationDouble.getClass();
        ensureInformationDoubleIsMutable();
        this.informationDouble_.add(informationDouble);
    }

    private void addInformationInt(InformationInt informationInt) {
        informationInt.getClass();
        ensureInformationIntIsMutable();
        this.informationInt_.add(informationInt);
    }

    private void addInformationString(InformationString informationString) {
        informationString.getClass();
        ensureInformationStringIsMutable();
        this.informationString_.add(informationString);
    }

    private void clearDqaId() {
        this.dqaId_ = getDefaultInstance().getDqaId();
    }

    private void clearHash() {
        this.hash_ = getDefaultInstance().getHash();
    }

    private void clearInformationDouble() {
        this.informationDouble_ = emptyProtobufList();
    }

    private void clearInformationInt() {
        this.informationInt_ = emptyProtobufList();
    }

    private void clearInformationString() {
        this.informationString_ = emptyProtobufList();
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    private void ensureInformationDoubleIsMutable() {
        Internal.ProtobufList list = this.informationDouble_;
        if (!list.isModifiable()) {
            this.informationDouble_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureInformationIntIsMutable() {
        Internal.ProtobufList list = this.informationInt_;
        if (!list.isModifiable()) {
            this.informationInt_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureInformationStringIsMutable() {
        Internal.ProtobufList list = this.informationString_;
        if (!list.isModifiable()) {
            this.informationString_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static UpdateInformation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UpdateInformation parseDelimitedFrom(InputStream input) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdateInformation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeInformationDouble(int index) {
        ensureInformationDoubleIsMutable();
        this.informationDouble_.remove(index);
    }

    private void removeInformationInt(int index) {
        ensureInformationIntIsMutable();
        this.informationInt_.remove(index);
    }

    private void removeInformationString(int index) {
        ensureInformationStringIsMutable();
        this.informationString_.remove(index);
    }

    private void setDqaId(String value) {
        value.getClass();
        this.dqaId_ = value;
    }

    private void setDqaIdBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dqaId_ = value.toStringUtf8();
    }

    private void setHash(ByteString value) {
        value.getClass();
        this.hash_ = value;
    }

    private void setInformationDouble(int index, InformationDouble informationDouble) {
        informationDouble.getClass();
        ensureInformationDoubleIsMutable();
        this.informationDouble_.set(index, informationDouble);
    }

    private void setInformationInt(int index, InformationInt informationInt) {
        informationInt.getClass();
        ensureInformationIntIsMutable();
        this.informationInt_.set(index, informationInt);
    }

    private void setInformationString(int index, InformationString informationString) {
        informationString.getClass();
        ensureInformationStringIsMutable();
        this.informationString_.set(index, informationString);
    }

    private void setTimestamp(int value) {
        this.timestamp_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UpdateInformation();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0003\u0000\u0001\u0208\u0002\u0004\u0003\n\u0004\u001b\u0005\u001b\u0006\u001b", new Object[]{"dqaId_", "timestamp_", "hash_", "informationString_", InformationString.class, "informationInt_", InformationInt.class, "informationDouble_", InformationDouble.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily create the shared parser with double-checked locking
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (UpdateInformation.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getDqaId() {
        return this.dqaId_;
    }

    @Override
    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    @Override
    public ByteString getHash() {
        return this.hash_;
    }

    @Override
    public InformationDouble getInformationDouble(int index) {
        return (InformationDouble) this.informationDouble_.get(index);
    }

    @Override
    public int getInformationDoubleCount() {
        return this.informationDouble_.size();
    }

    @Override
    public List<InformationDouble> getInformationDoubleList() {
        return this.informationDouble_;
    }

    public InformationDoubleOrBuilder getInformationDoubleOrBuilder(int index) {
        return (InformationDoubleOrBuilder) this.informationDouble_.get(index);
    }

    public List<? extends InformationDoubleOrBuilder> getInformationDoubleOrBuilderList() {
        return this.informationDouble_;
    }

    @Override
    public InformationInt getInformationInt(int index) {
        return (InformationInt) this.informationInt_.get(index);
    }

    @Override
    public int getInformationIntCount() {
        return this.informationInt_.size();
    }

    @Override
    public List<InformationInt> getInformationIntList() {
        return this.informationInt_;
    }

    public InformationIntOrBuilder getInformationIntOrBuilder(int index) {
        return (InformationIntOrBuilder) this.informationInt_.get(index);
    }

    public List<? extends InformationIntOrBuilder> getInformationIntOrBuilderList() {
        return this.informationInt_;
    }

    @Override
    public InformationString getInformationString(int index) {
        return (InformationString) this.informationString_.get(index);
    }

    @Override
    public int getInformationStringCount() {
        return this.informationString_.size();
    }

    @Override
    public List<InformationString> getInformationStringList() {
        return this.informationString_;
    }

    public InformationStringOrBuilder getInformationStringOrBuilder(int index) {
        return (InformationStringOrBuilder) this.informationString_.get(index);
    }

    public List<? extends InformationStringOrBuilder> getInformationStringOrBuilderList() {
        return this.informationString_;
    }

    @Override
    public int getTimestamp() {
        return this.timestamp_;
    }

    public static Builder newBuilder(UpdateInformation prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UpdateInformation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UpdateInformation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private void addInformationDouble(int index, InformationDouble informationDouble) {
        informationDouble.getClass();
        ensureInformationDoubleIsMutable();
        this.informationDouble_.add(index, informationDouble);
    }

    private void addInformationInt(int index, InformationInt informationInt) {
        informationInt.getClass();
        ensureInformationIntIsMutable();
        this.informationInt_.add(index, informationInt);
    }

    private void addInformationString(int index, InformationString informationString) {
        informationString.getClass();
        ensureInformationStringIsMutable();
        this.informationString_.add(index, informationString);
    }

    public static UpdateInformation parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpdateInformation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UpdateInformation parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpdateInformation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UpdateInformation parseFrom(InputStream input) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdateInformation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UpdateInformation parseFrom(CodedInputStream input) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UpdateInformation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (UpdateInformation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
