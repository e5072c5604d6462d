package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Int32Value;

/**
 * One Int information value of an agent_information update (UpdateInformation's
 * informationInt list): <code>int32 id = 1; google.protobuf.Int32Value value = 2;</code>
 */
public final class InformationInt extends GeneratedMessageLite<InformationInt, InformationInt.Builder>
        implements InformationIntOrBuilder {
    private int id_;
    private Int32Value value_;

    private InformationInt() {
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
    public Int32Value getValue() {
        return value_ == null ? Int32Value.getDefaultInstance() : value_;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<InformationInt, Builder>
            implements InformationIntOrBuilder {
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
        public Int32Value getValue() {
            return instance.getValue();
        }

        public Builder setValue(Int32Value value) {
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
                return new InformationInt();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t",
                        new Object[] {"id_", "value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InformationInt> parser = PARSER;
                if (parser == null) {
                    synchronized (InformationInt.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<InformationInt>(DEFAULT_INSTANCE);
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

    private static final InformationInt DEFAULT_INSTANCE;

    static {
        InformationInt defaultInstance = new InformationInt();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InformationInt.class, defaultInstance);
    }

    public static InformationInt getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<InformationInt> PARSER;
}
