package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

/**
 * One String information value of an agent_information update (UpdateInformation's
 * informationString list): <code>int32 id = 1; google.protobuf.StringValue value = 2;</code>
 */
public final class InformationString extends GeneratedMessageLite<InformationString, InformationString.Builder>
        implements InformationStringOrBuilder {
    private int id_;
    private StringValue value_;

    private InformationString() {
    }

    @Override
    public int getId() {
        return id_;
    }

    @Override
    public boolean hasValue() {
        return value_ != null;
    }

    @Override
    public StringValue getValue() {
        return value_ == null ? StringValue.getDefaultInstance() : value_;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<InformationString, Builder>
            implements InformationStringOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public int getId() {
            return instance.getId();
        }

        public Builder setId(int value) {
            copyOnWrite();
            instance.id_ = value;
            return this;
        }

        @Override
        public boolean hasValue() {
            return instance.hasValue();
        }

        @Override
        public StringValue getValue() {
            return instance.getValue();
        }

        public Builder setValue(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.value_ = value;
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InformationString();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t",
                        new Object[] {"id_", "value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InformationString> parser = PARSER;
                if (parser == null) {
                    synchronized (InformationString.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<InformationString>(DEFAULT_INSTANCE);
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

    private static final InformationString DEFAULT_INSTANCE;

    static {
        InformationString defaultInstance = new InformationString();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InformationString.class, defaultInstance);
    }

    public static InformationString getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<InformationString> PARSER;
}
