package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.DoubleValue;

/**
 * One Double information value of an agent_information update (UpdateInformation's
 * informationDouble list): <code>int32 id = 1; google.protobuf.DoubleValue value = 2;</code>
 */
public final class InformationDouble extends GeneratedMessageLite<InformationDouble, InformationDouble.Builder>
        implements InformationDoubleOrBuilder {
    private int id_;
    private DoubleValue value_;

    private InformationDouble() {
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
    public DoubleValue getValue() {
        return value_ == null ? DoubleValue.getDefaultInstance() : value_;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<InformationDouble, Builder>
            implements InformationDoubleOrBuilder {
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
        public DoubleValue getValue() {
            return instance.getValue();
        }

        public Builder setValue(DoubleValue value) {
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
                return new InformationDouble();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t",
                        new Object[] {"id_", "value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<InformationDouble> parser = PARSER;
                if (parser == null) {
                    synchronized (InformationDouble.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<InformationDouble>(DEFAULT_INSTANCE);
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

    private static final InformationDouble DEFAULT_INSTANCE;

    static {
        InformationDouble defaultInstance = new InformationDouble();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InformationDouble.class, defaultInstance);
    }

    public static InformationDouble getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<InformationDouble> PARSER;
}
